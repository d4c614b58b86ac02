/*
 * Builds a ViewPager with one page per image in the shared ImagePreview list and takes every
 * setting from that singleton instead of from the Intent. The opening page and each selected page
 * go through shown(), which writes a history row, updates the position indicator and sets the star
 * icon from DBStarHelper. The star and download buttons act on the current page's original URL:
 * starring writes to DBStarHelper and posts an EventBus message, and downloading asks for storage
 * permission before DownloadPictureUtil saves the file. Pages load with Glide, with an optional
 * progress layout that is hidden once the load ends, whether it succeeded or failed.
 */
package com.github.library.view;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.library.ImagePreview;
import com.github.library.bean.HistoryInfo;
import com.github.library.bean.ImageInfo;
import com.github.library.bean.MessageEvent;
import com.github.library.bean.StarInfo;
import com.github.library.db.DBStarHelper;
import com.github.library.db.DbHistoryHelper;
import com.github.library.tool.DateUtils;
import com.github.library.tool.StorageUtil;
import com.github.library.tool.image.DownloadPictureUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.vallanex.findimg.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The pages of ImagePreview's images. The image shown is recorded in the history; the star
 * button stars or unstars it, the download button saves it, the close button closes.
 */
public class ImagePreviewActivity extends AppCompatActivity {
    /**
     * A singleton, so its flags and listeners are read live; a later change to ImagePreview also
     * affects this screen.
     */
    private final ImagePreview preview = ImagePreview.getInstance();
    /**
     * Taken in onCreate and used for the page count, the indicator and the URLs. It must be
     * non-empty when the activity opens, because shown() reads the opening index at once.
     */
    private List<ImageInfo> images;
    private ViewPager pager;
    private ImageView starIv;
    private TextView indicatorTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_preview);
        images = preview.getImageInfoList();
        pager = findViewById(R.id.preview_vp);
        starIv = findViewById(R.id.preview_star_iv);
        indicatorTv = findViewById(R.id.preview_indicator_tv);
        ImageView closeIv = findViewById(R.id.preview_close_iv);
        ImageView downIv = findViewById(R.id.preview_down_iv);
        closeIv.setImageResource(preview.getCloseIconResId());
        closeIv.setVisibility(preview.isShowCloseButton() ? View.VISIBLE : View.GONE);
        closeIv.setOnClickListener(v -> finish());
        downIv.setImageResource(preview.getDownIconResId());
        downIv.setVisibility(preview.isShowDownButton() ? View.VISIBLE : View.GONE);
        // current() is evaluated at tap time, so the button acts on whichever page is showing
        // then.
        downIv.setOnClickListener(v -> download(current()));
        starIv.setOnClickListener(v -> toggleStar(current()));
        indicatorTv.setVisibility(preview.isShowIndicator() ? View.VISIBLE : View.GONE);

        // The adapter is set before setCurrentItem so that the opening index exists in the pager.
        pager.setAdapter(new ImagesAdapter());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (preview.getBigImagePageChangeListener() != null) {
                    preview.getBigImagePageChangeListener().onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The page is recorded before the caller's listener runs, so the listener sees the
                // history and the star icon already updated.
                shown(position);
                if (preview.getBigImagePageChangeListener() != null) {
                    preview.getBigImagePageChangeListener().onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (preview.getBigImagePageChangeListener() != null) {
                    preview.getBigImagePageChangeListener().onPageScrollStateChanged(state);
                }
            }
        });
        // The page is jumped to without smooth scrolling. shown() is then called directly, because
        // moving to index 0, the page already current, fires no selection event.
        pager.setCurrentItem(preview.getIndex(), false);
        shown(preview.getIndex());
    }

    /**
     * The original URL of the page the pager shows now.
     */
    private String current() {
        return images.get(pager.getCurrentItem()).getOriginUrl();
    }

    /**
     * The indicator is one-based; for example, position 2 in a list of 5 images reads "3/5".
     */
    private void shown(int position) {
        String url = images.get(position).getOriginUrl();
        HistoryInfo history = new HistoryInfo();
        history.setImgUrl(url);
        history.setCreate_time(DateUtils.getTodayTime());
        DbHistoryHelper.getInstance().addHistory(history);
        indicatorTv.setText((position + 1) + "/" + images.size());
        starIv.setImageResource(DBStarHelper.getInstance().isStar(url) ? R.drawable.ic_star_on : R.drawable.ic_star_off);
    }

    /**
     * Decides from the database, not from the icon, whether the URL is starred. A new star carries
     * the user id from StorageUtil, and addStarDataToService is called right after it is added.
     */
    private void toggleStar(String url) {
        DBStarHelper stars = DBStarHelper.getInstance();
        if (stars.isStar(url)) {
            stars.deleteStar(url, this);
            Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show();
        } else {
            StarInfo star = new StarInfo();
            star.setImgUrl(url);
            star.setUserId(StorageUtil.readUserId(this));
            stars.addStar(star);
            stars.addStarDataToService(this);
            Toast.makeText(this, "已收藏", Toast.LENGTH_SHORT).show();
        }
        // The icon comes from a fresh database check rather than being flipped, so it matches the
        // stored state.
        starIv.setImageResource(stars.isStar(url) ? R.drawable.ic_star_on : R.drawable.ic_star_off);
        // Posted for both outcomes with the same name and the payload "star", so subscribers learn
        // that a star tap happened, not its result.
        EventBus.getDefault().post(new MessageEvent("click_p", "star"));
    }

    private void download(String url) {
        // Posted before the permission request, so it is sent even when permission is denied.
        EventBus.getDefault().post(new MessageEvent("click_p", "download"));
        // Acp asks for write access to storage at run time and calls back either onGranted or
        // onDenied.
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
            @Override
            public void onGranted() {
                // DownloadPictureUtil posts this callback to the main looper, so the Toast is
                // shown on the main thread.
                DownloadPictureUtil.downloadPicture(ImagePreviewActivity.this, url,
                        path -> Toast.makeText(ImagePreviewActivity.this, "已保存到" + path, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onDenied(List<String> permissions) {
                Toast.makeText(ImagePreviewActivity.this, "权限拒绝", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds each page on demand. isViewFromObject compares identity because instantiateItem
     * returns the page view itself as its key.
     */
    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A FrameLayout stacks the progress layout on top of the image.
            FrameLayout page = new FrameLayout(ImagePreviewActivity.this);
            ImageView imageView = new ImageView(ImagePreviewActivity.this);
            page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // -1 is ImagePreview's value for no progress layout. Inflating with attachToRoot false
            // keeps the layout's own parameters; it is then added as the top child.
            View progress = preview.getProgressLayoutId() == -1 ? null
                    : LayoutInflater.from(ImagePreviewActivity.this).inflate(preview.getProgressLayoutId(), page, false);
            if (progress != null) {
                page.addView(progress);
            }
            imageView.setOnClickListener(v -> {
                if (preview.getBigImageClickListener() != null) {
                    preview.getBigImageClickListener().onClick(ImagePreviewActivity.this, v, position);
                }
                if (preview.isEnableClickClose()) {
                    finish();
                }
            });
            // Returns false when no listener is set, so the long press is not consumed.
            imageView.setOnLongClickListener(v -> preview.getBigImageLongClickListener() != null
                    && preview.getBigImageLongClickListener().onLongClick(ImagePreviewActivity.this, v, position));
            Glide.with(ImagePreviewActivity.this).load(images.get(position).getOriginUrl())
                    .error(preview.getErrorPlaceHolder())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (preview.isShowErrorToast()) {
                                Toast.makeText(ImagePreviewActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
                            }
                            loaded(progress);
                            // Returning false lets Glide go on and put the error drawable into the
                            // view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Progress reaches the listener only here, as 100 once the image is
                            // ready.
                            if (progress != null && preview.getProgressListener() != null) {
                                preview.getProgressListener().progress(progress, 100);
                            }
                            loaded(progress);
                            // Returning false lets Glide set the drawable on the ImageView itself.
                            return false;
                        }
                    })
                    .into(imageView);
            container.addView(page);
            return page;
        }

        /**
         * Shared by both outcomes so the progress layout is hidden whether the image loaded or
         * failed, and the listener's finish() is called after that.
         */
        private void loaded(View progress) {
            if (progress != null) {
                progress.setVisibility(View.GONE);
                if (preview.getProgressListener() != null) {
                    preview.getProgressListener().finish(progress);
                }
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing the page view lets the pager drop pages that move out of its offscreen
            // range.
            container.removeView((View) object);
        }
    }
}
