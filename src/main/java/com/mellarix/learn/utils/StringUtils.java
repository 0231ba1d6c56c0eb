package com.mellarix.learn.utils;

import java.text.Normalizer;
import java.util.Locale;
import java.util.Map;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * Lower case without accents, for accent- and case-blind search: "Été Sécurité" gives
     * "ete securite". null gives null.
     */
    public static String normalizeString(String value) {
        if (value == null) {
            return null;
        }
        String decomposed = Normalizer.normalize(value, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.ROOT);
    }

    /**
     * Replaces every prefix + key + suffix of the text by the key's value, e.g. "##WIDTH##" with
     * key "WIDTH", prefix and suffix "##". null gives null.
     */
    public static String replaceArray(String text, Map<String, String> tokens, String prefix, String suffix) {
        if (text == null) {
            return null;
        }
        for (Map.Entry<String, String> token : tokens.entrySet()) {
            String value = token.getValue() != null ? token.getValue() : "";
            text = text.replace(prefix + token.getKey() + suffix, value);
        }
        return text;
    }
}
