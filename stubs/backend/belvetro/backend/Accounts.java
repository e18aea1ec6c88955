package belvetro.backend;

import static belvetro.backend.BackendServer.*;

import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/** Sign-up, login, checks, passwords and profiles of clients (RC_) and tax preparers (RT_). */
final class Accounts {
    private static final String[] CLIENT = {"RC_101", "RC_102", "RC_103", "RC_104", "RC_106", "RC_107", "RC_108",
            "RC_109", "CLat", "Clon", "DeviceToken", "authToken"};
    private static final String[] PREPARER_LOGIN = {"RT_101", "RT_102", "RT_103", "RT_104", "RT_105", "TLat", "TLon",
            "DeviceToken", "authToken"};
    private final BackendServer s;

    Accounts(BackendServer s) {
        this.s = s;
        s.route("api/Client_Login/login", r -> login(r, s.clients, "RC_", "CLat", "Clon", CLIENT));
        s.route("api/Tax_Preparer_Login/login", r -> login(r, s.preparers, "RT_", "TLat", "TLon", PREPARER_LOGIN));
        s.route("api/Client_Signup/signup", this::signupClient);
        s.route("api/Tax_Preparer_Signup/signup", this::signupPreparer);
        s.route("api/Client_Login/checkLoginapp", r -> check(s.clients, "RC_104", "RC_107", r.get("email"), r.get("mobile")));
        s.route("api/Tax_Preparer_Login/checkLoginapp", r -> check(s.preparers, "RT_104", "RT_105", r.get("email"), r.get("mobile")));
        s.route("api/Tax_Preparer_Login/checkLogin", r -> check(s.preparers, "RT_104", "RT_105", "", r.get("mobile")));
        s.route("api/Client_Login/forget_password", r -> forget(s.clients, "RC_104", r.get("email")));
        s.route("api/Tax_Preparer_Login/forget_password", r -> forget(s.preparers, "RT_104", r.get("email")));
        s.route("api/Client_Login/change_password", r -> changePassword(r, r.get("clientid")));
        s.route("api/Tax_Preparer_Login/change_password", r -> changePassword(r, r.get("taxpreparerid")));
        s.route("api/Tax_Preparer_Login/getprofile", r -> reply("1", "Profile")
                .put("data", new JSONArray().put(s.preparerJson(s.user(r.get("taxpreparerid"))))));
        s.route("api/Tax_Preparer_Login/profile_update", this::updatePreparer);
        s.route("api/Client_Login/profile_update", this::updateClient);
    }

    private static Map<String, String> taken(List<Map<String, String>> users, String emailKey, String mobileKey,
                                             String email, String mobile) {
        for (Map<String, String> u : users) {
            if (!email.isEmpty() && email.equalsIgnoreCase(u.get(emailKey))) return u;
            if (!mobile.isEmpty() && mobile.equals(u.get(mobileKey))) return u;
        }
        return null;
    }

    private JSONObject check(List<Map<String, String>> users, String emailKey, String mobileKey, String email, String mobile)
            throws Exception {
        return taken(users, emailKey, mobileKey, email, mobile) != null
                ? reply("1", "This email or mobile number is already registered")
                : reply("0", "Not registered yet");
    }

    private JSONObject login(Req r, List<Map<String, String>> users, String prefix, String lat, String lon, String[] keys)
            throws Exception {
        Map<String, String> u = taken(users, prefix + "104", "", r.get("email"), "");
        if (u == null || !u.get("password").equals(r.get("password"))) return reply("0", "Invalid email or password");
        u.put(lat, r.get("latitude"));
        u.put(lon, r.get("longitude"));
        u.put("DeviceToken", r.get("devicetoken"));
        u.put("authToken", token());
        u.put("LastLogin", now());
        return reply("1", "Login successfully").put("data", new JSONArray().put(pick(u, keys)));
    }

