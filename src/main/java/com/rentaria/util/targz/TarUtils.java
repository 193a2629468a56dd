/*
 * Builds a gzipped tar from a list of files in two passes: archive writes an uncompressed ustar
 * file at tarPath, then compress streams it through GZIP into tarPath.gz. execute deletes the
 * intermediate tar whether or not either step failed. Each entry is a 512-byte header, built by
 * header and filled through octal, followed by the file bytes zero-padded to a block boundary.
 * copy moves the bytes and closes the input stream it was given.
 */
package com.rentaria.util.targz;

import com.rentaria.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

/**
 * Packs files into one tar archive (POSIX ustar, each file under its own name) and gzips it.
 */
public class TarUtils {
    private static final int BLOCK = 512;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Writes tarPath + ".gz" holding the files; the plain tar is removed afterwards.
     *
     * @return whether the archive was written
     */
    public boolean execute(File[] files, String tarPath) {
        File tar = new File(tarPath);
        try {
            archive(files, tar);
            compress(tar, new File(tarPath + ".gz"));
            return true;
        } catch (IOException e) {
            LogUtils.e(e);
            return false;
        } finally {
            // Runs on success and failure alike, so the plain tar never outlives the call.
            tar.delete();
        }
    }

    private void archive(File[] files, File tar) throws IOException {
        OutputStream out = new FileOutputStream(tar);
        try {
            for (File file : files) {
                out.write(header(file));
                long length = copy(new FileInputStream(file), out);
                // Pads to the next 512-byte boundary: a 1000-byte file gives 1000 % 512 = 488, so
                // 24 zero bytes, while an exact multiple of 512 gets none.
                int pad = (int) (length % BLOCK == 0 ? 0 : BLOCK - length % BLOCK);
                out.write(new byte[pad]);
            }
            // Two all-zero blocks mark the end of the archive, as the tar format expects.
            out.write(new byte[2 * BLOCK]);
        } finally {
            out.close();
        }
    }

    private byte[] header(File file) {
        byte[] header = new byte[BLOCK];
        byte[] name = file.getName().getBytes(UTF_8);
        // A name over 100 bytes keeps only its last 100 bytes; a shorter one is copied whole and
        // the rest of the field stays zero.
        System.arraycopy(name, Math.max(0, name.length - 100), header, 0, Math.min(100, name.length));
        octal(header, 100, 8, 0644);
        octal(header, 108, 8, 0);
        octal(header, 116, 8, 0);
        octal(header, 124, 12, file.length());
        octal(header, 136, 12, file.lastModified() / 1000);
        header[156] = '0';
        System.arraycopy("ustar\00000".getBytes(UTF_8), 0, header, 257, 8);
        // The checksum field counts as eight spaces while the sum is taken, and is then
        // overwritten with the real value.
        for (int i = 148; i < 156; i++) {
            header[i] = ' ';
        }
        long sum = 0;
        for (byte b : header) {
            sum += b & 0xff;
        }
        // Written as six octal digits and a NUL in seven bytes, so the eighth byte of the field
        // keeps its space.
        octal(header, 148, 7, sum);
        return header;
    }

    /** Zero-padded octal digits ending in NUL, in length bytes at offset. */
    private static void octal(byte[] header, int offset, int length, long value) {
        String digits = Long.toOctalString(value);
        StringBuilder text = new StringBuilder();
        // Left-pads to length - 1 digits, e.g. mode 0644 in an 8-byte field becomes "0000644"
        // followed by the NUL.
        for (int i = digits.length(); i < length - 1; i++) {
            text.append('0');
        }
        text.append(digits);
        System.arraycopy(text.toString().getBytes(UTF_8), 0, header, offset, length - 1);
        header[offset + length - 1] = 0;
    }

    private void compress(File tar, File gz) throws IOException {
        OutputStream out = new GZIPOutputStream(new FileOutputStream(gz));
        try {
            copy(new FileInputStream(tar), out);
        } finally {
            out.close();
        }
    }

    private static long copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            long total = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
            }
            return total;
        } finally {
            in.close();
        }
    }
}
