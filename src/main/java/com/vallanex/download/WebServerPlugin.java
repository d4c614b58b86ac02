/*
 * Declares a NanoHTTPD plugin: setup from parameters, a check whether it serves a URI under a root
 * directory, and a file response builder.
 */
package com.vallanex.download;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.util.Map;

public interface WebServerPlugin {

    void initialize(Map<String, String> parms);

    boolean canServeUri(String uri, File rootDir);

    NanoHTTPD.Response serveFile(String uri, Map<String, String> headers, NanoHTTPD.IHTTPSession session, File file, String mimeTypeForFile);

}
