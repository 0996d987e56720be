/*
 * Part of the stub backend: the stand-in for the indoor unit, the other end of the app's device link. The IM
 * stand-in (com.velleRia.IMManager) posts each text that MainService sends to a unit ("type|senceName|uid|status|
 * CELLSTR|NAME|irType|mKey|addSenceObj|currentCellid|mKeyName|remoteName|remoteType") to im/send.do, with the
 * unit's MAC without ':' as TARGET; the unit of that MAC ("indoorunits", online when STATE is "T") applies it to
 * the tables that SmartHomeEndpoints serves, and the reply holds its answer texts in order (none when no unit
 * has the MAC, or it is offline). It runs and stores scenes, switches its devices ("devices" STATE and
 * DEVICESTATE), learns IR keys on a blaster (the learning session, kept on the unit's row: blaster IRCELLID,
 * captured key IRKEY/IRKEYNAME, kept keys IRKEYS) and saves them as a remote ("remotes", "remotekeys"), and
 * sends a remote's keys (an air conditioner keeps its set temperature, TEMP). Only when a test asks
 * (StubServer.alarm), one of its sensors goes off: the unit stores the alarm and sends the app its text.
 */
package com.qualetro.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velleRia.IMManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.qualetro.stub.NeighborEndpoints.time;
import static com.qualetro.stub.NeighborEndpoints.toInt;
import static com.qualetro.stub.SmartHomeEndpoints.device;
import static com.qualetro.stub.SmartHomeEndpoints.keys;
import static com.qualetro.stub.SmartHomeEndpoints.remote;
import static com.qualetro.stub.SmartHomeEndpoints.sameMac;
import static com.qualetro.stub.SmartHomeEndpoints.scene;
import static com.qualetro.stub.StubServer.reply;

class IndoorUnitEndpoints {

    /** An air conditioner's standard keys: power, mode, fan, swing, auto swing, temperature +, temperature -. */
    private static final int AIR_FIRST_KEY = 49153, AIR_TEMP_UP = 49158, AIR_TEMP_DOWN = 49159;

    static void register(StubServer server) {
        Store store = server.store;

        server.on("im/send.do", request -> {
            List<String> answers = new ArrayList<>();
            synchronized (store) {
                Map<String, Object> unit = unitOf(store, request.get("TARGET"));
                if (unit != null && "T".equals(unit.get("STATE")) && request.get("CONTENT") != null) {
                    answer(store, unit, request.get("CONTENT"), answers);
                }
            }
            Map<String, Object> reply = reply("101", "发送成功");
            reply.put("data", answers);
            return reply;
        });
    }

    /** The unit of that MAC (with or without ':'), or none. */
    private static Map<String, Object> unitOf(Store store, String mac) {
        Map<String, Object> unit = null;
        for (Map<String, Object> row : store.table("indoorunits")) {
            if (mac != null && sameMac(row.get("MAC"), mac)) {
                unit = row;
            }
        }
        return unit;
    }

