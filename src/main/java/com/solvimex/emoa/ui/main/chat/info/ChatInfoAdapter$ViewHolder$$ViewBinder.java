/*
 * Binds a ChatInfoAdapter.ViewHolder to the views of its row layout and later releases them. bind
 * looks up each of nineteen view ids in the source through the Finder, casts each view to the type
 * of its holder field and stores it there. It then returns an Unbinder that keeps the holder.
 * Calling unbind nulls those same fields and drops the holder, so the holder no longer holds the
 * row's views. A second unbind throws.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

/**
 * Any ViewHolder subclass can be bound, because only fields declared on ViewHolder are assigned.
 */
public class ChatInfoAdapter$ViewHolder$$ViewBinder<T extends ChatInfoAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, through the overridable createUnbinder, so a
    // subclass can supply one that also clears its own fields.
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws, naming the quoted field, if the id is absent, and castView throws
    // if the view has the wrong type. In either case bind stops part way, and the fields assigned
    // before it stay set.
    target.mTvSystem = finder.castView(finder.findRequiredView(source, R.id.tv_system, "field 'mTvSystem'"), R.id.tv_system, "field 'mTvSystem'");
    target.mTvCrowdHint = finder.castView(finder.findRequiredView(source, R.id.tv_crowd_hint, "field 'mTvCrowdHint'"), R.id.tv_crowd_hint, "field 'mTvCrowdHint'");
    target.mTvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
    target.mCircleProgressBar = finder.castView(finder.findRequiredView(source, R.id.circleProgressBar, "field 'mCircleProgressBar'"), R.id.circleProgressBar, "field 'mCircleProgressBar'");
    target.mIvRefresh = finder.castView(finder.findRequiredView(source, R.id.iv_refresh, "field 'mIvRefresh'"), R.id.iv_refresh, "field 'mIvRefresh'");
    target.mTvShowMsg = finder.castView(finder.findRequiredView(source, R.id.tv_show_msg, "field 'mTvShowMsg'"), R.id.tv_show_msg, "field 'mTvShowMsg'");
    target.mIvShowImage = finder.castView(finder.findRequiredView(source, R.id.iv_show_image, "field 'mIvShowImage'"), R.id.iv_show_image, "field 'mIvShowImage'");
    target.mTvSeconds = finder.castView(finder.findRequiredView(source, R.id.tv_seconds, "field 'mTvSeconds'"), R.id.tv_seconds, "field 'mTvSeconds'");
    target.mIvRound = finder.castView(finder.findRequiredView(source, R.id.iv_round, "field 'mIvRound'"), R.id.iv_round, "field 'mIvRound'");
    target.mIvVoicePlay = finder.castView(finder.findRequiredView(source, R.id.iv_voice_play, "field 'mIvVoicePlay'"), R.id.iv_voice_play, "field 'mIvVoicePlay'");
    target.mLinearVoice = finder.castView(finder.findRequiredView(source, R.id.linear_voice, "field 'mLinearVoice'"), R.id.linear_voice, "field 'mLinearVoice'");
    target.mLnVideo = finder.castView(finder.findRequiredView(source, R.id.ln_video, "field 'mLnVideo'"), R.id.ln_video, "field 'mLnVideo'");
    target.mIvFileflag = finder.castView(finder.findRequiredView(source, R.id.ivFileflag, "field 'mIvFileflag'"), R.id.ivFileflag, "field 'mIvFileflag'");
    target.mTvFilename = finder.castView(finder.findRequiredView(source, R.id.tvFilename, "field 'mTvFilename'"), R.id.tvFilename, "field 'mTvFilename'");
    target.mTvFilesize = finder.castView(finder.findRequiredView(source, R.id.tvFilesize, "field 'mTvFilesize'"), R.id.tvFilesize, "field 'mTvFilesize'");
    target.mLnFile = finder.castView(finder.findRequiredView(source, R.id.ln_file, "field 'mLnFile'"), R.id.ln_file, "field 'mLnFile'");
    target.mIvUserPhoto = finder.castView(finder.findRequiredView(source, R.id.iv_user_photo, "field 'mIvUserPhoto'"), R.id.iv_user_photo, "field 'mIvUserPhoto'");
    target.mRlMsg = finder.castView(finder.findRequiredView(source, R.id.rl_msg, "field 'mRlMsg'"), R.id.rl_msg, "field 'mRlMsg'");
    target.mLayoutContent = finder.castView(finder.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'"), R.id.layout_content, "field 'mLayoutContent'");
    return unbinder;
  }

  /**
   * Hook for subclasses. The default unbinder tracks only the target.
   */
  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  /**
   * Holds the bound target until unbind. A null target marks the bindings as already cleared.
   */
  protected static class ViewHolderUnbinder<T extends ChatInfoAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second call sees the null left by the first call and throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference is what makes the next unbind throw.
      this.target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned. A field added to bind must also be added here,
     * or its view stays referenced after unbind.
     */
    protected void clearFields(T target) {
      target.mTvSystem = null;
      target.mTvCrowdHint = null;
      target.mTvName = null;
      target.mCircleProgressBar = null;
      target.mIvRefresh = null;
      target.mTvShowMsg = null;
      target.mIvShowImage = null;
      target.mTvSeconds = null;
      target.mIvRound = null;
      target.mIvVoicePlay = null;
      target.mLinearVoice = null;
      target.mLnVideo = null;
      target.mIvFileflag = null;
      target.mTvFilename = null;
      target.mTvFilesize = null;
      target.mLnFile = null;
      target.mIvUserPhoto = null;
      target.mRlMsg = null;
      target.mLayoutContent = null;
    }
  }
}
