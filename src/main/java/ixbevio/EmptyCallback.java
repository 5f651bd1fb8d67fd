package ixbevio;

import com.kingja.loadsir.callback.Callback;
import com.evledex.asrsdk.LayoutRes2;

/**
 * description: 空
 */
public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        // The same empty layout is used by SelectedUsersDialog for its list.
        return LayoutRes2.layout_loadsir_empty;
    }
}
