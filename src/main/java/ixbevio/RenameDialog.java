/*
 * Shows a rename dialog whose text field starts with the original name, is limited to maxLength
 * characters, is filtered by SpecialCharFilter and uses EmojiInputFilter as its key listener.
 * Confirm hides the keyboard and passes the trimmed text to the RenameValidator. The dialog closes
 * when no validator is set or the validator returns true, and cancel always closes it.
 */
package ixbevio;

import com.evledex.asrsdk.R;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;


public final class RenameDialog extends BaseDialog {
    EditText nameEditText;
    View cancelButton;
    View confirmButton;
    /**
     * title, hint and maxLength are read in initData, so changes made after it runs don't reach
     * the view; callback is read afresh on each confirm click.
     */
    public RenameValidator callback;
    public String title = "改名";
    public String hint = "请输入一个新的文件名";
    public int maxLength = 24;
    String originalName;

    public RenameDialog(@NonNull Context context, String originalName) {
        super(context);
        this.originalName = originalName;
    }

    @Override
    public final void initView(View view) {
        super.initView(view);
        confirmButton = findViewById(R.id.tvConfirm);
        cancelButton = findViewById(R.id.tvCancel);
        // initData uses these views, so it depends on initView having run first.
        nameEditText = (EditText) findViewById(R.id.etName);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_dialog_rename_record;
    }

    @Override
    protected final void initData() {
        ((android.widget.TextView) findViewById(R.id.tvTitle)).setText(title);
        nameEditText.setHint(hint);
        nameEditText.setText(originalName);
        nameEditText.setFilters(new InputFilter[]{
                InputFilters.INSTANCE.maxLengthFilter(maxLength),
                new SpecialCharFilter()});
        nameEditText.setKeyListener(new EmojiInputFilter());
        nameEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Moves the cursor to the end after the first layout; the listener removes itself
                // on its first call, even when the width is still 0 and no cursor move happens.
                if (nameEditText.getWidth() > 0) {
                    nameEditText.setSelection(nameEditText.length());
                }
                nameEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEditText.getText().toString().trim();
                CommonUtils.hideKeyboard(context, nameEditText);
                if (callback == null || callback.validate(name)) {
                    dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected final int getWidth() {
        // Four fifths of the screen width: 1080 px gives 864.
        return (int) (DisplayUtils.getScreenWidth() / 5f * 4);
    }

    public abstract static class RenameValidator {
        public abstract boolean validate(String name);
    }
}
