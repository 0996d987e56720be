/*
 * Part of the stub backend (stand-in for the app's server): the neighbourhood. Lists a community's posts
 * ("posts" table) newest first, each with its comments ("comments") and likes ("likes"), counted from those
 * tables; and publishes a user's post with its uploaded images, which are then served under /images/.
 * Also holds the helpers that the other community areas share: the time format, newest-first order and
 * saving uploaded images.
 */
package com.qualetro.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.qualetro.stub.StubServer.list;
import static com.qualetro.stub.StubServer.reply;

class NeighborEndpoints {

    static void register(StubServer server) {
        Store store = server.store;

        server.on("appcf/getUfrienddatas.do", request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> post : newestFirst(store.findAll("posts", "COMMUNITYID", request.get("COMMUNITYID")), "ADDDATE")) {
                    List<Map<String, Object>> comments = store.findAll("comments", "FRIENDDATASID", post.get("ID"));
                    List<Map<String, Object>> likes = store.findAll("likes", "FRIENDDATASID", post.get("ID"));
                    String agree = "F";
                    for (Map<String, Object> like : likes) {
                        if (String.valueOf(like.get("USERID")).equals(request.get("USERID"))) {
                            agree = "T";
                        }
                    }
                    Map<String, Object> master = new LinkedHashMap<>();
                    master.put("ID", String.valueOf(post.get("ID")));
                    master.put("USERID", toInt(post.get("USERID")));
                    for (String field : new String[] {"USERNAME", "HEADIMGURL", "CONTENTINFO", "RESPATH", "ADDDATE", "TYPE", "OPERAUTH", "STATAUS"}) {
                        master.put(field, post.get(field));
                    }
                    master.put("LIKECOUNT", likes.size());
                    master.put("COMMENTCOUNT", comments.size());
                    master.put("AGREE", agree);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("master", master);
                    row.put("detail", comments);
                    row.put("likeDetail", likes);
                    data.add(row);
                }
            }
            return list(data);
        });

        server.on("appcf/addUfrienddatas.do", request -> {
            String content = request.get("CONTENTINFO") == null ? "" : request.get("CONTENTINFO");
            synchronized (store) {
                Map<String, Object> account = store.find("accounts", "RID", request.get("USERID"));
                if (account == null) {
                    return reply("102", "用户不存在");
                }
                if (content.trim().isEmpty() && request.files.isEmpty()) {
                    return reply("102", "请输入内容或选择图片");
                }
                Map<String, Object> post = new LinkedHashMap<>();
                post.put("USERID", toInt(account.get("RID")));
                post.put("USERNAME", account.get("USERNAME"));
                post.put("HEADIMGURL", account.get("HEADIMGURL") == null ? "" : account.get("HEADIMGURL"));
                post.put("COMMUNITYID", request.get("COMMUNITYID"));
                post.put("CONTENTINFO", content);
                post.put("ADDDATE", time(System.currentTimeMillis()));
                post.put("TYPE", toInt(request.get("TYPE")));
                post.put("OPERAUTH", toInt(request.get("OPERAUTH")));
                post.put("STATAUS", 0);
                post = store.insert("posts", post);
                post.put("ID", String.valueOf(post.get("RID")));
                post.put("RESPATH", saveImages(store, request, post.get("RID")));
            }
            return reply("101", "发布成功");
        });
    }

    /** Stores the request's uploaded files as "up_<rid>_<index><extension>" and returns their names, joined by ",". */
    static String saveImages(Store store, StubServer.Request request, Object rid) {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
            int dot = file.getKey().lastIndexOf('.');
            String name = "up_" + rid + "_" + names.size() + (dot < 0 ? "" : file.getKey().substring(dot));
            store.putImage(name, file.getValue());
            names.add(name);
        }
        return String.join(",", names);
    }

    /** The rows by the field's value (text or number), newest first; rows of equal value, the last added first. */
    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, String field) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        Collections.reverse(sorted);
        sorted.sort((a, b) -> {
            Object x = b.get(field);
            Object y = a.get(field);
            if (x instanceof Number && y instanceof Number) {
                return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
            }
            return String.valueOf(x == null ? "" : x).compareTo(String.valueOf(y == null ? "" : y));
        });
        return sorted;
    }

    /** A time (epoch ms) as the server writes it: "yyyy-MM-dd HH:mm:ss". */
    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** A value sent as text (or loaded as a number) as an int; 0 when it is none. */
    static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
