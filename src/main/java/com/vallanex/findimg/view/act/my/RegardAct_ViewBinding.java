/*
 * Binds RegardAct's four view fields to the views with matching ids and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches any given root. Each lookup throws if the id is missing or the view
 * has another type, so the layout must contain all four.
 */
package com.vallanex.findimg.view.act.my;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;

public class RegardAct_ViewBinding implements Unbinder {
    private RegardAct target;

    public RegardAct_ViewBinding(RegardAct target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegardAct_ViewBinding(RegardAct target, View source) {
        this.target = target;

        target.statementTv = Utils.findRequiredViewAsType(source, R.id.statement_tv, "field 'statementTv'", TextView.class);
        target.mWv = Utils.findRequiredViewAsType(source, R.id.statement_wv, "field 'mWv'", WebView.class);
        target.mSignLin = Utils.findRequiredViewAsType(source, R.id.ac_pri_sign_lin, "field 'mSignLin'", LinearLayout.class);
        target.mSignSwitch = Utils.findRequiredViewAsType(source, R.id.ac_pri_switch, "field 'mSignSwitch'", Switch.class);
    }

    @Override
    public void unbind() {
        RegardAct target = this.target;
        // unbind nulls target before the fields, so a second call finds it null and throws instead
        // of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statementTv = null;
        target.mWv = null;
        target.mSignLin = null;
        target.mSignSwitch = null;
    }
}
