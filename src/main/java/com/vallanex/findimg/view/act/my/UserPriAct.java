/*
 * Screen that shows the user agreement: BaseActivity inflates ac_user_pri and binds statementTv,
 * then initData fills it from the user_agreement string, and the other three steps do nothing.
 */
package com.vallanex.findimg.view.act.my;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.vallanex.findimg.R;
import com.vallanex.findimg.view.base.BaseActivity;

/**
 * Shows the user agreement.
 */
public class UserPriAct extends BaseActivity {
    @BindView(R.id.statement_tv)
    TextView statementTv;

    @Override
    protected int getContentId() {
        return R.layout.ac_user_pri;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        statementTv.setText(R.string.user_agreement);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListen() {
    }

    @Override
    public void processLogic() {
    }
}
