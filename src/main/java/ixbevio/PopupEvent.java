/*
 * Popup open and close events, each carrying its own name as its string value.
 */
package ixbevio;

import org.jetbrains.annotations.NotNull;

public enum PopupEvent {
    APP_POPUP_OPEN("APP_POPUP_OPEN"),
    APP_POPUP_CLOSE("APP_POPUP_CLOSE");

    @NotNull
    public final String value;

    private PopupEvent(String value) {
        this.value = value;
    }
}
