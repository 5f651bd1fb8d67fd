/*
 * Hosts a single fragment under a custom toolbar layout. BaseActivity.onCreate first calls
 * initView, which inflates getLayoutId, looks up the toolbar's title, text and image views, and
 * installs the toolbar as the action bar. It then calls initContent, which puts the fragment from
 * createFragment into fragmentContainer unless one is already there. Afterwards this class's
 * onCreate tints the status bar, binds ButterKnife and adapts the width. Public setters let
 * subclasses or the hosted fragment change toolbar titles, texts, images and click handlers, and
 * most of them do nothing when the layout lacks their view.
 */
package com.solvimex.emoa.base.common.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvimex.emoa.ui.login.LoginActivity;
import com.solvimex.emoa.utils.ActivityHelper;
import com.solvimex.emoa.utils.ImageLoader2;
import com.solvimex.emoa.utils.ScreenAdapter;
import com.solvimex.emoa.zjyd.R;

import ext.android.ui.tint.StatusBarTint;

public abstract class SingleFragmentActivity extends BaseActivity {
    private ImageView addIcon;
    private Context context;
    private Fragment fragment;
    private ImageView helpIcon;
    private ImageView imageTitle;
    private ImageView leftImage;
    private TextView leftText;
    private ImageView centerImage;
    private ImageView rightImage;
    private TextView rightText;
    private ImageView secondRightImage;
    /**
     * Read in onCreate; while it is true the status bar takes the accent colour.
     */
    private boolean tintEnabled = true;
    private Toolbar toolbar;
    private LinearLayout toolbarContainer;
    private ImageView titleIcon;
    private TextView titleText;

    /**
     * Called only when the container holds no fragment yet, so a restored fragment is never
     * duplicated.
     */
    protected abstract Fragment createFragment();

