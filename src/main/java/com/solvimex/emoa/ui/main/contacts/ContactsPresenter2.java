/*
 * Loads the organisation directory and the people in it, and lists or searches users for one org.
 * loadContacts fetches the org tree and the encrypted member list from the server. Each response
 * is written to the local group, company and contact tables on its own worker thread. Each worker
 * then posts to uiHandler, which reloads the groups from the database and shows them on the
 * handler's thread. filterContacts first shows locally stored users, then the server result sorted
 * by pinyin initials, and keeps the last keyword-free result in memory keyed by org id. The
 * constructor registers the presenter with its view.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import bridge.callback.BridgeBase;

import app.http.api.ApiService;
import app.http.service.ApiCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.ContactsCompany;
import com.solvimex.emoa.data.entity.ContactsGroup;
import com.solvimex.emoa.data.entity.ContactsUser;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.data.repository.ContactsCompanyModel;
import com.solvimex.emoa.data.repository.ContactsGroupModel;
import com.solvimex.emoa.data.repository.ContactsUsersModel;
import com.solvimex.emoa.data.repository.UserModel;
import com.solvimex.emoa.data.vo.ContactOrgResponse;
import com.solvimex.emoa.data.vo.ContactUserEncryResponse;
import com.solvimex.emoa.data.vo.ContactUserResponse;
import com.solvimex.emoa.data.vo.WaterMarkResponse;
import com.solvimex.emoa.utils.AesUtil;
import com.solvimex.emoa.utils.PinyinUtils2;
import com.solvimex.emoa.utils.LogUtils;
import com.solvimex.emoa.utils.GsonUtils;
import com.solvimex.emoa.utils.SpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsPresenter2 extends BridgeBase implements ContactsPresenter{
    /**
     * Cache of the last keyword-free result from filterContacts; usersOrgId records the org it was
     * fetched for. Both are written only in the filterContacts callback and read together as the
     * cache check.
     */
    private List<User> users = new ArrayList();
    private String usersOrgId;
    UserModel userModel;
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * presenter. The loadContacts workers post here so the view is touched on that thread. Message
     * 1 (orgs saved) asks for a UI update; message 2 (members saved) passes false.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            boolean updateUI = msg.what == 1 ? true : false;
            loadLocalContacts(updateUI);
        }
    };
    private RetrofitClient httpClient;
    private ApiService api;
    private ContactsView view;
    public ContactsPresenter2(ContactsView contactsView) {
        httpClient = Injection.provideHttpClient();
        api = httpClient.createService(ApiService.class);
        view = contactsView;
        userModel = new UserModel();
        // The fields above are assigned first, so the view can call back into the presenter as
        // soon as it receives it.
        view.setPresenter(this);
    }

    @Override
    public void loadContacts() {
        // The two requests run independently and may finish in either order. Each posts its own
        // message, so loadLocalContacts can run twice, once per response.
        httpClient.execute(api.findAllOrgans(AppConfig.userInfo.getOrgCode()), new ApiCallback<HttpResult<ContactOrgResponse>>() {
            @Override
            public void onNext(final HttpResult<ContactOrgResponse> orgCodeResponseHttpResult) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The database work runs on a new thread, off the callback thread. Both
                        // tables are emptied before the inserts, so they hold only the orgs from
                        // this response.
                        ContactsGroupModel dbModel = new ContactsGroupModel();
                        dbModel.deleteContactsGroup();
                        ContactsCompanyModel companyModel = new ContactsCompanyModel();
                        companyModel.deleteContactsCompany();
                        for(int i=0; i<orgCodeResponseHttpResult.getResult().getListdata().size(); i++){
                            ContactsGroup contactsGroup = orgCodeResponseHttpResult.getResult().getListdata().get(i);
                            // A level-1 org with no parent becomes a company row, with its own id
                            // stored as rootOrgId. Every other org is stored as a group, with the
                            // full pinyin and the initials of its name added for lookup.
                            if(contactsGroup.getOrgLevel() == 1 && contactsGroup.getParentId() == null){
                                ContactsCompany contactsCompany = new ContactsCompany();
                                contactsCompany.setName(contactsGroup.getName());
                                contactsCompany.setCode(contactsGroup.getCode());
                                contactsCompany.setRootOrgId(contactsGroup.getId());
                                companyModel.insert(contactsCompany);
                            }else{
                                contactsGroup.setOrgAccount(PinyinUtils2.toPinyin(contactsGroup.getName()));
                                contactsGroup.setOrgFirstAccount(PinyinUtils2.toPinyinInitials(contactsGroup.getName()));
                                dbModel.insert(contactsGroup);
                            }
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        uiHandler.sendMessage(msg);
                    }
                }).start();
            }
        });
        httpClient.execute(api.findLinkManByOrgCode(AppConfig.userInfo.getOrgCode(), "", true), new ApiCallback<HttpResult<ContactUserEncryResponse>>() {
            @Override
            public void onNext(final HttpResult<ContactUserEncryResponse> toBeEncrypted) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The member table is cleared before decryption. If decryption or parsing
                        // throws, the table stays empty and message 2 is never posted.
                        ContactsUsersModel contactsUsersModel = new ContactsUsersModel();
                        contactsUsersModel.deleteUser();
                        // The member list arrives as an encrypted string. It is decrypted with
                        // AesUtil.password and parsed as a JSON array of ContactsUser.
                        String decryptedResult = AesUtil.decryptAes(toBeEncrypted.getResult().getListdata(), AesUtil.password);
                        Gson gson = new Gson();
                        List<ContactsUser> listUser = gson.fromJson(decryptedResult, new TypeToken<List<ContactsUser>>() {
                        }.getType());
                        // Only users with status 1 are stored, each with the pinyin initials of
                        // its name. A null or empty list stores nothing, but message 2 is still
                        // posted.
                        if(listUser != null && listUser.size() > 0){
                            for(int i=0; i<listUser.size(); i++){
                                if(listUser.get(i).getStatus() == 1){
                                    ContactsUser user = listUser.get(i);
                                    user.setFirstAccount(PinyinUtils2.toPinyinInitials(user.getName()));
                                    contactsUsersModel.insert(user);
                                }
                            }
                        }
                        Message msg = new Message();
                        msg.what = 2;
                        uiHandler.sendMessage(msg);
                    }
                }).start();
            }
        });
    }



    @Override
    public void filterContacts(String organid, String keyword) {
        final List<User> filterList = new ArrayList<>();
        String orgId = organid;
        // With no org given, it uses the userId of the last AppConfig.userList entry at org level
        // 1. When no entry matches, getUserByOrgLevel returns a blank User.
        if (null == orgId) {
            User user = getUserByOrgLevel(1);
            String userId = user.getUserId();
            orgId = userId;
        }
        final String requestOrgId = orgId;
        // A non-empty cache for the same org with no keyword is served directly, and no request is made.
        if (users.size() > 0 && TextUtils.isEmpty(keyword) && TextUtils.equals(requestOrgId, usersOrgId)) {
            view.showUsers(users, true);
            return;
        }
        // The local query uses the argument organid as passed, not the resolved orgId. Any
        // exception from it is swallowed, so the server request below always runs.
        try {
            //加载本地数据
            List<User> userList = userModel.getUsersByParentId(organid);
            view.showUsers(userList, true);
        }catch (Exception e){
        }
        httpClient.execute(api.findLinkManByOrgId(true, orgId, keyword, false), new ApiCallback<HttpResult<ContactUserResponse>>() {
            @Override
            public void onNext(HttpResult<ContactUserResponse> result) {
                if (null != result.getResult().getListdata()) {
                    // A full listing (no org, no keyword) clears the table first; a search or one
                    // org's listing keeps the other stored users. Each user is inserted, or updated
                    // in place when a row with the same userId is found.
                    if (organid == null && TextUtils.isEmpty(keyword)) {
                        userModel.deleteUser();
                    }
                    // Each server user is tagged with type "2", its pinyin, its initials and the
                    // device id. It is marked selected when its account is a key of
                    // AppConfig.userMap.
                    for (int j = 0; j < result.getResult().getListdata().size(); j++) {
                        User user = result.getResult().getListdata().get(j);
                        user.setType("2");
                        user.setPinyin(PinyinUtils2.toPinyin(user.getName()));
                        user.setFirstLatter(PinyinUtils2.toPinyinInitials(user.getName()));
                        user.setAppcode(AppConfig.deviceId);
                        if (AppConfig.userMap.containsKey(user.getAccount())) {
                            user.setSelect(true);
                        }
                        filterList.add(user);
                        // Upsert keyed by userId: copying the stored row's id makes update()
                        // overwrite that row instead of adding a second one.
                        User singleUser = userModel.getSingleUserByUserId(user.getUserId());
                        if (singleUser == null) {
                            userModel.insert(user);
                        } else {
                            user.setId(singleUser.getId());
                            user.update();
                        }
                    }
                    //更新初始化标志
                    PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit().putBoolean("isInitUser" +
                            AppConfig.userInfo.getPersonSetupId(),true).commit();
                    // 首字母排序
                    Collections.sort(filterList, new FirstLetterComparator());
                }
                // Only keyword-free results replace the cache, so a search never evicts the cached
                // org listing. If listdata was null, the cache becomes an empty list for
                // requestOrgId.
                if (TextUtils.isEmpty(keyword)) {
                    ContactsPresenter2.this.users.clear();
                    ContactsPresenter2.this.users.addAll(filterList);
                    ContactsPresenter2.this.usersOrgId = requestOrgId;
                }
                // When local rows exist, the view is updated twice: first with the local list
                // above, then with this server list.
                view.showUsers(filterList, true);
            }
        });
    }
    /**
     * Orders users by firstLatter, ignoring case, and collapses the comparison to -1, 0 or 1.
     * Example: "ZS" against "ls" compares "zs" with "ls", which is positive, so it returns 1.
     */
    class FirstLetterComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            User user1 = (User) o1;
            User user2 = (User) o2;
            int s = user1.getFirstLatter().toLowerCase().compareTo(user2.getFirstLatter().toLowerCase());
            if (s < 0) {
                return -1;
            } else if (s > 0) {
                return 1;
            } else {
                return 0;
            }
        }

    }

    /**
     * Reads the contact users stored by loadContacts whose parent is organId. No network call is
     * made.
     */
    @Override
    public List<ContactsUser> getUsersByKeyword(String organId) {
        ContactsUsersModel contactsUsersModel = new ContactsUsersModel();
        return contactsUsersModel.getUsersByParentId(organId);
    }

    @Override
    public List<ContactsGroup> getGroupsByKeyword(String organId) {
        ContactsGroupModel contactsGroupModel = new ContactsGroupModel();
        return contactsGroupModel.getOrgListById(organId);
    }

    @Override
    public List<ContactsGroup> getGroupsByCompany(String orgFullId, int orgLevel) {
        ContactsGroupModel contactsGroupModel = new ContactsGroupModel();
        return contactsGroupModel.getOrgListByOrgFullId(orgFullId, orgLevel);
    }

    /**
     * Shows the company stored for the user's org code. For each staff entry in userInfo, it adds
     * the stored group whose id equals that entry's orgFullId. Entries with no stored group are
     * skipped. The group list is shown even when it is empty.
     */
    private void loadLocalContacts(boolean updateUI){
        if(AppConfig.userInfo != null && AppConfig.userInfo.getOrgCode() != null) {
            ContactsCompanyModel contactsCompanyModel = new ContactsCompanyModel();
            view.showCompany(contactsCompanyModel.getSingleById(AppConfig.userInfo.getOrgCode()));
        }

        List<ContactsGroup> listGroup = new ArrayList<>();
        ContactsGroupModel contactsGroupModel = new ContactsGroupModel();
        if(AppConfig.userInfo != null && AppConfig.userInfo.getStaffList() != null) {
            for (int i = 0; i < AppConfig.userInfo.getStaffList().size(); i++) {
                String orgFullId = AppConfig.userInfo.getStaffList().get(i).getOrgFullId();
                if (contactsGroupModel.getSingleById(orgFullId) != null) {
                    listGroup.add(contactsGroupModel.getSingleById(orgFullId));
                }
            }
        }
        view.showGroups(listGroup, updateUI);
    }


    /**
     * Recreates the api service, then fetches the watermark config. On success the vo is stored as
     * JSON under "water_maker_config" and view.showLoading is called. On error an empty string is
     * stored. A response with a null vo leaves the stored value unchanged.
     */
    @Override
    public void refresh() {
        api = httpClient.createService(ApiService.class);
        httpClient.execute(api.getWaterMarkConfig(), new ApiCallback<HttpResult<WaterMarkResponse>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.log("watermark","显示水印4");
                SpUtils.putPref(AppConfig.getApplication(), "water_maker_config", "");
            }

            @Override
            public void onNext(HttpResult<WaterMarkResponse> tWaterMarkResponseHttpResult) {
                if (tWaterMarkResponseHttpResult != null && tWaterMarkResponseHttpResult.getResult().getVo() != null) {
                    LogUtils.log("watermark","显示水印1");
                    String config = GsonUtils.toJson(tWaterMarkResponseHttpResult.getResult().getVo());
                    SpUtils.putPref(AppConfig.getApplication(), "water_maker_config", config);
                    view.showLoading();
                }else{
                    LogUtils.log("watermark","显示水印3");
                }
            }
        });
    }



    //get the last user in the list with orgLevel
    public User getUserByOrgLevel(int orgLevel) {
        // Each later match overwrites user. Example: entries with levels 1, 2, 1 and orgLevel 1
        // give the third entry. With no match, a fresh User is returned.
        User user = new User();
        if (AppConfig.userList.size() == 0) {
            return user;
        }
        for (int i = 0; i < AppConfig.userList.size(); i++) {
            if (orgLevel == AppConfig.userList.get(i).getOrgLevel()) {
                user = AppConfig.userList.get(i);
            }
        }
        return user;
    }
}
