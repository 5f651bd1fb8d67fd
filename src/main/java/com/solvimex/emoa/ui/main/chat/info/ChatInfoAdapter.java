/*
 * Renders a chat conversation as ListView rows, one per MsgContent, using a right-hand layout for
 * messages with inOrOut 2 and a left-hand layout otherwise. getView splits each message body with
 * MessageJson into nick, sender id and body. It then either shows a one-line hint for crowd and
 * withdraw events, or fills a bubble for text, image, audio, file and cloud-disk messages, adding
 * a send-state indicator and an avatar. Taps and long presses go to an OnItemActionListener that
 * the host sets. Voice playback goes through VoiceClickListener and its media-player listeners,
 * which share this adapter's single MediaPlayer, playingPath and voiceAnimation.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import emoji.SmileyParser;

import com.solvimex.emoa.base.common.adapter.ObjectListAdapter;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.repository.MsgPortraitModel;
import com.solvimex.emoa.utils.DateUtils2;
import com.solvimex.emoa.utils.ImageLoader2;
import com.solvimex.emoa.utils.KeyboardUtils;
import com.solvimex.emoa.utils.StringUtils2;
import com.solvimex.emoa.xmpp.MessageJson;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.xmpp.MsgPortrait;
import com.solvimex.emoa.zjyd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ObjectListAdapter supplies the item list and change notifications. This class adds row rendering
 * and the shared voice-playback state.
 */
public class ChatInfoAdapter extends ObjectListAdapter<MsgContent> {
    private static final String decryptDirPath = Environment.getExternalStorageDirectory().getPath()
            + File.separator
            + "jianwutong"
            + File.separator
            + "decrypt"
            + File.separator;
    private static final String downDecryptDirPath = Environment
            .getExternalStorageDirectory().getPath()
            + File.separator
            + "jianwutong"
            + File.separator
            + "downDecrypt"
            + File.separator;
    // 当前播放的消息的路径
    String playingPath;
    /**
     * One player serves the whole list. VoiceClickListener creates it lazily and resets it before
     * loading a clip, so starting one voice message stops any other.
     */
    MediaPlayer mediaPlayer;
    /**
     * Captured from the parent on the first getView call. The cast assumes the adapter is attached
     * to a ListView.
     */
    private ListView listView;
    /**
     * Message types drawn in the bubble. Any other non-null type is shown as a hint line instead,
     * and the group nick is shown only for these types.
     */
    private List<String> supportedMsgTypes = new ArrayList<>(
            Arrays.asList("text", "img", "audio", "file", "cloudDisk"));
    /**
     * Boxed, so passing null to setCrowdChat makes getView throw when it unboxes the value.
     */
    private Boolean crowdChat = false;// 是否群聊
    /**
     * The holder most recently bound for an img message. uiHandler loads into this holder,
     * whichever row it belongs to at that moment.
     */
    private ViewHolder currentHolder;
    /**
     * Hidden by a tap on a row's content area, so it has to be set through setOverlayLayout before
     * such a tap.
     */
    private FrameLayout overlayLayout;
    /**
     * Bound to the main looper, so view updates are allowed whichever thread posts the message. A
     * message with what 1 must carry a MsgContent in obj; its image is loaded from
     * resolveDecryptPath into currentHolder.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                currentHolder.mIvShowImage.setVisibility(View.VISIBLE);
                MsgContent msgContent = (MsgContent) msg.obj;
                ImageLoader2.loadImage(getContext(), resolveDecryptPath(msgContent), currentHolder.mIvShowImage);
            }
            super.handleMessage(msg);
        }
    };//显示消息中的图片
    /**
     * The animation started most recently. stopVoiceAnim stops this one even when it is called
     * with a different view.
     */
    private AnimationDrawable voiceAnimation = null;

    /**
     * The raw context is kept in context4 for starting activities and hiding the keyboard, and the
     * keyboard step casts it to Activity.
     */
    public ChatInfoAdapter(Context context) {
        super(context);
        faceParser = SmileyParser.getInstance(context);
        this.context4 = context;
    }

