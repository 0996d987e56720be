/*
 * Writes each MediaRecorder info event's what and extra codes to the verbose log; nothing else
 * reacts to the event here.
 */
package com.velleRia.tools;

import android.media.MediaRecorder;

import com.yzxtcp.tools.CustomLog;

final class RecorderInfoListener implements MediaRecorder.OnInfoListener
{
  RecorderInfoListener(RecordManager manager) {
      this.manager = manager;
  }

  final RecordManager manager;

  public final void onInfo(MediaRecorder mr, int what, int extra)
  {
    CustomLog.v("recorder Info: what=" + what + " extra=" + extra);
  }
}
