/*
 * Stand-in for the app's story server, which can't be had here: a small HTTP server on this
 * machine that answers the app's three endpoints from the categories and stories in
 * stories.json beside this file. Start it with: mvn -q test-compile exec:java [-Dexec.args=PORT]
 */
package storyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryServer {
    private final JSONArray categories;
    private final JSONArray stories;
    private final HttpServer server;

    public StoryServer(int port, Path dataFile) throws IOException, JSONException {
        JSONObject data = new JSONObject(Files.readString(dataFile));
        categories = data.getJSONArray("categories");
        stories = data.getJSONArray("stories");
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/category_screen", exchange -> answer(exchange, this::categoriesOfApp));
        server.createContext("/mainactivity1", exchange -> answer(exchange, this::storiesOfCategory));
        server.createContext("/mainactivity2", exchange -> answer(exchange, this::storiesOfApp));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Body {"story_app_id", "androidid"}: that app's categories. */
    JSONArray categoriesOfApp(JSONObject request) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            if (category.getString("story_app_id").equals(request.optString("story_app_id"))) {
                found.put(new JSONObject().put("catagory_id", category.getString("catagory_id"))
                        .put("catagory_name", category.getString("catagory_name")));
            }
        }
        return found;
    }

    /** Body {"catagory"}: the stories of that category. */
    JSONArray storiesOfCategory(JSONObject request) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < stories.length(); i++) {
            JSONObject story = stories.getJSONObject(i);
            if (story.getString("catagory").equals(request.optString("catagory"))) {
                found.put(row(story));
            }
        }
        return found;
    }

    /** Body {"story_app_id"}, with "startindex" and "maxrecord" when paged: that app's stories. */
    JSONArray storiesOfApp(JSONObject request) throws JSONException {
        JSONArray ofApp = categoriesOfApp(request);
        JSONArray found = new JSONArray();
        for (int c = 0; c < ofApp.length(); c++) {
            JSONArray ofCategory = storiesOfCategory(new JSONObject().put("catagory", ofApp.getJSONObject(c).getString("catagory_id")));
            for (int i = 0; i < ofCategory.length(); i++) {
                found.put(ofCategory.get(i));
            }
        }
        if (!request.has("startindex") || !request.has("maxrecord")) {
            return found;
        }
        JSONArray page = new JSONArray();
        int start = request.getInt("startindex");
        for (int i = Math.max(start, 0); i < Math.min(found.length(), start + request.getInt("maxrecord")); i++) {
            page.put(found.get(i));
        }
        return page;
    }

    private static JSONObject row(JSONObject story) throws JSONException {
        return new JSONObject().put("id", story.getString("id")).put("titel", story.getString("titel"))
                .put("image_path", story.getString("image_path")).put("story", story.getString("story"));
    }

    private interface Query {
        JSONArray apply(JSONObject request) throws JSONException;
    }

    private void answer(HttpExchange exchange, Query query) throws IOException {
        String reply = "{\"status\":\"false\"}";
        try {
            JSONArray data = query.apply(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (data.length() > 0) {
                reply = new JSONObject().put("status", "true").put("data", data).toString();
            }
        } catch (JSONException e) {
            System.err.println("StoryServer: " + e);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        StoryServer server = new StoryServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Path.of("stubs/server/stories.json"));
        System.out.println("Story server on http://localhost:" + server.port() + "/");
    }
}
