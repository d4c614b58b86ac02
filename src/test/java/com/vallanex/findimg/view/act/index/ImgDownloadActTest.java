/*
 * Drives the batch-download activity for a list of image URLs. Images are served from the test
 * server under /img/. A click on the download button passes a gate: without VIP or the
 * free_channel_version flag it opens login, or pay once logged in. With either, it asks for
 * storage permission, queues the ticked images as one DBDownloadHelper task and finishes. The
 * title's right text toggles select all and select none. The tests check the files saved, the
 * stored task URL and the cases that leave the screen open.
 */
package com.vallanex.findimg.view.act.index;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.github.library.tool.StorageUtil;
import com.mylhyl.acp.AcpActivity;
import com.vallanex.download.DBDownloadHelper;
import com.vallanex.download.DownloadInfo;
import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.R;
import com.vallanex.findimg.view.act.my.LoginAct;
import com.vallanex.findimg.view.act.ranking.PayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The batch download of picked images, behind the VIP gate.
 */
public class ImgDownloadActTest extends AppTest {
    /**
     * The application is kept because the login and pay screens are started from its context, and
     * permissions are granted on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open, so every helper below needs open to have run first.
     */
    private ImgDownloadAct act;

    /**
     * n only makes the URL unique. The saved file names do not use it.
     */
    private String img(int n) {
        return server.baseUrl() + "/img/" + n + ".png";
    }

    private void open(int... images) {
        ArrayList<String> list = new ArrayList<>();
        for (int n : images) {
            list.add(img(n));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImgDownloadAct.startAct(host, list);
        // The activity is built from the intent that startAct gave the host, so it gets the image
        // list as the app would pass it.
        act = Robolectric.buildActivity(ImgDownloadAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private CheckBox box(int position) {
        RecyclerView rv = act.findViewById(R.id.ac_img_rv);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the adapter bind. The holder at the position is null if that row was
        // not laid out.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_img_cb);
    }

    private void download() {
        act.findViewById(R.id.ac_img_btn).performClick();
    }

    @Test
    public void aVipDownloadsEverySelectedImageIntoTheSaveFolder() {
        // A year membership with an expiry far ahead passes the VIP gate.
        SPUtils.getInstance().put("vip_info", "年会员%%%2030-01-01 00:00:00");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(21, 22, 23);
        TextView all = act.findViewById(R.id.title_right_iv);
        all.performClick();
        // After select all, the toggle's label switches to its invert-selection text.
        assertEquals("反选", all.getText().toString());
        download();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // Starting a download closes the screen at once, and the work goes on without it.
        assertTrue(act.isFinishing());

        // All the selected images end up in a single completed task, not one task per image.
        waitFor(() -> DBDownloadHelper.getInstance().getCompleteData().size() == 1);
        DownloadInfo task = DBDownloadHelper.getInstance().getCompleteData().get(0);
        String[] files = new File(task.getFileSavePath()).list();
        Arrays.sort(files);
        // Files are named by their position in the selection, 0 to 2, and not by their source
        // name, 21 to 23.
        assertArrayEquals(new String[]{"0.png", "1.png", "2.png"}, files);
        assertTrue(task.getFileSavePath().startsWith(com.vallanex.download.SPUtils.getSavePath()));
    }

    @Test
    public void onlyTheTickedImagesAreDownloadedAndNoneGivesAToast() {
        // The free-channel flag passes the gate without VIP or login.
        SPUtils.getInstance().put("free_channel_version", true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(31, 32, 33);
        TextView all = act.findViewById(R.id.title_right_iv);
        all.performClick();
        assertTrue(box(0).isChecked() && box(2).isChecked());
        // A second click clears every box and puts the select-all label back.
        all.performClick();
        assertEquals("全选", all.getText().toString());
        assertFalse(box(0).isChecked() || box(1).isChecked() || box(2).isChecked());
        download();
        // With nothing ticked, the button only shows a toast and the screen stays open.
        assertEquals("暂未选中图片", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());

        box(1).performClick();
        download();
        waitFor(() -> DBDownloadHelper.getInstance().getCompleteData().size() == 1);
        // The stored URL is the ticked image followed by the %%% separator. The task keeps its
        // images as one joined string.
        assertEquals(img(32) + "%%%", DBDownloadHelper.getInstance().getCompleteData().get(0).getUrl());
    }

    @Test
    public void withoutVipTheGateOpensLoginOrPayAndADeniedPermissionStays() {
        open(41);
        box(0).performClick();
        download();
        // With no login, the first press opens the login screen from the application context.
        assertEquals(LoginAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        StorageUtil.saveLogin(app, "u5", "", "u5");
        download();
        // Logged in but without VIP, the press opens the pay screen instead, and the picker stays
        // open.
        assertEquals(PayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(act.isFinishing());

        SPUtils.getInstance().put("free_channel_version", true);
        // The free-channel flag skips both screens, so the press now reaches the permission
        // request.
        download();
        // The permission request runs in AcpActivity, so it is built from the intent the picker
        // started, to deliver the result.
        AcpActivity ask = Robolectric.buildActivity(AcpActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        ask.onRequestPermissionsResult(AcpActivity.REQUEST_CODE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限拒绝", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        // A denied permission queues nothing, either in progress or completed.
        assertTrue(DBDownloadHelper.getInstance().getDownloadData().isEmpty() && DBDownloadHelper.getInstance().getCompleteData().isEmpty());
    }
}