    private JSONObject signupClient(Req r) throws Exception {
        if (taken(s.clients, "RC_104", "RC_107", r.get("email"), r.get("phone")) != null) {
            return reply("0", "This email or mobile number is already registered");
        }
        Map<String, String> c = row("RC_101", s.nextId("RC"), "RC_102", r.get("firstname"), "RC_103", r.get("lastname"),
                "RC_104", r.get("email"), "RC_106", r.get("dob"), "RC_107", r.get("phone"), "RC_108", r.get("ssn"),
                "RC_109", r.get("address"), "password", r.get("password"), "CLat", r.get("latitude"),
                "Clon", r.get("longitude"), "DeviceToken", r.get("devicetoken"), "authToken", token(),
                "CreatedOn", now(), "LastLogin", now());
        s.clients.add(c);
        return reply("1", "Registered successfully").put("data", new JSONArray().put(pick(c, CLIENT)));
    }

    private JSONObject signupPreparer(Req r) throws Exception {
        if (taken(s.preparers, "RT_104", "RT_105", r.get("email"), r.get("phone")) != null) {
            return reply("0", "This email or mobile number is already registered");
        }
        Map<String, String> p = row("RT_101", s.nextId("RT"), "RT_102", r.get("firstname"), "RT_103", r.get("lastname"),
                "RT_104", r.get("email"), "RT_105", r.get("phone"), "RT_107", r.get("address"), "RT_108", r.get("about"),
                "RT_109", r.files.get("picture"), "RT_110", "0", "RT_111", r.get("experience"), "RT_112", r.get("skype"),
                "RT_113", r.get("company"), "RT_114", "1", "password", r.get("password"), "TLat", r.get("latitude"),
                "TLon", r.get("longitude"), "DeviceToken", r.get("devicetoken"), "authToken", token(),
                "CreatedOn", now(), "LastLogin", now());
        s.preparers.add(p);
        return reply("1", "Registered successfully").put("data", new JSONArray().put(pick(p, PREPARER_LOGIN)));
    }

    private JSONObject forget(List<Map<String, String>> users, String emailKey, String email) throws Exception {
        return taken(users, emailKey, "", email, "") != null
                ? reply("1", "Password reset instructions have been sent to your email")
                : reply("0", "This email is not registered");
    }

    private JSONObject changePassword(Req r, String id) throws Exception {
        Map<String, String> u = s.user(id);
        if (!u.get("password").equals(r.get("oldpassword"))) return reply("0", "Old password is incorrect");
        u.put("password", r.get("newpassword"));
        return reply("1", "Password changed successfully");
    }

    private JSONObject updatePreparer(Req r) throws Exception {
        Map<String, String> p = s.user(r.get("taxpreparerid"));
        p.putAll(row("RT_102", r.get("firstname"), "RT_103", r.get("lastname"), "RT_107", r.get("address"),
                "RT_108", r.get("about"), "RT_111", r.get("experience"), "RT_112", r.get("skype"),
                "RT_113", r.get("company"), "TLat", r.get("latitude"), "TLon", r.get("longitude"),
                "DeviceToken", r.get("devicetoken")));
        if (r.files.containsKey("picture")) p.put("RT_109", r.files.get("picture"));
        return reply("1", "Profile updated successfully");
    }

    /** The app shows this endpoint's message on status "0" only: a change answers "0". */
    private JSONObject updateClient(Req r) throws Exception {
        Map<String, String> c = s.user(r.get("clientid"));
        Map<String, String> next = row("RC_102", r.get("firstname"), "RC_103", r.get("lastname"),
                "RC_109", r.get("address"), "RC_108", r.get("ssn"), "RC_106", r.get("dob"));
        boolean changed = !c.entrySet().containsAll(next.entrySet());
        c.putAll(next);
        c.putAll(row("CLat", r.get("latitude"), "Clon", r.get("longitude"), "DeviceToken", r.get("devicetoken")));
        return changed ? reply("0", "Profile updated successfully") : reply("2", "Nothing to update");
    }
}
