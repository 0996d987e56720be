/*
 * Stand-in for the SMS verification SDK (cn.smssdk.SMSSDK) and its SMS cloud, which can't be had.
 * getVerificationCode() asks the SMS cloud's stand-in on the stub server (http://sms.local/sms/send.do, through
 * the proxy setting) to issue a code for the phone (no SMS is sent: a test reads the code from the stub's store);
 * submitVerificationCode() has it checked there (sms/verify.do). Each step is reported on a worker thread, as
 * the SDK does: RESULT_COMPLETE, or result 0 with a Throwable whose message is the cloud's {"status", "detail"}
 * JSON, to the handler registered last (the screen the user is on) while it is not unregistered.
 */
package cn.smssdk;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SMSSDK {

	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static EventHandler handler;

	public static void registerEventHandler(EventHandler eventHandler) {
		handler = eventHandler;
	}

	public static void unregisterEventHandler(EventHandler eventHandler) {
		if (handler == eventHandler) {
			handler = null;
		}
	}

	public static void getVerificationCode(String country, String phone) {
		send(EVENT_GET_VERIFICATION_CODE, "send.do", "COUNTRY=" + country + "&PHONE=" + phone);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		send(EVENT_SUBMIT_VERIFICATION_CODE, "verify.do", "COUNTRY=" + country + "&PHONE=" + phone + "&CODE=" + code);
	}

	private static void send(final int event, final String path, final String form) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int result;
				Object data;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL("http://sms.local/sms/" + path).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					try (OutputStream out = connection.getOutputStream()) {
						out.write(form.getBytes("UTF-8"));
					}
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					try (InputStream in = connection.getInputStream()) {
						byte[] buffer = new byte[4096];
						for (int n; (n = in.read(buffer)) > 0; ) {
							body.write(buffer, 0, n);
						}
					}
					JSONObject reply = new JSONObject(body.toString("UTF-8"));
					boolean ok = "0".equals(reply.optString("code"));
					result = ok ? RESULT_COMPLETE : RESULT_ERROR;
					data = ok ? null : new Throwable(new JSONObject().put("status", reply.optInt("code")).put("detail", reply.optString("msg")).toString());
				} catch (Exception e) {
					result = RESULT_ERROR;
					data = e;
				}
				EventHandler current = handler;
				if (current != null) {
					current.afterEvent(event, result, data);
				}
			}
		}).start();
	}
}
