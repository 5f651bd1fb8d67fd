package ixbevio;

import com.kingja.loadsir.callback.Callback;
import com.evledex.asrsdk.LayoutRes2;

public class ErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        // LoadSir inflates this layout id when the error state is shown.
        return LayoutRes2.layout_loadsir_error;
    }
}
