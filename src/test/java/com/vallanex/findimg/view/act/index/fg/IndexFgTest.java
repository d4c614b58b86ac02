/*
 * Checks MainAct's home fragment: the site types shown as pager titles and pages, opening a site
 * in BrowAct, the search entry, the logo row chosen from the mn_state setting, and restoring after
 * recreate. openHome waits until the title indicator becomes visible, which marks that the site
 * list has arrived and the pages exist. Sites come from the server, so counts such as six sites in
 * all and two on the third page depend on its data.
 */
package com.vallanex.findimg.view.act.index.fg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallanex.download.SPUtils;
import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.R;
import com.vallanex.findimg.view.act.MainAct;
import com.vallanex.findimg.view.act.index.SearchAct;
import com.vallanex.findimg.view.act.ranking.fg.BrowAct;
import com.vallanex.findimg.view.act.ranking.fg.RecommendDataFg;
import com.vallanex.findimg.view.adapter.ViewpageAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The home tab.
 */
public class IndexFgTest extends AppTest {

    /**
     * The indicator stays hidden until the data arrives. Waiting on it keeps the tests from
     * reading pages before they are built.
     */
    private static View openHome(MainAct main) {
        View home = main.getmIndexFg().getView();
        waitFor(() -> home.findViewById(R.id.fg_recommend_mi).getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void sitesAreGroupedByTypeAndOpenTheirPages() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        View home = openHome(main);
        CommonNavigator titles = (CommonNavigator) ((MagicIndicator) home.findViewById(R.id.fg_recommend_mi)).getNavigator();
        List<String> names = new ArrayList<>();
        // Titles are read in order: the all page first, then one per type.
        for (int i = 0; i < titles.getAdapter().getCount(); i++) {
            names.add(((TextView) titles.getPagerTitleView(i)).getText().toString());
        }
        assertEquals(Arrays.asList("全部", "图库", "壁纸", "头像"), names);
        ViewPager pager = home.findViewById(R.id.fg_recommend_vp);
        ViewpageAdapter pages = (ViewpageAdapter) pager.getAdapter();
        // Page 0 lists every site. The adapter's count is used because not every row need be laid
        // out.
        assertEquals(6, ((RecyclerView) pages.getItem(0).getView().findViewById(R.id.fg_recommend_rv)).getAdapter().getItemCount());

        ((View) titles.getPagerTitleView(2)).performClick();
        // Clicking title 2 selects the third page. Its second site opens BrowAct with that site's
        // page as open_url.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        RecyclerView sites = pages.getItem(2).getView().findViewById(R.id.fg_recommend_rv);
        assertEquals(2, sites.getChildCount());
        View second = sites.getChildAt(1);
        assertEquals("动漫壁纸", ((TextView) second.findViewById(R.id.item_recommend_name_tv)).getText().toString());
        second.performClick();
        Intent brow = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowAct.class.getName(), brow.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/site/4.html", brow.getStringExtra("open_url"));

        // The search bar starts SearchAct. With no mn_state match, the website row shows and the
        // logo row stays hidden.
        home.findViewById(R.id.ac_main_search_lin).performClick();
        assertEquals(SearchAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fg_index_website_lin).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fg_index_logo_lin).getVisibility());
    }

    @Test
    public void aRecreatedMainScreenTakesUpItsTabsAndTheHomePagesKeepTheirTypes() {
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        openHome(controller.get());
        // After recreate, the activity's manager must hold exactly one IndexFg and no
        // RecommendDataFg, since the pages belong in IndexFg's child manager.
        controller.recreate();
        MainAct main = controller.get();
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        assertEquals(1, tabs.stream().filter(f -> f instanceof IndexFg).count());
        assertTrue(tabs.stream().noneMatch(f -> f instanceof RecommendDataFg));

        // Each restored page must get its type back, with none left null.
        openHome(main);
        List<String> types = new ArrayList<>();
        for (Fragment page : main.getmIndexFg().getChildFragmentManager().getFragments()) {
            types.add(((RecommendDataFg) page).getmType());
        }
        assertTrue(types.containsAll(Arrays.asList("全部", "图库")));
        assertFalse(types.toString(), types.contains(null));
    }

    @Test
    public void theLogoRowShowsWhenThisChannelAndVersionAreListed() {
        // mn_state holds comma-separated channel%%%version pairs. Listing the current channel and
        // version name as the second pair, after one that does not match, makes the home show the
        // logo row instead of the website row.
        SPUtils.putData("mn_state", "huawei%%%1.2," + SPUtils.getChannel() + "%%%" + SPUtils.getAppVersionName());
        View home = Robolectric.buildActivity(MainAct.class).setup().get().getmIndexFg().getView();
        assertEquals(View.GONE, home.findViewById(R.id.fg_index_website_lin).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fg_index_logo_lin).getVisibility());
    }
}
