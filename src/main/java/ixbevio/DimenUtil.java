package ixbevio;

import java.lang.reflect.Method;

public final class DimenUtil {
    /**
     * 系统属性 qemu.hw.mainkeys："1" 表示没有导航栏，"0" 表示有；读不到时返回 null
     */
    public static String getNavigationBarSetting() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getDeclaredMethod("get", String.class);
            m.setAccessible(true);
            return (String) m.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable e) {
            return null;
        }
    }
}
