/*
 * Part of the stub backend (stand-in for the app's server): the smart-home configuration of an indoor unit
 * ("indoorunits", by INDOORUNITID). Binds a unit to a user by its MAC (one user per MAC), lists and unbinds a
 * user's units, and checks a unit's management password (SETMM). Lists the devices paired on the unit's gateway
 * ("devices", the app's SmartControl; an AREANAME puts one in an area) and names them, the alarm records of its
 * sensors ("alarms", newest first), the scenes and areas ("scenes", ISUSED "A" a scene with its ITEMS and a
 * POSITION "1" when shown on the home page, "B" an area), adds, renames and deletes the areas (a deleted area's
 * devices are left in none) and deletes scenes (布防 and 撤防 together), the devices and scenes a linkage can run,
 * the IR remotes of a blaster ("remotes") with their learned keys ("remotekeys"); keeps the linkages ("linkages",
 * matched by TYPE and NAME as the app sends no id) and the bindings of a scene switch ("cellonoff"); renames and
 * deletes a remote. Nothing here commands a device: the devices are reached over the IM link, whose stand-in
 * (IndoorUnitEndpoints) writes scenes, remotes and keys into the same tables.
 */
package com.qualetro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.qualetro.stub.NeighborEndpoints.newestFirst;
import static com.qualetro.stub.NeighborEndpoints.time;
import static com.qualetro.stub.NeighborEndpoints.toInt;
import static com.qualetro.stub.StubServer.list;
import static com.qualetro.stub.StubServer.reply;

class SmartHomeEndpoints {

    private static final String[] CELL_FIELDS = {"UID", "TYPE", "DEVICEID", "DEVICENAME", "NAME", "ICON", "AREANAME", "STATE",
            "DEVICESTATE", "DEVICESTATUS", "TEP", "HUMIDITY", "BATTERY", "TAMPER", "CREDATE"};
    private static final String[] SCENE_FIELDS = {"SCENENAME", "ICONURL", "POSITION", "STATE", "ISUSED", "SCENEID", "CREDATE"};
    private static final String[] LINKAGE_DETAIL_FIELDS = {"TYPE", "SRCCELLID", "SRCCELLNAME", "SRCSTATE", "EXECELLID", "EXECELLNAME",
            "EXETYPE", "EXESTATE", "TIME", "WENDU", "WENDUTYPE"};
    private static final String[] REMOTE_FIELDS = {"UID", "NAME", "TYPE", "CELLID", "STATE", "ICON"};

    /** A request that the server turns down with this message. */
    private static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    static void register(StubServer server) {
        Store store = server.store;

        server.on("appIndoorUnit/checkSetMM.do", request -> {
            synchronized (store) {
                Map<String, Object> unit = store.find("indoorunits", "INDOORUNITID", request.get("RID"));
                if (unit == null || unit.get("SETMM") == null || !String.valueOf(unit.get("SETMM")).equals(request.get("SETMM"))) {
                    return reply("102", "密码错误");
                }
            }
            return reply("101", "验证成功");
        });

        server.on("appIndoorUnit/getIndoorUnit.do", request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> unit : store.findAll("indoorunits", "USERID", request.get("USERID"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    copy(unit, row, "CREDATE");
                    row.put("INDOORUNITID", toInt(unit.get("INDOORUNITID")));
                    copy(unit, row, "MAC", "STATE", "USERID");
                    data.add(row);
                }
            }
            return list(data);
        });

        server.on("appIndoorUnit/register.do", request -> {
            String userId = request.get("USERID") == null ? "" : request.get("USERID").trim();
            String mac = request.get("MAC") == null ? "" : request.get("MAC").trim();
            if (userId.isEmpty()) {
                return reply("102", "用户不存在");
            }
            if (mac.isEmpty()) {
                return reply("102", "室内主机的mac不能为空");
            }
            synchronized (store) {
                int id = 0;
                for (Map<String, Object> unit : store.table("indoorunits")) {
                    if (sameMac(unit.get("MAC"), mac)) {
                        return reply("102", "该室内机已被绑定");
                    }
                    id = Math.max(id, toInt(unit.get("INDOORUNITID")));
                }
                Map<String, Object> unit = new LinkedHashMap<>();
                unit.put("INDOORUNITID", id + 1);
                unit.put("MAC", mac);
                unit.put("USERID", userId);
                unit.put("UNITID", request.get("UNITID"));
                unit.put("STATE", "T");
                unit.put("CREDATE", time(System.currentTimeMillis()));
                unit.put("SETMM", "123456");
                store.insert("indoorunits", unit);
            }
            return reply("101", "添加成功");
        });

