/*
 * Describes one download task as an xUtils table row, plus two fields kept only in memory for
 * speed sampling. The full constructor fills in the source details and places the save path in a
 * subfolder named after taskId under the configured save folder. It also marks the task "ready"
 * and writes updateTime in Date.toLocaleString form, which DateUtils.getDateEN parses back. The
 * byte counters grow through the add methods and are read and reset by callers through the getters
 * and setters.
 */
package com.vallanex.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.File;
import java.util.Date;

/**
 * One download task of the cdDB database; taskId is its id. An image task ("img") holds its
 * image URLs joined by "%%%" in url and saves them into the folder fileSavePath.
 */
@Table(name = "DownloadInfo")
public class DownloadInfo {
    /**
     * With autoGen false the primary key is the caller-chosen taskId, so it must be unique for
     * each task.
     */
    @Column(name = "taskId", isId = true, autoGen = false)
    private String taskId;
    @Column(name = "fileName")
    private String fileName;
    @Column(name = "videoType")
    private String videoType;
    @Column(name = "fileExtension")
    private String fileExtension;
    @Column(name = "url")
    private String url;
    @Column(name = "sourcePageUrl")
    private String sourcePageUrl;
    @Column(name = "sourcePageTitle")
    private String sourcePageTitle;
    /**
     * A primitive long filled from a Long constructor argument, so a null argument throws
     * NullPointerException on unboxing.
     */
    @Column(name = "fileSize")
    private long fileSize;
    @Column(name = "fileSavePath")
    private String fileSavePath;
    @Column(name = "status")
    private String status;
    @Column(name = "failedReason")
    private String failedReason;
    @Column(name = "progress")
    private int progress;
    /**
     * The field name differs from the column, which is stored as progressLen.
     */
    @Column(name = "progressLen")
    private long totalDownloaded;
    @Column(name = "currentSpeed")
    private long currentSpeed;
    @Column(name = "updateTime")
    private String updateTime;

    private long lastClearSpeedTime = System.currentTimeMillis();
    /**
     * Counts the bytes since lastClearSpeedTime. It is not stored, so it starts at 0 on every new
     * or loaded instance.
     */
    private long lastDurationDownloadSize;

    public DownloadInfo() {
    }

    public DownloadInfo(String taskId, String fileName, String videoType, String fileExtension, String url,
                        String sourcePageUrl, String sourcePageTitle, Long fileSize) {
        this.taskId = taskId;
        this.fileName = fileName;
        this.videoType = videoType;
        this.fileExtension = fileExtension;
        this.url = url;
        this.sourcePageUrl = sourcePageUrl;
        this.sourcePageTitle = sourcePageTitle;
        this.fileSize = fileSize;
        // For example, a save folder F and a taskId abc give F/abc.
        this.fileSavePath = SPUtils.getSavePath() + File.separator + taskId;
        this.status = "ready";
        // Written in the default locale's date-time form, which DateUtils.getDateEN parses back to
        // milliseconds.
        this.updateTime = new Date().toLocaleString();
    }

    /**
     * Any other videoType, null included, is not an image task.
     */
    public boolean isImg() {
        return "img".equals(videoType);
    }

    public boolean isM3U8() {
        return "m3u8".equals(videoType);
    }

    /**
     * Both counters only grow here; lastDurationDownloadSize goes back to a lower value only
     * through its setter.
     */
    public void addTotalDownloaded(long size) {
        totalDownloaded += size;
    }

    public void addLastDurationDownloadSize(long size) {
        lastDurationDownloadSize += size;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getUrl() {
        return url;
    }

    public String getSourcePageTitle() {
        return sourcePageTitle;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFailedReason() {
        return failedReason;
    }

    public void setFailedReason(String failedReason) {
        this.failedReason = failedReason;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getTotalDownloaded() {
        return totalDownloaded;
    }

    public long getCurrentSpeed() {
        return currentSpeed;
    }

    public void setCurrentSpeed(long currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getLastClearSpeedTime() {
        return lastClearSpeedTime;
    }

    public void setLastClearSpeedTime(long lastClearSpeedTime) {
        this.lastClearSpeedTime = lastClearSpeedTime;
    }

    public long getLastDurationDownloadSize() {
        return lastDurationDownloadSize;
    }

    public void setLastDurationDownloadSize(long lastDurationDownloadSize) {
        this.lastDurationDownloadSize = lastDurationDownloadSize;
    }
}
