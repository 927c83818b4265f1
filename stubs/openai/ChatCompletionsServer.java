package openai;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands for OpenAI's chat-completions API (POST https://api.openai.com/v1/chat/completions),
 * which can't be reached from here: a small HTTP server on the loopback interface, on a free port.
 * The app's ai.ChatGPTHelper and etils' ChatGPTEtil are pointed at it through the setting
 * pref_chat_gpt_base_url (see baseUrl()). Like the API it wants a bearer key and a model and
 * messages; its answer is built from the messages it received: each one, in order, as
 * "role: content".
 */
public final class ChatCompletionsServer implements AutoCloseable {

  private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
  private final HttpServer server;
  private int completions;

  public ChatCompletionsServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/v1/chat/completions", this::complete);
    server.start();
  }

  /** The API's base URL on this machine, as the app's setting takes it. */
  public String baseUrl() {
    InetSocketAddress address = server.getAddress();
    return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/v1/";
  }

  /** How many questions it has answered. */
  public synchronized int completions() {
    return completions;
  }

  @Override
  public void close() {
    server.stop(0);
  }

  @SuppressWarnings("unchecked")
  private void complete(HttpExchange exchange) throws IOException {
    String authorization = exchange.getRequestHeaders().getFirst("Authorization");
    if (!"POST".equals(exchange.getRequestMethod())) {
      send(exchange, 405, error("Only POST is served here."));
      return;
    }
    if (authorization == null || !authorization.startsWith("Bearer ") || authorization.substring(7).trim().isEmpty()) {
      send(exchange, 401, error("You didn't provide an API key."));
      return;
    }
    Object request;
    try {
      request = json.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    } catch (IOException | RuntimeException e) {
      send(exchange, 400, error("We could not parse the JSON body of your request."));
      return;
    }
    Object model = request instanceof Map ? ((Map<String, Object>) request).get("model") : null;
    Object messages = request instanceof Map ? ((Map<String, Object>) request).get("messages") : null;
    if (!(model instanceof String) || !(messages instanceof List) || ((List<?>) messages).isEmpty()) {
      send(exchange, 400, error("'model' and a non-empty 'messages' are required."));
      return;
    }

    StringBuilder content = new StringBuilder();
    for (Object message : (List<Object>) messages) {
      Map<String, Object> m = message instanceof Map ? (Map<String, Object>) message : Map.of();
      if (content.length() > 0) content.append("\n\n");
      content.append(m.get("role")).append(": ").append(m.get("content"));
    }
    int number;
    synchronized (this) {
      number = ++completions;
    }

    Map<String, Object> answer = new LinkedHashMap<>();
    answer.put("role", "assistant");
    answer.put("content", content.toString());
    Map<String, Object> choice = new LinkedHashMap<>();
    choice.put("index", 0);
    choice.put("message", answer);
    choice.put("finish_reason", "stop");
    List<Object> choices = new ArrayList<>();
    choices.add(choice);
    Map<String, Object> response = new LinkedHashMap<>();
    response.put("id", "chatcmpl-local-" + number);
    response.put("object", "chat.completion");
    response.put("created", System.currentTimeMillis() / 1000);
    response.put("model", model);
    response.put("choices", choices);
    send(exchange, 200, response);
  }

  private static Map<String, Object> error(String message) {
    Map<String, Object> error = new LinkedHashMap<>();
    error.put("message", message);
    return Map.of("error", error);
  }

  private void send(HttpExchange exchange, int code, Object body) throws IOException {
    byte[] bytes = json.toJson(body).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
