/*
 * Sorts the given download records in place, in ascending order of the long values
 * DateUtils.getDateEN produces from each record's update-time string. Any exception during sorting
 * is printed, and the same list object is returned either way.
 */
package com.vallanex.download;

import com.github.library.tool.DateUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {


    public static List<DownloadInfo> sortingData(List<DownloadInfo> addTaskInfos) {
        try {
            Collections.sort(addTaskInfos, new Comparator<DownloadInfo>() {
                @Override
                public int compare(DownloadInfo downloadInfo, DownloadInfo t1) {
                    long  dateEN = DateUtils.getDateEN(downloadInfo.getUpdateTime());
                    long  dateEN2 = DateUtils.getDateEN(t1.getUpdateTime());
                    return Long.compare(dateEN, dateEN2);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addTaskInfos;
    }
}
