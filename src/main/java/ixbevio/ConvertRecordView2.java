/*
 * View contract for conversion records, extending ConvertView with full, appended, search and
 * recent lists, an empty state, a notice toggle and refresh stop.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ConvertRecordView2 extends ConvertView {

   void showRecords( @NotNull List<ConvertRecordEntity> results);



   void showEmptyState();

   void stopRefreshing();

   void appendRecords(@NotNull List<ConvertRecordEntity> results);

   void showNotice(@NotNull String notice, boolean isVisible);

   void showSearchResults(@NotNull List<? extends ConvertRecordEntity> results);


   void showRecentRecords(@NotNull List<? extends ConvertRecordEntity> results);


}
