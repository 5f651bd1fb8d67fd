/*
 * Contract for handling selected contacts with accompanying text and two callbacks, and for
 * reacting to visibility changes.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ContactUserEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ContactPicker {
    void onContactsSelected(@NotNull List<ContactUserEntity> list, @NotNull String text, @NotNull Callback2 callback2, @NotNull MessageCallback messageCallback);
    void onVisibilityChanged(boolean visible);
}
