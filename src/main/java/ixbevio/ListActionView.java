/*
 * Contract for a view showing a list: it provides its context, takes items, removes given files
 * and refreshes.
 */
package ixbevio;

import android.content.Context;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ListActionView {
    @NotNull
    Context getContext();

    void setItems(@NotNull List<? extends Object> list);

    void removeFiles(@NotNull List<? extends File> list);

    void refresh();
}