    /**
     * The sensor (uid) of the unit of that MAC goes off: an online unit stores the alarm that getIndoorUnitCellAlarm.do
     * lists and sends the app "1|title|content|extra" (the sensor's name, the alarm, its uid) over the IM cloud.
     */
    static void alarm(Store store, String mac, String uid, String content) {
        String target;
        String text;
        synchronized (store) {
            Map<String, Object> unit = unitOf(store, mac);
            Map<String, Object> device = unit == null ? null : device(store, String.valueOf(toInt(unit.get("INDOORUNITID"))), uid);
            if (device == null || !"T".equals(unit.get("STATE"))) {
                return;
            }
            String name = String.valueOf(device.get(device.get("NAME") != null ? "NAME" : "DEVICENAME"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("INDOORUNITID", unit.get("INDOORUNITID"));
            row.put("CELLID", uid);
            row.put("DEVICENAME", name);
            row.put("CONTENT", content);
            row.put("ADDTIME", time(System.currentTimeMillis()));
            store.insert("alarms", row);
            target = String.valueOf(unit.get("MAC")).replace(":", "");
            text = "1|" + name + "|" + content + "|" + uid;
        }
        IMManager.push(target, text);
    }

    /** Applies the text to the unit's tables and adds the unit's answers. */
    private static void answer(Store store, Map<String, Object> unit, String text, List<String> answers) {
        List<String> fields = new ArrayList<>(Arrays.asList(text.split("\\|", -1)));
        while (fields.size() > 13) {
            fields.set(8, fields.get(8) + "|" + fields.remove(9));
        }
        while (fields.size() < 13) {
            fields.add("null");
        }
        String unitId = String.valueOf(toInt(unit.get("INDOORUNITID")));
        String uid = fields.get(2);
        String mKey = fields.get(7).isEmpty() ? "null" : fields.get(7);
        String cellId = fields.get(9);
        switch (fields.get(0)) {
            case "1":
                if (fields.get(8).equals("null")) {
                    Map<String, Object> scene = scene(store, unitId, fields.get(1));
                    if (scene != null) {
                        for (Map<String, Object> item : items(scene.get("ITEMS"))) {
                            Map<String, Object> device = device(store, unitId, String.valueOf(item.get("UID")));
                            if (device != null) {
                                device.put("STATE", String.valueOf(item.get("STATE")));
                                device.put("DEVICESTATE", String.valueOf(item.get("STATE")));
                            }
                        }
                        answers.add("3|" + fields.get(1));
                    }
                } else if (saveScenes(store, unitId, fields.get(8))) {
                    answers.add("4");
                }
                break;
            case "2": {
                Map<String, Object> device = device(store, unitId, uid);
                String status = fields.get(3);
                if (device != null && (status.equals("0") || status.equals("1") || status.equals("2"))) {
                    device.put("STATE", status);
                    device.put("DEVICESTATE", status);
                    answers.add("2|" + status + "|" + uid);
                    answers.add("11|" + uid + "|" + status);
                }
                break;
            }
            case "3":
                if (unit.get("IRKEY") != null && unit.get("IRKEY").equals(mKey)) {
                    answers.add("8");
                }
                break;
            case "5":
                answers.add("6");
                break;
            case "6": {
                Map<String, Object> blaster = device(store, unitId, cellId);
                if (blaster != null && "J".equals(blaster.get("TYPE")) && !mKey.equals("null") && !mKey.isEmpty()) {
                    if (!cellId.equals(unit.get("IRCELLID"))) {
                        unit.put("IRCELLID", cellId);
                        unit.put("IRKEYS", new ArrayList<Map<String, Object>>());
                    }
                    String name = fields.get(10).isEmpty() ? mKey : fields.get(10);
                    unit.put("IRKEY", mKey);
                    unit.put("IRKEYNAME", name);
                    answers.add("7|" + mKey + "|" + name);
                }
                break;
            }
            case "7":
                if (unit.get("IRKEY") != null && unit.get("IRKEY").equals(mKey)) {
                    List<Map<String, Object>> kept = items(unit.get("IRKEYS"));
                    unit.put("IRKEYS", kept);
                    kept.removeIf(key -> mKey.equals(key.get("ETKEY")));
                    Map<String, Object> key = new LinkedHashMap<>();
                    key.put("ETKEY", mKey);
                    key.put("NAME", unit.get("IRKEYNAME"));
                    kept.add(key);
                    answers.add("9");
                }
                break;
            case "9":
                answers.add("12|" + send(store, unitId, uid, cellId, mKey));
                break;
            case "11": {
                String name = fields.get(11).trim();
                String type = fields.get(12);
                List<Map<String, Object>> kept = items(unit.get("IRKEYS"));
                if (name.isEmpty() || name.equals("null") || type.isEmpty() || type.equals("null")
                        || !cellId.equals(unit.get("IRCELLID")) || kept.isEmpty()) {
                    answers.add("13|0");
                    break;
                }
                int last = 0;
                for (Map<String, Object> remote : store.table("remotes")) {
                    last = Math.max(last, toInt(remote.get("UID")));
                }
                Map<String, Object> remote = new LinkedHashMap<>();
                remote.put("INDOORUNITID", toInt(unitId));
                remote.put("UID", String.valueOf(last + 1));
                remote.put("NAME", name);
                remote.put("TYPE", type);
                remote.put("CELLID", cellId);
                remote.put("STATE", "1");
                store.insert("remotes", remote);
                for (Map<String, Object> key : kept) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("INDOORUNITID", toInt(unitId));
                    row.put("UID", remote.get("UID"));
                    row.put("ETKEY", key.get("ETKEY"));
                    row.put("NAME", key.get("NAME"));
                    row.put("STATE", "T");
                    store.insert("remotekeys", row);
                }
                endLearning(unit);
                answers.add("13|1");
                break;
            }
            case "12":
                endLearning(unit);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the key with the remote: "1|<temperature>" for an air conditioner's standard key (it keeps its set
     * temperature, 16..30, 26 at first), "1|<key>" for a learned key of another remote, else "0|<key>" (always
     * three fields in all, as the app reads the third after String.split, which drops empty trailing ones).
     */
    private static String send(Store store, String unitId, String uid, String cellId, String mKey) {
        Map<String, Object> remote = remote(store, unitId, cellId.equals("null") || cellId.isEmpty() ? null : cellId, uid);
        if (remote == null) {
            return "0|" + mKey;
        }
        if ("A".equals(remote.get("TYPE"))) {
            int key = toInt(mKey);
            if (key < AIR_FIRST_KEY || key > AIR_TEMP_DOWN) {
                return "0|" + mKey;
            }
            int temp = remote.get("TEMP") == null ? 26 : toInt(remote.get("TEMP"));
            if (key == AIR_TEMP_UP) {
                temp = Math.min(30, temp + 1);
            } else if (key == AIR_TEMP_DOWN) {
                temp = Math.max(16, temp - 1);
            }
            remote.put("TEMP", temp);
            return "1|" + temp;
        }
        for (Map<String, Object> key : keys(store, remote)) {
            if (String.valueOf(key.get("ETKEY")).equals(mKey)) {
                return "1|" + mKey;
            }
        }
        return "0|" + mKey;
    }

    /**
     * Stores the scenes of the app's SencesMasterVo JSON ({type, data: [{master, detail}]}) by SCENENAME: a
     * scene that exists keeps its RID and POSITION. False when the JSON is not such a list.
     */
    private static boolean saveScenes(Store store, String unitId, String json) {
        List<Map<String, Object>> scenes = new ArrayList<>();
        try {
            for (JsonElement element : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("data")) {
                JsonObject master = element.getAsJsonObject().getAsJsonObject("master");
                Map<String, Object> scene = new LinkedHashMap<>();
                scene.put("SCENENAME", text(master.get("SCENENAME")).trim());
                for (String field : new String[] {"ICONURL", "SCENEID", "TYPE", "ISBF"}) {
                    if (master.get(field) != null && !master.get(field).isJsonNull()) {
                        scene.put(field, master.get(field).getAsString());
                    }
                }
                List<Map<String, Object>> items = new ArrayList<>();
                JsonElement detail = element.getAsJsonObject().get("detail");
                if (detail != null && !detail.isJsonNull()) {
                    for (JsonElement d : detail.getAsJsonArray()) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("UID", text(d.getAsJsonObject().get("UID")));
                        item.put("STATE", text(d.getAsJsonObject().get("STATE")));
                        item.put("DELAYTIME", text(d.getAsJsonObject().get("DELAYTIME")));
                        items.add(item);
                    }
                }
                scene.put("ITEMS", items);
                if (!scene.get("SCENENAME").equals("")) {
                    scenes.add(scene);
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        if (scenes.isEmpty()) {
            return false;
        }
        for (Map<String, Object> scene : scenes) {
            Map<String, Object> row = scene(store, unitId, (String) scene.get("SCENENAME"));
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("INDOORUNITID", toInt(unitId));
                row.put("ISUSED", "A");
                row.put("POSITION", "0");
                row.put("CREDATE", time(System.currentTimeMillis()));
                row.putAll(scene);
                store.insert("scenes", row);
            } else {
                row.putAll(scene);
            }
        }
        return true;
    }

    /** Ends the unit's learning session. */
    private static void endLearning(Map<String, Object> unit) {
        unit.remove("IRCELLID");
        unit.remove("IRKEY");
        unit.remove("IRKEYNAME");
        unit.remove("IRKEYS");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Object list) {
        return list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
    }

    private static String text(JsonElement value) {
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