    private SmileyParser faceParser;
    private Context context4;

    // 播放动画效果
    final void startVoiceAnim(int inOrOut, ImageView voice) {
        // inOrOut 1 uses the left-hand animation and any other value the right-hand one. The
        // drawable must be an animation list for the cast to AnimationDrawable to succeed.
        if (inOrOut == 1) {
            voice.setImageResource(R.drawable.anim_chat_voice_left);
        } else {
            voice.setImageResource(R.drawable.anim_chat_voice_right);
        }
        voiceAnimation = (AnimationDrawable) voice.getDrawable();
        voiceAnimation.start();
    }

    // 停止动画效果
    final void stopVoiceAnim(int inOrOut, ImageView voice) {
        // Restores the static icon for the matching side and tolerates a null view. The stored
        // animation is stopped either way.
        if (inOrOut == 1) {
            if (voice != null) {
                voice.setImageResource(R.drawable.im_voice);
            }
        } else {
            if (voice != null) {
                voice.setImageResource(R.drawable.im_voice_right);
            }
        }
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
    }

    /**
     * Stores the third parsed body field on the message as its decrypt content, so later binds
     * skip parsing. A blank field returns an empty string without being stored, so it is parsed
     * again on the next call.
     */
    private String decryptContent(MsgContent msgContent) {
        if (StringUtils2.isBlank(msgContent.getDecryptContent())) {
            String[] arr = MessageJson.parseJson(msgContent.getContent());
            String encrypt = arr[2];
            if (StringUtils2.isBlank(encrypt)) {
                return "";
            }

            msgContent.setDecryptContent(encrypt);
        }

        return msgContent.getDecryptContent();
    }

    /**
     * Prefers the stored decrypt path, then a non-blank local file path, and otherwise returns an
     * empty string. An exception in that lookup is swallowed, and the method then returns the
     * stored decrypt path, which is null on that branch.
     */
    private String resolveDecryptPath(MsgContent msgContent) {
        if (msgContent.getDecryptPath() == null) {
            try {
                String filePath = msgContent.getFilePath();
                if (StringUtils2.isBlank(filePath)) {
                    String[] arr = MessageJson.parseJson(msgContent.getContent());
                    String encrypt = arr[2];
                    return "";
                }
                return filePath;
            } catch (Exception e) {
            }
        }
        return msgContent.getDecryptPath();
    }

