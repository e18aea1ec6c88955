package belvetro.backend;

import static belvetro.backend.BackendServer.*;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;

/** Documents, the questionnaire, tax details, payment, invoices, feedback and the final document. */
final class Filings {
    private static final String[] ANSWERS = {"RC_101", "RT_101", "Request_Id", "Relation_Status", "Student", "Car",
            "Car_Mileage", "Home_Owner", "Kids", "Small_Business", "Rental_Properties", "Stocks", "Military", "Dependents",
            "Dependent_Firstname", "Dependent_Lastname", "Dependent_DOB", "Dependent_Sex", "Dependent_Type", "Status"};
    private static final String[] REVIEW = {"Review_Id", "RC_101", "RT_101", "Request_Id", "Review_Summary", "Rating",
            "Status", "CreatedOn", "UpdatedOn"};
    private static final String[] STATUS_TEXT = {"Pending", "Accepted", "Rejected"};
    private final BackendServer s;

    Filings(BackendServer s) {
        this.s = s;
        s.route("api/Document", this::upload);
        s.route("api/Document/uploaded_doc", this::documents);
        s.route("api/Document/acceptdoc", r -> {
            Map<String, String> q = find(s.requests, "Request_Id", r.get("requestid"));
            if (q == null || all(s.docs, "Request_Id", q.get("Request_Id")).isEmpty()) {
                return doc("2", "No documents to approve");
            }
            q.put("Doc_Status", "1");
            return doc("1", "Documents approved");
        });
        s.route("api/Document/resubmit", this::resubmit);
        s.route("api/Document/final_documents", this::finalDocument);
        s.route("api/Question/save_answers", this::saveAnswers);
        s.route("api/Question/get_answers", this::answers);
        s.route("api/Question/saved_answers", this::answers);
        s.route("api/home/insertTax", this::insertTax);
        s.route("api/request/getTaxDetail", r -> {
            Map<String, String> t = s.tax(r.get("requestId"));
            if (t == null) return reply("2", "Tax details are not available");
            return reply("1", "Tax details").put("data", new JSONArray().put(pick(t, "Transaction_Id", "Payment_Type",
                    "RC_101", "RT_101", "Request_Id", "Tax_Refund", "Fees", "Comment", "Status")
                    .put("Payment_Status", t.get("PaymentStatus"))));
        });
        s.route("api/request/updateTaxDetail", this::updateTax);
        s.route("api/home/viewTax", this::viewTax);
        s.route("api/home/getTaxStatus", r -> {
            Map<String, String> t = taxOf(r);
            if (t == null) return reply("2", "Tax details not found");
            return reply("1", "Tax status").put("data", pick(t, "Status", "PaymentStatus", "Payment_Type"));
        });
        s.route("api/home/updateTaxStatus", this::updateTaxStatus);
        s.route("api/paypal/getPaypalToken", r -> {
            String u = UUID.randomUUID().toString().replace("-", "");
            return reply("1", "Token").put("PaypalToken", "sandbox_" + u.substring(0, 8) + "_" + u.substring(8, 24));
        });
        s.route("api/paypal/createPaypalTransaction", this::payNow);
        s.route("api/home/paymentPayLater", this::payLater);
        s.route("api/paypal/paypalPaymentDetail", r -> paymentDetail(taxOf(r)));
        s.route("api/Paypal/taxpreparerPaymentDetail", r -> paymentDetail(
                find(s.taxes, "Request_Id", r.get("requestId"), "RT_101", r.get("taxpreparerId"))));
        s.route("api/Paypal/taxpreparerPaymentHistory", this::history);
        s.route("api/Feedback/feedback", this::feedback);
        s.route("api/Feedback/taxpreparerFeedback", r -> reviews(r.get("taxpreparerId")));
        s.route("api/Feedback/getFeedbacks", r -> reviews(r.get("taxpreparerId")));
    }

    /** The Document endpoints answer with `success`; `status` carries the same code. */
    private static JSONObject doc(String success, String message) throws Exception {
        return reply(success, message).put("success", success);
    }

