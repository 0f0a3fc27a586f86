package cn.com.cyvonex.libs.hybooster;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Applies a bsdiff 4 patch ("BSDIFF40": header, then bzip2-compressed control, diff and extra
 * blocks) to the installed base package, giving the full new package. Used by DownloadService for
 * patch downloads against hybooster_baskup/base.back.
 */
public final class PatchUtil {

    private static final String MAGIC = "BSDIFF40";

    private PatchUtil() {
    }

    /**
     * @param oldPath   the base package
     * @param newPath   where the full package is written
     * @param patchPath the downloaded patch
     * @throws IOException when the patch is not a bsdiff 4 patch or does not fit the base
     */
    public static void patch(String oldPath, String newPath, String patchPath) throws IOException {
        byte[] old = Files.readAllBytes(new File(oldPath).toPath());
        byte[] patch = Files.readAllBytes(new File(patchPath).toPath());
        // The 32-byte header is the magic, then control length, diff length and new size, 8 bytes
        // each.
        if (patch.length < 32 || !MAGIC.equals(new String(patch, 0, 8, "US-ASCII"))) {
            throw new IOException("not a bsdiff 4 patch");
        }
        long ctrlLen = offtin(patch, 8);
        long diffLen = offtin(patch, 16);
        long newSize = offtin(patch, 24);
        // Checked before allocating the output, so a bad header can't ask for a negative or
        // oversized array, and the three blocks must fit inside the patch.
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || 32 + ctrlLen + diffLen > patch.length || newSize > Integer.MAX_VALUE) {
            throw new IOException("corrupt patch header");
        }
        byte[] out = new byte[(int) newSize];
        try (DataInputStream ctrl = block(patch, 32, ctrlLen);
             DataInputStream diff = block(patch, 32 + ctrlLen, diffLen);
             DataInputStream extra = block(patch, 32 + ctrlLen + diffLen, patch.length - 32 - ctrlLen - diffLen)) {
            int newPos = 0;
            long oldPos = 0;
            // Each control entry holds three numbers: bytes to add from diff onto old, bytes to
            // copy from extra, then how far to move in old.
            byte[] triple = new byte[24];
            // Ends once newSize bytes are built; a control block that runs out first throws
            // EOFException.
            while (newPos < newSize) {
                ctrl.readFully(triple);
                long add = offtin(triple, 0);
                long copy = offtin(triple, 8);
                long seek = offtin(triple, 16);
                // Bounds are checked before reading into out, so a bad entry fails as an
                // IOException instead of an index error.
                if (add < 0 || copy < 0 || newPos + add > newSize) {
                    throw new IOException("corrupt patch");
                }
                diff.readFully(out, newPos, (int) add);
                // Diff bytes are added to old bytes with byte wrap-around; old positions outside
                // the base add nothing. E.g. old 0x10 plus diff 0x05 gives 0x15.
                for (int i = 0; i < add; i++) {
                    long o = oldPos + i;
                    if (o >= 0 && o < old.length) {
                        out[newPos + i] += old[(int) o];
                    }
                }
                newPos += add;
                oldPos += add;
                if (newPos + copy > newSize) {
                    throw new IOException("corrupt patch");
                }
                extra.readFully(out, newPos, (int) copy);
                newPos += copy;
                // seek may be negative, moving back in old; oldPos may leave old's range, which
                // the loop above tolerates.
                oldPos += seek;
            }
        }
        // Nothing is written before the whole package is built, so a corrupt patch leaves newPath
        // untouched.
        try (OutputStream os = new FileOutputStream(newPath)) {
            os.write(out);
        }
    }

    /**
     * Each block is its own bzip2 stream over its slice of the patch.
     */
    private static DataInputStream block(byte[] patch, long offset, long length) throws IOException {
        InputStream raw = new ByteArrayInputStream(patch, (int) offset, (int) length);
        return new DataInputStream(new BZip2CompressorInputStream(raw));
    }

    /** bsdiff's signed 64-bit little-endian number with a sign bit. */
    private static long offtin(byte[] buf, int offset) {
        // The top bit is a sign flag, not two's complement: bytes 05 00 00 00 00 00 00 80 give -5.
        long y = buf[offset + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            y = y * 256 + (buf[offset + i] & 0xFF);
        }
        return (buf[offset + 7] & 0x80) != 0 ? -y : y;
    }
}
