/*
 * Collects version fields and device key-value pairs, then renders them as key=value lines,
 * followed by a blank line and the error text.
 */
package com.solvimex.emoa.base.crash;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 崩溃信息：版本、设备信息和异常堆栈，写入崩溃日志文件
 */
public class CrashInfo {
    public int appVersion;
    public String versionName;
    public String packageName;
    public String error;
    /**
     * LinkedHashMap keeps device entries in the order they were added; a repeated key replaces the
     * value but keeps its first position.
     */
    private final Map<String, String> deviceInfo = new LinkedHashMap<>();

    public void addDeviceInfo(String key, String value) {
        deviceInfo.put(key, value);
    }

    public String getLogContent() {
        StringBuilder sb = new StringBuilder();
        sb.append("appVersion=").append(appVersion).append('\n');
        sb.append("versionName=").append(versionName).append('\n');
        sb.append("packageName=").append(packageName).append('\n');
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        // A null error, or any null field above, prints as the text "null".
        sb.append('\n').append(error);
        return sb.toString();
    }
}
