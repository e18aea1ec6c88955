/*
 * Backs an AdapterView with a list of ChatMessage objects, building one message row per item and
 * reusing rows through a ViewHolder stored in each row's tag. getView looks up the message by
 * position, reuses or builds the holder, and styles the row as sent or received before filling in
 * the body and time text. The list given to the constructor is shared with the caller, and add
 * appends to that same list.
 */
package belvetro.anthobexitsolutions.com.adapterClass;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.modelClass.ChatMessage;

public class ChatAdapter extends BaseAdapter {
    /**
     * Held by reference, so items added by the caller or through add show up in getCount and
     * getView; a null list makes getCount report zero rows.
     */
    final List<ChatMessage> chatMessages;
    /**
     * Static, so every ChatAdapter instance shares one Context, and each constructor call replaces
     * it for all of them.
     */
    private static Context context;
    public ChatAdapter(Context context, List<ChatMessage> chatMessages) {
        this.context = context;
        this.chatMessages = chatMessages;
    }
    
    @Override
    public int getCount() {
        if (chatMessages != null) {
            return chatMessages.size();
        } else {
            return 0;
        }
    }
    
    @Override
    public Object getItem(int position) {
        if (chatMessages != null) {
            return chatMessages.get(position);
        } else {
            return null;
        }
    }
    
    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so the third row gets id 2.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage chatMessage = (ChatMessage) this.getItem(position);
        ViewHolder holder;
        LayoutInflater vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A row is inflated only when the AdapterView has no recycled view to offer; storing the
        // holder in the tag lets later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = vi.inflate(R.layout.iteam_message_sent, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Alignment is applied on every bind because a recycled row still carries the gravity and
        // background of the message it last showed.
        setAlignment(holder, chatMessage.getIsme(),position);
        holder.text_message_body.setText(chatMessage.getMessage());
        holder.text_message_time.setText(chatMessage.getSentOn());
        
        return convertView;
    }
    
    public void add(ChatMessage message) {
        this.chatMessages.add(message);
    }
    
    public void add(List<ChatMessage> messages) {
        this.chatMessages.addAll(messages);
    }
    
    // Own messages go to the right with their bubble, others to the left
    private void setAlignment(ViewHolder holder, boolean isMe,Integer position) {
        if (isMe) {
            holder.text_message_body.setBackgroundResource(R.drawable.my_message_icon);

            // The cast assumes the body and time views sit directly inside a LinearLayout in the
            // inflated row; any other parent type would throw ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                    holder.text_message_body.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.text_message_body.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)
                    holder.text_message_time.getLayoutParams();
            layoutParams1.gravity = Gravity.RIGHT;
            holder.text_message_time.setLayoutParams(layoutParams1);
        } else {
            holder.text_message_body.setBackgroundResource(R.drawable.your_message_icon);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                    holder.text_message_body.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.text_message_body.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)
                    holder.text_message_time.getLayoutParams();
            layoutParams1.gravity = Gravity.LEFT;
            holder.text_message_time.setLayoutParams(layoutParams1);
        }
    }
    
    
    /**
     * Finds the two text views once per inflated row; getView then caches the result in the row's
     * tag.
     */
    private ViewHolder createViewHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.text_message_body = (TextView) v.findViewById(R.id.text_message_body);
        holder.text_message_time = (TextView) v.findViewById(R.id.text_message_time);
        return holder;
    }
    
    private static class ViewHolder {
        public TextView text_message_body;
        public TextView text_message_time;
    }
}
