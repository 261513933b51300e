/*
 * Reads the int fields of the given R.java files into a map from "type/name" to id, then walks the
 * two res folders to gather every resource they declare, keyed the same way. For each R id that a
 * file declares it writes a public line, and ids that only R names or only an @+id makes also get
 * an id item. Declared resources missing from R get ids past the largest R id of their type. Types
 * with no R id at all get no entry.
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: writes a res values/public.xml that pins every resource the packaged table holds to
 * the id the committed R.java files give it, so aapt's table and the compiled R classes agree.
 * Resources that R.java does not name (the library's own, and the ids aapt makes for enum and flag
 * values) are pinned to free ids of their type. Ids that R names but no file declares are declared.
 *
 * Usage: java tools/PublicIds.java APP_RES LIB_RES OUT_PUBLIC_XML R_JAVA...
 */
public class PublicIds {

    private static final Pattern R_CLASS = Pattern.compile("class (\\w+) \\{");
    private static final Pattern R_FIELD = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);");
    /**
     * Groups are tag, attributes before the name, the name, and attributes after, so an item's
     * type attribute is found on either side of name.
     */
    private static final Pattern VALUE = Pattern.compile(
            "<(string|color|bool|dimen|integer|style|attr|string-array|integer-array|array|plurals|item|enum|flag)\\b([^>]*?)name=\"([^\"]+)\"([^>]*)>");
    private static final Pattern TYPE_ATTR = Pattern.compile("type=\"(\\w+)\"");
    private static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

    public static void main(String[] args) throws IOException {
        // TreeMap sorts keys, so the output runs type by type and name by name.
        Map<String, Integer> ids = new TreeMap<>();
        for (int i = 3; i < args.length; i++) {
            readR(Files.readString(Path.of(args[i])), ids);
        }
        // Maps the underscored key to the name as written, prefixed with "+" while the only source
        // is an @+id.
        Map<String, String> defined = new TreeMap<>();
        for (int i = 0; i < 2; i++) {
            collect(Path.of(args[i]), defined);
        }
        // aapt counts an id made only by @+id in a layout as not defined, so such ids are declared.
        Set<String> layoutIds = new TreeSet<>(defined.keySet());
        layoutIds.removeIf(key -> !defined.get(key).startsWith("+"));
        defined.replaceAll((key, name) -> name.replace("+", ""));
        Map<String, Integer> next = new TreeMap<>();
        for (Map.Entry<String, Integer> e : ids.entrySet()) {
            String type = e.getKey().substring(0, e.getKey().indexOf('/'));
            // Holds one past the highest R id of each type: ids 0x7f080000 and 0x7f080003 give
            // 0x7f080004.
            next.merge(type, e.getValue() + 1, Math::max);
        }
        try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(Path.of(args[2])))) {
            out.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            out.println("<resources>");
            for (Map.Entry<String, Integer> e : ids.entrySet()) {
                String[] tn = e.getKey().split("/");
                String name = defined.getOrDefault(e.getKey(), tn[1]);
                // && binds before ||, so an item is written when an id is named by R but declared
                // by no file, or declared only through @+id; its public line follows.
                if (tn[0].equals("id") && !defined.containsKey(e.getKey()) || layoutIds.contains(e.getKey())) {
                    out.printf("    <item type=\"id\" name=\"%s\"/>%n", name);
                } else if (!defined.containsKey(e.getKey())) {
                    continue;
                }
                out.printf("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", tn[0], name, e.getValue());
            }
            for (Map.Entry<String, String> e : defined.entrySet()) {
                String type = e.getKey().substring(0, e.getKey().indexOf('/'));
                if (!ids.containsKey(e.getKey()) && next.containsKey(type)) {
                    // merge returns the incremented value, so minus one is the id handed out:
                    // 0x7f080004 is used and next becomes 0x7f080005.
                    int id = next.merge(type, 1, Integer::sum) - 1;
                    out.printf("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, e.getValue(), id);
                }
            }
            out.println("</resources>");
        }
    }

    private static void readR(String text, Map<String, Integer> ids) {
        String type = null;
        for (String line : text.split("\n")) {
            Matcher c = R_CLASS.matcher(line);
            if (c.find()) {
                type = c.group(1);
            }
            Matcher f = R_FIELD.matcher(line);
            // type is the last class line seen; styleable fields are skipped because they hold
            // attribute indexes, not resource ids.
            if (f.find() && !"styleable".equals(type)) {
                ids.put(type + "/" + f.group(1), Integer.decode(f.group(2)));
            }
        }
    }

    private static void collect(Path res, Map<String, String> defined) throws IOException {
        if (!Files.isDirectory(res)) {
            return;
        }
        try (Stream<Path> files = Files.walk(res)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Keeps the folder's type before any qualifier: "drawable-hdpi" gives "drawable".
                String dir = file.getParent().getFileName().toString().split("-")[0];
                String name = file.getFileName().toString();
                boolean xml = name.endsWith(".xml");
                if (!dir.equals("values")) {
                    // Drops the extension with any .9 before it: "button.9.png" gives "button".
                    add(defined, dir, name.replaceFirst("(\\.9)?\\.[^.]+$", ""));
                }
                if (!xml) {
                    continue;
                }
                String text = Files.readString(file);
                Matcher id = NEW_ID.matcher(text);
                while (id.find()) {
                    // putIfAbsent keeps a plain entry already there, and a later values
                    // declaration of the id replaces this "+" one through put.
                    defined.putIfAbsent("id/" + id.group(1), "+" + id.group(1));
                }
                if (!dir.equals("values")) {
                    continue;
                }
                Matcher v = VALUE.matcher(text);
                while (v.find()) {
                    String tag = v.group(1);
                    String type = switch (tag) {
                        case "string-array", "integer-array" -> "array";
                        case "enum", "flag" -> "id";
                        // An item with no type attribute yields null and is skipped below.
                        case "item" -> typeOf(v.group(2) + v.group(4));
                        default -> tag;
                    };
                    if (type != null && !v.group(3).startsWith("android:")) {
                        add(defined, type, v.group(3));
                    }
                }
            }
        }
    }

    private static void add(Map<String, String> defined, String type, String name) {
        // The key swaps dots for underscores as R field names do ("Theme.App" gives "Theme_App"),
        // while the value keeps the dotted name for public.xml.
        defined.put(type + "/" + name.replace('.', '_'), name);
    }

    private static String typeOf(String attributes) {
        Matcher t = TYPE_ATTR.matcher(attributes);
        return t.find() ? t.group(1) : null;
    }
}
