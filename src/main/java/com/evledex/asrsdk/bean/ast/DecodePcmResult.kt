package com.evledex.asrsdk.bean.ast

//已解码PCM 转换绘图点数量
class DecodePcmResult(val waveWidth: Int,
                      val isDrawCenterLine: Boolean = false)/*是否只绘制中线 默认不是*/
