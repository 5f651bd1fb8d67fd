/*
 * Callbacks a record list view implements: ending loading, showing messages and setting selection
 * states.
 */
package ixbevio;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public interface AstListView extends ViewCallback {
    void hideLoading();

    /*
     * 显示msg信息
     */
    void showMessage(@NotNull String msg);
    /*
     * 设置已选中集合
     */
    void setSelectedStates(@NotNull HashMap<String, Boolean> map);
}
