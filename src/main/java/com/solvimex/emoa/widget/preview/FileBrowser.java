/*
 * Shows a list of images in a full-screen dialog pager, with a "current/total" counter at the
 * bottom. The setter methods fill the shared items list with either File objects or String paths
 * and record the start page. show then builds the dialog, and its adapter chooses the ImageLoader2
 * call by each item's runtime type.
 */
package com.solvimex.emoa.widget.preview;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvimex.emoa.utils.ImageLoader2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全屏图片浏览：左右滑动切换，底部显示页码，点图片关闭。Set the images with setFiles/openFiles
 * (local files) or openImages (paths or URLs), then call show.
 */
public class FileBrowser {
    private Activity activity;
    private FileBrowserStyle style;
    // File or String items
    private List<Object> items = new ArrayList<>();
    /**
     * Start page index that show uses; it is not range-checked here.
     */
    private int position;

    public FileBrowser(Activity activity, FileBrowserStyle style) {
        this.activity = activity;
        this.style = style;
    }

    public void setFiles(List<File> files, int position) {
        // Replaces the earlier items rather than adding to them; openImages does the same.
        items.clear();
        items.addAll(files);
        this.position = position;
    }

    public void openFiles(List<File> files, int position) {
        setFiles(files, position);
    }

    public void openImages(List<String> images, int position) {
        items.clear();
        items.addAll(images);
        this.position = position;
    }

    public void show() {
        // Full-screen black theme with no title bar; the root view's background colour comes from
        // style.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(style.getBackgroundColor());
        ViewPager pager = new ViewPager(activity);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView indicator = new TextView(activity);
        indicator.setTextColor(style.getIndicatorColor());
        // Bottom padding of 48 lifts the counter off the screen edge; the value is raw pixels, not
        // dp.
        indicator.setPadding(0, 0, 0, 48);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its ImageView, so the object returned by instantiateItem is the
                // view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Anything that is not a File is cast to String. Only setFiles and openImages add
                // items, so these are the only two types.
                Object item = items.get(index);
                if (item instanceof File) {
                    ImageLoader2.loadFileBitmap(activity, (File) item, imageView);
                } else {
                    ImageLoader2.loadImage(activity, (String) item, imageView);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping any image closes the whole browser.
                        dialog.dismiss();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                // The pager discards pages far from the current one; removing the view here pairs
                // with the addView in instantiateItem.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Pages are 0-based and the counter is 1-based, so index 2 of 5 shows 3/5.
                indicator.setText((index + 1) + "/" + items.size());
            }
        });
        pager.setCurrentItem(position);
        // onPageSelected does not fire for the first page shown, so the counter is set here from
        // the page the pager actually settled on. That page may be a clamped value if position was
        // past the end.
        indicator.setText((pager.getCurrentItem() + 1) + "/" + items.size());
        dialog.setContentView(root);
        dialog.show();
    }
}
