/*
 * Null-safe emptiness test for object arrays, where null or zero length counts as empty.
 */
package emoji;

public class ArrayUtils {

    //判断数组是否为空
    public static boolean isEmpty(Object[] arrray) {
        return arrray == null || arrray.length <= 0;
    }
}
