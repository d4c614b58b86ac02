/*
 * Checks the stored-settings rules the screens read through both SPUtils classes, the findimg one
 * in this package and the download one. A value written with one is read back with the other, so
 * the two must agree on keys and formats. The flags covered are the channel-and-version block list
 * in mn_state, the login marker and the save-path root. The last test checks how SortUtils orders
 * download records by their update time.
 */
package com.vallanex.findimg.utils;

import com.vallanex.findimg.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallanex.download.DownloadInfo;
import com.vallanex.download.SortUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * The stored settings that the screens branch on, and the download lists' order.
 */
public class SettingsRulesTest extends AppTest {

    @Test
    public void belleIsHiddenOnlyForAListedChannelAndVersion() {
        // With nothing stored under mn_state, the app starts with the belle content shown.
        assertTrue(SPUtils.isHasBelle());
        // mn_state holds comma-separated entries of channel%%%version. Here no entry matches this
        // build's channel together with its version, so nothing is hidden.
        SPUtils.putData("mn_state", "huawei%%%1.0,official%%%2.0");
        assertTrue(com.vallanex.download.SPUtils.isHasBelle());
        // The only change is the second entry's version. It now matches the running channel and
        // version, so both SPUtils classes report the content as hidden.
        SPUtils.putData("mn_state", "huawei%%%1.0,official%%%1.0");
        assertFalse(SPUtils.isHasBelle());
        assertFalse(com.vallanex.download.SPUtils.isHasBelle());
    }

    @Test
    public void loginNeedsAStoredLoginInfo() {
        // A fresh store has no login_info, so the user counts as logged out.
        assertFalse(SPUtils.isLogin());
        SPUtils.putData("login_info", "user");
        assertTrue(SPUtils.isLogin());
        // This stored marker value means logged out, so isLogin checks the content of login_info
        // and not just that the key exists.
        SPUtils.putData("login_info", "未登录");
        assertFalse(com.vallanex.download.SPUtils.isLogin());
        SPUtils.putData("login_info", "user");
        // quitLogin must clear or reset login_info, since a real user value was stored just before
        // it.
        SPUtils.quitLogin();
        assertFalse(SPUtils.isLogin());
    }

    @Test
    public void aStoredRootOverridesTheSavePath() {
        // Without rootDataPath, the save path falls back to a default ending in FDDownload.
        assertTrue(com.vallanex.download.SPUtils.getSavePath().endsWith("FDDownload"));
        SPUtils.putData("rootDataPath", "/sdcard/mine");
        // Once rootDataPath is set, both getSavePath and getKeySavePath return it unchanged, with
        // no subfolder added.
        assertEquals("/sdcard/mine", com.vallanex.download.SPUtils.getSavePath());
        assertEquals("/sdcard/mine", com.vallanex.download.SPUtils.getKeySavePath());
    }

    @Test
    public void downloadsSortOldestUpdateFirst() {
        DownloadInfo newer = new DownloadInfo("b", "", "img", "img", "u", "", "", 0L);
        // 2,000,000,000,000 ms lies 1,000,000,000,000 ms after the older record's time, so this
        // record is the later of the two. Both times are stored as locale-formatted strings.
        newer.setUpdateTime(new Date(2_000_000_000_000L).toLocaleString());
        DownloadInfo older = new DownloadInfo("a", "", "img", "img", "u", "", "", 0L);
        older.setUpdateTime(new Date(1_000_000_000_000L).toLocaleString());
        DownloadInfo unknown = new DownloadInfo("c", "", "img", "img", "u", "", "", 0L);
        // A record with no update time has to sort without throwing.
        unknown.setUpdateTime(null);
        List<DownloadInfo> sorted = SortUtils.sortingData(new ArrayList<>(Arrays.asList(newer, older, unknown)));
        // The expected order is ascending: the record with a null time comes first, then older,
        // then newer, whatever the input order was.
        assertEquals(Arrays.asList(unknown, older, newer), sorted);
    }
}
