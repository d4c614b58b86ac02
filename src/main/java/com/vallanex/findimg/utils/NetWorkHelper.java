/*
 * Sends the app's requests in two ways: xUtils POSTs built from RequestParams, whose replies are
 * parsed into Result and delivered on the main thread, and OkHttp GETs, whose bodies arrive on
 * OkHttp's thread. The getXParams methods stack parameters: bare URL, then device id, then
 * create_time. Both xUtils entry points share post, which turns an empty reply or a request error
 * into a code -1 Result and passes every Result through call, which logs anything the callback
 * throws instead of letting it escape. A separate static HEAD helper follows redirects by hand
 * with HttpURLConnection.
 */
package com.vallanex.findimg.utils;

import android.content.Context;

import com.github.library.bean.Result;
import com.github.library.tool.DataParseTools;
import com.vallanex.download.OkHttpUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Requests to the app's server. Every URL passes OkHttpUtil.mapServerUrl, so the one network
 * setting can point the code's fixed addresses at another origin.
 */
public class NetWorkHelper {
    private static final NetWorkHelper instance = new NetWorkHelper();
    /**
     * Built lazily by getOkHttpClient and shared by every OkHttp request after that.
     */
    private OkHttpClient okHttpClient;

    private NetWorkHelper() {
    }

    public static NetWorkHelper getInstance() {
        return instance;
    }

    /**
     * Only the mapped URL with no body parameters; getXParams and getXParamsContainsCreateTime
     * build on top of it.
     */
    public RequestParams getXParamsNotId(String url) {
        return new RequestParams(OkHttpUtil.mapServerUrl(url));
    }

    /**
     * Adds the device id ("id") that the server keys its answers by.
     */
    public RequestParams getXParams(String url) {
        RequestParams params = getXParamsNotId(url);
        params.addBodyParameter("id", SPUtils.getSingleValue());
        return params;
    }

    /**
     * Sends both id and create_time, since it starts from getXParams.
     */
    public RequestParams getXParamsContainsCreateTime(String url) {
        RequestParams params = getXParams(url);
        params.addBodyParameter("create_time", SPUtils.getCreateTimeAndChannel());
        return params;
    }

    /**
     * Posts the params; the callback runs on the main thread, only for a reply whose code is 200.
     */
    public void requestByXutils(RequestParams params, ICallBackByString callBack) {
        post(params, result -> {
            // Any other code, including the -1 that post makes for failures, is dropped, so the
            // caller hears nothing back.
            if (result.getCode() == 200) {
                callBack.onCallBack(result);
            }
        });
    }

    /**
     * Posts the params and hands every outcome to the callback on the main thread; a failed
     * request arrives as code -1 and, with showToast, is also shown as a toast.
     */
    public void requestByXutilsNotCheckResult(Context context, RequestParams params, boolean showToast, ICallBackByString callBack) {
        post(params, result -> {
            // The toast comes first; the callback then still runs with the -1 Result.
            if (result.getCode() == -1 && showToast) {
                ToastUtil.showToast(context, "网络请求失败");
            }
            callBack.onCallBack(result);
        });
    }

