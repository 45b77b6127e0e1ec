package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the agent web portal that the app's WebViews open: GET {base}portal/PAGE (login.json
 * hands out the URLs; the agent's pages take ?tid=TerminalID&un=UserName). Pages and what they answer:
 * - TransactionHistory.aspx, AccountStatement.aspx: the agent's ledger (account.json) as a table
 *   (date, description, reference, Credit/Debit, Topup/Credit account, amount, balance).
 * - LastTransaction.aspx: the agent's latest ledger entry, the same table with one row.
 * - CheckTopupBalance.aspx: "Topup balance: INR x" and, with a credit line, "Credit balance: INR y".
 * - AboutUs.aspx: the agency's name, its agent id and terminal.
 * - Recharge, DTH, Landline, Broadband, Datacard, Electricity, Gas, Insurance, Water, MoneyTransfer (.aspx):
 *   the service and the agency, a form (number, operator, amount) that GETs the same page with tid/un.
 *   Its submit: an empty field (or an amount not above 0) answers "Enter the number" / "Enter the operator" /
 *   "Enter the amount"; otherwise "SERVICE of INR x for NUMBER (OPERATOR): not completed: UNPAID." and the
 *   balance is unchanged (it is paid and debited only while a test sets BookingApi.gatewayPays).
 *   An unknown tid/un on all the pages above answers "Unknown agent".
 * - NameFormat.html, CreativeLibrary.aspx, TrainInsurance.html: a page with its title; offers/NAME: the notice
 *   (support.json) whose PageURL it is, its title and message.
 * - AppForm, DeclarationForm, IrctcForm, IrctcInstruction, RefundPolicy (.pdf; the train screens
 *   save each as a PDF): a one-page PDF naming the document (made as the tickets/ PDFs are).
 * - RefundFormat.docx (the train screens save it as a Word document): a Word document naming the form
 *   and the fields the agent fills in.
 * Anything else under portal/ is a 404.
 */
final class PortalApi {

    /** The utility portals: page -> service. */
    private static final Map<String, String> UTILITIES = Map.of("Recharge.aspx", "Mobile recharge", "DTH.aspx", "DTH recharge",
            "Landline.aspx", "Landline bill", "Broadband.aspx", "Broadband bill", "Datacard.aspx", "Datacard recharge",
            "Electricity.aspx", "Electricity bill", "Gas.aspx", "Gas bill", "Insurance.aspx", "Insurance premium",
            "Water.aspx", "Water bill", "MoneyTransfer.aspx", "Money transfer");

    /** The other pages: page -> title. */
    private static final Map<String, String> PAGES = Map.ofEntries(Map.entry("TransactionHistory.aspx", "Transaction history"),
            Map.entry("AccountStatement.aspx", "Account statement"), Map.entry("LastTransaction.aspx", "Last transaction"),
            Map.entry("CheckTopupBalance.aspx", "Topup balance"), Map.entry("AboutUs.aspx", "About us"),
            Map.entry("NameFormat.html", "Airline passenger name format"), Map.entry("CreativeLibrary.aspx", "Creative library"),
            Map.entry("IrctcInstruction.pdf", "IRCTC instructions"), Map.entry("RefundPolicy.pdf", "Train refund and TDR policy"),
            Map.entry("TrainInsurance.html", "Train travel insurance terms"), Map.entry("AppForm.pdf", "Agent application form"),
            Map.entry("IrctcForm.pdf", "IRCTC agent registration form"), Map.entry("DeclarationForm.pdf", "Agent declaration form"),
            Map.entry("RefundFormat.docx", "OTP refund format"));

    private static final List<String> FIELDS = List.of("number", "operator", "amount");

    /** The refund format's fields, one line each. */
    private static final List<String> REFUND_FIELDS = List.of("PNR number: ____", "Train number and name: ____",
            "Date of journey: ____", "Passenger names: ____", "OTP received: ____", "Refund asked for (INR): ____");

    private PortalApi() {}

    static void register(TravelServer s) {
        s.onGet("portal/", ex -> page(s, ex));
    }

