package com.velleRia.tools;

import com.qualetro.stub.StubServer;
import com.velleRia.data.db.ChatMessage;
import com.velleRia.listener.MessageListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {

    private final List<String> progress = new ArrayList<>();
    private final MessageListener listener = new MessageListener() {
        @Override
        public void onSendMsgRespone(ChatMessage msg) {
        }

        @Override
        public void onDownloadAttachedProgress(String msgId, String filePath, int total, int current) {
            // Each report is recorded as "msgId fileName total/current".
            progress.add(msgId + " " + new File(filePath).getName() + " " + total + "/" + current);
        }

        @Override
        public void onReceiveMessage(List msgList) {
        }
    };
    private StubServer server;
    private File file;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Every test downloads to the same path in the cache dir.
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "attach.png");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void download(String name) throws InterruptedException {
        DownloadThread thread = new DownloadThread("http://203.0.113.7/images/" + name, file.getPath(), "msg1", listener);
        thread.startDownload();
        // Wait for the download to end so the file and every progress report are in place before
        // the asserts.
        thread.join();
    }

    @Test
    public void savesTheAttachmentAndReportsItsProgress() throws Exception {
        download("im_attach.png");

        // The saved file must match the stub server's image byte for byte.
        assertArrayEquals(server.store.image("im_attach.png"), Files.readAllBytes(file.toPath()));
        // under 1 KB: total 0 KB, progress rounded up to 1 KB
        assertEquals("msg1 attach.png 0/1", progress.get(progress.size() - 1));
    }

    @Test
    public void aMissingAttachmentIsReportedOnceAsFailed() throws Exception {
        download("nothing.png");

        // A missing image gives exactly one report, with both total and current 0.
        assertEquals(Collections.singletonList("msg1 attach.png 0/0"), progress);
    }
}
