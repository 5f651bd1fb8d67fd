package com.solvimex.emoa.broadcast.push;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送service重写
 */
public class JGService extends JCommonService {
}
