/*
 * Downloads one URL into a local file on its own thread and reports progress in kilobytes to a
 * listener, keyed by message id. Start it once, through startDownload or start. While the loop
 * runs, replaceListener can redirect the remaining callbacks. A progress call follows each chunk
 * read. A failure reports 0 total and 0 progress. A successful finish sends one last report after
 * the streams are closed.
 */
package com.velleRia.tools;

import com.velleRia.listener.MessageListener;
import com.yzxtcp.tools.CustomLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 负责下载附件的类
 */
public class DownloadThread extends Thread {
    private String url;
    private String filePath;
    private String messageId;
    private MessageListener listener;

    private boolean cancelled = false;

    public DownloadThread(String url, String filePath, String messsageId,
                          MessageListener listener) {
        this.url = url;
        this.filePath = filePath;
        this.messageId = messsageId;
        this.listener = listener;
    }

    /**
     * Later progress callbacks go to the new listener; passing null stops all further callbacks.
     */
    public void replaceListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        InputStream is = null;
        FileOutputStream fos = null;
        int progress = 0;
        HttpURLConnection conn = null;
        boolean errorFlag = false;
        int contentLength = 0;
        try {
            URL fileUrl = new URL(url);
            CustomLog.v("DOWN_LOAD_URL:" + fileUrl);
            conn = (HttpURLConnection) fileUrl.openConnection();
            // A connect or read that stalls for more than 15 seconds throws, and the catch block
            // treats that as a failed download.
            conn.setReadTimeout(15 * 1000);// 设置超时时间
            conn.setConnectTimeout(15 * 1000);
            conn.connect();
            // Integer division gives whole kilobytes: 1500 bytes becomes 1. An unknown length,
            // which getContentLength returns as -1, becomes 0.
            contentLength = conn.getContentLength() / 1024;// 单位是kb
            is = conn.getInputStream();

            int len;
            byte[] buffer = new byte[1024];
            progress = 0;
            fos = new FileOutputStream(filePath);
            while ((len = is.read(buffer)) != -1) {
                if (cancelled) {
                    listener = null;
                    break;
                }
                fos.write(buffer, 0, len);
                // Counts bytes written so far. It is converted to kilobytes below for the
                // callback.
                progress += len;

                // The reported figure never drops below 1, so a first chunk of 700 bytes (0 KB)
                // still shows as 1 and signals that data has arrived.
                int progressDiv = progress / 1024;
                if (listener != null) {
                    listener.onDownloadAttachedProgress(messageId, filePath,
                            contentLength,
                            progressDiv > 0 ? progressDiv : 1);
                }
            }
            if (cancelled) {
                listener = null;
            }
        } catch (Exception e) {
            // Resets the count and sets errorFlag so the finally block skips the success callback;
            // the 0/0 report here is how the listener learns of the failure.
            progress = 0;
            e.printStackTrace();
            errorFlag = true;
            if (listener != null) {
                listener.onDownloadAttachedProgress(messageId, filePath,
                        0, 0);
            }
        } finally {
            // Each resource is closed in its own try, so a failing close doesn't stop the others
            // from being released.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }

            // Repeats the last progress figure only after the file stream is closed, so a listener
            // that gets this call can read the complete file.
            int progressDiv = progress / 1024;
            // 仅在未取消下载且下载未出错时回调最终进度
            if (!cancelled && !errorFlag && listener != null) {
                listener.onDownloadAttachedProgress(messageId, filePath,
                        contentLength,
                        progressDiv > 0 ? progressDiv : 1);
            }
        }
    }

    public void startDownload() {
        this.start();
    }

}
