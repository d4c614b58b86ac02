/*
 * Runs the keyword search screen: it shows hot keywords fetched from the server, the locally
 * stored search history, and live suggestions while typing. It sends a chosen keyword to the
 * in-app browser, or a picked image to an image-search screen. Every way into a search (the search
 * icon, the Enter key, a history entry or a hot keyword) ends in startSearch, which filters the
 * keyword, records it and opens the browser. The text watcher, adapterHistory and the history edit
 * buttons together switch which of the history, hot and suggestion panels is visible, so a change
 * to one panel's state must keep the others consistent.
 */
package com.vallanex.findimg.view.act.index;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.library.bean.Result;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.R;
import com.vallanex.findimg.db.DBSearchRecordHelper;
import com.vallanex.findimg.utils.BaiduUtils;
import com.vallanex.findimg.utils.CommonHelper;
import com.vallanex.findimg.utils.CommonUtils;
import com.vallanex.findimg.utils.NetWorkHelper;
import com.vallanex.findimg.utils.SearchEngineUtils;
import com.vallanex.findimg.utils.ToastUtil;
import com.vallanex.findimg.view.act.ranking.fg.BrowAct;
import com.vallanex.findimg.view.adapter.PopSearchAdapter;
import com.vallanex.findimg.view.adapter.SearchHistoryAdapter;
import com.vallanex.findimg.view.base.BaseActivity;
import com.mingle.widget.LoadingView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

public class SearchAct extends BaseActivity {
    @BindView(R.id.ac_back_iv)
    ImageView mSearchBackIv;
    @BindView(R.id.ac_search_search_iv)
    ImageView mSearchSearchIv;
    @BindView(R.id.ac_search_img_search_iv)
    ImageView mSearchImgSearchIv;
    @BindView(R.id.ac_search_clear_iv)
    ImageView mSearchClearIv;
    @BindView(R.id.ac_search_history_tv)
    TextView mSearchHistoryTv;
    @BindView(R.id.ac_search_history_delete_iv)
    ImageView mSearchHistoryDeleteIv;
    @BindView(R.id.ac_search_history_all_delete_tv)
    TextView mSearchHistoryAllDeleteTv;
    @BindView(R.id.ac_search_history_complete_tv)
    TextView mSearchHistoryCompleteTv;
    @BindView(R.id.ac_search_history_rv)
    RecyclerView mSearchHistoryRv;
    @BindView(R.id.ac_search_history_rl)
    RelativeLayout mSearchHistoryRl;
    @BindView(R.id.ac_search_hot_tv)
    TextView mSearchHotTv;
    @BindView(R.id.ac_search_edit)
    EditText mEdit;
    @BindView(R.id.ac_search_history_emty_tv)
    TextView mHistoryEmptyTv;
    @BindView(R.id.ac_search_history_edit_lin)
    LinearLayout mHistoryEditLin;
    @BindView(R.id.ac_search_hot_rv)
    RecyclerView mHotRv;
    @BindView(R.id.ac_search_load_pb)
    LoadingView mHotLoadPb;
    @BindView(R.id.ac_search_img_spinner)
    NiceSpinner mSpinner;
    @BindView(R.id.ac_search_hint_rv)
    RecyclerView mSearchHintRv;
    @BindView(R.id.ac_search_hot_rl)
    RelativeLayout mHotRl;


    /**
     * History adapter, null until adapterHistory first finds stored records. The delete and
     * complete handlers dereference it, which holds because adapterHistory, run on every resume,
     * makes the history delete icon visible only in the branch that also creates this adapter.
     */
    SearchHistoryAdapter searchDataAdapter;
    /**
     * Suggestion adapter, created on the first non-empty text and reused by showSearchHintPop
     * after that.
     */
    PopSearchAdapter popSearchAdapter;

    /**
     * Request code 0x65 (101) that ties the image picker's result back to onActivityResult.
     */
    public static final int REQUEST_IMAGE = 0x65;

    @Override
    protected int getContentId() {
        return R.layout.ac_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Fetches the hot keyword list, whose reply data is a single comma-separated string.
        RequestParams requestParams = NetWorkHelper.getInstance().getXParams("http://203.0.113.10:8080/fd/syscof/getsysdata");
        requestParams.addBodyParameter("sys_key", "get_hot_data");
        NetWorkHelper.getInstance().requestByXutils(requestParams, new NetWorkHelper.ICallBackByString() {
            @Override
            public void onCallBack(Result result) throws Exception {
                mHotLoadPb.setVisibility(View.GONE);
                mHotRv.setVisibility(View.VISIBLE);
                // Blank data leaves the hot list visible but with no adapter, so nothing is shown
                // there; the loading view is hidden either way.
                if (StringUtils.isNotBlank(result.getData())) {
                    String[] strings = result.getData().split(",");
                    // Arrays.asList gives a fixed-size list whose remove throws, so it is copied
                    // into an ArrayList before the gated keyword may be removed. For example,
                    // "a,b,c" becomes a three-item mutable list.
                    List<String> list = Arrays.asList(strings);
                    List<String> data = new ArrayList<>(list);

                         // The gated keyword is dropped from the hot list unless
                         // SPUtils.isHasBelle() allows it; remove deletes only its first
                         // occurrence.
                         if (!SPUtils.isHasBelle()) {
                         data.remove("美女");
                           }

                    // hot keywords get their own adapter; the history adapter field stays untouched
                    SearchHistoryAdapter hotAdapter = new SearchHistoryAdapter(data, SearchAct.this);
                    hotAdapter.setbShowHotImg(true);
                    hotAdapter.setCallBack(new SearchHistoryAdapter.ICallBack() {
                        @Override
                        public void onCall(String result) throws Exception {
                            startSearch(result);
                        }
                    });
                    mHotRv.setLayoutManager(new GridLayoutManager(SearchAct.this, 2, GridLayoutManager.VERTICAL, false));
                    mHotRv.setAdapter(hotAdapter);
                }
            }
        });
    }

