// Replacement of the app's servers, which can't be had here (forecast.example, app.weather.example,
// weather.example, portal.example, www.portal.example). It answers by the request's path, whatever
// the host, from data.json and the images beside it; start() points the JVM's HTTP proxy at it, so
// the app's URLs stay as they are.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerReplacement implements HttpHandler {

    private static final File DIR = new File("stubs/server");
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    private final JSONObject data;

    private ServerReplacement(JSONObject data) {
        this.data = data;
    }

    /**
     * Starts the replacement on a free port of 127.0.0.1 and sets http.proxyHost and
     * http.proxyPort to it.
     */
    public static HttpServer start() throws IOException, JSONException {
        String text = new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new ServerReplacement(new JSONObject(text)));
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] reply;
        int status = 200;
        try {
            switch (path) {
                case "/weatherA/app/getvremea.php":
                case "/weatherA/app/getdata.php":
                    reply = weather(form).toString().getBytes(StandardCharsets.UTF_8);
                    break;
                case "/weatherA/app/getstiri.php":
                    reply = new JSONObject().put("success", 1).put("product", data.getJSONArray("news")).toString().getBytes(StandardCharsets.UTF_8);
                    break;
                case "/weatherA/app/help.php":
                    reply = new JSONObject().put("success", 1).put("continut", data.getString("help")).toString().getBytes(StandardCharsets.UTF_8);
                    break;
                case "/alerte/aplicatie/getinfoapp2.php":
                    reply = new JSONObject().put("success", 1).put("name", warning(form.get("judet"))).toString().getBytes(StandardCharsets.UTF_8);
                    break;
                default:
                    File image = new File(DIR, path.replaceFirst("^/i/imgcache/", ""));
                    if (path.matches("/i/imgcache/[\\w.-]+\\.(jpg|gif|png)") && image.isFile()) {
                        reply = Files.readAllBytes(image.toPath());
                    } else {
                        status = 404;
                        reply = "not found".getBytes(StandardCharsets.UTF_8);
                    }
            }
        } catch (JSONException e) {
            status = 500;
            reply = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream os = exchange.getResponseBody();
        os.write(reply);
        os.close();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /**
     * The number in a text such as "45.75" or "lat/lng: 45.75", or null when it holds none.
     */
    private static Double number(String text) {
        Matcher m = NUMBER.matcher(text == null ? "" : text);
        return m.find() ? Double.valueOf(m.group()) : null;
    }

    /**
     * The place of the data nearest to the posted coordinates, in the fields the app reads.
     */
    private JSONObject weather(Map<String, String> form) throws JSONException {
        Double lat = number(form.get("latitudine"));
        Double lon = number(form.get("longitudine"));
        if (lat == null || lon == null) {
            return new JSONObject().put("success", 0);
        }
        JSONArray places = data.getJSONArray("places");
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            double dLat = place.getDouble("lat") - lat;
            double dLon = place.getDouble("lon") - lon;
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                nearest = place;
            }
        }
        JSONObject reply = new JSONObject().put("success", 1);
        for (String key : new String[] {"country", "judetul", "grade", "sesimte", "icon", "bgicon", "opt1", "vant",
                "presiune", "umiditate", "indice", "pescurt"}) {
            reply.put(key, nearest.getString(key));
        }
        JSONArray hours = nearest.getJSONArray("hours");
        for (int i = 0; i < hours.length(); i++) {
            reply.put("ora" + (i + 1), hours.getString(i));
        }
        JSONArray days = nearest.getJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            reply.put("ziua" + (i + 1), days.getString(i));
        }
        return reply;
    }

    /**
     * The active warning of the county, "" when it has none.
     */
    private String warning(String county) throws JSONException {
        JSONArray places = data.getJSONArray("places");
        for (int i = 0; i < places.length(); i++) {
            if (places.getJSONObject(i).getString("judetul").equals(county)) {
                return places.getJSONObject(i).getString("warning");
            }
        }
        return "";
    }
}