    private static void page(TravelServer s, HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/portal/".length());
        String title = PAGES.getOrDefault(name, UTILITIES.get(name));
        if (title != null && name.endsWith(".pdf")) {
            TravelServer.send(ex, 200, "application/pdf", BookingApi.pdf(List.of(title, "Fill in this form and hand it to your branch.")));
            return;
        }
        if (title != null && name.endsWith(".docx")) {
            List<String> lines = new ArrayList<>(List.of(title));
            lines.addAll(REFUND_FIELDS);
            TravelServer.send(ex, 200, "application/vnd.openxmlformats-officedocument.wordprocessingml.document", docx(lines));
            return;
        }
        String body;
        try {
            synchronized (s.data()) {
                body = answer(s, name, title, TravelServer.form(ex.getRequestURI().getRawQuery()));
            }
        } catch (JSONException e) {
            body = "<h3>" + e.getMessage() + "</h3>";
        }
        if (body == null) {
            TravelServer.send(ex, 404, "text/plain", ("No such service: portal/" + name).getBytes(StandardCharsets.UTF_8));
        } else {
            TravelServer.send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A Word document (.docx): the least a package needs, one paragraph a line. */
    private static byte[] docx(List<String> lines) throws IOException {
        String text = "";
        for (String l : lines) {
            text += "<w:p><w:r><w:t>" + l + "</w:t></w:r></w:p>";
        }
        String head = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";
        Map<String, String> parts = new LinkedHashMap<>();
        parts.put("[Content_Types].xml", head + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                + "<Default Extension=\"xml\" ContentType=\"application/xml\"/><Override PartName=\"/word/document.xml\" "
                + "ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>");
        parts.put("_rels/.rels", head + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" "
                + "Target=\"word/document.xml\"/></Relationships>");
        parts.put("word/document.xml", head + "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">"
                + "<w:body>" + text + "</w:body></w:document>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, String> p : parts.entrySet()) {
                zip.putNextEntry(new ZipEntry(p.getKey()));
                zip.write(p.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** The page's body, null for no such page. */
    private static String answer(TravelServer s, String name, String title, Map<String, String> q) throws JSONException {
        if (name.startsWith("offers/")) {
            JSONArray notes = s.data().getJSONArray("notifications");
            for (int i = 0; i < notes.length(); i++) {
                JSONObject n = notes.getJSONObject(i);
                if (n.optString("PageURL").equals("portal/" + name)) {
                    return "<h3>" + n.optString("notification_title") + "</h3><p>" + n.optString("notification_msg") + "</p>";
                }
            }
            return null;
        }
        if (title == null || name.endsWith(".html") || name.equals("CreativeLibrary.aspx")) {
            return title == null ? null : "<h3>" + title + "</h3>";
        }
        JSONObject agent = s.agent(new JSONObject().put("TerminalID", q.getOrDefault("tid", "")).put("UserName", q.getOrDefault("un", "")));
        if (agent == null) {
            return "<h3>Unknown agent</h3>";
        }
        String terminal = agent.getString("TerminalID");
        String head = "<h3>" + title + ": " + agent.getString("AgencyName") + "</h3>";
        switch (name) {
            case "CheckTopupBalance.aspx":
                JSONObject balance = AccountApi.balance(s, agent);
                return head + "<p>Topup balance: INR " + balance.getString("TAmt") + "</p>"
                        + (balance.getJSONArray("Balance").length() > 1 ? "<p>Credit balance: INR " + balance.getString("CAmt") + "</p>" : "");
            case "AboutUs.aspx":
                return head + "<p>Agent ID: " + agent.getString("AgentID") + "</p><p>Terminal: " + terminal + "</p>";
            case "TransactionHistory.aspx":
            case "AccountStatement.aspx":
            case "LastTransaction.aspx":
                JSONArray ledger = s.data().getJSONArray("ledger");
                String rows = "";
                for (int i = 0; i < ledger.length(); i++) {
                    JSONObject e = ledger.getJSONObject(i);
                    if (e.getString("agent").equalsIgnoreCase(terminal)) {
                        String row = "<tr><td>" + e.getString("date") + "</td><td>" + e.getString("description") + "</td><td>"
                                + e.getString("reference") + "</td><td>" + (e.getString("type").equals("C") ? "Credit" : "Debit") + "</td><td>"
                                + (e.getString("mode").equals("C") ? "Credit" : "Topup") + "</td><td>" + e.getString("amount") + "</td><td>"
                                + e.getString("balance") + "</td></tr>";
                        rows = name.equals("LastTransaction.aspx") ? row : rows + row;
                    }
                }
                return head + "<table border='1'><tr><th>Date</th><th>Description</th><th>Reference</th><th>Type</th>"
                        + "<th>Account</th><th>Amount</th><th>Balance</th></tr>" + rows + "</table>";
            default:
                return head + bill(s, agent, name, title, q);
        }
    }

    /** A utility portal: its form, or the answer to its submit. */
    private static String bill(TravelServer s, JSONObject agent, String name, String service, Map<String, String> q) throws JSONException {
        String form = "<form action='" + name + "'><input type='hidden' name='tid' value='" + agent.getString("TerminalID")
                + "'><input type='hidden' name='un' value='" + agent.getString("UserName") + "'>";
        for (String f : FIELDS) {
            form += " " + f + ": <input name='" + f + "' value='" + q.getOrDefault(f, "") + "'>";
        }
        form += " <button>Pay</button></form>";
        if (FIELDS.stream().noneMatch(q::containsKey)) {
            return form;
        }
        double amount;
        try {
            amount = Double.parseDouble(q.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        for (String f : FIELDS) {
            if (q.getOrDefault(f, "").trim().isEmpty() || f.equals("amount") && amount <= 0) {
                return "<p>Enter the " + f + ".</p>" + form;
            }
        }
        String what = service + " of INR " + TravelServer.money(amount) + " for " + q.get("number") + " (" + q.get("operator") + ")";
        if (BookingApi.gatewayPays) {
            AccountApi.record(s, agent, "UTL", "D", amount, q.get("number"), what);
            return "<p>" + what + ": completed: PAID.</p>";
        }
        return "<p>" + what + ": not completed: UNPAID. Your balance is unchanged.</p>";
    }
}
