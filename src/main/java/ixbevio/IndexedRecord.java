/*
 * Mutable pair holding an int position and a ConvertRecordEntity.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

public final class IndexedRecord {
    public int position;
    public ConvertRecordEntity record;

    public IndexedRecord(int position, ConvertRecordEntity record) {
        this.position = position;
        this.record = record;
    }
}
