/*
 * Hosts a SearchResultFg in its container, taking the title and the list type from the launching
 * intent's mTitle and mType extras.
 */
package com.vallanex.findimg.view.act.my;

import android.os.Bundle;

import com.vallanex.findimg.R;
import com.vallanex.findimg.view.act.index.fg.SearchResultFg;
import com.vallanex.findimg.view.base.BaseActivity;

/**
 * One of the user's image lists: history ("1"), stars ("2") or local downloads ("3"), by mType.
 */
public class ImgListAct extends BaseActivity {

    @Override
    protected int getContentId() {
        return R.layout.ac_fg_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        setTitle(getIntent().getStringExtra("mTitle"));
        SearchResultFg fragment = new SearchResultFg();
        // The type is set before the fragment is added, so it is in place before the fragment's
        // lifecycle starts; a missing extra passes null.
        fragment.setmType(getIntent().getStringExtra("mType"));
        getSupportFragmentManager().beginTransaction().add(R.id.ac_fg_list_fl, fragment).commit();
    }

    @Override
    public void initListen() {
    }

    @Override
    public void processLogic() {
    }
}
