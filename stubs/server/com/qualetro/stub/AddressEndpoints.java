/*
 * Part of the stub backend (stand-in for the app's server): the shop's delivery address book. Each user's
 * addresses are rows of the "addresses" table; a user has at most one default address (ISDEFAULT "T").
 */
package com.qualetro.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.qualetro.stub.StubServer.reply;

class AddressEndpoints {

    private static final String[] FIELDS = {"NAME", "MOBILE", "PROVINCE", "CITY", "DISTRICT", "ADDRESS", "ISDEFAULT", "OPERID", "USERID"};

    static void register(StubServer server) {
        Store store = server.store;

        server.on("appOto/getAdrrByUserId.do", request -> {
            List<Map<String, Object>> data = new ArrayList<>(store.findAll("addresses", "USERID", request.get("USERID")));
            Map<String, Object> reply = reply("101", "查询成功");
            reply.put("data", data);
            return reply;
        });

        server.on("appOto/addRecevieAdrr.do", request -> {
            Map<String, Object> address = new LinkedHashMap<>();
            for (String field : FIELDS) {
                address.put(field, request.get(field));
            }
            synchronized (store) {
                clearDefault(store, request);
                store.insert("addresses", address);
            }
            return reply("101", "添加成功");
        });

        server.on("appOto/updateRecevieAdrr.do", request -> {
            synchronized (store) {
                Map<String, Object> address = store.find("addresses", "RID", request.get("RID"));
                if (address == null || !String.valueOf(address.get("USERID")).equals(request.get("USERID"))) {
                    return reply("102", "地址不存在");
                }
                clearDefault(store, request);
                for (String field : FIELDS) {
                    address.put(field, request.get(field));
                }
            }
            return reply("101", "修改成功");
        });

        server.on("appOto/deleteRecevieAdrr.do", request -> {
            synchronized (store) {
                Map<String, Object> address = store.find("addresses", "RID", request.get("RID"));
                if (address == null) {
                    return reply("102", "地址不存在");
                }
                store.remove("addresses", address);
            }
            return reply("101", "删除成功");
        });
    }

    /** A new default address (ISDEFAULT "T") takes the place of the user's old one. */
    private static void clearDefault(Store store, StubServer.Request request) {
        if ("T".equals(request.get("ISDEFAULT"))) {
            for (Map<String, Object> other : store.findAll("addresses", "USERID", request.get("USERID"))) {
                other.put("ISDEFAULT", "F");
            }
        }
    }
}
