/*
 * Checks the contacts features end to end under Robolectric, against a local server that is
 * started before each test and stopped after it. Most tests first open the contacts tab, which
 * fills the local DB with companies, orgs and users. Later screens are then built from the intents
 * the app starts, or from their newIntent factories, with ids read back from that cache.
 * Assertions compare the visible texts under a view, so hidden sections and empty labels drop out.
 * The private helpers find a view by its text, tap it, wait for the next started activity and
 * build it.
 */
package com.solvimex.emoa.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.data.repository.ContactsCompanyModel;
import com.solvimex.emoa.data.repository.ContactsGroupModel;
import com.solvimex.emoa.data.repository.ContactsUsersModel;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.ui.main.contacts.ContactSearchActivity;
import com.solvimex.emoa.ui.main.contacts.ContactUserListActivity;
import com.solvimex.emoa.ui.main.contacts.ContactsDetailActivity;
import com.solvimex.emoa.ui.main.contacts.ContactsGroupActivity;
import com.solvimex.emoa.ui.main.contacts.ContactsGroupPersonActivity;
import com.solvimex.emoa.ui.main.contacts.ContactsOrgListActivity;
import com.solvimex.emoa.ui.main.contacts.SearchResultContactOrgActivity;
import com.solvimex.emoa.ui.main.contacts.SearchResultContactPersonActivity;
import com.solvimex.emoa.zjyd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import stubs.server.OfficeApiServer;

