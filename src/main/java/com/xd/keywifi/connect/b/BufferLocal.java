package com.xd.keywifi.connect.b;

/**
 * Each thread gets its own 512-byte buffer, created on its first get.
 */
final class BufferLocal extends ThreadLocal {
    BufferLocal() {
    }

    public byte[] newBuffer() {
        return new byte[512];
    }

    @Override
    public Object initialValue() {
        return this.newBuffer();
    }
}
