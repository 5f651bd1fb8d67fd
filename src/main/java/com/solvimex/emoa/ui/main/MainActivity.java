/*
 * Hosts the main screen: a bottom TabLayout tied to a non-swipeable ViewPager of four fragments
 * (messages, contacts, web apps, me), plus a toolbar whose buttons and title other screens set
 * through public setters. onCreate binds views, registers for EventBus and for download-progress
 * broadcasts, builds the tabs from the fragments initData made, picks the first page, then asks
 * the server for a newer app version. Tab and page listeners keep the shown page, the tab colours
 * and the toolbar title in step. Scan results, unread-count events and a two-press exit are
 * handled here too.
 */
package com.solvimex.emoa.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.http.api.ApiService;
import app.http.service.ApiCallback;
import app.http.service.ProgressCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.common.activity.BaseActivity;
import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.bus.MessageCount;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.ListResponse;
import com.solvimex.emoa.data.vo.SearchField;
import com.solvimex.emoa.data.vo.VersionInfo;
import com.solvimex.emoa.net.http.downloader.Download;
import com.solvimex.emoa.ui.common.UpdateTipDialogFragment;
import com.solvimex.emoa.ui.main.affair.AffairFragment;
import com.solvimex.emoa.ui.main.contacts.ContactsFragment;
import com.solvimex.emoa.ui.main.me.Me2Fragment;
import com.solvimex.emoa.ui.main.message.MessageFragment;
import com.solvimex.emoa.ui.main.webApps.WebAppsFragment;
import com.solvimex.emoa.ui.splash.SplashActivity;
import com.solvimex.emoa.ui.web.WebActivity;
import com.solvimex.emoa.utils.ActivityHelper;
import com.solvimex.emoa.utils.AppUtils;
import com.solvimex.emoa.utils.ColorUtils;
import com.solvimex.emoa.utils.DateUtils2;
import com.solvimex.emoa.utils.ImageLoader2;
import com.solvimex.emoa.utils.ScreenAdapter;
import com.solvimex.emoa.utils.StringUtils3;
import com.solvimex.emoa.widget.NoScrollViewPager;
import com.solvimex.emoa.widget.dialog.CommonDialog;
import com.solvimex.emoa.widget.dialog.ToastUtil;
import com.solvimex.emoa.zjyd.R;
import com.yzq.zxinglibrary.android.CaptureActivity;

