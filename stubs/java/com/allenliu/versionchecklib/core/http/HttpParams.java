// Stand-in for versionchecklib v2 (not served): the request parameters of a version check.
package com.allenliu.versionchecklib.core.http;

import java.util.LinkedHashMap;

public class HttpParams extends LinkedHashMap<String, Object> {
}
