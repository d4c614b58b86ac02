/*
 * Maps a search-type id from SearchTypeCommon to the parser that extracts results for that engine.
 * Several ids share one parser class: the Baidu, Sogou, Bing and Duitang variants (MM, HEAD, GIF,
 * GIF2, LOVE_HEAD) each reuse their engine's parser. Nothing in this class assigns the static
 * parser fields, so they stay null and every matching call builds a new parser instance.
 */
package com.vallanex.findimg.utils;

import com.vallanex.findimg.enums.SearchTypeCommon;
import com.vallanex.findimg.getdata.parser.BaiduParser;
import com.vallanex.findimg.getdata.parser.BaseParser;
import com.vallanex.findimg.getdata.parser.BiyingParser;
import com.vallanex.findimg.getdata.parser.DuitangParser;
import com.vallanex.findimg.getdata.parser.HuicheParser;
import com.vallanex.findimg.getdata.parser.SO360Parser;
import com.vallanex.findimg.getdata.parser.SouGouParser;

public class ParserFactory {
    /**
     * Per-engine parser slots that getAnalysis reads; when a slot is null, a fresh parser is
     * returned and the slot is not filled.
     */
    private static BaiduParser baiduParser;
    private static BiyingParser biyingParser;
    private static DuitangParser duitangParser;
    private static HuicheParser huicheParser;
    private static SO360Parser so360Parser;
    private static SouGouParser souGouParser;

    /**
     * Picks the parser by id through a switch; any id not listed falls to default and returns
     * null, so callers must handle a missing parser. For example, BAIDU_GIF_ID goes to the
     * BaiduParser branch, and an unknown id returns null.
     */
    public static BaseParser getAnalysis(int id) {
        switch (id) {
            // BAIDU_ID, BAIDU_MM_ID, BAIDU_HEAD_ID, BAIDU_GIF_ID, BAIDU_GIF2_ID and
            // BAIDU_LOVE_HEAD_ID all end in a BaiduParser.
            case SearchTypeCommon.BAIDU_ID:
                if (baiduParser == null) {
                    return new BaiduParser();
                }
                return baiduParser;
            // BIYING_ID, BIYING_MM_ID and BIYING_HEAD_ID all end in a BiyingParser.
            case SearchTypeCommon.BIYING_ID:
                if (biyingParser == null) {
                    return new BiyingParser();
                }
                return biyingParser;
            // DUITANG_ID and DUITANG_HEAD_ID both end in a DuitangParser.
            case SearchTypeCommon.DUITANG_ID:
                if (duitangParser == null) {
                    return new DuitangParser();
                }
                return duitangParser;
            // SO360 and HUICHE each have a single id and their own parser class.
            case SearchTypeCommon.SO360_ID:
                if (so360Parser == null) {
                    return new SO360Parser();
                }
                return so360Parser;
            case SearchTypeCommon.HUICHE_ID:
                if (huicheParser == null) {
                    return new HuicheParser();
                }
                return huicheParser;
            // SOUGOU_ID and its MM, HEAD, GIF and GIF2 variants all end in a SouGouParser.
            case SearchTypeCommon.SOUGOU_ID:
                if (souGouParser == null) {
                    return new SouGouParser();
                }
                return souGouParser;
            case SearchTypeCommon.BAIDU_MM_ID:
                if (baiduParser == null) {
                    return new BaiduParser();
                }
                return baiduParser;
            case SearchTypeCommon.SOUGOU_MM_ID:
                if (souGouParser == null) {
                    return new SouGouParser();
                }
                return souGouParser;
            case SearchTypeCommon.BIYING_MM_ID:
                if (biyingParser == null) {
                    return new BiyingParser();
                }
                return biyingParser;
            case SearchTypeCommon.BAIDU_HEAD_ID:
                if (baiduParser == null) {
                    return new BaiduParser();
                }
                return baiduParser;
            case SearchTypeCommon.DUITANG_HEAD_ID:
                if (duitangParser == null) {
                    return new DuitangParser();
                }
                return duitangParser;
            case SearchTypeCommon.BIYING_HEAD_ID:
                if (biyingParser == null) {
                    return new BiyingParser();
                }
                return biyingParser;
            case SearchTypeCommon.SOUGOU_HEAD_ID:
                if (souGouParser == null) {
                    return new SouGouParser();
                }
                return souGouParser;
            case SearchTypeCommon.BAIDU_GIF_ID:
                if (baiduParser == null) {
                    return new BaiduParser();
                }
                return baiduParser;
            case SearchTypeCommon.SOUGOU_GIF_ID:
                if (souGouParser == null) {
                    return new SouGouParser();
                }
                return souGouParser;
            case SearchTypeCommon.BAIDU_GIF2_ID:
                if (baiduParser == null) {
                    return new BaiduParser();
                }
                return baiduParser;
            case SearchTypeCommon.SOUGOU_GIF2_ID:
                if (souGouParser == null) {
                    return new SouGouParser();
                }
                return souGouParser;
            case SearchTypeCommon.BAIDU_LOVE_HEAD_ID:
                if (baiduParser == null) {
                    return new BaiduParser();
                }
                return baiduParser;
            default:
                return null;
        }
    }
}
