/*
 * Callback pair reporting a combination that was selected or changed.
 */
package ixbevio;

import com.evledex.asrsdk.bean.CombinationBean;

import org.jetbrains.annotations.NotNull;

public interface CombinationCallback3 {

   void onCombinationSelected(@NotNull CombinationBean bean);

   void onCombinationChanged(@NotNull CombinationBean bean);

}
