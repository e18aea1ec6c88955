package belvetro.backend;

import static belvetro.backend.BackendServer.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/** Finding and booking preparers, handling requests, and the chat about a request. */
final class Requests {
    private static final String[] REQUEST = {"Request_Id", "RT_101", "RC_101", "RC_102", "RC_103", "RC_104", "RC_107",
            "RC_109", "RC_106", "RC_108", "Status", "CreatedOn", "LastLogin", "Request_Status", "Doc_Status", "Doc_Exist",
            "Tax_Payment_Status"};
    private static final String[] MESSAGE = {"Msg_id", "MsgFrom", "MsgTo", "Message", "SentOn", "Is_Received",
            "user_type", "receiver"};
    private final BackendServer s;

    Requests(BackendServer s) {
        this.s = s;
        s.route("api/Home/homeTaxPreparer", this::home);
        s.route("api/Request/book", this::book);
        s.route("api/Request/get_request_client", this::booked);
        s.route("api/Request/get_request", r -> {
            JSONArray a = requestList(r.get("taxpreparerid"), null);
            return reply("1", a.length() == 0 ? NO_REQUESTS : "Requests").put("data", a);
        });
        s.route("api/Request/get_accepted_request", r -> reply("1", "Accepted requests")
                .put("data", requestList(r.get("taxpreparerid"), "1")));
        s.route("api/Request/get_rejected_request", r -> reply("1", "Rejected requests")
                .put("data", requestList(r.get("taxpreparerid"), "2")));
        s.route("api/Request/request_action", this::action);
        s.route("api/request/getRequestRecord", this::record);
        s.route("api/Message/send_message", this::send);
        s.route("api/Message/view_message", r -> {
            JSONArray a = new JSONArray();
            for (Map<String, String> m : all(s.messages, "Request_Id", r.get("requestid"))) a.put(pick(m, MESSAGE));
            return reply("1", "Messages").put("data", a);
        });
        s.route("api/Message/unread_messages", r -> {
            int n = all(s.messages, "MsgTo", r.get("id"), "Is_Received", "0").size();
            return reply(n > 0 ? "1" : "2", n > 0 ? "Unread messages" : "No new messages").put("total", String.valueOf(n));
        });
        s.route("api/Message/unread_messages_list", this::unreadList);
        s.route("api/Message/update_message_notification", r -> {
            for (Map<String, String> m : all(s.messages, "MsgTo", r.get("id"), "MsgFrom", r.get("fromid"),
                    "Request_Id", r.get("requestid"))) {
                m.put("Is_Received", "1");
            }
            return reply("1", "Messages marked as read");
        });
    }

    private static double km(String lat1, String lon1, String lat2, String lon2) {
        try {
            double a = Math.toRadians(Double.parseDouble(lat1)), b = Math.toRadians(Double.parseDouble(lat2));
            double dl = Math.toRadians(Double.parseDouble(lon2) - Double.parseDouble(lon1));
            double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dl / 2), 2);
            return 12742 * Math.asin(Math.min(1, Math.sqrt(h)));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** All preparers, nearest first, each with this client's latest request to them ("5" and "" if none). */
    private JSONObject home(Req r) throws Exception {
        Map<String, String> c = s.user(r.get("clientid"));
        c.putAll(row("CLat", r.get("latitude"), "Clon", r.get("longitude"), "DeviceToken", r.get("devicetoken")));
        List<Map<String, String>> ps = new ArrayList<>(s.preparers);
        Map<Map<String, String>, Double> dist = new IdentityHashMap<>();
        for (Map<String, String> p : ps) dist.put(p, km(c.get("CLat"), c.get("Clon"), p.get("TLat"), p.get("TLon")));
        ps.sort((x, y) -> Double.compare(dist.get(x), dist.get(y)));
        JSONArray a = new JSONArray();
        for (Map<String, String> p : ps) {
            Map<String, String> q = find(s.requests, "RC_101", c.get("RC_101"), "RT_101", p.get("RT_101"));
            double d = dist.get(p);
            a.put(s.preparerJson(p).put("distance", Double.isNaN(d) ? "" : String.format(Locale.US, "%.2f", d))
                    .put("Request_Status", q == null ? "5" : q.get("Request_Status"))
                    .put("Request_Id", q == null ? "" : q.get("Request_Id")));
        }
        return reply("1", "Tax preparers").put("data", a);
    }

