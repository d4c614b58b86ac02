/*
 * Common contract for the site parsers: take a fetched response body and return candidate image
 * URLs.
 */
package com.vallanex.findimg.getdata.parser;

import java.util.List;

public interface BaseParser {
    List<String> getAnalysisData(String htmlData);
}
