/*
 * Wraps the travel back end's JSON-over-HTTP API. Each public instance method ends in one call to
 * post, passing an optional base URL, a fixed path and a request body. post opens the connection,
 * writes the body, reads the reply and parses it. The default base is resolved once in the
 * constructor, and four endpoint URLs are prebuilt from it for callers that make their own HTTP
 * calls. Failures are handled in two ways: I/O errors become an empty object, but a reply that is
 * not JSON object text throws JSONException to the caller. The one exception is sendRecharge,
 * which catches that too.
 */
package app.net2;

import android.content.Context;

import org.json.JSONArray;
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
 * Method names that callers use for one and the same call (same request, same reply) post to
 * one path; each such alias is a one-line method naming the shared path.
 */
public class TravelApiClient {

    /**
     * Resolved once per instance. Changing the system property or the resource afterwards has no
     * effect on an existing client.
     */
    private final String baseUrl;

    /** Endpoints that callers POST to themselves (OkHttp / HttpURLConnection). */
    public final String invokeAvailabilityUrl;
    public final String invokeBusAvailabilityUrl;
    public final String fetchCityUrl;
    /** Where the device's push token is registered (a form POST of agent_id and token). */
    public final String fcmInsertUrl;

    public TravelApiClient(Context context) {
        String override = System.getProperty("pelrelio.api.url");
        // An empty property counts as unset, so the resource value is used. A non-empty property
        // replaces the resource completely.
        baseUrl = override != null && !override.isEmpty() ? override : context.getString(R.string.api_base_url);
        // The prebuilt URLs always use the default base, never a per-call url. Base "b" gives
        // "b/invokeAvailability", and base "b/" gives the same.
        invokeAvailabilityUrl = endpoint(baseUrl, "invokeAvailability");
        invokeBusAvailabilityUrl = endpoint(baseUrl, "invokeBusAvailability");
        fetchCityUrl = endpoint(baseUrl, "fetchCity");
        // This path names a PHP script under the same base. It is appended exactly like any other
        // path.
        fcmInsertUrl = endpoint(baseUrl, "fcm/fcminsert.php");
    }

