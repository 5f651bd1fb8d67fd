/*
 * Mutable holder for one conversion record, null until it is assigned.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

public final class ConvertRecordHolder {
    public ConvertRecordEntity record;
}
