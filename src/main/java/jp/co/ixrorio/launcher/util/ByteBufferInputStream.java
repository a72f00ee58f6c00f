/*
 * Presents the remaining bytes of a ByteBuffer as an InputStream, consuming them by advancing the
 * buffer's position; Http uses it to feed already downloaded gzip bytes to a GZIPInputStream.
 * Marking is not supported, and closing just exhausts the buffer.
 */
package jp.co.ixrorio.launcher.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferInputStream extends InputStream {
    private final ByteBuffer buffer;

    public ByteBufferInputStream(final ByteBuffer buffer) {
        if(buffer == null) {
            throw new IllegalArgumentException("buffer");
        }

        this.buffer = buffer;
    }

    @Override
    public int available() {
        return this.buffer.remaining();
    }

    /**
     * Closing moves the position to the limit, so every later read returns -1.
     */
    @Override
    public void close() {
        ((Buffer) this.buffer).position(this.buffer.limit());
    }

    @Override
    public void mark(final int readlimit) {
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() throws IOException {
        // Masking with 0xFF turns a stored byte 0xFF into 255, so only an empty buffer yields -1.
        return this.buffer.remaining() > 0 ? (this.buffer.get() & 0xFF) : -1;
    }

    @Override
    public int read(final byte[] b) {
        return this.read(b, 0, b.length);
    }

    @Override
    public int read(final byte[] b, final int off, final int len) {
        // A zero-length request returns 0 even when nothing remains, as the InputStream contract
        // requires.
        if(len == 0) {
            return 0;
        }

        if(off < 0 || len < 0 || b.length < off + len) {
            throw new IndexOutOfBoundsException();
        }

        // Copies at most what is left: with 100 bytes remaining and len 4096 it copies 100 and
        // returns 100, and the next call returns -1.
        final int remaining = Math.min(this.buffer.remaining(), len);
        if (remaining == 0) {
            return -1;
        }
        this.buffer.get(b, off, remaining);
        return remaining;
    }

    @Override
    public void reset() throws IOException {
        throw new IOException("reset not supported");
    }

    @Override
    public long skip(final long n) {
        if(0 < n) {
            // Clamped to what remains, so the int cast cannot overflow: skip(1000) with 300 bytes
            // left moves 300.
            final int skipped = (int) Math.min(this.buffer.remaining(), n);
            ((Buffer) this.buffer).position(this.buffer.position() + skipped);
            return skipped;
        }
        return 0;
    }
}
