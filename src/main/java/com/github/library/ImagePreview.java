/*
 * Holds one process-wide set of preview settings. A caller fills the singleton through chained
 * setters that each return the same instance, then start() launches ImagePreviewActivity, which
 * reads the values back through the getters rather than from the Intent. Because the state is
 * shared, settings from one preview carry into the next unless reset() runs, and only simpleStart
 * calls it. reset() does not clear the context, list or index. The context must be set before
 * start(), and the list and index before the activity is created.
 */
package com.github.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.github.library.bean.ImageInfo;
import com.github.library.view.ImagePreviewActivity;
import com.github.library.view.listener.OnBigImageClickListener;
import com.github.library.view.listener.OnBigImageLongClickListener;
import com.github.library.view.listener.OnBigImagePageChangeListener;
import com.github.library.view.listener.OnOriginProgressListener;
import com.vallanex.findimg.R;

import java.util.List;

/**
 * The full-screen image preview: set what to show, then start() opens ImagePreviewActivity,
 * which reads these settings.
 */
public class ImagePreview {
    /**
     * A layout resource that can be passed as the first argument of setProgressLayoutId to show it
     * over a page while the image loads.
     */
    public static final int PROGRESS_THEME_CIRCLE_TEXT = R.layout.sh_progress_layout;

    public enum LoadStrategy {
        Default
    }

    /**
     * Created eagerly and shared by every caller and by ImagePreviewActivity, so its fields act as
     * global state between previews.
     */
    private static final ImagePreview instance = new ImagePreview();

    /**
     * Kept until replaced and used by start() to launch the activity.
     */
    private Context context;
    private List<ImageInfo> imageInfoList;
    /**
     * The position in imageInfoList where the pager opens. It is not range-checked here, so it
     * must be a valid index for the list when the activity is created.
     */
    private int index;
    private boolean showErrorToast;
    private boolean enableClickClose;
    private boolean showCloseButton;
    private int closeIconResId;
    private boolean showDownButton;
    private int downIconResId;
    private boolean showIndicator;
    private int errorPlaceHolder;
    private OnBigImageClickListener bigImageClickListener;
    private OnBigImageLongClickListener bigImageLongClickListener;
    private OnBigImagePageChangeListener bigImagePageChangeListener;
    /**
     * -1 means no progress layout; the activity inflates one per page only when this differs from
     * -1.
     */
    private int progressLayoutId;
    private OnOriginProgressListener progressListener;

    /**
     * Private, so getInstance is the only way in; it starts from the same defaults that reset()
     * restores.
     */
    private ImagePreview() {
        reset();
    }

    public static ImagePreview getInstance() {
        return instance;
    }

    /**
     * Restores the display defaults and drops the listeners and the progress layout, so the next
     * preview does not call a previous caller's hooks. The context, imageInfoList and index are
     * left as they were, so they must be set again.
     */
    private void reset() {
        showErrorToast = false;
        enableClickClose = true;
        showCloseButton = true;
        closeIconResId = R.drawable.ic_action_close;
        showDownButton = true;
        downIconResId = R.drawable.icon_download_new;
        showIndicator = true;
        errorPlaceHolder = R.drawable.load_failed;
        bigImageClickListener = null;
        bigImageLongClickListener = null;
        bigImagePageChangeListener = null;
        progressLayoutId = -1;
        progressListener = null;
    }

    /**
     * Opens the preview of the list at index, with the default settings.
     */
    public void simpleStart(Context context, List<ImageInfo> imageInfoList, int index) {
        // Resetting first keeps options that an earlier full start() left on the shared instance
        // out of this simple preview.
        reset();
        setContext(context).setImageInfoList(imageInfoList).setIndex(index).start();
    }

    public void start() {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // An activity started from a context that is not an Activity, such as the application
        // context, needs a new task; an Activity context keeps the preview in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The intent carries only the target class; ImagePreviewActivity takes its settings from
        // this singleton, so none of them need to be serialized.
        context.startActivity(intent);
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImageInfoList(List<ImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        return this;
    }

    public ImagePreview setFolderName(String folderName) {
        return this;
    }

    public ImagePreview setZoomTransitionDuration(int duration) {
        return this;
    }

    /**
     * When true, the activity shows a Toast for each page whose image fails to load.
     */
    public ImagePreview setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
        return this;
    }

    /**
     * When true, a tap on an image finishes the activity, after any click listener has run.
     */
    public ImagePreview setEnableClickClose(boolean enableClickClose) {
        this.enableClickClose = enableClickClose;
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        return this;
    }

    public ImagePreview setEnableUpDragClose(boolean enableUpDragClose) {
        return this;
    }

    public ImagePreview setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    public ImagePreview setCloseIconResId(int closeIconResId) {
        this.closeIconResId = closeIconResId;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    public ImagePreview setDownIconResId(int downIconResId) {
        this.downIconResId = downIconResId;
        return this;
    }

    public ImagePreview setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }

    /**
     * The drawable resource Glide shows in place of an image that fails to load.
     */
    public ImagePreview setErrorPlaceHolder(int errorPlaceHolder) {
        this.errorPlaceHolder = errorPlaceHolder;
        return this;
    }

    /**
     * Called with the activity, the tapped view and the page position, before click-to-close is
     * applied.
     */
    public ImagePreview setBigImageClickListener(OnBigImageClickListener listener) {
        this.bigImageClickListener = listener;
        return this;
    }

    /**
     * Its return value becomes the long-click result, so returning true consumes the gesture; with
     * no listener set, the long click is not consumed.
     */
    public ImagePreview setBigImageLongClickListener(OnBigImageLongClickListener listener) {
        this.bigImageLongClickListener = listener;
        return this;
    }

    /**
     * Receives the pager's scroll and selection events; on selection it runs after the activity
     * has recorded the page and updated the indicator and star.
     */
    public ImagePreview setBigImagePageChangeListener(OnBigImagePageChangeListener listener) {
        this.bigImagePageChangeListener = listener;
        return this;
    }

    /**
     * The layout shown while an image loads; the listener gets its view with the progress.
     */
    public ImagePreview setProgressLayoutId(int progressLayoutId, OnOriginProgressListener listener) {
        // Both values are set together; pass -1 to turn the layout off. With a null listener the
        // layout is still shown, and still hidden once loading ends.
        this.progressLayoutId = progressLayoutId;
        this.progressListener = listener;
        return this;
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public int getIndex() {
        return index;
    }

    public boolean isShowErrorToast() {
        return showErrorToast;
    }

    public boolean isEnableClickClose() {
        return enableClickClose;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public int getCloseIconResId() {
        return closeIconResId;
    }

    public boolean isShowDownButton() {
        return showDownButton;
    }

    public int getDownIconResId() {
        return downIconResId;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public int getErrorPlaceHolder() {
        return errorPlaceHolder;
    }

    public OnBigImageClickListener getBigImageClickListener() {
        return bigImageClickListener;
    }

    public OnBigImageLongClickListener getBigImageLongClickListener() {
        return bigImageLongClickListener;
    }

    public OnBigImagePageChangeListener getBigImagePageChangeListener() {
        return bigImagePageChangeListener;
    }

    public int getProgressLayoutId() {
        return progressLayoutId;
    }

    public OnOriginProgressListener getProgressListener() {
        return progressListener;
    }
}
