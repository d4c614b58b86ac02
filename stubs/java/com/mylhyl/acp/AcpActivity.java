// Stand-in for Acp (not served): the transparent activity that asks Android for the permissions of one Acp request.
package com.mylhyl.acp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Started by Acp with the permissions still missing. It calls ActivityCompat.requestPermissions
 * once (request code REQUEST_CODE); onRequestPermissionsResult reports to the waiting listener and
 * finishes. If it finishes with no answer (for example on back), everything asked is reported as
 * denied.
 */
public class AcpActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "acp_permissions";
    public static final String EXTRA_REQUEST_ID = "acp_request_id";
    public static final int REQUEST_CODE = 0xACB;

    private static final Map<Integer, AcpListener> pending = new HashMap<>();
    private static int nextRequestId = 1;

    static synchronized Intent newIntent(Context context, String[] permissions, AcpListener listener) {
        int requestId = nextRequestId++;
        pending.put(requestId, listener);
        return new Intent(context, AcpActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_REQUEST_ID, requestId);
    }

    private static synchronized AcpListener takeListener(int requestId) {
        return pending.remove(requestId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            report(new String[0], new int[0]);
            return;
        }
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) report(permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            AcpListener listener = takeListener(getIntent().getIntExtra(EXTRA_REQUEST_ID, 0));
            if (listener != null) {
                String[] asked = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
                listener.onDenied(asked == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(asked)));
            }
        }
    }

    /** An empty answer (the request was interrupted) counts as every asked permission denied. */
    private void report(String[] permissions, int[] grantResults) {
        String[] asked = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        List<String> denied = new ArrayList<>();
        if (grantResults.length == 0 && asked != null) {
            denied.addAll(Arrays.asList(asked));
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        AcpListener listener = takeListener(getIntent().getIntExtra(EXTRA_REQUEST_ID, 0));
        finish();
        if (listener == null) return;
        if (denied.isEmpty()) listener.onGranted();
        else listener.onDenied(denied);
    }
}
