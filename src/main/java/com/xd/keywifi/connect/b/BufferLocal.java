/*
 * Gives each thread its own 512-byte array, created through initialValue on that thread's first
 * get.
 */
package com.xd.keywifi.connect.b;

final class BufferLocal extends ThreadLocal<byte[]> {
    BufferLocal() {
    }

    public byte[] newBuffer() {
        return new byte[512];
    }

    @Override
    public byte[] initialValue() {
        return this.newBuffer();
    }
}
