/*
 * Binds a list of notifications to rows of layout_notification_item, each showing the text and its
 * creation date as dd/MM/yy. The date goes through JobAdapter.formatDate, and setNotifications
 * replaces the list and redraws all rows.
 */
package com.quaratix.android.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaratix.android.R;
import com.quaratix.android.model.NotificationModel;

import java.util.List;

/**
 * Lists the user's notifications: each one's text and the date it was created.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private List<NotificationModel> notifications;
    private Context context;

    public NotificationAdapter(List<NotificationModel> notifications, Context context) {
        this.notifications = notifications;
        this.context = context;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor rather than the parent's;
        // attachToRoot is false so RecyclerView adds the row itself.
        return new NotificationViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_notification_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        NotificationModel notification = notifications.get(position);
        holder.textView.setText(notification.getText());
        // createdAt is in seconds, and the appended "000" makes it the milliseconds that
        // formatDate parses.
        holder.dateView.setText(JobAdapter.formatDate(notification.getCreatedAt() + "000", "dd/MM/yy"));
    }

    /**
     * Keeps the given list by reference and rebinds every visible row.
     */
    public void setNotifications(List<NotificationModel> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private TextView dateView;

        public NotificationViewHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.notification_item_text);
            dateView = (TextView) v.findViewById(R.id.notification_item_date);
        }
    }
}