    /**
     * Loads the image and sets the listener whatever visible is, and only the visibility depends
     * on it. Does nothing when the layout has no centre image view.
     */
    public void setCenterImage(boolean visible, String imageUrl, View.OnClickListener onClickListener) {
        if (this.centerImage != null) {
            ImageLoader2.loadImage(this, imageUrl, this.centerImage);

            this.centerImage.setOnClickListener(onClickListener);
            if (visible) {
                this.centerImage.setVisibility(View.VISIBLE);
            } else {
                this.centerImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches the title to text mode and recolours it. color must be a string Color.parseColor
     * accepts, such as "#RRGGBB", or an IllegalArgumentException is thrown.
     */
    public void setTitleTextColor(String color) {
        if (this.titleIcon != null && this.titleText != null) {
            setTitleIconVisible(false);
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * Same rules as setCenterImage, applied to the left image slot.
     */
    public void setLeftImage(boolean visible, String imageUrl, View.OnClickListener onClickListener) {
        if (this.leftImage != null) {
            ImageLoader2.loadImage(this, imageUrl, this.leftImage);
            this.leftImage.setOnClickListener(onClickListener);
            if (visible) {
                this.leftImage.setVisibility(View.VISIBLE);
            } else {
                this.leftImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Text, listener and colour are applied only when visible is true, and hiding keeps whatever
     * was set before. The colour string goes through Color.parseColor, which throws on an unknown
     * format.
     */
    public void setLeftText(boolean visible, String text, String color, View.OnClickListener onClickListener) {
        if (this.leftText != null) {
            if (visible) {
                this.leftText.setVisibility(View.VISIBLE);
                this.leftText.setText(text);
                this.leftText.setOnClickListener(onClickListener);
                this.leftText.setTextColor(Color.parseColor(color));
            } else {
                this.leftText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Visibility is set first here, but the image and the listener are still applied when the view
     * is hidden.
     */
    public void setRightImage(boolean visible, String imageUrl, View.OnClickListener onClickListener) {
        if (this.rightImage != null) {
            if (visible) {
                this.rightImage.setVisibility(View.VISIBLE);
            } else {
                this.rightImage.setVisibility(View.GONE);
            }
            ImageLoader2.loadImage(this, imageUrl, this.rightImage);

            this.rightImage.setOnClickListener(onClickListener);
        }
    }

    /**
     * Same rules as setLeftText. The toolbar is then redrawn so the change shows, which needs the
     * toolbar found in initView.
     */
    public void setRightText(boolean visible, String text, String color, View.OnClickListener onClickListener) {
        if (this.rightText != null) {
            if (visible) {
                this.rightText.setVisibility(View.VISIBLE);
                this.rightText.setText(text);
                this.rightText.setOnClickListener(onClickListener);
                this.rightText.setTextColor(Color.parseColor(color));
            } else {
                this.rightText.setVisibility(View.GONE);
            }
            this.toolbar.invalidate();
        }
    }

    /**
     * Same rules as setCenterImage, applied to the second image on the right.
     */
    public void setSecondRightImage(boolean visible, String imageUrl, View.OnClickListener onClickListener) {
        if (this.secondRightImage != null) {
            ImageLoader2.loadImage(this, imageUrl, this.secondRightImage);

            this.secondRightImage.setOnClickListener(onClickListener);
            if (visible) {
                this.secondRightImage.setVisibility(View.VISIBLE);
            } else {
                this.secondRightImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders the title from HTML markup through Html.fromHtml, showing the text and hiding both
     * the title icon and the image title. imageTitle must exist whenever the title icon and text
     * do.
     */
    public void setTitleHtml(String html) {
        if (this.titleIcon != null && this.titleText != null) {
            setTitleIconVisible(false);
            this.titleText.setVisibility(View.VISIBLE);
            this.imageTitle.setVisibility(View.GONE);
            this.titleText.setText(Html.fromHtml(html));
        }
    }

    /**
     * Takes a View visibility constant and applies it to the whole toolbar container, which must
     * be present in the layout.
     */
    public void setToolbarVisibility(int visibility) {
        this.toolbarContainer.setVisibility(visibility);
    }

    // Shows either the title icon or the title text
    public void setTitleIconVisible(boolean visible) {
        // Nothing changes unless both title views exist in the layout.
        if (this.titleIcon != null && this.titleText != null) {
            this.titleIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
            this.titleText.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Posts the work through runOnUiThread, so it may be called from any thread. The id must exist
     * in the current layout. Hiding the view leaves its previous click listener in place.
     */
    public void setViewClickable(final int viewId, final boolean visible, final View.OnClickListener onClickListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View findViewById = SingleFragmentActivity.this.findViewById(viewId);
                if (visible) {
                    findViewById.setVisibility(View.VISIBLE);
                    findViewById.setOnClickListener(onClickListener);
                    return;
                }
                findViewById.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected final void initContent() {
        // After a recreate, such as a theme change, the FragmentManager has already restored the
        // fragment into fragmentContainer. That fragment is reused instead of a second copy being
        // added, and the method is final so subclasses only supply createFragment.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        this.fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer);
        if (this.fragment == null) {
            this.fragment = createFragment();
            ActivityHelper.addFragment(supportFragmentManager, this.fragment, R.id.fragmentContainer);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // super.onCreate runs the session restore and all init hooks first, so the views exist
        // when ButterKnife binds below. ButterKnife-bound fields are therefore still unset during
        // initView, initContent and initData.
        super.onCreate(bundle);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window colour the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (this.tintEnabled) {
            // Colours the status bar with the accent colour resource.
            new StatusBarTint(this, getResources().getColor(cn.norvavio.moffice.demo.R.color.colorAccent)).apply();
        }
        ButterKnife.bind(this);
        this.context = this;
        boolean isLoginActivity = this instanceof LoginActivity;
        ScreenAdapter.adaptActivityWidth(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like back, including the slide-back animation.
        // Returning true marks the event handled.
        onBackPressed();
        return true;
    }

    @Override
    protected void initView() {
        // setContentView has to happen here because initContent, which runs next, looks up
        // fragmentContainer in this layout.
        setContentView(getLayoutId());
        this.toolbar = (Toolbar) findViewById(cn.norvavio.moffice.demo.R.id.toolbar);
        this.titleIcon = (ImageView) findViewById(R.id.iv_main_title);
        this.titleText = (TextView) findViewById(R.id.tv_main_title);
        this.helpIcon = (ImageView) findViewById(R.id.iv_help);
        this.addIcon = (ImageView) findViewById(R.id.iv_add);
        this.toolbarContainer = (LinearLayout) findViewById(R.id.view_toolbar);
        this.imageTitle = (ImageView) findViewById(R.id.iv_image_title);
        this.rightText = (TextView) findViewById(R.id.tv_right_text);
        this.leftText = (TextView) findViewById(R.id.tv_left_text);
        this.leftImage = (ImageView) findViewById(R.id.iv_left_image);
        this.centerImage = (ImageView) findViewById(R.id.iv_center_image);
        this.rightImage = (ImageView) findViewById(R.id.iv_right_image);
        this.secondRightImage = (ImageView) findViewById(R.id.iv_second_right_image);
        // The default title is hidden because the layout's own title views show it. The up arrow
        // is on by default and can be turned off with setHomeAsUpEnabled.
        setSupportActionBar(this.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Stays null until initContent has run.
     */
    public Fragment getFragment() {
        return this.fragment;
    }

    public void setHomeAsUpEnabled(boolean enabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
            getSupportActionBar().setDisplayShowHomeEnabled(enabled);
        }
    }

    /**
     * Override to use another layout. It must still contain fragmentContainer, and any toolbar ids
     * from initView that it lacks stay null.
     */
    protected int getLayoutId() {
        return R.layout.activity_fragment_with_title;
    }
}
