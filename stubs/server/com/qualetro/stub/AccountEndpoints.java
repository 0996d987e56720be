/*
 * Part of the stub backend (stand-in for the app's server): accounts. Verification codes are issued
 * and kept in the store (no SMS is sent); registration checks the code and the mobile, then stores the account.
 * Also the SMS cloud's side, which the app's SMS SDK reaches at sms.local/sms/: it sends a phone a new code
 * ("smscodes", kept in the store, no SMS is sent) and verifies it, marking the phone VERIFIED for wxregister.do.
 */
package com.qualetro.stub;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import static com.qualetro.stub.StubServer.reply;

class AccountEndpoints {

    private static final Random random = new Random();

    static void register(StubServer server) {
        Store store = server.store;

        server.on("appcity/getMessageCode.do", request -> {
            String mobile = request.get("MOBILE");
            if (mobile == null || mobile.isEmpty()) {
                return reply("102", "手机号码不能为空");
            }
            for (Map<String, Object> old : store.findAll("codes", "MOBILE", mobile)) {
                store.remove("codes", old);
            }
            Map<String, Object> code = new LinkedHashMap<>();
            code.put("MOBILE", mobile);
            code.put("CODE", String.format("%06d", random.nextInt(1000000)));
            store.insert("codes", code);
            return reply("101", "验证码已发送");
        });

        server.on("appcity/register.do", request -> {
            String mobile = request.get("MOBILE");
            Map<String, Object> code = store.find("codes", "MOBILE", mobile);
            if (code == null || !code.get("CODE").equals(request.get("CODE"))) {
                return reply("102", "验证码错误");
            }
            if (store.find("accounts", "MOBILE", mobile) != null) {
                return reply("102", "该手机号已注册");
            }
            Map<String, Object> account = new LinkedHashMap<>();
            for (String field : new String[] {"MOBILE", "PASSWORD", "USERNAME", "REALNAME"}) {
                account.put(field, request.get(field));
            }
            store.insert("accounts", account);
            store.remove("codes", code);
            return reply("101", "注册成功");
        });

        server.on("sms/send.do", request -> {
            String phone = request.get("PHONE");
            if (phone == null || phone.trim().isEmpty()) {
                return reply("520", "手机号码不能为空");
            }
            synchronized (store) {
                for (Map<String, Object> old : store.findAll("smscodes", "PHONE", phone)) {
                    store.remove("smscodes", old);
                }
                Map<String, Object> code = new LinkedHashMap<>();
                code.put("PHONE", phone);
                code.put("CODE", String.format("%06d", random.nextInt(1000000)));
                code.put("VERIFIED", false);
                store.insert("smscodes", code);
            }
            return reply("0", "验证码已发送");
        });

        server.on("sms/verify.do", request -> {
            synchronized (store) {
                Map<String, Object> code = request.get("PHONE") == null ? null : store.find("smscodes", "PHONE", request.get("PHONE"));
                if (code == null || !code.get("CODE").equals(request.get("CODE"))) {
                    return reply("468", "验证码错误");
                }
                code.put("VERIFIED", true);
            }
            return reply("0", "验证成功");
        });
    }
}
