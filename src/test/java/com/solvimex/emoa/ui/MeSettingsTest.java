/*
 * Robolectric tests of the Me tab and the settings screens against the local OfficeApiServer:
 * profile and rows, scan login and logout, the version check, the server address, text size,
 * skins, home tab choice, portrait upload, local files, the recommendation QR code and feedback.
 * startServer clears the logged-in user and the login attempt counter and sets FileStorage up
 * again under mounted storage. stopServer drains the main looper and resets FileStorage, the
 * server, Injection.BASE_APP_URL and the application timer, so one test's state does not reach the
 * next. meTab logs in and opens tab 3, and toast, text and readAll read the results.
 */
package com.solvimex.emoa.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.ui.login.GestureSetStartActivity;
import com.solvimex.emoa.ui.login.LoginActivity;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.ui.main.me.ChangePasswordActivity;
import com.solvimex.emoa.ui.setting.account.SwitchAccountActivity;
import com.solvimex.emoa.ui.setting.feedback.FeedbackActivity;
import com.solvimex.emoa.ui.setting.local.LocalAttachActivity;
import com.solvimex.emoa.ui.setting.main.MainSettingActivity;
import com.solvimex.emoa.ui.setting.portrait.PortraitSettingActivity;
import com.solvimex.emoa.ui.setting.skinsetting.SkinSettingActivity;
import com.solvimex.emoa.ui.setting.system.AppRecommendationActivity;
import com.solvimex.emoa.ui.setting.system.SystemSettingActivity;
import com.solvimex.emoa.ui.setting.system.UrlSettingActivity;
import com.solvimex.emoa.ui.setting.textsize.TextSettingActivity;
import com.solvimex.emoa.utils.FileStorage;
import com.solvimex.emoa.zjyd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Timer;

import app.http.api.ApiService;
import ren.solid.skinloader.load.SkinManager;
import stubs.server.OfficeApiServer;

