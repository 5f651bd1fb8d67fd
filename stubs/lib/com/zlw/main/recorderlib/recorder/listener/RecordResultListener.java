// Stand-in for zlw RecorderLib (not served by Maven Central): gets the finished record file.
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {
    void onResult(File result);
}