    /**
     * 设置显示的语音的宽度
     *
     * @param viewGroup
     * @param length
     */
    private void setVoiceWidth(LinearLayout viewGroup, int length) {
        // The width in pixels follows the clip length in seconds. For example, 2 s gives 200, 5 s
        // gives 5 * 45 = 225, and anything from 10 s up is capped at 450.
        int width = 200;
        if (length >= 10) {
            width = 450;
        } else if (length <= 3) {
            width = 200;
        } else {
            width = length * 45;
        }
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                width, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewGroup.setLayoutParams(param);

    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Must cover every inOrOut value returned below, because ListView expects view types from 0 to
     * 2 here.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * The direction doubles as the view type, so a recycled view always comes from the same side's
     * layout.
     */
    @Override
    public int getItemViewType(int position) {

        return getItem(position).getInOrOut();
    }

    private OnItemActionListener listener;

    /**
     * Host callbacks. Each position passed is the adapter position captured when the row was last
     * bound.
     */
    public interface OnItemActionListener {

        void retryMessage(int position);

        void openImage(ImageView imageView, String uri);

        void openImageFile(ImageView imageView, File file);

        void openFile(String uri);

        void onMessageLongPress(MsgContent msgContent, View view, int position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // Only the first parent is kept. Later parents are ignored.
        if (listView == null) {
            listView = (ListView) parent;
        }
        final ViewHolder viewHolder;
        // A recycled view already matches this row's side because of getItemViewType, so only new
        // views choose a layout.
        if (view == null) {
            if (getItem(position).getInOrOut() == 2) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_chat_info_right, parent, false);

            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_chat_info_left, parent, false);
            }
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final MsgContent item = getItem(position);

        // Reading indexes 0 to 3 assumes parseJson returns at least four entries for every stored
        // body.
        final String[] parts = MessageJson.parseJson(item.getContent());
        final String fromNick = parts[0];
        final String fromId = parts[1];
        final String message = parts[2];
        final String extra = parts[3];

        // Set before the type check, so every row shows its time, including rows whose type is
        // null.
        viewHolder.mTvSystem.setText(DateUtils2.formatChatTime(item.getSendTime()));

        // In group chats the sender nick appears only above bubble messages, never above hint
        // lines.
        if (crowdChat && supportedMsgTypes.contains(item.getMsg_type())) {
            viewHolder.mTvName.setVisibility(View.VISIBLE);
            viewHolder.mTvName.setText(fromNick);
        } else {
            viewHolder.mTvName.setVisibility(View.GONE);
        }

        // A message without a type gets only the time and name updates. Everything else stays as
        // the recycled view left it.
        if (item.getMsg_type() == null) return view;

        // Unsupported types hide the bubble and show one hint line built from the nick and body,
        // where inOrOut 2 marks the user's own action.
        if (!supportedMsgTypes.contains(item.getMsg_type())) {
            viewHolder.mRlMsg.setVisibility(View.GONE);
            viewHolder.mTvCrowdHint.setVisibility(View.VISIBLE);
            switch (item.getMsg_type()) {
                case "crowd_invite":
                    if (item.getInOrOut() == 2) {
                        viewHolder.mTvCrowdHint.setText("你" + message);
                    } else {
                        viewHolder.mTvCrowdHint.setText(fromNick + message);
                    }
                    break;
                case "crowd_remove":
                    if (item.getInOrOut() == 2) {
                        viewHolder.mTvCrowdHint.setText("你" + message);
                    } else {
                        viewHolder.mTvCrowdHint.setText(fromNick + message);
                    }
                    break;
                case "crowd_change_name":
                    if (item.getInOrOut() == 2) {
                        viewHolder.mTvCrowdHint.setText("你将群名修改为" + message);
                    } else {
                        viewHolder.mTvCrowdHint.setText(fromNick + "将群名修改为" + message);
                    }
                    break;
                case "crowd_hit":
                    if (item.getInOrOut() == 2) {
                        viewHolder.mTvCrowdHint.setText(message);
                    } else {
                        // The body is "<room>_<title>", and the title after the first "_" is shown,
                        // e.g. "a_b_c" shows "b_c". Without "_" this throws.
                        viewHolder.mTvCrowdHint.setText(fromNick + "邀请你加入" + message.split("_", 2)[1]);
                    }
                    break;
                // The withdraw notice names the actor in one of three ways: the user, the quoted
                // nick in a group chat, or the other party in a one-to-one chat.
                case "toWithdraw":
                    if (item.getInOrOut() == 2) {
                        viewHolder.mTvCrowdHint.setText("你撤回了一条消息");
                    } else if (crowdChat) {
                        viewHolder.mTvCrowdHint.setText("\"" + fromNick + "\"撤回了一条消息");
                    } else {
                        viewHolder.mTvCrowdHint.setText("对方撤回了一条消息");
                    }
                    break;
            }
        } else {
            viewHolder.mRlMsg.setVisibility(View.VISIBLE);
            viewHolder.mTvCrowdHint.setVisibility(View.GONE);
            // State 2 shows the spinner, 1 shows neither indicator, and 3 shows the retry icon.
            // Any other value leaves both as the recycled view had them.
            if (item.getState() == 2) {
                viewHolder.mCircleProgressBar.setVisibility(View.VISIBLE);
                viewHolder.mIvRefresh.setVisibility(View.GONE);
            } else if (item.getState() == 1) {
                viewHolder.mCircleProgressBar.setVisibility(View.GONE);
                viewHolder.mIvRefresh.setVisibility(View.GONE);
            } else if (item.getState() == 3) {
                viewHolder.mCircleProgressBar.setVisibility(View.GONE);
                viewHolder.mIvRefresh.setVisibility(View.VISIBLE);
            }

            //判断消息类型
            switch (item.getMsg_type()) {
                case "text":
                    viewHolder.mIvShowImage.setVisibility(View.GONE);
                    viewHolder.mLnVideo.setVisibility(View.GONE);
                    viewHolder.mLnFile.setVisibility(View.GONE);
                    viewHolder.mTvShowMsg.setVisibility(View.VISIBLE);
                    viewHolder.mTvShowMsg.setOnClickListener(null);
                    // 显示消息
                    String content = decryptContent(item);
                    if (content != null && !content.isEmpty()) {
                        CharSequence span = faceParser.replaceSmileys(content);
                        viewHolder.mTvShowMsg.setText(span);
                    }
                    // Returning false leaves the long press unconsumed.
                    viewHolder.mTvShowMsg.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            listener.onMessageLongPress(item, view, position);
                            return false;
                        }
                    });
                    break;
                case "img":
                    // 显示图片
                    currentHolder = viewHolder;
                    viewHolder.mIvShowImage.setVisibility(View.VISIBLE);
                    viewHolder.mLnVideo.setVisibility(View.GONE);
                    viewHolder.mTvShowMsg.setVisibility(View.GONE);
                    viewHolder.mLnFile.setVisibility(View.GONE);

