// Stand-in for zlw RecorderLib (not served by Maven Central): receives the spectrum levels of each recorded chunk.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordFftDataListener {
    void onFftData(byte[] data);
}
