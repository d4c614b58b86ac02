/*
 * Turns a search into image URLs and runs an upload-based image search over HTTP. getData fills an
 * engine's URL template through getUrl and fetches it via NetWorkHelper. It parses the response
 * with the parser ParserFactory picks for the engine's analysis id and hands the list to the
 * caller on the UI thread. getShiTuData posts an image to an upload endpoint with OkHttp and
 * reports the URL found in the JSON reply, or an empty string. One instance is created when the
 * class loads and holds no per-call state.
 */
package com.vallanex.findimg.getdata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.vallanex.findimg.bean.SearchEngine;
import com.vallanex.findimg.enums.SearchTypeCommon;
import com.vallanex.findimg.getdata.parser.BaseParser;
import com.vallanex.findimg.utils.CommonUtils;
import com.vallanex.findimg.utils.NetWorkHelper;
import com.vallanex.findimg.utils.ParserFactory;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class GetDataHelper {
    private static GetDataHelper getDataHelper;

    static {
        getDataHelper = new GetDataHelper();
    }

    private GetDataHelper() {
    }

    public static GetDataHelper getInstance() {
        return getDataHelper;
    }

    /**
     * The context is cast to Activity to post the result, so callers must pass an Activity. The
     * analysis id picks both the URL paging rule and the parser.
     */
    public void getData(final Context context, String searchData,
                        SearchEngine searchEngine, int page,
                        IGetDataBack iGetDataBack) {

        final String url = getUrl(searchEngine.getAnalysisId(),
                searchEngine.getEngineUrl(),
                searchData, page);
        NetWorkHelper.getInstance().requestNetByOkhttpParser(context, url, result -> {

                    // Parsing happens inside the callback, before the result is posted, so the UI
                    // thread only receives the finished list.
                    BaseParser baseParser = ParserFactory.getAnalysis(searchEngine.getAnalysisId());
                    List<String> datas = baseParser.getAnalysisData(result);
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iGetDataBack.onCallBack(datas);
                        }
                    });
                });
    }

    /**
     * Fills the engine template: "%s%s%" becomes the URL-encoded search text and "%p%p%" the
     * paging value.
     */
    private String getUrl(int searchId, String engineUrl, String searchData, int page) {
        // An id not listed below falls to default and leaves this empty string as the URL.
        String url = "";
        switch (searchId) {
            case SearchTypeCommon.BIYING_ID:
            case SearchTypeCommon.BIYING_MM_ID:
            case SearchTypeCommon.BIYING_HEAD_ID:
                // replaceAll swaps every occurrence of the placeholder, so a template may hold it
                // more than once.
                url = engineUrl.replaceAll("%s%s%", CommonUtils.encodeURIComponent(searchData));
                // A page of 1 or less is written as the page number itself. Later pages use
                // (page - 1) * 35, e.g. page 2 -> 35, page 3 -> 70.
                if (page > 1) {
                    url = url.replaceAll("%p%p%", "" + ((page - 1) * 35));
                } else {
                    url = url.replaceAll("%p%p%", page + "");
                }
                break;
            case SearchTypeCommon.BAIDU_ID:
            case SearchTypeCommon.BAIDU_MM_ID:
            case SearchTypeCommon.BAIDU_HEAD_ID:
            case SearchTypeCommon.BAIDU_GIF_ID:
            case SearchTypeCommon.BAIDU_GIF2_ID:
                url = engineUrl.replaceAll("%s%s%", CommonUtils.encodeURIComponent(searchData));
                url = url.replaceAll("%s%s%", CommonUtils.encodeURIComponent(searchData));
                if (page > 1) {
                    // Page 2 -> 30, page 3 -> 60.
                    url = url.replaceAll("%p%p%", "" + ((page - 1) * 30));
                } else {
                    url = url.replaceAll("%p%p%", page + "");
                }
                break;
            case SearchTypeCommon.DUITANG_ID:
            case SearchTypeCommon.DUITANG_HEAD_ID:
                url = engineUrl.replaceAll("%s%s%", CommonUtils.encodeURIComponent(searchData));
                if (page > 1) {
                    // Page 2 -> 24, page 3 -> 48.
                    url = url.replaceAll("%p%p%", "" + ((page - 1) * 24));
                } else {
                    url = url.replaceAll("%p%p%", page + "");
                }
                break;
            // SO360 and SOUGOU_GIF2 share the 60-per-page offset, unlike the other SOUGOU ids,
            // which use 48.
            case SearchTypeCommon.SO360_ID:
            case SearchTypeCommon.SOUGOU_GIF2_ID:
                url = engineUrl.replaceAll("%s%s%", CommonUtils.encodeURIComponent(searchData));
                if (page > 1) {
                    // Page 2 -> 60, page 3 -> 120.
                    url = url.replaceAll("%p%p%", "" + ((page - 1) * 60));
                } else {
                    url = url.replaceAll("%p%p%", page + "");
                }
                break;
            // HUICHE has no offset rule: the page number goes in as is, e.g. page 3 -> "3".
            case SearchTypeCommon.HUICHE_ID:
                url = engineUrl.replaceAll("%s%s%", CommonUtils.encodeURIComponent(searchData));
                url = url.replaceAll("%p%p%", page + "");
                break;
            case SearchTypeCommon.SOUGOU_ID:
            case SearchTypeCommon.SOUGOU_MM_ID:
            case SearchTypeCommon.SOUGOU_HEAD_ID:
            case SearchTypeCommon.SOUGOU_GIF_ID:
                url = engineUrl.replaceAll("%s%s%", CommonUtils.encodeURIComponent(searchData));
                // The first page is "0". After that (page - 1) * 48 applies, e.g. page 2 -> 48.
                if (page > 1) {
                    url = url.replaceAll("%p%p%", "" + ((page - 1) * 48));
                } else {
                    url = url.replaceAll("%p%p%", "0");
                }
                break;
            // This id pairs the 30-per-page step of the Baidu ids with a "0" first page, where the
            // other Baidu ids write "1".
            case SearchTypeCommon.BAIDU_LOVE_HEAD_ID:
                url = engineUrl.replaceAll("%s%s%", CommonUtils.encodeURIComponent(searchData));
                url = url.replaceAll("%s%s%", CommonUtils.encodeURIComponent(searchData));
                if (page > 1) {
                    // The first page is "0". After that (page - 1) * 30 applies, e.g. page 2 -> 30,
                    // page 3 -> 60.
                    url = url.replaceAll("%p%p%", "" + ((page - 1) * 30));
                } else {
                    url = url.replaceAll("%p%p%", "0");
                }
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * Image upload search. When isLocalFile is true, the multipart body sends the file's bytes.
     * Otherwise the form body sends the path string itself as the "image" field.
     */
    public void getShiTuData(boolean isLocalFile, String file, final NetWorkHelper.INetCallBack callBack) {
        Log.e("lxyy", file);
        String url = "https://graph.baidu.com/upload";
        // formBody carries the value of file as plain text, and it is the body posted when
        // isLocalFile is false.
        FormBody formBody = new FormBody.Builder()
                .add("image", file)
                .add("range", "searchIndex")
                .add("from", "pc")
                .add("tn", "pc")
                .add("image_source", "PC_UPLOAD_SEARCH_FILE")
                .add("sdkParams", "{\"data\":\"YOUR_SDK_PARAMS_DATA\",\"key_id\":\"23\",\"sign\":\"YOUR_SDK_PARAMS_SIGN\"}")
                .build();
        // The multipart body sends the file at the path in file under the part name "image" with
        // the fixed filename "filename". It is posted when isLocalFile is true.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)

                .addFormDataPart("range", "searchIndex")
                .addFormDataPart("from", "pc")
                .addFormDataPart("tn", "pc")
                .addFormDataPart("image_source", "PC_UPLOAD_SEARCH_FILE")
                .addFormDataPart("sdkParams", "{\"data\":\"YOUR_SDK_PARAMS_DATA\",\"key_id\":\"23\",\"sign\":\"YOUR_SDK_PARAMS_SIGN\"}")
                .addFormDataPart("image", "filename",
                        RequestBody.create(
                                MediaType.parse("multipart/form-data"), new File(file)))
                .build();
        // removeHeader before addHeader leaves exactly one User-Agent value, the desktop browser
        // string, on the request.
        Request request = new Request.Builder().url(url)
                .removeHeader("User-Agent")
                .addHeader("Accept-Language", "zh-CN,zh;q=0.8,zh-TW;q=0.7,zh-HK;q=0.5,en-US;q=0.3,en;q=0.2")
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.86 Safari/537.36")
                .post(isLocalFile ? requestBody : formBody)
                .build();
        // The shared client from NetWorkHelper runs the call asynchronously. OkHttp invokes these
        // callbacks on its background threads, not the UI thread, so callBack must not touch views
        // directly.
        Call call = NetWorkHelper.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed upload is answered like an empty result.
                try {
                    callBack.onResponse("");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it.
                String result = response.body().string();
                String objURL = "";
                JSONObject dataObject;
                // Expects a reply shaped like {"data":{"url":...}}. A missing key, a wrong type or
                // a non-JSON body leaves objURL as "", the same value a network failure reports.
                try {
                    dataObject = (JSONObject) new JSONObject(result).get("data");
                    objURL = (String) dataObject.get("url");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A separate try keeps an exception thrown by the callback apart from a parse
                // failure, and it is only logged.
                try {
                    Log.e("lxyy", objURL);
                    callBack.onResponse(objURL);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * @descript 回调接口
     */
    public interface IGetDataBack {
        /**
         * Called on the UI thread by getData with the list the engine's parser returned.
         */
        void onCallBack(List<String> imgs);
    }
}
