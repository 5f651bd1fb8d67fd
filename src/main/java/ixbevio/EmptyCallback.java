/*
 * Supplies the empty-state layout that LoadSir shows for a page with no data.
 */
package ixbevio;

import com.evledex.asrsdk.R;
import com.kingja.loadsir.callback.Callback;

/**
 * description: 空
 */
public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_loadsir_empty;
    }
}
