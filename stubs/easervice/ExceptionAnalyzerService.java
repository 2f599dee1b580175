// Stand-in for the vendor's exception report service: a loopback HTTP server that takes uploads and reports and answers plainly.
package easervice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ExceptionAnalyzerService {
  private final HttpServer myServer;
  private final AtomicInteger myIds = new AtomicInteger();
  private final Map<String, StringBuilder> myUploads = new HashMap<>();
  /** The report bodies received, in order. */
  public final List<String> reports = new CopyOnWriteArrayList<>();

  /** Starts the service on the loopback address; port 0 picks a free one. */
  public ExceptionAnalyzerService(int port) throws IOException {
    myServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    myServer.createContext("/", this::handle);
    myServer.start();
  }

  public String getUrl() { return "http://127.0.0.1:" + myServer.getAddress().getPort(); }

  public void stop() { myServer.stop(0); }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    Map<String, String> form = parseForm(body);
    String answer;
    int code = 200;
    synchronized (this) {
      switch (path) {
        case "/config/dotnet-ea-service.xml": answer = "<service>" + getUrl() + "/submit</service>"; break;
        case "/upload/begin": myUploads.put(form.get("fileGuid"), new StringBuilder()); answer = "ok"; break;
        case "/upload/part":
          StringBuilder upload = myUploads.get(form.get("fileGuid"));
          if (upload == null) { code = 400; answer = "unknown upload"; } else { upload.append(form.get("part")).append('\n'); answer = "ok"; }
          break;
        case "/upload/end":
          if (myUploads.remove(form.get("fileGuid")) == null) { code = 400; answer = "unknown upload"; } else answer = "file-" + myIds.incrementAndGet();
          break;
        case "/credentials": answer = isEmpty(form.get("login")) || isEmpty(form.get("password")) ? "wrong" : "ok"; break;
        case "/submit":
          reports.add(body);
          answer = "<response status=\"ok\" id=\"" + myIds.incrementAndGet() + "\"/>";
          break;
        default: code = 404; answer = "not found";
      }
    }
    byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
  }

  private static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

  private static Map<String, String> parseForm(String body) {
    Map<String, String> result = new HashMap<>();
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    return result;
  }

  /** Runs the service on the port given (8193 by default) until the process is stopped. */
  public static void main(String[] args) throws IOException {
    ExceptionAnalyzerService service = new ExceptionAnalyzerService(args.length > 0 ? Integer.parseInt(args[0]) : 8193);
    System.out.println("Exception service stand-in at " + service.getUrl());
  }
}
