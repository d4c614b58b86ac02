// Stand-in for versionchecklib v2 (not served): sends the version request, hands the reply to the
// listener and shows the UIData it returns in a dialog whose button opens the download address.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBuilder {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Set<Call> running = ConcurrentHashMap.newKeySet();
    private final RequestVersionBuilder request;
    private final RequestVersionListener listener;
    private ForceUpdateListener forceUpdateListener;

    DownloadBuilder(RequestVersionBuilder request, RequestVersionListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    public static void cancelAll() {
        for (Call call : running) {
            call.cancel();
        }
        running.clear();
    }

    public void executeMission(Context context) {
        Request.Builder builder = new Request.Builder();
        if (request.method == HttpRequestMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : request.params.entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            builder.url(request.url).post(form.build());
        } else {
            HttpUrl.Builder url = HttpUrl.get(request.url).newBuilder();
            for (Map.Entry<String, Object> entry : request.params.entrySet()) {
                url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            builder.url(url.build());
        }
        Handler main = new Handler(Looper.getMainLooper());
        Call call = client.newCall(builder.build());
        running.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (running.remove(call)) {
                    main.post(() -> listener.onRequestVersionFailure(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (running.remove(call)) {
                    main.post(() -> show(context, listener.onRequestVersionSuccess(DownloadBuilder.this, body)));
                }
            }
        });
    }

    private void show(Context context, UIData uiData) {
        if (uiData == null) {
            return;
        }
        // The positive button only opens the download address with ACTION_VIEW and leaves the
        // download to whatever app handles it, unlike the library, whose own dialog downloads the
        // APK itself.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle(uiData.getTitle())
                .setMessage(uiData.getContent())
                .setCancelable(forceUpdateListener == null)
                .setPositiveButton("立即下载", (d, which) -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(uiData.getDownloadUrl()))));
        dialog.setNegativeButton("取消", (d, which) -> {
            if (forceUpdateListener != null) {
                forceUpdateListener.onShouldForceUpdate();
            }
        });
        dialog.show();
    }
}
