// Plain stand-in for the operator login SDK (vendor code, not served by any registry): the end-of-input signal
// of its block codecs.
package com.cmic.sso.sdk.stream;

import java.io.IOException;

/**
 * Thrown by a codec's read methods when the input is exhausted; BlockStreamCodec.process ends on it.
 */
public class EndOfStreamException extends IOException {
}
