/*
 * Screen contract for an item list: show or hide loading, replace or append items, report errors,
 * and supply a Context.
 */
package ixbevio;

import android.content.Context;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ItemListView {

    void onError(@NotNull Throwable error);

    void hideLoading();

    void showItems(@NotNull List<ItemTyped> converted);

    void showLoading();

    void appendItems(@NotNull List<ItemTyped> convertedItems);

    @NotNull
    Context getContext();
}
