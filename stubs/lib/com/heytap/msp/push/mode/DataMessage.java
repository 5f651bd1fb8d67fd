// Plain stand-in for the OPPO/HeyTap push SDK (vendor push service): a pushed data message. No push server here,
// so none is ever delivered.
package com.heytap.msp.push.mode;

public class DataMessage {
}
