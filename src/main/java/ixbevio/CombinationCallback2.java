package ixbevio;

import com.evledex.asrsdk.bean.CombinationBean;

import org.jetbrains.annotations.NotNull;

/** 组合选择回调 */
public interface CombinationCallback2 {

  /**
   * 组合回调
   *
   * @param combination 选择的组合方式
   */
  void onCombinationSelected(@NotNull CombinationBean combination);
}
