/*
 * Part of the stand-in for the Bluetooth door SDK (com.intelligoo.sdk): the air between the phone and the locks.
 * The locks can't be had here; they live in the stub backend's store, so each exchange over the air is one
 * request to their side (http://radio.local/ble/..., reached through the proxy setting like any other address).
 * Every exchange runs on its own thread and answers there, as the SDK's callbacks do.
 */
package com.intelligoo.sdk;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class Radio {

	interface Answer {
		void on(JsonObject reply);
	}

	/** Sends the values (name, value, ...) to the locks' side; a lock that doesn't answer gives code 48 (timeout). */
	static void send(final String path, final Answer answer, final String... values) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JsonObject reply;
				try {
					StringBuilder query = new StringBuilder();
					for (int i = 0; i + 1 < values.length; i += 2) {
						query.append(i == 0 ? "?" : "&").append(values[i]).append('=')
								.append(URLEncoder.encode(values[i + 1] == null ? "" : values[i + 1], "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL("http://radio.local/ble/" + path + query).openConnection();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try (InputStream in = connection.getInputStream()) {
						byte[] buffer = new byte[4096];
						for (int n; (n = in.read(buffer)) > 0; ) {
							out.write(buffer, 0, n);
						}
					}
					reply = JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
				} catch (Exception e) {
					reply = new JsonObject();
					reply.addProperty("code", "48");
				}
				answer.on(reply);
			}
		}).start();
	}
}
