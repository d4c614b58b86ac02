package com.vallanex.findimg.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.vallanex.findimg.utils.LogcatHelper;

/**
 * Base of the fragments: the same steps as BaseActivity, on the inflated view. The bindings are
 * kept after the view goes, so an answer that arrives late fills views no longer shown.
 */
public abstract class BaseFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentId(), container, false);
        ButterKnife.bind(this, view);
        initData(savedInstanceState);
        initView();
        initListen();
        try {
            processLogic();
        } catch (Exception e) {
            LogcatHelper.getInstance().log(e);
        }
        return view;
    }

    protected abstract int getContentId();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initListen();

    public abstract void processLogic() throws Exception;

}
