package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stands in for the back end's agent-account services: the agent's balances (invokeAgentBalance),
 * the flight thread settings Home loads (fetchThreadDetails), the OTP and password change
 * (generateOtpForForgetPassword, verifyOtpWithPasswordUpdate) and the account statement
 * (agentTransaction) over a ledger. Data: the agents of data.json (Balance, Password) and
 * account.json: accountCredit (credit line left per terminal), accountContacts (where OTPs go),
 * flightThreads, accountOtps (OTPs sent, per terminal) and ledger (entries per terminal: date,
 * product, type C/D, mode T/C, amount, balance, reference, description). Other areas add ledger
 * entries for their bookings and top-ups with record(...).
 */
public final class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {}

    static void register(TravelServer s) {
        s.on("invokeAgentBalance", req -> balance(s, req));
        s.on("fetchThreadDetails", req -> threads(s, req));
        s.on("generateOtpForForgetPassword", req -> sendOtp(s, req));
        s.on("verifyOtpWithPasswordUpdate", req -> changePassword(s, req));
        s.on("agentTransaction", req -> statement(s, req));
    }

    /** Topup (T) balance from the agent's Balance, credit (C) from accountCredit when the agent has a line. */
    static JSONObject balance(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = s.agent(req);
        if (agent == null) {
            return TravelServer.reply("0", "Invalid Terminal ID or User Name", "");
        }
        String terminal = agent.getString("TerminalID");
        String currency = agent.optString("Currency", "INR");
        JSONArray balances = new JSONArray().put(new JSONObject().put("Amount", TravelServer.money(agent.getDouble("Balance")))
                .put("AccType", "T").put("Currency", currency));
        JSONObject credit = s.data().optJSONObject("accountCredit");
        boolean hasCredit = credit != null && credit.has(terminal);
        if (hasCredit) {
            balances.put(new JSONObject().put("Amount", TravelServer.money(credit.getDouble(terminal))).put("AccType", "C").put("Currency", currency));
        }
        return TravelServer.reply("1", "", "").put("Balance", balances).put("TAmt", TravelServer.money(agent.getDouble("Balance")))
                .put("CAmt", hasCredit ? TravelServer.money(credit.getDouble(terminal)) : "0.00");
    }

    /** Thread[0] domestic, Thread[1] international, for a known agent. */
    private static JSONObject threads(TravelServer s, JSONObject req) throws JSONException {
        if (s.agent(req) == null) {
            return new JSONObject().put("Result", "00").put("Error", "Invalid agent");
        }
        return new JSONObject().put("Result", "01").put("Error", "").put("Thread", s.data().getJSONArray("flightThreads"));
    }

    /** Makes a 6-digit OTP for the agent, keeps it in accountOtps and names where it went (RefMessage "mobile|email"). */
    private static JSONObject sendOtp(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = s.agent(req);
        if (agent == null) {
            return TravelServer.reply("0", "Invalid Terminal ID or User Name", "").put("RefMessage", "");
        }
        String terminal = agent.getString("TerminalID");
        String otp = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        s.data().getJSONObject("accountOtps").put(terminal, new JSONObject().put("OTP", otp).put("UserName", agent.getString("UserName")));
        JSONObject contact = s.data().getJSONObject("accountContacts").optJSONObject(terminal);
        String mobile = agent.optString("PhoneNo", contact == null ? "" : contact.optString("PhoneNo"));
        String email = agent.optString("EmailID", contact == null ? "" : contact.optString("EmailID"));
        return TravelServer.reply("1", "OTP has been sent to your registered mobile number and email ID", "")
                .put("RefMessage", mobile + "|" + email);
    }

    /** Checks the OTP sent to the agent and, when it matches, sets OTPPAssword as the agent's password. */
    private static JSONObject changePassword(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = s.agent(req);
        if (agent == null) {
            return TravelServer.reply("0", "Invalid Terminal ID or User Name", "");
        }
        JSONObject sent = s.data().getJSONObject("accountOtps").optJSONObject(agent.getString("TerminalID"));
        if (sent == null || !sent.getString("OTP").equals(req.optString("OTP"))) {
            return TravelServer.reply("0", "Invalid OTP", "");
        }
        String password = req.optString("OTPPAssword", "");
        if (password.isEmpty()) {
            return TravelServer.reply("0", "New password is missing", "");
        }
        agent.put("Password", password);
        s.data().getJSONObject("accountOtps").remove(agent.getString("TerminalID"));
        return TravelServer.reply("1", "Password changed successfully", "");
    }

    /**
     * The agent's ledger entries of one payment mode between fromDate and toDate (yyyyMMdd), of the
     * product (or ALL) and type C/D (or ALL), after an opening-balance row; Response is the rows
     * as a JSON string.
     */
    private static JSONObject statement(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = s.agent(req);
        if (agent == null) {
            return TravelServer.reply("0", "Invalid Terminal ID or User Name", "").put("Response", "");
        }
        String terminal = agent.getString("TerminalID");
        String from = req.optString("fromDate"), to = req.optString("toDate");
        String mode = req.optString("PaymentMode", "T"), product = req.optString("ProductType", "ALL");
        String type = req.optString("TransactionType", "ALL");
        JSONArray ledger = s.data().getJSONArray("ledger");
        String opening = "0.00";
        JSONArray rows = new JSONArray();
        for (int i = 0; i < ledger.length(); i++) {
            JSONObject e = ledger.getJSONObject(i);
            if (!e.getString("agent").equalsIgnoreCase(terminal) || !e.getString("mode").equals(mode)) {
                continue;
            }
            String day = e.getString("date").substring(0, 10).replace("-", "");
            if (day.compareTo(from) < 0) {
                opening = e.getString("balance");
            } else if (day.compareTo(to) <= 0
                    && (product.equals("ALL") || product.equalsIgnoreCase(e.getString("product")))
                    && (type.equals("ALL") || type.equals(e.getString("type")))) {
                boolean credit = e.getString("type").equals("C");
                rows.put(new JSONObject().put("DateTime", e.getString("date")).put("TransactionType", credit ? "Credit" : "Debit")
                        .put("CreditAmount", credit ? e.getString("amount") : "0.00").put("DebitAmount", credit ? "0.00" : e.getString("amount"))
                        .put("Remaining", e.getString("balance")).put("Description", e.getString("description"))
                        .put("RiyaPNR", e.getString("reference")));
            }
        }
        if (rows.length() == 0) {
            return TravelServer.reply("0", "No transactions found for the selected criteria", "").put("Response", "");
        }
        JSONArray response = new JSONArray().put(new JSONObject().put("DateTime", from).put("TransactionType", "")
                .put("CreditAmount", "0.00").put("DebitAmount", "0.00").put("Remaining", opening)
                .put("Description", "Opening Balance").put("RiyaPNR", ""));
        for (int i = 0; i < rows.length(); i++) {
            response.put(rows.get(i));
        }
        return TravelServer.reply("1", "", "").put("Response", response.toString());
    }

    /**
     * Books a debit (type "D") or credit ("C") on the agent's topup balance now and adds it to the
     * ledger, for the areas whose bookings and top-ups move money. Returns the new balance.
     */
    public static double record(TravelServer s, JSONObject agent, String product, String type, double amount,
                                String reference, String description) throws JSONException {
        double balance = agent.getDouble("Balance") + (type.equals("C") ? amount : -amount);
        agent.put("Balance", balance);
        s.data().getJSONArray("ledger").put(new JSONObject().put("agent", agent.getString("TerminalID"))
                .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                .put("product", product).put("type", type).put("mode", "T").put("amount", TravelServer.money(amount))
                .put("balance", TravelServer.money(balance)).put("reference", reference).put("description", description));
        return balance;
    }
}
