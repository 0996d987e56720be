/*
 * Writes each MediaRecorder error event's what and extra codes to the error log; nothing else
 * reacts to the error here.
 */
package com.velleRia.tools;

import android.media.MediaRecorder;

import com.yzxtcp.tools.CustomLog;

final class RecorderErrorListener implements MediaRecorder.OnErrorListener
{
  RecorderErrorListener(RecordManager manager) {
      this.manager = manager;
  }

  final RecordManager manager;

  public final void onError(MediaRecorder mr, int what, int extra)
  {
    CustomLog.e("recorder onError: what=" + what + " extra=" + extra);
  }
}
