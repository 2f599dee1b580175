// Stand-in for the host platform's JSON helpers: reads any JSON value into maps, lists, strings, numbers and booleans.
package org.jetbrains.io;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JsonUtil {
  private JsonUtil() { }

  public static Object nextAny(JsonReaderEx reader) {
    try { return next(reader.myReader); } catch (IOException e) { throw new UncheckedIOException(e); }
  }

  private static Object next(JsonReader reader) throws IOException {
    switch (reader.peek()) {
      case BEGIN_OBJECT:
        Map<String, Object> map = new LinkedHashMap<>();
        reader.beginObject();
        while (reader.hasNext()) map.put(reader.nextName(), next(reader));
        reader.endObject();
        return map;
      case BEGIN_ARRAY:
        List<Object> list = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) list.add(next(reader));
        reader.endArray();
        return list;
      case STRING: return reader.nextString();
      case NUMBER: return Double.parseDouble(reader.nextString());
      case BOOLEAN: return reader.nextBoolean();
      case NULL: reader.nextNull(); return null;
      default: throw new IOException("Unexpected JSON token " + reader.peek());
    }
  }
}
