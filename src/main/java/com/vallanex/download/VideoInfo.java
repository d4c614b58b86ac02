/*
 * Holds a found video's URL, file name, format, source page and size, exposed through getters
 * only; no constructor or setter in this class assigns them.
 */
package com.vallanex.download;

/**
 * A video found on a page, as DownloadManager.addTask(VideoInfo) takes it.
 */
public class VideoInfo {
    private String url;
    private String fileName;
    private VideoFormat videoFormat;
    private String sourcePageUrl;
    private String sourcePageTitle;
    /**
     * Stays 0 unless filled from outside this class.
     */
    private long size;

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public VideoFormat getVideoFormat() {
        return videoFormat;
    }

    public String getSourcePageUrl() {
        return sourcePageUrl;
    }

    public String getSourcePageTitle() {
        return sourcePageTitle;
    }

    public long getSize() {
        return size;
    }

    /**
     * Wraps just a format name, read through getName.
     */
    public static class VideoFormat {
        private String name;

        public String getName() {
            return name;
        }
    }
}
