// Stands in for the app's backend server: one parsed request of the backend stand-in (stubs/server).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The query, the form fields (url-encoded or multipart), a JSON body and the headers of one call.
 * Field names are looked up without regard to case or underscores, so "user_id" finds "userId".
 */
final class Req {
    final String path;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> headers = new HashMap<>();
    JsonObject body;

    Req(String path, String rawQuery, Map<String, List<String>> hdrs, String contentType, InputStream in) throws IOException {
        this.path = path;
        parseUrlEncoded(rawQuery, query);
        for (Map.Entry<String, List<String>> e : hdrs.entrySet()) {
            if (e.getKey() != null && !e.getValue().isEmpty()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
        }
        byte[] raw = readAll(in);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/")) {
            parseMultipart(raw, contentType);
        } else if (ct.contains("json")) {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                JsonElement el = JsonParser.parseString(text);
                if (el.isJsonObject()) {
                    body = el.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            fields.put(norm(e.getKey()), e.getValue().getAsString());
                        }
                    }
                }
            }
        } else if (raw.length > 0) {
            Map<String, String> f = new LinkedHashMap<>();
            parseUrlEncoded(new String(raw, StandardCharsets.UTF_8), f);
            for (Map.Entry<String, String> e : f.entrySet()) {
                fields.put(norm(e.getKey()), e.getValue());
            }
        }
    }

    static String norm(String key) {
        return key.replace("_", "").replace("-", "").toLowerCase();
    }

    /** The first non-empty value among the given field names, or "". */
    String s(String... names) {
        for (String n : names) {
            String v = fields.get(norm(n));
            if (v != null && !v.trim().isEmpty()) {
                return v.trim();
            }
        }
        return "";
    }

    boolean has(String... names) {
        return !s(names).isEmpty();
    }

    double d(String... names) {
        try {
            return Double.parseDouble(s(names));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    int i(String... names) {
        return (int) d(names);
    }

    String header(String name) {
        String v = headers.get(name.toLowerCase());
        return v == null ? "" : v.trim();
    }

    /** A JSON array of the body under any of the given names (an empty array when absent). */
    JsonArray arr(String... names) {
        if (body != null) {
            for (String n : names) {
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    if (norm(e.getKey()).equals(norm(n)) && e.getValue().isJsonArray()) {
                        return e.getValue().getAsJsonArray();
                    }
                }
            }
        }
        return new JsonArray();
    }

    /** A value of a JSON object looked up like a field, or "". */
    static String js(JsonObject o, String... names) {
        for (String n : names) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (norm(e.getKey()).equals(norm(n)) && e.getValue().isJsonPrimitive()) {
                    return e.getValue().getAsString().trim();
                }
            }
        }
        return "";
    }

    static double jd(JsonObject o, String... names) {
        try {
            return Double.parseDouble(js(o, names));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] raw, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) {
                continue;
            }
            String head = part.substring(0, sep);
            String content = part.substring(sep + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) {
                continue;
            }
            String name = m.group(1);
            if (head.contains("filename=")) {
                files.put(norm(name), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                fields.put(norm(name), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
