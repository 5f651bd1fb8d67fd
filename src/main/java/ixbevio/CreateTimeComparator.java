/*
 * Sorts the merged record list in ListMergeFunction; compare reads only getCreateTimeLong of the
 * two records.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import java.util.Comparator;

/**
 * Orders records by creation time, newest first.
 */
final class CreateTimeComparator implements Comparator {
    
    final ListMergeFunction listMerge;

    CreateTimeComparator(ListMergeFunction listMerge) {
        this.listMerge = listMerge;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        ConvertRecordEntity convertRecordEntity = (ConvertRecordEntity) lhs;
        // Example: lhs created at 200 and rhs at 100 gives -100, so lhs sorts first. Returning
        // only the sign, instead of casting the long difference to int, keeps large time gaps from
        // overflowing.
        long createTimeLong = ((ConvertRecordEntity) rhs).getCreateTimeLong() - convertRecordEntity.getCreateTimeLong();
        if (createTimeLong > 0) {
            return 1;
        }
        if (createTimeLong < 0) {
            return -1;
        }
        return 0;
    }
}
