/*
 * Measures the bytes a uid received between calls: readUidBytes gets a total from readTotal and
 * returns its difference from the previous total, which is shared state guarded by synchronized.
 * readTotal prefers the qtaguid stats file and falls back to TrafficStats only when reading that
 * file throws an IOException.
 */
package com.xd.keywifi.connect.b;

import android.net.TrafficStats;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Bytes that a uid received, read from the kernel's per-uid counters (/proc/net/xt_qtaguid/stats)
 * and, where the kernel has none, from TrafficStats (the device total when the uid's is
 * unsupported). readUidBytes gives the bytes since its last call, -1 the first time.
 */
public class TrafficStatsReader {
    private static final TrafficStatsReader INSTANCE = new TrafficStatsReader();
    private static final BufferLocal BUFFERS = new BufferLocal();

    private final LineReader reader = new LineReader();
    /**
     * -1 until a total is read; reset puts it back, so the next reading returns -1 and starts a
     * fresh interval.
     */
    private long previous = -1;

    public static TrafficStatsReader getInstance() {
        return INSTANCE;
    }

    public synchronized long readUidBytes(int uid) {
        long total = readTotal(uid);
        // With previous 1000 and total 1500 this gives 500; on the first call, or when a total is
        // negative, it gives -1.
        long bytes = previous < 0 || total < 0 ? -1 : total - previous;
        previous = total;
        return bytes;
    }

    public synchronized void reset() {
        previous = -1;
    }

    private long readTotal(int uid) {
        try {
            return readQtaguid(uid);
        } catch (IOException e) {
            long bytes = TrafficStats.getUidRxBytes(uid);
            // When the per-uid counter is unsupported, the whole device's received bytes are used
            // instead.
            return bytes != TrafficStats.UNSUPPORTED ? bytes : TrafficStats.getTotalRxBytes();
        }
    }

    /** Sums the rx_bytes column (the sixth) of the uid's lines, after the header line. */
    private long readQtaguid(int uid) throws IOException {
        FileInputStream input = new FileInputStream("/proc/net/xt_qtaguid/stats");
        try {
            reader.setInput(input);
            // The first line holds the column names and is not data.
            reader.skipLine();
            byte[] line = BUFFERS.get();
            long total = 0;
            // Each pass fills the per-thread buffer with one line; the loop ends when readLine
            // returns -1.
            for (int length; (length = reader.readLine(line)) != -1; ) {
                String[] columns = new String(line, 0, length, "US-ASCII").trim().split(" ");
                // Columns are split on single spaces; column 3 must equal the uid, column 5 is
                // summed, and lines with six columns or fewer are skipped.
                if (columns.length > 5 && Integer.toString(uid).equals(columns[3])) {
                    total += Long.parseLong(columns[5]);
                }
            }
            return total;
        } finally {
            input.close();
        }
    }
}