    private JSONObject book(Req r) throws Exception {
        String cid = r.get("clientid"), pid = r.get("taxpreparerid");
        if (find(s.preparers, "RT_101", pid) == null) return reply("2", "Tax preparer not found");
        Map<String, String> q = find(s.requests, "RC_101", cid, "RT_101", pid);
        if (q != null && List.of("0", "1", "3").contains(q.get("Request_Status"))) {
            return reply("2", "You have already booked this tax preparer");
        }
        s.requests.add(row("Request_Id", s.nextId("RQ"), "RC_101", cid, "RT_101", pid, "Request_Status", "0",
                "Status", "1", "CreatedOn", now(), "Doc_Exist", "-1", "Doc_Status", "0"));
        return reply("1", "Tax preparer booked successfully");
    }

    private JSONObject booked(Req r) throws Exception {
        JSONArray a = new JSONArray();
        List<Map<String, String>> qs = all(s.requests, "RC_101", r.get("clientid"));
        Collections.reverse(qs);
        for (Map<String, String> q : qs) {
            a.put(s.preparerJson(s.user(q.get("RT_101"))).put("Request_Status", q.get("Request_Status"))
                    .put("Request_Id", q.get("Request_Id")));
        }
        return reply("1", "Booked tax preparers").put("data", a);
    }

    /** A preparer's requests, newest first, with the client's details; only one status if given. */
    private JSONArray requestList(String pid, String status) throws Exception {
        JSONArray a = new JSONArray();
        List<Map<String, String>> qs = all(s.requests, "RT_101", pid);
        Collections.reverse(qs);
        for (Map<String, String> q : qs) {
            if (status != null && !status.equals(q.get("Request_Status"))) continue;
            Map<String, String> m = new LinkedHashMap<>(s.user(q.get("RC_101")));
            m.putAll(q);
            Map<String, String> t = s.tax(q.get("Request_Id"));
            m.put("Tax_Payment_Status", t == null ? "0" : t.get("PaymentStatus"));
            a.put(pick(m, REQUEST));
        }
        return a;
    }

    private JSONObject action(Req r) throws Exception {
        Map<String, String> q = find(s.requests, "Request_Id", r.get("requestid"), "RT_101", r.get("taxpreparerid"));
        String st = r.get("request_status");
        if (q == null) return reply("2", "Request not found");
        if (!List.of("0", "1", "2").contains(st)) return reply("2", "Unknown request status");
        q.put("Request_Status", st);
        return reply("1", st.equals("1") ? "Request accepted" : st.equals("2") ? "Request rejected" : "Request is pending");
    }

    private JSONObject record(Req r) throws Exception {
        Map<String, String> q = find(s.requests, "Request_Id", r.get("requestId"));
        Map<String, String> t = s.tax(r.get("requestId"));
        return reply("1", "Request record").put("data", obj("Tax_Detail_Exist", t == null ? "0" : "1",
                "Tax_Status", t == null ? "" : t.get("Status"),
                "Tax_Payment_Status", t == null ? "0" : t.get("PaymentStatus"),
                "Tax_Payment_Type", t == null ? "" : t.get("Payment_Type"),
                "Doc_Exist", q == null ? "-1" : q.get("Doc_Exist")));
    }

    private JSONObject send(Req r) throws Exception {
        Map<String, String> q = find(s.requests, "Request_Id", r.get("requestid"));
        if (q == null) return reply("2", "Request not found");
        boolean fromClient = "1".equals(r.get("usertype"));
        String cid = q.get("RC_101"), pid = q.get("RT_101");
        s.messages.add(row("Msg_id", s.nextId("MS"), "Request_Id", q.get("Request_Id"), "MsgFrom", fromClient ? cid : pid,
                "MsgTo", fromClient ? pid : cid, "Message", r.get("message"), "SentOn", now(), "Is_Received", "0",
                "user_type", fromClient ? "1" : "0", "receiver", fromClient ? "0" : "1"));
        return reply("1", "Message sent");
    }

    /** One row per request and sender with unread messages to `id`; usertype "0" reads client keys. */
    private JSONObject unreadList(Req r) throws Exception {
        String pre = "0".equals(r.get("usertype")) ? "RC_" : "RT_";
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        for (Map<String, String> m : all(s.messages, "MsgTo", r.get("id"), "Is_Received", "0")) {
            String from = m.get("MsgFrom");
            Map<String, String> u = s.user(from);
            JSONObject o = rows.computeIfAbsent(m.get("Request_Id") + "|" + from, k -> new JSONObject());
            int n = o.has("unread_message") ? Integer.parseInt(o.getString("unread_message")) : 0;
            o.put(pre + "101", from).put(pre + "102", u.get(pre + "102")).put(pre + "103", u.get(pre + "103"))
                    .put("request_id", m.get("Request_Id")).put("unread_message", String.valueOf(n + 1))
                    .put("sent_on", m.get("SentOn"));
        }
        if (rows.isEmpty()) return reply("2", "No new messages");
        JSONArray a = new JSONArray();
        for (JSONObject o : rows.values()) a.put(o);
        return reply("1", "Unread messages").put("data", a);
    }
}
