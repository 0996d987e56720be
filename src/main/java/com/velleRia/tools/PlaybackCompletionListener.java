/*
 * Passes MediaPlayer's playback-finished event on to RecordListener.onFinishedPlayingVoice, and
 * does nothing when no listener was given.
 */
package com.velleRia.tools;

import android.media.MediaPlayer;

import com.velleRia.listener.RecordListener;

final class PlaybackCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  private final RecordListener listener;

  PlaybackCompletionListener(RecordManager manager, RecordListener l)
  {
    this.manager = manager;
    this.listener = l;
  }

  final RecordManager manager;

  public final void onCompletion(MediaPlayer mp) {
    if (this.listener != null)
      this.listener.onFinishedPlayingVoice();
  }
}
