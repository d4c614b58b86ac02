/*
 * Drives ImgListAct under Robolectric for its three list types. Each test first seeds the history,
 * star or old-download table, so the shared list fragment has rows to show. The open helper builds
 * the activity with the mType and mTitle extras, drains the main looper and checks the title bar.
 * The list helper then fetches the SearchResultFg in ac_fg_list_fl, and the tests assert on its
 * adapter count. Images come from the test server's /img/ paths, and download rows point at files
 * written under the download save path.
 */
package com.vallanex.findimg.view.act.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.library.ImagePreview;
import com.github.library.bean.HistoryInfo;
import com.github.library.bean.OldDownloadInfo;
import com.github.library.bean.StarInfo;
import com.github.library.db.DBOldDownloadHelper;
import com.github.library.db.DBStarHelper;
import com.github.library.db.DbHistoryHelper;
import com.github.library.view.ImagePreviewActivity;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.ApplicationData;
import com.vallanex.findimg.R;
import com.vallanex.findimg.view.act.index.fg.SearchResultFg;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The history, star and download lists, opened with the extras MyFg gives them.
 */
public class ImgListActTest extends AppTest {

    /**
     * Idling the main looper after setup lets work posted during creation run before the title and
     * list are read; without it the adapter may still be empty.
     */
    private static ImgListAct open(String type, String title) {
        Intent intent = new Intent(ApplicationData.globalContext, ImgListAct.class).putExtra("mType", type).putExtra("mTitle", title);
        ImgListAct act = Robolectric.buildActivity(ImgListAct.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, ((TextView) act.findViewById(R.id.title_tv)).getText().toString());
        return act;
    }

    /**
     * Casts whatever fragment sits in ac_fg_list_fl, so a ClassCastException here means the
     * container no longer hosts a SearchResultFg.
     */
    private static SearchResultFg list(ImgListAct act) {
        return (SearchResultFg) act.getSupportFragmentManager().findFragmentById(R.id.ac_fg_list_fl);
    }

    /**
     * The URL ends in the given number, so the insertion order can be read back: image 12 is the
     * twelfth row added.
     */
    private static void view(int image) {
        HistoryInfo info = new HistoryInfo();
        info.setImgUrl(server.baseUrl() + "/img/" + image + ".png");
        DbHistoryHelper.getInstance().addHistory(info);
    }

    @Test
    public void historyListsNewestFirstAndLoadsWhatCameAfter() {
        // Twelve rows before opening, then a thirteenth afterwards, so both the first load and the
        // load-more path run; the count check below shows all 12 arrive in the first load.
        for (int i = 1; i <= 12; i++) {
            view(i);
        }
        ImgListAct act = open("1", "浏览历史");
        SearchResultFg list = list(act);
        assertEquals(12, list.mDataAdapter.getItemCount());
        LRecyclerView rv = act.findViewById(R.id.fg_search_result_rv);
        // The first visible row is the newest entry, so tapping it hands /img/12.png to
        // ImagePreview as element 0.
        rv.getChildAt(0).findViewById(R.id.item_list_img_tv).performClick();
        assertEquals(ImagePreviewActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals(server.baseUrl() + "/img/12.png", ImagePreview.getInstance().getImageInfoList().get(0).getOriginUrl());

        // Row 13 is inserted after the list has loaded; scrolling to the bottom triggers
        // load-more, which picks it up and raises the count from 12 to 13.
        view(13);
        rv.scrollBy(0, 100000);
        assertEquals(13, list.mDataAdapter.getItemCount());
        // Scrolling up a little and down again fires load-more a second time; with nothing newer
        // the list must switch to no-more and the count must stay at 13.
        rv.scrollBy(0, -10);
        rv.scrollBy(0, 100000);
        assertTrue(rv.isNoMore());
        assertEquals(13, list.mDataAdapter.getItemCount());
    }

    /** The start command's graphics mode, in which reading an image file's size needs java.io opened to the host. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void starsAndDownloadsListTheirRowsAndDropFilesGoneFromDisk() throws Exception {
        // With the star table still empty, the list shows the empty-state text instead of rows.
        assertEquals("暂无数据", ((TextView) open("2", "我的收藏").findViewById(R.id.fg_search_null_tv)).getText().toString());
        for (int i = 1; i <= 2; i++) {
            StarInfo star = new StarInfo();
            star.setImgUrl(server.baseUrl() + "/img/" + i + ".png");
            DBStarHelper.getInstance().addStar(star);
        }
        assertEquals(2, list(open("2", "我的收藏")).mDataAdapter.getItemCount());

        // Two real files are copied from /img/3.png, and a third path, gone.png, is never written.
        File kept = new File(SPUtils.getSavePath(), "kept.png");
        kept.getParentFile().mkdirs();
        File other = new File(kept.getParent(), "other.png");
        for (File file : new File[]{kept, other}) {
            try (Response image = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/img/3.png").build()).execute()) {
                Files.write(file.toPath(), image.body().bytes());
            }
        }
        // Three download rows are added in the order kept, gone, other, so exactly one of them has
        // no file on disk.
        for (String path : new String[]{kept.getPath(), new File(kept.getParent(), "gone.png").getPath(), other.getPath()}) {
            OldDownloadInfo download = new OldDownloadInfo();
            download.setImgPath(path);
            DBOldDownloadHelper.getInstance().addStar(download);
        }
        ImgListAct act = open("3", "本地下载");
        // Opening the download list drops the gone.png row from both the adapter and the table,
        // leaving 2 of the 3.
        assertEquals(2, list(act).mDataAdapter.getItemCount());
        assertEquals(2, DBOldDownloadHelper.getInstance().getAll().size());
        ((LRecyclerView) act.findViewById(R.id.fg_search_result_rv)).getChildAt(0).findViewById(R.id.item_list_img_tv).performClick();
        // Tapping a local file opens an outside ACTION_VIEW with a content URI, not a file path;
        // reading that URI through the resolver must give kept.png's bytes, so the first row is
        // kept.png.
        Intent outside = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("content", outside.getData().getScheme());
        try (InputStream shared = ApplicationData.globalContext.getContentResolver().openInputStream(outside.getData())) {
            assertArrayEquals(Files.readAllBytes(kept.toPath()), shared.readAllBytes());
        }
        // The MIME type sent is image/jpeg even though the file name ends in .png.
        assertEquals("image/jpeg", outside.getType());
    }
}
