// Stand-in for the host platform's HTTP requests, over URLConnection.
package com.intellij.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class HttpRequests {
  public interface Request {
    URLConnection getConnection() throws IOException;

    InputStream getInputStream() throws IOException;
  }

  public interface RequestProcessor<T> {
    T process(Request request) throws IOException;
  }

  public static class RequestBuilder {
    private final String myUrl;

    RequestBuilder(String url) { myUrl = url; }

    public <T> T connect(RequestProcessor<T> processor) throws IOException {
      URLConnection connection = new URL(myUrl).openConnection();
      try (InputStream in = connection.getInputStream()) {
        return processor.process(new Request() {
          public URLConnection getConnection() { return connection; }

          public InputStream getInputStream() { return in; }
        });
      }
    }

    public String readString() throws IOException {
      // Always decodes the body as UTF-8, whereas the platform's readString takes the charset from
      // the response's Content-Type header.
      return connect(r -> new String(r.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
    }
  }

  public static RequestBuilder request(String url) { return new RequestBuilder(url); }
}
