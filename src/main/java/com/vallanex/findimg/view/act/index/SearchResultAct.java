/*
 * Shows search results for one query as a row of pages, one SearchResultFg per search engine, with
 * a numbered tab strip kept in step with the pager. startSearch launches the screen. If
 * SearchEngineUtils holds no engine list, it fetches and caches one first, then passes the query,
 * an optional comma-separated engine id list, a type and a title flag as extras. initData reads
 * those extras, and initView builds the tabs, the type spinner and the pager from the same engine
 * filter, so the tab count matches the page count. Typing shows a hint list, Enter opens the query
 * in a browser page, and a hint callback or a new spinner type refreshes or rebuilds the pages.
 */
package com.vallanex.findimg.view.act.index;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.library.bean.Result;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.R;
import com.vallanex.findimg.bean.SearchEngine;
import com.vallanex.findimg.db.DBSearchRecordHelper;
import com.vallanex.findimg.utils.BaiduUtils;
import com.vallanex.findimg.utils.CommonHelper;
import com.vallanex.findimg.utils.DialogUtils;
import com.vallanex.findimg.utils.NetWorkHelper;
import com.vallanex.findimg.utils.SearchEngineUtils;
import com.vallanex.findimg.utils.ToastUtil;
import com.vallanex.findimg.view.act.index.fg.SearchResultFg;
import com.vallanex.findimg.view.act.ranking.fg.BrowAct;
import com.vallanex.findimg.view.adapter.PopSearchAdapter;
import com.vallanex.findimg.view.adapter.ViewpageAdapter;
import com.vallanex.findimg.view.base.BaseActivity;
import com.vallanex.findimg.view.custom.ColorFlipPagerTitleView;
import com.vallanex.findimg.view.custom.KeyboardLayout;
import com.vallanex.findimg.view.custom.MorePreloadViewPager;
import com.vallanex.findimg.view.dialog.LoadDialog;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

public class SearchResultAct extends BaseActivity {
    @BindView(R.id.ac_s_r_lin)
    LinearLayout mResultLin;
    @BindView(R.id.ac_back_iv)
    ImageView mBackIv;
    @BindView(R.id.ac_s_r_edit)
    EditText mEdit;
    @BindView(R.id.ac_s_r_class_mi)
    MagicIndicator mClassMi;
    @BindView(R.id.ac_s_r_engine_vp)
    MorePreloadViewPager mEngineVp;
    @BindView(R.id.ac_s_r_tv)
    TextView mTitle;
    @BindView(R.id.ac_search_img_search_iv)
    ImageView mSTImg;
    @BindView(R.id.ac_search_img_spinner)
    NiceSpinner mSpinner;
    @BindView(R.id.ac_s_r_kl)
    KeyboardLayout mKl;
    @BindView(R.id.ac_s_r_hint_rv)
    RecyclerView mSearchHintRv;


    /**
     * When true, the screen shows the query as a fixed title and hides the edit box, the
     * image-search button and the type spinner.
     */
    private boolean bShowTitle;
    /**
     * Engine type filter; a blank value turns the type filter off in initMagicIndicator and
     * initEngineVp.
     */
    private String mType = "";
    private String searchContent;
    /**
     * Fragments of the pager now shown; initEngineVp replaces this list whenever it switches type.
     */
    private List<Fragment> fgList = new ArrayList<>();
    /**
     * Engine analysis ids as strings, in the order given; null means every engine of the current
     * type is used.
     */
    private List<String> mUseEngineList;
    /**
     * Holds one ViewpageAdapter per type string, so switching back to a type reuses its fragments
     * instead of building new ones.
     */
    private Map mAdapterMap = new HashMap();


