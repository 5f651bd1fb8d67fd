/*
 * An AlertDialog2 subclass whose only own behaviour is naming dialog_ast_permission as its layout.
 * The constructor passes the context straight up.
 */
package ixbevio;

import com.evledex.asrsdk.R;
import android.content.Context;
import android.support.annotation.NonNull;


public final class PermissionDialog extends AlertDialog2 {
    public PermissionDialog(@NonNull Context context) {
        super(context);

    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_ast_permission;
    }
}
