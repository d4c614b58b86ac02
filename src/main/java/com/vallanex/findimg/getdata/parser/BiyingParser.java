/*
 * Extracts image URLs from an HTML page. The src of every element with class "mimg" goes through a
 * regex extractor, and any result that DBReportHelper.isContains reports is dropped.
 */
package com.vallanex.findimg.getdata.parser;

import com.github.library.db.DBReportHelper;
import com.github.library.tool.DataParseTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class BiyingParser implements BaseParser {
    @Override
    public List<String> getAnalysisData(String htmlData) {
        List<String> result = new ArrayList<>();
        Document doc;
        try {
            doc = DataParseTools.getDoc(htmlData);
        } catch (Exception e) {
            // Returns null, not an empty list, when parsing fails or no iterator comes back, so
            // callers must handle both.
            return null;
        }
        Iterator<Element> mimgs = DataParseTools.getEleIteratorByClass(doc, "mimg");
        if (mimgs == null) {
            return null;
        }
        while (mimgs.hasNext()) {
            Element e = mimgs.next();
            // The raw src attribute goes through the "(http).+(/?w)" extractor, and its return
            // value is what gets checked and stored.
            String src = DataParseTools.getStringByRegular("(http).+(/?w)", e.attr("src"));
            if (!DBReportHelper.getInstance().isContains(src)) {
                result.add(src);
            }

        }
        return result;
    }
}