    private void post(RequestParams params, ICallBackByString onResult) {
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String body) {
                // Gson gives null for an empty body, so that case becomes a -1 Result rather than
                // reaching the callback as null; a body that is not valid JSON makes fromJson
                // throw instead.
                Result result = DataParseTools.gson.fromJson(body, Result.class);
                call(onResult, result == null ? new Result(-1, "empty reply", null) : result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogcatHelper.getInstance().log(params.getUri(), String.valueOf(ex));
                // isOnCallback marks an error raised inside this callback's own methods; only
                // other errors become a -1 Result, so no second Result follows one already
                // delivered. A missing message becomes the text "null".
                if (!isOnCallback) {
                    call(onResult, new Result(-1, String.valueOf(ex.getMessage()), null));
                }
            }

            // Cancellation and finish take no action, so a cancelled request gives the callback
            // nothing.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Catches anything the callback throws, including the checked Exception the interfaces allow,
     * and logs it so it does not reach xUtils.
     */
    private static void call(ICallBackByString callBack, Result result) {
        try {
            callBack.onCallBack(result);
        } catch (Exception e) {
            LogcatHelper.getInstance().log(e);
        }
    }

    /**
     * GET through OkHttp; the callback runs on OkHttp's thread, only for a reply whose code is 200.
     */
    public void requestNetByOkhttp(String url, ICallBack callBack) {
        requestNetByOkhttpParser(null, url, body -> {
            // A body that is not JSON throws here and is logged by requestNetByOkhttpParser; a
            // null or non-200 Result is dropped.
            Result result = DataParseTools.gson.fromJson(body, Result.class);
            if (result != null && result.getCode() == 200) {
                callBack.onCallBack(result);
            }
        });
    }

    /**
     * GET through OkHttp; the raw body goes to the callback on OkHttp's thread.
     */
    public void requestNetByOkhttpParser(Context context, String url, INetCallBack callBack) {
        // The URL is rewritten by the client's interceptor, not here.
        getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the callback is not called for it.
                LogcatHelper.getInstance().log(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read whatever the HTTP status, so an error page reaches the
                    // callback too; exceptions from reading it or from the callback are logged.
                    callBack.onResponse(response.body().string());
                } catch (Exception e) {
                    LogcatHelper.getInstance().log(e);
                }
            }
        });
    }

    /**
     * synchronized so threads racing on first use build a single client.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // The interceptor passes each request's URL through mapServerUrl, so both OkHttp paths
            // follow the server setting without mapping the URL themselves.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .url(OkHttpUtil.mapServerUrl(chain.request().url().toString())).build()))
                    .build();
        }
        return okHttpClient;
    }

    /**
     * HEAD request that follows up to five redirects; the headers of the last answer are kept,
     * with names matched regardless of case. A failed request gives a null header map.
     */
    public static HeadRequestResponse performHeadRequestForRedirects(String url) {
        try {
            // Only the starting URL is mapped; redirect targets resolved below are followed as
            // given.
            URL current = new URL(OkHttpUtil.mapServerUrl(url));
            // Six passes at most: five redirects are followed, then the sixth answer is returned
            // whatever its code, so a chain of seven redirects returns the headers of a 3xx
            // answer.
            for (int i = 0; i <= 5; i++) {
                HttpURLConnection connection = (HttpURLConnection) current.openConnection();
                connection.setRequestMethod("HEAD");
                // Redirects are handled by hand so the loop can count them and keep only the last
                // answer's headers.
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (code >= 300 && code < 400 && location != null && i < 5) {
                    current = new URL(current, location);
                    connection.disconnect();
                    continue;
                }
                // A case-insensitive TreeMap lets callers find "Content-Length" under
                // "content-length".
                Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                    // HttpURLConnection lists the status line under a null key, which this
                    // comparator cannot compare, so that entry is skipped.
                    if (entry.getKey() != null) {
                        headers.put(entry.getKey(), entry.getValue());
                    }
                }
                connection.disconnect();
                return new HeadRequestResponse(headers);
            }
        } catch (IOException e) {
            // The failure is logged and falls through to a null header map, which callers must
            // check for.
            LogcatHelper.getInstance().log(e);
        }
        return new HeadRequestResponse(null);
    }

    /**
     * Wraps the final header map, or null after a failed request.
     */
    public static class HeadRequestResponse {
        private final Map<String, List<String>> headerMap;

        public HeadRequestResponse(Map<String, List<String>> headerMap) {
            this.headerMap = headerMap;
        }

        public Map<String, List<String>> getHeaderMap() {
            return headerMap;
        }
    }

    /**
     * ICallBackByString and ICallBack share one signature; both may throw, since the helpers that
     * call them catch and log.
     */
    public interface ICallBackByString {
        void onCallBack(Result result) throws Exception;
    }

    public interface ICallBack {
        void onCallBack(Result result) throws Exception;
    }

    public interface ICallBackByVIP {
        void onCallBack(boolean isVip, Result result);
    }

    /**
     * Receives the raw body text; anything it throws is logged by requestNetByOkhttpParser.
     */
    public interface INetCallBack {
        void onResponse(String data) throws Exception;
    }
}
