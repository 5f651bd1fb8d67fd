/*
 * Binds six views of the person detail layout to fields and handler methods of a
 * PersonDetailFragment. bind looks up each view in turn, casts and stores it in the matching
 * field, and attaches a click or checked-change listener that calls back into the fragment. Each
 * view that gets a listener is also kept in the returned Bindings. Calling unbind on that Bindings
 * later detaches those listeners and clears the fragment's fields. Bindings can be unbound once; a
 * second call throws.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class PersonDetailFragment$$ViewBinder<T extends PersonDetailFragment> implements ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from the layout, and the description string names
   * the field and method in that error. Fields are assigned before listeners are attached, so a
   * handler can use any field bound earlier in this method.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    Bindings<T> bindings = createBindings(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_portrait, "field 'ivPortrait' and method 'toPersonDetail'");
    target.ivPortrait = finder.castView(view, R.id.iv_portrait, "field 'ivPortrait'");
    bindings.ivPortraitView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the first one has been
    // handled, so a quick double tap reaches toPersonDetail once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toPersonDetail();
      }
    });
    // nickName gets no listener, so it is not stored in bindings; unbindViews only nulls the
    // field.
    view = finder.findRequiredView(source, R.id.nick_name, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nick_name, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.cb_no_notice, "field 'cbNoNotice' and method 'noWarm'");
    target.cbNoNotice = finder.castView(view, R.id.cb_no_notice, "field 'cbNoNotice'");
    bindings.cbNoNoticeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p1 is the new checked state, which is passed straight to the handler.
        target.noWarm(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.tb_setting_top, "field 'tbSettingTop' and method 'settingTop'");
    target.tbSettingTop = finder.castView(view, R.id.tb_setting_top, "field 'tbSettingTop'");
    bindings.tbSettingTopView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.settingTop(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAddUser' and method 'createGroupAddUser'");
    target.ivAddUser = finder.castView(view, R.id.iv_add, "field 'ivAddUser'");
    bindings.ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.createGroupAddUser();
      }
    });
    // clearRecord and toSearch have no field, so only the view is kept, to detach its listener on
    // unbind.
    view = finder.findRequiredView(source, R.id.tv_clear_record, "method 'clearRecord'");
    bindings.clearRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearRecord();
      }
    });
    view = finder.findRequiredView(source, R.id.ln_to_search, "method 'toSearch'");
    bindings.toSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toSearch();
      }
    });
    return bindings;
  }

  /**
   * Subclasses can override this hook to return their own Bindings subtype.
   */
  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  /**
   * Holds the fragment and every listener-bearing view until unbind, then drops the fragment
   * reference.
   */
  protected static class Bindings<T extends PersonDetailFragment> implements Unbinder {
    private T target;

    View ivPortraitView;

    View cbNoNoticeView;

    View tbSettingTopView;

    View ivAddView;

    View clearRecordView;

    View toSearchView;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null once unbind finishes, so a repeated unbind lands here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Listeners are detached so the views no longer call into the fragment once its view is
     * destroyed.
     */
    protected void unbindViews(T target) {
      ivPortraitView.setOnClickListener(null);
      target.ivPortrait = null;
      target.nickName = null;
      ((CompoundButton) cbNoNoticeView).setOnCheckedChangeListener(null);
      target.cbNoNotice = null;
      ((CompoundButton) tbSettingTopView).setOnCheckedChangeListener(null);
      target.tbSettingTop = null;
      ivAddView.setOnClickListener(null);
      target.ivAddUser = null;
      clearRecordView.setOnClickListener(null);
      toSearchView.setOnClickListener(null);
    }
  }
}
