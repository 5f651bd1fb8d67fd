package ixbevio;

import android.content.Context;

/**
 * 上下文提供者接口
 */
public interface ContextProvider {
    /**
     * 获取上下文
     *
     * @return Context
     */
    Context getContext();
}
