/*
 * Stand-in for the IM SDK's manager (com.velleRia.IMManager) and the IM cloud between the app and the indoor
 * unit, which can't be had. A thin client: while the link to the call cloud is up (UCSManager), sendmessage()
 * carries the text to the indoor-unit stand-in of the stub server (http://im.local/im/send.do, through the
 * proxy setting), which applies the command to the store and returns the unit's answers. The send result and
 * then each answer, as a received text message, reach every listener it was given, on the main thread. A text
 * that a unit sends unasked (an alarm) reaches the app's manager, the one made last, through push().
 */
package com.velleRia;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velleRia.data.MSGTYPE;
import com.velleRia.data.db.ChatMessage;
import com.velleRia.data.db.SingleChat;
import com.velleRia.listener.MessageListener;
import com.yzxtcp.UCSManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMManager {

	/** Send status of a message that reached the cloud, and of one that didn't. */
	private static final int SENT = 2, FAILED = 3;

	/** The manager that the app made last (App.onCreate): the IM cloud hands it the units' unasked texts. */
	private static IMManager current;

	private final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();

	public IMManager() {
		current = this;
	}

	/** The IM cloud's side: a unit (its MAC without ':') sends the text to the app, which gets it while the link is up. */
	public static void push(final String targetId, final String text) {
		final IMManager manager = current;
		if (manager != null && UCSManager.isConnected()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					manager.receive(targetId, text);
				}
			});
		}
	}

	/** Adds a listener; every listener given is kept. */
	public void setSendMsgListener(MessageListener listener) {
		listeners.add(listener);
	}

	public boolean sendmessage(final ChatMessage msg) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> answers = UCSManager.isConnected() ? send(msg) : null;
				msg.setSendStatus(answers != null ? SENT : FAILED);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						for (MessageListener listener : listeners) {
							listener.onSendMsgRespone(msg);
						}
						for (String text : answers == null ? Collections.<String>emptyList() : answers) {
							receive(msg.getTargetId(), text);
						}
					}
				});
			}
		}).start();
		return true;
	}

	/** Hands a text from the unit to every listener, as a received text message. */
	private void receive(String targetId, String text) {
		ChatMessage in = new SingleChat();
		in.setTargetId(targetId);
		in.setMsgType(MSGTYPE.MSG_DATA_TEXT);
		in.setContent(text);
		for (MessageListener listener : listeners) {
			listener.onReceiveMessage(Collections.singletonList(in));
		}
	}

	/** The unit's answers, or null when the cloud can't be reached. */
	private static List<String> send(ChatMessage msg) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL("http://im.local/im/send.do").openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(("TARGET=" + URLEncoder.encode(msg.getTargetId(), "UTF-8") + "&CONTENT="
						+ URLEncoder.encode(msg.getContent(), "UTF-8")).getBytes("UTF-8"));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) {
					body.write(buffer, 0, n);
				}
			}
			List<String> answers = new ArrayList<String>();
			for (JsonElement answer : JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject().getAsJsonArray("data")) {
				answers.add(answer.getAsString());
			}
			return answers;
		} catch (Exception e) {
			return null;
		}
	}
}
