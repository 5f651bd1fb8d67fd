/*
 * Carries one RecordAudioRequest in a public mutable field set by the constructor.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

public final class RecordRequestWrapper {
    public RecordAudioRequest request;

    public RecordRequestWrapper(RecordAudioRequest request){
        this.request = request;
    }
}
