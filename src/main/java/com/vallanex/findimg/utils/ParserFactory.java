package com.vallanex.findimg.utils;

import com.vallanex.findimg.getdata.parser.BaiduParser;
import com.vallanex.findimg.getdata.parser.BaseParser;
import com.vallanex.findimg.getdata.parser.BiyingParser;
import com.vallanex.findimg.getdata.parser.DuitangParser;
import com.vallanex.findimg.getdata.parser.HuicheParser;
import com.vallanex.findimg.getdata.parser.SO360Parser;
import com.vallanex.findimg.getdata.parser.SouGouParser;

public class ParserFactory {
    private static BaiduParser baiduParser;
    private static BiyingParser biyingParser;
    private static DuitangParser duitangParser;
    private static HuicheParser huicheParser;
    private static SO360Parser so360Parser;
    private static SouGouParser souGouParser;

    public static BaseParser getAnalysis(int id) {
        switch (id) {
            case 1:
                if (baiduParser == null) {
                    return new BaiduParser();
                }
                return baiduParser;
            case 2:
                if (biyingParser == null) {
                    return new BiyingParser();
                }
                return biyingParser;
            case 3:
                if (duitangParser == null) {
                    return new DuitangParser();
                }
                return duitangParser;
            case 4:
                if (so360Parser == null) {
                    return new SO360Parser();
                }
                return so360Parser;
            case 5:
                if (huicheParser == null) {
                    return new HuicheParser();
                }
                return huicheParser;
            case 6:
                if (souGouParser == null) {
                    return new SouGouParser();
                }
                return souGouParser;
            case 7:
                if (baiduParser == null) {
                    return new BaiduParser();
                }
                return baiduParser;
            case 8:
                if (souGouParser == null) {
                    return new SouGouParser();
                }
                return souGouParser;
            case 9:
                if (biyingParser == null) {
                    return new BiyingParser();
                }
                return biyingParser;
            case 10:
                if (baiduParser == null) {
                    return new BaiduParser();
                }
                return baiduParser;
            case 11:
                if (duitangParser == null) {
                    return new DuitangParser();
                }
                return duitangParser;
            case 12:
                if (biyingParser == null) {
                    return new BiyingParser();
                }
                return biyingParser;
            case 13:
                if (souGouParser == null) {
                    return new SouGouParser();
                }
                return souGouParser;
            case 14:
                if (baiduParser == null) {
                    return new BaiduParser();
                }
                return baiduParser;
            case 15:
                if (souGouParser == null) {
                    return new SouGouParser();
                }
                return souGouParser;
            case 16:
                if (baiduParser == null) {
                    return new BaiduParser();
                }
                return baiduParser;
            case 17:
                if (souGouParser == null) {
                    return new SouGouParser();
                }
                return souGouParser;
            case 18:
                if (baiduParser == null) {
                    return new BaiduParser();
                }
                return baiduParser;
            default:
                return null;
        }
    }
}
