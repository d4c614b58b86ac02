/*
 * Shows three fixed action rows for the current query text: a web search, an image search, and
 * opening the text as a URL. Clicking a row hides the soft keyboard, then checks the query against
 * a fixed list of keywords. A match only shows a toast; otherwise the row's action runs, and
 * searches are recorded in the search history. Which constructor was used decides whether an image
 * search goes to a caller-supplied callback or opens the search result screen. The input field is
 * cleared only when no callback was given.
 */
package com.vallanex.findimg.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.findimg.R;
import com.vallanex.findimg.db.DBSearchRecordHelper;
import com.vallanex.findimg.utils.NetWorkHelper;
import com.vallanex.findimg.utils.ToastUtil;
import com.vallanex.findimg.view.act.index.SearchResultAct;
import com.vallanex.findimg.view.act.ranking.fg.BrowAct;

public class PopSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String mData;
    private Context context;
    private LayoutInflater mInflate;
    private EditText editText;
    /**
     * Null when the three-argument constructor is used; this switches both the image-search
     * handling and the clearing of the edit text.
     */
    private NetWorkHelper.INetCallBack onCall;

    public PopSearchAdapter(String mData, Context context,EditText editText) {
        this.mData = mData;
        this.context = context;
        this.mInflate = LayoutInflater.from(context);
        this.editText = editText;
    }

    public PopSearchAdapter(String mData, Context context,EditText editText,NetWorkHelper.INetCallBack call) {
        this.mData = mData;
        this.context = context;
        this.onCall = call;
        this.mInflate = LayoutInflater.from(context);
        this.editText = editText;
    }

    /**
     * Replaces the query and rebinds all three rows.
     */
    public void reload(String mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public String getmData() {
        return mData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_search_info, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);
        viewHolder.setListen(position);
    }

    @Override
    public int getItemCount() {
        // The row count is always 3 whatever the query; positions 0 to 2 select the label in
        // setData and the action in setListen.
        return 3;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv1,tv2,tv3;
        ImageView imageView;
        LinearLayout lin;
        View bgView;
        public ViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.item_pop_search_iv);
            tv1 = view.findViewById(R.id.item_pop_search_tv1);
            tv2 = view.findViewById(R.id.item_pop_search_tv2);
            tv3 = view.findViewById(R.id.item_pop_search_tv3);
            lin = view.findViewById(R.id.item_pop_search_lin);
            bgView = view.findViewById(R.id.item_pop_search_bg);
        }

        public void setData(int position) {
            // Queries of 16 or more characters show their first 15 characters plus "...". A
            // 20-character query shows 15 characters and the ellipsis; a 15-character query is
            // shown whole.
            if(mData.length()>=16){
                tv1.setText(mData.substring(0,15)+"...");
            }else{
                tv1.setText(mData);
            }

            bgView.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.ic_search);
            // The extra tv3 label is visible only on the web-search row.
            switch (position){
                case 0:
                    tv3.setVisibility(View.VISIBLE);
                    tv2.setText("百度搜索");

                    break;
                case 1:
                    tv3.setVisibility(View.GONE);
                    tv2.setText("图片搜索");
                    break;
                case 2:
                    tv3.setVisibility(View.GONE);
                    tv2.setText("作为网址打开");
                    break;
            }
        }

        public void setListen(final int position) {
            lin.setOnClickListener(v->{
                // Hiding the keyboard is best effort. Any exception, for example when no view has
                // focus or the context is not an Activity, is swallowed so the action still runs.
                try {
                    ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            ((Activity) context).getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }catch (Exception e){}

                // Exact match against eleven fixed keywords. On a match nothing is recorded or
                // opened, and the edit text is left as it is.
                if(!mData.equals("吴亦凡")
                        && !mData.equals("郑爽")
                        && !mData.equals("范冰冰")
                        && !mData.equals("赵薇")
                        && !mData.equals("邓伦")
                        && !mData.equals("王力宏")
                        && !mData.equals("张哲瀚")
                        && !mData.equals("罗志祥")
                        && !mData.equals("李云迪")
                        && !mData.equals("薇娅")
                        && !mData.equals("柯震东")){

                    //搜索结果
                    switch (position){
                        case 0:
                            DBSearchRecordHelper.getInstance().insert(mData);
                            // Web search records the query, then opens the in-app browser on the
                            // search engine's mobile results page with the query URL-encoded.
                            BrowAct.startAct(context,"https://m.baidu.com/from=844b/s?word="+Uri.encode(mData));
                            break;
                        case 1:
                            // With a callback, the query goes to it and nothing is recorded;
                            // exceptions from the callback are printed and dropped.
                            if(onCall != null){
                                try{

                                    onCall.onResponse(mData);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }else{
                                DBSearchRecordHelper.getInstance().insert(mData);
                                SearchResultAct.startSearch(context,mData,"图片");
                            }
                            break;
                        case 2:
                            // Opens the text exactly as typed, without recording it in the
                            // history.
                            BrowAct.startAct(context,mData);
                            break;
                    }
                    // Runs after any of the three actions, clearing the field only when no
                    // callback was supplied.
                    if(onCall == null){
                        editText.setText("");
                    }
                }else{
                    ToastUtil.showToast(context,"暂未收录该关键词");

                }
            });
        }
    }
}
