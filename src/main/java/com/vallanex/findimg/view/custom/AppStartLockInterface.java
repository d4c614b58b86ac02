/*
 * Implements the library's MyPublicInterface by opening this app's screens: startLoginAct launches
 * LoginAct and startVipAct launches PayActivity through ActivityUtils, both ignoring the passed
 * Context.
 */
package com.vallanex.findimg.view.custom;

import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.github.library.view.interfaces.MyPublicInterface;
import com.vallanex.findimg.view.act.my.LoginAct;
import com.vallanex.findimg.view.act.ranking.PayActivity;

public class AppStartLockInterface implements MyPublicInterface {
    @Override
    public void startLoginAct(Context context) {
        ActivityUtils.startActivity(LoginAct.class);
    }

    @Override
    public void startVipAct(Context context) {
        ActivityUtils.startActivity(PayActivity.class);
    }
}
