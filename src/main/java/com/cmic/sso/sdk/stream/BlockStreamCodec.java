package com.cmic.sso.sdk.stream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * Base class for a codec that transforms blocks of bytes of known size to other
 * blocks.
 */

public abstract class BlockStreamCodec {

    /**
     * Reads up to the specified number of bytes from an InputStream into the
     * buffer at the given offset. Returns the number of bytes read, or -1 if the
     * stream was already exhausted.
     */
    protected int readBytes(InputStream inputStream, byte[] buffer, int offset,
                            int length) throws IOException {
        int read = 0;
        while (read < length) {
            int readPart = inputStream.read();
            if (readPart == -1) {
                return read == 0 ? -1 : read;
            }
            buffer[read + offset] = (byte) readPart;
            read++;
        }
        return read;
    }

    /**
     * Consumes the passed input stream, transforms it using the codec and writes
     * it to the output stream.
     *
     * @throws IOException
     */
    public void process(InputStream input, OutputStream output)
            throws IOException {
        PushbackInputStream pbis = new PushbackInputStream(input);

        onStart(pbis, output);
        try {
            while (true) {

                int toRead = readGroupLength(pbis, output);
                int read = 0;

                while (read + getBlockSize() < toRead) {
                    readBlock(pbis, output, getBlockSize());
                    read += getBlockSize();
                }

                if (read + getBlockSize() == toRead) {
                    readBlock(pbis, output, getBlockSize());
                } else {
                    readBlock(pbis, output, toRead - read);
                }

                onBlockEnd(pbis, output);
            }
        } catch (EndOfStreamException e) {
            // the input is exhausted
        }
        onEnd(pbis, output);
    }

    /**
     * Transforms the String parameter using the codec and returns the result as a
     * byte Array.
     */
    public byte[] transform(String source) throws IOException {
        byte[] bytes = new byte[source.length()];
        source.getBytes(0, source.length(), bytes, 0);

        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        process(inputStream, outputStream);
        return outputStream.toByteArray();
    }


    /**
     * Returns the size of bytes that this stream codec works on.
     */
    protected abstract int getBlockSize();

    /**
     * Reads <code>size</code> bytes from the input stream, processes them and
     * writes the result to the output stream.
     *
     * @param input  The stream to read from.
     * @param output The stream to write to.
     * @param size   The number of bytes to read and process
     * @throws IOException
     */
    protected abstract void readBlock(PushbackInputStream input,
                                      OutputStream output, int size) throws IOException;

    /**
     * Returns the length of the next code group. Per default this is the value
     * of {@link #readLength()}.
     */
    protected int readGroupLength(PushbackInputStream pbis, OutputStream output)
            throws IOException {
        return readLength();
    }

    /**
     * Returns the default length of a code group.
     */
    protected abstract int readLength();

    /**
     * Called when the input stream is exhausted. This method can be used to write
     * completion data to the stream. It has no effect by default.
     */
    protected void onEnd(PushbackInputStream pbis, OutputStream output)
            throws IOException {
    }

    /**
     * Called after a block has been processed. The implementation may choose to
     * write completion data to the stream. It has no effect by default.
     */
    protected void onBlockEnd(PushbackInputStream pbis, OutputStream output)
            throws IOException {
    }

    /**
     * Called at the beginning of the process method. The implementation may choose
     * to write setup data to the stream. It has no effect by default.
     */
    protected void onStart(PushbackInputStream pbis, OutputStream output)
            throws IOException {

    }
}
