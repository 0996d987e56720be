/*
 * Stand-in for the call SDK's call engine (com.lanlevio.api.UCSCall) and the other side of each call (a door
 * station or a household's phone), which can't be had. A dial rings the other side, which answers; hangUp()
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

import com.lanlevio.listenerInterface.CallStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class UCSCall {

	/** Engine states: not logged in to the call cloud; hung up here. */
	private static final int NOT_CONNECTED = 300211, HUNG_UP = 300225;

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

	/** Calls uid: it rings, then answers. */
	public static void dial(int callType, final String uid) {
		final String callId = "call" + System.nanoTime();
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!UCSService.isConnected()) {
					for (CallStateListener listener : new ArrayList<CallStateListener>(listeners)) {
						listener.onDialFailed(callId, NOT_CONNECTED);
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
