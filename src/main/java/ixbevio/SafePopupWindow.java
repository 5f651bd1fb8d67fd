/*
 * A PopupWindow subclass that declares no members, so it has only the implicit no-argument
 * constructor.
 */
package ixbevio;

import android.widget.PopupWindow;

public final class SafePopupWindow  extends PopupWindow {
}
