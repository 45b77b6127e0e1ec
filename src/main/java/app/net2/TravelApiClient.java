package app.net2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import com.pelrelio.android.R;

/**
 * Client of the travel back end. Each call POSTs a JSONObject as JSON to base URL + a path named
 * after the method and returns the server's reply as a JSONObject.
 * The base URL is the setting R.string.api_base_url; the system property "pelrelio.api.url"
 * overrides it. A non-empty url argument (AIRURL, MREURL from login) is used as base instead.
 * An I/O failure gives an empty JSONObject, which callers treat as "no answer".
 */
public class TravelApiClient {

    private final String baseUrl;

    public TravelApiClient(Context context) {
        String override = System.getProperty("pelrelio.api.url");
        baseUrl = override != null && !override.isEmpty() ? override : context.getString(R.string.api_base_url);
    }

    /** First non-loopback IPv4 address of this machine, or "127.0.0.1". */
    public static String getLocalIpv4Address() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    /** Registration check at start-up: is this device key (ANDROID_ID) registered? */
    public JSONObject registerAlt(JSONObject request, String url) throws JSONException {
        return post(url, "registerAlt", request);
    }

    /** POSTs request as JSON to (url, or the default base when url is empty) + path. */
    private JSONObject post(String url, String path, JSONObject request) throws JSONException {
        String base = url == null || url.isEmpty() ? baseUrl : url;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(base.endsWith("/") ? base + path : base + "/" + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Accept", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return new JSONObject();
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream is = in) {
                byte[] buf = new byte[8192];
                for (int n; (n = is.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            return new JSONObject();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
