/*
 * Lists supported MIME types, with index file names and a plugin for each.
 */
package com.vallanex.download;

public interface WebServerPluginInfo {

    String[] getMimeTypes();

    String[] getIndexFilesForMimeType(String mimeType);

    WebServerPlugin getWebServerPlugin(String mimeType);
}
