/*
 * Part of the stub backend (stand-in for the app's server): the community shop. Lists a community's shops,
 * a shop's goods grouped by category, and the ads of an operator at a position (COVERS).
 */
package com.qualetro.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.qualetro.stub.StubServer.reply;

class ShopEndpoints {

    static void register(StubServer server) {
        Store store = server.store;

        server.on("appOto/shopList.do", request -> {
            List<Map<String, Object>> shops = store.findAll("shops", "COMMUNITYID", request.get("COMMUNITYID"));
            if (shops.isEmpty()) {
                return reply("204", "暂无商家");
            }
            Map<String, Object> reply = reply("101", "查询成功");
            reply.put("data", shops);
            return reply;
        });

        server.on("appOto/goodsList.do", request -> {
            Map<String, List<Map<String, Object>>> byCategory = new LinkedHashMap<>();
            for (Map<String, Object> good : store.findAll("goods", "SHOPID", request.get("SHOPID"))) {
                byCategory.computeIfAbsent((String) good.get("PROD_CATEGORY"), c -> new ArrayList<>()).add(good);
            }
            if (byCategory.isEmpty()) {
                return reply("204", "该商家暂无商品");
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byCategory.entrySet()) {
                Map<String, Object> category = new LinkedHashMap<>();
                category.put("PROD_CATEGORY", e.getKey());
                category.put("GOODS", e.getValue());
                data.add(category);
            }
            Map<String, Object> reply = reply("101", "查询成功");
            reply.put("data", data);
            return reply;
        });

        server.on("appcity/getAdByPosition.do", request -> {
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Map<String, Object> ad : store.findAll("ads", "OPERID", request.get("OPERID"))) {
                if (String.valueOf(ad.get("COVERS")).equals(request.get("COVERS"))) {
                    ads.add(ad);
                }
            }
            Map<String, Object> reply = ads.isEmpty() ? reply("204", "暂无广告") : reply("101", "查询成功");
            reply.put("data", ads);
            return reply;
        });
    }
}
