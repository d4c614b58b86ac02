/*
 * Shows image categories as a list on the left, with one ClassFg per category in a container on
 * the right. startAct passes the category name as the ac_type extra. For the literal "更多", the
 * names come from a cached JSON string under class_Data, or from a remote request whose reply is
 * then cached if that string is blank. Any other name shows just that one category, with the list
 * hidden. showFragment keeps one fragment per name in map, adds each one the first time it is
 * used, shows it and hides the rest.
 */
package com.vallanex.findimg.view.act.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.github.library.bean.Result;
import com.github.library.tool.DataParseTools;
import com.google.gson.reflect.TypeToken;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.R;
import com.vallanex.findimg.bean.DrugBean;
import com.vallanex.findimg.bean.DrugListBean;
import com.vallanex.findimg.utils.BaiduUtils;
import com.vallanex.findimg.utils.NetWorkHelper;
import com.vallanex.findimg.view.act.index.fg.ClassFg;
import com.vallanex.findimg.view.adapter.LeftAdapter;
import com.vallanex.findimg.view.base.BaseActivity;
import com.mingle.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ClassAct extends BaseActivity {

    @BindView(R.id.main_left_rv)
    public RecyclerView mLeftRvRecyclerView;

    @BindView(R.id.main_right_fl)
    FrameLayout mFl;
    private FragmentTransaction transaction;
    private LeftAdapter leftAdapter;
    private List<DrugBean> drugBeanList;
    private List<DrugListBean> listBeanList;
    private Map<String, Fragment> map;

    @BindView(R.id.ac_class_lv)
    LoadingView mLV;

    @BindView(R.id.ac_class_lin)
    LinearLayout mLin ;
    @Override
    protected int getContentId() {
        return R.layout.ac_class;
    }

    /**
     * Set in initData; initView titles the screen with it, so initData must run first.
     */
    public String mType;

    @Override
    public void initData(Bundle data) {
        // Spaces are stripped before any comparison. The extra must be present, because a missing
        // one returns null and replaceAll would throw.
        mType = getIntent().getStringExtra("ac_type").replaceAll(" ", "");
        map = new HashMap<>();
        if (mType.equals("更多")) {
            String classData = SPUtils.getData("class_Data");
            if (StringUtils.isBlank(classData)) {
                // The loading view stays up until the network callback swaps it for the content
                // layout.
                mLV.setVisibility(View.VISIBLE);
                mLin.setVisibility(View.GONE);
                NetWorkHelper.getInstance().requestByXutils(NetWorkHelper.getInstance().getXParams("http://203.0.113.10:8080/fd/class/getbigclass"), new NetWorkHelper.ICallBackByString() {
                    @Override
                    public void onCallBack(Result result) throws Exception {
                        // Caching the raw reply lets later openings skip the request and take the
                        // else branch.
                        SPUtils.putData("class_Data", result.getData());
                        mLV.setVisibility(View.GONE);
                        mLin.setVisibility(View.VISIBLE);
                        initList(result.getData());

                    }
                });
            } else {
                mLV.setVisibility(View.GONE);
                mLin.setVisibility(View.VISIBLE);
                initList(classData);
            }

        } else {

            // A single category needs no list, so the list is hidden and only that category's
            // fragment is shown.
            mLeftRvRecyclerView.setVisibility(View.GONE);
            mLV.setVisibility(View.GONE);
            mLin.setVisibility(View.VISIBLE);

            showFragment(mType);

        }
    }

    @Override
    public void initView() {
        setTitle(mType);


    }


    @Override
    public void initListen() {

    }

    @Override
    public void processLogic() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to the fragments held in map.
        map = null;
    }

    public static void startAct(Context context, String type) {
        Intent intent = new Intent(context, ClassAct.class);
        intent.putExtra("ac_type", type);
        context.startActivity(intent);
    }

    /**
     * Parses classData as a JSON array of strings, builds the list from it and selects the first
     * entry, so the array must hold at least one name.
     */
    public void initList(String classData) {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> datas = DataParseTools.gson.fromJson(classData, type);
        // The "美女" entry is removed unless SPUtils.isHasBelle() is true; remove changes nothing if
        // the entry is absent.
        if (!SPUtils.isHasBelle()){
            datas.remove("美女");
        }
        leftAdapter = new LeftAdapter(datas);

        mLeftRvRecyclerView.setAdapter(leftAdapter);
        mLeftRvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLeftRvRecyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Highlights the tapped row, reports the tap, then shows that category's fragment,
                // which is created on the first tap.
                leftAdapter.setSelectPos(position);
                leftAdapter.notifyDataSetChanged();
                BaiduUtils.onEvent(ClassAct.this, "click_big_class_id", datas.get(position), "classAct");
                showFragment(datas.get(position));
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }


        });

        BaiduUtils.onEvent(this, "click_big_class_id", datas.get(0), "classAct");
        leftAdapter.setSelectPos(0);
        leftAdapter.notifyDataSetChanged();
        showFragment(datas.get(0));

    }

    /**
     * Example: tapping A, then B, then A again adds A and B once each. The third call adds
     * nothing, shows A and hides B.
     */
    public void showFragment(String type) {
        transaction = getSupportFragmentManager().beginTransaction();

        // map is also the record of which fragments were added, so each type is added to the
        // container at most once.
        if (map.get(type) == null) {
            ClassFg classFg = new ClassFg();
            classFg.setmType(type);
            map.put(type, classFg);
            transaction.add(R.id.main_right_fl, classFg);
        }
        for (Map.Entry<String, Fragment> entry : map.entrySet()) {
            String mapKey = entry.getKey();
            Fragment mapValue = entry.getValue();
            if (mapKey.equals(type)) {

                transaction.show(mapValue);
            } else {
                transaction.hide(mapValue);

            }
        }
        transaction.commitAllowingStateLoss();

    }
}
