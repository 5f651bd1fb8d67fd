/*
 * Wraps one WebAppsSubJsonData in the public field vo.
 */
package com.solvimex.emoa.ui.main.webApps;

public class WebAppsAddNewJson {
    public WebAppsSubJsonData vo;
}
