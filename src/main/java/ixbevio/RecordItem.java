/*
 * Holds one BaseAstVoiceActivity and one ConvertRecordEntity in final fields and declares no
 * methods of its own.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

public final class RecordItem implements DispatchDialog.SubmitListener {
    public final BaseAstVoiceActivity session;
    public final ConvertRecordEntity record;

    public RecordItem(BaseAstVoiceActivity session, ConvertRecordEntity record) {
        this.session = session;
        this.record = record;
    }
}
