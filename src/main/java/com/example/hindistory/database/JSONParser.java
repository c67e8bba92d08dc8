/*
 * Performs one HTTP request, with an optional UTF-8 JSON body, and parses the whole reply as one
 * JSON object. Any network or parse failure is logged and turns into null. Once a connection has
 * been opened, it is released on every path.
 */
package com.example.hindistory.database;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a JSON body to the story server and reads its JSON reply.
 */
public class JSONParser {

    /**
     * Returns the reply parsed as a JSONObject, or null when the server can't be reached or the
     * reply is no JSON object.
     */
    public JSONObject makeHttpRequest(String url, String method, String body, Context context) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Both waits are capped at 15 s, so a server that does not answer ends in an
            // IOException and a null result rather than a hang.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Without a body no output stream is opened, and the request goes out with its headers
            // only.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream, and each chunk of up to 4096 bytes is appended
                // until then.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return new JSONObject(reply.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            Log.e("JSONParser", url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
