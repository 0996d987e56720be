/*
 * Part of the stub backend (stand-in for the app's server): shop orders and WeChat payments.
 * An order is made from the app's DATA (OrderRequest JSON) after checking the shop, the goods, their prices
 * and stock; it starts unpaid (STATE "NEW"). wxPay.do records a pending payment ("payments" table, STATE "N")
 * for a bill (TYPE WY), an order (DATA, made there or reused by its ORDERNO) or a wallet top-up (TYPE CZ), and
 * answers the prepay values that the WeChat SDK needs. Only WeChat's notice (wxNotify.do, PREPAYID) marks a
 * payment paid: the bill's BILLSTATE becomes "P", the order's STATE "PSZ" (its goods leave the stock), and a
 * top-up becomes creditable.
 */
package com.qualetro.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.qualetro.stub.StubServer.reply;

class PayEndpoints {

    /** The merchant number that the backend pays under. */
    private static final String APP_ID = "wx0000000000000000";
    private static final String PARTNER_ID = "1900000109";

    /** A request that the server turns down with this message. */
    private static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    static void register(StubServer server) {
        Store store = server.store;

        server.on("appOto/addOrder.do", request -> {
            try {
                Map<String, Object> order = createOrder(store, request, JsonParser.parseString(request.get("DATA")).getAsJsonObject());
                Map<String, Object> reply = reply("101", "下单成功");
                reply.put("data", Collections.singletonList(master(order)));
                return reply;
            } catch (Refused e) {
                return reply("102", e.getMessage());
            } catch (RuntimeException e) {
                return reply("102", "订单数据错误");
            }
        });

        server.on("appOto/getOrderList.do", request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> order : store.findAll("orders", "CUSTOMID", request.get("USERID"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("master", master(order));
                row.put("detail", order.get("DETAIL"));
                data.add(0, row);
            }
            Map<String, Object> reply = reply("101", "查询成功");
            reply.put("data", data);
            return reply;
        });

        server.on("appOto/wxPay.do", request -> {
            Map<String, Object> payment = new LinkedHashMap<>();
            payment.put("USERID", request.get("USERID"));
            try {
                synchronized (store) {
                    if ("WY".equals(request.get("TYPE"))) {
                        Map<String, Object> bill = store.find("bills", "UUID", request.get("ORDERNUM"));
                        if (bill == null) {
                            throw new Refused("账单不存在");
                        }
                        if ("P".equals(bill.get("BILLSTATE"))) {
                            throw new Refused("该账单已缴费");
                        }
                        payment.put("TYPE", "WY");
                        payment.put("ORDERNUM", bill.get("UUID"));
                        payment.put("VAL", bill.get("BILLTOTAL"));
                    } else if ("CZ".equals(request.get("TYPE"))) {
                        double val = Double.parseDouble(request.get("VAL"));
                        if (val <= 0) {
                            throw new Refused("充值金额错误");
                        }
                        payment.put("TYPE", "CZ");
                        payment.put("VAL", val);
                    } else if (request.get("DATA") != null) {
                        JsonObject data = JsonParser.parseString(request.get("DATA")).getAsJsonObject();
                        String orderNo = text(data.getAsJsonObject("master").get("ORDERNO"));
                        Map<String, Object> order;
                        if (orderNo.isEmpty()) {
                            order = createOrder(store, request, data);
                        } else {
                            order = store.find("orders", "ORDERNUM", orderNo);
                            if (order == null || !String.valueOf(order.get("CUSTOMID")).equals(request.get("USERID"))
                                    || !("NEW".equals(order.get("STATE")) || "WZF".equals(order.get("STATE")))) {
                                throw new Refused("订单不存在或已支付");
                            }
                        }
                        payment.put("TYPE", "DD");
                        payment.put("ORDERNUM", order.get("ORDERNUM"));
                        payment.put("VAL", order.get("TOTALVAL"));
                    } else {
                        throw new Refused("支付参数错误");
                    }
                    payment.put("PREPAYID", "wx" + UUID.randomUUID().toString().replace("-", ""));
                    payment.put("STATE", "N");
                    store.insert("payments", payment);
                }
            } catch (Refused e) {
                return reply("102", e.getMessage());
            } catch (RuntimeException e) {
                return reply("102", "支付参数错误");
            }
            Map<String, Object> prepay = new LinkedHashMap<>();
            prepay.put("APPID", APP_ID);
            prepay.put("PARTNERID", PARTNER_ID);
            prepay.put("PREPAYID", payment.get("PREPAYID"));
            prepay.put("NONCESTR", UUID.randomUUID().toString().replace("-", ""));
            prepay.put("TIMESTAMP", String.valueOf(System.currentTimeMillis() / 1000));
            prepay.put("SIGN", StubServer.key(PARTNER_ID + prepay.get("PREPAYID") + prepay.get("NONCESTR"), (String) prepay.get("TIMESTAMP")));
            Map<String, Object> reply = reply("101", "下单成功");
            reply.put("data", prepay);
            return reply;
        });

        // WeChat's pay server calls this when a prepay order is paid (the WeChat stand-in does, through the proxy)
        server.on("appOto/wxNotify.do", request -> {
            synchronized (store) {
                Map<String, Object> payment = store.find("payments", "PREPAYID", request.get("PREPAYID"));
                if (payment == null) {
                    return reply("102", "支付不存在");
                }
                if ("P".equals(payment.get("STATE"))) {
                    return reply("101", "OK");
                }
                payment.put("STATE", "P");
                if ("WY".equals(payment.get("TYPE"))) {
                    store.find("bills", "UUID", payment.get("ORDERNUM")).put("BILLSTATE", "P");
                } else if ("DD".equals(payment.get("TYPE"))) {
                    Map<String, Object> order = store.find("orders", "ORDERNUM", payment.get("ORDERNUM"));
                    order.put("STATE", "PSZ");
                    order.put("PAYTYPE", "W");
                    for (Object line : (List<?>) order.get("DETAIL")) {
                        Map<?, ?> detail = (Map<?, ?>) line;
                        Map<String, Object> good = store.find("goods", "RID", detail.get("PRODID"));
                        good.put("STOCK", ((Number) good.get("STOCK")).longValue() - ((Number) detail.get("COUNT")).longValue());
                    }
                }
            }
            return reply("101", "OK");
        });
    }

