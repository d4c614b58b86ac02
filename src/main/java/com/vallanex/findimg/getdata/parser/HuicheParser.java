/*
 * Scrapes an HTML page. For each element with class "egeli_pic_dl" it takes the img src, strips
 * "_360_360", and keeps URLs that DBReportHelper.isContains does not report.
 */
package com.vallanex.findimg.getdata.parser;

import com.github.library.db.DBReportHelper;
import com.github.library.tool.DataParseTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class HuicheParser implements BaseParser {

    @Override
    public List<String> getAnalysisData(String htmlData) {
        List<String> result = new ArrayList<>();
        Document doc;
        try {
            doc = DataParseTools.getDoc(htmlData);
        } catch (Exception e) {
            // Returns null, not an empty list, when parsing fails or no iterator comes back.
            return null;
        }
        Iterator<Element> items = DataParseTools.getEleIteratorByClass(doc, "egeli_pic_dl");
        if (items == null) {
            return null;
        }
        while (items.hasNext()) {
            Element e = items.next();
            // Example: "a_360_360.jpg" becomes "a.jpg". If no img has a src, attr yields an empty
            // string.
            String src = e.select("img").attr("src").replaceAll("_360_360", "");
            if (!DBReportHelper.getInstance().isContains(src)) {
                result.add(src);
            }
        }
        return result;
    }
}
