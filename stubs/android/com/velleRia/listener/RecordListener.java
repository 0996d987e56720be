/*
 * Stand-in for the IM SDK's RecordListener (com.velleRia.listener), which no registry serves:
 * the SDK reports a finished voice recording (its length in seconds) and a finished playback.
 */
package com.velleRia.listener;

public interface RecordListener {

	void onFinishedRecordingVoice(int duration);

	void onFinishedPlayingVoice();
}
