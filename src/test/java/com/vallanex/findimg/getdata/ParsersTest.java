/*
 * Checks each engine family's parser without using the network. Replies are written inline and
 * passed to the parser that ParserFactory.getAnalysis returns for an engine id, and the resulting
 * URL lists are compared. A reported image is stored before each test, so the JSON and HTML
 * parsers can be checked for dropping it.
 */
package com.vallanex.findimg.getdata;

import com.vallanex.findimg.AppTest;
import static org.junit.Assert.assertEquals;

import com.github.library.bean.ReportInfo;
import com.github.library.db.DBReportHelper;
import com.vallanex.findimg.enums.SearchTypeCommon;
import com.vallanex.findimg.utils.ParserFactory;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/**
 * Each engine family's reply, made here, read by the parser ParserFactory gives for its ids.
 */
public class ParsersTest extends AppTest {

    @Before
    public void reportOne() {
        ReportInfo reported = new ReportInfo();
        reported.setImgUrl("http://img.example/reported-2.png");
        DBReportHelper.getInstance().insertData(Collections.singletonList(reported));
    }

    private static java.util.List<String> parse(int id, String reply) {
        return ParserFactory.getAnalysis(id).getAnalysisData(reply);
    }

    @Test
    public void baiduDecodesObjUrlAndDropsReportedOnes() {
        // The reply holds three entries: two with encoded objURL values and one with no field at
        // all. Only one URL is expected back.
        String reply = "{\"data\":[{\"objURL\":\"ippr_z2C$qAzdH3FAzdH3Ft42_z&e3Bjxw4rsjAzdH3Fvwp-8_z&e3Brg2\"},"
                + "{\"objURL\":\"ippr_z2C$qAzdH3FAzdH3Ft42_z&e3Bjxw4rsjAzdH3F6jr56pj1-d_z&e3Brg2\"},{}]}";
        assertEquals(Collections.singletonList("http://img.example/cat-1.png"), parse(SearchTypeCommon.BAIDU_ID, reply));
        // The avatar engine id must parse the same reply in the same way as the plain Baidu id.
        assertEquals(parse(SearchTypeCommon.BAIDU_ID, reply), parse(SearchTypeCommon.BAIDU_LOVE_HEAD_ID, reply));
    }

    @Test
    public void jsonEnginesListTheirImages() {
        // The second path is the reported URL, so only a.png remains.
        assertEquals(Arrays.asList("http://img.example/a.png"), parse(SearchTypeCommon.DUITANG_ID,
                "{\"data\":{\"object_list\":[{\"photo\":{\"path\":\"http://img.example/a.png\"}},"
                        + "{\"photo\":{\"path\":\"http://img.example/reported-2.png\"}}]}}"));
        // The "end" flag in the reply has no effect on which images are listed.
        assertEquals(Arrays.asList("http://img.example/b.png", "http://img.example/c.png"), parse(SearchTypeCommon.SO360_ID,
                "{\"list\":[{\"img\":\"http://img.example/b.png\"},{\"img\":\"http://img.example/c.png\"}],\"end\":false}"));
        assertEquals(Arrays.asList("http://img.example/d.png"), parse(SearchTypeCommon.SOUGOU_GIF2_ID,
                "{\"data\":{\"items\":[{\"picUrl\":\"http://img.example/d.png\"},{\"picUrl\":\"http://img.example/reported-2.png\"}]}}"));
        // A reply that is not JSON gives an empty list instead of an exception.
        assertEquals(Collections.emptyList(), parse(SearchTypeCommon.SOUGOU_ID, "not json"));
    }

    @Test
    public void htmlEnginesListTheirImages() {
        // Only the img with class "mimg" is taken, and its src is cut before the first "=":
        // "e.png?w=230&h=300" becomes "e.png?w".
        assertEquals(Arrays.asList("http://img.example/e.png?w"), parse(SearchTypeCommon.BIYING_ID,
                "<div><img class=\"mimg\" src=\"http://img.example/e.png?w=230&h=300\"><img class=\"other\" src=\"http://x/y.png\"></div>"));
        // The "_360_360" size suffix is removed, so f_360_360.png becomes f.png. The second image
        // becomes reported-2.png once its suffix is removed, and it is dropped because that URL is
        // the reported one.
        assertEquals(Arrays.asList("http://img.example/f.png"), parse(SearchTypeCommon.HUICHE_ID,
                "<dl class=\"egeli_pic_dl\"><img src=\"http://img.example/f_360_360.png\"></dl>"
                        + "<dl class=\"egeli_pic_dl\"><img src=\"http://img.example/reported-2_360_360.png\"></dl>"));
    }
}
