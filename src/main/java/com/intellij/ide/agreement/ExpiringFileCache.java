/*
 * Caches one file's parsed contents and reloads them once the cache has been cleared or more than
 * an hour has passed since the last load attempt. getVersion and getContent both call load lazily.
 * load reads the whole file, decodes it with ByteCodec and takes the first four bytes as an int
 * version. It passes the rest, read as UTF-8, through PairParser and then the subclass's parse.
 * write replaces the file and clears the cache. All public instance methods synchronize on the
 * instance because they share cache and lastLoadTime.
 */
package com.intellij.ide.agreement;

import com.intellij.ide.guard.Guard;
import com.jetbrains.ls.lookup.ByteCodec;
import com.jetbrains.ls.lookup.Pair2;
import com.jetbrains.ls.lookup.ParseOptions;
import com.jetbrains.ls.lookup.PairParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public abstract class ExpiringFileCache<T> {
    private final File file;

    private Pair2<Integer, T> cache;
    private long lastLoadTime;

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
     */
    private static final long TIMEOUT_MILLIS = 60 * 60 * 1000;
    private static final int FLAG_NONE = 0;

    private static Guard[] guards;

    static {
        // Only installs a five-element array if nothing has set the shared guards yet.
        if (getGuards() == null) {
            setGuards(new Guard[5]);
        }
    }

    public ExpiringFileCache(File file) {
        this.file = file;
    }

    public final synchronized int getVersion() {
        invalidateIfStale();
        if (cache == null) {
            cache = load(file);
        }
        return cache != null ? cache.first : FLAG_NONE;
    }

    public final synchronized T getContent() {
        invalidateIfStale();
        if (cache == null) {
            cache = load(file);
        }
        return cache != null ? cache.second : null;
    }

    public synchronized void write(String bytes) throws IOException {
        try (DataOutputStream output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            // writeBytes keeps only the low eight bits of each char, so only characters 0–255
            // survive unchanged.
            output.writeBytes(bytes);
        }
        // Clearing the cache makes the next getVersion or getContent reread the new file.
        cache = null;
    }

    protected abstract T parse(String s) throws IOException;

    private Pair2<Integer, T> load(File file) {
        try {
            // A missing file also reports length 0, so it takes the same FLAG_NONE path as an
            // empty one.
            int size = (int) file.length();
            if (size <= 0) {
                return new Pair2<>(FLAG_NONE, null);
            }
            byte[] bytes = new byte[size];
            try (DataInputStream i = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                i.readFully(bytes);
            }
            bytes = ByteCodec.decode(bytes);

            try (DataInputStream i = new DataInputStream(new ByteArrayInputStream(bytes))) {
                // readInt reads the first four decoded bytes big-endian, so 00 00 00 02 gives
                // version 2. Fewer than four bytes throws, and the catch below handles it.
                int version = i.readInt();

                String text = new String(bytes, 4, bytes.length - 4, StandardCharsets.UTF_8);

                // Only the second element of the parsed pair reaches the subclass parse.
                Pair2 versionAndText = PairParser.parse(text, ParseOptions.DEFAULT);

                return new Pair2<>(version, parse((String) versionAndText.second));
            }
        } catch (Throwable ignore) {
            return new Pair2<>(FLAG_NONE, null);
        } finally {
            // The time is stamped even when loading fails, so a FLAG_NONE result stays cached for
            // an hour unless write clears it.
            lastLoadTime = System.currentTimeMillis();
        }
    }

    private void invalidateIfStale() {
        long now = System.currentTimeMillis();
        // Math.abs also invalidates when the clock has moved back by more than an hour.
        if (Math.abs(now - lastLoadTime) > TIMEOUT_MILLIS) {
            cache = null;
        }
    }

    public static void setGuards(Guard[] guards) {
        ExpiringFileCache.guards = guards;
    }

    public static Guard[] getGuards() {
        return guards;
    }
}
