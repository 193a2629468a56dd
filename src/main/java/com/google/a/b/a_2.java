/*
 * Checks the arguments, reads optional error-correction and margin hints, and passes the contents
 * to c.a. It then scales the grid held by the returned object into an output grid of at least the
 * requested size. Only the QR_CODE format is accepted. Each set cell becomes a square block of
 * equal size, and the picture is centred in the output.
 */
package com.google.a.b;

import com.google.a.b.b.f;
import com.google.a.b_2;
import com.google.a.c;

import java.util.Map;

public final class a_2 {
    public com.google.a.a.b a(String contents, com.google.a.a_2 format, int width, int height, Map<b_2, ?> hints) throws c {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != com.google.a.a_2.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }
        // Zero is allowed for either dimension, and the private method then raises it to the grid
        // size plus margins.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
        }
        // The defaults are used when hints is null or lacks a key, and a hint value of the wrong
        // type fails the cast with ClassCastException.
        com.google.a.b.a.a_2 errorCorrectionLevel = com.google.a.b.a.a_2.L;
        int quietZone = 4;
        if (hints != null) {
            com.google.a.b.a.a_2 requestedECLevel = (com.google.a.b.a.a_2) hints.get(b_2.ERROR_CORRECTION);
            if (requestedECLevel != null) {
                errorCorrectionLevel = requestedECLevel;
            }
            Integer quietZoneInt = (Integer) hints.get(b_2.MARGIN);
            if (quietZoneInt != null) {
                quietZone = quietZoneInt.intValue();
            }
        }
        return a(com.google.a.b.b.c.a(contents, errorCorrectionLevel, hints), width, height, quietZone);
    }

    /**
     * For example, a 21x21 grid with quietZone 4 gives qrWidth 29, a 100x100 request gives
     * multiple 100/29 = 3, and leftPadding is (100 - 63) / 2 = 18. The quiet zone is thus folded
     * into the padding rather than drawn separately.
     */
    private static com.google.a.a.b a(f code, int width, int height, int quietZone) {
        com.google.a.b.b.b input = code.a();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.b();
        int inputHeight = input.a();
        int qrWidth = (quietZone * 2) + inputWidth;
        int qrHeight = (quietZone * 2) + inputHeight;
        // Taking the max keeps each output side at least the grid plus margins, so multiple is
        // never below 1.
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;
        com.google.a.a.b output = new com.google.a.a.b(outputWidth, outputHeight);
        int inputY = 0;
        int outputY = topPadding;
        while (inputY < inputHeight) {
            int inputX = 0;
            int outputX = leftPadding;
            while (inputX < inputWidth) {
                // Each set cell fills a multiple x multiple block starting at the current output
                // position, and unset cells are left clear.
                if (input.a(inputX, inputY) == 1) {
                    output.a(outputX, outputY, multiple, multiple);
                }
                inputX++;
                outputX += multiple;
            }
            inputY++;
            outputY += multiple;
        }
        return output;
    }
}
