/*
 * Stand-in for the SDK's server (the pay-japi host; not to be had): a mockwebserver on 127.0.0.1.
 * Each request body {"param":"..."} is decrypted with the project's DataParse and handed, as JSON,
 * to the handler of its path; the answer is {"status":"success","data":<the handler's answer,
 * encrypted with DataParse>}. shared() starts it once per process and points the system property
 * "game.server.url" (read by the URL-config look-up d.e.f.a_2, hence HostEnv) at it.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.util.DataParse;

import d.e.f.a_2;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StandInServer {

    /** Answers one decrypted request of its path. */
    public interface Handler {
        Object answer(JsonObject request) throws Exception;
    }

    private static StandInServer shared;

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> received = new ConcurrentHashMap<>();

    private StandInServer() {
        // The signature upload: the server registers the app's signature and answers the record.
        handle("/game/sign-upload", request -> request);
        // The remote ad config: the stored config of the data file beside this one (it turns the
        // float ball on), read from the project's directory.
        handle("/game/ad-config", request -> JsonParser.parseString(new String(
                Files.readAllBytes(Paths.get("stubs/standin/server/ad_config.json")), StandardCharsets.UTF_8)));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
    }

    /** The one server of this process, started on first use. */
    public static synchronized StandInServer shared() throws IOException {
        if (shared == null) {
            StandInServer s = new StandInServer();
            s.server.start(InetAddress.getByName("127.0.0.1"), 0);
            System.setProperty(a_2.PROPERTY, "http://127.0.0.1:" + s.server.getPort());
            shared = s;
        }
        return shared;
    }

    /** Sets the handler of a path (one per path; a later one replaces the earlier). */
    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The decrypted requests the path has had, oldest first. */
    public List<JsonObject> received(String path) {
        List<JsonObject> list = received.get(path);
        return list == null ? new CopyOnWriteArrayList<JsonObject>() : list;
    }

    private MockResponse answer(RecordedRequest request) {
        String path = request.getPath();
        int query = path.indexOf('?');
        path = query < 0 ? path : path.substring(0, query);
        Handler handler = handlers.get(path);
        if (handler == null) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            String param = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject().get("param").getAsString();
            String text = (String) DataParse.responseParse(String.class, param, path);
            if (text == null) {
                return new MockResponse().setResponseCode(400).setBody("{\"status\":\"fail\",\"data\":\"cannot decrypt\"}");
            }
            JsonObject body = JsonParser.parseString(text).getAsJsonObject();
            received.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(body);
            GcmEncryptResult data = DataParse.requestFormat(handler.answer(body));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "success");
            reply.addProperty("data", data.requestFormat.param);
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(reply.toString());
        } catch (Exception e) {
            return new MockResponse().setResponseCode(400).setBody("{\"status\":\"fail\",\"data\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }
}