import ren.solid.skinloader.attr.DynamicAttr;
import ren.solid.skinloader.attr.SkinAttr;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * Carries no page extra, so onCreate opens the tab chosen in the saved setting.
     */
    public static Intent newLaunchIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        return intent;
    }

    /**
     * page is the ViewPager index (0 messages, 1 contacts, 2 apps, 3 me); a page of 0 looks the
     * same as no extra, so onCreate then uses the saved setting instead.
     */
    public static Intent newLaunchIntentWithPage(Context context, int page) {
        Intent intent = new Intent();
        intent.putExtra("page", page);
        intent.setClass(context, MainActivity.class);
        return intent;
    }

    // -- Properties

    @BindView(R.id.iv_main_title)
    ImageView mIvMainTitle;
    @BindView(R.id.tv_main_title)
    TextView mTvMainTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.vp_main)
    NoScrollViewPager mVpMain;
    @BindView(R.id.tbly_bottom)
    TabLayout mTblyBottom;
    @BindView(R.id.rl_toolbar)
    RelativeLayout mRlToolbar;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.tv_left_text)
    TextView tv_left_text;
    @BindView(R.id.tv_right_text)
    TextView tv_right_text;
    @BindView(R.id.iv_left_image)
    ImageView iv_left_image;
    @BindView(R.id.iv_center_image)
    ImageView iv_center_image;
    @BindView(R.id.iv_right_image)
    ImageView iv_right_image;
    @BindView(R.id.iv_second_right_image)
    ImageView iv_second_right_image;


    /**
     * Pages in tab order; the adapter reads this list, so its order fixes every tab's position.
     */
    List<Fragment> fragments = new ArrayList<>();
    String[] tabTitles;
    /**
     * Per-tab toolbar titles; index 2 is the user's organisation name, or empty when no user info
     * is loaded.
     */
    String[] tabTitlesWithOrg;
    int[] selectedIcons;
    int[] unselectedIcons;
    /**
     * One slot per bottom tab, filled in initTabs; more than four tabs would not fit.
     */
    TabLayout.Tab[] tabs = new TabLayout.Tab[4];
    // 首页设置（MainSettingFragment）保存的是它列表里的位置：消息、门户、应用、通讯录、我的；门户不在底部栏，打开默认的应用页
    private static final int[] SETTING_TO_TAB = {0, 2, 2, 1, 3};

    /**
     * Created in initData; affairFragment is never added to the pager but receives back presses in
     * onBackPressed.
     */
    MessageFragment messageFragment;
    ContactsFragment contactsFragment;
    WebAppsFragment webAppsFragment;
    AffairFragment affairFragment;
    Me2Fragment meFragment;

    private RetrofitClient httpClient;
    private ApiService apiService;
    private CommonDialog progressDialog;
    private boolean updatePromptEnabled = true;  // 是否显示下载进度弹窗
    private int backPressCount = 0;   // 返回键按下次数
    private double pendingValueA = 0, pendingValueB = 0;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 换肤控件列表
     */
    private List<ren.solid.skinloader.entity.SkinItem> skinTargets = new ArrayList<>();
    private int retryLimit = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 始终不使用保存的状态创建
        if (savedInstanceState != null) {
            // Passing null to super means the fragment manager restores nothing from a previous
            // instance, so the pager always gets the freshly created fragments.
            savedInstanceState = null;
        }

        super.onCreate(savedInstanceState);
        ScreenAdapter.adaptActivityWidth(this);
        setContentView(R.layout.activity_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A transparent status bar plus LAYOUT_FULLSCREEN lets content draw under the status
            // bar; these window colour setters exist only from API 21.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.WHITE);
            int option = getWindow().getDecorView().SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(option);
        }

        // Must come before initToolbar and initTabs, which use the bound view fields.
        ButterKnife.bind(this);

        SolvimexApplication.getInstance().setLoading(true);
        apiService = Injection.provideHttpClient().createService(ApiService.class);
        httpClient = Injection.provideHttpClient();
        // Paired with the unregister in onDestroy; this is what delivers MessageCount events to
        // onGetMessage.
        EventBus.getDefault().register(this);

        // Built before the receiver is registered, because onReceive uses progressDialog,
        // downloadProgress and downloadText.
        initProgressDialog();
        // 接收 DownLoadApkService 的下载进度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Not exported on API 33 and up, so broadcasts from other apps do not reach it.
            registerReceiver(downloadReceiver, new IntentFilter("message_progress"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, new IntentFilter("message_progress"));
        }
        initToolbar();
        initTabs();

        if (getIntent().getIntExtra("page", 0) == 0) {
            // With no page extra (0), the saved setting index is mapped through SETTING_TO_TAB:
            // the default 2 gives tab 2, and a stored 1 also gives tab 2. An index outside 0..4
            // would throw.
            mVpMain.setCurrentItem(SETTING_TO_TAB[PreferenceManager.getDefaultSharedPreferences(this)
                    .getInt("main_position", 2)]);
        } else {
            mVpMain.setCurrentItem(getIntent().getIntExtra("page", 0));
        }

        // Runs after the UI is built, because a newer version opens a dialog on this activity.
        checkAppUpdate();

    }

    /**
     * The list takes whatever the four fragment fields hold at this point; initData fills them
     * only when user info exists.
     */
    private void initTabs() {

        fragments.add(messageFragment);
        fragments.add(contactsFragment);
        fragments.add(webAppsFragment);
        fragments.add(meFragment);
        tabTitlesWithOrg = new String[]{"消息", "通讯录", AppConfig.userInfo == null ? "" : AppConfig.userInfo.getOrgName(), "我的"};
        tabTitles = new String[]{"消息", "通讯录", "应用", "我的"};
        unselectedIcons = new int[]{R.drawable.ic_message_unselect, R.drawable.ic_contract_unselect, R.drawable.ic_apply_unselect, R.drawable.ic_me_unselect};
        selectedIcons = new int[]{R.drawable.ic_message_select, R.drawable.ic_contract_select, R.drawable.ic_apply_select, R.drawable.ic_me_select};
        mVpMain.setScanScroll(false);
        mVpMain.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        mVpMain.addOnPageChangeListener(new PageChangeListener());
        // With four pages, a limit of 4 keeps every fragment alive, so switching tabs does not
        // recreate them.
        mVpMain.setOffscreenPageLimit(4);
        // Creates one tab per adapter page, labelled with its page title; the loop below then
        // replaces each tab's look with a custom view.
        mTblyBottom.setupWithViewPager(mVpMain);

        for (int i = 0; i < mTblyBottom.getTabCount(); i++) {
            // 将每个tab的图标和文字，替换为自定义的view
            tabs[i] = mTblyBottom.getTabAt(i);
            View view = LayoutInflater.from(this).inflate(R.layout.view_tablayout_bottom, null);
            ImageView iv_bottom_item = view.findViewById(R.id.iv_bottom_item);
            TextView tv_bottom_item = view.findViewById(R.id.tv_bottom_item);
            iv_bottom_item.setBackgroundResource(unselectedIcons[i]);
            tv_bottom_item.setText(tabTitles[i]);
            tv_bottom_item.setTextColor(ColorUtils.getColor(R.color.text_theme_grey));
            tabs[i].setCustomView(view);
        }
        // Tab 0 starts highlighted, and its tabTitlesWithOrg entry becomes the toolbar title; the
        // tab listener is only added afterwards.
        setTabSelected(0, true);
        setTitle(currentDateTime());
        mTblyBottom.addOnTabSelectedListener(new TabSelectListener());
    }

    /**
     * The dialog is built once and reused by downloadReceiver. Its Hide button sets
     * updatePromptEnabled to false, which stops later broadcasts from showing it again for the
     * life of this activity.
     */
    private void initProgressDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress_common, null);
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        progressDialog = builder
                .setTitle("下载更新")
                .setCustomView(view)
                .setPositiveButton("隐藏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updatePromptEnabled = false;
                        progressDialog.dismiss();
                    }
                })
                .create();
        progressDialog.setTitle("下载更新");
        downloadProgress = (ProgressBar) view.findViewById(R.id.download_progress);
        downloadText = (TextView) view.findViewById(R.id.tv_dowmload);
    }

    /**
     * Also retitles the toolbar with the tab's entry, even when deselecting. Colours go through
     * addSkinTarget rather than being set directly, and each call appends two more entries to
     * skinTargets.
     */
    private void setTabSelected(int position, boolean isSelected) {
        mTvMainTitle.setText(tabTitlesWithOrg[position]);
        View view = tabs[position].getCustomView();
        if (isSelected) {
            List<DynamicAttr> imgAttrs = new ArrayList<>();
            List<DynamicAttr> textAttrs = new ArrayList<>();
            DynamicAttr imgAttr = new DynamicAttr("background", selectedIcons[position]);
            DynamicAttr textAttr = new DynamicAttr("textColor", R.color.text_blue);
            imgAttrs.add(imgAttr);
            textAttrs.add(textAttr);
            addSkinTarget(view.findViewById(R.id.iv_bottom_item), imgAttrs);
            addSkinTarget(view.findViewById(R.id.tv_bottom_item), textAttrs);
        } else {
            List<DynamicAttr> imgAttrs = new ArrayList<>();
            List<DynamicAttr> textAttrs = new ArrayList<>();
            DynamicAttr imgAttr = new DynamicAttr("background", unselectedIcons[position]);
            DynamicAttr textAttr = new DynamicAttr("textColor", R.color.text_theme_grey);
            imgAttrs.add(imgAttr);
            textAttrs.add(textAttr);
            addSkinTarget(view.findViewById(R.id.iv_bottom_item), imgAttrs);
            addSkinTarget(view.findViewById(R.id.tv_bottom_item), textAttrs);

        }
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar1 = getSupportActionBar();
        actionBarHeight = actionBar1.getHeight();
        actionBar1.setDisplayHomeAsUpEnabled(false);
        actionBar1.setDisplayShowHomeEnabled(false);
        actionBar1.setDisplayShowTitleEnabled(false);   // 取消主标题显示
        // The image title stays hidden; only the text title is shown, starting with today's date
        // and weekday.
        mIvMainTitle.setVisibility(View.GONE);
        mTvMainTitle.setVisibility(View.VISIBLE);
        mTvMainTitle.setText(currentDateTime());
    }

    /**
     * Formats the corrected clock time as year/month/day, followed by the weekday name from
     * DateUtils2.
     */
    private String currentDateTime() {
        long time = DateUtils2.getCorrectedTimeMillis();
        String date = DateUtils2.formatCalendarTime(time, "yyyy/MM/dd");
        String week = DateUtils2.getWeekDayName(time);
        return date + " " + week;
    }

    public void checkAppUpdate() {
        List<SearchField> searchFields = new ArrayList<>();
        // Filters the versions to client type 4 and status 1; they are sorted newest first by
        // createTime, so the first item is the latest release.
        searchFields.add(new SearchField("=", "clientType", true, "4"));
        searchFields.add(new SearchField("=", "status", true, "1"));
        httpClient.execute(apiService.queryVersions("createTime desc", searchFields), new ApiCallback<HttpResult<ListResponse<VersionInfo>>>() {
            @Override
            public void onNext(HttpResult<ListResponse<VersionInfo>> response) {
                // An empty list means no release, so nothing is shown.
                if (response.getResult().getListdata().size() > 0) {
                    VersionInfo versionInfo = response.getResult().getListdata().get(0);
                    // Removes every 'v' after lowercasing, so "V2.3" becomes "2.3" before it is
                    // compared with the installed version name.
                    String serviceVersionStr = versionInfo.getVersion().toLowerCase().replace("v", "").trim();
                    String appVersionStr = AppUtils.getVersionName(MainActivity.this).trim();
                    // Only a strictly newer server version opens the update dialog; an equal or
                    // older one does nothing.
                    if (compareVersion(serviceVersionStr, appVersionStr) > 0) {
                        UpdateTipDialogFragment.newInstance(versionInfo).show(getSupportFragmentManager(), "SETTING");
                    }
                }
            }
        });
    }

    /**
     * Compares the dot-separated parts as numbers, left to right, and returns the sign of the
     * first difference. Each part keeps only its first run of digits after any leading non-digits,
     * and missing or digit-less parts count as 0. Examples: "1.10" vs "1.9" compares 10 with 9 and
     * gives 1; "2.0" vs "2" gives 0; "3.1beta" vs "3.1" gives 0.
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].replaceAll("^\\D*(\\d*).*$", "$1") : "";
            String sb = i < pb.length ? pb[i].replaceAll("^\\D*(\\d*).*$", "$1") : "";
            // A digit run too long for a long makes parseLong throw NumberFormatException.
            int c = Long.compare(sa.isEmpty() ? 0 : Long.parseLong(sa), sb.isEmpty() ? 0 : Long.parseLong(sb));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Each DynamicAttr names a view attribute and a resource id. The id is turned into its entry
     * and type names (R.color.text_blue gives "text_blue" and "color") so AttrFactory can build
     * the skin attribute. The item is applied at once and kept in skinTargets.
     */
    public void addSkinTarget(View view, List<DynamicAttr> attrName) {
        List<SkinAttr> skinAttrs = new ArrayList<>();
        ren.solid.skinloader.entity.SkinItem skinTarget = new ren.solid.skinloader.entity.SkinItem();
        skinTarget.view = view;
        for (DynamicAttr at : attrName) {
            int id = at.refResId;
            String entryName = getResources().getResourceEntryName(id);
            String typeName = getResources().getResourceTypeName(id);
            SkinAttr ea = ren.solid.skinloader.attr.AttrFactory.get(at.attrName, id, entryName, typeName);
            skinAttrs.add(ea);
        }
        skinTarget.attrs = skinAttrs;
        skinTarget.apply();
        skinTargets.add(skinTarget);
    }

    /**
     * Serves the prebuilt fragments by index; initTabs replaces the tab labels it supplies with
     * custom views.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Also fires on programmatic page changes, such as setCurrentItem in onCreate and in
            // onTabSelected.
            setTabSelected(position, true);
            // 应用页显示扫码按钮并隐藏标题栏
            if (position == 2) {
                ivScan.setVisibility(View.VISIBLE);
                mRlToolbar.setVisibility(View.GONE);
            } else {
                ivScan.setVisibility(View.GONE);
                mRlToolbar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class TabSelectListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Finds the tab's index by identity among the first fragments.size() tabs; a tab that
            // matches none falls back to 0.
            int position = 0;
            for (int i = 0; i < fragments.size(); i++) {
                if (tab == mTblyBottom.getTabAt(i)) {
                    position = i;
                    break;
                }
            }
            // false switches pages without the slide animation.
            mVpMain.setCurrentItem(position, false);
            setTabSelected(position, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            int position = 0;
            for (int i = 0; i < fragments.size(); i++) {
                if (tab == mTblyBottom.getTabAt(i)) {
                    position = i;
                    break;
                }
            }
            setTabSelected(position, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Only the messages tab forwards a reselect; setReselectListener must have been called
            // by then, since reselectListener is otherwise null.
            if (tab.getPosition() == 0) {
                reselectListener.onReselect();
            }
        }
    }

    public ActionBar getSupportBar() {
        return getSupportActionBar();
    }

    // 添加中间操作按钮
    public void setCenterImageAction(boolean show, String url, View.OnClickListener clickListener) {
        // The url is loaded and the click listener set whether or not the image is shown; show
        // only chooses the visibility.
        if (iv_center_image != null) {
            ImageLoader2.loadImage(this, url, iv_center_image);
            iv_center_image.setOnClickListener(clickListener);
            if (show) {
                iv_center_image.setVisibility(View.VISIBLE);
            } else {
                iv_center_image.setVisibility(View.GONE);
            }
        }
    }

    // -- Listeners
    public interface TabReselectListener {
        public void onReselect();
    }

    /**
     * Set by setReselectListener and read only when tab 0 is reselected.
     */
    TabReselectListener reselectListener;

    public void setReselectListener(TabReselectListener reselectListener) {
        this.reselectListener = reselectListener;
    }

    // 添加左边操作按钮
    public void setLeftImageAction(boolean show, String url, View.OnClickListener click) {
        // Same pattern as the centre image: the image and listener are always set, and show picks
        // the visibility.
        if (iv_left_image != null) {
            ImageLoader2.loadImage(this, url, iv_left_image);
            iv_left_image.setOnClickListener(click);
            if (show) {
                iv_left_image.setVisibility(View.VISIBLE);
            } else {
                iv_left_image.setVisibility(View.GONE);
            }
        }
    }

    // 添加左边操作文字按钮
    public void setLeftTextAction(boolean show, String text, String textColor, View.OnClickListener click) {
        if (tv_left_text != null) {
            // When hidden, the text, listener and colour stay as they were.
            if (show) {
                tv_left_text.setVisibility(View.VISIBLE);
                tv_left_text.setText(text);
                tv_left_text.setOnClickListener(click);
                // A null or empty colour keeps the current text colour; otherwise it must be a
                // string Color.parseColor accepts, such as "#FF0000".
                if (textColor != null && textColor.length() > 0) {
                    tv_left_text.setTextColor(Color.parseColor(textColor));
                }
            } else {
                tv_left_text.setVisibility(View.GONE);
            }
        }

    }

    // 设置标题HTML
    public void setTitleHtml(String html) {
        // Both title views must be bound. The text is replaced only while contacts (page 1) is
        // shown, though the title is made visible on any page.
        if (mIvMainTitle != null && mTvMainTitle != null) {
            mTvMainTitle.setVisibility(View.VISIBLE);
            if (mVpMain.getCurrentItem() == 1) {
                mTvMainTitle.setText(Html.fromHtml(html));
            }
        }
    }

    // 设置标题颜色
    public void setTitleColor(String colorString) {
        // As in setTitleHtml, the colour changes only on page 1, and colorString must parse with
        // Color.parseColor.
        if (mIvMainTitle != null && mTvMainTitle != null) {
            mTvMainTitle.setVisibility(View.VISIBLE);
            if (mVpMain.getCurrentItem() == 1) {
                mTvMainTitle.setTextColor(Color.parseColor(colorString));
            }
        }
    }

    // 设置未读消息数量
    public void setMessageBadge(String count) {
        // Writes into the messages tab's custom view. Any exception, including a null count or a
        // missing view, is swallowed and leaves the badge unchanged.
        try {
            View view = tabs[0].getCustomView();
            CardView iv_right_card = view.findViewById(R.id.main_item_iv_right_layout);
            TextView iv_right_tip = view.findViewById(R.id.main_item_iv_right_tv);
            TextView iv_right_tip_add = view.findViewById(R.id.main_item_iv_right_tv_add);
            // Empty hides the badge; "99+" shows 99 with the extra plus view; anything else, such
            // as "7", is shown as it is with the plus view hidden.
            if (!count.isEmpty()) {
                iv_right_card.setVisibility(View.VISIBLE);
                if (count.equals("99+")) {
                    iv_right_tip_add.setVisibility(View.VISIBLE);
                    iv_right_tip.setText("99");
                } else {
                    iv_right_tip_add.setVisibility(View.GONE);
                    iv_right_tip.setText(count);
                }
            } else {
                iv_right_card.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    // 添加右边边操作文字按钮
    public void setRightTextAction(boolean show, String text, String textColor, View.OnClickListener click) {
        if (tv_right_text != null) {
            if (show) {
                tv_right_text.setVisibility(View.VISIBLE);
                tv_right_text.setText(text);
                tv_right_text.setOnClickListener(click);
                // Unlike setLeftTextAction, textColor is always parsed here, so it must be a valid
                // colour string whenever show is true.
                tv_right_text.setTextColor(Color.parseColor(textColor));
            } else {
                tv_right_text.setVisibility(View.GONE);
            }
        }
    }

    // 添加右边操作按钮
    public void setRightImageAction(boolean show, String url, View.OnClickListener click) {
        if (iv_right_image != null) {
            ImageLoader2.loadImage(this, url, iv_right_image);
            iv_right_image.setOnClickListener(click);
            if (show) {
                iv_right_image.setVisibility(View.VISIBLE);
            } else {
                iv_right_image.setVisibility(View.GONE);
            }
        }
    }

    // 添加右边第二个操作按钮
    public void setSecondRightImageAction(boolean show, String url, View.OnClickListener click) {
        if (iv_second_right_image != null) {
            ImageLoader2.loadImage(this, url, iv_second_right_image);
            iv_second_right_image.setOnClickListener(click);
            if (show) {
                iv_second_right_image.setVisibility(View.VISIBLE);
            } else {
                iv_second_right_image.setVisibility(View.GONE);
            }
        }
    }

    // 设置Toolbar可见性
    public void setToolbarVisibility(int visibility) {
        // Not posted to the UI thread, unlike setBottomBarVisible, so it must be called on the
        // main thread.
        mRlToolbar.setVisibility(visibility);
    }

    // 设置底部栏可见性
    public void setBottomBarVisible(boolean visible) {
        // Posted to the UI thread so callers on other threads can use it; showing the bar also
        // turns off the up and home icons.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    mTblyBottom.setVisibility(View.VISIBLE);
                    ActionBar actionBar = getSupportBar();
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    actionBar.setDisplayShowHomeEnabled(false);
                } else {
                    mTblyBottom.setVisibility(View.GONE);
                }
            }
        });

    }

    public void setViewVisibleOnClick(int viewId, boolean visible, View.OnClickListener click) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // viewId must exist in this activity's layout; hiding keeps any listener set
                // earlier.
                View view = MainActivity.this.findViewById(viewId);
                if (visible) {
                    view.setVisibility(View.VISIBLE);
                    view.setOnClickListener(click);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });
    }

    // -- Lifecycle

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @OnClick({R.id.iv_scan})
    public void onViewClicked(View view) {
        // Request code 2 is matched in onActivityResult, which handles the scan result.
        switch (view.getId()) {
            case R.id.iv_scan:
                Intent intent = new Intent(this, CaptureActivity.class);
                this.startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    protected void initData() {
        // Without user info, the user is sent to the splash screen and this activity finishes,
        // leaving the fragment fields null.
        if (AppConfig.userInfo == null) {
            startActivity(new Intent(this, SplashActivity.class));
            this.finish();
        } else {
            messageFragment = MessageFragment.newInstance();
            affairFragment = AffairFragment.newInstance();
            webAppsFragment = new WebAppsFragment();
            contactsFragment = ContactsFragment.newInstance(2);
            meFragment = Me2Fragment.newInstance();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
        try {
            // Nulling the receiver makes a repeat call skip it; the IllegalArgumentException
            // thrown for a receiver that is not registered is ignored.
            if (downloadReceiver != null) {
                unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }
        } catch (IllegalArgumentException ignore) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageCount event) {
        // The unread count lives in the messages tab's view: 0 hides it, 1 to 99 shows the number,
        // and anything above 99, such as 150, shows "99+".
        TextView tv_count = tabs[0].getCustomView().findViewById(R.id.tv_count);
        if (event.getTotalCount() == 0) {
            tv_count.setVisibility(View.GONE);
        } else {
            tv_count.setVisibility(View.VISIBLE);
            if (event.getTotalCount() > 99) {
                tv_count.setText("99+");
            } else {
                tv_count.setText(event.getTotalCount() + "");
            }
        }
        // 通知刷新通讯录组织
        if (event.getMessageType().equals("refleshOrg")) {
            contactsFragment.refreshOrgFragment();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 273 is consumed here: super is not called and nothing else is done with the result.
        if (requestCode == 273) {
            int sdkInt = Build.VERSION.SDK_INT;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    private ProgressBar downloadProgress;
    private TextView downloadText;
    int actionBarHeight;
    /**
     * Receives the download progress broadcasts registered for in onCreate; every broadcast
     * reopens the dialog unless the user has hidden it.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!progressDialog.isShowing() && updatePromptEnabled) {
                progressDialog.show();
            }
            if (intent.getAction().equals("message_progress")) {
                Download download = intent.getParcelableExtra("download");
                // A broadcast without a download payload resets the bar to 0 and the text to
                // "0/0".
                if (download == null) {
                    downloadProgress.setProgress(0);
                    downloadText.setText("0/0");
                } else {
                    downloadProgress.setProgress(download.getProgress());
                    // At 100 the dialog closes; below that, the text shows the downloaded and
                    // total sizes as formatted by StringUtils3.
                    if (download.getProgress() == 100) {
                        downloadText.setText("下载完成");
                        progressDialog.dismiss();
                    } else {
                        downloadText.setText(StringUtils3.formatFileSize(download.getCurrentFileSize()) + "/" + StringUtils3.formatFileSize(download.getTotalFileSize()));
                    }
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == 2) {
            // Only successful scans that return data are handled; codedContent holds the scanned
            // text and must be present.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    final String result = data.getStringExtra("codedContent");
                    // The check ignores case: any text containing http is sent to the server as a
                    // URL, and the reply's message is shown in a toast.
                    if (result.toLowerCase().contains("http")) {
                        httpClient.execute(apiService.fetchUrl(result), new ProgressCallback<HttpResult>(this, "正在请求") {
                            @Override
                            public void onNext(HttpResult response) {
                                Toast.makeText(MainActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (result.startsWith("#")) {
                        // Keeps the H5 index URL up to, but not including, its '#', then appends
                        // the scanned text: index "A#B" and scan "#C" give "A#C". The index URL
                        // must contain '#', or substring throws.
                        String url = AppConfig.userInfo.getH5indexUrl().substring(0, AppConfig.userInfo
                                .getH5indexUrl().indexOf("#")) + result;
                        startActivity(WebActivity.newIntent(this, url, "", ""));
                    } else {
                        // Any other text is treated as a meeting id for the sign-in route: with
                        // index "A#B", scanning "42" gives
                        // "A#/home/content/ecoa.hyqd.signIn/ecoa.hyqd.signIn?meetid=42".
                        String url = AppConfig.userInfo.getH5indexUrl().substring(0, AppConfig.userInfo
                                .getH5indexUrl().indexOf("#"))
                                + "#/home/content/ecoa.hyqd.signIn/ecoa.hyqd.signIn?meetid=" + result;
                        startActivity(WebActivity.newIntent(this, url, "", ""));
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 事务页隐藏底部栏时，由事务页处理返回
        if (mVpMain.getCurrentItem() == 1 && mTblyBottom.getVisibility() == View.GONE) {
            // The back press goes to affairFragment, and nothing else runs.
            affairFragment.notifyBackEvent();
            return;
        }
        // backPressCount is never reset, so after the first toast any later back press finishes
        // every activity through ActivityHelper.
        if (backPressCount > 0) {
            ActivityHelper.finishAll();
        } else {
            backPressCount++;
            ToastUtil.showBottomToast("再按一次退出示例OA");
        }
    }

}
