// Stand-in for LFilePicker (not served by Maven Central): result key of the picker.
package com.leon.lfilepickerlibrary.utils;

public class Constant {
    /** ArrayList<String> of the picked files' absolute paths. */
    public static final String RESULT_INFO = "paths";
}
