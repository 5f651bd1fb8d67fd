// Plain stand-in for the yzq zxing scan library (camera scan screen, not served by Maven Central): intent keys.
package com.yzq.zxinglibrary.common;

public class Constant {
    /** Result extra: the scanned text. */
    public static final String CODED_CONTENT = "codedContent";
}
