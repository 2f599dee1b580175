/*
 * Caches the decoded file text unchanged, from a file named by fileName inside a given directory.
 * create picks the directory two levels above the EndUserAgreement document content file. The
 * static cached flag is set on class load and read through isCached and its negation isUncached.
 */
package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;

import java.io.File;

public class RawTextCache extends ExpiringFileCache<String> {
    private static boolean cached;
    private final static String fileName;

    static {
        setCached(true);
        // XOR-decodes the stored file name
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Keys repeat every seven characters, so positions 0, 7, 14 and so on all use 10.
            switch (i % 7) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 125;
                    break;
                case 4:
                    key = 56;
                    break;
                case 5:
                    key = 25;
                    break;
                default:
                    key = 101;
                    break;
            }
            // Each char is XORed with 67 ^ key; at position 0 that is 67 ^ 10 = 73.
            chars[i] = (char) (chars[i] ^ (67 ^ key));
        }
        fileName = new String(chars).intern();
    }

    public RawTextCache(File file) {
        super(new File(file, fileName));
    }

    @Override
    protected String parse(String s) {
        // Returns the text as given, so getContent yields the decoded text that follows the
        // version.
        return s;
    }

    public static RawTextCache create() {
        return new RawTextCache(EndUserAgreement.getDocumentContentFile().getParentFile().getParentFile());
    }

    public static void setCached(boolean value) {
        cached = value;
    }

    public static boolean isCached() {
        return cached;
    }

    public static boolean isUncached() {
        return !isCached();
    }
}
