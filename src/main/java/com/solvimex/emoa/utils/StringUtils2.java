package com.solvimex.emoa.utils;

import java.util.UUID;

/**
 * 字符串工具类：判空与生成唯一 id
 */
public class StringUtils2 {

    /**
     * A random UUID string, e.g. "3f2b...-...". Callers strip the dashes where they need to.
     */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * True for null, "" and strings of whitespace only.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
