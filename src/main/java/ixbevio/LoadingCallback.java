/*
 * Supplies LoadSir's loading-state page as the layout returned from onCreateView.
 */
package ixbevio;

import com.kingja.loadsir.callback.Callback;
import com.evledex.asrsdk.R;

/**
 * description: 加载中
 */
public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_loadsir_loading;
    }
}
