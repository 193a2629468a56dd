/*
 * Checks that TarUtils.execute packs files into a gzipped tar. It compresses the archive to the
 * given path plus ".gz" and leaves no uncompressed tar behind. The test decompresses the result
 * and walks it by hand. Each file has a 512-byte header and a body padded to a 512-byte boundary,
 * and two zero blocks end the archive.
 */
package com.rentaria.util.targz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPInputStream;

public class TarUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void packsEveryFileUnderItsNameIntoOneGzippedTar() throws Exception {
        File first = file("a.jpg", new byte[700]);
        File second = file("b.png", "png".getBytes("UTF-8"));
        String tarPath = new File(folder.getRoot(), "images.tar").getPath();

        assertTrue(new TarUtils().execute(new File[]{first, second}, tarPath));
        // Once execute returns true, only the .gz file may remain.
        assertFalse(new File(tarPath).exists());

        DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(tarPath + ".gz")));
        assertEntry(in, "a.jpg", new byte[700]);
        assertEntry(in, "b.png", "png".getBytes("UTF-8"));
        byte[] end = new byte[1024];
        in.readFully(end);
        assertArrayEquals(new byte[1024], end);
        assertEquals(-1, in.read());
    }

    private void assertEntry(DataInputStream in, String name, byte[] data) throws Exception {
        byte[] header = new byte[512];
        in.readFully(header);
        // The header starts with the file's bare name, without its folder, ended by a zero byte.
        assertEquals(name, new String(header, 0, name.length(), "UTF-8"));
        assertEquals(0, header[name.length()]);
        // The size field at offset 124 holds 11 octal digits; for the 700-byte file it reads
        // 00000001274.
        assertEquals(data.length, Long.parseLong(new String(header, 124, 11, "UTF-8"), 8));
        long sum = 0;
        for (int i = 0; i < 512; i++) {
            // The tar checksum sums every header byte as an unsigned value, counting the eight
            // checksum bytes 148 to 155 as spaces.
            sum += i >= 148 && i < 156 ? ' ' : header[i] & 0xff;
        }
        // The stored checksum is six octal digits starting at offset 148.
        assertEquals(sum, Long.parseLong(new String(header, 148, 6, "UTF-8"), 8));
        byte[] body = new byte[data.length];
        in.readFully(body);
        assertArrayEquals(data, body);
        // Skips the padding. For 700 bytes, 700 % 512 = 188, so 324 zero bytes follow; the outer %
        // 512 makes a body that already fills its block skip nothing.
        in.readFully(new byte[(512 - data.length % 512) % 512]);
    }

    private File file(String name, byte[] data) throws Exception {
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }
}
