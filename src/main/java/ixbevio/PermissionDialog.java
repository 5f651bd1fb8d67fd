package ixbevio;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evledex.asrsdk.LayoutRes;

public final class PermissionDialog extends AlertDialog2 {
    public PermissionDialog(@NonNull Context context) {
        super(context);

    }

    @Override
    protected final int getLayoutId() {
        return LayoutRes.dialog_ast_permission;
    }
}
