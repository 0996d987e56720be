/*
 * Part of the stub backend (stand-in for the app's server): the houses. Lists the cities that have communities,
 * a city's communities, a community's blocks, a block's cells and units; and takes a user's request to be
 * verified as living in a unit ("housings" table, STATE "N" until the property checks it).
 */
package com.qualetro.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.qualetro.stub.StubServer.list;
import static com.qualetro.stub.StubServer.reply;

class HouseEndpoints {

    static void register(StubServer server) {
        Store store = server.store;

        server.on("appcity/getCity.do", request -> {
            Set<Object> cities = new LinkedHashSet<>();
            synchronized (store) {
                for (Map<String, Object> community : store.table("communities")) {
                    cities.add(community.get("CITY"));
                }
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Object city : cities) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("CITY", city);
                data.add(row);
            }
            return list(data);
        });

        server.on("appcity/getCommunity.do", request -> list(store.findAll("communities", "CITY", request.get("CITY"))));

        server.on("appcity/getBlock.do", request -> list(store.findAll("blocks", "COMMUNITYID", request.get("COMMUNITYID"))));

        server.on("appcity/getCell.do", request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> cell : store.findAll("cells", "BLOCKID", request.get("BLOCKID"))) {
                Map<String, Object> row = new LinkedHashMap<>(cell);
                row.put("BLOCKID", String.valueOf(cell.get("BLOCKID")));
                row.put("COMMUNITYID", String.valueOf(cell.get("COMMUNITYID")));
                data.add(row);
            }
            return list(data);
        });

        server.on("appcity/getUnit.do", request -> {
            String cellId = request.get("CELLID");
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> unit : store.findAll("units", "BLOCKID", request.get("BLOCKID"))) {
                if (cellId == null || cellId.isEmpty() || String.valueOf(unit.get("CELLID")).equals(cellId)) {
                    data.add(unit);
                }
            }
            return list(data);
        });

        server.on("appcity/addMyHousing.do", request -> {
            synchronized (store) {
                Map<String, Object> unit = store.find("units", "RID", request.get("UNITID"));
                if (unit == null || !String.valueOf(unit.get("BLOCKID")).equals(request.get("BLOCKID"))
                        || !String.valueOf(unit.get("COMMUNITYID")).equals(request.get("COMMUNITYID"))) {
                    return reply("102", "房屋不存在");
                }
                for (Map<String, Object> housing : store.findAll("housings", "USERID", request.get("USERID"))) {
                    if (String.valueOf(housing.get("UNITID")).equals(request.get("UNITID"))) {
                        return reply("102", "您已提交过该房屋的认证");
                    }
                }
                Map<String, Object> community = store.find("communities", "RID", unit.get("COMMUNITYID"));
                Map<String, Object> block = store.find("blocks", "RID", unit.get("BLOCKID"));
                Map<String, Object> cell = store.find("cells", "RID", unit.get("CELLID"));
                Map<String, Object> housing = new LinkedHashMap<>();
                housing.put("USERID", request.get("USERID"));
                housing.put("UNITID", unit.get("RID"));
                housing.put("BLOCKID", unit.get("BLOCKID"));
                housing.put("COMMUNITYID", unit.get("COMMUNITYID"));
                housing.put("COMMUNITYNAME", community.get("COMMUNITYNAME"));
                housing.put("BLOCKNAME", block.get("BLOCKNAME"));
                housing.put("BLOCKNO", block.get("BLOCKNO"));
                housing.put("CELLID", unit.get("CELLID"));
                housing.put("CELLNAME", cell == null ? "" : cell.get("CELLNAME"));
                housing.put("UNITNO", unit.get("UNITNO"));
                housing.put("STATE", "N");
                store.insert("housings", housing);
            }
            return reply("101", "提交成功,请等待物业审核");
        });
    }
}
