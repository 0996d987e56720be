/*
 * Runs on a background thread after recording starts. It waits on the manager's recordLock for at
 * most 60.4 seconds, and a notify on that lock ends the wait early. It then stops recording if the
 * manager still reports it as running, measures the file, and passes the length in whole seconds
 * to the listener.
 */
package com.velleRia.tools;

import com.velleRia.listener.RecordListener;
import com.yzxtcp.tools.CustomLog;

/**
 * @function 用作类内部工具,外界不需要调用
 */
final class RecordStopTask implements Runnable
{
  private final String filePath;
  private final RecordListener listener;

  RecordStopTask(RecordManager manager, String path, RecordListener l)
  {
    this.manager = manager;
    this.filePath = path;
    this.listener = l;
  }

  final RecordManager manager;

  public final void run() {
    try {
      synchronized (this.manager.recordLock) {
        this.manager.recordLock.wait(60400L);
      }

      if (this.manager.isRecording) {
        CustomLog.v("自动停止录音  ... ");
        this.manager.stopRecord();
      }
      // The duration is treated as milliseconds; with no path it is 0, which reports 0 below.
      int duration = this.filePath != null ? this.manager.getVoiceDuration(this.filePath) : 0;

      CustomLog.v("record voice duration:" + duration);

      // Rounds to the nearest second, capped at 60: 3600 gives 3 + 1 = 4, and 60700 gives 61,
      // which becomes 60. Durations under 1000 or of 65000 and above report 0. The exception is
      // exactly 100, which is passed on as 100.
      if ((duration / 1000 > 0) && (duration / 1000 < 65))
      {
        if (duration / 1000 + (duration % 1000 >= 500 ? 1 : 0) > 60)
          this.listener.onFinishedRecordingVoice(60);
        else {
          this.listener.onFinishedRecordingVoice(duration / 1000 + (duration % 1000 >= 500 ? 1 : 0));
        }
      }
      else if (duration == 100) {
        this.listener.onFinishedRecordingVoice(100);
      } else {
        this.listener.onFinishedRecordingVoice(0);
      }

      return;
    }
    catch (InterruptedException e)
    {
      // If the wait is interrupted, the stack trace is printed and the listener gets no callback.
      e.printStackTrace();
    }
  }
}
