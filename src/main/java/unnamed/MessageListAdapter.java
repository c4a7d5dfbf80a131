/*
 * Shows a list of messages handed over as a whole through setMessages. Each row gives the message
 * content and its time formatted to the minute. Rows are recycled, but their child views are
 * looked up again on every bind because no holder is cached.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennetor.entity.Message;
import com.fennetor.merchant2.R;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    /**
     * Stays null until setMessages is called, and getCount reports 0 until then.
     */
    List<Message> messages;

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    /**
     * Keeps the caller's list reference and does not call notifyDataSetChanged, so the caller has
     * to trigger the redraw.
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    @Override
    public Object getItem(int i) {
        // Out-of-range indexes give null, but messages must already be set because size() is read
        // first.
        return (i >= 0 && i < messages.size()) ? messages.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflates with the parent's context, so this adapter needs no context of its own.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_list_item, null);
        }

        Message message = messages.get(i);
        TextView content = (TextView)view.findViewById(R.id.message_content);
        content.setText(message.getContent());

        TextView time = (TextView)view.findViewById(R.id.message_time);

        time.setText(DateFormatter.formatMinute(message.getTime()));

        return view;
    }
}
