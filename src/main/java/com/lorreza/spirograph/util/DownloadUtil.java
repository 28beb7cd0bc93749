/*
 * Streams one HTTP resource to destDir/fileName on a new thread for each call. It reports percent
 * progress while reading, then success with the file or failure with the exception. Non-2xx status
 * codes become an IOException, so they reach onDownloadFailed the same way network errors do. The
 * connection is disconnected whether the download succeeds or fails.
 */
package com.lorreza.spirograph.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file on a background thread. The listener is called on that thread.
 */
public class DownloadUtil {

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    public void download(final String url, final String destDir, final String fileName,
                         final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    int code = connection.getResponseCode();
                    // A 404, for example, is thrown here and reported as a failure before any
                    // folder or file is made.
                    if (code < 200 || code >= 300) {
                        throw new IOException("HTTP " + code + " for " + url);
                    }
                    FileUtil.mkDirs(destDir);
                    File file = new File(destDir, fileName);
                    // getContentLength gives -1 when the server sends no length, and the total > 0
                    // check then skips progress, so the listener only hears of success or failure.
                    long total = connection.getContentLength();
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long sum = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            sum += len;
                            if (total > 0) {
                                // The product is a long, so large files cannot overflow it: 4096
                                // of 8192 bytes gives 409600 / 8192 = 50.
                                listener.onDownloading((int) (sum * 100 / total));
                            }
                        }
                    }
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    listener.onDownloadFailed(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