import static com.solvimex.emoa.ui.UiSteps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1 to D5: contacts tab and org tree, org users, contact detail, contact search, public groups, against the office API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * The Robolectric application of the current test, used for intents and for the
     * started-activity queue.
     */
    private Application app;

    @Before
    public void startServer() throws Exception {
        OfficeApiServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // Stopping here ends any server a test left running; a test may also stop it earlier to
        // check the cache.
        OfficeApiServer.stop();
        // Sets a new Timer only when none is set, so the application's teardown has one to cancel.
        if (SolvimexApplication.timer == null) SolvimexApplication.timer = new Timer();
    }

    /** D1: the tab shows the company and the user's own orgs with their people, cached in the DB; the company opens its orgs one level down. */
    @Test
    public void contactsTabShowsCompanyAndOrgTreeOneLevelDownAndBack() {
        // Logs in, selects the contacts tab and waits until the tree shows rows and eight users
        // are cached.
        Activity main = contactsTab();
        List<String> tab = texts(main.findViewById(R.id.contacts_frameLayout));
        // containsAll ignores order, and passing the list as the message shows every visible text
        // when the check fails.
        assertTrue(tab.toString(), tab.containsAll(List.of("示范单位", "综合办公室", "张三", "主任", "赵六", "副主任")));
        // Four rows in ContactsGroupModel, company ORG01 with root org o1, and a user row with
        // first account zs show what the tab stored.
        assertEquals(4, new ContactsGroupModel().getAllList().size());
        assertEquals("o1", new ContactsCompanyModel().getSingleById("ORG01").getRootOrgId());
        assertEquals("zs", new ContactsUsersModel().getUsersByKeyWords("张三").get(0).getFirstAccount());

        // Tapping the company's name opens its org list, which shows the search entry and its two
        // orgs one level down.
        Activity orgs = tap(main.findViewById(R.id.contacts_frameLayout), "示范单位", ContactsOrgListActivity.class);
        assertEquals(List.of("搜索", "综合办公室", "信息技术部"), texts(orgs.findViewById(R.id.fragmentContainer)));
        Activity dept = tap(orgs, "信息技术部", ContactUserListActivity.class);
        assertTrue(texts(dept.findViewById(R.id.fragmentContainer)).containsAll(List.of("李四", "软件开发科")));
        // Back must finish only the department screen and leave the org list below it open.
        dept.onBackPressed();
        assertTrue(dept.isFinishing());
        assertFalse(orgs.isFinishing());
    }

    /** D2: an org's users with mobile and duty, its child orgs and its path; a leaf org shows only its people. */
    @Test
    public void orgUsersShowNamesDutiesChildOrgsAndPath() {
        contactsTab();
        // o1 is the root org id that the cache holds for company ORG01.
        Activity orgs = start(ContactsOrgListActivity.newIntent(app, "o1", "示范单位"));
        Activity dept = tap(orgs, "信息技术部", ContactUserListActivity.class);
        // Order is the search entry, the path (company, then department), then each user's name,
        // mobile and duty, and finally the child orgs.
        assertEquals(List.of("搜索", "示范单位", "信息技术部", "李四", "13800000002", "工程师", "王五", "13800000003", "科员",
                "软件开发科", "网络运维科"), texts(dept.findViewById(R.id.fragmentContainer)));
        Activity leaf = tap(dept, "软件开发科", ContactUserListActivity.class);
        assertEquals(List.of("搜索", "示范单位", "信息技术部", "软件开发科", "孙七", "13800000005", "科长", "周八", "13800000006", "科员"),
                texts(leaf.findViewById(R.id.fragmentContainer)));
        // A leaf org has no child orgs, so the list is GONE and the hidden-view skip in texts
        // leaves it out above.
        assertEquals(View.GONE, leaf.findViewById(R.id.contact_org_list).getVisibility());
    }

    /** D3: the detail shows phone, e-mail and department; SMS and call start the system intents. */
    @Test
    public void contactDetailSendsSmsAndDials() {
        contactsTab();
        // The org row is read from the cache by its path id "o1-o11", so contactsTab must run
        // first to fill it.
        Activity leaf = start(ContactUserListActivity.newIntent(app, new ContactsGroupModel().getSingleById("o1-o11"), "综合办公室"));
        Activity detail = tap(leaf, "赵六", ContactsDetailActivity.class);
        // 办公电话 is followed directly by 邮箱 because its value is empty, and collect skips empty text
        // views.
        assertEquals(List.of("赵六", "职务：副主任", "部门", "综合办公室", "手机", "13800000004", "办公电话", "邮箱", "zhaoliu@example.com",
                "打电话", "发短信"), texts(detail.findViewById(R.id.fragmentContainer)));
        // tapIntent reads the raw system intent instead of building an activity, because SENDTO
        // and DIAL target no app screen.
        Intent sms = tapIntent(detail, "发短信");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000004", sms.getDataString());
        Intent call = tapIntent(detail, "打电话");
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000004", call.getDataString());
    }

    /** With work numbers (";"-separated) the call offers the mobile and each work number; the one tapped is dialled. */
    @Test
    public void callOffersEveryWorkNumber() {
        contactsTab();
        Activity leaf = start(ContactUserListActivity.newIntent(app, new ContactsGroupModel().getSingleById("o1-o12-o121"), "软件开发科"));
        Activity detail = tap(leaf, "孙七", ContactsDetailActivity.class);
        // A null expected class means no activity is awaited; this tap opens a popup instead.
        tap(detail, "打电话", null);
        idle();
        // The popup is read from the application's shadow, which keeps the most recently shown
        // PopupWindow.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // The mobile comes first, then each work number split on ";", then the cancel entry.
        assertEquals(List.of("13800000005", "0571-88000121", "0571-88000122", "取消"), texts(popup));
        tap(popup, "0571-88000122", null);
        idle();
        assertEquals("tel:0571-88000122", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** D4: the live search finds people and orgs; "more" lists all matches; no match shows the empty state. */
    @Test
    public void searchFindsPeopleAndOrgsAndShowsEmptyState() {
        Activity main = contactsTab();
        // Tapping the search field on the main screen opens the full search screen.
        main.findViewById(R.id.et_search).performClick();
        Activity search = next(ContactSearchActivity.class);
        TextView field = search.findViewById(R.id.et_search);
        // Setting the text triggers the live search; idle lets its result reach the lists. "zs"
        // matches 张三 by account and 郑十 as well.
        field.setText("zs");
        idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_contact_person_layout).getVisibility());
        assertTrue(texts(search.findViewById(R.id.search_contact_person_list)).containsAll(List.of("张三", "郑十")));
        // 更多联系人 opens the list of all matching people, which must include the same two.
        Activity more = tap(search, "更多联系人", SearchResultContactPersonActivity.class);
        assertTrue(texts(more.findViewById(R.id.contact_search_result_person_list)).containsAll(List.of("张三", "郑十")));

        // With no match, the empty-state text is shown and the person section is hidden.
        field.setText("无此人");
        idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_result).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_contact_person_layout).getVisibility());
        search.findViewById(R.id.contact_search_finish).performClick();
        assertTrue(search.isFinishing());
    }

    /** D5: the public groups of the org and the members of the one tapped. */
    @Test
    public void publicGroupsAndTheirMembers() {
        // Public groups need only a logged-in user, not the contacts tab, so the tab's cache wait
        // is skipped.
        loginToMain();
        Activity groups = start(new Intent(app, ContactsGroupActivity.class));
        // The adapter is set only once the groups arrive, so this waits up to twenty idles of
        // about 1.5 s each.
        for (int i = 0; i < 20 && ((RecyclerView) groups.findViewById(R.id.rv_contactsGroup)).getAdapter() == null; i++) idle();
        assertEquals(List.of("办公室联络组", "信息化小组"), texts(groups.findViewById(R.id.rv_contactsGroup)));
        Activity members = tap(groups, "信息化小组", ContactsGroupPersonActivity.class);
        // Same wait for the member grid, whose adapter is set once the members arrive.
        for (int i = 0; i < 20 && ((android.widget.GridView) members.findViewById(R.id.gv_tg_photo)).getAdapter() == null; i++) idle();
        assertEquals(List.of("李四", "王五"), texts(members.findViewById(R.id.gv_tg_photo)));
    }

    /** Search rules (name, pinyin initials, full pinyin of an account or org, number, case) and the result screens' empty state. */
    @Test
    public void searchMatchesNamePinyinAndNumber() {
        contactsTab();
        Activity search = start(ContactSearchActivity.newIntent(app));
        TextView field = search.findViewById(R.id.et_search);
        // Each pair gives a query and the one person it must find: by name, by upper-case
        // initials, by full pinyin, and by the mobile 13800000003.
        String[][] cases = {{"李四", "李四"}, {"ZB", "周八"}, {"wujiu", "吴九"}, {"13800000003", "王五"}};
        for (String[] c : cases) {
            field.setText(c[0]);
            idle();
            RecyclerView people = search.findViewById(R.id.search_contact_person_list);
            // c[0] as the message names the case that failed.
            assertEquals(c[0], 1, people.getAdapter().getItemCount());
            assertEquals(c[0], c[1], texts(people).get(0));
            // Queries that match people only must hide the org section.
            assertEquals(c[0], View.GONE, search.findViewById(R.id.search_contact_org_layout).getVisibility());
        }
        // Org initials match the org; each org row shows its name and then its parent path, as in
        // 示范单位信息技术部.
        field.setText("rjkf");
        idle();
        assertEquals(List.of("软件开发科", "示范单位信息技术部"), texts(search.findViewById(R.id.search_contact_org_list)));
        assertEquals(View.GONE, search.findViewById(R.id.search_contact_person_layout).getVisibility());
        field.setText("wangluo");
        idle();
        assertEquals(List.of("网络运维科", "示范单位信息技术部"), texts(search.findViewById(R.id.search_contact_org_list)));

        // A query for 科 lists both sections, each followed by the same parent path.
        Activity orgs = start(SearchResultContactOrgActivity.newIntent(app, "科"));
        assertEquals(List.of("软件开发科", "示范单位信息技术部", "网络运维科", "示范单位信息技术部"),
                texts(orgs.findViewById(R.id.contact_search_result_org_list)));
        // A result screen opened for a query with no match shows its empty state and hides the
        // list.
        Activity none = start(SearchResultContactPersonActivity.newIntent(app, "无此人"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_no_result).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.contact_search_result_person_list).getVisibility());
    }

    /** The org screens and the search read the local cache: with the server gone they still show what the tab stored. */
    @Test
    public void orgScreensAndSearchUseTheCacheWithoutTheServer() {
        contactsTab();
        // Stopping the server after the tab has filled the cache makes any screen that still shows
        // data prove it reads the DB.
        OfficeApiServer.stop();
        // o1-o12-o122 is the cached path id of 网络运维科.
        Activity dept = start(ContactUserListActivity.newIntent(app, new ContactsGroupModel().getSingleById("o1-o12-o122"), "网络运维科"));
        assertEquals(List.of("吴九", "13800000007", "工程师", "郑十", "13800000008", "科员"), texts(dept.findViewById(R.id.contact_user_list)));
        // 138000000 is a prefix of all eight cached mobiles, so all eight users come back.
        Activity search = start(SearchResultContactPersonActivity.newIntent(app, "138000000"));
        assertEquals(8, ((RecyclerView) search.findViewById(R.id.contact_search_result_person_list)).getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- helpers

    private Activity contactsTab() {
        // Logs in with the correct password and builds the main screen from the intent it starts.
        Activity main = loginToMain();
        ((TabLayout) main.findViewById(R.id.tbly_bottom)).getTabAt(1).select();
        // The org tree on the contacts tab; its adapter is read at once, so it must already be set
        // when the tab is selected.
        RecyclerView tree = main.findViewById(R.id.lv_tree);
        // Waits up to twenty idles until the tree has rows and the user cache returns at least
        // eight rows for a blank query, the eight that later tests count on.
        for (int i = 0; i < 20 && (tree.getAdapter().getItemCount() == 0 || new ContactsUsersModel().getUserByKeyWords("").size() < 8); i++) {
            idle();
        }
        return main;
    }

    /**
     * Used directly by tests that need a session but not the contacts cache.
     */
    private Activity loginToMain() {
        UiSteps.login(app, "示范单位", "zhangsan", "Zs123456");
        return next(MainActivity.class);
    }

    /** Taps the view showing this text (or its nearest clickable parent) and returns the activity it starts. */
    private Activity tap(Activity from, String text, Class<? extends Activity> expected) {
        // Searches the whole window from the decor view, so dialogs and list rows in the activity
        // are found too.
        return tap(from.getWindow().getDecorView(), text, expected);
    }

    private Activity tap(View root, String text, Class<? extends Activity> expected) {
        // Depth-first, the first shown text view whose text equals the given one.
        View v = find(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        // The climb before this stops at the first clickable ancestor, so a tap on a row's label
        // reaches the row's listener.
        v.performClick();
        // Returns null for taps that start a system intent or open a popup, which callers then
        // read themselves.
        return expected == null ? null : next(expected);
    }

    private Intent tapIntent(Activity from, String text) {
        // The idle after the tap lets the click's posted work start the intent before the queue is
        // read.
        tap(from, text, null);
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Polls up to ten idles, about 1.5 s each, for the next started intent. It asserts its target
     * class and builds that activity; if nothing was started, next stays null and the check fails.
     */
    private Activity next(Class<? extends Activity> expected) {
        Intent next = null;
        for (int i = 0; i < 10 && next == null; i++) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(next);
    }

    private Activity start(Intent intent) {
        // setup runs create, start and resume on the activity, and the idle lets its first loads
        // arrive.
        Activity a = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        idle();
        return a;
    }

    /**
     * The cast is unchecked because the class name comes from the intent at run time.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The target class is taken from the intent's component, so intents made by the app's
            // newIntent factories work too.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    private static View find(View v, String text) {
        // contentEquals compares with any CharSequence, including styled text, and isShown keeps
        // hidden views from being tapped.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        // null when no shown text view under this view has the text.
        return null;
    }

    /** The non-empty texts shown under a view, in layout order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view drops its whole subtree, so GONE sections add no texts.
        if (!v.isShown()) return;
        // Empty texts are left out, which is why an empty value is absent between its label and
        // the next one.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
