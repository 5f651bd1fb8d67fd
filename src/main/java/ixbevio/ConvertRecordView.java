/*
 * Adds record search, history, suggestion and list display to ConvertView, plus getSearchText,
 * which must return non-null search text.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ConvertRecordView extends ConvertView {
    void showTip(@NotNull String message);

    void showSearchResult(@NotNull List<ConvertRecordEntity> records);

    @NotNull
    String getSearchText();

    void showHistory(@NotNull List<? extends ConvertRecordEntity> records);

    void showSuggestions(@NotNull List<? extends ConvertRecordEntity> records);

    void showRecords(@NotNull List<ConvertRecordEntity> records);
}
