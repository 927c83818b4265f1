// Stands for Google Drive's REST API v3 (the server behind www.googleapis.com/drive/v3 and
// /upload/drive/v3), which can't be reached from here: a small HTTP server on the loopback address
// that keeps one Drive's files in memory. It answers what the Drive v3 client library sends for
// files.create (metadata), files.update with a resumable media upload, and files.get (metadata, or
// the content with alt=media, which the client asks of the /download/ path). Every request needs a bearer token that issueToken handed out, as
// Google's sign-in would; uploads that would pass the storage quota fail as Drive's do
// (403 storageQuotaExceeded). Point the app at getRootUrl() (GoogleDriveHelper.PREF_DRIVE_ROOT_URL).
package drive;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriveServer implements Closeable {

  private static final Pattern FILES = Pattern.compile("/(upload/|download/)?drive/v3/files(?:/([^/]+))?");
  private static final Pattern CONTENT_RANGE = Pattern.compile("bytes (?:(\\d+)-(\\d+)|\\*)/(\\d+|\\*)");

  private final HttpServer server;
  private final long storageQuota;
  private final Set<String> tokens = new HashSet<>();
  private final Map<String, DriveFile> files = new LinkedHashMap<>();
  private final Map<String, Upload> uploads = new HashMap<>();

  private static final class DriveFile {
    final String id = UUID.randomUUID().toString().replace("-", "");
    String name = "Untitled";
    String mimeType = "application/octet-stream";
    JSONArray parents = new JSONArray();
    byte[] content = new byte[0];
  }

  /** A resumable upload session: the metadata sent when it began and the bytes received since. */
  private static final class Upload {
    final DriveFile file;
    final JSONObject metadata;
    final String contentType;
    final ByteArrayOutputStream received = new ByteArrayOutputStream();

    Upload(DriveFile file, JSONObject metadata, String contentType) {
      this.file = file;
      this.metadata = metadata;
      this.contentType = contentType;
    }
  }

  /** Starts serving on a free loopback port; storageQuota is the Drive's space in bytes. */
  public DriveServer(long storageQuota) throws IOException {
    this.storageQuota = storageQuota;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /** The root URL for Drive.Builder.setRootUrl, like the real "https://www.googleapis.com/". */
  public String getRootUrl() {
    return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
  }

  /** An access token for the signed-in account, as Google's sign-in gives one. */
  public synchronized String issueToken(String accountName) {
    String token = accountName + "." + UUID.randomUUID();
    tokens.add(token);
    return token;
  }

  /** The id of the newest file with this name, as a user finds it in their Drive; null if none. */
  public synchronized String findFile(String name) {
    String id = null;
    for (DriveFile file : files.values()) {
      if (file.name.equals(name)) id = file.id;
    }
    return id;
  }

  @Override
  public void close() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      synchronized (this) {
        respond(exchange);
      }
    } catch (JSONException e) {
      sendError(exchange, 400, "badRequest", "Invalid JSON: " + e.getMessage());
    } catch (RuntimeException e) {
      sendError(exchange, 500, "backendError", String.valueOf(e));
    } finally {
      exchange.close();
    }
  }

  private void respond(HttpExchange exchange) throws IOException, JSONException {
    String authorization = exchange.getRequestHeaders().getFirst("Authorization");
    if (authorization == null || !authorization.startsWith("Bearer ") || !tokens.contains(authorization.substring(7))) {
      sendError(exchange, 401, "authError", "Invalid Credentials");
      return;
    }
    // The client sends PATCH as POST with this header, since HttpURLConnection can't send PATCH.
    String method = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
    if (method == null) method = exchange.getRequestMethod();
    Map<String, String> query = query(exchange);
    byte[] body = body(exchange);
    Matcher path = FILES.matcher(exchange.getRequestURI().getPath());
    if (!path.matches()) {
      sendError(exchange, 404, "notFound", "Not Found");
      return;
    }
    boolean upload = "upload/".equals(path.group(1));
    boolean download = "download/".equals(path.group(1));
    String fileId = path.group(2);
    DriveFile file = null;
    if (fileId != null) {
      file = files.get(fileId);
      if (file == null) {
        sendError(exchange, 404, "notFound", "File not found: " + fileId + ".");
        return;
      }
    }

    if (download && (file == null || !method.equals("GET") || !"media".equals(query.get("alt")))) {
      sendError(exchange, 400, "badRequest", "Downloads need a file id and alt=media");
    } else if (!upload && fileId == null && method.equals("POST")) {
      // files.create without content
      DriveFile created = new DriveFile();
      applyMetadata(created, json(body));
      files.put(created.id, created);
      sendJson(exchange, 200, metadata(created));
    } else if (!upload && file != null && method.equals("GET")) {
      // files.get: the content with alt=media, else the metadata
      if ("media".equals(query.get("alt"))) {
        exchange.getResponseHeaders().set("Content-Type", file.mimeType);
        send(exchange, 200, file.content);
      } else {
        sendJson(exchange, 200, metadata(file));
      }
    } else if (!upload && file != null && method.equals("PATCH")) {
      // files.update without content
      applyMetadata(file, json(body));
      sendJson(exchange, 200, metadata(file));
    } else if (upload && file != null && method.equals("PATCH") && "resumable".equals(query.get("uploadType"))) {
      // files.update with content, step 1: open an upload session for the file
      String uploadId = UUID.randomUUID().toString();
      uploads.put(uploadId, new Upload(file, json(body), exchange.getRequestHeaders().getFirst("X-Upload-Content-Type")));
      exchange.getResponseHeaders().set("Location",
          getRootUrl() + "upload/drive/v3/files/" + file.id + "?uploadType=resumable&upload_id=" + uploadId);
      send(exchange, 200, new byte[0]);
    } else if (upload && file != null && method.equals("PUT") && uploads.containsKey(query.get("upload_id"))) {
      // step 2: the content, whole or in chunks ("Content-Range: bytes first-last/total")
      receiveChunk(exchange, query.get("upload_id"), body);
    } else {
      sendError(exchange, 400, "badRequest", "Unsupported request: " + method + " " + exchange.getRequestURI());
    }
  }

  private void receiveChunk(HttpExchange exchange, String uploadId, byte[] body) throws IOException, JSONException {
    Upload session = uploads.get(uploadId);
    String contentRange = exchange.getRequestHeaders().getFirst("Content-Range");
    long total = -1;
    if (contentRange != null) {
      Matcher range = CONTENT_RANGE.matcher(contentRange);
      if (!range.matches()) {
        sendError(exchange, 400, "badRequest", "Invalid Content-Range: " + contentRange);
        return;
      }
      if (range.group(1) != null && Long.parseLong(range.group(1)) != session.received.size()) {
        sendError(exchange, 400, "badRequest", "Chunk does not start at byte " + session.received.size());
        return;
      }
      if (!range.group(3).equals("*")) total = Long.parseLong(range.group(3));
    } else {
      total = body.length;
    }
    session.received.write(body);
    if (total < 0 || session.received.size() < total) {
      // Resume Incomplete: tells the client how much has arrived
      if (session.received.size() > 0) {
        exchange.getResponseHeaders().set("Range", "bytes=0-" + (session.received.size() - 1));
      }
      send(exchange, 308, new byte[0]);
      return;
    }
    uploads.remove(uploadId);
    long used = 0;
    for (DriveFile stored : files.values()) {
      if (stored != session.file) used += stored.content.length;
    }
    if (used + session.received.size() > storageQuota) {
      sendError(exchange, 403, "storageQuotaExceeded", "The user's Drive storage quota has been exceeded.");
      return;
    }
    applyMetadata(session.file, session.metadata);
    if (session.contentType != null && !session.metadata.has("mimeType")) session.file.mimeType = session.contentType;
    session.file.content = session.received.toByteArray();
    sendJson(exchange, 200, metadata(session.file));
  }

  private static void applyMetadata(DriveFile file, JSONObject metadata) throws JSONException {
    if (metadata.has("name")) file.name = metadata.getString("name");
    if (metadata.has("mimeType")) file.mimeType = metadata.getString("mimeType");
    if (metadata.has("parents")) file.parents = metadata.getJSONArray("parents");
  }

  private static JSONObject metadata(DriveFile file) throws JSONException {
    return new JSONObject()
        .put("kind", "drive#file")
        .put("id", file.id)
        .put("name", file.name)
        .put("mimeType", file.mimeType);
  }

  private static JSONObject json(byte[] body) throws JSONException {
    return body.length == 0 ? new JSONObject() : new JSONObject(new String(body, StandardCharsets.UTF_8));
  }

  private static Map<String, String> query(HttpExchange exchange) {
    Map<String, String> query = new HashMap<>();
    String raw = exchange.getRequestURI().getRawQuery();
    if (raw == null) return query;
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      String key = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
    }
    return query;
  }

  /** The request body, unzipped when the client sent it gzip-encoded (it does by default). */
  private static byte[] body(HttpExchange exchange) throws IOException {
    InputStream in = exchange.getRequestBody();
    if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
      in = new GZIPInputStream(in);
    }
    try (InputStream stream = in) {
      return stream.readAllBytes();
    }
  }

  private static void sendError(HttpExchange exchange, int code, String reason, String message) throws IOException {
    try {
      JSONObject error = new JSONObject()
          .put("code", code)
          .put("message", message)
          .put("errors", new JSONArray().put(new JSONObject()
              .put("domain", "global").put("reason", reason).put("message", message)));
      sendJson(exchange, code, new JSONObject().put("error", error));
    } catch (JSONException e) {
      throw new IOException(e);
    }
  }

  private static void sendJson(HttpExchange exchange, int code, JSONObject json) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
    send(exchange, code, json.toString().getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
    exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    if (body.length > 0) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    }
  }
}
