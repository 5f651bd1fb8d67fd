package com.evledex.asrsdk.bean.ast

import c.k.a.a_2
import c.k.a.i

/**
 * Plain holder; all three fields are fixed once the instance is built.
 */
class DownloaderInfo(val taskId: Int, val listener: i, val downloadTask: a_2)
