/*
 * Part of the stub backend (stand-in for the app's server): the user's profile and account services. Updates
 * the profile and the avatar (stored under /images/) on the account, keeps the do-not-disturb switch, the
 * points (PTNADDUP) and the password; logs in by a WeChat OPENID bound to an account, and binds one after the
 * SMS cloud has verified the phone ("smscodes"); resets a password with a code of getMessageCode.do ("codes").
 * Lists the user's verified houses ("housings" in STATE "Y", with their community, block, cell and unit), the
 * user's leases ("leases"), takes feedback ("feedbacks"), and answers the app's latest version ("versions",
 * the package served under /images/). The company's details come from the one-row "company" table.
 * Logs in with the mobile and password (login.do), answering the profile and the verified houses.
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

class ProfileEndpoints {

    private static final String[] PROFILE_FIELDS = {"USERNAME", "SEX", "BIRTHDATE", "EDUCATION", "JOB", "SIGNATURE", "REALNAME"};
    private static final String[] COMPANY_FIELDS = {"ABOUT", "COMPANYNAME", "COPYRIGHT", "TELPHONE", "SERVICEPHONE"};
    private static final String[] LEASE_FIELDS = {"RID", "USERID", "UNITID", "COMMUNITYID", "TITLE", "CONTENT", "ROOM",
            "BLOCKNAME", "BLOCKNO", "UNITNO", "IMAGES", "CREDATE"};

    static void register(StubServer server) {
        Store store = server.store;

        server.on("appcity/login.do", request -> {
            Map<String, Object> account = store.find("accounts", "MOBILE", request.get("MOBILE"));
            if (account == null || !String.valueOf(account.get("PASSWORD")).equals(request.get("PASSWORD"))) {
                return reply("102", "用户名或密码错误");
            }
            return loginReply(store, account);
        });

        server.on("appcity/perfectAppUser", request -> {
            synchronized (store) {
                Map<String, Object> account = store.find("accounts", "RID", request.get("USERID"));
                if (account == null) {
                    return reply("102", "用户不存在");
                }
                for (String field : PROFILE_FIELDS) {
                    if (request.get(field) != null) {
                        account.put(field, request.get(field));
                    }
                }
                String head = request.get("HEADIMGURL");
                if (head != null && !head.isEmpty() && !"0".equals(head) && !"null".equals(head)) {
                    account.put("HEADIMGURL", head);
                }
            }
            return reply("101", "修改成功");
        });

        server.on("appcity/addUserHeader.do", request -> {
            byte[] file = request.get("file") == null ? null : request.files.get(request.get("file"));
            if (file == null || file.length == 0) {
                return reply("102", "请选择头像");
            }
            String name;
            synchronized (store) {
                Map<String, Object> account = store.find("accounts", "RID", request.get("USERID"));
                if (account == null) {
                    return reply("102", "用户不存在");
                }
                int n = 1;
                while (store.image("head_" + account.get("RID") + "_" + n + ".jpg") != null) {
                    n++;
                }
                name = "head_" + account.get("RID") + "_" + n + ".jpg";
                store.putImage(name, file);
                account.put("HEADIMGURL", name);
            }
            Map<String, Object> reply = reply("101", "头像上传成功");
            reply.put("rid", name);
            return reply;
        });

        server.on("appcity/getMyNoDisturbTime.do", request -> {
            Map<String, Object> account = store.find("accounts", "RID", request.get("USERID"));
            Object status = account == null ? null : account.get("NODISTURB");
            if (status == null) {
                return reply("204", "未设置");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("STATUS", status);
            List<Map<String, Object>> data = new ArrayList<>();
            data.add(row);
            return list(data);
        });

        server.on("appcity/addMyNoDisturbTime.do", request -> {
            String status = request.get("STATUS");
            if (!"T".equals(status) && !"F".equals(status)) {
                return reply("102", "状态错误");
            }
            synchronized (store) {
                Map<String, Object> account = store.find("accounts", "RID", request.get("USERID"));
                if (account == null) {
                    return reply("102", "用户不存在");
                }
                account.put("NODISTURB", status);
            }
            return reply("101", "设置成功");
        });

        server.on("appcity/getUpgrade.do", request -> {
            Map<String, Object> latest = null;
            synchronized (store) {
                for (Map<String, Object> version : store.findAll("versions", "TYPE", request.get("TYPE"))) {
                    if (latest == null || toInt(version.get("VERSIONNUMBER")) > toInt(latest.get("VERSIONNUMBER"))) {
                        latest = version;
                    }
                }
                if (latest == null) {
                    return reply("204", "暂无新版本");
                }
                byte[] apk = store.image(String.valueOf(latest.get("URL")));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("RID", String.valueOf(toInt(latest.get("RID"))));
                data.put("TYPE", String.valueOf(latest.get("TYPE")));
                data.put("VERSIONNUMBER", String.valueOf(toInt(latest.get("VERSIONNUMBER"))));
                data.put("URL", latest.get("URL"));
                data.put("MEMO", text(latest.get("MEMO")));
                data.put("CREDATE", text(latest.get("CREDATE")));
                data.put("SIZE", apk == null ? "0" : String.valueOf(apk.length));
                Map<String, Object> reply = reply("101", "查询成功");
                reply.put("data", data);
                return reply;
            }
        });

        server.on("appcity/wxlogin.do", request -> {
            String openId = request.get("OPENID");
            synchronized (store) {
                Map<String, Object> account = openId == null || openId.isEmpty() ? null : store.find("accounts", "OPENID", openId);
                if (account == null) {
                    return reply("102", "该微信未绑定");
                }
                return loginReply(store, account);
            }
        });

        server.on("appcity/wxregister.do", request -> {
            String openId = request.get("OPENID");
            String mobile = request.get("MOBILE");
            if (openId == null || openId.isEmpty()) {
                return reply("102", "微信授权失败");
            }
            synchronized (store) {
                Map<String, Object> verified = mobile == null ? null : store.find("smscodes", "PHONE", mobile);
                if (verified == null || !Boolean.TRUE.equals(verified.get("VERIFIED"))) {
                    return reply("102", "请先验证手机号");
                }
                if (store.find("accounts", "OPENID", openId) != null) {
                    return reply("102", "该微信已绑定");
                }
                Map<String, Object> account = store.find("accounts", "MOBILE", mobile);
                if (account != null) {
                    account.put("OPENID", openId);
                } else {
                    account = new LinkedHashMap<>();
                    for (String field : new String[] {"MOBILE", "PASSWORD", "USERNAME", "REALNAME", "OPENID"}) {
                        account.put(field, request.get(field));
                    }
                    store.insert("accounts", account);
                }
                store.remove("smscodes", verified);
            }
            return reply("101", "绑定成功");
        });

        server.on("appcity/getMyPtn.do", request -> {
            Map<String, Object> account = store.find("accounts", "RID", request.get("USERID"));
            if (account == null) {
                return reply("102", "用户不存在");
            }
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("USERID", String.valueOf(account.get("RID")));
            map.put("PTNADDUP", String.valueOf(toInt(account.get("PTNADDUP"))));
            Map<String, Object> reply = reply("101", "查询成功");
            reply.put("map", map);
            return reply;
        });

        server.on("appcity/getMyHouseLease.do", request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> lease : newestFirst(store.findAll("leases", "USERID", request.get("USERID")), "CREDATE")) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String field : LEASE_FIELDS) {
                    row.put(field, lease.get(field));
                }
                data.add(row);
            }
            return list(data);
        });

        server.on("appcity/getMyHousing.do", request -> {
            synchronized (store) {
                return list(houses(store, request.get("USERID")));
            }
        });

        server.on("appcity/updatePwd.do", request -> {
            String password = request.get("PASSWORD") == null ? "" : request.get("PASSWORD");
            synchronized (store) {
                Map<String, Object> account = store.find("accounts", "RID", request.get("USERID"));
                if (account == null) {
                    return reply("102", "用户不存在");
                }
                if (!String.valueOf(account.get("PASSWORD")).equals(request.get("OLDPASSWORD"))) {
                    return reply("102", "原密码错误");
                }
                if (password.length() < 6 || password.length() > 12) {
                    return reply("102", "密码长度应为6-12位");
                }
                account.put("PASSWORD", password);
            }
            return reply("101", "密码修改成功");
        });

        server.on("appcity/resetPwd.do", request -> {
            String mobile = request.get("MOBILE");
            String password = request.get("PASSWORD") == null ? "" : request.get("PASSWORD");
            synchronized (store) {
                Map<String, Object> code = store.find("codes", "MOBILE", mobile);
                if (mobile == null || code == null || !code.get("CODE").equals(request.get("CODE"))) {
                    return reply("102", "验证码错误");
                }
                Map<String, Object> account = store.find("accounts", "MOBILE", mobile);
                if (account == null) {
                    return reply("102", "该手机号未注册");
                }
                if (password.length() < 6 || password.length() > 12) {
                    return reply("102", "密码长度应为6-12位");
                }
                account.put("PASSWORD", password);
                store.remove("codes", code);
            }
            return reply("101", "密码重置成功");
        });

        server.on("appcity/addFeedback.do", request -> {
            String content = request.get("CONTENT") == null ? "" : request.get("CONTENT");
            if (content.trim().isEmpty()) {
                return reply("102", "请输入反馈内容");
            }
            Map<String, Object> feedback = new LinkedHashMap<>();
            feedback.put("USERID", request.get("USERID"));
            feedback.put("CONTENT", content);
            feedback.put("CREDATE", time(System.currentTimeMillis()));
            store.insert("feedbacks", feedback);
            return reply("101", "感谢您的反馈");
        });
    }

    /**
     * The reply of a login (login.do, wxlogin.do) to the account: rid, the profile with the company's details
     * and the account's token (issued on its first login) as "map", and the user's verified houses as "data".
     */
    static Map<String, Object> loginReply(Store store, Map<String, Object> account) {
        synchronized (store) {
            if (account.get("LOGINTOKEN") == null) {
                account.put("LOGINTOKEN", "token-" + account.get("RID"));
            }
            List<Map<String, Object>> companies = store.table("company");
            Map<String, Object> company = companies.isEmpty() ? new LinkedHashMap<>() : companies.get(0);
            Map<String, Object> map = new LinkedHashMap<>();
            for (String field : COMPANY_FIELDS) {
                map.put(field, text(company.get(field)));
            }
            map.put("PTNADDUP", String.valueOf(toInt(account.get("PTNADDUP"))));
            for (String field : new String[] {"USERNAME", "SEX", "EDUCATION", "SIGNATURE", "BIRTHDATE", "JOB", "REALNAME", "OPENID", "LOGINTOKEN"}) {
                map.put(field, text(account.get(field)));
            }
            map.put("HEADIMGURL", account.get("HEADIMGURL") == null ? "0" : String.valueOf(account.get("HEADIMGURL")));
            map.put("RID", String.valueOf(account.get("RID")));
            map.put("MOBILE", text(account.get("MOBILE")));
            Map<String, Object> reply = reply("101", "登录成功");
            reply.put("rid", toInt(account.get("RID")));
            reply.put("map", map);
            reply.put("data", houses(store, String.valueOf(account.get("RID"))));
            return reply;
        }
    }

    /** The user's verified houses (STATE "Y") with the names and numbers of their community, block, cell and unit. */
    private static List<Map<String, Object>> houses(Store store, String userId) {
        List<Map<String, Object>> houses = new ArrayList<>();
        for (Map<String, Object> housing : store.findAll("housings", "USERID", userId)) {
            if (!"Y".equals(housing.get("STATE"))) {
                continue;
            }
            Map<String, Object> unit = store.find("units", "RID", housing.get("UNITID"));
            Map<String, Object> community = store.find("communities", "RID", housing.get("COMMUNITYID"));
            Map<String, Object> block = store.find("blocks", "RID", housing.get("BLOCKID"));
            Map<String, Object> cell = toInt(housing.get("CELLID")) == 0 ? null : store.find("cells", "RID", housing.get("CELLID"));
            Map<String, Object> house = new LinkedHashMap<>();
            house.put("RID", toInt(housing.get("RID")));
            house.put("COMMUNITYID", toInt(housing.get("COMMUNITYID")));
            house.put("COMMUNITYNAME", text(community == null ? housing.get("COMMUNITYNAME") : community.get("COMMUNITYNAME")));
            house.put("OPERID", community == null ? "" : String.valueOf(toInt(community.get("OPERID"))));
            house.put("BLOCKID", toInt(housing.get("BLOCKID")));
            house.put("BLOCKNAME", text(block == null ? housing.get("BLOCKNAME") : block.get("BLOCKNAME")));
            house.put("BLOCKNO", text(block == null ? housing.get("BLOCKNO") : block.get("BLOCKNO")));
            house.put("CELLID", String.valueOf(toInt(housing.get("CELLID"))));
            house.put("CELLNAME", text(cell == null ? housing.get("CELLNAME") : cell.get("CELLNAME")));
            house.put("CELLNO", cell == null ? "" : text(cell.get("CELLNO")));
            house.put("UNITID", toInt(housing.get("UNITID")));
            house.put("UNITNO", text(unit == null ? housing.get("UNITNO") : unit.get("UNITNO")));
            house.put("UNITAREA", text(housing.get("UNITAREA")));
            for (String field : new String[] {"GROUPID", "USERDATA", "GROUPIDMM", "STATE", "USERTYPE"}) {
                house.put(field, text(housing.get(field)));
            }
            houses.add(house);
        }
        return houses;
    }

    /** A stored value as the app's text fields take it: "" when there is none. */
    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