    private JSONObject upload(Req r) throws Exception {
        Map<String, String> q = find(s.requests, "Request_Id", r.get("requestid"));
        String f = r.files.get("document");
        if (q == null) return doc("2", "Request not found");
        if (f == null) return doc("2", "Please choose a document");
        s.docs.add(row("Doc_Id", s.nextId("DC"), "Request_Id", q.get("Request_Id"), "doc_type", r.get("doc_type"), "file", f));
        q.put("Doc_Exist", "1");
        return doc("1", "Document uploaded successfully");
    }

    /** Found by request and its client. */
    private JSONObject documents(Req r) throws Exception {
        Map<String, String> q = find(s.requests, "Request_Id", r.get("requestid"), "RC_101", r.get("clientid"));
        if (q == null) return doc("2", "Request not found").put("total", "0");
        List<Map<String, String>> ds = all(s.docs, "Request_Id", q.get("Request_Id"));
        Map<String, String> byType = new LinkedHashMap<>();
        for (Map<String, String> d : ds) byType.merge(d.get("doc_type"), d.get("file"), (a, b) -> a + ", " + b);
        JSONArray a = new JSONArray();
        for (Map.Entry<String, String> e : byType.entrySet()) a.put(obj("doc_type", e.getKey(), "docs", e.getValue()));
        return doc("1", ds.isEmpty() ? "No documents uploaded" : "Documents").put("total", String.valueOf(ds.size()))
                .put("accepted", q.get("Doc_Status")).put("details", a);
    }

    private JSONObject resubmit(Req r) throws Exception {
        Map<String, String> q = find(s.requests, "Request_Id", r.get("requestid"));
        JSONArray types = new JSONArray(r.get("doc_type").isEmpty() ? "[]" : r.get("doc_type"));
        if (q == null) return doc("2", "Request not found");
        if (types.length() == 0) return doc("2", "Please select the documents to ask for again");
        Set<String> drop = new HashSet<>();
        for (int i = 0; i < types.length(); i++) drop.add(types.getString(i));
        s.docs.removeIf(d -> d.get("Request_Id").equals(q.get("Request_Id")) && drop.contains(d.get("doc_type")));
        q.put("Doc_Status", "0");
        if (all(s.docs, "Request_Id", q.get("Request_Id")).isEmpty()) q.put("Doc_Exist", "-1");
        return doc("1", "The client is asked to upload these documents again");
    }

    private JSONObject finalDocument(Req r) throws Exception {
        Map<String, String> q = find(s.requests, "Request_Id", r.get("requestId"), "RT_101", r.get("taxpreparerId"));
        Map<String, String> t = s.tax(r.get("requestId"));
        String f = r.files.get("document");
        if (q == null) return doc("2", "Request not found");
        if (t == null || !"1".equals(t.get("PaymentStatus"))) return doc("2", "The client has not paid yet");
        if (f == null) return doc("2", "Please choose a document");
        q.put("Final_Doc", f);
        q.put("Request_Status", "4");
        return doc("1", "Tax filed successfully");
    }

    private JSONObject saveAnswers(Req r) throws Exception {
        Map<String, String> q = find(s.requests, "Request_Id", r.get("requestid"));
        if (q == null) return reply("2", "Request not found");
        Map<String, String> a = find(s.answers, "Request_Id", q.get("Request_Id"));
        if (a == null) s.answers.add(a = row("RC_101", q.get("RC_101"), "RT_101", q.get("RT_101"), "Request_Id", q.get("Request_Id")));
        for (int i = 3; i < ANSWERS.length; i++) a.put(ANSWERS[i], r.get(ANSWERS[i]));
        return reply("1", "Answers saved successfully");
    }

    private JSONObject answers(Req r) throws Exception {
        Map<String, String> a = find(s.answers, "Request_Id", r.get("requestid"));
        if (a == null) return reply("2", "Answers are not available");
        return reply("1", "Answers").put("data", new JSONArray().put(pick(a, ANSWERS)));
    }

