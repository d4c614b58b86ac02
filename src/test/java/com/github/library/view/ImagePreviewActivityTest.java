/*
 * Drives the full-screen image preview through the screens that open it: a download grid, a
 * ranking list and the saved-download list, each built with Robolectric from the intent the screen
 * before it started. The tests cover the page indicator, browsing history, starring with server
 * sync, saving behind a storage permission, and handing a local file to an outside viewer.
 */
package com.github.library.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.library.bean.OldDownloadInfo;
import com.github.library.db.DBOldDownloadHelper;
import com.github.library.db.DBStarHelper;
import com.github.library.db.DbHistoryHelper;
import com.github.library.tool.StorageUtil;
import com.mylhyl.acp.AcpActivity;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.R;
import com.vallanex.findimg.view.act.index.ImgDownloadAct;
import com.vallanex.findimg.view.act.my.ImgListAct;
import com.vallanex.findimg.view.act.ranking.RankDetailAct;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The full-screen preview, opened from the image grids.
 */
public class ImagePreviewActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String img(int n) {
        // Numbered image URL under server's base URL: 52 gives the base URL plus /img/52.png.
        return server.baseUrl() + "/img/" + n + ".png";
    }

    /** Taps the image of the grid's row; returns what that started. */
    private static Intent tap(Activity act, int rvId, int position) {
        RecyclerView rv = act.findViewById(rvId);
        // Idling the main looper lets the RecyclerView lay out its rows first; otherwise
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(
                rvId == R.id.ac_ranking_detail_rv ? R.id.item_rank_img : R.id.item_list_img_tv).performClick();
        // Returns the intent the tap started, or null if the tap started none.
        return shadowOf(act).getNextStartedActivity();
    }

    private ImagePreviewActivity openFromGrid(int... images) {
        ArrayList<String> list = new ArrayList<>();
        for (int n : images) {
            list.add(img(n));
        }
        // A bare Activity launches the grid through ImgDownloadAct.startAct, and the started
        // intent then builds the grid. Tapping position 1 opens the preview at the second image.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImgDownloadAct.startAct(host, list);
        Activity grid = Robolectric.buildActivity(ImgDownloadAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
        return Robolectric.buildActivity(ImagePreviewActivity.class, tap(grid, R.id.ac_img_rv, 1)).setup().get();
    }

    private List<String> history() {
        List<String> urls = new ArrayList<>();
        // Id 0 gives the first history page, newest first.
        DbHistoryHelper.getInstance().getDataById(0).forEach(h -> urls.add(h.getImgUrl()));
        return urls;
    }

    private boolean serverStars(String user, String url) {
        try {
            // Posts user_id as a form to the star list endpoint and checks whether the reply body
            // contains the URL. Any failure is rethrown as a RuntimeException, so the method can
            // be called from a lambda.
            return new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/fd/star/getData")
                    .post(new FormBody.Builder().add("user_id", user).build()).build()).execute().body().string().contains(url);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void opensAtTheTappedImageAndRecordsEachImageShown() {
        ImagePreviewActivity preview = openFromGrid(51, 52, 53);
        TextView indicator = preview.findViewById(R.id.preview_indicator_tv);
        // Opening at index 1 of three shows 2/3, and only that image is in history, so an image is
        // recorded only when it is shown.
        assertEquals("2/3", indicator.getText().toString());
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.preview_vp)).getCurrentItem());
        assertEquals(Arrays.asList(img(52)), history());

        ((ViewPager) preview.findViewById(R.id.preview_vp)).setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());
        // Moving to index 2 shows 3/3 and puts image 53 ahead of 52.
        assertEquals(Arrays.asList(img(53), img(52)), history());
    }

    @Test
    public void theStarTogglesAndIsSyncedWhenLoggedIn() {
        // Logs in as u7 so that stars are sent to the server.
        StorageUtil.saveLogin(app, "u7", "", "u7");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RankDetailAct.startAct(host, "壁纸榜");
        RankDetailAct ranking = Robolectric.buildActivity(RankDetailAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rv = ranking.findViewById(R.id.ac_ranking_detail_rv);
        // The ranking loads over the network, so the test waits for at least two rows before
        // tapping the second.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, tap(ranking, R.id.ac_ranking_detail_rv, 1)).setup().get();
        String url = history().get(0);
        assertEquals("2/" + rv.getAdapter().getItemCount(), ((TextView) preview.findViewById(R.id.preview_indicator_tv)).getText().toString());

        preview.findViewById(R.id.preview_star_iv).performClick();
        // The first tap stars the image locally and shows the starred toast.
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(DBStarHelper.getInstance().isStar(url));
        // The star counts as synced once the server lists it for u7 and no local star is left
        // unsent.
        waitFor(() -> serverStars("u7", url) && DBStarHelper.getInstance().getAllNotSync().isEmpty());

        preview.findViewById(R.id.preview_star_iv).performClick();
        // A second tap removes the star locally and then on the server.
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(DBStarHelper.getInstance().isStar(url));
        waitFor(() -> !serverStars("u7", url));
    }

    @Test
    public void theDownloadButtonSavesTheImageOnceAllowed() {
        ImagePreviewActivity preview = openFromGrid(61, 62);
        preview.findViewById(R.id.preview_down_iv).performClick();
        // Without storage permission the download tap starts AcpActivity, and answering denied
        // shows the denial toast.
        AcpActivity ask = Robolectric.buildActivity(AcpActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        ask.onRequestPermissionsResult(AcpActivity.REQUEST_CODE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限拒绝", ShadowToast.getTextOfLatestToast());

        // With the permission granted, the second tap saves straight away, and the toast ends with
        // the saved path.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        preview.findViewById(R.id.preview_down_iv).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("已保存到"));
        // substring(4) drops the four-character saved prefix, leaving the path.
        String path = ShadowToast.getTextOfLatestToast().substring(4);
        assertTrue(path.startsWith(SPUtils.getSavePath()) && new File(path).length() > 0);
        // The saved file is also recorded in the old-download table, looked up by its path.
        assertTrue(DBOldDownloadHelper.getInstance().isStar(path));
    }

    @Test
    public void aLocalDownloadOpensInAnOutsideViewer() throws Exception {
        File file = new File(SPUtils.getSavePath(), "saved.jpg");
        // A three-byte file in the save folder plus its row make one stored download for the list
        // to show.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        OldDownloadInfo saved = new OldDownloadInfo();
        saved.setImgPath(file.getPath());
        DBOldDownloadHelper.getInstance().addStar(saved);
        Intent list = new Intent(app, ImgListAct.class).putExtra("mType", "3").putExtra("mTitle", "下载");
        ImgListAct act = Robolectric.buildActivity(ImgListAct.class, list).setup().get();

        Intent view = tap(act, R.id.fg_search_result_rv, 0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent's URI must be readable through the content resolver and give back the
        // same bytes.
        try (InputStream shared = app.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(new byte[]{1, 2, 3}, shared.readAllBytes());
        }
        assertEquals("image/jpeg", view.getType());
        // The tap started no activity besides the outside viewer.
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