    private static String endpoint(String base, String path) {
        // Puts exactly one slash between base and path when base has no trailing slash, so "b" +
        // "x" and "b/" + "x" both give "b/x". A leading slash on the path is not trimmed.
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    /** First non-loopback IPv4 address of this machine, or "127.0.0.1". */
    public static String getLocalIpv4Address() {
        try {
            // Interfaces and their addresses are walked in the order the platform reports them.
            // With several adapters, the result is whichever IPv4 address comes first.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // A SocketException or NullPointerException during the walk is only printed, and the
            // method then answers with the loopback address.
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    /** The same address under the name some callers use. */
    public static String getIpAddress() {
        return getLocalIpv4Address();
    }

    /** Registration check at start-up: is this device key (ANDROID_ID) registered? */
    public JSONObject registerAlt(JSONObject request, String url) throws JSONException {
        // The url parameter comes last here, as in every method that takes one, and it behaves the
        // same: null or empty falls back to the default base.
        return post(url, "registerAlt", request);
    }

    // ---- start-up, login, account ----
    public JSONObject register(JSONObject request) throws JSONException { return post("", "register", request); }
    /**
     * Methods without a url parameter pass "" to post, so they always reach the default base.
     */
    public JSONObject sendAuthenticationOtp(JSONObject request) throws JSONException { return post("", "sendAuthenticationOtp", request); }
    public JSONObject loginWithUrl(JSONObject request, String url) throws JSONException { return post(url, "loginWithUrl", request); }
    public JSONObject generateOtpForForgetPassword(JSONObject request, String url) throws JSONException { return post(url, "generateOtpForForgetPassword", request); }
    public JSONObject verifyOtpWithPasswordUpdate(JSONObject request, String url) throws JSONException { return post(url, "verifyOtpWithPasswordUpdate", request); }
    public JSONObject invokeAgentBalance(JSONObject request, String url) throws JSONException { return post(url, "invokeAgentBalance", request); }
    public JSONObject fetchAgentBalance(String terminalId, String userName, String agentId) throws JSONException {
        // Builds the request itself from the three ids under the keys TerminalID, UserName and
        // AgentID, and always posts on the default base. invokeAgentBalance posts to the same path
        // but takes a ready request and a per-call base.
        return post("", "invokeAgentBalance", new JSONObject().put("TerminalID", terminalId).put("UserName", userName).put("AgentID", agentId));
    }
    /** Login of the MPIN / registration screens (reply LoginResponse{...}). */
    public JSONObject login(JSONObject request) throws JSONException { return post("", "login", request); }
    public JSONObject fetchThreadDetails(JSONObject request) throws JSONException { return post("", "fetchThreadDetails", request); }
    public JSONObject notification(JSONObject request) throws JSONException { return post("", "notification", request); }
    public JSONObject bankDetails(JSONObject request) throws JSONException { return post("", "bankDetails", request); }
    public JSONObject agentSupport(JSONObject request, String url) throws JSONException { return post(url, "agentSupport", request); }
    public JSONObject agentTransaction(JSONObject request, String url) throws JSONException { return post(url, "agentTransaction", request); }
    public JSONObject agentTopup(JSONObject request, String url) throws JSONException { return post(url, "agentTopup", request); }
    public JSONObject getEncryptData(JSONObject request, String url) throws JSONException { return post(url, "getEncryptData", request); }
    public JSONObject pgTrackDetails(JSONObject request) throws JSONException { return post("", "pgTrackDetails", request); }
    public JSONObject checkMoNumber(JSONObject request) throws JSONException { return post("", "checkMoNumber", request); }
    public JSONObject invokeContact(JSONObject request, String url) throws JSONException { return post(url, "invokeContact", request); }
    public JSONObject invokeBusUrl(JSONObject request, String url) throws JSONException { return post(url, "invokeBusUrl", request); }

    // ---- mobile recharge ----
    public JSONObject getTargetAmountDetails(JSONObject request, String url) throws JSONException { return post(url, "getTargetAmountDetails", request); }
    public JSONObject invokeBookHistoryAt(JSONObject request, String url) throws JSONException { return post(url, "invokeBookHistoryAt", request); }

    /**
     * Recharge booking; the caller passes its values by position (Mobile_Recharge): the agent
     * fields as in getTargetAmountDetails, then the remaining values, of which the last six are
     * country code, operator code, mobile number, amount, exchange and e-mail.
     */
    public JSONObject sendRecharge(String url, String agentId, String terminalId, String userName, String appType,
                                   String version, String environment, String... values) {
        try {
            JSONObject request = new JSONObject();
            request.put("AgentDetails", new JSONObject().put("AGI", agentId).put("TRI", terminalId).put("UN", userName)
                    .put("APP", appType).put("VER", version).put("ENV", environment));
            // All values go into the "Values" array in the order given. The loop below also copies
            // the last six under named keys, so those six appear twice in the request.
            request.put("Values", new JSONArray(java.util.Arrays.asList(values)));
            // The key order matches the order of the tail of values: the first name pairs with the
            // sixth value from the end.
            String[] names = {"CountryCode", "OperatorCode", "MobileNo", "Amount", "Exchange", "EmailID"};
            // The named keys are filled from the tail. With eight values, i = 0..5 reads
            // values[2]..values[7], so values[2] becomes CountryCode and values[7] becomes
            // EmailID.
            for (int i = 0; i < names.length && i < values.length; i++) {
                request.put(names[i], values[values.length - names.length + i]);
            }
            return post(url, "sendRecharge", request);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    // ---- flight ----
    public JSONObject checkAirportType(JSONObject request, String url) throws JSONException { return post(url, "checkAirportType", request); }
    /**
     * fetchAirline and fetchCity take no url. With the default base, fetchCity posts to the same
     * address as the prebuilt fetchCityUrl field.
     */
    public JSONObject fetchAirline(JSONObject request) throws JSONException { return post("", "fetchAirline", request); }
    public JSONObject fetchCity(JSONObject request) throws JSONException { return post("", "fetchCity", request); }
    public JSONObject codeBasedAssignThread(JSONObject request) throws JSONException { return post("", "codeBasedAssignThread", request); }
    /**
     * With an empty url, this posts to the same address as the prebuilt invokeAvailabilityUrl
     * field.
     */
    public JSONObject invokeAvailability(JSONObject request, String url) throws JSONException { return post(url, "invokeAvailability", request); }
    /**
     * Posts to the same invokeAvailability path as invokeAvailability, so round-trip and one-way
     * searches differ only in the request body.
     */
    public JSONObject InvokeRoundTripavailabilityJsonN1(JSONObject request, String url) throws JSONException { return post(url, "invokeAvailability", request); }
    public JSONObject invokeHostCheck(JSONObject request, String url) throws JSONException { return post(url, "invokeHostCheck", request); }
    public JSONObject airlineBaggagePolicy(JSONObject request) throws JSONException { return post("", "airlineBaggagePolicy", request); }
    public JSONObject availMail(JSONObject request) throws JSONException { return post("", "availMail", request); }
    public JSONObject getFareRules(JSONObject request) throws JSONException { return post("", "getFareRules", request); }
    /**
     * Same path and default base as getFareRules.
     */
    public JSONObject invokeFareRule(JSONObject request) throws JSONException { return post("", "getFareRules", request); }
    public JSONObject invokeAirlineSeatMap(JSONObject request) throws JSONException { return post("", "invokeAirlineSeatMap", request); }
    /** Flight add-on fees; the hotel service-charge update (strHTLPNR...) also comes here. */
    public JSONObject updateServiceCharge(JSONObject request, String url) throws JSONException { return post(url, "updateServiceCharge", request); }
    public JSONObject updateFetchHotelServiceChargeDetails(JSONObject request, String url) throws JSONException { return post(url, "updateServiceCharge", request); }
    public JSONObject invokeBooking(JSONObject request, String url) throws JSONException { return post(url, "invokeBooking", request); }
    public JSONObject updateStatus(JSONObject request, String url) throws JSONException { return post(url, "updateStatus", request); }
    public JSONObject blockPnrToTicket(JSONObject request) throws JSONException { return post("", "blockPnrToTicket", request); }
    /**
     * issueTicket and blockPnrToTicket reach the same path on the default base; the class has no
     * separate issuing path.
     */
    public JSONObject issueTicket(JSONObject request) throws JSONException { return post("", "blockPnrToTicket", request); }
    public JSONObject airlinePrintTicket(JSONObject request) throws JSONException { return post("", "airlinePrintTicket", request); }
    public JSONObject printTicket(JSONObject request) throws JSONException { return post("", "airlinePrintTicket", request); }
    public JSONObject sendMail(JSONObject request, String url) throws JSONException { return post(url, "sendMail", request); }
    public JSONObject sendTicketEmail(JSONObject request, String url) throws JSONException { return post(url, "sendMail", request); }
    public JSONObject sendSms(JSONObject request, String url) throws JSONException { return post(url, "sendSms", request); }
    public JSONObject sendTicketSms(JSONObject request, String url) throws JSONException { return post(url, "sendSms", request); }
    public JSONObject invokeViewPnr(JSONObject request, String url) throws JSONException { return post(url, "invokeViewPnr", request); }
    public JSONObject fetchPnrDetails(JSONObject request, String url) throws JSONException { return post(url, "invokeViewPnr", request); }
    public JSONObject fetchBookedHistory(JSONObject request, String url) throws JSONException { return post(url, "fetchBookedHistory", request); }
    public JSONObject getBookedHistory(JSONObject request, String url) throws JSONException { return post(url, "fetchBookedHistory", request); }
    public JSONObject cancelBlockPnr(JSONObject request) throws JSONException { return post("", "cancelBlockPnr", request); }

    // ---- bus ----
    public JSONObject busFetchCityCode(JSONObject request) throws JSONException { return post("", "busFetchCityCode", request); }
    public JSONObject invokeBusLayout(JSONObject request, String url) throws JSONException { return post(url, "invokeBusLayout", request); }
    public JSONObject invokePreBooking(JSONObject request, String url) throws JSONException { return post(url, "invokePreBooking", request); }
    public JSONObject invokeBusBooking(JSONObject request, String url) throws JSONException { return post(url, "invokeBusBooking", request); }

    // ---- hotel ----
    public JSONObject invokeFetchHotelCity(JSONObject request, String url) throws JSONException { return post(url, "invokeFetchHotelCity", request); }
    public JSONObject invokeFetchHotelCountry(JSONObject request, String url) throws JSONException { return post(url, "invokeFetchHotelCountry", request); }
    public JSONObject fetchHotelCityDetails(JSONObject request) throws JSONException { return post("", "fetchHotelCityDetails", request); }
    public JSONObject getHotelAvail(JSONObject request, String url) throws JSONException { return post(url, "getHotelAvail", request); }
    public JSONObject image(JSONObject request, String url) throws JSONException { return post(url, "image", request); }
    public JSONObject verifyPan(JSONObject request) throws JSONException { return post("", "verifyPan", request); }
    public JSONObject getPanDetails(JSONObject request) throws JSONException { return post("", "verifyPan", request); }
    public JSONObject booking(JSONObject request, String url) throws JSONException { return post(url, "booking", request); }
    public JSONObject invokeFetchHotelPgUrl(JSONObject request, String url) throws JSONException { return post(url, "invokeFetchHotelPgUrl", request); }
    /**
     * bookHotel always uses the default base, while booking and invokeFetchHotelPgUrl accept a
     * base per call.
     */
    public JSONObject bookHotel(JSONObject request) throws JSONException { return post("", "bookHotel", request); }
    public JSONObject cancelHotel(JSONObject request) throws JSONException { return post("", "cancelHotel", request); }
    public JSONObject fetchHotelBookedHistoryDetails(JSONObject request, String url) throws JSONException { return post(url, "fetchHotelBookedHistoryDetails", request); }
    public JSONObject fetchCancellationMarkup(JSONObject request) throws JSONException { return post("", "fetchCancellationMarkup", request); }
    public JSONObject updateCancellation(JSONObject request) throws JSONException { return post("", "updateCancellation", request); }
    public JSONObject requestCancellation(JSONObject request) throws JSONException { return post("", "requestCancellation", request); }
    /** Hotel voucher: get its PDF (strSendmail "N") or mail it. */
    public JSONObject hotelPrintVoucherSendMail(JSONObject request, String url) throws JSONException { return post(url, "hotelPrintVoucherSendMail", request); }
    /**
     * This two-argument getTicketCopy goes to the hotel voucher path. The one-argument
     * getTicketCopy in the train section goes to the getTicketCopy path instead. Which one runs
     * depends only on whether a url is passed.
     */
    public JSONObject getTicketCopy(JSONObject request, String url) throws JSONException { return post(url, "hotelPrintVoucherSendMail", request); }
    public JSONObject fetchTicket(JSONObject request, String url) throws JSONException { return post(url, "hotelPrintVoucherSendMail", request); }
    /**
     * Same voucher path as the three methods above, but with no url parameter, so it always uses
     * the default base.
     */
    public JSONObject sendTicketMail(JSONObject request) throws JSONException { return post("", "hotelPrintVoucherSendMail", request); }
    /** Hotel PNR details (strSPNR...) under four names; sendRequest also carries the train cancel OTP (CSQ, OTPF...). */
    public JSONObject sendRequest(JSONObject request, String url) throws JSONException { return post(url, "sendRequest", request); }
    public JSONObject getBookingDetails(JSONObject request, String url) throws JSONException { return post(url, "sendRequest", request); }
    public JSONObject fetchBookingDetails(JSONObject request, String url) throws JSONException { return post(url, "sendRequest", request); }
    public JSONObject fetchHotelViewPnrDetails(JSONObject request, String url) throws JSONException { return post(url, "sendRequest", request); }

    // ---- train ----
    public JSONObject railwayDongleRenewal(JSONObject request) throws JSONException { return post("", "railwayDongleRenewal", request); }
    public JSONObject trainUpdatePopup(JSONObject request) throws JSONException { return post("", "trainUpdatePopup", request); }
    public JSONObject insertTrainDeviceId(JSONObject request, String url) throws JSONException { return post(url, "insertTrainDeviceId", request); }
    public JSONObject fetchTrainCities(JSONObject request) throws JSONException { return post("", "fetchTrainCities", request); }
    public JSONObject invokeFetchTrainCity(JSONObject request, String url) throws JSONException { return post(url, "invokeFetchTrainCity", request); }
    public JSONObject mobileRailwayCertificate(JSONObject request) throws JSONException { return post("", "mobileRailwayCertificate", request); }
    public JSONObject fetchPendingCancellation(JSONObject request) throws JSONException { return post("", "fetchPendingCancellation", request); }
    public JSONObject getAvail(JSONObject request, String url) throws JSONException { return post(url, "getAvail", request); }
    public JSONObject fetchAvailability(JSONObject request, String url) throws JSONException { return post(url, "getAvail", request); }
    public JSONObject getFare(JSONObject request, String url) throws JSONException { return post(url, "getFare", request); }
    public JSONObject fetchFare(JSONObject request, String url) throws JSONException { return post(url, "getFare", request); }
    public JSONObject getTrainSchedule(JSONObject request, String url) throws JSONException { return post(url, "getTrainSchedule", request); }
    public JSONObject fetchSchedule(JSONObject request, String url) throws JSONException { return post(url, "getTrainSchedule", request); }
    public JSONObject getBoardingStation(JSONObject request, String url) throws JSONException { return post(url, "getBoardingStation", request); }
    public JSONObject getBoardingStationViewPnr(JSONObject request, String url) throws JSONException { return post(url, "getBoardingStation", request); }
    public JSONObject changeBoardingsStation(JSONObject request, String url) throws JSONException { return post(url, "changeBoardingsStation", request); }
    public JSONObject getBookingFare(JSONObject request, String url) throws JSONException { return post(url, "getBookingFare", request); }
    public JSONObject pinCodeDetails(JSONObject request, String url) throws JSONException { return post(url, "pinCodeDetails", request); }
    public JSONObject generateTrackId(JSONObject request, String url) throws JSONException { return post(url, "generateTrackId", request); }
    public JSONObject getBooking(JSONObject request, String url) throws JSONException { return post(url, "getBooking", request); }
    /**
     * Paired with sendMailForMobile: both post to the getTicketCopy path on the default base.
     */
    public JSONObject getTicketCopy(JSONObject request) throws JSONException { return post("", "getTicketCopy", request); }
    public JSONObject sendMailForMobile(JSONObject request) throws JSONException { return post("", "getTicketCopy", request); }
    public JSONObject sendTrainMail(JSONObject request, String url) throws JSONException { return post(url, "sendTrainMail", request); }
    public JSONObject trnCommonReports(JSONObject request) throws JSONException { return post("", "trnCommonReports", request); }
    public JSONObject fetchCommonReports(JSONObject request) throws JSONException { return post("", "trnCommonReports", request); }
    public JSONObject fetchTrainViewPnr(JSONObject request, String url) throws JSONException { return post(url, "fetchTrainViewPnr", request); }
    public JSONObject getPnrEnquiry(JSONObject request, String url) throws JSONException { return post(url, "getPnrEnquiry", request); }
    public JSONObject getCancel(JSONObject request, String url) throws JSONException { return post(url, "getCancel", request); }
    /**
     * The train cancel OTP posts to the sendRequest path shared with the hotel PNR-detail calls;
     * only the request body tells them apart.
     */
    public JSONObject getCancelOtp(JSONObject request, String url) throws JSONException { return post(url, "sendRequest", request); }
    public JSONObject getTdrFile(JSONObject request, String url) throws JSONException { return post(url, "getTdrFile", request); }
    public JSONObject fetchTrainBookedHistory(JSONObject request, String url) throws JSONException { return post(url, "fetchTrainBookedHistory", request); }
    public JSONObject fetchTrainCancelRefund(JSONObject request, String url) throws JSONException { return post(url, "fetchTrainCancelRefund", request); }
    public JSONObject fetchTrainBookingTrackDetails(JSONObject request) throws JSONException { return post("", "fetchTrainBookingTrackDetails", request); }
    public JSONObject fetchTrainDeleteTrackDetails(JSONObject request) throws JSONException { return post("", "fetchTrainDeleteTrackDetails", request); }
    /**
     * Both spellings reach the fetchTrainDeleteTrackDetails path on the default base.
     */
    public JSONObject fetchDeleteTrainTrackDetails(JSONObject request) throws JSONException { return post("", "fetchTrainDeleteTrackDetails", request); }
    public JSONObject fetchTrainUpdateManualPending(JSONObject request) throws JSONException { return post("", "fetchTrainUpdateManualPending", request); }

    /** POSTs request as JSON to (url, or the default base when url is empty) + path. */
    private JSONObject post(String url, String path, JSONObject request) throws JSONException {
        // A null or empty url selects the default base; any other value is used as it stands, with
        // the path appended.
        String base = url == null || url.isEmpty() ? baseUrl : url;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(endpoint(base, path)).openConnection();
            conn.setRequestMethod("POST");
            // Waits up to 15 seconds to connect and 60 seconds between reads. A timeout is an
            // IOException and so ends in an empty object.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Accept", "application/json");
            // try-with-resources closes the output stream before the response code is read, which
            // completes the request body.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Codes below 400, redirects included, read the normal stream; 400 and above read the
            // error stream. A server error's JSON body is therefore returned like a success, and
            // callers must inspect its content.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            // getErrorStream can be null when the server sent no body, which gives the same empty
            // object as a failure.
            if (in == null) {
                return new JSONObject();
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream is = in) {
                byte[] buf = new byte[8192];
                // Reads 8 KB chunks until read returns -1. The whole body is buffered in memory
                // before it is decoded as UTF-8.
                for (int n; (n = is.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            // A body that is not JSON object text, such as an empty body or an HTML error page,
            // throws JSONException here. That exception is not caught below, so it reaches the
            // caller, unlike I/O failures.
            return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            return new JSONObject();
        } finally {
            // disconnect runs on every path, including early returns and exceptions. conn is null
            // only when building or opening the URL failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
