package com.vallanex.findimg.view.act.my;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.view.act.my.fg.MyFg;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens of the "me" tab open from MyFg: it is hosted as MainAct hosts it, and a tap on one
 * of its views gives the Intent the app builds.
 */
public abstract class FromMyFgTest extends AppTest {
    protected FragmentActivity host;

    protected Intent tapInMyFg(int id) {
        if (host == null) {
            host = Robolectric.setupActivity(FragmentActivity.class);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFg()).commitNow();
        }
        host.findViewById(id).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    /** The latest toast's text, also when utilcode's ToastUtils showed it in its own view. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null || toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
