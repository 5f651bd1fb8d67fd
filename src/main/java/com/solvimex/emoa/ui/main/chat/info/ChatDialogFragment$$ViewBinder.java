/*
 * Binds a ChatDialogFragment's view fields and event handlers to the views found in a source, and
 * returns an object that undoes the binding. bind looks up each id with findRequiredView and casts
 * the view into the matching fragment field. For views that trigger a fragment method, it also
 * records the view in a BindingUnbinder and attaches a listener that calls that method. The
 * unbinder keeps those views, plus the text watcher, so that unbind can detach every listener it
 * attached and null every field it set. unbind works once; a later call throws.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class ChatDialogFragment$$ViewBinder<T extends ChatDialogFragment> implements ViewBinder<T> {
  /**
   * Views are bound in a fixed sequence, and each lookup fails at once if its id is missing from
   * the source. A half-bound fragment is therefore never returned. The unbinder is created first
   * so that each listener-carrying view can be stored in it as soon as that view is found.
   */
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is a protected hook, so a subclass can return its own BindingUnbinder subtype
    // that clears extra bindings.
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and the method bound to this id. Finder uses it in
    // the error it raises when the view is absent or has the wrong type.
    view = finder.findRequiredView(source, R.id.refresh_contain_msg, "field 'smartRefreshLayout' and method 'hideView'");
    // castView converts the view to the field's declared type, here MySmartRefreshLayout. A layout
    // that puts another view type under this id fails here rather than later at use.
    target.smartRefreshLayout = finder.castView(view, R.id.refresh_contain_msg, "field 'smartRefreshLayout'");
    // Stored only so that unbindViews can remove the click listener. Views that have no handler,
    // such as lv_contain_msg below, are not stored.
    unbinder.refreshContainMsgView = view;
    // DebouncingOnClickListener ignores further clicks until the pending one has been handled, so a
    // double tap does not run hideView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideView();
      }
    });
    // This list view only fills a field and gets no listener, so the unbinder just nulls the
    // fragment field for it.
    view = finder.findRequiredView(source, R.id.lv_contain_msg, "field 'mLvContainMsg'");
    target.mLvContainMsg = finder.castView(view, R.id.lv_contain_msg, "field 'mLvContainMsg'");
    view = finder.findRequiredView(source, R.id.bt_other_module, "field 'mBtOtherModule' and method 'showOtherModule'");
    target.mBtOtherModule = finder.castView(view, R.id.bt_other_module, "field 'mBtOtherModule'");
    unbinder.otherModuleButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOtherModule();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_expression, "field 'mBtExpression' and method 'showEmotions'");
    target.mBtExpression = finder.castView(view, R.id.bt_expression, "field 'mBtExpression'");
    unbinder.expressionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEmotions();
      }
    });
    view = finder.findRequiredView(source, R.id.left_layout, "field 'mLeftLayout'");
    target.mLeftLayout = finder.castView(view, R.id.left_layout, "field 'mLeftLayout'");
    view = finder.findRequiredView(source, R.id.bt_switch, "field 'mBtSwitch' and method 'showSwitchUi'");
    target.mBtSwitch = finder.castView(view, R.id.bt_switch, "field 'mBtSwitch'");
    unbinder.switchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSwitchUi();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_send_msginfo, "field 'mBtSendMsginfo' and method 'send'");
    target.mBtSendMsginfo = finder.castView(view, R.id.bt_send_msginfo, "field 'mBtSendMsginfo'");
    unbinder.sendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    view = finder.findRequiredView(source, R.id.right_layout, "field 'mRightLayout'");
    target.mRightLayout = finder.castView(view, R.id.right_layout, "field 'mRightLayout'");
    // The message input carries three handlers: a click, a focus change and a text change. For
    // that reason both the view and the watcher are stored for removal.
    view = finder.findRequiredView(source, R.id.et_msgInfo, "field 'mEtMsgInfo', method 'clickEtMsgInfo', method 'onFocusChange', and method 'afterChange'");
    target.mEtMsgInfo = finder.castView(view, R.id.et_msgInfo, "field 'mEtMsgInfo'");
    unbinder.msgInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEtMsgInfo();
      }
    });
    // The focus listener is not debounced, and it passes only the gained or lost flag to
    // onFocusChange.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p1);
      }
    });
    // The watcher goes in a field because removeTextChangedListener needs this very instance. A
    // new watcher would not match the one attached here.
    unbinder.msgInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        
      }
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        
      }
      @Override
      public void afterTextChanged(Editable p0) {
        // Only afterTextChanged forwards, so the fragment sees the final Editable once per edit.
        // The before and on callbacks do nothing.
        target.afterChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.msgInputTextWatcher);
    view = finder.findRequiredView(source, R.id.btn_audio, "field 'mBtnAudio'");
    target.mBtnAudio = finder.castView(view, R.id.btn_audio, "field 'mBtnAudio'");
    view = finder.findRequiredView(source, R.id.press_talk_layout, "field 'mPressTalkLayout' and method 'onPressTouch'");
    target.mPressTalkLayout = finder.castView(view, R.id.press_talk_layout, "field 'mPressTalkLayout'");
    unbinder.pressTalkView = view;
    // The touch result comes straight from onPressTouch. Returning true on a press is what lets
    // the layout go on receiving the move and up events of the same gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onPressTouch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.middle_layout, "field 'mMiddleLayout'");
    target.mMiddleLayout = finder.castView(view, R.id.middle_layout, "field 'mMiddleLayout'");
    view = finder.findRequiredView(source, R.id.rl_send_msg, "field 'mRlSendMsg'");
    target.mRlSendMsg = finder.castView(view, R.id.rl_send_msg, "field 'mRlSendMsg'");
    view = finder.findRequiredView(source, R.id.guidePages, "field 'mGuidePages'");
    target.mGuidePages = finder.castView(view, R.id.guidePages, "field 'mGuidePages'");
    view = finder.findRequiredView(source, R.id.viewGroup, "field 'mViewGroup'");
    target.mViewGroup = finder.castView(view, R.id.viewGroup, "field 'mViewGroup'");
    view = finder.findRequiredView(source, R.id.layout_tags, "field 'mLayoutTags'");
    target.mLayoutTags = finder.castView(view, R.id.layout_tags, "field 'mLayoutTags'");
    view = finder.findRequiredView(source, R.id.layout_emotions, "field 'mLayoutEmotions'");
    target.mLayoutEmotions = finder.castView(view, R.id.layout_emotions, "field 'mLayoutEmotions'");
    view = finder.findRequiredView(source, R.id.btn_take_picture, "field 'mBtnTakePicture' and method 'showPicture'");
    target.mBtnTakePicture = finder.castView(view, R.id.btn_take_picture, "field 'mBtnTakePicture'");
    unbinder.takePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPicture();
      }
    });
    view = finder.findRequiredView(source, R.id.linear_take_picture, "field 'mLinearTakePicture'");
    target.mLinearTakePicture = finder.castView(view, R.id.linear_take_picture, "field 'mLinearTakePicture'");
    view = finder.findRequiredView(source, R.id.btn_take_photo, "field 'mBtnTakePhoto' and method 'showCamera'");
    target.mBtnTakePhoto = finder.castView(view, R.id.btn_take_photo, "field 'mBtnTakePhoto'");
    unbinder.takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCamera();
      }
    });
    view = finder.findRequiredView(source, R.id.linear_take_photo, "field 'mLinearTakePhoto'");
    target.mLinearTakePhoto = finder.castView(view, R.id.linear_take_photo, "field 'mLinearTakePhoto'");
    view = finder.findRequiredView(source, R.id.ivFile, "field 'mIvFile' and method 'showFile'");
    target.mIvFile = finder.castView(view, R.id.ivFile, "field 'mIvFile'");
    unbinder.fileButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFile();
      }
    });
    view = finder.findRequiredView(source, R.id.linearFile, "field 'mLinearFile'");
    target.mLinearFile = finder.castView(view, R.id.linearFile, "field 'mLinearFile'");
    view = finder.findRequiredView(source, R.id.btn_voice_input, "field 'mBtnVoiceInput'");
    target.mBtnVoiceInput = finder.castView(view, R.id.btn_voice_input, "field 'mBtnVoiceInput'");
    view = finder.findRequiredView(source, R.id.layout_other_module, "field 'mLayoutOtherModule'");
    target.mLayoutOtherModule = finder.castView(view, R.id.layout_other_module, "field 'mLayoutOtherModule'");
    view = finder.findRequiredView(source, R.id.mPluginPanel, "field 'mMPluginPanel'");
    target.mMPluginPanel = finder.castView(view, R.id.mPluginPanel, "field 'mMPluginPanel'");
    view = finder.findRequiredView(source, R.id.iv_record, "field 'mIvRecord'");
    target.mIvRecord = finder.castView(view, R.id.iv_record, "field 'mIvRecord'");
    view = finder.findRequiredView(source, R.id.tv_voice_tips, "field 'mTvVoiceTips'");
    target.mTvVoiceTips = finder.castView(view, R.id.tv_voice_tips, "field 'mTvVoiceTips'");
    view = finder.findRequiredView(source, R.id.voice_hint_popup, "field 'mVoiceHintPopup'");
    target.mVoiceHintPopup = finder.castView(view, R.id.voice_hint_popup, "field 'mVoiceHintPopup'");
    view = finder.findRequiredView(source, R.id.time_display, "field 'mTimeDisplay'");
    target.mTimeDisplay = finder.castView(view, R.id.time_display, "field 'mTimeDisplay'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mTvInfo'");
    target.mTvInfo = finder.castView(view, R.id.tv_info, "field 'mTvInfo'");
    view = finder.findRequiredView(source, R.id.audio_layout, "field 'mAudioLayout'");
    target.mAudioLayout = finder.castView(view, R.id.audio_layout, "field 'mAudioLayout'");
    view = finder.findRequiredView(source, R.id.iv_level, "field 'mIvLevel'");
    target.mIvLevel = finder.castView(view, R.id.iv_level, "field 'mIvLevel'");
    view = finder.findRequiredView(source, R.id.ln_recording, "field 'mLnRecording'");
    target.mLnRecording = finder.castView(view, R.id.ln_recording, "field 'mLnRecording'");
    view = finder.findRequiredView(source, R.id.iv_cancel_or_error, "field 'mIvCancelOrError'");
    target.mIvCancelOrError = finder.castView(view, R.id.iv_cancel_or_error, "field 'mIvCancelOrError'");
    view = finder.findRequiredView(source, R.id.btn_e_disk, "field 'mlvEDisk' and method 'showEDisk'");
    target.mlvEDisk = finder.castView(view, R.id.btn_e_disk, "field 'mlvEDisk'");
    unbinder.eDiskButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEDisk();
      }
    });
    // The fragment stores this object and calls unbind on it when its view is destroyed.
    return unbinder;
  }

  /**
   * Subclasses override this to supply a richer unbinder. bind calls it before any view is looked
   * up.
   */
  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<T>(target);
  }

  /**
   * Holds the views that got listeners and the fragment they were bound to, so that the binding
   * can be reversed.
   */
  protected static class BindingUnbinder<T extends ChatDialogFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind completes, and it also serves as the already-unbound
     * flag.
     */
    private T fragment;

    View refreshContainMsgView;

    View otherModuleButton;

    View expressionButton;

    View switchButton;

    View sendButton;

    View msgInputView;

    TextWatcher msgInputTextWatcher;

    View pressTalkView;

    View takePictureView;

    View takePhotoView;

    View fileButton;

    View eDiskButton;

    protected BindingUnbinder(T target) {
      fragment = target;
    }

    /**
     * Checks the flag, clears all bindings, and then drops the fragment reference. Because of this
     * order, a second call throws IllegalStateException instead of touching views that are already
     * cleared.
     */
    @Override
    public final void unbind() {
      T target = fragment;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      fragment = null;
    }

    /**
     * Mirrors bind: for each stored view it removes the listener it attached, and for every bound
     * id it nulls the fragment field. It reads the stored view fields without null checks, so it
     * relies on bind having set all of them.
     */
    protected void unbindViews(T target) {
      refreshContainMsgView.setOnClickListener(null);
      target.smartRefreshLayout = null;
      target.mLvContainMsg = null;
      otherModuleButton.setOnClickListener(null);
      target.mBtOtherModule = null;
      expressionButton.setOnClickListener(null);
      target.mBtExpression = null;
      target.mLeftLayout = null;
      switchButton.setOnClickListener(null);
      target.mBtSwitch = null;
      sendButton.setOnClickListener(null);
      target.mBtSendMsginfo = null;
      target.mRightLayout = null;
      // The input view had three listeners attached, and all three are removed: click, focus, and
      // on the next line the text watcher.
      msgInputView.setOnClickListener(null);
      msgInputView.setOnFocusChangeListener(null);
      ((TextView) msgInputView).removeTextChangedListener(msgInputTextWatcher);
      // Dropped once removed so that the watcher and the fragment it captures are not kept alive
      // by the unbinder.
      msgInputTextWatcher = null;
      target.mEtMsgInfo = null;
      target.mBtnAudio = null;
      pressTalkView.setOnTouchListener(null);
      target.mPressTalkLayout = null;
      target.mMiddleLayout = null;
      target.mRlSendMsg = null;
      target.mGuidePages = null;
      target.mViewGroup = null;
      target.mLayoutTags = null;
      target.mLayoutEmotions = null;
      takePictureView.setOnClickListener(null);
      target.mBtnTakePicture = null;
      target.mLinearTakePicture = null;
      takePhotoView.setOnClickListener(null);
      target.mBtnTakePhoto = null;
      target.mLinearTakePhoto = null;
      fileButton.setOnClickListener(null);
      target.mIvFile = null;
      target.mLinearFile = null;
      target.mBtnVoiceInput = null;
      target.mLayoutOtherModule = null;
      target.mMPluginPanel = null;
      target.mIvRecord = null;
      target.mTvVoiceTips = null;
      target.mVoiceHintPopup = null;
      target.mTimeDisplay = null;
      target.mTvInfo = null;
      target.mAudioLayout = null;
      target.mIvLevel = null;
      target.mLnRecording = null;
      target.mIvCancelOrError = null;
      eDiskButton.setOnClickListener(null);
      target.mlvEDisk = null;
    }
  }
}
