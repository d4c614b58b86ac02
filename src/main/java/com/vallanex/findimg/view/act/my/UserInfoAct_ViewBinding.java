/*
 * Connects UserInfoAct's six view fields to the views with matching ids and releases them on
 * unbind. The one-argument constructor uses the activity's decor view as the search root, and the
 * two-argument one takes any root. Each findRequiredViewAsType call throws if the id is absent or
 * the view has another class, so the layout must contain all six.
 */
package com.vallanex.findimg.view.act.my;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;

public class UserInfoAct_ViewBinding implements Unbinder {
    private UserInfoAct target;

    public UserInfoAct_ViewBinding(UserInfoAct target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserInfoAct_ViewBinding(UserInfoAct target, View source) {
        this.target = target;

        target.tvAppInfo = Utils.findRequiredViewAsType(source, R.id.tvAppInfo, "field 'tvAppInfo'", TextView.class);
        target.tvDeviceid = Utils.findRequiredViewAsType(source, R.id.tvDeviceid, "field 'tvDeviceid'", TextView.class);
        target.btnExit = Utils.findRequiredViewAsType(source, R.id.btnExit, "field 'btnExit'", Button.class);
        target.btnOpen = Utils.findRequiredViewAsType(source, R.id.btnOpen, "field 'btnOpen'", Button.class);
        target.exitLoginTv = Utils.findRequiredViewAsType(source, R.id.exitLoginTv, "field 'exitLoginTv'", TextView.class);
        target.vipInfoTv = Utils.findRequiredViewAsType(source, R.id.vipInfoTv, "field 'vipInfoTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // unbind nulls its own target before the fields, so a second call throws rather than
        // clearing twice.
        UserInfoAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAppInfo = null;
        target.tvDeviceid = null;
        target.btnExit = null;
        target.btnOpen = null;
        target.exitLoginTv = null;
        target.vipInfoTv = null;
    }
}