    @Override
    protected int getContentId() {
        return R.layout.ac_search_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        searchContent = getIntent().getStringExtra("searchContent");
        mType = getIntent().getStringExtra("mType");
        String strEngines = getIntent().getStringExtra("mUseEngineList");
        bShowTitle = getIntent().getBooleanExtra("bShowTitle", false);
        // Treats the literal text "null" or "NULL" like a blank value and leaves the list null;
        // e.g. "3,7" becomes ["3","7"], a fixed-size list from Arrays.asList.
        if (StringUtils.isNotBlank(strEngines) && !strEngines.equals("null") && !strEngines.equals("NULL")) {
            mUseEngineList = Arrays.asList(strEngines.split(","));
        }

        if (bShowTitle) {
            mTitle.setVisibility(View.VISIBLE);
            mEdit.setVisibility(View.GONE);
            mSTImg.setVisibility(View.GONE);
            mSpinner.setVisibility(View.GONE);
        }

        mEdit.setText(searchContent);
    }

    @Override
    public void initView() {
        mTitle.setText(searchContent);
        mEdit.setText(searchContent);
        // Tabs and pager read the same engine list and type, so their counts line up; initSp
        // compares against mType, which initData has already read.
        List<SearchEngine> engineData = SearchEngineUtils.getEngineData();
        initMagicIndicator(engineData, mType);
        initSp();
        initEngineVp(engineData, mType);
    }

