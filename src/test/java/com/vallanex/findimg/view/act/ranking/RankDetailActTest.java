/*
 * Starts RankDetailAct through its static startAct from a plain activity and checks the images
 * each ranking name fetches. The open helper asserts that the title equals the type passed in,
 * waits until the grid has an adapter and checks that the loading view is gone. firstImage taps
 * the first cell and reads the URL that ImagePreview received. Storing a value under mn_state in
 * the download SPUtils changes which catalog group 热图榜 draws from.
 */
package com.vallanex.findimg.view.act.ranking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.library.ImagePreview;
import com.github.library.view.ImagePreviewActivity;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A ranking's images, started by its own startAct as nothing in the app opens it.
 */
public class RankDetailActTest extends AppTest {

    private static RecyclerView open(String type) {
        // startAct only needs an activity to start from; the intent it sends is taken from that
        // activity's shadow.
        Activity host = Robolectric.setupActivity(Activity.class);
        RankDetailAct.startAct(host, type);
        RankDetailAct act = Robolectric.buildActivity(RankDetailAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(type, ((TextView) act.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView grid = act.findViewById(R.id.ac_ranking_detail_rv);
        // Waiting for the adapter to be set keeps the grid from being read before the data has
        // arrived.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(View.GONE, act.findViewById(R.id.ac_ranking_ld).getVisibility());
        return grid;
    }

    private static String firstImage(RecyclerView grid) {
        grid.getChildAt(0).findViewById(R.id.item_rank_img).performClick();
        return ImagePreview.getInstance().getImageInfoList().get(0).getOriginUrl();
    }

    @Test
    public void aRankingShowsItsImagesAndATapPreviewsThem() {
        RecyclerView grid = open("表情榜");
        assertEquals(16, grid.getAdapter().getItemCount());
        // Idling lets the grid lay out its children before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(1).findViewById(R.id.item_rank_img).performClick();
        assertEquals(ImagePreviewActivity.class.getName(),
                shadowOf((Activity) grid.getContext()).getNextStartedActivity().getComponent().getClassName());
        // Tapping the second cell passes the whole list of 16 to ImagePreview with index 1.
        assertEquals(1, ImagePreview.getInstance().getIndex());
        assertEquals(16, ImagePreview.getInstance().getImageInfoList().size());
    }

    @Test
    public void eachNameSendsItsTypeId() {
        // The catalog's image numbers: 美女 (type 1) from 351, 风景 (type 4) from 271, 壁纸 (type 3) 18 images.
        assertEquals(server.baseUrl() + "/img/351.png", firstImage(open("热图榜")));
        assertEquals(18, open("壁纸榜").getAdapter().getItemCount());
        // Storing the channel and version name under mn_state moves 热图榜 from the 美女 group to the
        // 风景 group, so its first image changes from 351 to 271.
        SPUtils.putData("mn_state", SPUtils.getChannel() + "%%%" + SPUtils.getAppVersionName());
        assertEquals(server.baseUrl() + "/img/271.png", firstImage(open("热图榜")));
    }
}
