/*
 * Describes one request: method, URL, an optional body, the target parse type and a header map
 * that ApiFactory and ApiClient.sign fill before execute. execute opens an HttpURLConnection,
 * writes the body as UTF-8 and reads the status. A non-2xx status becomes a ServerException whose
 * errorMessage comes from the error JSON's "message"; otherwise the answer is parsed with Gson
 * into responseType. The connection is disconnected in every case.
 */
package anti.addiction.net.http;

import anti.addiction.net.error.ServerException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request; execute() sends it and parses the JSON answer into the response type.
 */
public class HttpCall<T> {
    private static final Gson GSON = new Gson();

    public final String method;
    public final String url;
    /**
     * Public and mutable so that signers can add entries; insertion order is kept, and a second
     * put for the same name replaces the value.
     */
    public final Map<String, String> headers = new LinkedHashMap<>();
    private final String body;
    private final Type responseType;

    public HttpCall(String method, String url, String body, Type responseType) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.responseType = responseType;
    }

    /**
     * A non-2xx answer throws a ServerException carrying the reason phrase and the error body's
     * "message".
     */
    public HttpResponse<T> execute() throws IOException {
        // Each execute opens a fresh connection, so one call can be executed more than once.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Output is enabled only when there is a body, so a bodiless call such as a GET writes
            // nothing.
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Only 200 to 299 count as success; for example, 304 throws.
            if (code < 200 || code >= 300) {
                throw new ServerException(connection.getResponseMessage(),
                        errorMessage(read(connection.getErrorStream())));
            }
            // If the answer is empty, read returns "" and Gson gives null. Success responses carry
            // no error body.
            T result = GSON.fromJson(read(connection.getInputStream()), responseType);
            return new HttpResponse<>(code, result, null);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Returns "message" only when it is a JSON primitive. {"message":"bad code"} gives "bad code";
     * an object value, an empty body or non-JSON text gives null.
     */
    private static String errorMessage(String errorBody) {
        try {
            JsonObject json = GSON.fromJson(errorBody, JsonObject.class);
            JsonElement message = json == null ? null : json.get("message");
            return message == null || !message.isJsonPrimitive() ? null : message.getAsString();
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can return null, and this maps that case to "".
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Always decodes as UTF-8, whatever charset the server declares.
        return out.toString("UTF-8");
    }
}
