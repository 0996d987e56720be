/*
 * Part of the stub backend (stand-in for the app's server): the devices' side, which device stand-ins reach
 * through the same proxy. The Bluetooth locks' radio (ble/, for the Bluetooth door SDK stand-in): the locks of
 * the "locks" table that have an RSSI are in the phone's range; a lock answers with the SDK's result codes
 * ("0" done, "48" timeout, "5" wrong key), opens (logged in "opens"), tells its configuration and keeps the
 * Wi-Fi that it is given. The lift server (appSend2device/): records a landing call of a known lift
 * ("lifts") in "liftcalls". The call cloud (call/, for the call SDK stand-in): a uid answers when it is the MAC
 * of a door station whose lock is online (GAP "T"), or the mobile of an account.
 */
package com.qualetro.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.qualetro.stub.DoorEndpoints.logOpen;
import static com.qualetro.stub.NeighborEndpoints.time;
import static com.qualetro.stub.NeighborEndpoints.toInt;
import static com.qualetro.stub.SmartHomeEndpoints.sameMac;
import static com.qualetro.stub.StubServer.reply;

class DeviceEndpoints {

    static void register(StubServer server) {
        Store store = server.store;

        server.on("ble/scan.do", request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> lock : store.table("locks")) {
                    if (lock.get("DEVSN") != null && lock.get("RSSI") != null) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("DEVSN", lock.get("DEVSN"));
                        row.put("RSSI", toInt(lock.get("RSSI")));
                        data.add(row);
                    }
                }
            }
            data.sort((a, b) -> Integer.compare((Integer) b.get("RSSI"), (Integer) a.get("RSSI")));
            Map<String, Object> reply = reply("0", "成功");
            reply.put("data", data);
            return reply;
        });

        server.on("ble/open.do", request -> {
            synchronized (store) {
                Map<String, Object> lock = inRange(store, request);
                if (lock == null || !lock.get("EKEY").equals(request.get("EKEY"))) {
                    return refusal(lock);
                }
                logOpen(store, lock, "", "");
            }
            return reply("0", "开门成功");
        });

        server.on("ble/config.do", request -> {
            Map<String, Object> reply = reply("0", "成功");
            synchronized (store) {
                Map<String, Object> lock = inRange(store, request);
                if (lock == null || !lock.get("EKEY").equals(request.get("EKEY"))) {
                    return refusal(lock);
                }
                for (String field : new String[] {"OPENDELAY", "CONTROL", "CARDS", "VERSION", "CAPACITY"}) {
                    reply.put(field, toInt(lock.get(field)));
                }
            }
            return reply;
        });

        server.on("ble/wifi.do", request -> {
            synchronized (store) {
                Map<String, Object> lock = inRange(store, request);
                if (lock == null || !lock.get("EKEY").equals(request.get("EKEY"))) {
                    return refusal(lock);
                }
                lock.put("SSID", request.get("AP_NAME"));
                lock.put("SERVERIP", request.get("IP_ADDRESS"));
                lock.put("SERVERPORT", request.get("PORT"));
            }
            return reply("0", "配置成功");
        });

        server.on("appSend2device/landing.do", request -> {
            if (store.find("lifts", "GROUPID", request.get("GROUPID")) == null) {
                return reply("201", "电梯不存在");
            }
            Map<String, Object> call = new LinkedHashMap<>();
            call.put("GROUPID", request.get("GROUPID"));
            call.put("FLOOR", request.get("USERDATA"));
            call.put("DIRECTION", request.get("DIRECTION"));
            call.put("CREDATE", time(System.currentTimeMillis()));
            store.insert("liftcalls", call);
            return reply("101", "呼梯成功");
        });

        server.on("call/dial.do", request -> {
            String uid = request.get("UID");
            synchronized (store) {
                for (Map<String, Object> lock : store.table("locks")) {
                    if ("T".equals(lock.get("GAP")) && sameMac(lock.get("LOCKMAC"), uid)) {
                        return reply("101", "门口机在线");
                    }
                }
                return store.find("accounts", "MOBILE", uid) != null ? reply("101", "用户在线") : reply("102", "对方不在线");
            }
        });
    }

    /** The Bluetooth lock of DEVSN if it is in the phone's range (has an RSSI); none otherwise. */
    private static Map<String, Object> inRange(Store store, StubServer.Request request) {
        Map<String, Object> lock = request.get("DEVSN") == null ? null : store.find("locks", "DEVSN", request.get("DEVSN"));
        return lock == null || lock.get("RSSI") == null ? null : lock;
    }

    /** The SDK's answer when the lock is out of range (timeout) or the key is not its own. */
    private static Map<String, Object> refusal(Map<String, Object> lock) {
        return lock == null ? reply("48", "连接超时") : reply("5", "钥匙错误");
    }
}
