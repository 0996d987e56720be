/*
 * Stand-in for the call SDK's call engine (com.lanlevio.api.UCSCall) and the other side of each call (a door
 * station or a household's phone), which can't be had. A dial asks the call cloud (the stub server's
 * call/dial.do at http://call.local/, through the proxy setting) whether the other side is there: a door station
 * whose lock is online, or the phone of a user of the app. It rings and answers; any other uid fails. hangUp()
 * ends the call. The other side's video is a plain view put into the remote container. Events reach the
 * CallStateListeners on the main thread, as the engine's do.
 */
package com.lanlevio.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonParser;
import com.lanlevio.listenerInterface.CallStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UCSCall {

	/** Engine states: not logged in to the call cloud; the other side is not there; hung up here. */
	private static final int NOT_CONNECTED = 300211, NOT_FOUND = 300214, HUNG_UP = 300225;

	private static final ArrayList<CallStateListener> listeners = new ArrayList<CallStateListener>();
	private static String currentCallId = "";
	private static LinearLayout remoteLayout;
	private static boolean micMute;

	public static void addCallStateListener(CallStateListener listener) {
		listeners.add(listener);
	}

	public static void removeCallStateListener(CallStateListener listener) {
		listeners.remove(listener);
	}

	public static ArrayList<CallStateListener> getCallStateListener() {
		return listeners;
	}

	public static String getCurrentCallId() {
		return currentCallId;
	}

	/** Calls uid: if the call cloud finds it, it rings, then answers. */
	public static void dial(int callType, final String uid) {
		final String callId = "call" + System.nanoTime();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int failure = !UCSService.isConnected() ? NOT_CONNECTED : found(uid) ? 0 : NOT_FOUND;
				handler.post(new Runnable() {
					@Override
					public void run() {
						ring(handler, callId, uid, failure);
					}
				});
			}
		}).start();
	}

	/** Whether the call cloud knows uid as a side that can answer. */
	private static boolean found(String uid) {
		try (Response response = new OkHttpClient().newCall(new Request.Builder()
				.url("http://call.local/call/dial.do?UID=" + URLEncoder.encode(uid, "UTF-8")).build()).execute()) {
			return "101".equals(JsonParser.parseString(response.body().string()).getAsJsonObject().get("code").getAsString());
		} catch (Exception e) {
			return false;
		}
	}

	/** On the main thread: the dial failed with that state, or the other side rings, then answers. */
	private static void ring(final Handler handler, final String callId, String uid, int failure) {
		if (failure != 0) {
			for (CallStateListener listener : new ArrayList<CallStateListener>(listeners)) {
				listener.onDialFailed(callId, failure);
			}
			return;
		}
		currentCallId = callId;
		for (CallStateListener listener : new ArrayList<CallStateListener>(listeners)) {
			listener.onAlerting(callId, uid);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callId.equals(currentCallId)) {
					for (CallStateListener listener : new ArrayList<CallStateListener>(listeners)) {
						listener.onAnswer(callId);
					}
				}
			}
		});
	}

	public static void hangUp(String callId) {
		final String ended = currentCallId;
		if (ended.isEmpty()) {
			return;
		}
		currentCallId = "";
		closeCamera(UCSCameraType.REMOTECAMERA);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (CallStateListener listener : new ArrayList<CallStateListener>(listeners)) {
					listener.onHangUp(ended, HUNG_UP);
				}
			}
		});
	}

	public static void initCameraConfig(Context context, LinearLayout remote, LinearLayout local) {
		remoteLayout = remote;
	}

	public static int switchVideoMode(UCSCameraType type) {
		return 0;
	}

	/** Shows the other side's video in the remote container while a call is on. */
	public static void refreshCamera(UCSCameraType type, UCSFrameType frame) {
		if (!currentCallId.isEmpty() && remoteLayout != null && remoteLayout.getChildCount() == 0) {
			View video = new View(remoteLayout.getContext());
			video.setBackgroundColor(Color.BLACK);
			remoteLayout.addView(video, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	public static int closeCamera(UCSCameraType type) {
		if (remoteLayout != null) {
			remoteLayout.removeAllViews();
		}
		return 0;
	}

	/** Nothing rings on this side. */
	public static void stopRinging(Context context) {
	}

	public static void stopCallRinging(Context context) {
	}

	public static void setSpeakerphone(Context context, boolean on) {
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(on);
	}

	public static boolean isSpeakerphoneOn(Context context) {
		return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn();
	}

	/** The phone's own camera is not sent on these calls. */
	public static boolean isCameraPreviewStatu(Context context) {
		return false;
	}

	/** Saves a frame of the other side's video as a JPEG file. */
	public static void videoCapture(UCSCameraType type, String fileName, String dir) {
		try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			// no snapshot
		}
	}

	public static void setMicMute(boolean mute) {
		micMute = mute;
	}

	public static boolean isMicMute() {
		return micMute;
	}
}
