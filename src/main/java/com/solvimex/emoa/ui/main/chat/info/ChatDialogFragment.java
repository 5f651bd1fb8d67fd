/*
 * Runs one conversation screen, either person-to-person or group, keyed by a conversation id. It
 * shows stored messages in a paged list and sends text, images, files, voice clips, recall notices
 * and cloud-disk links over XMPP. onViewCreated reads the arguments packed by newInstance, starts
 * an XMPP connect or login, registers a receiver for incoming, deleted, recalled and cloud-disk
 * broadcasts, builds the list adapter and loads the first page. Each outgoing message follows the
 * same path: build a JSON body, save a MsgContent, append it to the adapter, send it on a
 * background task or after an upload, then set state 1 on success or 3 on failure and update the
 * notice record. Buttons for the emoticon panel, the extra-module panel and voice input each hide
 * the other panels before showing their own.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import butterknife.OnTouch;
import butterknife.Unbinder;

import emoji.EmoticonAdapter;
import emoji.EmoticonData;
import emoji.SmileyParser;
import app.account.AppManager;
import app.http.api.ApiService;
import app.http.service.ApiCallback;
import app.http.service.ProgressCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.AppInfo;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.ListResponse;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.data.repository.MsgContentModel;
import com.solvimex.emoa.data.repository.MsgNoticeModel;
import com.solvimex.emoa.data.repository.MsgPortraitModel;
import com.solvimex.emoa.data.vo.ContactUserResponse;
import com.solvimex.emoa.data.vo.SearchField;
import com.solvimex.emoa.data.vo.Staff;
import com.solvimex.emoa.data.vo.UpdateLoadResponse;
import com.solvimex.emoa.data.vo.WebChatGroupMemberResponse;
import com.solvimex.emoa.ui.web.WebActivity;
import com.solvimex.emoa.utils.AppUtils;
import com.solvimex.emoa.utils.AppUtils2;
import com.solvimex.emoa.utils.AttachmentUtils;
import com.solvimex.emoa.utils.DateUtils;
import com.solvimex.emoa.utils.DateUtils2;
import com.solvimex.emoa.utils.FileStorage;
import com.solvimex.emoa.utils.FileUtils;
import com.solvimex.emoa.utils.KeyboardUtils;
import com.solvimex.emoa.utils.StringUtils2;
import com.solvimex.emoa.utils.VideoRecorder;
import com.solvimex.emoa.widget.CleanableEditText;
import com.solvimex.emoa.widget.ChatLongOperateDialog;
import com.solvimex.emoa.widget.dialog.ToastUtil;
import com.solvimex.emoa.widget.preview.FileBrowser;
import com.solvimex.emoa.widget.preview.FileBrowserStyle;
import com.solvimex.emoa.widget.refreshLayout.MySmartRefreshLayout;
import com.solvimex.emoa.xmpp.MessageJson;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.xmpp.MsgPortrait;
import com.solvimex.emoa.xmpp.XmppManager;
import com.solvimex.emoa.zjyd.R;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.leon.lfilepickerlibrary.utils.Constant;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class ChatDialogFragment extends BaseFragment {

    @BindView(R.id.bt_expression)
    Button mBtExpression;
    @BindView(R.id.bt_other_module)
    Button mBtOtherModule;
    @BindView(R.id.bt_send_msginfo)
    Button mBtSendMsginfo;
    @BindView(R.id.bt_switch)
    Button mBtSwitch;
    @BindView(R.id.lv_contain_msg)
    ListView mLvContainMsg;
    @BindView(R.id.refresh_contain_msg)
    MySmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.et_msgInfo)
    CleanableEditText mEtMsgInfo;
    @BindView(R.id.guidePages)
    ViewPager mGuidePages;
    @BindView(R.id.viewGroup)
    LinearLayout mViewGroup;
    @BindView(R.id.layout_tags)
    LinearLayout mLayoutTags;
    @BindView(R.id.layout_emotions)
    FrameLayout mLayoutEmotions;
    @BindView(R.id.btn_take_picture)
    ImageView mBtnTakePicture;
    @BindView(R.id.linear_take_picture)
    LinearLayout mLinearTakePicture;
    @BindView(R.id.btn_take_photo)
    ImageView mBtnTakePhoto;
    @BindView(R.id.linear_take_photo)
    LinearLayout mLinearTakePhoto;
    @BindView(R.id.ivFile)
    ImageView mIvFile;
    @BindView(R.id.linearFile)
    LinearLayout mLinearFile;
    @BindView(R.id.btn_e_disk)
    ImageView mlvEDisk;
    @BindView(R.id.btn_voice_input)
    ImageView mBtnVoiceInput;
    @BindView(R.id.layout_other_module)
    FrameLayout mLayoutOtherModule;
    @BindView(R.id.mPluginPanel)
    FrameLayout mMPluginPanel;
    @BindView(R.id.iv_record)
    ImageView mIvRecord;
    @BindView(R.id.tv_voice_tips)
    TextView mTvVoiceTips;
    @BindView(R.id.voice_hint_popup)
    RelativeLayout mVoiceHintPopup;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.iv_level)
    ImageView mIvLevel;
    @BindView(R.id.rl_send_msg)
    RelativeLayout mRlSendMsg;
    @BindView(R.id.ln_recording)
    LinearLayout mLnRecording;
    @BindView(R.id.iv_cancel_or_error)
    ImageView mIvCancelOrError;
    @BindView(R.id.audio_layout)
    RelativeLayout mAudioLayout;
    @BindView(R.id.btn_audio)
    TextView mBtnAudio;
    @BindView(R.id.press_talk_layout)
    LinearLayout mPressTalkLayout;

    @BindView(R.id.left_layout)
    LinearLayout mLeftLayout;
    @BindView(R.id.middle_layout)
    LinearLayout mMiddleLayout;
    @BindView(R.id.right_layout)
    LinearLayout mRightLayout;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView. Those two calls must
     * pair up one to one.
     */
    Unbinder unbinder;

    @BindView(R.id.time_display)
    Chronometer mTimeDisplay;

    /**
     * Only set on the open-at-latest path in onViewCreated. Later pages are appended to it, and
     * its size is compared with totalCount to stop paging.
     */
    private List<MsgContent> messages;
    private int chatType; //3 转发消息
    /**
     * Read from the "position" argument, and Bundle.getInt gives 0 when that key is absent.
     */
    private int position;

    /**
     * Written by openCamera before the capture starts. The image path in cameraFilePath is read
     * back when request code 0 returns.
     */
    private Uri cameraFileUri;
    private String cameraFilePath;
    /**
     * Set as a side effect of parseRecordSeconds. It is read only when that method returns -1, and
     * in that case it holds "60".
     */
    private String recordSeconds;

    private VideoRecorder videoRecorder;

    /**
     * Set while the finger is dragged up during a hold-to-talk gesture, and checked on release to
     * decide whether to discard the clip.
     */
    private boolean isCancelingRecord;

    private ArrayList<View> pageViews;
    private GuidePageAdapter guidePageAdapter;
    /**
     * Holds one indicator dot per emoticon page, in page order. onPageSelected indexes it by page
     * number.
     */
    private ImageView[] pageIndicators;
    private SmileyParser emotionHelper;
    private ImageView indicatorView;
    private RelativeLayout.LayoutParams indicatorParams;

    private ChatInfoAdapter chatAdapter;
    /**
     * Message states in use here: a retry marks a message 2 while it resends, stateDefault (1)
     * marks success, and a literal 3 marks failure.
     */
    private final int stateSending = 1;
    private final int stateSent = 2;
    private final int stateDefault = 1; // 发送成功

    /**
     * Fixed directory under external storage. sendFileByPath uses it to build a path with the
     * current time and the file's extension.
     */
    private static final String encryptDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "jianwutong" + File.separator + "encrypt" + File.separator;

    private MessageReceiver messageReceiver;
    private long lastClickTime = 0;
    private long lastSyncTime = 0;

    private AudioManager audioManager;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private int inputMode = 1; //1 键盘输入   2 录音输入;

    /**
     * Set at the end of initEmotionPanel from BuildProperties.environment. When the value is
     * neither "true" nor "false", it stays false.
     */
    private boolean isBound = false;

    /**
     * Replaced in onViewCreated by the JID argument. It is used as the XMPP target, as the key for
     * stored messages, and as the filter for incoming broadcasts.
     */
    private String chatJid = "demo_user";
    private boolean isGroup = false;//是否群聊
    private String chatName = "";

    private RetrofitClient httpClient;
    private ApiService apiService;
    /**
     * Page numbers start at 1 and advance after every page is loaded, both at first load and on
     * each pull.
     */
    private int pageIndex = 1;
    private boolean hasMore = true;
    private Long lastMessageId = null;
    /**
     * Overwritten to 15 in onCreateView before the first load. On the open-at-message path it
     * becomes the number of messages shown.
     */
    private int pageSize = 10;

    /**
     * Total stored messages for this conversation, read once at first load. Pulling stops once the
     * loaded count reaches it.
     */
    private int totalCount = 0;

    /**
     * Holds the message passed in for forwarding, then whatever send() or withdrawMessage()
     * created last. Each async callback keeps its own message.
     */
    private MsgContent pendingContent;
    private ClipboardManager clipboardManager;

    /**
     * Pulling down the list loads the next older page, using the total, the page number, the page
     * size and the conversation id. addHistory puts the page above the current rows, and
     * setSelection(list.size()) keeps the row that was on top in view. For example, with 40 stored
     * and a page size of 15: the first load gives 15 rows. The first pull gives 30 rows. A pull
     * that returns the last 10 brings the count to 40 and disables refresh.
     */
    private void setupLoadMore() {
        // 加载更多历史消息
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                List<MsgContent> list = MsgContentModel.getListbyPage(totalCount, pageIndex, pageSize, chatJid);
                chatAdapter.addHistory(list);
                mLvContainMsg.setSelection(list.size());
                for (MsgContent item : list) {
                    messages.add(item);
                }
                pageIndex++;
                if (messages.size() >= totalCount) {
                    smartRefreshLayout.setEnableRefresh(false);
                }
                // Must run on every pull, or the refresh header stays in its loading state.
                refreshLayout.finishRefresh();
            }
        });
    }

    // 删除消息
    private void deleteMessage(final MsgContent content, final int position) {
        // The stored row is deleted off the main thread, and then the adapter row at position is
        // removed on the main thread. The Boolean result is not used. The position comes from the
        // long-press, so it refers to the adapter's row order at that time.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                MsgContentModel.deleteMessageById(content.getId());
                return null;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                chatAdapter.removeItem(position);
                chatAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }.execute();
    }

    // 解密内容
    private String decryptContent(MsgContent content) {
        // Returns the cached plain text when there is one. Otherwise it takes element 2 of the
        // parsed JSON body and caches it on the message. An empty element returns "" and leaves
        // the cache empty, so the body is parsed again on the next call.
        if (StringUtils2.isEmpty(content.getDecryptContent())) {
            String parsedJson[] = MessageJson.parseJson(content.getContent());
            if (StringUtils2.isEmpty(parsedJson[2])) {
                return "";
            } else {
                content.setDecryptContent(parsedJson[2]);
            }
        }
        return content.getDecryptContent();
    }


    // 解析录音时长
    private int parseRecordSeconds(String time) {
        // Expects Chronometer text such as "MM:SS": characters 0 and 1 are minutes, character 2 is
        // the separator, and 3 onward are seconds. Worked cases: "00:00" returns -2, which means
        // too short. "00:07" gives 7. "00:01" goes to the last branch and gives 1. "00:25" gives
        // 25. Any nonzero minute digit, as in "01:02", sets recordSeconds to "60" and returns -1.
        // Each non-negative result is also stored in recordSeconds.
        String m = time.substring(0, 1);
        String mm = time.substring(1, 2);

        String s = time.substring(3, 4);
        String ss = time.substring(4);

        if (m.equals("0") && mm.equals("0")) {
            if (s.equals("0") && Integer.valueOf(ss) < 1) {
                return -2;

            } else if (s.equals("0") && Integer.valueOf(ss) > 1) {
                recordSeconds = ss;
                return Integer.valueOf(ss);
            } else {
                recordSeconds = s + ss;
                return Integer.valueOf(s + ss);
            }
        } else {
            recordSeconds = "60";
            return -1;
        }
    }

    /**
     * Builds one GridView page per 30 emoticons and one indicator dot per page, then works out
     * isBound. The page count is count / 30 + 1; for example, 95 emoticons give 4 pages, and the
     * last page shows cells 90 to 119. Every bound view it touches must already exist, so it runs
     * after ButterKnife.bind.
     */
    private void initEmotionPanel() {
        pageViews = new ArrayList<View>();
        guidePageAdapter = new GuidePageAdapter(pageViews);
        mGuidePages.setAdapter(guidePageAdapter);
        mGuidePages.setOnPageChangeListener(new PageChangeListener());
        emotionHelper = SmileyParser.getInstance(getContext());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View pageView;
        GridView emotionsPageView;
        int indicatorWidth = AppUtils2.dp2px(getContext(), 5);
        int indicatorHight = AppUtils2.dp2px(getContext(), 5);
        int indicatorMargin = AppUtils2.dp2px(getContext(), 7);

        final int numberPerPage = 30;
        int pageCount = EmoticonData.getEmoticonCount() / numberPerPage + 1;
        pageIndicators = new ImageView[pageCount];
        // Clearing the pages and the dots first keeps a repeat call from stacking a second set.
        pageViews.clear();
        mViewGroup.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            pageView = inflater.inflate(R.layout.item_gv_common_emotion, null);
            emotionsPageView = (GridView) pageView.findViewById(R.id.gvEmotions);

            pageViews.add(emotionsPageView);

            emotionsPageView.setAdapter(new EmoticonAdapter(getContext(), numberPerPage, i));
            // A copy is needed because the click listener must capture a final page number. The
            // emoticon index is page × 30 + cell; for example, page 2, cell 4 is index 64.
            final int finalI = i;
            emotionsPageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Cells past the last emoticon are blank and add nothing.
                    if (numberPerPage * finalI + position >= EmoticonData.getEmoticonCount()) {
                        return;
                    }
                    String oldMessageText = mEtMsgInfo.getText().toString();
                    String appendMsg = emotionHelper.getSmileyText(numberPerPage * finalI + position);

                    // The "[del]" cell does not append text. It sends a delete key event to the
                    // input, which removes the character before the cursor.
                    if ("[del]".equals(appendMsg)) {
                        if (mEtMsgInfo != null) {
                            KeyEvent k = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                            mEtMsgInfo.onKeyDown(KeyEvent.KEYCODE_DEL, k);
                        }
                    } else {
                        // The whole text is re-parsed so that every smiley code becomes an image
                        // span. The cursor then moves to the end, because setText would otherwise
                        // leave it at the start.
                        mEtMsgInfo.setText(emotionHelper.replaceSmileys(oldMessageText + appendMsg));
                        mEtMsgInfo.setSelection(mEtMsgInfo.getText().toString().length());
                    }
                }
            });

            // Each dot is 5 dp square with 7 dp on the left and right. Only the first dot starts
            // in the focused style, to match page 0.
            indicatorView = new ImageView(getContext());
            indicatorView.setLayoutParams(new RelativeLayout.LayoutParams(indicatorWidth, indicatorHight));
            indicatorParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            indicatorParams.setMargins(indicatorMargin, 0, indicatorMargin, 0);
            pageIndicators[i] = indicatorView;
            if (i == 0) {
                pageIndicators[i].setBackgroundResource(R.mipmap.im_page_indicator_focused);
            } else {
                pageIndicators[i].setBackgroundResource(R.mipmap.im_page_indicator);
            }
            mViewGroup.addView(pageIndicators[i]);
        }
        guidePageAdapter.notifyDataSetChanged();


        // A "false" environment treats the account as bound. A "true" environment asks AppManager
        // whether the logged-in user's mobile number is registered.
        if ("false".equals(BuildProperties.environment)) {
            isBound = true;
        } else if ("true".equals(BuildProperties.environment)) {
            isBound = AppManager.getInstance().checkAccount(AppConfig.userInfo.getPersonMobile());
            String s = "绑定状态MsgStatus:" + isBound;
        }
    }

    /**
     * Handles the broadcasts registered in registerMessageReceiver, dispatching on the intent
     * action. Incoming and recalled messages are applied only when their message id matches
     * chatJid, compared case-insensitively. It runs on the main thread, so adapter changes are
     * safe here.
     */
    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("recevier_msg")) {
                MsgContent content = (MsgContent) intent.getSerializableExtra("MSG");

                // Broadcasts for other conversations reach this receiver too. Only a matching one
                // is appended, and then the list scrolls to it.
                if (content.getMsgId().equalsIgnoreCase(chatJid)) {
                    chatAdapter.add(content);
                    mLvContainMsg.setSelection(chatAdapter.getCount() - 1);
                }
                // If a "timespace" extra is present, the first listed message whose content
                // contains it is removed. When none matches, a new empty MsgContent is passed to
                // remove.
                if (intent.getStringExtra("timespace") != null && !"".equals(intent.getStringExtra("timespace"))){
                    List<MsgContent> msgContents = chatAdapter.getItems();
                    String timespace = intent.getStringExtra("timespace");
                    MsgContent contentData = new MsgContent();
                    for (MsgContent msgContent : msgContents){
                        if (msgContent.getContent().contains(timespace)){
                            contentData = msgContent;
                            break;
                        }
                    }
                    chatAdapter.remove(contentData);
                }
            } else if (intent.getAction().equals("delete_msg")) {
                // A "delete_msg" broadcast empties the list for this screen, whatever conversation
                // it came from.
                chatAdapter.clear();
            } else if (intent.getAction().equals("update_title_msg")) {
                ((ChatDialogActivity) getActivity()).setTitleHtml(intent.getStringExtra("Name"));
                chatName = intent.getStringExtra("Name");
            } else if (intent.getAction().equals("recall_msg")){
                // The original is found in storage by its send time, which the broadcast carries
                // as "timespace". The original row is replaced by the recall notice, and the list
                // scrolls to the end.
                MsgContent msgContent = (MsgContent) intent.getSerializableExtra("MSG");
                String timespace = intent.getStringExtra("timespace");
                MsgContent report = MsgContentModel.getMsgContentBySendTime(chatJid,timespace);
                if (msgContent.getMsgId().equalsIgnoreCase(chatJid)) {
                    chatAdapter.remove(report);
                    chatAdapter.add(msgContent);
                    mLvContainMsg.setSelection(chatAdapter.getCount() - 1);
                }
            } else if (intent.getAction().equals("send_cloud_disk")){
                // The shared link becomes a text message saying who shared the cloud-disk file. It
                // is saved, shown and sent like a text message, with type "cloudDisk".
                String url = intent.getStringExtra("file_url");
                String title = "来自"+ AppConfig.userInfo.getPersonName() + "的云盘分享文件\n" + url+"\n点击查看";
                String messageBody = MessageJson.buildJson(AppConfig.userInfo.getPersonName(), title, "cloudDisk");
                final MsgContent content = new MsgContent(chatJid, "cloudDisk", DateUtils2.getCurrentDateTime(), messageBody, 2, 0, "", 2, AppConfig.userInfo.getPersonSetupId(),1);
                content.save();
                chatAdapter.add(content);
                mLvContainMsg.setSelection(chatAdapter.getCount() - 1);

                new AsyncTask<Void, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... params) {
                        // Stays 1, which is treated as a failure below, if sendMessage throws.
                        int sendState = 1;
                        try {
                            sendState = XmppManager.getInstance(getContext()).sendMessage(chatJid, messageBody, isGroup);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return sendState;
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        // Only 0 from sendMessage counts as delivered here.
                        if (result == 0) {
                            content.setState(stateDefault);
                        } else {
                            content.setState(3);
                        }
                        content.update();
                        // The second argument is 1 for a group conversation and 0 for a
                        // person-to-person one, and chatName labels the notice.
                        MsgNoticeModel.update(content, isGroup ? 1 : 0, 3, chatName);
                        chatAdapter.notifyDataSetChanged();
                    }
                }.execute();
            }
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Called with the new page index. The selected dot is set to focused and all the others to
         * unfocused, so exactly one dot stays highlighted after every swipe.
         */
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < pageIndicators.length; i++) {
                //遍历到当前点则将图标设置为选中状态
                pageIndicators[position].setBackgroundResource(R.mipmap.im_page_indicator_focused);
                //同时将其它点的图片设置为未选中状态
                if (position != i) {
                    pageIndicators[i].setBackgroundResource(R.mipmap.im_page_indicator);
                }
            }
        }

    }

    /**
     * Packs the conversation arguments that onViewCreated reads. messageId and isCrowd are unboxed
     * by putLong and putBoolean, so neither may be null. A messageId of 0 opens at the latest
     * page; any other id opens at that message. A type of 3, together with messageContent, makes
     * the screen forward that message once.
     */
    public static ChatDialogFragment newInstance(String jid, String name, Boolean isCrowd, Long messageId, int type, MsgContent messageContent) {
        Bundle bundle = new Bundle();
        ChatDialogFragment chatInfo = new ChatDialogFragment();
        bundle.putString("JID", jid);
        bundle.putString("NAME", name);
        bundle.putBoolean("IS_CROWD", isCrowd);
        bundle.putLong("MESSAGE_ID", messageId);
        bundle.putInt("type", type);
        bundle.putSerializable("msgContent", messageContent);
        chatInfo.setArguments(bundle);
        return chatInfo;
    }

    /**
     * Registered in onViewCreated and unregistered in onDestroy. The permission argument means the
     * receiver only gets broadcasts from senders that hold AppConfig.permissionSignature.
     */
    private void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("recevier_msg");
        filter.addAction("delete_msg");
        filter.addAction("update_title_msg");
        filter.addAction("send_cloud_disk");
        filter.addAction("recall_msg");
        getActivity().registerReceiver(messageReceiver, filter, AppConfig.permissionSignature, null);
    }

    // 发送文件
    private void sendFileByPath(String filePath) {
        // A missing file is ignored without a message. Files over 10485760 bytes (10 × 1024 ×
        // 1024) are refused before anything is stored.
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        } else if (file.length() > 10485760L) {
            showMessage("选择的文件太大,无法上传");
            return;
        }

        String path = "sendFileByPath  path:" + filePath;
        String eItem = AppUtils.getFileExtension(filePath);
        final String sendUrlPath = encryptDir + System.currentTimeMillis() + eItem;
        String per = "sendFileByPath  sendUrlPath:" + sendUrlPath;

        File file2 = new File(filePath);
        if (!file2.exists()) {
            file2.mkdirs();
            String msg = "加密文件不存在：" + filePath;
        }

        // The body text is "name_size_path". After upload, uploadAndSend splits it on "_" and
        // keeps the first two parts, with the server URL in place of the path.
        String finalStr = FileUtils.getFileName(filePath) + "_" + FileUtils.formatFileSizeWithUnit(filePath) + "_" + filePath;
        String messageBody = MessageJson.buildJson(AppConfig.userInfo.getPersonName(), finalStr, "file");
        // The local path is kept on the message so that a retry can upload the same file again.
        final MsgContent content = new MsgContent(chatJid, "file", DateUtils2.getCurrentDateTime(), messageBody, 2, 0, filePath, 2, AppConfig.userInfo.getPersonSetupId(),1);
        content.setFilePath(filePath);
        content.save();
        chatAdapter.add(content);
        mLvContainMsg.setSelection(chatAdapter.getCount() - 1);

        uploadAndSend(filePath, content);
    }

    // 发送图片
    private void sendImageByPath(String imgPath) {
        // The picked image is decoded at a reduced sample size and saved as a new JPEG under the
        // FileStorage directory. That copy, not the original, is what gets sent. The replaceAll
        // acts only on the empty literal, so the name is the millisecond clock digits followed by
        // ".jpg".
        String fileNameSuffix = System.currentTimeMillis() + "".replaceAll("[^\\w]", "") + ".jpg";
        String imageFilePath = FileStorage.getInstance().getFileDir() + File.separator + fileNameSuffix;
        File directory = new File(imageFilePath).getParentFile();
        if (!directory.exists()) {
            new File(imageFilePath).getParentFile().mkdirs();
        }
        // A failed save is logged and nothing is created or uploaded.
        try {
            FileUtils.saveBitmap(AppUtils2.decodeSampledBitmap(imgPath), imageFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            showMessage("图片发送失败");
            return;
        }


        // The body starts with empty text, and uploadAndSend later replaces it with the uploaded
        // image URL.
        String messageBody = MessageJson.buildJson(AppConfig.userInfo.getPersonName(), "", "img");
        final MsgContent content = new MsgContent(chatJid, "img", DateUtils2.getCurrentDateTime(), messageBody, 2, 0, imageFilePath, 2, AppConfig.userInfo.getPersonSetupId(),1);

        content.save();
        chatAdapter.add(content);
        mLvContainMsg.setSelection(chatAdapter.getCount() - 1);


        uploadAndSend(imageFilePath, content);
    }

    // 长按消息操作示菜单
    private void showMessageMenu(MsgContent content, View anchorView, int position) {
        // Shows the long-press menu for one message. Delete removes it by id and by row. Recall is
        // allowed only when the send time is within two minutes. Forward opens ChatPersonActivity
        // with type 3, the forwarding type this fragment handles in onViewCreated.
        ChatLongOperateDialog longOperateDialog = new ChatLongOperateDialog(getActivity(), anchorView, content);

        longOperateDialog.show();
        longOperateDialog.setOperateListener(new ChatLongOperateDialog.ChatLongOperateListener() {
            @Override
            public void onDelete() {
                deleteMessage(content, position);
            }

            @Override
            public void onCopy() {
            }

            @Override
            public void onRecall() {
                if (DateUtils.isWithinTwoMinutes(content.getSendTime())) {
                    withdrawMessage(content, position);
                } else {
                    ToastUtil.showBottomToast("两分钟之内才能撤回");
                }
            }

            @Override
            public void onForward() {
                startActivity(ChatPersonActivity.createIntentWithMessage(getContext(), 3, content));
            }
        });
    }

    /**
     * 同步联系组织中的人员的头像更新时间
     */
    public void syncPortraits() {
        // Group conversations are skipped. For a person-to-person chat, the contact is fetched
        // within the organisation id. That id is the first "-" segment of the user's first staff
        // entry, so "12-34-56" gives "12"; it stays "" when there are no staff entries.
        if (isGroup) return;
        httpClient = Injection.provideHttpClient();
        apiService = httpClient.createService(ApiService.class);

        List<String> searchPersonSetupid = new ArrayList<>();
        searchPersonSetupid.add(chatJid);
        String orgId = "";
        if (AppConfig.userInfo.getStaffList() != null && AppConfig.userInfo.getStaffList().size() > 0) {
            String[] orgFullId = AppConfig.userInfo.getStaffList().get(0).getOrgFullId().split("-");
            if (orgFullId.length > 0) {
                orgId = orgFullId[0];
            }
        }
        httpClient.execute(apiService.findLinkManByOrgIdAndPersonSetupIds(searchPersonSetupid, orgId), new ApiCallback<HttpResult<ContactUserResponse>>() {
            @Override
            public void onNext(HttpResult<ContactUserResponse> data) {
                List list = new ArrayList();
                for (int i = 0; i < data.getResult().getListdata().size(); i++) {
                    User item = data.getResult().getListdata().get(i);
                    // Stored avatar info is created or updated for each returned user, and the
                    // adapter is then refreshed so avatars redraw with the new photo data.
                    MsgPortrait msgPortrait = MsgPortraitModel.findSingle(item.getPersonSetupId());
                    if (msgPortrait == null) {
                        msgPortrait = new MsgPortrait();
                        msgPortrait.setBaseSetupId(item.getPersonSetupId());
                        msgPortrait.setPhotoName(item.getPhotoName());
                        msgPortrait.setPhotoUpdateTime(item.getPhotoUpdateTime());
                        msgPortrait.insert();
                    } else {
                        msgPortrait.setPhotoName(item.getPhotoName());
                        msgPortrait.setPhotoUpdateTime(item.getPhotoUpdateTime());
                        msgPortrait.update();
                    }
                }
                chatAdapter.notifyDataSetChanged();
            }


        });
    }

    /*
     *消息撤回
     */
    public void withdrawMessage(MsgContent content, int position) {
        // Sends a recall notice whose text is element 1 of the original body followed by
        // "_撤回一条消息". Once the send finishes, the original is deleted from storage and its row at
        // position is removed. An empty send time only shows a toast. The input box is cleared in
        // every case.
        if (content.getSendTime().trim().length() > 0) {
            String[] messageDetail = MessageJson.parseJson(content.getContent());
            String withdrawContent = messageDetail.length > 1 ? messageDetail[1] : "";
            withdrawContent += "_撤回一条消息";
            final String fwContent = MessageJson.buildJson(AppConfig.userInfo.getPersonName(), withdrawContent, "toWithdraw");
            pendingContent = new MsgContent(chatJid, "toWithdraw", DateUtils2.getCurrentDateTime(), fwContent, 2, 0, "", 2, AppConfig.userInfo.getPersonSetupId(),1);
            final MsgContent sentContent = pendingContent;
            pendingContent.save();
            chatAdapter.add(pendingContent);
            mLvContainMsg.setSelection(chatAdapter.getCount() - 1);
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    int sendState = 1;
                    try {
                        sendState = XmppManager.getInstance(getContext()).sendMessage(chatJid, fwContent, isGroup);
                    } catch (Exception e) {
                        // If the send throws, a report with the exception message is sent to the
                        // "admin" account. Any error from that report is swallowed, and the state
                        // stays 1, which counts as a failure.
                        try {
                            XmppManager.getInstance(getContext()).sendMessage("admin", "消息发送NotConnectedException:" + e.getMessage(), false);
                        } catch (Exception ex) {
                        }
                    }
                    return sendState;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    if (result == 0) {
                        sentContent.setState(stateDefault);
                    } else {
                        sentContent.setState(3);
                    }
                    // The original is deleted whether or not the notice was delivered.
                    MsgContentModel.deleteMessageById(content.getId());
                    sentContent.update();
                    MsgNoticeModel.update(sentContent, isGroup ? 1 : 0, 3, chatName);
                    chatAdapter.removeItem(position);
                    chatAdapter.notifyDataSetChanged();
                }
            }.execute();
        } else {
            showMessage("无内容");
        }
        //清空文本框
        mEtMsgInfo.setText("");
    }

    /**
     * 启动Camera开始拍照
     */
    public void openCamera() {
        try {
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String status = Environment.getExternalStorageState();
            String dirName = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
            File tempDir = null;
            File tempFile = null;
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                tempDir = new File(dirName);// 创建照片的存储目录
                if (!tempDir.exists()) {
                    tempDir.mkdirs();// 如果不存在，则创建目录
                }
                tempFile = new File(dirName + System.currentTimeMillis() + ".JPEG");
            }
            if (tempFile != null) {
                cameraFilePath = tempFile.getPath();
                //将拍摄的照片保存到指定的Uri中
                cameraFileUri = Uri.fromFile(tempFile);
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);
                startActivityForResult(imageCaptureIntent, 0);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 文本输入框内容变化时执行
     */
    @OnTextChanged(R.id.et_msgInfo)
    public void afterChange(Editable editable) {
        // Shows the send button whenever the input has text and the extra-module button when it is
        // empty. The two buttons never show at the same time after this runs.
        if (mEtMsgInfo.getText().toString().length() > 0) {
            if (mBtSendMsginfo.getVisibility() != View.VISIBLE) {
                mBtSendMsginfo.setVisibility(View.VISIBLE);
                mBtOtherModule.setVisibility(View.GONE);
            }
            mBtOtherModule.setVisibility(View.GONE);
        } else {
            mBtSendMsginfo.setVisibility(View.GONE);
            mBtOtherModule.setVisibility(View.VISIBLE);
        }
    }

    // 输入框点击事件
    @OnClick(R.id.et_msgInfo)
    public void clickEtMsgInfo() {
        // ALWAYS_SCROLL makes the list jump to its last row when it grows or its height changes.
        // For example, the keyboard opened by this click then does not hide the newest message.
        // The panels below the input are closed, and the send button is shown even when the text
        // is empty.
        mLvContainMsg.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

        mLayoutEmotions.setVisibility(View.GONE);
        mMPluginPanel.setVisibility(View.GONE);
        mLayoutOtherModule.setVisibility(View.GONE);
        mBtSendMsginfo.setVisibility(View.VISIBLE);
    }

    /**
     * 发送语音
     */
    public void sendAudio(String audioPath, int seconds) {
        // The body text starts as "<seconds>_无" and becomes "<seconds>_<url>" after upload. The
        // seconds are also stored on the message, and uploadAndSend reads them from there to
        // rebuild the body.
        String finalStr = String.valueOf(seconds) + "_无";
        String messageBody = MessageJson.buildJson(AppConfig.userInfo.getPersonName(), finalStr, "audio");
        final MsgContent content = new MsgContent(chatJid, "audio", DateUtils2.getCurrentDateTime(), messageBody, 2, seconds, audioPath, 2, AppConfig.userInfo.getPersonSetupId(), 1);
        content.save();
        chatAdapter.add(content);
        mLvContainMsg.setSelection(chatAdapter.getCount() - 1);

        uploadAndSend(audioPath, content);
    }

    /**
     * Uploads the file as one multipart part named after the message type ("img", "file" or
     * "audio"). On success it rewrites the message body with the server URL and sends it over
     * XMPP. Every outcome updates the message state and redraws the list. Files over 10 MiB are
     * marked failed without any request being made.
     */
    public void uploadAndSend(String filePath, final MsgContent content) {

        RetrofitClient httpClient = Injection.provideHttpClient();
        ApiService apiService = httpClient.createService(ApiService.class);
        File file = new File(filePath);
        if (file.length() > 10485760L) {
            // 文件过大，不允许发送
            showMessage("选择的文件太大,无法上传");
            content.setState(3);
            content.update();
            MsgNoticeModel.update(content, isGroup ? 1 : 0, 3, chatName);
            chatAdapter.notifyDataSetChanged();
            return;
        }

        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        String name = file.getName();
        // The server copy is named with a random UUID without hyphens plus the original suffix.
        // For example, "clip.mp4" becomes 32 hex digits followed by ".mp4". A name without a dot
        // keeps the whole name as its suffix.
        String suffix = name.substring(name.lastIndexOf('.') + 1);
        String newName = UUID.randomUUID().toString().replace("-", "") + "." + suffix;
        MultipartBody.Part part = MultipartBody.Part.createFormData(content.getMsg_type(), newName, requestFile);
        String url = AppConfig.baseUrl + "/fileupload";

        httpClient.execute(apiService.uploadFile(url, part), new ApiCallback<UpdateLoadResponse>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                showMessage("网络连接异常,发送失败");
                super.onError(e);

                content.setState(3);
                content.update();
                chatAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(UpdateLoadResponse data) {
                boolean isSuccess = false;
                String newContent = "";
                // Status "1" means the upload succeeded. Any other status shows the server's error
                // and falls through as a failure.
                if (!data.getStatus().equals("1")) {
                    showMessage(data.getErrorMessage());
                } else {
                    String orginalUrl = data.getFilepath();
                    Uri uri = Uri.parse(orginalUrl);
                    // The returned path is cut from "filedownload" onward and placed under this
                    // app's base URL. For example, "a/b/filedownload/c.jpg" becomes baseUrl +
                    // "/filedownload/c.jpg".
                    orginalUrl = orginalUrl.substring(orginalUrl.indexOf("filedownload"));
                    String fileUrlPath = AppConfig.baseUrl + "/" + orginalUrl;
                    if (content.getMsg_type().equalsIgnoreCase("img")) {
                        newContent = MessageJson.buildJson(AppConfig.userInfo.getPersonName(), fileUrlPath, "img");
                    }
                    if (content.getMsg_type().equalsIgnoreCase("file")) {
                        String[] msg = MessageJson.parseJson(content.getContent());

                        String sender = msg[0];
                        String fileName = msg[1];
                        String fileSize = msg[3];

                        // The file body "name_size_path" keeps its name and size parts, and the
                        // path part is replaced by the URL.
                        String f_data = msg[2];
                        String[] fs = f_data.split("_");
                        f_data = fs[0] + "_" + fs[1] + "_" + fileUrlPath;

                        newContent = MessageJson.buildJson(AppConfig.userInfo.getPersonName(), f_data, "file");
                    } else if (content.getMsg_type().equalsIgnoreCase("audio")) {
                        newContent = MessageJson.buildJson(AppConfig.userInfo.getPersonName(), String.valueOf(content.getRecordSeconds()) + "_" + fileUrlPath, "audio");
                    }


                    content.setContent(newContent);
                    int sendState = 1;
                    try {
                        sendState = XmppManager.getInstance(getContext()).sendMessage(chatJid, newContent, isGroup);
                        // This runs on the callback thread. Here only 24 counts as a failure, and
                        // any other return value is treated as sent.
                        if (sendState == 24) {
                            showMessage("应用初始化异常，发送失败");
                        } else {
                            isSuccess = true;
                        }
                    } catch (SmackException.NotConnectedException e) {
                        e.printStackTrace();
                    } catch (XMPPException e) {
                        e.printStackTrace();
                    }
                }
                if (!isSuccess) {
                    showMessage("网络连接异常,发送失败");
                    content.setState(3);
                } else {
                    content.setState(stateDefault);
                }
                content.update();
                MsgNoticeModel.update(content, isGroup ? 1 : 0, 3, chatName);
                chatAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 隐藏软键盘及更多功能布局
     */
    @OnClick({R.id.refresh_contain_msg})
    public void hideView() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mEtMsgInfo.getWindowToken(), 0);
        // Bound to a click on the refresh layout. Tapping the message area hides the keyboard and
        // closes the extra-module panel.
        mLayoutOtherModule.setVisibility(View.GONE);
    }

    /**
     * The extra-module panel is closed first, for every result. Request 200 sends the first picked
     * image; ImagePicker is set to single mode in onViewCreated. Request 0 with RESULT_OK sends
     * the camera file. Request 201 sends the first picked file. Request 900 finishes the host
     * activity. The detail screens also use 200, but their result only sends an image if it
     * carries the ImagePicker result code and data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLayoutOtherModule.setVisibility(View.GONE);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 200) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

            sendImageByPath(images.get(0).path);
        }

        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            sendImageByPath(cameraFilePath);
        }
        if (requestCode == 201 && data != null) {
            List<String> list = data.getStringArrayListExtra(Constant.RESULT_INFO);

            if (list.size() > 0) {
                sendFileByPath(list.get(0));
            }
        }
        if (requestCode == 900) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_chat_detail, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must come before initEmotionPanel and setupLoadMore, because both use bound
        // views.
        View view = inflater.inflate(R.layout.fragment_chat_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);

        videoRecorder = new VideoRecorder(getActivity());
        videoRecorder.setMode(0);
        videoRecorder.setOutputDir(new File(FileStorage.getInstance().getFileDir()));
        // A placeholder name, since each press in onPressTouch sets a fresh UUID name before
        // recording.
        videoRecorder.setFileName(UUID.randomUUID() + ".mp4");

        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        initEmotionPanel();
        setupLoadMore();
        // This runs before onViewCreated loads the first page, so the first page holds 15
        // messages, not 10.
        this.pageSize = 15;
        return view;
    }

    /**
     * Clears the global last-conversation id set in onViewCreated and resets the offline flag.
     * Errors from unregistering are ignored, and the receiver is dropped so that it is not
     * unregistered twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppConfig.isOffline = false;
        AppConfig.lastLoginName = "";
        if (messageReceiver != null) {
            try {
                getActivity().unregisterReceiver(messageReceiver);
            } catch (Exception e) {
            }
            messageReceiver = null;
        }
    }

    /**
     * Must run once per onCreateView, because a second unbind on the same binder throws.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    // 文本输入框焦点变化事件
    @OnFocusChange(R.id.et_msgInfo)
    public void onFocusChange(boolean focused) {
        // Gaining focus closes the emoticon, plugin and extra-module panels so that the keyboard
        // has room. Losing focus changes nothing.
        if (focused) {
            mLayoutEmotions.setVisibility(View.GONE);
            mMPluginPanel.setVisibility(View.GONE);
            mLayoutOtherModule.setVisibility(View.GONE);
        }
    }

    /**
     * The detail item opens group details or person details, both with request code 200. The event
     * is then passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.id_detail == item.getItemId()) {
            if (isGroup) {
                startActivityForResult(CrownDetailActivity.createIntent(getContext(), chatJid, chatName), 200);
            } else {
                startActivityForResult(PersonDetailActivity.newIntent(getContext(), chatJid, chatName), 200);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    // 发送语音按钮触摸事件
    @OnTouch({R.id.press_talk_layout})
    public boolean onPressTouch(View view, MotionEvent motionEvent) {
        // Press starts recording. Drag up cancels. Release either discards the clip or sends it.
        // On Android M and later, a press without RECORD_AUDIO permission requests it with code
        // 273 and returns false, so the rest of that gesture is not delivered.
        int action = motionEvent.getAction();
        switch (view.getId()) {
            case R.id.press_talk_layout:
                if (action == MotionEvent.ACTION_DOWN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int RECORD_AUDIO = getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                        List<String> permissions = new ArrayList<>();
                        if (RECORD_AUDIO != PackageManager.PERMISSION_GRANTED) {
                            permissions.add(Manifest.permission.RECORD_AUDIO);
                        }
                        if (!permissions.isEmpty()) {
                            ActivityCompat.requestPermissions(getActivity(), permissions.toArray(new String[permissions.size()]), 273);
                            return false;
                        }
                    }
                    mAudioLayout.setVisibility(View.VISIBLE);
                    mLnRecording.setVisibility(View.VISIBLE);
                    mIvCancelOrError.setVisibility(View.GONE);

                    mTvInfo.setText("上滑取消");
                    // The chronometer restarts from zero, and its text is later parsed by
                    // parseRecordSeconds on release.
                    mTimeDisplay.setBase(SystemClock.elapsedRealtime());
                    mTimeDisplay.setFormat("%S");
                    mTimeDisplay.start();
                    videoRecorder.setFileName(UUID.randomUUID() + ".mp4");
                    // The amplitude value is passed straight to setImageResource, so the recorder
                    // must report a drawable resource id.
                    videoRecorder.setListener(new VideoRecorder.AmplitudeListener() {
                        @Override
                        public void onVolumeChanged(int amplitude) {
                            mIvLevel.setImageResource(amplitude);
                        }
                    });
                    videoRecorder.toggleRecording();
                    // 消费按下事件，以便继续收到滑动和抬起事件
                    return true;

                } else if (action == MotionEvent.ACTION_MOVE) {
                    //手指上滑超过一定距离时提示松手取消
                    float y = 0 - motionEvent.getY();


                    // getY is measured from the top of the layout, so its negation is how far the
                    // finger sits above it. A finger at y = -25 gives 25, which is over 10, and
                    // arms cancel; at y = -5 it stays in record mode.
                    if (y > 10) {
                        //录音部分隐藏
                        mLnRecording.setVisibility(View.INVISIBLE);
                        //取消部分显示
                        mIvCancelOrError.setVisibility(View.VISIBLE);
                        mIvCancelOrError.setImageResource(R.mipmap.cancel);
                        mTvInfo.setText("松手取消");
                        isCancelingRecord = true;
                    } else {
                        mLnRecording.setVisibility(View.VISIBLE);
                        mIvCancelOrError.setVisibility(View.GONE);
                        mTvInfo.setText("上滑取消");
                        isCancelingRecord = false;
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    mAudioLayout.setVisibility(View.GONE);
                    mTimeDisplay.stop();
                    mBtnAudio.setText("长按录音");

                    if (isCancelingRecord) {
                        videoRecorder.cancelRecording();
                        showMessage("取消保存");
                        isCancelingRecord = false;
                    } else {
                        // -2 discards the clip as too short. -1 means a minute or more, and the
                        // clip is sent as 60 seconds from recordSeconds. Any other value is sent
                        // as is.
                        int seconds = parseRecordSeconds(mTimeDisplay.getText().toString());
                        if (seconds == -2) {
                            mLnRecording.setVisibility(View.INVISIBLE);
                            //取消部分显示
                            mIvCancelOrError.setVisibility(View.VISIBLE);
                            mIvCancelOrError.setImageResource(R.mipmap.voice_to_short);
                            mBtnAudio.setText("时间太短");
                            videoRecorder.cancelRecording();
                            showMessage("时间太短");
                        } else {
                            videoRecorder.stop();
                            sendAudio(videoRecorder.getOutputPath(), seconds == -1 ? Integer.valueOf(recordSeconds) : seconds);
                        }
                    }
                }
                break;

            default:
                break;

        }
        // Move, up and other ids return false. The press returns true, and that alone keeps the
        // later events coming.
        return false;
    }

    /**
     * Reads the arguments, starts the connection, registers the receiver, builds the adapter and
     * loads messages. It then carries out a pending forward and syncs avatars. Views are bound by
     * this point, and pageSize has already been set to 15 in onCreateView.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The policy is built with no detections and installed at once. The later detect call
        // changes only the builder, which is never installed.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        isGroup = getArguments().getBoolean("IS_CROWD");
        chatJid = getArguments().getString("JID");
        chatName = getArguments().getString("NAME");
        chatType = getArguments().getInt("type");
        position = getArguments().getInt("position");
        pendingContent = (MsgContent) getArguments().getSerializable("msgContent");
        // Marks this conversation as the open one globally. onDestroy resets it to "".
        AppConfig.lastLoginName = chatJid;

        // The membership check runs asynchronously. A non-member gets a toast and the global
        // fields are cleared, but the screen stays open.
        if (isGroup) {//如果是群聊，则检验该当前人是否属于群成员
            List<SearchField> searchFieldList = new ArrayList<>();
            searchFieldList.add(new SearchField("=", "groupId", true, chatJid));
            searchFieldList.add(new SearchField("=", "personSetupId", true, AppConfig.userInfo.getPersonSetupId()));

            try {
                httpClient = Injection.provideHttpClient();
                apiService = httpClient.createService(ApiService.class);
                httpClient.execute(apiService.queryGroupMembers("createTime desc", searchFieldList), new ApiCallback<HttpResult<WebChatGroupMemberResponse>>() {
                    @Override
                    public void onNext(HttpResult<WebChatGroupMemberResponse> response) {
                        if (response.getResult().getListdata().size() <= 0) {
                            ToastUtil.showBottomToast("您不是该群成员不能聊天！");
                            AppConfig.lastLoginName= null;
                            AppConfig.isOffline = null;
                            return;
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }


        // An existing but disconnected connection is reconnected on a new thread. With no
        // connection at all, a login is started on a new thread.
        final XMPPConnection connection = XmppManager.getInstance(SolvimexApplication.getAppContext()).getConnection();
        // Connecting and logging in are network work, so they run on new threads, not on the main
        // thread.
        if (connection != null && !connection.isConnected()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        connection.connect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        if (connection == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    XmppManager.getInstance(SolvimexApplication.getAppContext()).login(AppConfig.userInfo.getPersonSetupId(), "<XMPP_PASSWORD>");
                }
            }).start();
        }
        registerMessageReceiver();
        ImagePicker.getInstance().setMultiMode(false);
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);


        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        chatAdapter = new ChatInfoAdapter(getContext());
        chatAdapter.setCrowdChat(isGroup);
        chatAdapter.setOverlayLayout(mLayoutOtherModule);
        chatAdapter.setListener(new ChatInfoAdapter.OnItemActionListener() {

            @Override
            public void openImage(ImageView imageView, String imgPath) {
                List<String> mylist = new ArrayList();
                mylist.add(imgPath);
                FileBrowserStyle style = new FileBrowserStyle();
                FileBrowser browser = new FileBrowser(getActivity(), style);
                browser.openImages(mylist, 0);
                browser.show();
            }

            @Override
            public void onMessageLongPress(MsgContent content, View anchorView, int position) {
                showMessageMenu(content, anchorView, position);
            }

            @Override
            public void retryMessage(int position) {
                // The row is marked 2 and redrawn before resending. A text message is resent with
                // its stored body. Any other type is uploaded again from its saved file path.
                MsgContent messageContent = chatAdapter.getItem(position);
                messageContent.setState(2);
                chatAdapter.notifyDataSetChanged();

                if (messageContent.getMsg_type().equalsIgnoreCase("text")) {
                    new AsyncTask<Void, Void, Integer>() {
                        @Override
                        protected Integer doInBackground(Void... params) {
                            int sendState = 1;

                            try {
                                sendState = XmppManager.getInstance(getContext()).sendMessage(chatJid, messageContent.getContent(), isGroup);
                            } catch (SmackException.NotConnectedException e) {
                                e.printStackTrace();
                            } catch (XMPPException e) {
                                e.printStackTrace();
                            }
                            return sendState;
                        }

                        @Override
                        protected void onPostExecute(Integer result) {
                            // On success the message gets state 1 and a new send time, and it is
                            // moved from its old row to the end of the list. On failure only the
                            // state changes, and no update is written to storage.
                            if (result == 0) {
                                messageContent.setState(1);
                                messageContent.setSendTime(DateUtils2.getCurrentDateTime());
                                messageContent.update();
                                MsgNoticeModel.update(messageContent, isGroup ? 1 : 0, 3, chatName);
                                chatAdapter.removeItem(position);
                                chatAdapter.add(messageContent);

                            } else {
                                messageContent.setState(3);
                            }
                            chatAdapter.notifyDataSetChanged();
                        }
                    }.execute();
                } else {
                    uploadAndSend(messageContent.getFilePath(), messageContent);
                }
            }

            @Override
            public void openImageFile(ImageView imageView, File imgPath) {
                List<File> mylist = new ArrayList();
                mylist.add(imgPath);
                FileBrowserStyle style = new FileBrowserStyle();
                FileBrowser browser = new FileBrowser(getActivity(), style);
                browser.openFiles(mylist, 0);
                browser.show();
            }

            @Override
            public void openFile(String fileUlr) {
                // Only the listed extensions open, and the comparison is case-sensitive, so "PDF"
                // is rejected. The MIME type is looked up from the extension, retrying in lower
                // case, and a view intent opens the file when some app can handle it.
                String fileUri = fileUlr;
                String tableAbbreviation = fileUri.substring(fileUri.lastIndexOf(".") + 1);
                if ("jpg".equals(tableAbbreviation) || "txt".equals(tableAbbreviation) || "gif".equals(tableAbbreviation) || "png".equals(tableAbbreviation)
                        || "jpeg".equals(tableAbbreviation) || "bmp".equals(tableAbbreviation) || "doc".equals(tableAbbreviation) || "docx".equals(tableAbbreviation)
                        || "xls".equals(tableAbbreviation) || "pdf".equals(tableAbbreviation) || "ppt".equals(tableAbbreviation))
                {
                    String imageType = "";
                    if (tableAbbreviation != null) {
                        MimeTypeMap myMime = MimeTypeMap.getSingleton();
                        imageType = myMime.getMimeTypeFromExtension(tableAbbreviation);
                        if (imageType == null) {
                            imageType = myMime.getMimeTypeFromExtension(tableAbbreviation.toLowerCase());
                        }
                    }
                    Intent fileOpenIntent = AttachmentUtils.buildViewIntent(fileUri, imageType);
                    if (AttachmentUtils.canResolveIntent(getContext(), fileOpenIntent)) {
                        getContext().startActivity(fileOpenIntent);
                    } else {
                        ToastUtil.showBottomToast("附件打开失败！");
                    }
                }else {
                    ToastUtil.showBottomToast("该附件不支持在客户端打开！");
                    return;
                }
            }
        });
        mLvContainMsg.setAdapter(chatAdapter);
        // 0 means open at the latest page. Any other id shows that message and the ones after it,
        // with paging disabled.
        if (getArguments().getLong("MESSAGE_ID") == 0) {
            totalCount = MsgContentModel.getMsgTotalCount(chatJid);
            // The newest page comes first. If it already holds every stored message, pulling is
            // turned off because there is nothing older.
            messages = MsgContentModel.getListbyPage(totalCount, pageIndex, pageSize, chatJid);
            if (messages.size() >= totalCount) {
                smartRefreshLayout.setEnableRefresh(false);
            }
            pageIndex++;

            chatAdapter.replaceAll(messages);
            mLvContainMsg.setSelection(chatAdapter.getCount() - 1);
        } else {
            smartRefreshLayout.setEnableRefresh(false);
            List<MsgContent> list = MsgContentModel.findAfterId(chatJid, getArguments().getLong("MESSAGE_ID"));
            chatAdapter.replaceAll(list);
            // The page size becomes the number of messages shown.
            lastMessageId = list.get(list.size() - 1).getId();
            this.pageSize = list.size();
            // Row 0 is the requested message, so it shows at the top.
            mLvContainMsg.setSelection(0);
        }

        // Forwarding sends the passed message once. Text goes through send(), and an image is sent
        // again from its stored file path. Other message types are not sent.
        if (this.chatType == 3) {
            if (pendingContent.getMsg_type().equals("text")) {
                send();
            } else if (pendingContent.getMsg_type().equals("img")) {
                sendImageByPath(pendingContent.getFilePath());
            }
            // 转发消息只发送一次，之后按普通聊天发送输入框内容
            this.chatType = 0;
        }

        // Runs last because its callback refreshes chatAdapter, which must already exist.
        syncPortraits();
    }

    // 发送文本消息
    @OnClick(R.id.bt_send_msginfo)
    public void send() {
        // In forward mode, the text comes from the pending message's decrypted content with
        // smileys converted. Otherwise it comes from the input box. Whitespace-only text sends
        // nothing and shows "无内容". The new message replaces pendingContent, and the input box is
        // cleared in both cases.
        MsgContent messageContent = pendingContent;

        String messageText = "";
        if (chatType == 3) {
            String decodeStr = decryptContent(messageContent);
            if (decodeStr != null && !decodeStr.isEmpty()) {
                messageText = emotionHelper.replaceSmileys(decodeStr).toString();
            }
        } else {
            messageText = mEtMsgInfo.getText().toString();
        }
        if (messageText.trim().length() > 0) {
            String messageBody = MessageJson.buildJson(AppConfig.userInfo.getPersonName(), messageText, "text");

            pendingContent = new MsgContent(chatJid, "text", DateUtils2.getCurrentDateTime(), messageBody, 2, 0, "", 2, AppConfig.userInfo.getPersonSetupId(), 1);
            pendingContent.setDecryptContent(messageText);//解密文字
            final MsgContent sentContent = pendingContent;
            pendingContent.save();
            chatAdapter.add(pendingContent);
            mLvContainMsg.setSelection(chatAdapter.getCount() - 1);

            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    int sendState = 1;
                    try {
                        // On an exception, the same admin report as in withdrawMessage is
                        // attempted. The state stays 1, which counts as a failure.
                        sendState = XmppManager.getInstance(getContext()).sendMessage(chatJid, messageBody, isGroup);
                    } catch (Exception e) {
                        try {
                            XmppManager.getInstance(getContext()).sendMessage("admin", "消息发送NotConnectedException:" + e.getMessage(), false);
                        } catch (Exception ex) {
                        }
                    }
                    return sendState;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    if (result == 0) {
                        sentContent.setState(stateDefault);
                    } else {
                        sentContent.setState(3);
                    }
                    sentContent.update();
                    MsgNoticeModel.update(sentContent, isGroup ? 1 : 0, 3, chatName);
                    chatAdapter.notifyDataSetChanged();
                }
            }.execute();
        } else {
            showMessage("无内容");
        }
        //清空文本框
        mEtMsgInfo.setText("");
    }

    /**
     * 照相
     */
    @OnClick({R.id.btn_take_photo})
    public void showCamera() {
        // Captures to a file through openCamera, and the photo is sent from onActivityResult under
        // request code 0.
        openCamera();
    }

    @OnClick({R.id.btn_e_disk})
    public void showEDisk() {
        // Looks up the enabled client apps and opens the one named "私有化云盘" in a web page. A URL
        // starting with "#" is joined to the user's H5 index URL up to its "#": an index of
        // "x/index.html#/home" with "#/disk" gives "x/index.html#/disk". That index must contain
        // "#". With no match, or on a request error, BuildProperties.ediskUrl is opened.
        RetrofitClient httpClient = Injection.provideHttpClient();
        ApiService apiService = httpClient.createService(ApiService.class);

        List<SearchField> SearchFields = new ArrayList<>();
        SearchFields.add(new SearchField("=", "status", true, "1"));
        SearchFields.add(new SearchField("=", "canUseClient", true, "2"));
        httpClient.execute(apiService.queryAppInfos("appCode asc", SearchFields), new ProgressCallback<HttpResult<ListResponse<AppInfo>>>(getActivity(), "正在获取链接") {

            @Override
            public void onNext(HttpResult<ListResponse<AppInfo>> data) {
                String url = com.solvimex.emoa.base.config.BuildProperties.ediskUrl;
                String name = "私有化云盘";
                for (AppInfo apps : data.getResult().getListdata()) {
                    String s = "appInfo=" + apps.getAppName();
                    if (apps.getAppName().equals("私有化云盘")){
                        url = apps.getH5Url();
                        if (url.startsWith("#")) {
                            url = AppConfig.userInfo.getH5indexUrl().substring(0, AppConfig.userInfo.getH5indexUrl().indexOf("#")) + url;
                        }
                        name = apps.getAppName();
                        break;
                    }
                }
                Intent intent = WebActivity.newIntent(getActivity(), url, name, "");
                startActivity(intent);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                String url = com.solvimex.emoa.base.config.BuildProperties.ediskUrl;
                String name = "私有化云盘";
                Intent intent = WebActivity.newIntent(getActivity(), url, name, "");
                startActivity(intent);
            }
        });
    }

    /**
     * 点击表情按钮出现表情布局
     */
    @OnClick({R.id.bt_expression})
    public void showEmotions() {
        //如果other布局显示则隐藏
        if (mLayoutOtherModule.getVisibility() == View.VISIBLE) {
            mLayoutOtherModule.setVisibility(View.GONE);
        }
        //如果插件面板显示则隐藏
        if (mMPluginPanel.getVisibility() == View.VISIBLE) {
            mMPluginPanel.setVisibility(View.GONE);
        }
        // Toggles the emoticon panel. Opening it hides the keyboard and shows the selected icon;
        // closing it restores the normal icon.
        if (mLayoutEmotions.getVisibility() == View.GONE) {
            mLayoutEmotions.setVisibility(View.VISIBLE);
            KeyboardUtils.hideKeyboard(getActivity());
            mBtExpression.setBackgroundResource(R.mipmap.im_friend_icon_biaoqing_selected);
        } else {
            mLayoutEmotions.setVisibility(View.GONE);
            mBtExpression.setBackgroundResource(R.mipmap.im_friend_icon_biaoqing);
        }
    }

    /**
     * 选择文件
     */
    @OnClick({R.id.ivFile})
    public void showFile() {
        // Opens a single-choice file picker. The chosen path returns as request 201 and goes to
        // sendFileByPath.
        new LFilePicker()
                .withSupportFragment(ChatDialogFragment.this)
                .withRequestCode(201)
                .withTitle("选择文件")
                .withIconStyle(2)
                .withMutilyMode(false)
                .start();
    }

    /**
     * 点击其他出现另一个布局
     */
    @OnClick({R.id.bt_other_module})
    public void showOtherModule() {
        //如果表情布局显示则隐藏
        if (mLayoutEmotions.getVisibility() == View.VISIBLE) {
            mLayoutEmotions.setVisibility(View.GONE);
        }
        //如果自定义布局显示则隐藏
        if (mMPluginPanel.getVisibility() == View.VISIBLE) {
            mMPluginPanel.setVisibility(View.GONE);
        }
        // Toggles the extra-module panel after closing the emoticon and plugin panels. Opening it
        // also hides the keyboard.
        if (mLayoutOtherModule.getVisibility() == View.GONE) {
            mLayoutOtherModule.setVisibility(View.VISIBLE);
            KeyboardUtils.hideKeyboard(getActivity());
        } else {
            mLayoutOtherModule.setVisibility(View.GONE);
        }
    }

    /**
     * 选择图片
     */
    @OnClick({R.id.btn_take_picture})
    public void showPicture() {
        // The chosen image returns as request 200 and is sent only when ImagePicker's result code
        // comes back with data.
        startActivityForResult(new Intent(getActivity(), ImageGridActivity.class), 200);
    }

    /**
     * 切换发送语音
     */
    @OnClick({R.id.bt_switch})
    public void showSwitchUi() {
        // Switches between mode 1, keyboard, and mode 2, hold-to-talk. Keyboard mode shows the
        // input and closes the extra-module panel. Voice mode hides the input and the send button,
        // shows the extra-module button and closes all three panels.
        if (inputMode == 1) {
            inputMode = 2;
        } else {
            inputMode = 1;
        }

        if (inputMode == 1) {
            mBtSwitch.setBackgroundResource(R.mipmap.im_friend_icon_mic);
            mPressTalkLayout.setVisibility(View.GONE);
            mEtMsgInfo.setVisibility(View.VISIBLE);
            mBtExpression.setVisibility(View.VISIBLE);
            if (mLayoutOtherModule.getVisibility() == View.VISIBLE) {
                mLayoutOtherModule.setVisibility(View.GONE);
            }

            KeyboardUtils.hideKeyboard(getActivity());
        } else {
            mBtSwitch.setBackgroundResource(R.mipmap.im_friend_icon_keyboard);
            mPressTalkLayout.setVisibility(View.VISIBLE);
            mEtMsgInfo.setVisibility(View.GONE);
            mBtExpression.setVisibility(View.VISIBLE);
            mBtSendMsginfo.setVisibility(View.GONE);
            mBtOtherModule.setVisibility(View.VISIBLE);
            if (mLayoutOtherModule.getVisibility() == View.VISIBLE) {
                mLayoutOtherModule.setVisibility(View.GONE);
            }
            if (mMPluginPanel.getVisibility() == View.VISIBLE) {
                mMPluginPanel.setVisibility(View.GONE);
            }
            if (mLayoutEmotions.getVisibility() == View.VISIBLE) {
                mLayoutEmotions.setVisibility(View.GONE);
            }
        }
    }
}
