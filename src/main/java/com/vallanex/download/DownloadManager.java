/*
 * Schedules download tasks with a concurrency cap: each new task is saved to the database, then
 * started at once if fewer threads run than appConfig.maxConcurrentTask, or else put in a FIFO
 * queue. Running threads are kept in a map keyed by taskId. When a thread reports success or
 * failure through IDownloadCall, or a task is cancelled or deleted, its entry is removed and the
 * queue head is started in its place. One lock guards the size check, the map and the queue so
 * checking and starting happen as one step. DownloadInit must have created appConfig first.
 */
package com.vallanex.download;

import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class DownloadManager {
    /**
     * Tasks waiting for a free slot, started oldest first by taskFinished and taskFailed.
     */
    private LinkedBlockingQueue<DownloadInfo> downloadInfoLinkedBlockingQueue = new LinkedBlockingQueue<>();
    /**
     * Running threads by taskId; its size is the number of occupied slots. Hashtable synchronizes
     * single calls, but compound steps still need the lock.
     */
    private Hashtable<String, Thread> taskThreadMap = new Hashtable<>();
    /**
     * Held around each check-then-start, so two callers cannot both see a free slot and exceed the
     * cap.
     */
    private ReentrantLock downloadWorkThreadCheckLock = new ReentrantLock();

    public void addTask(VideoInfo data) {

        // Deduplicates by url: an existing row, finished or not, only produces a toast event and
        // no new task.
        DownloadInfo downloadInfo = DBDownloadHelper.getInstance().getDownloadInfoByUrl(data.getUrl());
        if (downloadInfo != null) {
            if (downloadInfo.getStatus().equals("complete")) {
                EventBus.getDefault().post(new ShowToastMessageEvent("任务已下载完成，快去看看吧~"));
            } else {
                EventBus.getDefault().post(new ShowToastMessageEvent("该任务正在下载中"));
            }
            return;
        } else {
            // Task type is 'm3u8' only when the format name equals 'm3u8', otherwise 'normal'; a
            // fresh UUID becomes the taskId that keys both the map and the database row.
            downloadInfo = new DownloadInfo(UUIDUtil.genUUID(), data.getFileName(), "m3u8".equals(data.getVideoFormat().getName()) ? "m3u8" : "normal", data.getVideoFormat().getName(),
                    data.getUrl(), data.getSourcePageUrl(), data.getSourcePageTitle(), Long.valueOf(data.getSize()));
            EventBus.getDefault().post(new ShowToastMessageEvent("下载任务添加成功"));
        }
        Log.e("dev_test_url", data.getUrl());
        // Shares the saving and slot logic with callers who already hold a DownloadInfo.
        addTask(downloadInfo);
    }

    public void addTask(DownloadInfo downloadInfo) {
        // Saved before scheduling so the task appears in the database lists even while it waits in
        // the queue.
        DBDownloadHelper.getInstance().addOrUpdate(downloadInfo);

        downloadWorkThreadCheckLock.lock();
        try {
            // Example: with maxConcurrentTask 3 and three running threads, a fourth task goes to
            // the queue and starts when one of them finishes or fails.
            if (this.taskThreadMap.size() < DownloadInit.appConfig.maxConcurrentTask) {
                Thread taskThread = getDownloadTaskThread(downloadInfo);

                // The lock stays held while the thread starts, so its callbacks block in
                // taskFinished or taskFailed until this entry is in place.
                this.taskThreadMap.put(downloadInfo.getTaskId(), taskThread);

                taskThread.start();
            } else {
                this.downloadInfoLinkedBlockingQueue.add(downloadInfo);
            }
        } finally {
            downloadWorkThreadCheckLock.unlock();
        }

    }

    public void addImgTask(List<String> imgList) {
        StringBuilder urls = new StringBuilder();
        for (String url : imgList) {
            // Joins the urls with '%%%' for ImgDownloadTaskThread to split; [a, b] becomes
            // 'a%%%b%%%', and split drops the trailing empty piece, giving [a, b] again.
            urls.append(url).append("%%%");
        }
        // Image tasks use type and format 'img', empty name and page fields, and size 0; unlike
        // addTask(VideoInfo), no url deduplication happens here.
        DownloadInfo downloadInfo = new DownloadInfo(UUIDUtil.genUUID(), "", "img", "img", urls.toString(), "", "", 0L);
        DBDownloadHelper.getInstance().addOrUpdate(downloadInfo);

        downloadWorkThreadCheckLock.lock();
        try {
            if (this.taskThreadMap.size() < DownloadInit.appConfig.maxConcurrentTask) {
                Thread taskThread = getDownloadTaskThread(downloadInfo);
                this.taskThreadMap.put(downloadInfo.getTaskId(), taskThread);
                taskThread.start();
            } else {
                this.downloadInfoLinkedBlockingQueue.add(downloadInfo);
            }
        } finally {
            downloadWorkThreadCheckLock.unlock();
        }
    }


    public void addImgTask(String url) {
        // Shows a Toast directly through DownloadInit.globalContext, so this needs init to have
        // run and a calling thread with a Looper.
        Toast.makeText(DownloadInit.globalContext, "开始下载", Toast.LENGTH_SHORT).show();
        // A single url holds no '%%%', so the thread's split yields just that one url.
        DownloadInfo downloadInfo = new DownloadInfo(UUIDUtil.genUUID(), "", "img", "img", url, "", "", 0L);
        DBDownloadHelper.getInstance().addOrUpdate(downloadInfo);

        downloadWorkThreadCheckLock.lock();
        try {
            if (this.taskThreadMap.size() < DownloadInit.appConfig.maxConcurrentTask) {
                Thread taskThread = getDownloadTaskThread(downloadInfo);
                this.taskThreadMap.put(downloadInfo.getTaskId(), taskThread);
                taskThread.start();
            } else {
                this.downloadInfoLinkedBlockingQueue.add(downloadInfo);
            }
        } finally {
            downloadWorkThreadCheckLock.unlock();
        }
    }


    /**
     * Builds the worker for a task; the callback captures downloadInfo so the thread can report
     * back by taskId.
     */
    private Thread getDownloadTaskThread(final DownloadInfo downloadInfo) {
        IDownloadCall iDownloadCall = new IDownloadCall() {
            @Override
            public void taskFinished() {
                // Frees the slot, starts the next queued task and posts the completion toast
                // before the record is marked complete.
                DownloadManager.this.taskFinished(downloadInfo.getTaskId(), "下载完成");
                // Stamps the finish time and sets status 'complete' so getCompleteData lists the
                // task, then saves it and posts EventBusMessage 1101.
                downloadInfo.setUpdateTime(new Date().toLocaleString());
                downloadInfo.setStatus("complete");
                DBDownloadHelper.getInstance().addOrUpdate(downloadInfo);
                EventBus.getDefault().post(new EventBusMessage(1101));
            }

            @Override
            public void taskFailed() {
                // Only frees the slot; the thread has already saved the 'error' status and reason.
                DownloadManager.this.taskFailed(downloadInfo.getTaskId());
            }
        };
        try {
            // Creates the save root if it is missing; failures are only printed.
            File file = new File(SPUtils.getSavePath());
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ImgDownloadTaskThread(downloadInfo, iDownloadCall);
    }


    public void cancelAllTask() {
        downloadWorkThreadCheckLock.lock();
        try {
            // Queue cleared first so no waiting task is promoted; running threads are interrupted,
            // the map is emptied, and database rows keep their current status.
            this.downloadInfoLinkedBlockingQueue.clear();


            for (Thread taskThread : this.taskThreadMap.values()) {
                try {
                    // interrupt only sets a flag that the thread checks at fixed points; it does
                    // not stop the thread at once.
                    taskThread.interrupt();
                } catch (Exception e) {
                    Log.d("DownloadManager", "线程已中止, Pass");
                }
            }
            this.taskThreadMap.clear();
        } finally {
            downloadWorkThreadCheckLock.unlock();
        }
    }

    public void deleteTask(String taskId) {
        try {
            // If no thread is registered for the id, get returns null and the resulting
            // NullPointerException is caught and logged.
            Thread thread = this.taskThreadMap.get(taskId);
            thread.interrupt();
        } catch (Exception e) {
            Log.d("DownloadManager", "线程已中止, Pass");
        }

        // The row is removed whether or not a thread was running.
        DBDownloadHelper.getInstance().delete(taskId);


        // Frees the slot and posts the deletion toast only if a thread was registered; for other
        // ids taskFinished returns early and posts nothing.
        taskFinished(taskId, "删除成功");
    }

    public void cancelTask(String taskId) {
        try {
            Thread thread = this.taskThreadMap.get(taskId);
            thread.interrupt();
        } catch (Exception e) {
            Log.d("DownloadManager", "线程已中止, Pass");
        }

        // Blank toast text means taskFinished posts no message; the database row is not changed
        // here.
        taskFinished(taskId, "");
    }

    public void taskFinished(String taskId, String toast) {
        downloadWorkThreadCheckLock.lock();

        try {
            // Unknown ids return early, so a second report for the same task, such as a cancel
            // followed by the thread's own callback, cannot free two slots.
            if (!this.taskThreadMap.containsKey(taskId)) {
                return;
            }

            this.taskThreadMap.remove(taskId);

            if (!this.downloadInfoLinkedBlockingQueue.isEmpty()) {
                // remove takes the oldest queued task; isEmpty is checked first because remove
                // throws on an empty queue.
                DownloadInfo downloadInfo = this.downloadInfoLinkedBlockingQueue.remove();

                Thread taskThread = getDownloadTaskThread(downloadInfo);

                this.taskThreadMap.put(downloadInfo.getTaskId(), taskThread);

                taskThread.start();
            }
            // isNotBlank skips null, empty and whitespace-only text.
            if (StringUtils.isNotBlank(toast)) {
                EventBus.getDefault().post(new ShowToastMessageEvent(toast));
            }
        } finally {
            downloadWorkThreadCheckLock.unlock();
        }
    }

    public void taskFailed(String taskId) {
        downloadWorkThreadCheckLock.lock();
        try {
            if (!this.taskThreadMap.containsKey(taskId)) {
                return;
            }

            Thread thread = this.taskThreadMap.remove(taskId);
            try {
                // Interrupts the failing thread as well, so it stops at its next interrupt check.
                thread.interrupt();
            } catch (Exception e) {
                Log.d("DownloadManager", "线程已中止, Pass");
            }

            if (!this.downloadInfoLinkedBlockingQueue.isEmpty()) {
                DownloadInfo downloadInfo = this.downloadInfoLinkedBlockingQueue.remove();

                Thread taskThread = getDownloadTaskThread(downloadInfo);
                this.taskThreadMap.put(downloadInfo.getTaskId(), taskThread);
                taskThread.start();
            }

            int runningTaskNum = this.taskThreadMap.size();
        } finally {
            downloadWorkThreadCheckLock.unlock();
        }
    }

    /**
     * Implemented in getDownloadTaskThread; the worker calls taskFinished on success and
     * taskFailed after an IOException.
     */
    public interface IDownloadCall {
        void taskFinished();

        void taskFailed();
    }
}