    @Override
    public void initListen() {

        mSTImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is asked for first; the image picker opens only once it is
                // granted, otherwise a short toast is shown.
                Acp.getInstance(SearchResultAct.this)
                        .request(new AcpOptions.Builder()
                                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .build(),
                                new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        // REQUEST_IMAGE is matched in onActivityResult;
                                        // count(1) is why only the first path is read there.
                                        MultiImageSelector.create(SearchResultAct.this).showCamera(true).count(1).multi().start(SearchResultAct.this, SearchAct.REQUEST_IMAGE);
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions) {
                                        Toast.makeText(SearchResultAct.this, "权限拒绝", Toast.LENGTH_SHORT).show();
                                    }
                                });

            }
        });

        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the key-up of Enter searches, so one press runs search once; returning false lets
        // the EditText still handle the key itself.
        mEdit.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                search(true);
            }
            return false;
        });

        // Forwards pager movement to the tab strip so its indicator line tracks swipes.
        mEngineVp.setOnPageChangeListener(new MorePreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mClassMi.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mClassMi.onPageSelected(position);
                mEngineVp.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mClassMi.onPageScrollStateChanged(state);
            }
        });

        mEdit.addTextChangedListener(textWatcher);

        // Hint suggestions follow the soft keyboard. While it is shown, the watcher is removed and
        // re-added so it is registered once, and the field becomes editable. When it hides, the
        // watcher is detached, the hint list is hidden and focus is dropped.
        mKl.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                if (isActive) {
                    mEdit.removeTextChangedListener(textWatcher);
                    mEdit.addTextChangedListener(textWatcher);
                    mEdit.requestFocus();
                    mEdit.setFocusableInTouchMode(true);
                    mEdit.setFocusable(true);
                    mEdit.setCursorVisible(true);
                } else {
                    mEdit.removeTextChangedListener(textWatcher);
                    mSearchHintRv.setVisibility(View.GONE);
                    mEdit.clearFocus();
                    mEdit.setCursorVisible(false);
                }
            }
        });
    }

    /**
     * Tab titles are fixed numerals, not engine names: miData only decides how many there are,
     * using the same filter as initEngineVp. With an id list, tabs follow the list's order, and an
     * id matching several engines yields one tab per match.
     */
    private void initMagicIndicator(List<SearchEngine> engineData, String type) {
        miTitle.clear();
        miTitle.add("Ⅰ");
        miTitle.add("Ⅱ");
        miTitle.add("Ⅲ");
        miTitle.add("Ⅳ");
        miTitle.add("Ⅴ");
        miTitle.add("Ⅵ");
        miTitle.add("Ⅶ");
        miTitle.add("Ⅷ");
        miTitle.add("Ⅸ");
        miTitle.add("Ⅹ");
        miTitle.add("Ⅺ");
        miTitle.add("ⅩⅡ");
        miTitle.add("ⅩⅢ");
        miTitle.add("ⅩⅣ");
        miTitle.add("ⅩⅤ");
        miTitle.add("ⅩⅥ");
        miTitle.add("ⅩⅦ");
        miTitle.add("ⅩⅧ");
        miTitle.add("ⅩⅨ");

        List<String> miData = new ArrayList<>();

        if (mUseEngineList != null) {
            for (String ueId : mUseEngineList) {
                for (SearchEngine searchEngine : engineData) {
                    if (StringUtils.isNotBlank(type) && !searchEngine.getType().equals(type)) {
                        continue;
                    }
                    if (ueId.equals(searchEngine.getAnalysisId() + "")) {
                        miData.add(searchEngine.getEngineType());
                    }
                }
            }
        } else {
            for (SearchEngine searchEngine : engineData) {
                if (StringUtils.isNotBlank(type) && !searchEngine.getType().equals(type)) {
                    continue;
                }
                miData.add(searchEngine.getEngineType());
            }
        }


        // Keeps one numeral per matched engine; e.g. three matched engines keep the first three
        // titles.
        miTitle = miTitle.subList(0, miData.size());
        mClassMi.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return miTitle == null ? 0 : miTitle.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(miTitle.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.parseColor("#9e9e9e"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#20aae1"));
                // A tab tap moves the pager, and the pager's page listener then moves the tab
                // strip.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEngineVp.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 36));
                indicator.setRoundRadius(UIUtil.dip2px(context, 0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#20aae1"));
                return indicator;
            }
        });

        commonNavigator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mClassMi.setNavigator(commonNavigator);
    }

    @Override
    public void processLogic() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is forwarded: the first path goes to whichever activity answers
        // the custom action, with bFile set to true.
        if (requestCode == SearchAct.REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.patientIf");
                intent.putExtra("mImagePath", path.get(0));
                intent.putExtra("bFile", true);
                startActivity(intent);
            }
        }
    }

    /**
     * Shows the hint list and reloads its suggestions for any non-empty text, and hides the list
     * when the field is emptied; the other two callbacks only print the text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null) return;
            if (s.length() > 0) {
                mSearchHintRv.setVisibility(View.VISIBLE);
                showSearchHintPop(s.toString());
            } else {
                mSearchHintRv.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            System.out.println("-2-beforeTextChanged-->" + mEdit.getText().toString() + "<--");
        }

        @Override
        public void afterTextChanged(Editable s) {
            System.out.println("-3-afterTextChanged-->" + mEdit.getText().toString() + "<--");
        }
    };


    /**
     * Tab titles read by the navigator adapter; initMagicIndicator refills this list and reassigns
     * it to a sublist on each call.
     */
    List<String> miTitle = new ArrayList<>();

    /**
     * Called from the spinner. The same type refreshes every current fragment with searchContent.
     * Another type rebuilds tabs and pages, reusing that type's cached adapter if it was shown
     * before; those fragments keep the query they last received. mType is set last so the next
     * call compares against this type.
     */
    public void typeSearch(String type) {
        if (type.equals(mType)) {
            for (Fragment fg : fgList) {
                ((SearchResultFg) fg).setmSearchContent(searchContent);
                ((SearchResultFg) fg).refreshData();
            }
        } else {
            List<SearchEngine> engineData = SearchEngineUtils.getEngineData();
            initMagicIndicator(engineData, type);
            initEngineVp(engineData, type);
        }
        mType = type;
    }

    /**
     * bBaiduSearch true (Enter key) saves the query to the search history and opens it in BrowAct
     * as a web search. false (hint callback) pushes the query into every fragment of the current
     * pager and reloads them. Blank text is ignored. One keyword gated by SPUtils.isHasBelle(),
     * plus a fixed set of other keywords, is refused with a toast before anything is logged.
     */
    public void search(boolean bBaiduSearch) {
        String searchData = mEdit.getText().toString();
        if (StringUtils.isBlank(searchData)) {
            return;
        }
        if (searchData.equals("美女") && !SPUtils.isHasBelle()) {
            ToastUtil.showToast(SearchResultAct.this, "暂未收录该关键词");
            return;
        }

        if (searchData.equals("吴亦凡") || searchData.equals("郑爽") || searchData.equals("范冰冰") || searchData.equals("赵薇") || searchData.equals("邓伦") || searchData.equals("王力宏") ||
                searchData.equals("张哲瀚") || searchData.equals("罗志祥") || searchData.equals("李云迪") || searchData.equals("薇娅") || searchData.equals("柯震东")
        ) {
            ToastUtil.showToast(SearchResultAct.this, "暂未收录该关键词");
            return;
        }

        // Each accepted query is reported as an analytics event before the search runs.
        BaiduUtils.onEvent(SearchResultAct.this, "search_content_id", searchData, "searchResultAct");

        CommonHelper.getInstance().hideInput(SearchResultAct.this);
        mEdit.setText(searchData);
        // Updating searchContent here makes later type switches and fragment refreshes use this
        // query.
        searchContent = searchData;
        if (bBaiduSearch) {
            DBSearchRecordHelper.getInstance().insert(searchContent);
            BrowAct.startAct(SearchResultAct.this, "https://m.baidu.com/from=844b/s?word=" + searchContent);

        } else {
            // Reads fragments from the pager's adapter, which holds the same list that
            // initEngineVp last stored in fgList.
            ViewpageAdapter adapter = (ViewpageAdapter) mEngineVp.getAdapter();
            for (Fragment fg : adapter.getList()) {
                ((SearchResultFg) fg).setmSearchContent(searchContent);
                ((SearchResultFg) fg).refreshData();
            }
        }
    }

    /**
     * Fills the spinner with every engine type and preselects the entry equal to mType; if none
     * matches, no index is set here. Choosing an entry calls typeSearch with that entry's text.
     */
    public void initSp() {
        List<String> engineType = SearchEngineUtils.getEngineType();
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, engineType);
        mSpinner.setAdapter(adapter);
        mSpinner.attachDataSource(engineType);
        mSpinner.setBackgroundResource(R.drawable.textview_round_border);
        mSpinner.setTextColor(Color.parseColor("#777777"));
        mSpinner.setTextSize(14);
        for (int i = 0; i < engineType.size(); i++) {
            if (mType.equals(engineType.get(i))) {
                mSpinner.setSelectedIndex(i);
                break;
            }
        }
        mSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                typeSearch(parent.getItemAtPosition(position).toString());
            }
        });
    }

    /**
     * When no engine data is cached, a loading dialog is shown and the list is fetched from the
     * server. The activity starts only after the callback stores that data, so initView finds it
     * in the cache; otherwise the activity starts at once. useEngines is a comma-separated list of
     * analysis ids, and null means all engines of the type.
     */
    public static void startSearch(Context context, String searchData, String useEngines, String type, boolean bShowTitle) {
        List<SearchEngine> data = SearchEngineUtils.getEngineData();
        Intent intent = new Intent(context, SearchResultAct.class);
        intent.putExtra("searchContent", searchData);
        intent.putExtra("mUseEngineList", useEngines);
        intent.putExtra("mType", type);
        intent.putExtra("bShowTitle", bShowTitle);
        if (data == null) {
            LoadDialog loadDialog = DialogUtils.getLoadDialog(context, "");
            loadDialog.show();
            RequestParams xParams = NetWorkHelper.getInstance().getXParamsContainsCreateTime("http://203.0.113.1:8080/fd/searchengine/getsearchengine");
            NetWorkHelper.getInstance().requestByXutils(xParams, new NetWorkHelper.ICallBackByString() {
                @Override
                public void onCallBack(Result result) throws Exception {
                    loadDialog.dismiss();
                    SearchEngineUtils.putEngineData(result.getData());
                    context.startActivity(intent);
                }
            });
        } else {
            context.startActivity(intent);
        }

    }

    /**
     * Shortcut with no engine id list and the title hidden.
     */
    public static void startSearch(Context context, String searchData, String type) {
        startSearch(context, searchData, null, type, false);
    }

    /**
     * Shortcut with no engine id list.
     */
    public static void startSearch(Context context, String searchData, String type, boolean bShowTitle) {
        startSearch(context, searchData, null, type, bShowTitle);
    }

    /**
     * Created on the first hint request and reused afterwards.
     */
    PopSearchAdapter popSearchAdapter;

    /**
     * On a cache miss, builds one SearchResultFg per engine that passes the same filter as
     * initMagicIndicator. Each fragment is set to SEARCH_TYPE and the current searchContent, and
     * the new adapter is cached under type. On a cache hit, the stored adapter and its fragment
     * list are reinstated unchanged. Either way, the pager returns to the first page.
     */
    public void initEngineVp(List<SearchEngine> engineData, String type) {
        ViewpageAdapter cachedAdapter = (ViewpageAdapter) mAdapterMap.get(type);
        if (cachedAdapter == null) {
            fgList = new ArrayList<>();
            if (mUseEngineList != null) {
                for (String ueId : mUseEngineList) {
                    for (SearchEngine searchEngine : engineData) {
                        if (StringUtils.isNotBlank(type) && !searchEngine.getType().equals(type)) {
                            continue;
                        }
                        if (ueId.equals(searchEngine.getAnalysisId() + "")) {
                            SearchResultFg searchResultFg = new SearchResultFg();
                            searchResultFg.setmEngineData(searchEngine);
                            searchResultFg.setmType(SearchResultFg.SEARCH_TYPE);
                            searchResultFg.setmSearchContent(searchContent);
                            fgList.add(searchResultFg);
                        }
                    }
                }
            } else {
                for (SearchEngine searchEngine : engineData) {
                    if (StringUtils.isNotBlank(type) && !searchEngine.getType().equals(type)) {
                        continue;
                    }
                    SearchResultFg searchResultFg = new SearchResultFg();
                    searchResultFg.setmEngineData(searchEngine);
                    searchResultFg.setmType(SearchResultFg.SEARCH_TYPE);
                    searchResultFg.setmSearchContent(searchContent);
                    fgList.add(searchResultFg);
                }
            }
            ViewpageAdapter adapter = new ViewpageAdapter(getSupportFragmentManager(), fgList);
            mEngineVp.setAdapter(adapter);
            mAdapterMap.put(type, adapter);
        } else {
            fgList = cachedAdapter.getList();
            mEngineVp.setAdapter(cachedAdapter);
        }
        mEngineVp.setCurrentItem(0);
    }

    /**
     * The first call creates the adapter with a callback that runs search(false) and attaches it
     * to the hint list. Later calls skip the reload when the adapter already holds the field's
     * current text.
     */
    public void showSearchHintPop(String showData) {
        if (popSearchAdapter == null) {
            popSearchAdapter = new PopSearchAdapter(showData, SearchResultAct.this, mEdit, new NetWorkHelper.INetCallBack() {
                @Override
                public void onResponse(String result) throws Exception {
                    search(false);
                }
            });
            mSearchHintRv.setLayoutManager(new LinearLayoutManager(SearchResultAct.this));
            mSearchHintRv.setAdapter(popSearchAdapter);
        } else {
            if (popSearchAdapter.getmData().equals(mEdit.getText().toString()))
                return;
            popSearchAdapter.reload(showData);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mSearchHintRv.setVisibility(View.GONE);
    }
}
