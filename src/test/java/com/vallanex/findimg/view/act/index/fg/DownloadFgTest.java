/*
 * Opens MainAct's downloads tab and drives its two lists with tasks written straight into
 * DBDownloadHelper or added through DownloadInit's manager. The unfinished ListView only reflects
 * the database after a one-second tick, so each change is followed by refresh, which advances the
 * main looper by that second. A task appears in the finished RecyclerView once it completes. Image
 * tasks keep their URLs in one string with %%% after each, and download into a folder with one
 * file per URL, which the tests count.
 */
package com.vallanex.findimg.view.act.index.fg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallanex.download.DBDownloadHelper;
import com.vallanex.download.DownloadInfo;
import com.vallanex.download.DownloadInit;
import com.vallanex.download.UUIDUtil;
import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.ApplicationData;
import com.vallanex.findimg.R;
import com.vallanex.findimg.view.act.MainAct;
import com.vallanex.findimg.view.act.index.TaskDetailAct;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The downloads tab, its unfinished list (DownloadingFG) and its finished list (CompleteFg).
 */
public class DownloadFgTest extends AppTest {

    /**
     * Server URL of image n, for example /img/7.png.
     */
    private String image(int n) {
        return server.baseUrl() + "/img/" + n + ".png";
    }

    /** An image task of the stand-in's images, paused, as an earlier run left it in cdDB. */
    private DownloadInfo pausedTask(int... images) {
        StringBuilder urls = new StringBuilder();
        for (int n : images) {
            urls.append(image(n)).append("%%%");
        }
        DownloadInfo task = new DownloadInfo(UUIDUtil.genUUID(), "", "img", "img", urls.toString(), "", "", 0L);
        task.setStatus("pause");
        DBDownloadHelper.getInstance().addOrUpdate(task);
        return task;
    }

    /**
     * The radio button selects the downloads tab. refresh then lets the first one-second read fill
     * the unfinished list.
     */
    private static MainAct openDownloads() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.new_main_fg1_rb).performClick();
        refresh();
        return main;
    }

    /** The unfinished list reads cdDB again each second. */
    private static void refresh() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) ApplicationData.globalContext.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void aResumedImageTaskMovesToTheFinishedList() {
        DownloadInfo task = pausedTask(1, 2);
        MainAct main = openDownloads();
        ListView unfinished = main.findViewById(R.id.listView);
        RecyclerView finished = main.findViewById(R.id.fg_complete_rv);
        // One paused task gives one row. With no finished task, the finished list stays hidden.
        assertEquals(1, unfinished.getCount());
        assertEquals(View.GONE, finished.getVisibility());
        View row = unfinished.getChildAt(0);
        assertEquals("已暂停", text(row, R.id.downloadingItemDownloadInfo));
        assertEquals("继续", text(row, R.id.item_pause_btn));

        // The button on a paused row resumes the task, which downloads both images and moves to
        // the finished list.
        row.findViewById(R.id.item_pause_btn).performClick();
        waitFor(() -> finished.getVisibility() == View.VISIBLE);
        // Clicking the second title moves the pager to page 1, and that title ends at full scale.
        CommonNavigator titles = (CommonNavigator) ((MagicIndicator) main.findViewById(R.id.magic_indicator6)).getNavigator();
        ((View) titles.getPagerTitleView(1)).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.fg_download_vp)).getCurrentItem());
        assertEquals(1f, ((View) titles.getPagerTitleView(1)).getScaleX(), 0);
        assertEquals(1, finished.getAdapter().getItemCount());
        // After the next tick the unfinished list is empty, so it hides and its hint row shows.
        // The folder holds the two downloaded files.
        refresh();
        assertEquals(View.GONE, unfinished.getVisibility());
        assertEquals(View.VISIBLE, ((View) unfinished.getParent()).findViewById(R.id.fg_download_hint_lin).getVisibility());
        assertEquals(2, new File(task.getFileSavePath()).list().length);
    }

    @Test
    public void aFinishedRowShowsItsTaskWhenAnotherRowIsMadeBeforeItIsFilled() {
        for (String title : new String[]{"甲", "乙"}) {
            DownloadInfo task = new DownloadInfo(UUIDUtil.genUUID(), "", "img", "img", image(1), "", title, 0L);
            task.setStatus("complete");
            DBDownloadHelper.getInstance().addOrUpdate(task);
        }
        RecyclerView finished = openDownloads().findViewById(R.id.fg_complete_rv);
        RecyclerView.Adapter adapter = finished.getAdapter();
        // Two holders are created before the first is bound to position 1. The bound row must show
        // the title of completed record 1, whichever holder was created after it.
        RecyclerView.ViewHolder row = adapter.createViewHolder(finished, 0);
        adapter.createViewHolder(finished, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals(DBDownloadHelper.getInstance().getCompleteData().get(1).getSourcePageTitle(), text(row.itemView, R.id.downloadingItemTitle));
    }

    @Test
    public void pausingAWaitingTaskIsSavedAndShown() {
        DownloadInit.appConfig.maxConcurrentTask = 0; // no free slot: a new task waits
        MainAct main = openDownloads();
        ListView unfinished = main.findViewById(R.id.listView);
        // With no tasks at all, the unfinished list is hidden.
        assertEquals(View.GONE, unfinished.getVisibility());

        DownloadInit.downloadManager.addImgTask(Arrays.asList(image(5)));
        refresh();
        View row = unfinished.getChildAt(0);
        // The new task shows as waiting with a pause button. Clicking it saves pause to the
        // database at once, but the row text changes only after the next tick.
        assertEquals("等待中", text(row, R.id.downloadingItemDownloadInfo));
        assertEquals("暂停", text(row, R.id.item_pause_btn));
        row.findViewById(R.id.item_pause_btn).performClick();
        assertEquals("pause", DBDownloadHelper.getInstance().getDownloadData().get(0).getStatus());
        refresh();
        assertEquals("已暂停", text(unfinished.getChildAt(0), R.id.downloadingItemDownloadInfo));
    }

    @Test
    public void rowsCopyTheirUrlOpenTheirDetailAndDownloadAgain() {
        DownloadInfo task = pausedTask(7);
        MainAct main = openDownloads();
        View row = ((ListView) main.findViewById(R.id.listView)).getChildAt(0);
        row.findViewById(R.id.item_download_copy_lin).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Copy puts the task's raw URL string on the clipboard, trailing %%% included.
        assertEquals(task.getUrl(), clipboard());
        // Tapping a row starts TaskDetailAct with the task id in the taskId extra.
        row.findViewById(R.id.item_downloading_rl).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals(task.getTaskId(), detail.getStringExtra("taskId"));

        // Download again toasts and hides itself. The task then completes into the finished list
        // with its single file.
        View again = row.findViewById(R.id.item_download_redownload_lin);
        again.performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, again.getVisibility());
        RecyclerView finished = main.findViewById(R.id.fg_complete_rv);
        waitFor(() -> finished.getVisibility() == View.VISIBLE && finished.getChildCount() == 1);
        assertEquals(1, new File(task.getFileSavePath()).list().length);

        ClipboardManager cm = (ClipboardManager) ApplicationData.globalContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clearing the clipboard first proves that the finished row's copy works, not the earlier
        // copy from the unfinished row.
        cm.setText("");
        View done = finished.getChildAt(0);
        done.findViewById(R.id.item_download_copy_lin).performClick();
        assertEquals(task.getUrl(), clipboard());
        done.findViewById(R.id.item_downloading_rl).performClick();
        assertEquals(task.getTaskId(), shadowOf(main).getNextStartedActivity().getStringExtra("taskId"));
    }
}
