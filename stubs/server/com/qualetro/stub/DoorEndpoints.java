/*
 * Part of the stub backend (stand-in for the app's server): the doors. Lists the locks ("locks" table) that a
 * user holds a key for ("keys"), and a community's Bluetooth locks; opens a door for a key holder (a door station
 * with a network module must be online, GAP "T"; one without a module, no GAP, is opened by the server) and logs
 * each open in "opens", the user's door log, newest first. Also adds the points of an open to the account
 * (PTNADDUP), looks up a unit by its dialled number with its residents' call order ("residents"), and keeps the
 * faces that a unit's people enrol for the door stations ("faces", photo and face data served under /images/).
 */
package com.qualetro.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.qualetro.stub.NeighborEndpoints.newestFirst;
import static com.qualetro.stub.NeighborEndpoints.time;
import static com.qualetro.stub.NeighborEndpoints.toInt;
import static com.qualetro.stub.StubServer.list;
import static com.qualetro.stub.StubServer.reply;

class DoorEndpoints {

    private static final String[] OPEN_FIELDS = {"RID", "LOCKID", "LOCKNAME", "CREDATE", "COMMUNITYID", "TYPE", "TEMPKEYID", "USERID", "UNITID", "CARDNO"};

    static void register(StubServer server) {
        Store store = server.store;

        server.on("appcity/getLock.do", request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> lock : store.findAll("locks", "COMMUNITYID", request.get("COMMUNITYID"))) {
                    if (hasKey(store, request.get("USERID"), lock)) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("RID", toInt(lock.get("RID")));
                        for (String field : new String[] {"LOCKNAME", "LOCKMAC", "LOCKTYPE", "GAP"}) {
                            if (lock.get(field) != null) {
                                row.put(field, lock.get(field));
                            }
                        }
                        row.put("state", 1);
                        data.add(row);
                    }
                }
            }
            return list(data);
        });

        server.on("appcity/openDoorByMobile.do", request -> openByKey(store, request, true));

        server.on("appcity/openDoorByAliyun.do", request -> openByKey(store, request, false));

        server.on("appcity/getBlueTooth", request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> lock : bluetoothLocks(store, request)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("DEVSN", lock.get("DEVSN"));
                row.put("LOCKNAME", lock.get("LOCKNAME"));
                row.put("DEVTYPE", toInt(lock.get("DEVTYPE")));
                row.put("DEVMAC", lock.get("DEVMAC"));
                row.put("EKEY", lock.get("EKEY"));
                data.add(row);
            }
            return list(data);
        });

        server.on("appcity/getBlueTooth.do", request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> lock : bluetoothLocks(store, request)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("DEVKEY", lock.get("DEVKEY"));
                row.put("DEVMAC", lock.get("DEVMAC"));
                row.put("DEVSN", lock.get("DEVSN"));
                row.put("DEVTYPE", toInt(lock.get("DEVTYPE")));
                row.put("EKEY", lock.get("EKEY"));
                row.put("LOCKNAME", lock.get("LOCKNAME"));
                row.put("LOCKPOSITION", lock.get("LOCKPOSITION"));
                row.put("LOCKSN", lock.get("LOCKSN"));
                data.add(row);
            }
            return list(data);
        });

        server.on("appcity/openDoor.do", request -> {
            synchronized (store) {
                Map<String, Object> lock = request.get("LOCKSN") == null ? null : store.find("locks", "LOCKSN", request.get("LOCKSN"));
                if (lock == null) {
                    return reply("102", "门禁不存在");
                }
                if (!"T".equals(lock.get("GAP"))) {
                    return reply("102", "设备不在线");
                }
                logOpen(store, lock, "", "");
            }
            return reply("101", "开门成功");
        });

        server.on("appcity/getOpenDoorRecord.do", request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> open : newestFirst(store.findAll("opens", "USERID", request.get("USERID")), "CREDATE")) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String field : OPEN_FIELDS) {
                    row.put(field, open.get(field) == null ? "" : String.valueOf(open.get(field)));
                }
                data.add(row);
            }
            return list(data);
        });

        server.on("appcity/addPoint.do", request -> {
            synchronized (store) {
                Map<String, Object> account = store.find("accounts", "RID", request.get("USERID"));
                if (account == null) {
                    return reply("102", "用户不存在");
                }
                account.put("PTNADDUP", toInt(account.get("PTNADDUP")) + 5);
            }
            return reply("101", "积分+5");
        });

        server.on("appcity/findUnit.do", request -> {
            String cellNo = request.get("CELLNO") == null ? "" : request.get("CELLNO");
            Map<String, Object> unit = null;
            List<Map<String, Object>> residents = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> block : store.findAll("blocks", "COMMUNITYID", request.get("COMMUNITYID"))) {
                    if (!sameNo(block.get("BLOCKNO"), request.get("BLOCKNO"))) {
                        continue;
                    }
                    List<Object> cellIds = new ArrayList<>();
                    if (cellNo.isEmpty()) {
                        cellIds.add(0);
                    } else {
                        for (Map<String, Object> cell : store.findAll("cells", "BLOCKID", block.get("RID"))) {
                            if (sameNo(cell.get("CELLNO"), cellNo)) {
                                cellIds.add(toInt(cell.get("RID")));
                            }
                        }
                    }
                    for (Map<String, Object> row : store.findAll("units", "BLOCKID", block.get("RID"))) {
                        if (String.valueOf(row.get("COMMUNITYID")).equals(request.get("COMMUNITYID"))
                                && cellIds.contains(toInt(row.get("CELLID"))) && sameNo(row.get("UNITNO"), request.get("UNITNO"))) {
                            unit = row;
                        }
                    }
                }
                if (unit == null) {
                    return reply("102", "该房号不存在");
                }
                residents.addAll(store.findAll("residents", "UNITID", unit.get("RID")));
            }
            if (residents.isEmpty()) {
                return reply("102", "该房间暂无住户");
            }
            residents.sort((a, b) -> Integer.compare(toInt(a.get("CALLORDER")), toInt(b.get("CALLORDER"))));
            List<String> mobiles = new ArrayList<>();
            List<String> orders = new ArrayList<>();
            for (Map<String, Object> resident : residents) {
                mobiles.add(String.valueOf(resident.get("MOBILE")));
                orders.add(String.valueOf(resident.get("CALLORDER")));
            }
            Map<String, Object> found = new LinkedHashMap<>();
            found.put("RID", String.valueOf(unit.get("RID")));
            found.put("UNITNO", unit.get("UNITNO"));
            found.put("CALLORDERMOBILE", String.join("|", mobiles));
            found.put("CALLORDERSTR", String.join("|", orders));
            found.put("CALLORDERSTRSTATE", "");
            Map<String, Object> reply = reply("101", "查询成功");
            reply.put("data", found);
            return reply;
        });

        server.on("appcity/addFaceFile.do", request -> {
            String type = request.get("TYPE");
            byte[] img = request.get("img") == null ? null : request.files.get(request.get("img"));
            byte[] data = request.get("data") == null ? null : request.files.get(request.get("data"));
            if (request.get("NAME") == null || request.get("NAME").trim().isEmpty()) {
                return reply("102", "请填写姓名");
            }
            if (!"O".equals(type) && !"F".equals(type) && !"R".equals(type)) {
                return reply("102", "请选择身份");
            }
            if (img == null) {
                return reply("102", "请上传人脸照片");
            }
            Map<String, Object> face = new LinkedHashMap<>();
            for (String field : new String[] {"UNITID", "MOBILE", "NAME", "TYPE"}) {
                face.put(field, request.get(field));
            }
            face.put("CREDATE", time(System.currentTimeMillis()));
            synchronized (store) {
                face = store.insert("faces", face);
                face.put("IMAGE", "face_" + face.get("RID") + ".jpg");
                store.putImage((String) face.get("IMAGE"), img);
                face.put("DATA", data == null ? "" : "face_" + face.get("RID") + ".dat");
                if (data != null) {
                    store.putImage((String) face.get("DATA"), data);
                }
            }
            return reply("101", "人脸录入成功");
        });

        server.on("appcity/getFaceList.do", request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> face : newestFirst(store.findAll("faces", "UNITID", request.get("UNITID")), "CREDATE")) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("RID", toInt(face.get("RID")));
                for (String field : new String[] {"NAME", "TYPE", "MOBILE", "IMAGE", "CREDATE"}) {
                    row.put(field, face.get(field));
                }
                data.add(row);
            }
            return list(data);
        });
    }

    /** Opens the door of LOCKMAC for the user (USERID) if the user holds its key; by mobile an offline lock is refused. */
    private static Map<String, Object> openByKey(Store store, StubServer.Request request, boolean mustBeOnline) {
        synchronized (store) {
            Map<String, Object> lock = request.get("LOCKMAC") == null ? null : store.find("locks", "LOCKMAC", request.get("LOCKMAC"));
            if (lock == null) {
                return reply("102", "门禁不存在");
            }
            if (!hasKey(store, request.get("USERID"), lock)) {
                return reply("102", "您没有该门的钥匙");
            }
            if (mustBeOnline && "F".equals(lock.get("GAP"))) {
                return reply("102", "设备不在线");
            }
            logOpen(store, lock, request.get("USERID"), request.get("UNITID") == null ? "" : request.get("UNITID"));
        }
        return reply("101", "开门成功");
    }

    private static boolean hasKey(Store store, String userId, Map<String, Object> lock) {
        for (Map<String, Object> key : store.findAll("keys", "USERID", userId)) {
            if (String.valueOf(key.get("LOCKID")).equals(String.valueOf(lock.get("RID")))) {
                return true;
            }
        }
        return false;
    }

    /** Logs an open by phone (TYPE "A") of the lock in the door log. */
    static void logOpen(Store store, Map<String, Object> lock, String userId, String unitId) {
        Map<String, Object> open = new LinkedHashMap<>();
        open.put("LOCKID", lock.get("RID"));
        open.put("LOCKNAME", lock.get("LOCKNAME"));
        open.put("COMMUNITYID", lock.get("COMMUNITYID"));
        open.put("UNITID", unitId);
        open.put("USERID", userId);
        open.put("TYPE", "A");
        open.put("CREDATE", time(System.currentTimeMillis()));
        store.insert("opens", open);
    }

    /** The community's Bluetooth locks (with a DEVSN) at the block and cell, a lock or a value of 0 (or none) meaning any. */
    private static List<Map<String, Object>> bluetoothLocks(Store store, StubServer.Request request) {
        int blockId = toInt(request.get("BLOCKID"));
        int cellId = toInt(request.get("CELLID"));
        List<Map<String, Object>> locks = new ArrayList<>();
        for (Map<String, Object> lock : store.findAll("locks", "COMMUNITYID", request.get("COMMUNITYID"))) {
            if (lock.get("DEVSN") != null
                    && (blockId == 0 || toInt(lock.get("BLOCKID")) == 0 || toInt(lock.get("BLOCKID")) == blockId)
                    && (cellId == 0 || toInt(lock.get("CELLID")) == 0 || toInt(lock.get("CELLID")) == cellId)) {
                locks.add(lock);
            }
        }
        return locks;
    }

    /** Whether two house numbers are the same, leading zeros apart ("01" and "1", "0102" and "102"). */
    private static boolean sameNo(Object no, String dialled) {
        return dialled != null && String.valueOf(no).replaceFirst("^0+(?=.)", "")
                .equals(dialled.trim().replaceFirst("^0+(?=.)", ""));
    }
}
