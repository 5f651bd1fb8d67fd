/*
 * Loads attachments; cover true starts again from page one, and a null keyword means no filter.
 */
package com.solvimex.emoa.ui.setting.local;

public interface AttachPresenter {
    void load(boolean cover, String keyword);
}
