// Plain stand-in for Huawei HMS (vendor service): the checked error of HMS calls. Nothing here throws it.
package com.huawei.hms.common;

public class ApiException extends Exception {
}
