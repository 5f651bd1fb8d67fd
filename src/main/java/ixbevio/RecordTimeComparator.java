/*
 * Orders records by createTimeLong, newest first.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import java.util.Comparator;

final class RecordTimeComparator implements Comparator {
    final RecordListLoader loader;


    RecordTimeComparator(RecordListLoader listLoader) {
        loader = listLoader;
    }

    @Override
    public int compare(Object o1, Object o2) {
        ConvertRecordEntity convertRecordEntity1 = (ConvertRecordEntity) o1;
        ConvertRecordEntity convertRecordEntity2 = (ConvertRecordEntity) o2;
        // The sign of the long difference becomes -1, 0 or 1 and is not cast to int. Example:
        // times 100 and 200 give rs = 100, so the older record sorts after.
        long rs = convertRecordEntity2.getCreateTimeLong() - convertRecordEntity1.getCreateTimeLong();
        if (rs > 0) {
            return 1;
        } else if (rs < 0) {
            return -1;
        }
        return 0;
    }
}
