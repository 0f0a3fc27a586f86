/*
 * Gives an ijk media player the bytes behind a content URI by holding the whole asset in memory.
 * create opens the URI read-only. getSize reports the descriptor's length and, on its first call,
 * reads the full stream into mMediaBytes. readAt copies from that array, so getSize must run
 * before readAt. close releases the descriptor and drops the buffer.
 */
package com.zalnotra.weplayer.weplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.tencent.ijk.media.player.misc.IMediaDataSource;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class RawDataSourceProvider implements IMediaDataSource {
    private AssetFileDescriptor mDescriptor;
    private byte[] mMediaBytes;

    public RawDataSourceProvider(AssetFileDescriptor fd){
        mDescriptor = fd;
    }
    /**
     * Returns null when the URI cannot be opened, so callers must check before use.
     */
    public static RawDataSourceProvider create(Context context, Uri uri){
        try {
            AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            return new RawDataSourceProvider(fd);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads in 1024-byte chunks until read returns -1, growing the output buffer as it goes.
     */
    private byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    @Override
    public void close() throws IOException {
        if (mDescriptor != null) {
            mDescriptor.close();
        }
        mDescriptor = null;
        mMediaBytes = null;
    }

    @Override
    public long getSize() throws IOException {
        // The reported size is the descriptor's declared length, not the number of bytes buffered.
        long length = mDescriptor.getLength();
        if(mMediaBytes == null){
            mMediaBytes = readBytes(mDescriptor.createInputStream());
        }
        return length;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        // Returns -1 once position is past the last byte of the data.
        if (position >= mMediaBytes.length) {
            return -1;
        }
        // Near the end the count is trimmed to the remaining bytes, capped at the buffer length.
        // For 100 bytes at position 90 with size 20, it copies 10 bytes.
        if ((position + size) >= mMediaBytes.length) {
            size = (int)(mMediaBytes.length - position);
            if (size > buffer.length) {
                size = buffer.length;
            }
        }
        // Inside the data the requested size is copied unchanged; the int cast of position fits
        // because position is below the array length.
        System.arraycopy(mMediaBytes, (int)position, buffer, offset, size);
        return size;
    }
}
