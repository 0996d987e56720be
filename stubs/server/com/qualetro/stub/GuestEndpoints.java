/*
 * Part of the stub backend (stand-in for the app's server): guest passes. A pass ("guests" table) is a random
 * 6-digit password for a visitor's phone, open (STATUE "O") for 24 hours; the owner can cancel it (STATUE "C").
 * The owner's list shows all passes, cancelled ones too, newest first.
 */
package com.qualetro.stub;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import static com.qualetro.stub.NeighborEndpoints.newestFirst;
import static com.qualetro.stub.NeighborEndpoints.time;
import static com.qualetro.stub.NeighborEndpoints.toInt;
import static com.qualetro.stub.StubServer.list;
import static com.qualetro.stub.StubServer.reply;

class GuestEndpoints {

    private static final Random random = new Random();

    static void register(StubServer server) {
        Store store = server.store;

        server.on("appcity/getMyGuest.do", request ->
                list(newestFirst(store.findAll("guests", "USERID", request.get("USERID")), "CREDATE")));

        server.on("appcity/addGuest.do", request -> {
            String phone = request.get("PHONE");
            if (phone == null || !phone.matches("\\d{11}")) {
                return reply("102", "请输入正确的手机号");
            }
            long now = System.currentTimeMillis();
            Map<String, Object> guest = new LinkedHashMap<>();
            guest.put("USERID", toInt(request.get("USERID")));
            guest.put("UNITID", toInt(request.get("UNITID")));
            guest.put("COMMUNITYID", toInt(request.get("COMMUNITYID")));
            guest.put("PHONE", phone);
            guest.put("PASSWORD", String.format("%06d", random.nextInt(1000000)));
            guest.put("PASSTYPE", "M");
            guest.put("CREDATE", time(now));
            guest.put("ENDDATE", time(now + 24 * 3600_000L));
            guest.put("STATUE", "O");
            store.insert("guests", guest);
            return reply("101", "访客通行证已生成");
        });

        server.on("appcity/updateGuestStatus.do", request -> {
            synchronized (store) {
                Map<String, Object> guest = store.find("guests", "RID", request.get("RID"));
                if (guest == null) {
                    return reply("102", "通行证不存在");
                }
                if ("C".equals(guest.get("STATUE"))) {
                    return reply("102", "该通行证已删除");
                }
                guest.put("STATUE", "C");
            }
            return reply("101", "删除成功");
        });
    }
}
