/*
 * Binds UserPriAct's statementTv to the view with id statement_tv, searching the activity's decor
 * view or a given root, and sets the field back to null on unbind.
 */
package com.vallanex.findimg.view.act.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;

public class UserPriAct_ViewBinding implements Unbinder {
    private UserPriAct target;

    public UserPriAct_ViewBinding(UserPriAct target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserPriAct_ViewBinding(UserPriAct target, View source) {
        this.target = target;

        target.statementTv = Utils.findRequiredViewAsType(source, R.id.statement_tv, "field 'statementTv'", TextView.class);
    }

    @Override
    public void unbind() {
        UserPriAct target = this.target;
        // Clearing target first makes any repeated unbind throw IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statementTv = null;
    }
}