    private JSONObject insertTax(Req r) throws Exception {
        Map<String, String> q = find(s.requests, "Request_Id", r.get("requestId"), "RT_101", r.get("taxpreparerId"));
        if (q == null) return reply("2", "Request not found");
        if (s.tax(q.get("Request_Id")) != null) return reply("2", "Tax details are already added");
        s.taxes.add(row("Transaction_Id", s.nextId("TX"), "Request_Id", q.get("Request_Id"), "RC_101", q.get("RC_101"),
                "RT_101", q.get("RT_101"), "Tax_Refund", r.get("taxRefund"), "Fees", r.get("fees"),
                "Comment", r.get("comment"), "Status", "0", "PaymentStatus", "0", "Payment_Type", "",
                "CreatedOn", now(), "Review_given", "0"));
        return reply("1", "Tax details added successfully");
    }

    private JSONObject updateTax(Req r) throws Exception {
        Map<String, String> t = find(s.taxes, "Transaction_Id", r.get("transactionId"), "RT_101", r.get("taxpreparerId"));
        if (t == null) return reply("2", "Tax details not found");
        if ("1".equals(t.get("Status"))) return reply("2", "The client has already accepted these tax details");
        t.putAll(row("Tax_Refund", r.get("taxRefund"), "Fees", r.get("fees"), "Comment", r.get("comment"), "Status", "0"));
        return reply("1", "Tax details updated successfully");
    }

    private JSONObject viewTax(Req r) throws Exception {
        List<Map<String, String>> ts = all(s.taxes, "RC_101", r.get("clientId"));
        if (ts.isEmpty()) return reply("2", "Tax details are not available");
        Collections.reverse(ts);
        JSONArray a = new JSONArray();
        for (Map<String, String> t : ts) {
            Map<String, String> p = s.user(t.get("RT_101"));
            a.put(pick(t, "Transaction_Id", "Request_Id", "Tax_Refund", "Fees", "Comment", "Status", "PaymentStatus",
                    "CreatedOn", "Review_given").put("StatusText", STATUS_TEXT[Integer.parseInt(t.get("Status"))])
                    .put("Preparer", obj("RT_101", p.get("RT_101"), "Name", name(p, "RT_"), "Email", p.get("RT_104"),
                            "Phone", p.get("RT_105"), "CompanyDetail", p.get("RT_113"), "ImageUrl", p.get("RT_109"))));
        }
        return reply("1", "Tax details").put("data", a);
    }

    private JSONObject updateTaxStatus(Req r) throws Exception {
        Map<String, String> t = taxOf(r);
        String st = r.get("status");
        if (t == null) return reply("2", "Tax details not found");
        if ("1".equals(t.get("PaymentStatus"))) return reply("2", "The payment is already made");
        if (!List.of("1", "2").contains(st)) return reply("2", "Unknown status");
        t.put("Status", st);
        return reply("1", st.equals("1") ? "Tax details accepted" : "Tax details rejected");
    }

    /** Why this tax record can't be paid now, or null: it must be accepted and not yet paid. */
    private static String unpayable(Map<String, String> t) {
        if (t == null) return "Tax details not found";
        if (!"1".equals(t.get("Status"))) return "Please accept the tax details first";
        return "1".equals(t.get("PaymentStatus")) ? "The payment is already made" : null;
    }

    private Map<String, String> taxOf(Req r) {
        return find(s.taxes, "Transaction_Id", r.get("transactionId"), "RC_101", r.get("clientId"));
    }

    private JSONObject payNow(Req r) throws Exception {
        Map<String, String> t = taxOf(r);
        String why = r.get("nonce[nonce]").isEmpty() ? "The payment was not authorised" : unpayable(t);
        if (why != null) return reply("2", why);
        String amount = r.get("nonce[amount]").isEmpty() ? t.get("Fees") : r.get("nonce[amount]");
        Map<String, String> pay = row("Transaction_Id", t.get("Transaction_Id"), "Amount", amount,
                "Order_Id", s.nextId("OR"), "First_Name", r.get("nonce[firstName]"), "Last_Name", r.get("nonce[lastName]"),
                "Email", r.get("nonce[email]"), "PayerId", r.get("nonce[payerId]"), "Phone", r.get("nonce[phone]"),
                "Nonce", r.get("nonce[nonce]"), "CreatedOn", now());
        s.payments.add(pay);
        t.putAll(row("PaymentStatus", "1", "Payment_Type", "0"));
        return reply("1", "Payment done successfully").put("data", pick(pay, "Transaction_Id", "Amount", "Order_Id",
                "First_Name", "Last_Name", "Email", "PayerId").put("client", obj("clientId", t.get("RC_101")))
                .put("taxpreparer", obj("taxpreparerId", t.get("RT_101"))).put("requestId", t.get("Request_Id")));
    }

