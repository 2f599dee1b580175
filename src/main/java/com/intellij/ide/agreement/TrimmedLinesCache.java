/*
 * Caches the decoded file text as a list of lines, each trimmed of leading and trailing
 * whitespace. It reads from a file named by fileName inside the directory two levels above the
 * EndUserAgreement document content file. Parsing can also replace the guards array that every
 * ExpiringFileCache shares. markers is a static five-element array set on class load.
 */
package com.intellij.ide.agreement;

import com.intellij.ide.guard.Guard;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.util.SmartList;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;

public class TrimmedLinesCache extends ExpiringFileCache<Collection<String>> {
    private static int[] markers;
    private final static String fileName;

    static {
        setMarkers(new int[5]);
        // XOR-decodes the stored file name
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 56;
                    break;
                case 4:
                    key = 82;
                    break;
                case 5:
                    key = 103;
                    break;
                default:
                    key = 2;
                    break;
            }
            // The mask is 83 ^ key; at position 0 that is 83 ^ 85 = 6.
            chars[i] = (char) (chars[i] ^ (83 ^ key));
        }
        fileName = new String(chars).intern();
    }

    public TrimmedLinesCache(File file) {
        super(new File(file, fileName));
    }

    @Override
    protected Collection<String> parse(String s) throws IOException {
        Collection<String> lines = new SmartList<>();

        BufferedReader reader = new BufferedReader(new StringReader(s));
        // readLine splits on \n, \r or \r\n and drops the terminator. So "a \n\n b\n" gives "a",
        // "" and "b", and an empty string gives no lines.
        String line = reader.readLine();
        while (line != null) {
            lines.add(line.trim());
            line = reader.readLine();
        }
        // When Guard is enabled, each parse replaces the static guards shared by all caches with a
        // new two-element array.
        if (Guard.isEnabled()) {
            ExpiringFileCache.setGuards(new Guard[2]);
        }
        return lines;
    }

    public static TrimmedLinesCache create() {
        // create uses the same directory as RawTextCache.create.
        return new TrimmedLinesCache(EndUserAgreement.getDocumentContentFile().getParentFile().getParentFile());
    }

    public static void setMarkers(int[] markers) {
        TrimmedLinesCache.markers = markers;
    }

    public static int[] getMarkers() {
        return markers;
    }
}