    @Override
    public void initView() {
        // Focuses the box and asks for the soft keyboard at once. A failure to show the keyboard
        // is only printed, so initSp still runs.
        mEdit.setFocusable(true);
        mEdit.setFocusableInTouchMode(true);
        mEdit.requestFocus();

        try {
            InputMethodManager imm;
            imm = (InputMethodManager) mEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEdit, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        initSp();
    }

    @Override
    public void initListen() {

        mSearchBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mSearchSearchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSearch(mEdit.getText().toString());
            }
        });

        // The watcher drives the switch between suggestion mode and history/hot mode.
        mEdit.addTextChangedListener(textWatcher);
        mEdit.setOnKeyListener((v, keyCode, event) -> {
            // Only ACTION_UP starts a search, so one press of Enter, which delivers both a down
            // and an up event, searches once. Returning false leaves the key to the EditText's own
            // handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                startSearch(mEdit.getText().toString());
            }

            return false;
        });

        mSearchHistoryDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enters history edit mode: the delete icon gives way to the edit bar and each
                // history item shows its delete control.
                mSearchHistoryDeleteIv.setVisibility(View.GONE);
                mHistoryEditLin.setVisibility(View.VISIBLE);
                searchDataAdapter.setbShowDelete(true);
                searchDataAdapter.notifyDataSetChanged();
            }
        });

        mSearchImgSearchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Write storage permission is requested before the picker opens. The picker allows
                // one image, offers a camera option, and reports to onActivityResult under
                // REQUEST_IMAGE.
                Acp.getInstance(SearchAct.this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        MultiImageSelector.create(SearchAct.this)
                                .showCamera(true)
                                .count(1)
                                .multi()
                                .start(SearchAct.this, REQUEST_IMAGE);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        Toast.makeText(SearchAct.this, "权限拒绝", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        mSearchHistoryAllDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All records are removed from the database only after confirmation. The adapter
                // is then reloaded with an empty list and the panel is put in the same empty state
                // adapterHistory uses when there are no records.
                MessageDialog.show(SearchAct.this, "提示", "是否全部删除", "确定").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        DBSearchRecordHelper.getInstance().deleteAll();
                        searchDataAdapter.reload(new ArrayList<String>());
                        mSearchHistoryDeleteIv.setVisibility(View.GONE);
                        mHistoryEditLin.setVisibility(View.GONE);
                        mSearchHistoryRv.setVisibility(View.GONE);
                        mHistoryEmptyTv.setVisibility(View.VISIBLE);
                        return false;
                    }
                });
            }
        });

        mSearchHistoryCompleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves edit mode, the reverse of the delete icon handler.
                mSearchHistoryDeleteIv.setVisibility(View.VISIBLE);
                mHistoryEditLin.setVisibility(View.GONE);
                searchDataAdapter.setbShowDelete(false);
                searchDataAdapter.notifyDataSetChanged();
            }
        });


        mSearchClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher with length 0, which hides the suggestions
                // and brings back the history and hot panels.
                mEdit.setText("");
            }
        });


    }

    @Override
    public void processLogic() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // mEdit is null until the view binding fills it, and again after unbind, so the check
        // keeps adapterHistory off unbound views. Reloading on each resume picks up searches that
        // startSearch recorded before opening the browser.
        if (mEdit != null) {
            adapterHistory();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The picker returns its paths under EXTRA_RESULT. Only the first is used because
            // the picker was limited to one image.
            List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.patientIf");
            // The image path and bFile=true go to whichever activity answers the custom action,
            // and no result is expected back.
            intent.putExtra("mImagePath", path.get(0));
            intent.putExtra("bFile", true);

            this.startActivity(intent);

        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            System.out.println("-2-beforeTextChanged-->" + mEdit.getText().toString() + "<--");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null) {
                return;
            }

            // Any text shows suggestions for the full current text and hides the history and hot
            // lists; for example, typing "c" and then "ca" reloads the suggestions with "ca".
            // Empty text restores the history and hot lists and hides the clear icon.
            if (s.length() > 0) {
                mSearchHintRv.setVisibility(View.VISIBLE);
                mSearchClearIv.setVisibility(View.VISIBLE);
                mSearchHistoryRl.setVisibility(View.GONE);
                mHotRl.setVisibility(View.GONE);
                showSearchHintPop(s.toString());
            } else {
                mSearchHintRv.setVisibility(View.GONE);
                mSearchHistoryRl.setVisibility(View.VISIBLE);
                mSearchClearIv.setVisibility(View.GONE);
                mHotRl.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            System.out.println("-3-afterTextChanged-->" + mEdit.getText().toString() + "<--");
        }

    };


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The suggestion list is hidden after the default back handling has run.
        mSearchHintRv.setVisibility(View.GONE);
    }

    public void initSp() {
        // The same engine list is given both as an ArrayAdapter and through attachDataSource, and
        // the spinner is then styled with a border, grey text and a text size of 14.
        ArrayAdapter<String> engineAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, SearchEngineUtils.getEngineType());
        mSpinner.setAdapter(engineAdapter);
        mSpinner.attachDataSource(SearchEngineUtils.getEngineType());
        mSpinner.setBackgroundResource(R.drawable.textview_round_border);
        mSpinner.setTextColor(Color.parseColor("#777777"));
        mSpinner.setTextSize(14);

        mSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                String selectEngine = parent.getItemAtPosition(position).toString();

            }
        });
    }

    public void adapterHistory() {
        List<String> data = DBSearchRecordHelper.getInstance().getAllData();
        // Null or empty history shows the empty-text view and hides the list, the delete icon and
        // the edit bar.
        if (data == null || data.size() == 0) {
            mSearchHistoryDeleteIv.setVisibility(View.GONE);
            mHistoryEditLin.setVisibility(View.GONE);
            mSearchHistoryRv.setVisibility(View.GONE);
            mHistoryEmptyTv.setVisibility(View.VISIBLE);
        } else {
            mSearchHistoryDeleteIv.setVisibility(View.VISIBLE);
            mHistoryEditLin.setVisibility(View.GONE);
            mSearchHistoryRv.setVisibility(View.VISIBLE);
            mHistoryEmptyTv.setVisibility(View.GONE);
            // The adapter and its two-column grid are set up only once; later calls reload the
            // data in place and reset delete mode, so returning to the screen always leaves
            // history edit mode.
            if (searchDataAdapter == null) {
                searchDataAdapter = new SearchHistoryAdapter(data, this);
                searchDataAdapter.setCallBack(new SearchHistoryAdapter.ICallBack() {
                    @Override
                    public void onCall(String result) throws Exception {
                        startSearch(result);
                    }
                });
                mSearchHistoryRv.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
                mSearchHistoryRv.setAdapter(searchDataAdapter);
            } else {
                searchDataAdapter.setbShowDelete(false);
                searchDataAdapter.reload(data);
            }
        }
    }

    public void startSearch(String data) {
        // Blank or whitespace-only input is ignored, so pressing Enter on an empty box does
        // nothing.
        if (StringUtils.isBlank(data)) {
            return;
        }

        // The gated keyword is refused with a toast unless SPUtils.isHasBelle() allows it,
        // matching its removal from the hot list in initData.
        if (data.equals("美女") && !SPUtils.isHasBelle()) {
            ToastUtil.showToast(this, "暂未收录该关键词");
            return;
        }

        // A fixed set of keywords is refused outright with the same toast, before anything is
        // recorded.
        if (data.equals("吴亦凡")||
            data.equals("郑爽")||
            data.equals("范冰冰")||
            data.equals("赵薇")||
            data.equals("邓伦")||
            data.equals("王力宏")||
            data.equals("张哲瀚")||
            data.equals("罗志祥")||
            data.equals("李云迪")||
            data.equals("薇娅")||
            data.equals("柯震东")) {
            ToastUtil.showToast(this, "暂未收录该关键词");
            return;
        }

        // An accepted keyword hides the keyboard, is stored in the history database and is
        // reported through BaiduUtils.onEvent under search_content_id. It then opens BrowAct on a
        // Baidu mobile search page with the keyword encoded by CommonUtils.encodeURIComponent.
        CommonHelper.getInstance().hideInput(SearchAct.this);
        DBSearchRecordHelper.getInstance().insert(data);
        BaiduUtils.onEvent(SearchAct.this, "search_content_id", data, "searchAct");
        DBSearchRecordHelper.getInstance().insert(data);
        BrowAct.startAct(this, "https://m.baidu.com/from=844b/s?word=" + CommonUtils.encodeURIComponent(data));
    }

    public void showSearchHintPop(String hintData) {
        // The adapter keeps a reference to mEdit. The first call also attaches a linear layout
        // manager; later calls only reload with the new text.
        if (popSearchAdapter == null) {
            popSearchAdapter = new PopSearchAdapter(hintData, this, mEdit);
            mSearchHintRv.setLayoutManager(new LinearLayoutManager(this));
            mSearchHintRv.setAdapter(popSearchAdapter);
        } else {
            popSearchAdapter.reload(hintData);
        }
    }

}
