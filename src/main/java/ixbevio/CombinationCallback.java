/*
 * Reports whether a combination succeeded, with a bean that may be null.
 */
package ixbevio;

import com.evledex.asrsdk.bean.CombinationBean;

import org.jetbrains.annotations.Nullable;

public interface CombinationCallback {
    void onCombinationResult(boolean success, @Nullable CombinationBean bean);
}
