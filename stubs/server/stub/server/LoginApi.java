package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Stands in for the back end's device registration and login services: register (a device Key asks to
 * become the installation of a terminal: ResetFlag "0" checks the terminal and password, ResetFlag "1" after
 * the OTP records the device in "devices", replacing the terminal's earlier installation),
 * sendAuthenticationOtp (makes the OTP that the registration screen compares) and loginWithUrl (checks
 * terminal, user, password and the device, and answers with the agent's session and settings).
 * Data: data.json agents and devices; login.json (loginSettings, loginAgentInfo, loginAgents,
 * registrationOtps); account.json accountContacts (where OTPs go); support.json notifications (Not_Count, Not_ID).
 */
public final class LoginApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginApi() {}

    static void register(TravelServer s) {
        s.on("register", req -> registerDevice(s, req));
        s.on("sendAuthenticationOtp", req -> sendOtp(s, req));
        s.on("loginWithUrl", req -> login(s, req));
    }

    private static java.util.List<String> names(JSONObject o) {
        java.util.List<String> list = new java.util.ArrayList<>();
        o.keys().forEachRemaining(list::add);
        return list;
    }

    private static JSONObject byTerminal(TravelServer s, String terminal) throws JSONException {
        return terminal.isEmpty() ? null : s.agent(new JSONObject().put("TR", terminal));
    }

    /** Result 001 unknown terminal, 005 wrong password, 002 (ResultCode 0) installed on another device, 007 done. */
    private static JSONObject registerDevice(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = byTerminal(s, req.optString("TR"));
        String key = req.optString("Key"), user = req.optString("UN");
        if (agent == null) {
            return TravelServer.reply("1", "", "001").put("OTPFlag", true);
        }
        if (!user.isEmpty() && !user.equalsIgnoreCase(agent.getString("UserName"))) {
            return TravelServer.reply("1", "Invalid User Name...!", "").put("OTPFlag", true);
        }
        if (!agent.getString("Password").equals(req.optString("PD"))) {
            return TravelServer.reply("1", "", "005").put("OTPFlag", true);
        }
        if (key.isEmpty()) {
            return TravelServer.reply("3", "Device key is missing.", "").put("OTPFlag", true);
        }
        String terminal = agent.getString("TerminalID");
        JSONObject devices = s.data().getJSONObject("devices");
        String installed = null;
        for (String k : names(devices)) {
            if (devices.getJSONObject(k).getString("TerminalID").equalsIgnoreCase(terminal) && !k.equals(key)) {
                installed = k;
            }
        }
        if (req.optString("ResetFlag").equals("1")) {
            if (installed != null) {
                devices.remove(installed);
            }
            s.registerDevice(key, terminal, agent.getString("UserName"));
            return TravelServer.reply("1", "", "007").put("OTPFlag", true);
        }
        return (installed != null ? TravelServer.reply("0", "", "002") : TravelServer.reply("1", "", "007")).put("OTPFlag", true);
    }

    /** Where the agent's OTPs go: "mobile|email" (data.json agent, else account.json accountContacts). */
    private static String contact(TravelServer s, JSONObject agent) throws JSONException {
        JSONObject contacts = s.data().optJSONObject("accountContacts");
        JSONObject c = contacts == null ? null : contacts.optJSONObject(agent.getString("TerminalID"));
        String mobile = agent.optString("PhoneNo", c == null ? "" : c.optString("PhoneNo"));
        String email = agent.optString("EmailID", c == null ? "" : c.optString("EmailID"));
        return mobile.isEmpty() && email.isEmpty() ? "" : mobile + "|" + email;
    }

    /** A new 6-digit OTP for the terminal, kept in registrationOtps and answered as OTP (the screen compares it). */
    private static JSONObject sendOtp(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = s.agent(req);
        if (agent == null) {
            return TravelServer.reply("0", "Invalid Terminal ID or User Name", "").put("RefMessage", "").put("OTP", "");
        }
        String otp = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        s.data().getJSONObject("registrationOtps").put(agent.getString("TerminalID"), otp);
        return TravelServer.reply("1", "OTP has been sent to your registered mobile number and email ID", "")
                .put("RefMessage", contact(s, agent)).put("OTP", otp);
    }

    /** The agent's session: settings of loginSettings, _AgentInfo from the agent and loginAgentInfo/loginAgents. */
    private static JSONObject login(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = byTerminal(s, req.optString("TR"));
        if (agent == null || !agent.getString("UserName").equalsIgnoreCase(req.optString("UN"))) {
            return TravelServer.reply("0", "Invalid Terminal ID or User Name", "");
        }
        if (!agent.getString("Password").equals(req.optString("UP"))) {
            return TravelServer.reply("0", "Invalid Password", "");
        }
        String terminal = agent.getString("TerminalID"), user = agent.getString("UserName");
        JSONObject device = s.data().getJSONObject("devices").optJSONObject(req.optString("KE"));
        if (device == null || !device.getString("TerminalID").equalsIgnoreCase(terminal)) {
            return TravelServer.reply("0", "This device is not registered for the Terminal ID. Please reset the installation.", "");
        }
        String base = s.baseUrl(), host = base.substring(0, base.length() - 1);
        JSONObject out = TravelServer.reply("1", "", "");
        JSONObject settings = s.data().getJSONObject("loginSettings");
        for (String k : names(settings)) {
            out.put(k, settings.getString(k).replace("{base}", base));
        }
        JSONObject info = new JSONObject(s.data().getJSONObject("loginAgentInfo").toString());
        JSONObject own = s.data().getJSONObject("loginAgents").optJSONObject(terminal);
        for (String k : own == null ? new java.util.ArrayList<String>() : names(own)) {
            info.put(k, own.get(k));
        }
        String[] contact = (contact(s, agent) + "|").split("\\|", -1);
        info.put("TerminalID", terminal).put("AgentID", agent.getString("AgentID")).put("AgencyName", agent.getString("AgencyName"))
                .put("Currency", agent.optString("Currency", "INR")).put("PhoneNo", contact[0]).put("EmailID", contact[1])
                .put("AIRURL", host).put("MREURL", host).put("PGURL", base + "pg/");
        int count = 0, last = 0;
        JSONArray notes = s.data().optJSONArray("notifications");
        for (int i = 0; notes != null && i < notes.length(); i++) {
            JSONObject n = notes.getJSONObject(i);
            JSONArray to = n.optJSONArray("Agents");
            if (to == null || to.length() == 0 || to.toString().contains("\"" + agent.getString("AgentID") + "\"")) {
                count++;
                last = Math.max(last, n.optInt("ID"));
            }
        }
        return out.put("_AgentInfo", info).put("PWDReset", info.optString("PWDReset", "0"))
                .put("Querystring", "tid=" + terminal + "&un=" + user)
                .put("Not_Count", String.valueOf(count)).put("Not_ID", String.valueOf(last));
    }
}
