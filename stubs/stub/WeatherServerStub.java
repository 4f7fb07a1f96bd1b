/*
 * handle decodes the query and serves the WAV path without recording it. Every other request is
 * recorded before its area is looked up, and a missing area is reported ahead of an unknown path.
 * The reply's status field is 400 or 200, while the HTTP status is always 200. start does nothing
 * while a server runs, stop leaves requests as they are, and audioUrl needs a running server.
 * Weekdays run from 1 for Monday to 7 for Sunday.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the weather data and voice synthesis server, which can't be had: a plain HTTP
 * server on 127.0.0.1 answering the paths of RetrofitHelper's WeatherService. Seven days (keyed
 * yyyyMMdd, from today) and 24 hours (keyed yyyyMMddHH, from this hour) are built from the
 * conditions per area code in one data file, repeating its lists; an unknown area code gets status
 * 400. Voice synthesis answers the tex it was sent with the url of a short silent WAV it serves
 * itself. Settings (system properties): weather.stub.port (18081), weather.stub.data
 * (stubs/weather-data.json).
 */
public final class WeatherServerStub {
    /** Every request answered, as its query parameters plus "path". */
    public static final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer server;
    private static JsonObject areas;

    private WeatherServerStub() {
    }

    public static synchronized void start() throws IOException {
        start(Integer.getInteger("weather.stub.port", 18081));
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty("weather.stub.data", "stubs/weather-data.json")))) {
            areas = new Gson().fromJson(in, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", WeatherServerStub::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The address of the audio file that voice synthesis answers. */
    public static String audioUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/voice/audio.wav";
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        if (path.equals("/voice/audio.wav")) {
            send(ex, "audio/wav", silentWav());
            return;
        }
        q.put("path", path);
        requests.add(q);
        JsonObject area = areas.getAsJsonObject(q.getOrDefault("areaCode", ""));
        JsonObject reply = new JsonObject();
        if (area == null || !Arrays.asList("/weather/sevenDays", "/weather/twentyFourHours", "/voice/syn").contains(path)) {
            reply.addProperty("status", 400);
            reply.addProperty("msg", area == null ? "unknown areaCode" : "unknown path");
        } else {
            reply.addProperty("status", 200);
            reply.addProperty("msg", "success");
            JsonObject data = new JsonObject();
            if (path.equals("/voice/syn")) {
                data.addProperty("tex", q.get("tex"));
                data.addProperty("url", audioUrl());
            } else {
                boolean days = path.equals("/weather/sevenDays");
                JsonArray list = area.getAsJsonArray(days ? "days" : "hours");
                SimpleDateFormat key = new SimpleDateFormat(days ? "yyyyMMdd" : "yyyyMMddHH", Locale.CHINA);
                Calendar c = Calendar.getInstance();
                JsonObject map = new JsonObject();
                for (int i = 0; i < (days ? 7 : 24); i++) {
                    JsonObject e = list.get(i % list.size()).getAsJsonObject().deepCopy();
                    String k = key.format(c.getTime());
                    if (days) {
                        e.addProperty("day", k);
                        e.addProperty("weekday", (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
                    } else {
                        e.addProperty("time", k);
                        e.add("area", area.get("area"));
                        e.addProperty("areaid", q.get("areaCode"));
                    }
                    map.add(k, e);
                    c.add(days ? Calendar.DATE : Calendar.HOUR_OF_DAY, 1);
                }
                JsonArray body = new JsonArray();
                body.add(map);
                data.add("showapi_res_body", body);
            }
            reply.add("data", data);
        }
        send(ex, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 0.2 s mono 8 kHz 8-bit PCM WAV of silence. */
    private static byte[] silentWav() {
        int samples = 1600;
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (b.hasRemaining()) b.put((byte) 128);
        return b.array();
    }
}
