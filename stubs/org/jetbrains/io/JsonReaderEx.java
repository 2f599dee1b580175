// Stand-in for the host platform's JSON reader over a string (backed by Gson's streaming reader).
package org.jetbrains.io;

import com.google.gson.stream.JsonReader;

import java.io.Closeable;
import java.io.IOException;
import java.io.StringReader;

public final class JsonReaderEx implements Closeable {
  final JsonReader myReader;

  public JsonReaderEx(CharSequence text) { myReader = new JsonReader(new StringReader(text.toString())); }

  @Override
  public void close() {
    try { myReader.close(); } catch (IOException ignored) { }
  }
}
