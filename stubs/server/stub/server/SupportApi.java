package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the back end's agent-support services: bankDetails (the bank accounts an agency
 * deposits into, in its currency), notification (the notices meant for the agent, newest first) and
 * agentSupport (stores the agent's support ticket and answers with its reference). Data: support.json
 * ("bankAccounts", "notifications", "supportTickets").
 */
final class SupportApi {
    private SupportApi() {}

    static void register(TravelServer s) {
        s.on("bankDetails", req -> bankDetails(s, req));
        s.on("notification", req -> notification(s, req));
        s.on("agentSupport", req -> agentSupport(s, req));
    }

    /** Both lists answer as the app reads them: NotifyResponse = a JSON string of ResultCode + Result (a JSON array string). */
    private static JSONObject notify(String code, String result) throws JSONException {
        return new JSONObject().put("NotifyResponse", new JSONObject().put("ResultCode", code).put("Result", result).toString());
    }

    private static JSONObject bankDetails(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = s.agent(req);
        if (agent == null) {
            return notify("0", "");
        }
        JSONArray all = s.data().getJSONArray("bankAccounts"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (a.optString("Currency").equals(agent.optString("Currency"))) {
                out.put(new JSONObject(a.toString()));
            }
        }
        return notify("1", out.toString());
    }

    private static JSONObject notification(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = s.agent(req);
        if (agent == null) {
            return notify("0", "");
        }
        JSONArray all = s.data().getJSONArray("notifications");
        java.util.List<JSONObject> mine = new java.util.ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject n = all.getJSONObject(i);
            JSONArray to = n.optJSONArray("Agents");
            if (to == null || to.length() == 0 || to.toString().contains("\"" + agent.getString("AgentID") + "\"")) {
                JSONObject item = new JSONObject(n.toString());
                String page = item.optString("PageURL");
                if (!page.isEmpty() && !page.contains("://")) {
                    item.put("PageURL", s.baseUrl() + page); // the portal pages are on this host
                }
                mine.add(item);
            }
        }
        mine.sort((a, b) -> b.optInt("ID") - a.optInt("ID"));
        return notify("1", mine.isEmpty() ? "" : new JSONArray(mine).toString());
    }

    private static JSONObject agentSupport(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = s.agent(new JSONObject().put("TerminalID", req.optString("terminalId"))
                .put("UserName", req.optString("Username")));
        if (agent == null) {
            return TravelServer.reply("0", "Invalid agent details.", "");
        }
        if (req.optString("IssueType").isEmpty() || req.optString("descreption").isEmpty()) {
            return TravelServer.reply("0", "Issue type and description are required.", "");
        }
        JSONArray tickets = s.data().getJSONArray("supportTickets");
        String ref = String.format("SR%06d", tickets.length() + 1);
        tickets.put(new JSONObject(req.toString()).put("Reference", ref).put("AgentID", agent.getString("AgentID")));
        return TravelServer.reply("1", "", ref);
    }
}