                    // Without a local file path the body is loaded as the image source. Otherwise
                    // the local file is decoded.
                    if (TextUtils.isEmpty(item.getFilePath())) {
                        //显示图片
                        ImageLoader2.loadImage(getContext(), message, viewHolder.mIvShowImage);
                    } else {
                        ImageLoader2.loadFileBitmap(getContext(), new File(item.getFilePath()), viewHolder.mIvShowImage);

                    }
                    viewHolder.mIvShowImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                // The decrypt path wins. Otherwise the local file is used, and a
                                // received image (no local file) opens its URL, the body.
                                if (!TextUtils.isEmpty(item.getDecryptPath())) {
                                    //显示已解密的图片
                                    listener.openImage((ImageView) view, item.getDecryptPath());
                                } else if (!TextUtils.isEmpty(item.getFilePath())) {
                                    File file = new File(item.getFilePath());
                                    //显示本地图片文件
                                    listener.openImageFile((ImageView) view, file);
                                } else {
                                    listener.openImage((ImageView) view, message);
                                }
                            }
                        }
                    });
                    viewHolder.mIvShowImage.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            listener.onMessageLongPress(item, view, position);
                            return false;
                        }

                    });
                    break;
                case "audio":
                    viewHolder.mIvShowImage.setVisibility(View.GONE);
                    viewHolder.mLnFile.setVisibility(View.GONE);
                    viewHolder.mLnVideo.setVisibility(View.VISIBLE);
                    viewHolder.mTvShowMsg.setVisibility(View.GONE);
                    // The seconds get a trailing double quote, so 5 is shown as 5".
                    viewHolder.mTvSeconds.setText(item.getRecordSeconds() + "\"");

                    if (item.getInOrOut() == 2) {
                        viewHolder.mIvVoicePlay.setImageResource(R.mipmap.im_chat_voice_right);
                    } else {
                        viewHolder.mIvVoicePlay.setImageResource(R.mipmap.im_chat_voice_left);
                    }

                    // Readstate 1 hides the unread dot, and VoiceClickListener sets readstate to 1
                    // on the first tap.
                    if (item.getReadstate() == 1) {
                        viewHolder.mIvRound.setVisibility(View.GONE);
                    } else {
                        viewHolder.mIvRound.setVisibility(View.VISIBLE);
                    }
                    setVoiceWidth(viewHolder.mLinearVoice, item.getRecordSeconds());
                    // 点击播放语音
                    viewHolder.mLinearVoice.setOnClickListener(new VoiceClickListener(this, item, viewHolder));

                    viewHolder.mLinearVoice.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            listener.onMessageLongPress(item, view, position);
                            return false;
                        }

                    });
                    break;

                case "file":
                    viewHolder.mLnFile.setVisibility(View.VISIBLE);
                    viewHolder.mIvShowImage.setVisibility(View.GONE);
                    viewHolder.mLnVideo.setVisibility(View.GONE);
                    viewHolder.mTvShowMsg.setVisibility(View.GONE);
                    // The body is "name_size_url", e.g. "report.pdf_1.2M_<url>". A name containing "_"
                    // is cut at the first underscore, and a body without "_" throws.
                    viewHolder.mTvFilename.setText(message.split("_")[0]);// 文件名称
                    viewHolder.mTvFilesize.setText(message.split("_")[1]);// 文件大小

                    // The icon is chosen by a substring match anywhere in the body, URL included.
                    // The checks run Word, then PDF, then Excel, so the first match in that order
                    // wins.
                    if ((message.indexOf(".doc") != -1) || (message.indexOf(".docx") != -1)) {
                        viewHolder.mIvFileflag.setImageResource(R.mipmap.ic_word);
                    } else if (message.indexOf(".pdf") != -1) {
                        viewHolder.mIvFileflag.setImageResource(R.mipmap.ic_pdf);
                    } else if (message.indexOf(".xls") != -1) {
                        viewHolder.mIvFileflag.setImageResource(R.mipmap.ic_excel);
                    } else {
                        viewHolder.mIvFileflag.setImageResource(R.mipmap.ic_unknow);
                    }

                    resolveDecryptPath(item);

                    // Opens the decrypt path when it is non-empty, else the local file path. Any
                    // exception raised while opening is caught and dropped.
                    viewHolder.mLnFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (listener != null) {
                                    if (item.getDecryptPath() != null && !item.getDecryptPath().isEmpty()) {
                                        //显示解密过的文件
                                        listener.openFile(item.getDecryptPath());
                                    } else {
                                        //显示自己的文件
                                        listener.openFile(item.getFilePath());
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });

                    viewHolder.mLnFile.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            listener.onMessageLongPress(item, view, position);
                            return false;
                        }
                    });
                    break;
                case "cloudDisk":
                    viewHolder.mIvShowImage.setVisibility(View.GONE);
                    viewHolder.mLnVideo.setVisibility(View.GONE);
                    viewHolder.mLnFile.setVisibility(View.GONE);

                    viewHolder.mTvShowMsg.setVisibility(View.VISIBLE);
                    // The body is expected to be three lines. The first and third are shown joined
                    // by a comma, so "a\nb\nc" shows "a,c", and the second is passed to
                    // EDiskActivity on tap. Any other line count leaves the text and the click
                    // listener as they were.
                    final String[] lines = message.split("\n");
                    if (lines.length == 3) {
                        viewHolder.mTvShowMsg.setText(lines[0] + "," + lines[2]);
                        viewHolder.mTvShowMsg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context4.startActivity(
                                        EDiskActivity.newIntent(
                                                context4,
                                                lines[1]
                                        )
                                );
                            }
                        });
                    }

                    break;
            }
            // The user's own avatar comes from AppConfig.userInfo. Others are looked up in
            // MsgPortraitModel, by sender id in group chats and by message id in one-to-one chats.
            // Each URL carries the photo update time, so a changed photo yields a new URL.
            if (item.getInOrOut() == 2) {
                // 更改为自己头像
                if (AppConfig.userInfo.getPhotoName() != null) {
                    String url = BuildProperties.appUrl +
                            "base/personSetup/download?id=" + AppConfig.userInfo.getPersonSetupId() +
                            "&dataField=photoData" +
                            "&nameField=photoName" +
                            "&photoUpdateTime=" + AppConfig.userInfo.getPhotoUpdateTime();
                    ImageLoader2.loadImageWithCookie(getContext(), url, viewHolder.mIvUserPhoto);
                } else {
                    viewHolder.mIvUserPhoto.setImageResource(R.mipmap.ic_avatar_default);
                }
            } else {
                if (crowdChat) {
                    MsgPortrait portrait = MsgPortraitModel.findSingle(item.getSend_id());
                    if (portrait == null || portrait.getPhotoName() == null) {
                        viewHolder.mIvUserPhoto.setImageResource(R.mipmap.ic_avatar_default);
                    } else {
                        String url = BuildProperties.appUrl +
                                "base/personSetup/download?id=" + item.getSend_id() +
                                "&dataField=photoData" +
                                "&nameField=photoName" +
                                "&photoUpdateTime=" + portrait.getPhotoUpdateTime();
                        ImageLoader2.loadImageWithCookie(getContext(), url, viewHolder.mIvUserPhoto);
                    }
                } else {
                    MsgPortrait portrait = MsgPortraitModel.findSingle(item.getMsgId());
                    if (portrait == null || portrait.getPhotoName() == null) {
                        viewHolder.mIvUserPhoto.setImageResource(R.mipmap.ic_avatar_default);
                    } else {
                        String url = BuildProperties.appUrl +
                                "base/personSetup/download?id=" + item.getMsgId() +
                                "&dataField=photoData" +
                                "&nameField=photoName" +
                                "&photoUpdateTime=" + portrait.getPhotoUpdateTime();
                        ImageLoader2.loadImageWithCookie(getContext(), url, viewHolder.mIvUserPhoto);
                    }
                }
            }


        }
        //重试
        viewHolder.mIvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener is set again on every getView, so the position matches the row's
                // latest bind.
                if (listener != null) {
                    listener.retryMessage(position);
                }

            }
        });

        // Tapping the content area hides the keyboard and the overlay. This casts context4 to
        // Activity and needs setOverlayLayout to have been called.
        viewHolder.mLayoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //收起键盘
                KeyboardUtils.hideKeyboard((Activity) context4);
                //隐藏浮层
                overlayLayout.setVisibility(View.GONE);
            }
        });
        return view;
    }

    /**
     * Prepends the older messages at index 0 in their given order and refreshes the list, so the
     * history appears above the current rows.
     */
    public void addHistory(List<MsgContent> list) {
        getItems().addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list, so the caller has to call notifyDataSetChanged afterwards.
     */
    public void removeItem(int position) {
        getItems().remove(position);
    }

    public void setCrowdChat(Boolean crowdChat) {
        this.crowdChat = crowdChat;
    }

    static class ViewHolder {
        @BindView(R.id.tv_system)
        TextView mTvSystem;
        @BindView(R.id.tv_crowd_hint)
        TextView mTvCrowdHint;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.circleProgressBar)
        ProgressBar mCircleProgressBar;
        @BindView(R.id.iv_refresh)
        ImageView mIvRefresh;
        @BindView(R.id.tv_show_msg)
        TextView mTvShowMsg;
        @BindView(R.id.iv_show_image)
        ImageView mIvShowImage;
        @BindView(R.id.tv_seconds)
        TextView mTvSeconds;
        @BindView(R.id.iv_round)
        ImageView mIvRound;
        @BindView(R.id.iv_voice_play)
        ImageView mIvVoicePlay;
        @BindView(R.id.linear_voice)
        LinearLayout mLinearVoice;
        @BindView(R.id.ln_video)
        LinearLayout mLnVideo;
        @BindView(R.id.ivFileflag)
        ImageView mIvFileflag;
        @BindView(R.id.tvFilename)
        TextView mTvFilename;
        @BindView(R.id.tvFilesize)
        TextView mTvFilesize;
        @BindView(R.id.ln_file)
        LinearLayout mLnFile;
        @BindView(R.id.iv_user_photo)
        ImageView mIvUserPhoto;
        @BindView(R.id.rl_msg)
        RelativeLayout mRlMsg;
        @BindView(R.id.layout_content)
        LinearLayout mLayoutContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setOverlayLayout(FrameLayout overlayLayout) {
        this.overlayLayout = overlayLayout;
    }
}