    private JSONObject payLater(Req r) throws Exception {
        Map<String, String> t = taxOf(r);
        String why = unpayable(t);
        if (why != null) return reply("2", why);
        t.putAll(row("PaymentStatus", "1", "Payment_Type", "1"));
        return reply("1", "You will pay the preparer later");
    }

    private JSONObject paymentDetail(Map<String, String> t) throws Exception {
        Map<String, String> pay = t == null ? null : find(s.payments, "Transaction_Id", t.get("Transaction_Id"));
        if (pay == null) return reply("2", "Payment details are not available");
        return reply("1", "Payment details").put("data", new JSONArray().put(new JSONObject()
                .put("paypalDetail", pick(pay, "Amount", "Order_Id", "First_Name", "Last_Name", "Email"))
                .put("client", obj("clientId", t.get("RC_101"), "name", name(s.user(t.get("RC_101")), "RC_")))
                .put("taxpreparer", obj("taxpreparerId", t.get("RT_101"), "name", name(s.user(t.get("RT_101")), "RT_")))));
    }

    private JSONObject history(Req r) throws Exception {
        List<Map<String, String>> ts = all(s.taxes, "RT_101", r.get("taxpreparerId"), "PaymentStatus", "1");
        if (ts.isEmpty()) return reply("2", "No payments yet");
        Collections.reverse(ts);
        JSONArray a = new JSONArray();
        for (Map<String, String> t : ts) {
            JSONObject o = pick(t, "Transaction_Id", "Payment_Type")
                    .put("client", obj("name", name(s.user(t.get("RC_101")), "RC_")));
            if ("0".equals(t.get("Payment_Type"))) {
                o.put("paymentDetail", pick(find(s.payments, "Transaction_Id", t.get("Transaction_Id")),
                        "Email", "Order_Id", "Amount", "CreatedOn", "First_Name", "Last_Name"));
            }
            a.put(o);
        }
        return reply("1", "Payment history").put("data", a);
    }

    private JSONObject feedback(Req r) throws Exception {
        Map<String, String> q = find(s.requests, "Request_Id", r.get("Request_Id"), "RC_101", r.get("clientId"));
        if (q == null) return reply("2", "Request not found");
        if (!r.get("Rating").matches("\\d+(\\.\\d+)?")) return reply("2", "Please give a rating");
        if (find(s.reviews, "Request_Id", q.get("Request_Id")) != null) return reply("2", "You have already given your review");
        s.reviews.add(row("Review_Id", s.nextId("RV"), "RC_101", q.get("RC_101"), "RT_101", q.get("RT_101"),
                "Request_Id", q.get("Request_Id"), "Review_Summary", r.get("Review_Summary"), "Rating", r.get("Rating"),
                "Status", "1", "CreatedOn", now(), "UpdatedOn", now()));
        Map<String, String> t = s.tax(q.get("Request_Id"));
        if (t != null) t.put("Review_given", "1");
        return reply("1", "Thank you for your review");
    }

    private JSONObject reviews(String pid) throws Exception {
        List<Map<String, String>> rs = all(s.reviews, "RT_101", pid);
        if (rs.isEmpty()) return reply("2", "No reviews yet");
        Collections.reverse(rs);
        JSONArray a = new JSONArray();
        for (Map<String, String> v : rs) {
            a.put(pick(v, REVIEW).put("client", obj("name", name(s.user(v.get("RC_101")), "RC_"))));
        }
        return reply("1", "Reviews").put("data", a);
    }
}
