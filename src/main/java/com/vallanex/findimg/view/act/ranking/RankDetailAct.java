/*
 * Shows one ranking list, chosen by a display name passed in the intent under "mType". startAct
 * stores the name, initData reads it back, initView shows it as the title, and processLogic turns
 * it into a numeric type id with getTypeIdByType and posts it to the server. The response callback
 * hides the loading view and fills a two-column grid. initData therefore has to run before
 * initView and processLogic, since both read mType.
 */
package com.vallanex.findimg.view.act.ranking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.library.bean.Result;
import com.github.library.tool.DataParseTools;
import com.google.gson.reflect.TypeToken;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.R;
import com.vallanex.findimg.bean.RankingInfo;
import com.vallanex.findimg.utils.NetWorkHelper;
import com.vallanex.findimg.view.adapter.RankingDetailAdapter;
import com.vallanex.findimg.view.base.BaseActivity;
import com.mingle.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.http.RequestParams;

public class RankDetailAct extends BaseActivity {

    @BindView(R.id.ac_ranking_ld)
    LoadingView mRankingLd;
    @BindView(R.id.ac_ranking_detail_rv)
    RecyclerView mRankingDetailRv;
    private String mType;

    @Override
    protected int getContentId() {
        return R.layout.ac_ranking_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Null when the activity is started without the extra, for example not through startAct.
        mType = getIntent().getStringExtra("mType");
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

        //获取排行榜地址
        String URL = "http://203.0.113.1:8080/fd/ranking/getrankingdatabytype";
        RequestParams params = NetWorkHelper.getInstance().getXParams(URL);
        // The server receives the numeric id rather than the display name.
        params.addBodyParameter("type", getTypeIdByType());
        NetWorkHelper.getInstance().requestByXutils(params, new NetWorkHelper.ICallBackByString() {
            @Override
            public void onCallBack(Result result) throws Exception {
                mRankingDetailRv.setVisibility(View.VISIBLE);
                mRankingLd.setVisibility(View.GONE);
                Type type = new TypeToken<List<RankingInfo>>() {

                }.getType();
                List<RankingInfo> rankingDatas = DataParseTools.gson.fromJson(result.getData(), type);

                RankingDetailAdapter rankingDetailAdapter = new RankingDetailAdapter(rankingDatas, RankDetailAct.this);
                GridLayoutManager layoutManager = new GridLayoutManager(RankDetailAct.this,2,RecyclerView.VERTICAL,false);
                mRankingDetailRv.setLayoutManager(layoutManager);
                mRankingDetailRv.setAdapter(rankingDetailAdapter);
            }
        });

    }

    /**
     * The only shown entry point that guarantees the "mType" extra is present.
     */
    public static void startAct(Context context, String type) {
        Intent intent = new Intent(context, RankDetailAct.class);
        intent.putExtra("mType", type);
        context.startActivity(intent);
    }

    /**
     * Maps the display name to the id string the server expects. "表情榜" gives "2" and "壁纸榜" gives
     * "3". "热图榜" gives "1" when SPUtils.isHasBelle() is true and "4" otherwise. Any other name
     * defaults to "1". mType must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public  String getTypeIdByType(){
        switch (mType){
            case "热图榜":
                return SPUtils.isHasBelle()?"1":"4";

            case "表情榜":
                return "2";

            case "壁纸榜":
                return "3";
            default:
                return "1";

        }
    }


}
