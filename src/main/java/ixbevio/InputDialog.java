/*
 * Full-width dialog at the top of the screen with one text field and a submit button. Initial text
 * may be set before or after the view exists: setInitialText stores it, and initData copies it
 * into the field and attaches the input filters. show opens the soft keyboard shortly after
 * display, dismiss hides it, and on submit the callback decides whether the dialog closes.
 */
package ixbevio;

import com.evledex.asrsdk.R;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;


public final class InputDialog extends BaseDialog {
    EditText input;
    String text;
    /**
     * Returns true to close the dialog; when null, submit always closes it.
     */
    public InputCallback submitListener;

    public InputDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public final void initView(View view) {
        super.initView(view);
        // findViewById works here because the base setup calls initView after setContentView.
        this.input = (EditText) findViewById(R.id.et_input);
    }

    @Override
    public final void dismiss() {
        // Requires the dialog to have been created, since input is only assigned in initView.
        CommonUtils.hideKeyboard(this.input.getContext(), this.input);
        super.dismiss();
    }

    @Override
    public final int getAnimStyle() {
        return R.style.dialog_top_anim;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_topinput;
    }

    @Override
    protected final void initData() {
        this.input.setText(this.text);
        EditText editText = this.input;
        MaxLengthFilter filter = new MaxLengthFilter();
        filter.overLimitMessage = "已超出大限制，请重新输入！";
        editText.setFilters(new InputFilter[]{filter, new SpecialCharFilter()});
        this.input.setKeyListener(new EmojiInputFilter());
        // The caret is moved to the end after the first layout pass, once the text is laid out,
        // and the listener removes itself so this runs only once.
        this.input.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                EditText editText = InputDialog.this.input;
                editText.setSelection(editText.length());
                InputDialog.this.input.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public final void bindActions(View view) {
        super.bindActions(view);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                InputDialog dialog = InputDialog.this;
                if (view.getId() == R.id.bt_next) {
                    InputCallback inputCallback = dialog.submitListener;
                    // A null callback counts as accepted; otherwise the dialog closes only when
                    // onSubmit returns true, letting the caller keep it open on rejected input.
                    if (inputCallback != null ? inputCallback.onSubmit(dialog.input.getText().toString()) : true) {
                        dialog.dismiss();
                    }
                }
            }
        };
        findViewById(R.id.bt_next).setOnClickListener(clickListener);
    }

    @Override
    protected final void applyWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The width spans the full screen instead of the base dialog's three quarters.
        attributes.gravity = Gravity.TOP;
        attributes.width = getContext().getResources().getDisplayMetrics().widthPixels;
        window.setWindowAnimations(getAnimStyle());
        window.setAttributes(attributes);
    }

    public final InputDialog setInitialText(String text) {
        this.text = text;
        // Before onCreate the field is null, so the text is only stored and applied later by
        // initData.
        EditText editText = this.input;
        if (editText != null) {
            editText.setText(text);
        }
        return this;
    }

    @Override
    public final void show() {
        super.show();
        // The keyboard request is delayed by 200 ms so it follows the window's appearance on
        // screen.
        this.input.postDelayed(new Runnable() {
            @Override
            public final void run() {
                CommonUtils.showKeyboard(InputDialog.this.input.getContext(), InputDialog.this.input);
            }
        }, 200);
    }

    public interface InputCallback {
        boolean onSubmit(String text);
    }
}
