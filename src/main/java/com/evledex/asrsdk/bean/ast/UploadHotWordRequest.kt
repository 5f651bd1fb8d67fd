/*
 * Wraps a list of hotword strings in a single payload object.
 */
package com.evledex.asrsdk.bean.ast

class UploadHotWordRequest(
    val hotword: List<String>
)
