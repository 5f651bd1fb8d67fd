/*
 * Holds error codes as strings and exposes them through static getters. Callers therefore compare
 * codes with equals, not as numbers.
 */
package ixbevio;

import org.jetbrains.annotations.NotNull;

/**
 * Error codes
 */

public final class ErrorCodes {

    /**
     * An instance of the nested Companion class, which has no fields; none of the getters use it.
     */
    @NotNull
    public static final ErrorCodes.Companion DEFAULT = new ErrorCodes.Companion((byte)0);
    @NotNull
    private static final String code100 = "-100";
    @NotNull
    private static final String code101 = "-101";
    @NotNull
    private static final String code102 = "-102";
    @NotNull
    private static final String code103 = "-103";
    @NotNull
    private static final String code104 = "-104";
    @NotNull
    private static final String code105 = "-105";
    @NotNull
    private static final String code106 = "-106";
    /**
     * The eight-digit codes are read through getters named after file states, while the negative
     * codes use numbered getters.
     */
    @NotNull
    private static final String code10021003 = "10021003";
    @NotNull
    private static final String code10021004 = "10021004";
    @NotNull
    private static final String code10021005 = "10021005";
    @NotNull
    private static final String code10021006 = "10021006";
    @NotNull
    private static final String code10021007 = "10021007";

    public static final String getCode100() {
        return code100;
    }

    public static final String getCode101() {
        return code101;
    }

    public static final String getCode102() {
        return code102;
    }

    public static final String getCode103() {
        return code103;
    }

    public static final String getCode104() {
        return code104;
    }

    public static final String getCode105() {
        return code105;
    }

    public static final String getCode106() {
        return code106;
    }

    public static final String getFileUploadedCode() {
        return code10021003;
    }

    public static final String getFileExpiredCode() {
        return code10021004;
    }

    public static final String getFileInvalidCode() {
        return code10021005;
    }

    public static final String getFileInfoErrorCode() {
        return code10021007;
    }

    /**
     * Returns the same string as getCode106, so a code matches both getters.
     */
    public static final String getUploadFailedCode() {
        return code106;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores its byte argument and delegates to the private constructor; DEFAULT is created
         * through this one.
         */
        public Companion(byte $constructor_marker) {
            this();
        }
    }
}
