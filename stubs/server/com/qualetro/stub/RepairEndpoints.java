/*
 * Part of the stub backend (stand-in for the app's server): repairs. A user reports a trouble with a title,
 * a text and photos ("troubles" table, STATE "N"); the property moves it on (S being repaired, W repaired)
 * outside the app; once it is W the owner rates it 1 to 5 (MARK), which closes it (STATE "D").
 */
package com.qualetro.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.qualetro.stub.NeighborEndpoints.newestFirst;
import static com.qualetro.stub.NeighborEndpoints.saveImages;
import static com.qualetro.stub.NeighborEndpoints.time;
import static com.qualetro.stub.NeighborEndpoints.toInt;
import static com.qualetro.stub.StubServer.list;
import static com.qualetro.stub.StubServer.reply;

class RepairEndpoints {

    private static final String[] FIELDS = {"USERID", "UNITID", "BLOCKID", "COMMUNITYID", "TROUBLETITLE", "REMARK"};

    static void register(StubServer server) {
        Store store = server.store;

        server.on("appcity/addTrouble.do", request -> {
            if (request.get("TROUBLETITLE") == null || request.get("TROUBLETITLE").trim().isEmpty()) {
                return reply("102", "请输入报修标题");
            }
            if (request.get("REMARK") == null || request.get("REMARK").trim().isEmpty()) {
                return reply("102", "请输入报修内容");
            }
            Map<String, Object> trouble = new LinkedHashMap<>();
            for (String field : FIELDS) {
                trouble.put(field, request.get(field));
            }
            trouble.put("CREDATE", time(System.currentTimeMillis()));
            trouble.put("STATE", "N");
            trouble.put("MARK", "");
            synchronized (store) {
                trouble = store.insert("troubles", trouble);
                trouble.put("IMAGES", saveImages(store, request, trouble.get("RID")));
            }
            return reply("101", "提交成功");
        });

        server.on("appcity/getMyTrouble.do", request -> {
            String unitId = request.get("UNITID");
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> trouble : newestFirst(store.findAll("troubles", "USERID", request.get("USERID")), "CREDATE")) {
                if (unitId == null || unitId.isEmpty() || String.valueOf(trouble.get("UNITID")).equals(unitId)) {
                    Map<String, Object> row = new LinkedHashMap<>(trouble);
                    row.put("RID", toInt(trouble.get("RID")));
                    row.put("MARK", String.valueOf(trouble.get("MARK")));
                    data.add(row);
                }
            }
            return list(data);
        });

        server.on("appcity/editMyTrouble.do", request -> {
            synchronized (store) {
                Map<String, Object> trouble = store.find("troubles", "RID", request.get("RID"));
                if (trouble == null || !String.valueOf(trouble.get("USERID")).equals(request.get("USERID"))) {
                    return reply("102", "报修单不存在");
                }
                if (!"W".equals(trouble.get("STATE"))) {
                    return reply("102", "该报修单当前不能评价");
                }
                int mark = toInt(request.get("MARK"));
                if (mark < 1 || mark > 5) {
                    return reply("102", "请选择评分");
                }
                trouble.put("MARK", String.valueOf(mark));
                trouble.put("STATE", "D");
            }
            return reply("101", "评价成功");
        });
    }
}
