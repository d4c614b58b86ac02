/*
 * Checks queued URLs. It takes each URL from the shared blocking queue, sends a HEAD request, and
 * hands the URL to the callback on the activity's UI thread when Content-Type mentions "image".
 * The loop runs until the thread is interrupted.
 */
package com.vallanex.findimg.getdata.parser;

import android.app.Activity;

import com.vallanex.findimg.utils.NetWorkHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class DetectionThread extends Thread {

    private LinkedBlockingQueue<String> queue;
    private NetWorkHelper.INetCallBack callBack;
    private Activity activity;

    public DetectionThread(Activity activity, LinkedBlockingQueue<String> queue, NetWorkHelper.INetCallBack callBack) {
        this.queue = queue;
        this.callBack = callBack;
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        while (!Thread.currentThread().isInterrupted()) {
            try {
                // take() blocks while the queue is empty, and throws InterruptedException if the
                // thread is interrupted while waiting.
                final String url = queue.take();
                NetWorkHelper.HeadRequestResponse headRequestResponse = NetWorkHelper.performHeadRequestForRedirects(url);
                Map<String, List<String>> headerMap = headRequestResponse.getHeaderMap();
                if (headerMap != null && headerMap.containsKey("Content-Type")) {
                    // The header value is a List, so toString gives text like "[image/jpeg]". The
                    // substring test on the lowercased text still matches it.
                    if (headerMap.get("Content-Type").toString().toLowerCase().contains("image")) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callBack.onResponse(url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that take() cleared, so the loop condition ends the
                // thread.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
