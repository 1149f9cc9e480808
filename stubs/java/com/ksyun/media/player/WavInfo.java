// Stand-in for the KSY media player library: reads a WAV header to learn the length of a source (the player plays by the clock).
package com.ksyun.media.player;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

final class WavInfo {
    private static final int MAX_HEADER = 64 * 1024;

    /** Bytes consumed from the stream while reading the header. */
    long headerBytes;
    long durationMs;

    private WavInfo() {
    }

    /**
     * Reads a RIFF/WAVE header up to the start of the "data" chunk.
     *
     * @param totalLength the source's whole length in bytes, or -1 when unknown; used when the
     *                    data chunk gives no usable size (a streamed WAV)
     */
    static WavInfo read(InputStream in, long totalLength) throws IOException {
        DataInputStream data = new DataInputStream(in);
        WavInfo info = new WavInfo();
        if (!"RIFF".equals(readId(data))) {
            throw new IOException("not a RIFF file");
        }
        readIntLE(data);
        if (!"WAVE".equals(readId(data))) {
            throw new IOException("not a WAVE file");
        }
        long offset = 12;
        long byteRate = 0;
        while (offset < MAX_HEADER) {
            String id = readId(data);
            long size = readIntLE(data) & 0xffffffffL;
            offset += 8;
            if ("fmt ".equals(id)) {
                if (size < 16) {
                    throw new IOException("short format chunk");
                }
                byte[] fmt = new byte[(int) size];
                data.readFully(fmt);
                byteRate = (fmt[8] & 0xff) | (fmt[9] & 0xff) << 8 | (fmt[10] & 0xff) << 16 | (long) (fmt[11] & 0xff) << 24;
            } else if ("data".equals(id)) {
                if (byteRate <= 0) {
                    throw new IOException("no format before the data");
                }
                long available = totalLength >= 0 ? totalLength - offset : -1;
                if (size == 0 || size == 0xffffffffL || (available >= 0 && size > available)) {
                    if (available < 0) {
                        throw new IOException("unknown data length");
                    }
                    size = available;
                }
                info.headerBytes = offset;
                info.durationMs = size * 1000 / byteRate;
                return info;
            } else {
                skipFully(data, size);
            }
            offset += size + (size & 1);
            skipFully(data, size & 1);
        }
        throw new IOException("no data chunk");
    }

    private static void skipFully(DataInputStream in, long count) throws IOException {
        for (long i = 0; i < count; i++) {
            if (in.read() < 0) {
                throw new EOFException();
            }
        }
    }

    private static String readId(DataInputStream in) throws IOException {
        byte[] id = new byte[4];
        in.readFully(id);
        return new String(id, "US-ASCII");
    }

    private static int readIntLE(DataInputStream in) throws IOException {
        int b0 = in.read();
        int b1 = in.read();
        int b2 = in.read();
        int b3 = in.read();
        if ((b0 | b1 | b2 | b3) < 0) {
            throw new EOFException();
        }
        return b0 | b1 << 8 | b2 << 16 | b3 << 24;
    }
}
