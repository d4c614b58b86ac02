/*
 * Worker thread that downloads one task's images in order. run splits the task url on '%%%' and
 * fetches each piece through OkHttpUtil with a callback. The callback streams the response body to
 * a file named by the piece's index in the task's save folder and saves progress and speed to the
 * database after each chunk. An IOException marks the task 'error' and calls taskFailed;
 * otherwise, unless interrupted, run calls taskFinished. Status moves from 'loading' to 'running'
 * before any request.
 */
package com.vallanex.download;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ImgDownloadTaskThread extends Thread {
    private DownloadManager.IDownloadCall downloadCall;
    private DownloadInfo taskInfo;

    private boolean isInterrupt = false;

    public ImgDownloadTaskThread(DownloadInfo taskInfo, DownloadManager.IDownloadCall downloadCall) {
        this.taskInfo = taskInfo;
        this.downloadCall = downloadCall;
    }

    @Override
    public void run() {
        super.run();
        taskInfo.setStatus("loading");
        String downloadFilePath = taskInfo.getFileSavePath();
        File downloadSaveFolder = new File(downloadFilePath);

        try {
            // mkdirs creates any missing parents and returns false if the folder already exists;
            // failures are only printed.
            downloadSaveFolder.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Status changes stay on the object until the next progress save or the error path writes
        // them to the database.
        taskInfo.setStatus("running");
        // An interrupt from cancelTask or cancelAllTask ends the thread without a callback; the
        // manager has already freed the slot itself.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        //准备好下载
        try {
            // 'a%%%b%%%' gives [a, b] because split drops trailing empty strings.
            String[] urls = taskInfo.getUrl().split("%%%");
            for (int i = 0; i < urls.length; i++) {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                // Files are named by index, so the third url is saved as folder/2 plus the
                // extension from getImgFileType, for example folder/2.png.
                okHttpSaveFile(urls[i], downloadFilePath + File.separator + i, i, urls.length);
            }
            M3U8Util.refMedia();
        } catch (IOException e) {
            e.printStackTrace();
            // Error state and reason are saved before taskFailed, so the record already reads
            // 'error' when the slot is freed.
            taskInfo.setStatus("error");
            taskInfo.setFailedReason("文件下载失败");
            DBDownloadHelper.getInstance().addOrUpdate(taskInfo);
            this.downloadCall.taskFailed();
            return;
        }


        if (Thread.currentThread().isInterrupted())
            return;

        if (this.isInterrupt)
            return;

        // Reached only when no IOException and no interrupt was seen; the manager then marks the
        // task complete.
        this.downloadCall.taskFinished();
    }

    private void okHttpSaveFile(String url, final String saveFilePath, final int index, final int count) throws IOException {
        OkHttpUtil.downloadFile(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                if (null != response) {
                    try {
                        // Any non-2xx response becomes an IOException thrown from onResponse after
                        // finally closes the response.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " " + url);
                        }
                        // Extension is read from the headers before the body so the file name is
                        // fixed before writing.
                        String fileExtension = getImgFileType(response);
                        is = response.body().byteStream();
                        File file = new File(saveFilePath + fileExtension);
                        // An existing file of the same name is left untouched; finally still
                        // closes the response.
                        if (file.exists()) {
                            return;
                        }
                        fos = new FileOutputStream(file);
                        // Copies in 2048-byte chunks; an interrupt of the thread running this
                        // callback stops the copy and leaves a partial file.
                        while ((len = is.read(buf)) != -1) {
                            if (Thread.currentThread().isInterrupted()) {
                                return;
                            }
                            fos.write(buf, 0, len);
                            setDownloadInfo(len, index, count);
                        }
                        fos.flush();
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                        response.close();
                    }
                }
            }
        });
    }

    public void setDownloadInfo(int nbLen, float index, float count) {
        // Progress follows the image index, not bytes: index 2 of 4 gives 0.5, so 50.
        final float ratio = index / count;
        final int progress = (int) (ratio * 100);
        try {
            taskInfo.setProgress(progress);
            // Chunk bytes are added to both the period counter and the running total.
            taskInfo.addLastDurationDownloadSize(nbLen);
            taskInfo.addTotalDownloaded(nbLen);
            long periodStart = taskInfo.getLastClearSpeedTime();
            // The period counter is read and reset on each call, so speed covers only the time
            // since the previous chunk.
            taskInfo.setLastClearSpeedTime(System.currentTimeMillis());
            long periodBytes = taskInfo.getLastDurationDownloadSize();
            taskInfo.setLastDurationDownloadSize(0L);

            long timePass = System.currentTimeMillis() - periodStart;
            // Avoids dividing by zero when two chunks land in the same millisecond; that chunk's
            // progress is then not saved.
            if (timePass <= 0) {
                return;
            }

            // Bytes per second: 2048 bytes over 512 ms gives 1000 * 2048 / 512 = 4000.
            taskInfo.setCurrentSpeed(1000 * periodBytes / timePass);
            DBDownloadHelper.getInstance().addOrUpdate(taskInfo);

            if (Thread.currentThread().isInterrupted()) {
                return;
            }
        } catch (Exception e) {
            Log.d("DownloadManager", "thread (" + taskInfo.getTaskId() + ") :Interrupted");
        }
    }

    /**
     * Derives the extension from Content-Disposition and falls back to '.jpg' when the header is
     * missing or the parsing throws, such as on a name with no dot.
     */
    private static String getImgFileType(Response response) {
        try {
            String value = response.header("Content-Disposition");
            if (!TextUtils.isEmpty(value)) {
                // Example: 'attachment;filename="photo.png"' loses its prefix, has one part, loses
                // its quotes and yields '.png'.
                value = value.replace("attachment;filename=", "");
                value = value.replace("filename*=utf-8", "");
                // Example: 'attachment; filename="a.gif"; filename*=utf-8''a.gif' splits into
                // three parts; the second, without 'filename=' and quotes, is 'a.gif', giving
                // '.gif'.
                String[] strings = value.split("; ");
                if (strings.length > 1) {
                    value = strings[1].replace("filename=", "");
                    value = value.replace("\"", "");
                    return "." + value.split("\\.")[1];
                } else {
                    return "." + value.replace("\"", "").split("\\.")[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ".jpg";
    }
}
