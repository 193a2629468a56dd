/*
 * Backend stand-in: the file server. Serves uploaded and generated files and the project files
 * that the seed's "files" setting names, makes resources/excel/code.xls (the code table that
 * ServerCodeUpdate downloads) from the seed's "codes", and takes uploads: a .tar / .tar.gz of
 * images (ImageUtils.tarImageFile) is unpacked into one result per image, other files are kept
 * as they are, with their audio properties where the JDK can read them.
 */
package com.obsavan.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

final class Files {
    private final Store store;

    Files(Store store) {
        this.store = store;
    }

    static void prepare(Store store) throws IOException {
        File xls = new File(store.files, "resources/excel/code.xls");
        xls.getParentFile().mkdirs();
        WritableWorkbook book = Workbook.createWorkbook(xls);
        WritableSheet sheet = book.createSheet("code", 0);
        try {
            String[] head = {"code", "msg", "toastMsg"};
            for (int c = 0; c < head.length; c++) {
                sheet.addCell(new Label(c, 0, head[c]));
            }
            List<JsonObject> codes = store.table("codes");
            for (int r = 0; r < codes.size(); r++) {
                for (int c = 0; c < head.length; c++) {
                    JsonElement value = codes.get(r).get(head[c]);
                    sheet.addCell(new Label(c, r + 1, value == null ? "" : value.getAsString()));
                }
            }
            book.write();
            book.close();
        } catch (jxl.write.WriteException e) {
            throw new IOException(e);
        }
    }

    /** The file for a request path, or null. */
    File find(String path) {
        File file = new File(store.files, path);
        if (file.isFile() && !path.contains("..")) {
            return file;
        }
        JsonElement mapped = store.setting("files").get(path);
        return mapped == null ? null : new File(mapped.getAsString());
    }

    static String type(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".html")) return "text/html;charset=UTF-8";
        return "application/octet-stream";
    }

    Object upload(Request req) throws IOException {
        List<JsonObject> results = new ArrayList<>();
        for (Request.Part part : req.parts) {
            String name = part.fileName.toLowerCase();
            if (name.endsWith(".tar.gz") || name.endsWith(".tgz")) {
                untar(new GZIPInputStream(new ByteArrayInputStream(part.data)), results);
            } else if (name.endsWith(".tar")) {
                untar(new ByteArrayInputStream(part.data), results);
            } else {
                results.add(keep(part.fileName, part.data));
            }
        }
        if (results.isEmpty()) {
            return Module.error(400, "没有上传文件");
        }
        store.table("uploads").addAll(results);
        return Module.list(results);
    }

    /** Reads a tar stream: 512-byte headers (name, octal size, type), data padded to 512 bytes. */
    private void untar(InputStream in, List<JsonObject> results) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] header = new byte[512];
        while (true) {
            try {
                data.readFully(header);
            } catch (java.io.EOFException e) {
                return;
            }
            String name = text(header, 0, 100);
            if (name.isEmpty()) {
                return;
            }
            String prefix = text(header, 345, 155);
            long size = Long.parseLong(text(header, 124, 12).trim().isEmpty() ? "0" : text(header, 124, 12).trim(), 8);
            byte[] body = new byte[(int) size];
            data.readFully(body);
            data.readFully(new byte[(int) ((512 - size % 512) % 512)]);
            char type = (char) header[156];
            if (type == '0' || type == 0) {
                String path = prefix.isEmpty() ? name : prefix + "/" + name;
                results.add(keep(path.substring(path.lastIndexOf('/') + 1), body));
            }
        }
    }

    private static String text(byte[] b, int from, int len) {
        int end = from;
        while (end < from + len && b[end] != 0) {
            end++;
        }
        return new String(b, from, end - from, StandardCharsets.UTF_8);
    }

    /** Stores one uploaded file and describes it as the app's upload results read it. */
    private JsonObject keep(String fileName, byte[] data) throws IOException {
        String path = "resources/upload/" + store.newId() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        File file = new File(store.files, path);
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), data);
        JsonObject result = new JsonObject();
        result.addProperty("imgUrl", path);
        result.addProperty("imgRealPath", file.getAbsolutePath());
        result.addProperty("visualPath", path);
        result.addProperty("realPath", file.getAbsolutePath());
        result.addProperty("size", data.length);
        result.addProperty("format", fileName.substring(fileName.lastIndexOf('.') + 1));
        try {
            AudioFileFormat audio = AudioSystem.getAudioFileFormat(file);
            result.addProperty("duration", (long) (audio.getFrameLength() * 1000L / audio.getFormat().getFrameRate()));
            result.addProperty("channels", audio.getFormat().getChannels());
            result.addProperty("samplingRate", (int) audio.getFormat().getSampleRate());
            result.addProperty("bitRate", (int) (audio.getFormat().getSampleRate() * audio.getFormat().getSampleSizeInBits() * audio.getFormat().getChannels()));
            result.addProperty("decoder", audio.getFormat().getEncoding().toString());
        } catch (javax.sound.sampled.UnsupportedAudioFileException e) {
            // not audio the JDK reads: no audio properties
        }
        return result;
    }
}
