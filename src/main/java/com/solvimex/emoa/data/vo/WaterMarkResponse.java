/*
 * Wraps a single WaterMarkVo; setVo returns this, so a response can be built in one expression
 * such as new WaterMarkResponse().setVo(vo).
 */
package com.solvimex.emoa.data.vo;

import java.io.Serializable;

public class WaterMarkResponse implements Serializable {
    private WaterMarkVo vo;

    public WaterMarkVo getVo() {
        return vo;
    }

    public WaterMarkResponse setVo(WaterMarkVo vo) {
        this.vo = vo;
        return this;
    }
}
