// Stand-in for the consent server (the real one cannot be had here): a small HTTP server on this
// machine, at the address the manifest's "consent_server" setting names. It answers each request
// from the values the app sends: with no stored consent value yet, consent is required (status 5)
// and a form page comes with the key list naming that value; with one, status 2 and no form.
package consentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ConsentServer {
  public static final int PORT = 8765;
  /** The preferences file and key where the form stores the consent value. */
  public static final String KEY = "ConsentPrefs/consent";
  static final String PAGE = "<html><body><p>Lucky Numbers shows ads. May it store your consent?</p>"
      + "<button onclick=\"consent.postMessage('write', JSON.stringify({'" + KEY + "': 'yes'}));"
      + " consent.postMessage('dismiss', '')\">Agree</button>"
      + "<script>function formShown() {}</script></body></html>";

  private final HttpServer server;

  private ConsentServer(HttpServer server) {
    this.server = server;
  }

  public static ConsentServer start() throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
    server.createContext("/", ConsentServer::answer);
    server.start();
    return new ConsentServer(server);
  }

  public void stop() {
    server.stop(0);
  }

  private static void answer(HttpExchange exchange) throws IOException {
    byte[] body;
    try {
      JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      JSONObject values = request.optJSONObject("values");
      JSONObject answer = new JSONObject().put("keys", new JSONArray().put(KEY));
      if (values != null && values.length() > 0) {
        answer.put("consentStatus", 2).put("formStatus", 3);
      } else {
        answer.put("consentStatus", 5).put("formStatus", 2)
            .put("formMetadata", "http://127.0.0.1:" + PORT + "/")
            .put("formPayload", PAGE);
      }
      body = answer.toString().getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
    } catch (JSONException ex) {
      body = ex.getMessage().getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(400, body.length);
    }
    try (OutputStream output = exchange.getResponseBody()) {
      output.write(body);
    }
  }
}
