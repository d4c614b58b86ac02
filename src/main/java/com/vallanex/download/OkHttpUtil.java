package com.vallanex.download;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtil {
    /**
     * The app's one network setting: when this system property holds an origin such as
     * "http://127.0.0.1:8090", every request of NetWorkHelper and OkHttpUtil goes to that origin
     * (path and query kept). Unset, each URL stands as the code gives it.
     */
    public static final String SERVER_SETTING = "findimg.server";

    private static final OkHttpClient client = new OkHttpClient();

    public static String mapServerUrl(String url) {
        String server = System.getProperty(SERVER_SETTING);
        HttpUrl target = server == null ? null : HttpUrl.parse(server);
        HttpUrl source = url == null ? null : HttpUrl.parse(url);
        if (target == null || source == null) {
            return url;
        }
        return source.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    /**
     * Runs the request on the calling thread and hands the response to the callback; a failed
     * request throws its IOException to the caller.
     */
    public static void downloadFile(String url, Callback callback) throws IOException {
        Call call = client.newCall(new Request.Builder().url(mapServerUrl(url)).build());
        callback.onResponse(call, call.execute());
    }
}
