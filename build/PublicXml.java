// Build step: writes a public.xml that gives every resource res/ defines the number the given R.java holds.
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Stream;

public class PublicXml {
    public static void main(String[] args) throws IOException {
        // The three arguments are the R.java to read, the res folder to scan and the output
        // folder; a fourth, if given, is only created.
        Path rJava = Paths.get(args[0]), res = Paths.get(args[1]), out = Paths.get(args[2]);
        Map<String, Map<String, String>> given = new HashMap<>();
        String type = null;
        // Each class line sets the current type, and each decimal int field under it is kept as a
        // hex id, e.g. app_name = 2131099648 becomes "0x7f060000"; styleable fields are never
        // kept.
        for (String line : Files.readAllLines(rJava, StandardCharsets.UTF_8)) {
            Matcher c = Pattern.compile("public static final class (\\w+)").matcher(line);
            Matcher f = Pattern.compile("public static final int (\\w+)\\s*=\\s*(\\d+);").matcher(line);
            if (c.find()) type = c.group(1);
            else if (f.find() && type != null && !type.equals("styleable"))
                given.computeIfAbsent(type, k -> new HashMap<>()).put(f.group(1), String.format("0x%08x", Long.parseLong(f.group(2))));
        }
        // TreeMap and TreeSet keep types and names sorted, so the output order depends only on the
        // inputs.
        Map<String, Set<String>> defined = new TreeMap<>();
        // The lookahead stops "<string" matching the start of "<string-array" or "<item" matching
        // "<items", so the alternation falls through to the full tag.
        Pattern named = Pattern.compile("<(string|color|dimen|style|array|string-array|integer-array|attr|bool|integer|item|enum|flag)(?![\\w-])([^>]*)>");
        Pattern newId = Pattern.compile("@\\+id/(\\w+)");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // The folder name before its first dash is the type, e.g. "drawable-hdpi" gives
                // "drawable" and "values-zh" gives "values".
                String dir = p.getParent().getFileName().toString().split("-")[0];
                String file = p.getFileName().toString();
                // Everything from the first dot is dropped, e.g. "bg.9.png" gives "bg".
                String base = file.contains(".") ? file.substring(0, file.indexOf('.')) : file;
                if (!dir.equals("values")) add(defined, dir, base);
                if (!file.endsWith(".xml")) continue;
                String xml = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
                Matcher m = newId.matcher(xml);
                while (m.find()) add(defined, "id", m.group(1));
                if (!dir.equals("values")) continue;
                m = named.matcher(xml);
                while (m.find()) {
                    String tag = m.group(1), attrs = m.group(2);
                    String name = attr(attrs, "name");
                    if (name == null || name.startsWith("android:")) continue;
                    // string-array, integer-array and array all map to the type array.
                    String t = tag.endsWith("array") ? "array" : tag;
                    // An item counts only with a type attribute, e.g. type="id".
                    if (tag.equals("item")) { t = attr(attrs, "type"); if (t == null) continue; }
                    if (tag.equals("enum") || tag.equals("flag")) t = "id";
                    // R.java spells style dots as underscores, e.g. "Theme.App" becomes
                    // "Theme_App", so the names must match that form.
                    add(defined, t, t.equals("style") ? name.replace('.', '_') : name);
                }
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Set<String>> e : defined.entrySet()) {
            Map<String, String> ids = given.getOrDefault(e.getKey(), Collections.emptyMap());
            for (String name : e.getValue()) {
                String id = ids.get(name);
                // Only resources that R.java numbered are written.
                if (id == null) continue;
                String resName = e.getKey().equals("style") ? styleName(res, name) : name;
                // Each id is also declared as an item, ahead of its public entry.
                if (e.getKey().equals("id")) sb.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
                sb.append("  <public type=\"").append(e.getKey()).append("\" name=\"").append(resName)
                        .append("\" id=\"").append(id).append("\"/>\n");
            }
        }
        sb.append("</resources>\n");
        Files.createDirectories(out.resolve("values"));
        if (args.length > 3)
            Files.createDirectories(Paths.get(args[3])); // where aapt writes R.java
        Files.write(out.resolve("values/public.xml"), sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Maps underscored style names back to their dotted names; styleName fills it on first use.
     */
    static final Map<String, String> STYLES = new HashMap<>();

    static String styleName(Path res, String rName) throws IOException {
        if (STYLES.isEmpty()) {
            try (Stream<Path> files = Files.walk(res)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".xml")
                        && f.getParent().getFileName().toString().startsWith("values"))::iterator) {
                    Matcher m = Pattern.compile("<style\\s+name=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
                    while (m.find()) STYLES.put(m.group(1).replace('.', '_'), m.group(1));
                }
            }
        }
        // A name not found is returned unchanged.
        return STYLES.getOrDefault(rName, rName);
    }

    static String attr(String attrs, String key) {
        // The lookbehind stops the key matching inside another name, e.g. "name" in "android:name"
        // or "xname".
        Matcher m = Pattern.compile("(?<![\\w:])" + key + "=\"([^\"]+)\"").matcher(attrs);
        return m.find() ? m.group(1) : null;
    }

    static void add(Map<String, Set<String>> map, String type, String name) {
        map.computeIfAbsent(type, k -> new TreeSet<>()).add(name);
    }
}
