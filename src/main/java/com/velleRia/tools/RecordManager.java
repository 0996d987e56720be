package com.velleRia.tools;

import android.media.MediaPlayer;

/**
 * 录音管理: 结束录音(唤醒等待中的 RecordStopTask), 读取语音文件的时长
 */
public class RecordManager {
    final Object recordLock = new Object();
    boolean isRecording = false;

    /**
     * 结束录音, 唤醒等待录音结束的 RecordStopTask
     */
    public void stopRecord() {
        synchronized (recordLock) {
            isRecording = false;
            recordLock.notifyAll();
        }
    }

    /**
     * 语音文件的时长, 单位毫秒; 读取失败返回0
     */
    public int getVoiceDuration(String filePath) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
            return player.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            player.release();
        }
    }
}
