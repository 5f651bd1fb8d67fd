/*
 * View contract for conversion screens. It covers loading state, record lists, dispatch details
 * with their sections and uploaded files, plus message, toast, dialog, empty, failure and result
 * displays. Callers pass non-null values except where @Nullable allows otherwise, as for a missing
 * dispatch detail or the id in showText.
 */
package ixbevio;

import com.evledex.asrsdk.bean.UploadFileEntity;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.DispatchDetailBean;
import com.evledex.asrsdk.bean.ast.SectionBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConvertView extends ViewCallback {
    void showLoading();

    void hideLoading();

    void showRecordList(@NotNull List<? extends ConvertRecordEntity> records);

    void showDispatchDetail(@NotNull ConvertRecordEntity record, int position, @Nullable DispatchDetailBean detail, @NotNull List<SectionBean> sections);

    void showUploadFile(@NotNull UploadFileEntity file);

    void showMessage(@NotNull String title, @NotNull String message);

    void showToast(@NotNull String message);

    void showDialog(@NotNull String title, @NotNull String message);

    void showLoadingTip(@NotNull String message);

    void showEmpty(@NotNull String message);

    void showFailure(@NotNull String message);

    void showResult(@NotNull String message, @Nullable String detail, @Nullable String extra);

    void showRecordDetail(@NotNull ConvertRecordEntity record, @NotNull String text);

    void showText(@Nullable String id, @NotNull String text);

    /**
     * Progress is given per item id as a plain int; nothing here enforces a range.
     */
    void showProgress(@NotNull String id, int progress);
}
