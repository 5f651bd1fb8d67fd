/*
 * Callbacks that signal an editing session starting, ending or being reset.
 */
package com.solvimex.emoa.ui.main.webApps;

public interface WebAppsEditListener {

    void onEditStart();

    void onEditEnd();

    void onEditReset();
}
