/*
 * Lists popup kinds as enum constants. Each constructor call passes a key identical to the
 * constant's own name, so APP_POPUP_ZYSM_COMPLETE carries the key "APP_POPUP_ZYSM_COMPLETE" and
 * key always equals name().
 */
package ixbevio;

import org.jetbrains.annotations.NotNull;

public enum AppPopupType {
    APP_POPUP_INDEX("APP_POPUP_INDEX"),

    APP_POPUP_ZHYYD_INDEX("APP_POPUP_ZHYYD_INDEX"),

    APP_POPUP_ZHYYD_COMPLETE("APP_POPUP_ZHYYD_COMPLETE"),

    APP_POPUP_ZYYZL_INDEX("APP_POPUP_ZYYZL_INDEX"),

    APP_POPUP_ZYYZL_COMPLETE("APP_POPUP_ZYYZL_COMPLETE"),

    APP_POPUP_ZYSM_INDEX("APP_POPUP_ZYSM_INDEX"),

    APP_POPUP_ZYSM_COMPLETE("APP_POPUP_ZYSM_COMPLETE"),

    APP_POPUP_ZYDY_INDEX("APP_POPUP_ZYDY_INDEX"),

    APP_POPUP_ZYDY_COMPLETE("APP_POPUP_ZYDY_COMPLETE");

    @NotNull
    public final String key;

    private AppPopupType(String key) {
        this.key = key;
    }
}
