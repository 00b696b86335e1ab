package com.lantevan.aiot.hyper.mzt.service;

import com.lantevan.aiot.hyper.mzt.bean.PgyerApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an APK, resuming a partial file with an HTTP Range request.
 */
public class Downloader {

    private final PgyerApp pgyerApp;
    private String filePath = "";

    private final File downloadFile;
    private long downloadSize = 0;

    public Downloader(PgyerApp pgyerApp) {
        this.pgyerApp = pgyerApp;
        // The file name depends only on buildVersionNo, so a partial file of the same version is
        // resumed rather than restarted.
        this.filePath = Helper.GetDownloadFilePath() + "com.lantevan.aiot.hyper_" + pgyerApp.buildVersionNo + ".apk";
        this.downloadFile = new File(this.filePath);
    }

    /**
     * Issues a full GET only to read the length. Failure or a non-success status gives 0, and an
     * unknown length comes back as -1 from OkHttp. The response is closed unread either way.
     */
    private long getContentLength(String downloadURL) {
        try {
            Request request = new Request.Builder().url(downloadURL).build();
            Response response = new OkHttpClient().newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                long contentLength = response.body().contentLength();
                response.close();
                return contentLength;
            }
            response.close();
        } catch (IOException e) {
            return 0;
        }
        return 0;
    }

    public String download() {
        long contentLength = this.getContentLength(this.pgyerApp.downloadURL);
        // A failed length lookup gives 0: nothing can be fetched or checked, so no path is given.
        if (contentLength == 0) {
            return "";
        }
        if (this.downloadFile.exists()) {
            this.downloadSize = this.downloadFile.length();
        }
        // The file counts as complete when its local size equals the remote length.
        if (this.downloadSize == contentLength) {
            return this.filePath;
        }
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            // Asks only for bytes not yet on disk, e.g. bytes=4096- after a 4096-byte partial
            // file.
            Request request = new Request.Builder().addHeader("RANGE", "bytes=" + this.downloadSize + "-")
                    .url(this.pgyerApp.downloadURL)
                    .build();
            Response response = new OkHttpClient().newCall(request).execute();
            // An error status (e.g. 416) has no APK bytes in its body.
            if (!response.isSuccessful() || response.body() == null) {
                response.close();
                return "";
            }
            // 200 instead of 206: the server ignored the Range and sends the whole file from byte 0.
            if (response.code() != HttpURLConnection.HTTP_PARTIAL) {
                this.downloadSize = 0;
            }
            inputStream = response.body().byteStream();
            randomAccessFile = new RandomAccessFile(this.downloadFile, "rw");
            // Seeking to the end of the existing data makes the resumed bytes land at the matching
            // offset.
            randomAccessFile.seek(this.downloadSize);
            byte[] bs = new byte[1024];
            int len;
            while ((len = inputStream.read(bs)) != -1) {
                randomAccessFile.write(bs, 0, len);
                this.downloadSize += len;
            }
            response.body().close();
        } catch (IOException e) {
            // On an I/O error no path is returned; the partial file is left for the next call to
            // resume.
            return "";
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                return this.filePath;
            }
        }
        // A body that ended short of the known length is not a finished download.
        return contentLength < 0 || this.downloadSize == contentLength ? this.filePath : "";
    }

}
