// Plain stand-in for the Baidu face SDK (vendor face capture, not served by Maven Central): the liveness action
// type. The app only keeps a list of them and names no action.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
}
