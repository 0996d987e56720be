package com.velleRia.tools;

import com.qualetro.iot.Idle;
import com.velleRia.listener.RecordListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RecordManagerTest {

    private final RecordManager manager = new RecordManager();
    private final List<Integer> finished = new ArrayList<>();
    private final RecordListener listener = new RecordListener() {
        @Override
        public void onFinishedRecordingVoice(int duration) {
            finished.add(duration);
        }

        @Override
        public void onFinishedPlayingVoice() {
        }
    };

    private static String voice(String name, int durationMs) {
        String path = "/sdcard/voice/" + name + ".amr";
        // A MediaPlayer opened on this path then reports durationMs as the voice's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return path;
    }

    /** Runs a RecordStopTask while recording, ends the recording with stopRecord(), and returns what the task reported. */
    private int recordAndStop(String path) throws InterruptedException {
        // Stands in for a started recording without running a recorder.
        manager.isRecording = true;
        Thread task = new Thread(new RecordStopTask(manager, path, listener));
        task.start();
        // Stop only once the task is in its timed wait, so the wake-up itself is exercised.
        Idle.until(() -> task.getState() == Thread.State.TIMED_WAITING);

        manager.stopRecord();
        // A bounded join, so a missed wake-up fails the test instead of hanging it.
        task.join(5000);

        assertFalse(task.isAlive());
        assertFalse(manager.isRecording);
        // Removed, so each call in a test reads only its own report.
        return finished.remove(0);
    }

    @Test
    public void stopRecordWakesTheStopTaskWhichReportsTheSeconds() throws Exception {
        // 2600 ms rounds to 3 seconds.
        assertEquals(3, recordAndStop(voice("a", 2600)));
    }

    @Test
    public void secondsAreRoundedCappedAtSixtyAndZeroWhenTooShortOrUnreadable() throws Exception {
        // 1499 ms gives 1 and 1500 ms gives 2 (halves round up). 60600 ms is capped at 60, 999 ms
        // gives 0, and a path with no media info gives 0.
        assertEquals(1, recordAndStop(voice("b", 1499)));
        assertEquals(2, recordAndStop(voice("c", 1500)));
        assertEquals(60, recordAndStop(voice("d", 60600)));
        assertEquals(0, recordAndStop(voice("e", 999)));
        assertEquals(0, recordAndStop("/sdcard/voice/unreadable.amr"));
    }
}