    /** Makes an unpaid order of the user (USERID) at the shop (SHOPID) from the OrderRequest JSON. */
    private static Map<String, Object> createOrder(Store store, StubServer.Request request, JsonObject data) {
        synchronized (store) {
            Map<String, Object> shop = store.find("shops", "RID", request.get("SHOPID"));
            if (shop == null) {
                throw new Refused("商家不存在");
            }
            JsonObject master = data.getAsJsonObject("master");
            List<Map<String, Object>> details = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            int totalNum = 0;
            for (JsonElement line : data.getAsJsonArray("detail")) {
                JsonObject detail = line.getAsJsonObject();
                Map<String, Object> good = store.find("goods", "RID", detail.get("prodId").getAsInt());
                if (good == null || !String.valueOf(good.get("SHOPID")).equals(String.valueOf(shop.get("RID")))) {
                    throw new Refused("商品不存在");
                }
                double price = ((Number) good.get("PRICE")).doubleValue();
                int count = (int) detail.get("count").getAsDouble();
                if (detail.get("val").getAsDouble() != price) {
                    throw new Refused(good.get("PRODNAME") + "价格已变动");
                }
                if (count <= 0 || count > ((Number) good.get("STOCK")).intValue()) {
                    throw new Refused(good.get("PRODNAME") + "库存不足");
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("PRODID", String.valueOf(good.get("RID")));
                row.put("PRODNAME", good.get("PRODNAME"));
                row.put("COUNT", count);
                row.put("VAL", price);
                details.add(row);
                total = total.add(BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count)));
                totalNum += count;
            }
            if (details.isEmpty()) {
                throw new Refused("请选择商品");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("CUSTOMID", Integer.parseInt(request.get("USERID")));
            order.put("CUSTOMNAME", text(master.get("customName")));
            order.put("CUSTOMPHONE", text(master.get("customPhone")));
            order.put("ADDRESS", text(master.get("address")));
            order.put("REMARKS", text(master.get("remarks")));
            order.put("SHOPID", ((Number) shop.get("RID")).intValue());
            order.put("SHOPNAME", shop.get("SHOPNAME"));
            order.put("SHOPIMAGE", shop.get("SHOPIMAGE"));
            order.put("TOTALNUM", totalNum);
            order.put("TOTALVAL", total.doubleValue());
            order.put("PAYTYPE", "");
            order.put("OPERTYPE", master.get("OPERTYPE").getAsInt());
            order.put("PLATFORM", master.get("platForm").getAsInt());
            order.put("STATE", "NEW");
            order.put("CRETIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            order.put("DETAIL", details);
            order = store.insert("orders", order);
            order.put("ORDERNUM", new SimpleDateFormat("yyyyMMdd").format(new Date()) + order.get("RID"));
            return order;
        }
    }

    /** The order without its goods: the "master" that the app reads. */
    private static Map<String, Object> master(Map<String, Object> order) {
        Map<String, Object> master = new LinkedHashMap<>(order);
        master.remove("DETAIL");
        return master;
    }

    private static String text(JsonElement value) {
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
