/*
 * Integer ids naming each search source and variant. GetDataHelper.getUrl switches on them to
 * decide how the search text and page are written into an engine URL.
 */
package com.vallanex.findimg.enums;

public class SearchTypeCommon {
    //百度流程：接口--解析
    public final static int BAIDU_ID = 1;

    //必应流程：接口--解析
    public final static int BIYING_ID = 2;

    //堆糖流程：接口--解析
    public final static int DUITANG_ID = 3;

    public final static int SO360_ID = 4;

    public final static int HUICHE_ID = 5;

    public final static int SOUGOU_ID = 6;

    public final static int BAIDU_MM_ID = 7;

    public final static int SOUGOU_MM_ID = 8;

    public final static int BIYING_MM_ID = 9;

    public final static int BAIDU_HEAD_ID = 10;

    public final static int DUITANG_HEAD_ID = 11;

    public final static int BIYING_HEAD_ID = 12;

    public final static int SOUGOU_HEAD_ID = 13;

    public final static int BAIDU_GIF_ID = 14;

    public final static int SOUGOU_GIF_ID = 15;

    public final static int BAIDU_GIF2_ID = 16;

    public final static int SOUGOU_GIF2_ID = 17;

    /**
     * The ids run from 1 to 18 with none repeated, so each case in getUrl's switch is distinct.
     */
    public final static int BAIDU_LOVE_HEAD_ID = 18;

}
