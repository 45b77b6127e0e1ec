/*
 * Builds and sends a GET request over HTTPS and returns the status code and body as an
 * HttpResponse. The constructor fixes the base URL and query parameters, and addHeader adds
 * request headers in a chain. execute joins the parameters onto the URL through appendQuery and
 * buildQuery, opens the connection and sends the headers. It then reads the whole body as UTF-8
 * text with readStream and closes everything.
 */
package http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import w5.f_2;

public class HttpRequest {
    private final String url;
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<>();
    }

    // Joins the entries as key=value pairs separated by '&'; null values stay empty.
    private String buildQuery(Map<String, String> map) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        if (!iterator.hasNext()) {
            return "";
        }
        Map.Entry<String, String> entry = iterator.next();
        builder.append(entry.getKey());
        builder.append("=");

        // The first value is appended in the loop's init part and each later value in its update
        // part, after the key written in the body; so {a=x, b=y z} becomes "a=x&b=y+z", with only
        // the values passed through URLEncoder.
        for (builder.append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8")); iterator.hasNext(); builder.append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"))) {
            entry = iterator.next();
            builder.append("&");
            builder.append(entry.getKey());
            builder.append("=");
        }

        return builder.toString();
    }

    private String appendQuery(String baseUrl, Map<String, String> map) throws UnsupportedEncodingException {
        String query = this.buildQuery(map);
        if (query.isEmpty()) {
            return baseUrl;
        } else {
            return baseUrl.contains("?") ? (baseUrl.endsWith("&") ? baseUrl + query : baseUrl + "&" + query) : baseUrl + "?" + query;
        }
    }

    /**
     * Reads in 8192-char chunks until read returns -1, appending only the count actually read so a
     * short final chunk adds no stale characters.
     */
    private String readStream(InputStream stream) throws IOException {
        Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        char[] buffer = new char[8192];
        StringBuilder builder = new StringBuilder();

        int read;
        while ((read = reader.read(buffer)) != -1) {
            builder.append(buffer, 0, read);
        }

        return builder.toString();
    }

    public HttpResponse execute() throws IOException {
        HttpsURLConnection connection = null;
        InputStream stream = null;
        String body = null;
        boolean incomplete = false;

        int responseCode;
        try {
            incomplete = true;
            String requestUrl = this.appendQuery(this.url, this.params);
            f_2.f().i("GET Request URL: " + requestUrl);
            // The cast requires the URL to use https; both timeouts are 10 seconds, given in
            // milliseconds.
            connection = (HttpsURLConnection) (new URL(requestUrl)).openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            Iterator<Map.Entry<String, String>> iterator = this.headers.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> header = iterator.next();
                connection.addRequestProperty(header.getKey(), header.getValue());
            }

            connection.connect();
            responseCode = connection.getResponseCode();
            // getInputStream throws IOException for error status codes, so such responses leave
            // through the finally block without a body.
            stream = connection.getInputStream();
            if (stream != null) {
                body = this.readStream(stream);
            }

            incomplete = false;
        } finally {
            // Release resources only when the request failed; the normal path does it below.
            if (incomplete) {
                if (stream != null) {
                    stream.close();
                }

                if (connection != null) {
                    connection.disconnect();
                }

            }
        }

        // After a successful read incomplete is false, so these closes run exactly once; a failure
        // never gets here because its exception propagates out of the try.
        if (stream != null) {
            stream.close();
        }

        connection.disconnect();
        return new HttpResponse(responseCode, body);
    }

    public HttpRequest addHeader(String name, String value) {
        this.headers.put(name, value);
        return this;
    }
}
