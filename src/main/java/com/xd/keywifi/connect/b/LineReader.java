/*
 * Reads newline-separated bytes from a FileInputStream through its own 512-byte buffer. It keeps
 * position and length across calls, so a line may span buffer refills. setInput must be called
 * before any read, and it resets that state for the new file.
 */
package com.xd.keywifi.connect.b;

import java.io.FileInputStream;
import java.io.IOException;

class LineReader {
    private byte[] buffer;
    private FileInputStream input;
    private int length;
    private int position;

    public LineReader() {
        this.buffer = new byte[512];
    }

    /**
     * Copies bytes up to the next newline (byte 10) into buf, stopping early if buf fills, and
     * returns the count. For input "ab", newline, "cd", the first call puts "ab" in buf and
     * returns 2. It returns -1 whenever the stream ends during the call.
     */
    public int readLine(byte[] buf) throws IOException {
        if(this.position >= this.length) {
            this.length = this.input.read(this.buffer);
            this.position = 0;
        }

        int idx = 0;
        while(this.length != -1 && idx < buf.length && this.buffer[this.position] != 10) {
            buf[idx] = this.buffer[this.position];
            ++this.position;
            ++idx;
            if(this.position >= this.length) {
                this.length = this.input.read(this.buffer);
                this.position = 0;
            }
        }

        // Only a newline is skipped; a byte left over when buf is full starts the next read.
        if (this.length != -1 && this.buffer[this.position] == 10) {
            ++this.position;
        }
        return this.length == -1?-1:idx;
    }

    /**
     * Moves past the next newline without copying anything.
     */
    public void skipLine() throws IOException {
        if(this.position >= this.length) {
            this.length = this.input.read(this.buffer);
            this.position = 0;
        }

        int skipped;
        for(skipped = 0; this.length != -1 && this.buffer[this.position] != 10; ++skipped) {
            ++this.position;
            if(this.position >= this.length) {
                this.length = this.input.read(this.buffer);
                this.position = 0;
            }
        }

        ++this.position;
    }

    public void setInput(FileInputStream file) {
        this.input = file;
        this.length = this.position = 0;
    }
}