import static com.solvimex.emoa.ui.UiSteps.idle;
import static com.solvimex.emoa.ui.UiSteps.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F1 Me tab, F2 system/URL/text-size settings, F3 skin/home tab/avatar, F4 local files, app QR, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MeSettingsTest {
    private Application app;

    @Before
    public void startServer() throws Exception {
        OfficeApiServer.start();
        app = RuntimeEnvironment.getApplication();
        // Each test starts with no logged-in user and the attempt counter at zero, whatever the
        // previous test left.
        AppConfig.userInfo = null;
        AppConfig.loginAttempts = 0;
        // Files (downloads, skins) go to the device's external storage; FileStorage keeps its root in a static.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.setStaticField(FileStorage.class, "rootDir", null);
        // Called at once so that the storage root is set up under the mounted state before a test
        // reads FileStorage.getBaseDir.
        FileStorage.getInstance();
    }

    @After
    public void stopServer() {
        // ButterKnife takes clicks again only after the main looper has run; a later test's clicks need that.
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(FileStorage.class, "rootDir", null);
        OfficeApiServer.stop();
        // The server-address test can change the static base URL, so it is set back to the build's
        // value.
        Injection.BASE_APP_URL = BuildProperties.appUrl;
        if (SolvimexApplication.timer == null) SolvimexApplication.timer = new Timer();
    }

    @Test
    public void meTabShowsTheProfileAndFlagsAndItsItemsOpenTheirScreens() {
        Activity main = meTab();
        assertEquals("张三", text(main, R.id.tv_name));
        // The masked phone shows its first three and last four digits, with the middle four
        // replaced by "*".
        assertEquals("138****0001", text(main, R.id.tv_phone));
        CheckBox doubleLogin = main.findViewById(R.id.double_login_checkbox);
        doubleLogin.performClick();
        idle();
        // A single click turns the double-login checkbox on.
        assertTrue(doubleLogin.isChecked());

        // Rows and screens are paired by index. getNextStartedActivity takes each intent off the
        // list, so each check sees only the start made by its own click.
        int[] rows = {R.id.rl_system_setting, R.id.rl_switch_account, R.id.rl_gesture_password, R.id.rl_change_password, R.id.rl_app_recommendation};
        Class<?>[] screens = {SystemSettingActivity.class, SwitchAccountActivity.class, GestureSetStartActivity.class, ChangePasswordActivity.class, AppRecommendationActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void scanLoginIsConfirmedByTheServerAndLogoutReturnsToLogin() {
        Activity main = meTab();
        // With camera permission granted, the scan row starts the capture screen for a result
        // instead of asking first.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.rl_scan_login).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.yzq.zxinglibrary.android.CaptureActivity", scan.intent.getComponent().getClassName());
        // The result carries the scanned QR link under "codedContent", which the screen sends to
        // the server to confirm.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", "http://127.0.0.1/qr/T42"));
        idle();
        assertEquals("扫码登录成功", toast());

        // Logging out clears AppConfig.userInfo, starts LoginActivity and finishes the main
        // screen.
        main.findViewById(R.id.rl_system_setting_login_out).performClick();
        idle();
        assertNull(AppConfig.userInfo);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void systemSettingsCheckTheVersionAndOpenTheTextSize() {
        Activity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // The row shows the app's own version, which is older than the one the server reports.
        assertEquals("V1.0.0", text(settings, R.id.tv_version));
        settings.findViewById(R.id.rl_set_textSize).performClick();
        assertEquals(TextSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.rl_check_version).performClick();
        android.support.v4.app.FragmentManager fragments = ((android.support.v4.app.FragmentActivity) settings).getSupportFragmentManager();
        // The version check is asynchronous, so the test polls for up to 20 idle rounds until the
        // update fragment tagged "SETTING" appears.
        for (int i = 0; i < 20 && fragments.findFragmentByTag("SETTING") == null; i++) idle();
        assertTrue(fragments.findFragmentByTag("SETTING") != null);
    }

    /** The saved address takes the next request to the new server; a blank one is refused. */
    @Test
    public void serverAddressIsStoredAndUsedBlankIsRefused() throws Exception {
        // The screen opens with the stored server address in its field.
        Activity url = Robolectric.buildActivity(UrlSettingActivity.class, UrlSettingActivity.newIntent(app, "服务器地址")).setup().get();
        TextView field = url.findViewById(R.id.et_url);
        assertEquals("http://127.0.0.1:8089/", field.getText().toString());
        // An empty address is refused with a toast, and the screen stays open.
        field.setText("");
        url.findViewById(R.id.bt_save).performClick();
        assertEquals("地址不能为空", toast());
        assertFalse(url.isFinishing());

        // start(0) runs another server on a free port and returns that port.
        int port = OfficeApiServer.start(0);
        idle();
        field.setText("http://127.0.0.1:" + port + "/");
        url.findViewById(R.id.bt_save).performClick();
        assertTrue(url.isFinishing());
        // The saved address is stored under "APP_URL" in the default preferences; -1 is not
        // involved here, and "" is only the fallback when nothing is stored.
        assertEquals("http://127.0.0.1:" + port + "/", PreferenceManager.getDefaultSharedPreferences(app).getString("APP_URL", ""));
        // A client created after the save must send its request to the new port; a reply code of 0
        // shows the request got through.
        ApiService api = Injection.provideHttpClient().createService(ApiService.class);
        assertEquals(0, api.getRsaPublicKey().toBlocking().first().getCode());
    }

    @Test
    public void largeTextIsSavedAndTheNextScreenUsesIt() {
        Activity text = Robolectric.buildActivity(TextSettingActivity.class).setup().get();
        ListView sizes = text.findViewById(R.id.lv_text);
        // Row 2 picks 18sp, so the preview's text size in pixels is 18 × scaledDensity; at a
        // scaledDensity of 1.0 that is 18 pixels.
        sizes.performItemClick(sizes.getChildAt(2), 2, 2);
        assertEquals(18 * text.getResources().getDisplayMetrics().scaledDensity, ((TextView) text.findViewById(R.id.tv_first)).getTextSize(), 0.01);
        // Saving restarts MainActivity so that the new size is applied.
        shadowOf(text).clickMenuItem(R.id.id_save);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Activity next = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // the screen's own texts (the 字体大小 row) take the saved size too
        TextView row = (TextView) ((android.view.ViewGroup) next.findViewById(R.id.rl_set_textSize)).getChildAt(0);
        // A screen built after the save must use the saved 18sp for its own texts.
        assertEquals(18 * next.getResources().getDisplayMetrics().scaledDensity, row.getTextSize(), 0.01);
    }

    @Test
    public void skinsSwitchToRedAndBlueAndBackToTheDefault() {
        // Each skin button switches the skin, shows the "切换成功" toast, and changes the color
        // SkinManager returns for R.color.text_blue.
        Activity skin = Robolectric.buildActivity(SkinSettingActivity.class).setup().get();
        ((RadioButton) skin.findViewById(R.id.rb_red)).performClick();
        idle();
        assertEquals("切换成功", toast());
        assertEquals(0xFFE53935, SkinManager.getInstance().getColor(R.color.text_blue));
        ((RadioButton) skin.findViewById(R.id.rb_blue)).performClick();
        idle();
        assertEquals(0xFF1565C0, SkinManager.getInstance().getColor(R.color.text_blue));
        ((RadioButton) skin.findViewById(R.id.rb_green)).performClick();
        idle();
        assertEquals(0xFF2B6FE8, SkinManager.getInstance().getColor(R.color.text_blue));
    }

    @Test
    public void homeTabChoiceIsSaved() {
        Activity setting = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        ListView tabs = setting.findViewById(R.id.lv_select);
        // The list offers five tabs, and row 3 is stored as "main_position" 3; the default of -1
        // would show that nothing was saved.
        assertEquals(5, tabs.getCount());
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);
        shadowOf(setting).clickMenuItem(R.id.action_choose_class);
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("main_position", -1));
        assertTrue(setting.isFinishing());
    }

    /** The picked image goes to the server, which then serves it as the user's avatar (the Me tab's picture). */
    @Test
    public void pickedPortraitIsUploadedAndServedAsTheAvatar() throws Exception {
        // The login done through meTab sets AppConfig.userInfo, whose user id the upload and the
        // download below both need.
        meTab();
        Activity portrait = Robolectric.buildActivity(PortraitSettingActivity.class).setup().get();
        portrait.findViewById(R.id.ln_choose_portrait).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(portrait).getNextStartedActivityForResult();
        assertEquals("com.lzy.imagepicker.ui.ImageGridActivity", pick.intent.getComponent().getClassName());
        File image = new File(app.getCacheDir(), "me.jpg");
        // Six bytes are written as the picked image file, and the server must later return exactly
        // these bytes.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4};
        Files.write(image.toPath(), bytes);
        ImageItem item = new ImageItem();
        item.path = image.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The picker's result code and its list of items return the one image, and its path is
        // uploaded.
        shadowOf(portrait).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        idle();
        assertEquals("头像上传成功", toast());
        // Fetches the stored photo straight from the server by user id and by the photo data and
        // name fields.
        HttpURLConnection c = (HttpURLConnection) new URL(BuildProperties.appUrl + "base/user/download?id="
                + AppConfig.userInfo.getUserId() + "&dataField=photoData&nameField=photoName").openConnection();
        try (InputStream in = c.getInputStream()) {
            assertArrayEquals(bytes, readAll(in));
        }
    }

    @Test
    public void localFilesAreListedOpenedAndDeleted() throws Exception {
        // Two empty files are created in the storage base directory, where the screen lists local
        // files.
        File dir = new File(FileStorage.getBaseDir());
        new FileOutputStream(new File(dir, "plan.pdf")).close();
        new FileOutputStream(new File(dir, "notes.txt")).close();
        // The device has a PDF viewer.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        android.content.ComponentName viewer = new android.content.ComponentName("pdf.viewer", "pdf.viewer.View");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        Activity local = Robolectric.buildActivity(LocalAttachActivity.class).setup().get();
        idle();
        ListView list = local.findViewById(R.id.lv_history);
        EditText search = local.findViewById(R.id.et_search);
        search.setText("plan"); // the field's keyboard key searches: plan.pdf (and the list's footer) only
        search.onEditorAction(search.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        // The count of 2 is plan.pdf plus the list's footer.
        assertEquals(2, list.getAdapter().getCount());
        search.setText("");
        search.onEditorAction(search.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        // Positions are looked up by the "fName" key of each row's map. The footer row, which
        // yields null or no name, is skipped.
        int pdf = -1, txt = -1, count = list.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            Object item = list.getAdapter().getItem(i);
            Object name = item == null ? null : ((java.util.Map<?, ?>) item).get("fName");
            if ("plan.pdf".equals(name)) pdf = i;
            if ("notes.txt".equals(name)) txt = i;
        }
        assertTrue(pdf >= 0 && txt >= 0);
        // The screen reads the clicked row from the adapter position, so null is passed as the
        // view.
        list.performItemClick(null, pdf, pdf);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("plan.pdf"));
        list.performItemClick(null, txt, txt);
        // With no viewer for a .txt file, the screen shows a toast instead of starting an
        // activity.
        assertEquals("该附件不支持在客户端打开！", toast());
        // Laying the list out creates its child views. Child index pdf matches adapter position
        // pdf only because the list is scrolled to the top.
        list.layout(0, 0, 720, 1280);
        list.getChildAt(pdf).findViewById(R.id.iv_remove).performClick();
        // Removing the row deletes the file on disk and the adapter's row together.
        assertFalse(new File(dir, "plan.pdf").exists());
        assertEquals(count - 1, list.getAdapter().getCount());
    }

    @Test
    public void appRecommendationShowsTheDownloadQrCodeAndFeedbackTheHotline() {
        Activity qr = Robolectric.buildActivity(AppRecommendationActivity.class,
                AppRecommendationActivity.newIntent(app, "http://apps.example/download.html")).setup().get();
        Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.app_recommendation_img)).getDrawable()).getBitmap();
        // The QR code for the given download link is drawn as a bitmap 400 pixels wide.
        assertEquals(400, b.getWidth());

        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The feedback screen's texts, gathered from the whole decor view, must include the
        // hotline number.
        assertTrue(texts(feedback.getWindow().getDecorView()).contains("12345678901"));
    }

    /**
     * Logs in, then skips started activities until the MainActivity intent. It opens tab 3 and
     * clears the remaining started-activity records, so that the test sees only the starts it
     * causes itself.
     */
    private Activity meTab() {
        UiSteps.login(app, "示范单位", "zhangsan", "Zs123456");
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        ((TabLayout) main.findViewById(R.id.tbly_bottom)).getTabAt(3).select();
        idle();
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    private static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        // Some toasts use a custom view instead of plain text; then the text of all the TextViews
        // in that view is returned.
        return text != null && !text.isEmpty() ? text : texts(ShadowToast.getLatestToast().getView());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies in 4 KB chunks until read returns 0 or -1.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
