/*
 * Walks the save folder recursively and gathers the path of every plain file beneath it, then
 * hands the whole list to the media scanner in a single call.
 */
package com.vallanex.download;

import android.media.MediaScannerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class M3U8Util {

    /**
     * Makes the files under the save folder known to the media store.
     */
    public static void refMedia() {
        List<String> paths = new ArrayList<>();
        collect(new File(SPUtils.getSavePath()), paths);
        MediaScannerConnection.scanFile(DownloadInit.globalContext, paths.toArray(new String[0]), null, null);
    }

    private static void collect(File file, List<String> paths) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file and for a missing or unreadable folder; only a
        // plain file is kept, so a missing save folder yields an empty scan.
        if (children == null) {
            if (file.isFile()) paths.add(file.getPath());
            return;
        }
        for (File child : children) {
            collect(child, paths);
        }
    }
}
