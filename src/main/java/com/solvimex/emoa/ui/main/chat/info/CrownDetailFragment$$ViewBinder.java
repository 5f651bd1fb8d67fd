/*
 * Wires seven views of the fragment's layout to its fields and handler methods. For each view,
 * `bind` finds the required view in `source`, casts it into the matching fragment field, and
 * attaches a listener that forwards the event to a fragment method. The returned `Bindings` keeps
 * the raw view references, so `unbind` can detach every listener and null every field later.
 * `unbind` may run only once per bind.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.widget.CommonGridView;
import com.solvimex.emoa.zjyd.R;

public class CrownDetailFragment$$ViewBinder<T extends CrownDetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The bindings object is created first so each view can be recorded on it as soon as it is
    // bound.
    Bindings<T> unbinder = createBindings(target);

    View view;
    // The description text names the field and method; it is only used in the error raised when
    // the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.gv_images, "field 'mGvImages' and method 'itemClick'");
    target.mGvImages = finder.castView(view, R.id.gv_images, "field 'mGvImages'");
    // The raw view is kept separately because `clearViews` must still reach it to remove the
    // listener after the fragment field has been nulled.
    unbinder.gridViewRef = view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View itemView, int position, long id
        ) {
          // Only the position is forwarded; the fragment compares it with the adapter count to
          // tell the add cell from the remove cell.
          target.itemClick(position);
        }
      });
    // Click handlers use the debouncing listener, which drops a second click that arrives right
    // after the first one.
    view = finder.findRequiredView(source, R.id.nick_name, "field 'mNickName' and method 'changeCrowdName'");
    target.mNickName = finder.castView(view, R.id.nick_name, "field 'mNickName'");
    unbinder.nickNameView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.changeCrowdName();
        }
      });
    view = finder.findRequiredView(source, R.id.message_free, "field 'mMessageFree' and method 'messageFreeOrNot'");
    target.mMessageFree = finder.castView(view, R.id.message_free, "field 'mMessageFree'");
    unbinder.messageFreeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton button,
          boolean checked
        ) {
          // This also fires when the fragment calls `setChecked` in code and the state changes,
          // not only on user taps.
          target.messageFreeOrNot(checked);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_clear_record, "field 'mTvClearRecord' and method 'clearRecord'");
    target.mTvClearRecord = finder.castView(view, R.id.tv_clear_record, "field 'mTvClearRecord'");
    unbinder.clearRecordView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.clearRecord();
        }
      });
    view = finder.findRequiredView(source, R.id.tb_setting_top, "field 'mTbSettingTop' and method 'settingTop'");
    target.mTbSettingTop = finder.castView(view, R.id.tb_setting_top, "field 'mTbSettingTop'");
    unbinder.settingTopView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton button,
          boolean checked
        ) {
          // As with the mute box, the fragment's own `setChecked` calls during setup reach
          // `settingTop` through this listener.
          target.settingTop(checked);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_crown_out, "field 'mBtCrownOut' and method 'crownOut'");
    target.mBtCrownOut = finder.castView(view, R.id.bt_crown_out, "field 'mBtCrownOut'");
    unbinder.crownOutView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.crownOut();
        }
      });
    view = finder.findRequiredView(source, R.id.show_chat_list, "field 'rlShowChatList' and method 'showChatList'");
    target.rlShowChatList = finder.castView(view, R.id.show_chat_list, "field 'rlShowChatList'");
    unbinder.showChatListView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.showChatList();
        }
      });
    return unbinder;
  }

  /**
   * This is an overridable factory, so a subclass binder can return a `Bindings` subclass that
   * clears extra views.
   */
  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  /**
   * Holds the bound fragment and one raw view per binding, so the bindings can be undone later.
   */
  protected static class Bindings<T extends CrownDetailFragment> implements Unbinder {
    private T target;

    View gridViewRef;

    View nickNameView;

    View messageFreeView;

    View clearRecordView;

    View settingTopView;

    View crownOutView;

    View showChatListView;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means `unbind` already ran; a second call throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearViews(target);

      // The target is dropped only after the views are cleared, which makes a later `unbind`
      // detectable.
      this.target = null;
    }

    /**
     * Each view is cast the same way as in `bind`, so the matching listener type is removed before
     * the fragment field is nulled.
     */
    protected void clearViews(T target) {
      ((AdapterView<?>) gridViewRef).setOnItemClickListener(null);
      target.mGvImages = null;

      nickNameView.setOnClickListener(null);
      target.mNickName = null;

      ((CompoundButton) messageFreeView).setOnCheckedChangeListener(null);
      target.mMessageFree = null;

      clearRecordView.setOnClickListener(null);
      target.mTvClearRecord = null;

      ((CompoundButton) settingTopView).setOnCheckedChangeListener(null);
      target.mTbSettingTop = null;

      crownOutView.setOnClickListener(null);
      target.mBtCrownOut = null;

      showChatListView.setOnClickListener(null);
      target.rlShowChatList = null;
    }
  }
}
