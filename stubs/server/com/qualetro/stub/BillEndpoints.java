/*
 * Part of the stub backend (stand-in for the app's server): property bills and the wallet. Lists a unit's bills
 * ("bills") and a bill's lines ("billdetails"); a bill is paid only through PayEndpoints' WeChat notice.
 * The wallet ("wallets", one per user) is credited only with a paid top-up: a "payments" row of TYPE "CZ" in
 * STATE "P" of the same amount, each credited once; every credit is logged in "walletrecords". Spending from
 * the wallet is logged in "walletconsumes".
 */
package com.qualetro.stub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.qualetro.stub.NeighborEndpoints.newestFirst;
import static com.qualetro.stub.NeighborEndpoints.toInt;
import static com.qualetro.stub.StubServer.list;
import static com.qualetro.stub.StubServer.reply;

class BillEndpoints {

    static void register(StubServer server) {
        Store store = server.store;

        server.on("appcity/getMyBill.do", request ->
                list(newestFirst(store.findAll("bills", "UNITID", request.get("UNITID")), "BILLDATE")));

        server.on("appcity/getMyBillDetail.do", request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            synchronized (store) {
                Map<String, Object> bill = store.find("bills", "UUID", request.get("BILLUUID"));
                if (bill == null) {
                    return reply("102", "账单不存在");
                }
                for (Map<String, Object> line : store.findAll("billdetails", "BILLUUID", bill.get("UUID"))) {
                    Map<String, Object> row = new LinkedHashMap<>(line);
                    row.put("BILLSTATE", bill.get("BILLSTATE"));
                    data.add(row);
                }
            }
            return list(data);
        });

        server.on("appcity/getMyWallet.do", request -> {
            Map<String, Object> wallet = store.find("wallets", "USERID", request.get("USERID"));
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("USERID", toInt(request.get("USERID")));
            map.put("BALANCE", wallet == null ? 0.0 : ((Number) wallet.get("BALANCE")).doubleValue());
            Map<String, Object> reply = reply("101", "查询成功");
            reply.put("map", map);
            return reply;
        });

        server.on("appcity/addWallet.do", request -> {
            String userId = request.get("USERID");
            synchronized (store) {
                Map<String, Object> payment = null;
                for (Map<String, Object> row : store.findAll("payments", "TYPE", "CZ")) {
                    if (String.valueOf(row.get("USERID")).equals(userId) && "P".equals(row.get("STATE"))
                            && !Boolean.TRUE.equals(row.get("CREDITED")) && sameAmount(row.get("VAL"), request.get("ADDBALANCE"))) {
                        payment = row;
                        break;
                    }
                }
                if (payment == null) {
                    return reply("102", "没有待入账的充值");
                }
                payment.put("CREDITED", true);
                Map<String, Object> wallet = store.find("wallets", "USERID", userId);
                if (wallet == null) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("USERID", toInt(userId));
                    row.put("BALANCE", 0.0);
                    wallet = store.insert("wallets", row);
                }
                BigDecimal add = BigDecimal.valueOf(((Number) payment.get("VAL")).doubleValue());
                double balance = BigDecimal.valueOf(((Number) wallet.get("BALANCE")).doubleValue()).add(add).doubleValue();
                wallet.put("BALANCE", balance);
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("USERID", toInt(userId));
                record.put("ADDBALANCE", add.doubleValue());
                record.put("WALLETID", wallet.get("RID"));
                record.put("REDUCE", null);
                record.put("BALANCE", balance);
                record.put("CREDATE", System.currentTimeMillis());
                store.insert("walletrecords", record);
            }
            return reply("101", "充值成功");
        });

        server.on("appcity/getWalletRecord.do", request ->
                list(newestFirst(store.findAll("walletrecords", "USERID", request.get("USERID")), "CREDATE")));

        server.on("appcity/getWalletConsumeRecord.do", request ->
                list(newestFirst(store.findAll("walletconsumes", "USERID", request.get("USERID")), "CREDATE")));
    }

    /** Whether the paid value and the amount the app sends are the same number. */
    private static boolean sameAmount(Object paid, String amount) {
        try {
            return paid instanceof Number && BigDecimal.valueOf(((Number) paid).doubleValue()).compareTo(new BigDecimal(amount.trim())) == 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
