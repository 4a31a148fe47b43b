/*
 * Downloads a URL through the activity's API service into the app's external files directory and
 * reports through the builder's listener. downLoad() picks the target path and enqueues the call;
 * on a successful response a new thread streams the body to disk with writeResponseBodyToDisk,
 * notifies the listener, and starts installation for apk files. filePath sits on the shared
 * singleton, so each call replaces the previous path. Static helpers convert byte counts to and
 * from KB/M strings.
 */
package com.caltatia.www.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.caltatia.www.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 下载文件至SD卡
 */

public class DownLoadUtil {

    /**
     * Full path of the current download; set by downLoad and read later by the writing thread.
     */
    private String filePath;

    /**
     * 下载的文件是否是apk
     */
    private boolean isApk;

    private static final String TAG = DownLoadUtil.class.getSimpleName();

    private long oldTime;

    private static final int NOTIFICATIONID = 0;

    private Notification.Builder notificationBuilder;

    private NotificationManager manager;

    private static DownLoadUtil instance;

    /**
     * Lazily creates the shared instance with double-checked locking, so every caller shares
     * filePath and isApk.
     */
    public static DownLoadUtil instance() {

        if (instance == null) {
            synchronized (DownLoadUtil.class) {
                if (instance == null) {
                    instance = new DownLoadUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Options for one download: a file name, whether sizes are reported as KB/M strings, and a
     * listener; by default the file is updateApk.apk, sizes are raw byte counts and nothing is
     * notified.
     */
    public static class DownLoadBuilder {

        private String filePath;

        private boolean isTransform2M;

        private SimpleDownLoadListener simpleDownLoadListener;

        /**
         * Takes a name relative to the app's external files directory, not a full path.
         */
        public DownLoadBuilder rename(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /**
         * 将文件大小改为M
         */
        public void isTransform2M() {
            // Unlike the other setters it returns nothing, so it cannot be chained.
            isTransform2M = true;
        }

        public DownLoadBuilder listener(SimpleDownLoadListener simpleDownLoadListener) {
            this.simpleDownLoadListener = simpleDownLoadListener;
            return this;

        }
    }

    public interface DownLoadListener {

        /**
         * @param filePath 下载成功文件的完整路径
         */
        void isDownLoadSuccess(String filePath);

        void isDownLoadFail();

        /**
         * 文件总长度
         */
        void totalFileLength(String totalFileLength);

        /**
         * 下载的文件长度
         */
        void currentDownLoad(String currentDownLoad, int percentage);

        void onComplete();

    }

    /**
     * Empty implementation of every callback; the builder accepts only this class, so callers
     * subclass it and override what they need.
     */
    public static class SimpleDownLoadListener implements DownLoadListener {

        @Override
        public void isDownLoadSuccess(String filePath) {
        }

        @Override
        public void isDownLoadFail() {
        }

        @Override
        public void totalFileLength(String totalFileLength) {
        }

        @Override
        public void currentDownLoad(String currentDownLoad, int percentage) {
        }

        @Override
        public void onComplete() {
        }
    }

    public void downLoad(
            final BaseActivity activity,
            String url,
            final DownLoadBuilder builder) {

        String tempFilePath = "updateApk.apk";

        if (!TextUtils.isEmpty(builder.filePath)) {
            tempFilePath = builder.filePath;
        }

        // The check ignores case, so "App.APK" also counts as an apk.
        if (tempFilePath.toLowerCase().endsWith("apk")) {
            isApk = true;
        }

        filePath = activity.getExternalFilesDir(null) + File.separator + tempFilePath;

        Call<ResponseBody> call = activity.getApiServer().downloadFileWithDynamicUrlSync(url);

        // Retrofit on Android delivers these callbacks on the main thread by default, so the body
        // is written on a separate new thread.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "server contacted and has file");

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // The listener callbacks below run on this background thread, not the
                            // main thread.
                            boolean writtenToDisk = writeResponseBodyToDisk(response.body(), builder);

                            if (builder.simpleDownLoadListener != null) {

                                if (writtenToDisk) {
                                    builder.simpleDownLoadListener.isDownLoadSuccess(filePath);
                                } else {
                                    builder.simpleDownLoadListener.isDownLoadFail();
                                }
                                builder.simpleDownLoadListener.onComplete();
                            }

                            Log.d(TAG, "file download was a success? " + writtenToDisk);

                            if (writtenToDisk) {
                                // Takes the last four characters, e.g. ".apk" from
                                // "/files/app.apk", and installs the file when they contain "apk".
                                String substring = filePath.substring(filePath.length() - 4, filePath.length());
                                if (substring.contains("apk")) {
                                    AppUtils.installApp(new File(filePath), "com.example.sample.installapkdemo_y");
                                }
                            }
                        }
                    }).start();

                } else {

                    // On a non-2xx response onComplete is called before isDownLoadFail, the
                    // reverse of the other two paths.
                    if (builder.simpleDownLoadListener != null) {
                        builder.simpleDownLoadListener.onComplete();
                        builder.simpleDownLoadListener.isDownLoadFail();
                    }

                    Log.d(TAG, "server contact failed");

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (builder.simpleDownLoadListener != null) {
                    builder.simpleDownLoadListener.isDownLoadFail();
                    builder.simpleDownLoadListener.onComplete();
                }
            }
        });
    }

    private boolean writeResponseBodyToDisk(ResponseBody body, DownLoadBuilder builder) {
        try {
            File file = new File(filePath);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                long fileSize = body.contentLength();

                // A zero length returns false before any file is opened; an unknown length of -1
                // passes, so totalFileLength gets "-1" and percentages come out negative.
                if (fileSize == 0) {
                    return false;
                } else {

                    if (builder.simpleDownLoadListener != null) {
                        builder.simpleDownLoadListener.
                                totalFileLength(builder.isTransform2M ? sizeFormatNum2String(fileSize) : "" + fileSize);
                    }
                }

                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;

                    // E.g. 1,048,576 of 4,194,304 bytes gives 0.25, reported as 25.
                    float percentage = fileSizeDownloaded / (float) fileSize;

                    if (builder.simpleDownLoadListener != null) {
                        builder.simpleDownLoadListener.
                                currentDownLoad(builder.isTransform2M ? sizeFormatNum2String(fileSizeDownloaded) :
                                                "" + fileSizeDownloaded,
                                        (int) (percentage * 100f));
                    }
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // An IOException from close() replaces the pending result and reaches the outer
                // catch, so the method returns false even after a full write.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Bytes per megabyte, 1,048,576, as a double so divisions keep fractions.
     */
    public static double pers = 1024 * 1024;

    /**
     * 文件大小转化为M
     */
    public static String sizeFormatNum2String(long fileS) {//将接收到的文件大小的数据转换成方便查看的字符
        String fileSizeString;
        // Only values strictly above 1 MB use M: 2,621,440 bytes gives "2.50M" while exactly
        // 1,048,576 gives "1024.00KB"; String.format uses the default locale, so the decimal mark
        // may be a comma.
        if (fileS > 1024 * 1024) {
            fileSizeString = String.format("%.2f", fileS / pers) + "M";
        } else {
            fileSizeString = String.format("%.2f", fileS / 1024D) + "KB";
        }
        return fileSizeString;
    }

    /**
     * 文件大小转化为long
     */
    public static long sizeFormatString2Num(String fileStr) {
        // Reverses the formatting by suffix: "2.50M" gives 2,621,440 and "1.23M" gives 1,289,748
        // after truncating 1,289,748.48; null or any other suffix gives 0, and a comma decimal
        // mark makes parseDouble throw NumberFormatException.
        double fileSize = 0;

        if (fileStr != null) {
            if (fileStr.endsWith("KB")) {

                fileSize = Double.parseDouble(fileStr.substring(0, fileStr.length() - 2)) * 1024;
            } else if (fileStr.endsWith("M")) {
                fileSize = Double.parseDouble(fileStr.substring(0, fileStr.length() - 1)) * pers;
            }
        }

        return (long) fileSize;
    }
}
