// Stand-in for the app's server (stubs/server): writes the PDF of an article's title and text.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A minimal PDF: Helvetica for plain ASCII lines, the reader's own STSong-Light (not embedded)
 * for lines with Chinese.
 */
final class Pdf {
    private static final int LINES_PER_PAGE = 46;

    private Pdf() {
    }

    /** content: the app's article text (JSON sentences split by "\r\n") or plain lines. */
    static byte[] render(String title, String content, boolean keepChinese) {
        List<String> lines = new ArrayList<>();
        wrap(clean(title, keepChinese), lines);
        lines.add("");
        for (String line : content.split("\r?\n")) {
            if (line.trim().startsWith("{")) {
                try {
                    JsonObject o = JsonParser.parseString(line).getAsJsonObject();
                    if (o.has("english")) wrap(o.get("english").getAsString(), lines);
                    if (keepChinese && o.has("chinese")) wrap(o.get("chinese").getAsString(), lines);
                    continue;
                } catch (RuntimeException ignored) {
                    // not a sentence: printed as it is
                }
            }
            wrap(clean(line, keepChinese), lines);
        }
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add(null);
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        objects.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [5 0 R] >>");
        objects.add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light"
                + " /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 6 0 R /DW 1000 /W [1 95 500] >>");
        objects.add("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880]"
                + " /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>");
        StringBuilder kids = new StringBuilder();
        for (int from = 0; from < lines.size(); from += LINES_PER_PAGE) {
            StringBuilder s = new StringBuilder("BT 50 792 Td 16 TL\n");
            for (int i = from; i < Math.min(lines.size(), from + LINES_PER_PAGE); i++) {
                String l = lines.get(i);
                boolean ascii = l.chars().allMatch(c -> c < 0x7f);
                s.append(ascii ? "/F1 11 Tf (" + l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ")"
                        : "/F2 11 Tf <" + hex(l) + ">").append(" Tj T*\n");
            }
            s.append("ET");
            objects.add("<< /Length " + s.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + s + "\nendstream");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents " + (objects.size()) + " 0 R"
                    + " /Resources << /Font << /F1 3 0 R /F2 4 0 R >> >> >>");
            kids.append(objects.size()).append(" 0 R ");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + (objects.size() - 6) / 2 + " >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    /** Drops Chinese (CJK and full-width forms) unless it is kept. */
    private static String clean(String s, boolean keepChinese) {
        return keepChinese ? s : s.replaceAll("[\\u2e80-\\u9fff\\uf900-\\ufaff\\uff00-\\uffef]", "").trim();
    }

    /** Splits s into lines of about 85 Latin or 42 Chinese characters. */
    private static void wrap(String s, List<String> lines) {
        while (true) {
            int width = 0;
            int end = 0;
            while (end < s.length() && width < 85) width += s.charAt(end++) < 0x7f ? 1 : 2;
            if (end == s.length()) {
                lines.add(s);
                return;
            }
            int space = s.lastIndexOf(' ', end);
            if (space > 0) end = space;
            lines.add(s.substring(0, end));
            s = s.substring(end).trim();
        }
    }

    private static String hex(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) b.append(String.format("%04X", (int) c));
        return b.toString();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
