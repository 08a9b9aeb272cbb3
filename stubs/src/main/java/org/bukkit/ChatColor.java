// Stand-in for Bukkit's ChatColor: the colours this plugin uses, '&' translation and stripping.
package org.bukkit;

/**
 * Only five colours exist here; Bukkit's ChatColor has sixteen plus formats.
 */
public enum ChatColor {
    DARK_RED('4'),
    RED('c'),
    GREEN('a'),
    WHITE('f'),
    YELLOW('e');

    public static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "" + COLOR_CHAR + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length - 1; i++) {
            if(chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("(?i)" + COLOR_CHAR + "[0-9a-fk-or]", "");
    }
}