        server.on("appIndoorUnit/delIndoorUnit.do", request -> {
            synchronized (store) {
                Map<String, Object> unit = store.find("indoorunits", "INDOORUNITID", request.get("INDOORUNITID"));
                if (unit == null || !String.valueOf(unit.get("USERID")).equals(request.get("USERID"))) {
                    return reply("102", "室内机不存在");
                }
                store.remove("indoorunits", unit);
            }
            return reply("101", "删除成功");
        });

        server.on("appIndoorUnit/getIndoorUnitCellAlarm.do", request -> {
            String cellId = request.get("CELLID");
            List<Map<String, Object>> data = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> alarm : newestFirst(store.findAll("alarms", "INDOORUNITID", request.get("INDOORUNITID")), "ADDTIME")) {
                    if (cellId == null || cellId.isEmpty() || cellId.equals(String.valueOf(alarm.get("CELLID")))) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("RID", toInt(alarm.get("RID")));
                        row.put("INDOORUNITID", toInt(alarm.get("INDOORUNITID")));
                        copy(alarm, row, "CELLID", "DEVICENAME", "CONTENT", "ADDTIME");
                        data.add(row);
                    }
                }
            }
            return list(data);
        });

        server.on("appIndoorUnit/getIndoorUnitCell.do", request -> {
            String type = request.get("TYPE");
            List<Map<String, Object>> data = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> device : store.findAll("devices", "INDOORUNITID", request.get("INDOORUNITID"))) {
                    if (type == null || type.isEmpty() || type.equals(device.get("TYPE"))) {
                        data.add(cell(device));
                    }
                }
            }
            return list(data);
        });

        server.on("appIndoorUnit/editIndoorUnitCell.do", request -> {
            String unitId = request.get("INDOORUNITID");
            String name = request.get("NAME") == null ? "" : request.get("NAME").trim();
            String areaName = request.get("AREANAME") == null ? "" : request.get("AREANAME");
            synchronized (store) {
                Map<String, Object> device = device(store, unitId, request.get("UID"));
                if (device == null) {
                    return reply("102", "设备不存在");
                }
                if (name.isEmpty()) {
                    return reply("102", "设备名字不能为空");
                }
                if (!areaName.isEmpty() && area(store, unitId, areaName) == null) {
                    return reply("102", "区域不存在");
                }
                device.put("NAME", name);
                if (request.get("ICON") != null) {
                    device.put("ICON", request.get("ICON"));
                }
                if (areaName.isEmpty()) {
                    device.remove("AREANAME");
                } else {
                    device.put("AREANAME", areaName);
                }
            }
            return reply("101", "设置成功");
        });

        server.on("appIndoorUnit/getExeCell.do", request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> device : store.findAll("devices", "INDOORUNITID", request.get("INDOORUNITID"))) {
                    if ("A".equals(device.get("TYPE"))) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        copy(device, row, "UID", "TYPE", "NAME", "AREANAME", "DEVICENAME", "DEVICEID");
                        data.add(row);
                    }
                }
                for (Map<String, Object> scene : scenes(store, request.get("INDOORUNITID"), "A")) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("TYPE", "B");
                    row.put("UID", String.valueOf(toInt(scene.get("RID"))));
                    row.put("DEVICENAME", String.valueOf(scene.get("SCENENAME")));
                    data.add(row);
                }
            }
            return list(data);
        });

        server.on("appIndoorUnit/addLinkage.do", request -> {
            try {
                synchronized (store) {
                    unit(store, request.get("INDOORUNITID"));
                    List<Map<String, Object>> linkages = linkages(request.get("DATA"));
                    for (int i = 0; i < linkages.size(); i++) {
                        Map<String, Object> linkage = linkages.get(i);
                        if (linkage(store, request.get("INDOORUNITID"), linkage) != null || linkages.subList(0, i).stream()
                                .anyMatch(l -> l.get("TYPE").equals(linkage.get("TYPE")) && l.get("NAME").equals(linkage.get("NAME")))) {
                            throw new Refused("联动名称已存在");
                        }
                    }
                    for (Map<String, Object> linkage : linkages) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("INDOORUNITID", toInt(request.get("INDOORUNITID")));
                        row.putAll(linkage);
                        row.put("CREDATE", time(System.currentTimeMillis()));
                        store.insert("linkages", row);
                    }
                }
            } catch (Refused e) {
                return reply("102", e.getMessage());
            }
            return reply("101", "添加成功");
        });

        server.on("appIndoorUnit/editLinkage.do", request -> {
            try {
                synchronized (store) {
                    unit(store, request.get("INDOORUNITID"));
                    List<Map<String, Object>> linkages = linkages(request.get("DATA"));
                    List<Map<String, Object>> rows = new ArrayList<>();
                    for (Map<String, Object> linkage : linkages) {
                        Map<String, Object> row = linkage(store, request.get("INDOORUNITID"), linkage);
                        if (row == null) {
                            throw new Refused("联动不存在");
                        }
                        rows.add(row);
                    }
                    for (int i = 0; i < rows.size(); i++) {
                        rows.get(i).put("IMAGE", linkages.get(i).get("IMAGE"));
                        rows.get(i).put("DETAIL", linkages.get(i).get("DETAIL"));
                    }
                }
            } catch (Refused e) {
                return reply("102", e.getMessage());
            }
            return reply("101", "修改成功");
        });

        server.on("appIndoorUnit/getLinkage.do", request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> linkage : store.findAll("linkages", "INDOORUNITID", request.get("INDOORUNITID"))) {
                    Map<String, Object> master = new LinkedHashMap<>();
                    copy(linkage, master, "TYPE", "NAME", "IMAGE");
                    List<Map<String, Object>> detail = new ArrayList<>();
                    for (Map<String, Object> item : items(linkage.get("DETAIL"))) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        copy(item, row, LINKAGE_DETAIL_FIELDS);
                        detail.add(row);
                    }
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("master", master);
                    row.put("detail", detail);
                    data.add(row);
                }
            }
            return list(data);
        });

        server.on("appIndoorUnit/addCellOnOff.do", request -> {
            String unitId = request.get("INDOORUNITID");
            try {
                synchronized (store) {
                    unit(store, unitId);
                    List<Map<String, Object>> changes = new ArrayList<>();
                    for (JsonElement element : array(request.get("DATA"))) {
                        JsonObject master = element.getAsJsonObject().getAsJsonObject("master");
                        Map<String, Object> sw = device(store, unitId, text(master.get("UID")));
                        if (sw == null || !"A3".equals(sw.get("TYPE"))) {
                            throw new Refused("情景开关不存在");
                        }
                        JsonElement detail = element.getAsJsonObject().get("detail");
                        for (JsonElement item : detail == null || detail.isJsonNull() ? new JsonArray() : detail.getAsJsonArray()) {
                            JsonObject d = item.getAsJsonObject();
                            Map<String, Object> binding = new LinkedHashMap<>();
                            binding.put("INDOORUNITID", toInt(unitId));
                            binding.put("UID", String.valueOf(sw.get("UID")));
                            for (String field : new String[] {"TYPE", "SCENENAME", "EXEUID", "STATE", "DELAYTIME"}) {
                                binding.put(field, text(d.get(field)));
                            }
                            boolean scene = "A".equals(binding.get("TYPE"));
                            if (!scene && !"B".equals(binding.get("TYPE")) || (scene ? binding.get("SCENENAME") : binding.get("EXEUID")).equals("")) {
                                throw new Refused("绑定数据错误");
                            }
                            if (!"0".equals(binding.get("STATE"))) {
                                if (scene && scene(store, unitId, (String) binding.get("SCENENAME")) == null) {
                                    throw new Refused("情景不存在");
                                }
                                if (!scene && device(store, unitId, (String) binding.get("EXEUID")) == null) {
                                    throw new Refused("设备不存在");
                                }
                            }
                            changes.add(binding);
                        }
                    }
                    for (Map<String, Object> binding : changes) {
                        Map<String, Object> row = binding(store, binding);
                        if ("0".equals(binding.get("STATE"))) {
                            if (row != null) {
                                store.remove("cellonoff", row);
                            }
                        } else if (row == null) {
                            store.insert("cellonoff", binding);
                        } else {
                            row.putAll(binding);
                        }
                    }
                }
            } catch (Refused e) {
                return reply("102", e.getMessage());
            } catch (RuntimeException e) {
                return reply("102", "数据格式错误");
            }
            return reply("101", "设置成功");
        });

        server.on("appIndoorUnit/getScene.do", request -> {
            String unitId = request.get("INDOORUNITID");
            String name = request.get("SCENENAME");
            List<Map<String, Object>> data = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> scene : scenes(store, unitId, request.get("ISUSED") == null ? "A" : request.get("ISUSED"))) {
                    if (name != null && !name.isEmpty() && !name.equals(scene.get("SCENENAME"))) {
                        continue;
                    }
                    List<Map<String, Object>> detail = new ArrayList<>();
                    for (Map<String, Object> item : items(scene.get("ITEMS"))) {
                        Map<String, Object> device = device(store, unitId, String.valueOf(item.get("UID")));
                        if (device != null) {
                            Map<String, Object> row = new LinkedHashMap<>();
                            copy(device, row, "UID", "NAME", "DEVICENAME", "TYPE", "DEVICEID");
                            copy(item, row, "STATE", "DELAYTIME");
                            detail.add(row);
                        }
                    }
                    data.add(masterDetail(scene, detail));
                }
            }
            return list(data);
        });

        server.on("appIndoorUnit/getArea.do", request -> {
            String unitId = request.get("INDOORUNITID");
            List<Map<String, Object>> data = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> area : scenes(store, unitId, "B")) {
                    List<Map<String, Object>> detail = new ArrayList<>();
                    for (Map<String, Object> device : store.findAll("devices", "INDOORUNITID", unitId)) {
                        if (String.valueOf(area.get("SCENENAME")).equals(device.get("AREANAME"))) {
                            detail.add(cell(device));
                        }
                    }
                    data.add(masterDetail(area, detail));
                }
            }
            return list(data);
        });

        server.on("appIndoorUnit/addArea.do", request -> {
            String unitId = request.get("INDOORUNITID");
            String name = request.get("SCENENAME") == null ? "" : request.get("SCENENAME").trim();
            try {
                synchronized (store) {
                    unit(store, unitId);
                    if (name.isEmpty()) {
                        throw new Refused("请输入区域名称");
                    }
                    if (area(store, unitId, name) != null) {
                        throw new Refused("区域名称已存在");
                    }
                    Map<String, Object> area = new LinkedHashMap<>();
                    area.put("INDOORUNITID", toInt(unitId));
                    area.put("SCENENAME", name);
                    area.put("ICONURL", request.get("ICONURL") == null ? "0" : request.get("ICONURL"));
                    area.put("ISUSED", "B");
                    area.put("CREDATE", time(System.currentTimeMillis()));
                    store.insert("scenes", area);
                }
            } catch (Refused e) {
                return reply("102", e.getMessage());
            }
            return reply("101", "添加成功");
        });

        server.on("appIndoorUnit/editScene.do", request -> {
            String name = request.get("SCENENAME") == null ? "" : request.get("SCENENAME").trim();
            synchronized (store) {
                Map<String, Object> area = store.find("scenes", "RID", request.get("RID"));
                if (area == null || !"B".equals(area.get("ISUSED"))) {
                    return reply("102", "区域不存在");
                }
                String unitId = String.valueOf(area.get("INDOORUNITID"));
                if (name.isEmpty()) {
                    return reply("102", "请输入区域名称");
                }
                Map<String, Object> same = area(store, unitId, name);
                if (same != null && same != area) {
                    return reply("102", "区域名称已存在");
                }
                for (Map<String, Object> device : store.findAll("devices", "INDOORUNITID", unitId)) {
                    if (String.valueOf(area.get("SCENENAME")).equals(device.get("AREANAME"))) {
                        device.put("AREANAME", name);
                    }
                }
                area.put("SCENENAME", name);
                if (request.get("ICONURL") != null) {
                    area.put("ICONURL", request.get("ICONURL"));
                }
            }
            return reply("101", "修改成功");
        });

        server.on("appIndoorUnit/delScene.do", request -> {
            String unitId = request.get("INDOORUNITID");
            String name = request.get("SCENENAME") == null ? "" : request.get("SCENENAME");
            List<String> names = new ArrayList<>();
            names.add(name);
            if (name.equals("布防") || name.equals("撤防")) {
                names.add(name.equals("布防") ? "撤防" : "布防");
            }
            synchronized (store) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> scene : store.findAll("scenes", "INDOORUNITID", unitId)) {
                    if (names.contains(String.valueOf(scene.get("SCENENAME")))) {
                        rows.add(scene);
                    }
                }
                if (rows.isEmpty()) {
                    return reply("102", "区域或情景不存在");
                }
                for (Map<String, Object> row : rows) {
                    if ("B".equals(row.get("ISUSED"))) {
                        for (Map<String, Object> device : store.findAll("devices", "INDOORUNITID", unitId)) {
                            if (String.valueOf(row.get("SCENENAME")).equals(device.get("AREANAME"))) {
                                device.remove("AREANAME");
                            }
                        }
                    }
                    store.remove("scenes", row);
                }
            }
            return reply("101", "删除成功");
        });

        server.on("appIndoorUnit/editHomeScene.do", request -> {
            String unitId = request.get("INDOORUNITID");
            List<Integer> rids = new ArrayList<>();
            for (String rid : (request.get("SCENENAME") == null ? "" : request.get("SCENENAME")).split(",")) {
                if (!rid.trim().isEmpty()) {
                    rids.add(toInt(rid));
                }
            }
            synchronized (store) {
                if (store.find("indoorunits", "INDOORUNITID", unitId) == null) {
                    return reply("102", "室内机不存在");
                }
                for (Map<String, Object> scene : scenes(store, unitId, "A")) {
                    scene.put("POSITION", rids.contains(toInt(scene.get("RID"))) ? "1" : "0");
                }
            }
            return reply("101", "设置成功");
        });

        server.on("appIndoorUnit/getEt.do", request -> {
            String cellId = request.get("CELLID");
            List<Map<String, Object>> data = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> remote : store.findAll("remotes", "INDOORUNITID", request.get("INDOORUNITID"))) {
                    if (cellId == null || cellId.isEmpty() || cellId.equals(String.valueOf(remote.get("CELLID")))) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        copy(remote, row, REMOTE_FIELDS);
                        data.add(row);
                    }
                }
            }
            return list(data);
        });

        server.on("appIndoorUnit/getEtAndEtKey.do", request -> {
            Map<String, Object> row = new LinkedHashMap<>();
            synchronized (store) {
                Map<String, Object> remote = remote(store, request.get("INDOORUNITID"), request.get("CELLID"), request.get("UID"));
                if (remote == null) {
                    return reply("102", "遥控器不存在");
                }
                Map<String, Object> master = new LinkedHashMap<>();
                master.put("INDOORUNITID", String.valueOf(toInt(remote.get("INDOORUNITID"))));
                copy(remote, master, REMOTE_FIELDS);
                List<Map<String, Object>> detail = new ArrayList<>();
                for (Map<String, Object> key : keys(store, remote)) {
                    Map<String, Object> k = new LinkedHashMap<>();
                    copy(key, k, "ETKEY", "NAME", "UID", "STATE");
                    detail.add(k);
                }
                row.put("master", master);
                row.put("detail", detail);
            }
            List<Map<String, Object>> data = new ArrayList<>();
            data.add(row);
            return list(data);
        });

        server.on("appIndoorUnit/synEt.do", request -> {
            String name = request.get("NAME") == null ? "" : request.get("NAME").trim();
            synchronized (store) {
                Map<String, Object> remote = remote(store, request.get("INDOORUNITID"), request.get("CELLID"), request.get("UID"));
                if (remote == null) {
                    return reply("102", "遥控器不存在");
                }
                if (name.isEmpty()) {
                    return reply("102", "请输入遥控器名称");
                }
                remote.put("NAME", name);
                if (request.get("TYPE") != null && !request.get("TYPE").isEmpty()) {
                    remote.put("TYPE", request.get("TYPE"));
                }
            }
            return reply("101", "修改成功");
        });

        server.on("appIndoorUnit/delEt.do", request -> {
            synchronized (store) {
                Map<String, Object> remote = remote(store, request.get("INDOORUNITID"), null, request.get("UID"));
                if (remote == null) {
                    return reply("102", "遥控器不存在");
                }
                for (Map<String, Object> key : keys(store, remote)) {
                    store.remove("remotekeys", key);
                }
                store.remove("remotes", remote);
            }
            return reply("101", "删除成功");
        });
    }

    /** The indoor unit of the id; refused when there is none. */
    private static Map<String, Object> unit(Store store, String indoorUnitId) {
        Map<String, Object> unit = store.find("indoorunits", "INDOORUNITID", indoorUnitId);
        if (unit == null) {
            throw new Refused("室内机不存在");
        }
        return unit;
    }

    /** A device as the app's SmartControl: AREANAME and NAME left out when there is none, DEVICESTATE and DEVICESTATUS "0" by default. */
    static Map<String, Object> cell(Map<String, Object> device) {
        Map<String, Object> row = new LinkedHashMap<>();
        copy(device, row, CELL_FIELDS);
        row.putIfAbsent("DEVICESTATE", "0");
        row.putIfAbsent("DEVICESTATUS", "0");
        row.put("INDOORUNITID", toInt(device.get("INDOORUNITID")));
        return row;
    }

    /** The unit's device of the UID, or none. */
    static Map<String, Object> device(Store store, String indoorUnitId, String uid) {
        for (Map<String, Object> device : store.findAll("devices", "INDOORUNITID", indoorUnitId)) {
            if (String.valueOf(device.get("UID")).equals(uid)) {
                return device;
            }
        }
        return null;
    }

    /** The unit's scenes (ISUSED "A") or areas ("B"), in the order they were added. */
    static List<Map<String, Object>> scenes(Store store, String indoorUnitId, String isUsed) {
        List<Map<String, Object>> scenes = new ArrayList<>();
        for (Map<String, Object> scene : store.findAll("scenes", "INDOORUNITID", indoorUnitId)) {
            if (isUsed.equals(scene.get("ISUSED"))) {
                scenes.add(scene);
            }
        }
        return scenes;
    }

    /** The unit's scene (ISUSED "A") of the name, or none. */
    static Map<String, Object> scene(Store store, String indoorUnitId, String name) {
        for (Map<String, Object> scene : scenes(store, indoorUnitId, "A")) {
            if (String.valueOf(scene.get("SCENENAME")).equals(name)) {
                return scene;
            }
        }
        return null;
    }

    /** The unit's area (ISUSED "B") of the name, or none. */
    private static Map<String, Object> area(Store store, String indoorUnitId, String name) {
        for (Map<String, Object> area : scenes(store, indoorUnitId, "B")) {
            if (String.valueOf(area.get("SCENENAME")).equals(name)) {
                return area;
            }
        }
        return null;
    }

    /** Whether two MACs are the same, ':' and letter case apart. */
    static boolean sameMac(Object mac, String other) {
        return mac != null && String.valueOf(mac).replace(":", "").equalsIgnoreCase(other.replace(":", "").trim());
    }

    /** A scene or area as the app's SceneList / SmartQuyu: its master and the rows given as detail. */
    private static Map<String, Object> masterDetail(Map<String, Object> scene, List<Map<String, Object>> detail) {
        Map<String, Object> master = new LinkedHashMap<>();
        master.put("RID", toInt(scene.get("RID")));
        copy(scene, master, SCENE_FIELDS);
        master.put("INDOORUNITID", toInt(scene.get("INDOORUNITID")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("master", master);
        row.put("detail", detail);
        return row;
    }

    /** The app's linkages (DATA, LinkageMaster[] JSON) as rows {TYPE, NAME, IMAGE, DETAIL}; refused when one has no name or no detail. */
    private static List<Map<String, Object>> linkages(String data) {
        List<Map<String, Object>> linkages = new ArrayList<>();
        try {
            for (JsonElement element : array(data)) {
                JsonObject master = element.getAsJsonObject().getAsJsonObject("master");
                JsonElement detail = element.getAsJsonObject().get("detail");
                Map<String, Object> linkage = new LinkedHashMap<>();
                linkage.put("TYPE", text(master.get("TYPE")));
                linkage.put("NAME", text(master.get("NAME")).trim());
                linkage.put("IMAGE", text(master.get("IMAGE")));
                List<Map<String, Object>> items = new ArrayList<>();
                for (JsonElement item : detail == null || detail.isJsonNull() ? new JsonArray() : detail.getAsJsonArray()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (String field : LINKAGE_DETAIL_FIELDS) {
                        JsonElement value = item.getAsJsonObject().get(field);
                        if (value != null && !value.isJsonNull()) {
                            row.put(field, value.getAsString());
                        }
                    }
                    items.add(row);
                }
                linkage.put("DETAIL", items);
                linkages.add(linkage);
            }
        } catch (RuntimeException e) {
            throw new Refused("数据格式错误");
        }
        if (linkages.isEmpty()) {
            throw new Refused("没有联动信息");
        }
        for (Map<String, Object> linkage : linkages) {
            if (!"A".equals(linkage.get("TYPE")) && !"B".equals(linkage.get("TYPE")) && !"C".equals(linkage.get("TYPE"))) {
                throw new Refused("联动类型错误");
            }
            if (linkage.get("NAME").equals("")) {
                throw new Refused("请输入联动名称");
            }
            if (((List<?>) linkage.get("DETAIL")).isEmpty()) {
                throw new Refused("请添加联动内容");
            }
        }
        return linkages;
    }

    /** The unit's stored linkage of the same TYPE and NAME, or none. */
    private static Map<String, Object> linkage(Store store, String indoorUnitId, Map<String, Object> linkage) {
        for (Map<String, Object> row : store.findAll("linkages", "INDOORUNITID", indoorUnitId)) {
            if (linkage.get("TYPE").equals(row.get("TYPE")) && linkage.get("NAME").equals(row.get("NAME"))) {
                return row;
            }
        }
        return null;
    }

    /** The switch's stored binding that a change names: a scene by SCENENAME (TYPE "A"), a device by EXEUID (TYPE "B"). */
    private static Map<String, Object> binding(Store store, Map<String, Object> change) {
        String by = "A".equals(change.get("TYPE")) ? "SCENENAME" : "EXEUID";
        for (Map<String, Object> row : store.findAll("cellonoff", "INDOORUNITID", change.get("INDOORUNITID"))) {
            if (change.get("UID").equals(String.valueOf(row.get("UID"))) && change.get("TYPE").equals(row.get("TYPE"))
                    && change.get(by).equals(String.valueOf(row.get(by)))) {
                return row;
            }
        }
        return null;
    }

    /** The unit's IR remote of the UID, on the blaster CELLID when one is given; or none. */
    static Map<String, Object> remote(Store store, String indoorUnitId, String cellId, String uid) {
        for (Map<String, Object> remote : store.findAll("remotes", "INDOORUNITID", indoorUnitId)) {
            if (String.valueOf(remote.get("UID")).equals(uid) && (cellId == null || cellId.equals(String.valueOf(remote.get("CELLID"))))) {
                return remote;
            }
        }
        return null;
    }

    /** The learned keys of the remote. */
    static List<Map<String, Object>> keys(Store store, Map<String, Object> remote) {
        List<Map<String, Object>> keys = new ArrayList<>();
        for (Map<String, Object> key : store.findAll("remotekeys", "INDOORUNITID", remote.get("INDOORUNITID"))) {
            if (String.valueOf(key.get("UID")).equals(String.valueOf(remote.get("UID")))) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** The rows of a stored list (a scene's ITEMS, a linkage's DETAIL); none when absent. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Object list) {
        return list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
    }

    /** Copies the fields that the row has, as text; a NAME or AREANAME that is empty counts as none. */
    private static void copy(Map<String, Object> from, Map<String, Object> to, String... fields) {
        for (String field : fields) {
            Object value = from.get(field);
            if (value != null && !(value.equals("") && (field.equals("NAME") || field.equals("AREANAME")))) {
                to.put(field, String.valueOf(value));
            }
        }
    }

    private static JsonArray array(String json) {
        return JsonParser.parseString(json == null ? "" : json).getAsJsonArray();
    }

    private static String text(JsonElement value) {
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
