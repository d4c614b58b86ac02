// Stand-in for MultiImageSelector (not served): builder that opens the image picker activity for a result.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * start() opens MultiImageSelectorActivity with startActivityForResult. On RESULT_OK the result
 * intent holds the picked file paths as an ArrayList&lt;String&gt; under EXTRA_RESULT.
 */
public class MultiImageSelector {
    public static final String EXTRA_RESULT = "select_result";

    private boolean showCamera = true;
    private int maxCount = 9;
    private boolean multi = true;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    public MultiImageSelector count(int count) {
        maxCount = count;
        return this;
    }

    public MultiImageSelector multi() {
        multi = true;
        return this;
    }

    public MultiImageSelector single() {
        multi = false;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class)
                .putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxCount)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,
                        multi ? MultiImageSelectorActivity.MODE_MULTI : MultiImageSelectorActivity.MODE_SINGLE);
        activity.startActivityForResult(intent, requestCode);
    }
}
