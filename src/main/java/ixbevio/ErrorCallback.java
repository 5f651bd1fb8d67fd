/*
 * Supplies the error-state layout that LoadSir shows when loading fails.
 */
package ixbevio;

import com.evledex.asrsdk.R;
import com.kingja.loadsir.callback.Callback;

public class ErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_loadsir_error;
    }
}
