// Stands in for the app's backend server: the pictures behind the image URLs the backend stand-in hands out.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A plain placeholder PNG per kind of picture, drawn at run time: one solid shape in the kind's colour on a light
 * ground. The kind is the folder (/img/items/1001.jpg: "items") or the letters before the id (/img/r101.jpg: "r").
 */
final class Images {
    /** Kind, colour (RGB), shape (0 disc, 1 square, 2 triangle, 3 diamond). */
    private static final Object[][] KINDS = {
            {"r", 0xE8590C, 0}, {"items", 0x2F9E44, 1}, {"g", 0x1971C2, 2}, {"v", 0x9C36B5, 3}, {"s", 0xF08C00, 1},
            {"p", 0x0C8599, 0}, {"ad", 0xC2255C, 3}, {"menu", 0x5C940D, 2}, {"users", 0x495057, 0}, {"rider", 0x364FC7, 1}};
    private static final int SIZE = 120;
    private static final Map<String, byte[]> drawn = new HashMap<>();

    private Images() {
    }

    /** The picture for a path under /img/ or /uploads/. */
    static synchronized byte[] forPath(String path) {
        String name = path.replaceFirst("^/(img|uploads)/", "");
        String kind = name.contains("/") ? name.substring(0, name.indexOf('/')) : name.replaceFirst("[^a-z].*", "");
        return drawn.computeIfAbsent(kind, Images::draw);
    }

    private static byte[] draw(String kind) {
        int colour = 0x868E96;
        int shape = 0;
        for (Object[] k : KINDS) {
            if (k[0].equals(kind)) {
                colour = (int) k[1];
                shape = (int) k[2];
            }
        }
        double r = SIZE * 0.4;
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < SIZE; y++) {
            rows.write(0);
            for (int x = 0; x < SIZE; x++) {
                double dx = Math.abs(x + 0.5 - SIZE / 2.0);
                double dy = y + 0.5 - SIZE / 2.0;
                boolean in = shape == 0 ? dx * dx + dy * dy < r * r : shape == 1 ? Math.max(dx, Math.abs(dy)) < r
                        : shape == 2 ? dy < r && dx < (dy + r) / 2 : dx + Math.abs(dy) < r;
                int c = in ? colour : 0xF1F3F5;
                rows.write(c >> 16);
                rows.write(c >> 8 & 0xFF);
                rows.write(c & 0xFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        // 8-bit RGB, no interlace
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(SIZE).putInt(SIZE).put((byte) 8).put((byte) 2).array());
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(packed)) {
            rows.writeTo(z);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        chunk(png, "IDAT", packed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
