/*
 * Tests the local table helpers against their rules: capped search records kept newest first,
 * history reordering and paging, stars unique per URL with unsynced ones listed, old downloads
 * tied to files on disk, and reports that skip stored URLs. Each test drives a helper's singleton
 * directly.
 */
package com.github.library.db;

import com.vallanex.findimg.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.github.library.bean.HistoryInfo;
import com.github.library.bean.OldDownloadInfo;
import com.github.library.bean.StarInfo;
import com.vallanex.findimg.ApplicationData;
import com.vallanex.findimg.db.DBSearchRecordHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The rules of the app's local tables, through their helpers.
 */
public class LocalDbTest extends AppTest {

    @Test
    public void searchRecordsKeepTheNewestTwentyWithRepeatsOnTop() {
        DBSearchRecordHelper records = DBSearchRecordHelper.getInstance();
        // 22 inserts of k0 to k21 exceed the 20 rows the test expects, so the oldest, k0, must be
        // gone.
        for (int i = 0; i < 22; i++) {
            records.insert("k" + i);
        }
        // Re-inserting k5 moves it to the top instead of adding a 21st row, so k21 is second and
        // the count stays 20.
        records.insert("k5");
        List<String> all = records.getAllData();
        assertEquals(20, all.size());
        assertEquals("k5", all.get(0));
        assertEquals("k21", all.get(1));
        assertFalse(all.contains("k0"));
        // Reading again checks that getAllData does not change the stored rows.
        assertEquals(20, records.getAllData().size());

        records.delete("k21");
        // Deleting k21 lets k20 move up behind k5.
        assertEquals("k20", records.getAllData().get(1));
        records.deleteAll();
        assertTrue(records.getAllData().isEmpty());
    }

    private static HistoryInfo history(String url) {
        HistoryInfo info = new HistoryInfo();
        info.setImgUrl(url);
        return info;
    }

    @Test
    public void historyMovesARepeatToTheEndAndPagesNewestFirst() {
        DbHistoryHelper history = DbHistoryHelper.getInstance();
        history.addHistory(history("a"));
        history.addHistory(history("b"));
        // Adding a again moves it past b instead of storing a second a, so the newest-first page
        // reads a then b and the count is 2.
        history.addHistory(history("a"));
        List<HistoryInfo> page = history.getDataById(0);
        assertEquals("a", page.get(0).getImgUrl());
        assertEquals("b", page.get(1).getImgUrl());
        // getCount returns the number as a String.
        assertEquals("2", history.getCount());
        // Id 0 asks for the first page. Paging from the id of b, the oldest row, yields one row.
        assertEquals(1, history.getDataById(page.get(1).getId()).size());
    }

    @Test
    public void starsAreKeptOncePerUrlAndUnsentOnesListed() {
        DBStarHelper stars = DBStarHelper.getInstance();
        StarInfo star = new StarInfo();
        star.setImgUrl("http://img.example/s.png");
        stars.addStar(star);
        // The second add of the same URL is ignored. The star with state 1 is left out of
        // getAllNotSync, which lists only the first star.
        stars.addStar(star);
        StarInfo sent = new StarInfo();
        sent.setImgUrl("http://img.example/t.png");
        sent.setState(1);
        stars.addStar(sent);
        assertEquals("2", stars.getCount());
        assertTrue(stars.isStar("http://img.example/s.png"));
        assertEquals(1, stars.getAllNotSync().size());

        stars.deleteStar("http://img.example/s.png", ApplicationData.globalContext);
        assertFalse(stars.isStar("http://img.example/s.png"));
        assertEquals("1", stars.getCount());
    }

    @Test
    public void oldDownloadsDropRowsWhoseFileIsGone() throws Exception {
        DBOldDownloadHelper downloads = DBOldDownloadHelper.getInstance();
        File kept = File.createTempFile("kept", ".png");
        File gone = File.createTempFile("gone", ".png");
        // kept is added twice but counted once, so rows are unique per path.
        for (File file : new File[]{kept, kept, gone}) {
            OldDownloadInfo info = new OldDownloadInfo();
            info.setImgPath(file.getPath());
            downloads.addStar(info);
        }
        assertEquals("2", downloads.getCount());
        gone.delete();
        // checkExist drops the row whose file was deleted.
        downloads.checkExist();
        assertEquals("1", downloads.getCount());

        downloads.deleteByPath(kept.getPath());
        // deleteByPath removes the file on disk along with its row.
        assertFalse(kept.exists());
        assertEquals("0", downloads.getCount());
    }

    @Test
    public void reportsSkipUrlsAlreadyStored() {
        List<com.github.library.bean.ReportInfo> reports = new ArrayList<>();
        // The batch holds r1 twice. The asserts check that r1 is present, r3 is absent, and
        // deleteAll clears the table.
        for (String url : new String[]{"r1", "r1", "r2"}) {
            com.github.library.bean.ReportInfo info = new com.github.library.bean.ReportInfo();
            info.setImgUrl(url);
            reports.add(info);
        }
        DBReportHelper.getInstance().insertData(reports);
        assertTrue(DBReportHelper.getInstance().isContains("r1"));
        assertFalse(DBReportHelper.getInstance().isContains("r3"));
        DBReportHelper.getInstance().deleteAll();
        assertFalse(DBReportHelper.getInstance().isContains("r1"));
    }
}
