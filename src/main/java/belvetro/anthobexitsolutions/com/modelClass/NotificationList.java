/*
 * Carries one row of the unread-message list. Every value, including the unread count and sent_on,
 * is a String set from the reply.
 */
package belvetro.anthobexitsolutions.com.modelClass;

/**
 * One unread-message row: the other party's id and name, the request and the unread count.
 */
public class NotificationList {
    private String id,firstname,lastname,unread_messages,requestId,sent_on;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    /**
     * The count is text such as "3", so a caller has to parse it before adding or comparing.
     */
    public String getUnread_messages() {
        return unread_messages;
    }

    public void setUnread_messages(String unread_messages) {
        this.unread_messages = unread_messages;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * sent_on is kept unparsed, in whatever form the server sent.
     */
    public String getSent_on() {
        return sent_on;
    }

    public void setSent_on(String sent_on) {
        this.sent_on = sent_on;
    }
}
