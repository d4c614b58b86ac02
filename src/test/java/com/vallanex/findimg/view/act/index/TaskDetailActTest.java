/*
 * Downloads a two-image task through DownloadInit's manager, opens TaskDetailAct for it through
 * startAct, and checks the screen's fields, its file list and its copy, share and delete buttons.
 * The task's URLs point at the server, so its folder ends up with one file per URL. events records
 * EventBus messages only while the test is registered, to count what delete posts. The h800dp
 * qualifier gives a tall screen, so the list has room to lay out both rows that getChildCount
 * reads.
 */
package com.vallanex.findimg.view.act.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.download.DBDownloadHelper;
import com.vallanex.download.DownloadInfo;
import com.vallanex.download.DownloadInit;
import com.vallanex.download.EventBusMessage;
import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The detail of a downloaded image task.
 */
@Config(qualifiers = "h800dp")
public class TaskDetailActTest extends AppTest {
    /**
     * Holds each received message's what value in arrival order. It is filled only between
     * register and unregister in the delete test.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * With EventBus's default posting mode this runs on the posting thread, so events is filled
     * before performClick returns.
     */
    @Subscribe
    public void on(EventBusMessage message) {
        events.add(message.getWhat());
    }

    private String img(int n) {
        return server.baseUrl() + "/img/" + n + ".png";
    }

    /**
     * Waits until exactly one completed record exists. startAct on a plain host only records the
     * intent, which is then built into the screen. The final idle lets posted work, such as
     * loading the file list, run before the asserts.
     */
    private TaskDetailAct openDownloadedTask() {
        DownloadInit.downloadManager.addImgTask(Arrays.asList(img(71), img(72)));
        waitFor(() -> DBDownloadHelper.getInstance().getCompleteData().size() == 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TaskDetailAct.startAct(host, DBDownloadHelper.getInstance().getCompleteData().get(0).getTaskId());
        TaskDetailAct act = Robolectric.buildActivity(TaskDetailAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTaskAndTheFilesOfItsFolder() {
        TaskDetailAct act = openDownloadedTask();
        DownloadInfo task = DBDownloadHelper.getInstance().getCompleteData().get(0);
        assertEquals("0B", text(act, R.id.ac_download_detail_size_tv));
        assertEquals("类型：图片", text(act, R.id.ac_download_detail_type_tv));
        // The path text ends with the task's folder. The empty hint is gone because that folder
        // holds files.
        assertTrue(text(act, R.id.ac_detail_save_path).endsWith(task.getFileSavePath()));
        assertEquals(View.GONE, act.findViewById(R.id.ac_detail_null_lin).getVisibility());

        RecyclerView rv = act.findViewById(R.id.ac_download_detail_rv);
        List<String> names = new ArrayList<>();
        // Names are read from the laid-out rows and sorted before comparing. The files are named
        // by position, 0.png and 1.png, not after their URLs.
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.item_dl_detail_name_tv)).getText().toString());
        }
        names.sort(null);
        assertEquals(Arrays.asList("0.png", "1.png"), names);
        // Each row's info reads as the extension, two spaces and a size with an optional K, for
        // example png  1.5KB.
        assertTrue(((TextView) rv.getChildAt(0).findViewById(R.id.item_dl_detail_info_tv)).getText().toString().matches("png  [0-9.]+K?B"));
    }

    @Test
    public void copySharesAndDeleteAfterConfirm() {
        TaskDetailAct act = openDownloadedTask();
        DownloadInfo task = DBDownloadHelper.getInstance().getCompleteData().get(0);
        act.findViewById(R.id.ac_download_detail_copy_btn).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts each task URL on the clipboard followed by a newline, in task order. Share
        // sends the same text as ACTION_SEND wrapped in a chooser.
        assertEquals(img(71) + "\n" + img(72) + "\n", cm.getPrimaryClip().getItemAt(0).getText().toString());

        act.findViewById(R.id.ac_download_detail_share_btn).performClick();
        Intent chooser = shadowOf(act).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(img(71) + "\n" + img(72) + "\n", send.getStringExtra(Intent.EXTRA_TEXT));

        EventBus.getDefault().register(this);
        act.findViewById(R.id.ac_download_detail_delete_btn).performClick();
        // Cancelling leaves the folder in place and posts nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(new File(task.getFileSavePath()).isDirectory() && events.isEmpty());
        act.findViewById(R.id.ac_download_detail_delete_btn).performClick();
        // Confirming removes the database record and the folder, posts exactly one message with
        // what 1101, and finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EventBus.getDefault().unregister(this);
        assertNull(DBDownloadHelper.getInstance().getDataById(task.getTaskId()));
        assertFalse(new File(task.getFileSavePath()).exists());
        assertEquals(Arrays.asList(1101), events);
        assertTrue(act.isFinishing());
    }
}
