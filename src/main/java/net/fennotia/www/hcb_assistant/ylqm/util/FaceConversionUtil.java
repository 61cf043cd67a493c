/*
 * Holds one shared map from a bracketed face name to its face text, filled from the emoji asset,
 * and rewrites message text by swapping each known name for its face. Both methods synchronize on
 * the single instance, so a load and a lookup never overlap; a lookup made before any load leaves
 * the text as it is.
 */
package net.fennotia.www.hcb_assistant.ylqm.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat's face (emoji) table: getFileText loads it once from assets/emoji (one "emoji,[name]"
 * a line), and getExpressionString shows the faces that a message names in brackets.
 */
public class FaceConversionUtil {

    private static final FaceConversionUtil instance = new FaceConversionUtil();
    /**
     * Matches one bracket pair with no bracket inside: in "[a[b]" only "[b]" matches.
     */
    private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]+\\]");

    private final Map<String, String> faces = new LinkedHashMap<>();

    public static FaceConversionUtil getInstace() {
        return instance;
    }

    public synchronized void getFileText(Context context) {
        // Loads only while the map is empty: once filled, later calls return at once, while an
        // empty or unreadable asset leaves it empty so the next call tries again.
        if (!faces.isEmpty()) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                int comma = line.indexOf(',');
                // Lines without a comma, or starting with one, are skipped; the key is the trimmed
                // text after the first comma, so "A,[b]" maps "[b]" to "A".
                if (comma > 0) {
                    faces.put(line.substring(comma + 1).trim(), line.substring(0, comma).trim());
                }
            }
            reader.close();
        } catch (IOException e) {
            Log.e("FaceConversionUtil", "emoji table", e);
        }
    }

    /** The text with each known [name] replaced by its face. */
    public synchronized String getExpressionString(Context context, String text) {
        if (text == null) {
            return "";
        }
        Matcher m = FACE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // Names not in the map stay as typed: with that mapping "hi [b] [zz]" becomes "hi A
            // [zz]".
            String face = faces.get(m.group());
            // quoteReplacement stops a $ or backslash in the face from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(face != null ? face : m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
