/*
 * The HTTP status is 200 even when the JSON code is 400. The body is read as ISO-8859-1 so every
 * byte survives, split on the boundary, and the "file" part's trailing CRLF is dropped; the matte
 * colour is the CRC32 of those bytes with alpha forced opaque, so the same upload always gives the
 * same PNG.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

/**
 * Stand-in for the head matting service (POST {base}matting?template_id=ID, multipart part "file"). It
 * reads no face from the (encrypted) upload: it answers {"code":200,"data":{"return_png":base64}} with
 * a head-shaped PNG on a transparent ground, coloured from the upload's checksum, so each photo gets
 * its own matte. A request without a non-empty "file" part answers code 400.
 */
public final class MattingHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange);
        byte[] file = filePart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        String json = file == null || file.length == 0
                ? "{\"code\":400,\"data\":null,\"salt\":0}"
                : "{\"code\":200,\"data\":{\"return_png\":\"" + Base64.getEncoder().encodeToString(matte(file)) + "\"},\"salt\":0}";
        byte[] answer = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        return out.toByteArray();
    }

    /** The content of the multipart part named "file", or null. */
    private static byte[] filePart(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + contentType.substring(at + 9).replace("\"", "").trim();
        for (String part : text.split(delimiter)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"file\"")) {
                String content = part.substring(headerEnd + 4);
                return content.substring(0, Math.max(0, content.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static byte[] matte(byte[] upload) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(upload);
        BufferedImage image = new BufferedImage(256, 320, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color((int) crc.getValue() | 0xFF000000, true));
        g.fillOval(28, 16, 200, 260);
        g.fillRect(88, 260, 80, 60);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
