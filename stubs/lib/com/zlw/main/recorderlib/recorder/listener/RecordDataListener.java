// Stand-in for zlw RecorderLib (not served by Maven Central): receives each chunk of recorded PCM.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordDataListener {
    void onData(byte[] data);
}
