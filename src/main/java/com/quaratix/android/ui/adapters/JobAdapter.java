/*
 * Binds a list of job offers to rows of layout_job_item. The title line joins company and
 * position, the info line joins location and submission date, and a HashtagView shows the offer's
 * tags. Clicks go to the IListJobClickable listener: a row tap passes the offer id and company,
 * and a tag tap passes that hashtag's id and name. setJobOffers swaps the whole list and redraws
 * every row. NotificationAdapter also uses formatDate.
 */
package com.quaratix.android.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.greenfrvr.hashtagview.HashtagView;
import com.quaratix.android.R;
import com.quaratix.android.model.JobOffer;
import com.quaratix.android.model.internal.ClickableHashtag;
import com.quaratix.android.ui.interfaces.IListJobClickable;
import com.quaratix.android.utils.HashtagViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists job offers: company and position, place and date, and the offer's hashtags. A tap on the
 * row opens the offer, a tap on a hashtag that hashtag's offers.
 */
public class JobAdapter extends RecyclerView.Adapter<JobAdapter.WidgetItemViewHolder> {

    private List<JobOffer> jobs;
    private Context context;
    private IListJobClickable listener;

    public JobAdapter(List<JobOffer> jobs, Context context, IListJobClickable listener) {
        this.jobs = jobs;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Formats a time given in epoch milliseconds, such as "1500000000000", with the pattern.
     */
    public static String formatDate(String epochMillis, String pattern) {
        // A new SimpleDateFormat is built on each call because that class is not safe to share
        // across threads. Month and day names follow the device's default locale, and text that is
        // not a whole number throws NumberFormatException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(epochMillis)));
    }

    @Override
    public WidgetItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new WidgetItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_job_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WidgetItemViewHolder holder, int position) {
        final JobOffer job = jobs.get(position);
        holder.titleView.setText(job.getCompany() + " - " + job.getTitle());
        // The API gives the date in seconds, so appending "000" turns it into milliseconds:
        // "1500000000" becomes "1500000000000".
        holder.infoView.setText(job.getJobOfferLocation() + ", " + formatDate(job.getDateSubmitted() + "000", "dd/MM/yy"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onJobClick(job.getId(), job.getCompany());
            }
        });

        holder.hashtagView.setData(HashtagViewUtils.toHashtagList(job.getJobOfferHashtagsArray()), HashtagViewUtils.hashtagTransform);
        // Holders are recycled, so listeners from an earlier binding are removed first; otherwise
        // a tag tap would also report offers this holder showed before.
        holder.hashtagView.removeListeners();
        holder.hashtagView.addOnTagClickListener(new HashtagView.TagsClickListener() {
            @Override
            public void onItemClicked(Object item) {
                ClickableHashtag hashtag = (ClickableHashtag) item;
                listener.onJobNameClick(hashtag.getId(), hashtag.getName());
            }
        });
    }

    /**
     * Keeps the given list by reference. notifyDataSetChanged rebinds every visible row, with no
     * per-item change animation.
     */
    public void setJobOffers(List<JobOffer> jobs) {
        this.jobs = jobs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    /**
     * Finds the three views once, when the holder is created, so binding does no lookups; the ids
     * must exist in layout_job_item.
     */
    public class WidgetItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView infoView;
        private HashtagView hashtagView;

        public WidgetItemViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.job_item_title);
            infoView = (TextView) v.findViewById(R.id.job_item_info);
            hashtagView = (HashtagView) v.findViewById(R.id.job_item_hashtags);
        }
    }
}
