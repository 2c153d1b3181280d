/*
 * Downloads one URL to a file synchronously on the calling thread with OkHttp, so callers must run
 * it off the main thread. Progress, success and failure callbacks arrive on that same thread.
 * Every exception ends in onDownloadFailed, and both streams are closed in finally.
 */
package com.example.bjchaoyang.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件下载：在调用线程上同步下载到保存目录，文件名取自链接
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    /**
     * One client is shared by all downloads through the singleton.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
    }

    /**
     * @param url      下载链接
     * @param saveDir  保存目录
     * @param listener 进度（0..100）、成功、失败回调
     */
    public void download(String url, String saveDir, OnDownloadListener listener) {
        InputStream is = null;
        OutputStream os = null;
        try {
            Response response = okHttpClient.newCall(new Request.Builder().url(url).build()).execute();
            // Any status outside 200–299 goes to the catch below and then to onDownloadFailed.
            if (!response.isSuccessful()) {
                throw new IOException("下载失败，状态码: " + response.code());
            }
            File dir = new File(saveDir);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("无法创建目录: " + saveDir);
            }
            // An existing file with the same name is overwritten.
            File file = new File(dir, getNameFromUrl(url));
            // contentLength is -1 when the server sends no length; progress is then reported only
            // as the final 100.
            long total = response.body().contentLength();
            is = response.body().byteStream();
            os = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long sum = 0;
            int lastProgress = -1;
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    // A callback fires only when the whole percent changes. Example: a
                    // 1,000,000-byte file read in 8192-byte chunks takes about 123 reads but gives
                    // at most 101 calls.
                    int progress = (int) (sum * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onDownloading(progress);
                    }
                }
            }
            os.flush();
            // The listener always sees 100, even when no length was known.
            if (lastProgress != 100) {
                listener.onDownloading(100);
            }
            // Closing before onDownloadSuccess makes sure the file is fully written; nulling os
            // stops finally from closing it again.
            os.close();
            os = null;
            listener.onDownloadSuccess(file);
        } catch (Exception e) {
            Log.e("DownloadUtil", "下载失败: " + url, e);
            // The listener gets no reason; the details go only to the log.
            listener.onDownloadFailed();
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String getNameFromUrl(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        // A URL with no path segment is saved as "update.apk".
        return TextUtils.isEmpty(name) ? "update.apk" : name;
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
