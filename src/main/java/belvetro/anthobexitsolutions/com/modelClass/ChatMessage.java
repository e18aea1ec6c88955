/*
 * Holds one chat message as a plain bean: sender, recipient, text, ids, send time and receipt
 * flag, all kept as strings exactly as given, plus a boolean isMe. No value is validated or
 * converted, and fields stay null until set.
 */
package belvetro.anthobexitsolutions.com.modelClass;

public class ChatMessage {

    private String MsgFrom;
    private String MsgTo;
    private String Message;
    private String user_type;
    private String receiver;
    private String Msg_id;
    /**
     * Read through getIsme and written through setMe rather than the usual isMe/setIsMe pair, so
     * code that finds properties by bean naming rules will see different property names.
     */
    private boolean isMe;
    private String SentOn;
    /**
     * Kept as a string, so the receipt state is stored as text and never interpreted here.
     */
    private String Is_Received;

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMsg_id() {
        return Msg_id;
    }

    public void setMsg_id(String msg_id) {
        Msg_id = msg_id;
    }

    public String getMessage() {
        return Message;
    }

    public void setIs_Received(String is_received) {
        Is_Received = is_received;
    }

    public String getIs_Received() {
        return Is_Received;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getMsgFrom() {
        return MsgFrom;
    }

    public void setMsgFrom(String msgFrom) {
        MsgFrom = msgFrom;
    }

    public String getMsgTo() {
        return MsgTo;
    }

    public void setMsgTo(String msgTo) {
        MsgTo = msgTo;
    }

    public void setSentOn(String sentOn) {
        SentOn = sentOn;
    }

    public String getSentOn() {
        return SentOn;
    }

    public void setMe(boolean isMe) {
        this.isMe = isMe;
    }

    public boolean getIsme() {
        return isMe;
    }
}
