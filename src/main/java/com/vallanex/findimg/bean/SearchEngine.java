package com.vallanex.findimg.bean;

/**
 * One engine of the server's engine list. analysisId picks the URL rule in GetDataHelper and the
 * parser in ParserFactory; engineUrl holds the "%s%s%" (search text) and "%p%p%" (paging) marks.
 */
public class SearchEngine {
    private Integer analysisId;
    private String engineUrl;
    private String engineType;
    private String type;

    public Integer getAnalysisId() {
        return analysisId;
    }

    public String getEngineUrl() {
        return engineUrl;
    }

    public String getEngineType() {
        return engineType;
    }

    public String getType() {
        return type;
    }
}
