/*
 * Runs the save on a new background thread. It creates the save folder and names the target file
 * after the current time in milliseconds. It then asks OkHttpUtil to fetch the URL, with a
 * callback that streams the response body into that file. After that it adds the path to
 * DBOldDownloadHelper and posts the path to callBack on the main thread.
 */
package com.github.library.tool.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.library.bean.OldDownloadInfo;
import com.github.library.db.DBOldDownloadHelper;
import com.github.library.tool.DateUtils;
import com.vallanex.download.OkHttpUtil;
import com.vallanex.download.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Saves one image into the save folder, lists it with DBOldDownloadHelper and hands its path back
 * on the main thread. A failed download is only printed.
 */
public class DownloadPictureUtil {

    public static void downloadPicture(Context context, String url, CallBack callBack) {
        new Thread(() -> {
            try {
                // mkdirs creates any missing parent folders and leaves existing ones as they are.
                File folder = new File(SPUtils.getSavePath());
                folder.mkdirs();
                // A millisecond timestamp name such as 1234567890123.jpg keeps separate saves
                // apart; every file gets the .jpg extension whatever the image format.
                File file = new File(folder, System.currentTimeMillis() + ".jpg");
                OkHttpUtil.downloadFile(url, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A status outside the success range becomes an exception, so an error
                        // page is never written into the image file.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " for " + url);
                        }
                        // try-with-resources closes both the body stream and the file, even when a
                        // read or write fails.
                        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                            // Copies in 8 KB chunks. read returns -1 at the end of the stream, and
                            // only len bytes of each chunk are written because the last read can
                            // fill it only partly.
                            byte[] buf = new byte[8192];
                            int len;
                            while ((len = in.read(buf)) != -1) {
                                out.write(buf, 0, len);
                            }
                        }
                    }
                });
                OldDownloadInfo info = new OldDownloadInfo();
                info.setImgPath(file.getPath());
                info.setCreate_time(DateUtils.getTodayTime());
                DBOldDownloadHelper.getInstance().addStar(info);
                // Posting to the main looper lets the callback touch the UI, such as showing a
                // Toast.
                new Handler(Looper.getMainLooper()).post(() -> callBack.onCallBack(file.getPath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    public interface CallBack {
        void onCallBack(String path);
    }
}
