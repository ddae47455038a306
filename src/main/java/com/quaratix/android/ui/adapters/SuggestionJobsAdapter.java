/*
 * Lists job suggestions in a RecyclerView, each row showing the company in bold and the job title
 * in normal style, and reports a tapped job's offer id as an int to an ISuggestionJobClickable.
 * onCreateViewHolder inflates a row through createItemHolder, and onBindViewHolder fills it
 * through bindItemView. bindItemView uses buildSuggestionText, which resolves the text styles with
 * the adapter's Context to assemble the label. setJobs swaps the list and redraws every row.
 */
package com.quaratix.android.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaratix.android.R;
import com.quaratix.android.model.request.JobSuggestion;
import com.quaratix.android.ui.interfaces.ISuggestionJobClickable;

import java.util.ArrayList;
import java.util.List;

public class SuggestionJobsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<JobSuggestion> jobs;
    private ISuggestionJobClickable listener;

    public SuggestionJobsAdapter(Context context, ArrayList<JobSuggestion> jobs, ISuggestionJobClickable listener) {
        this.context = context;
        this.jobs = jobs;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casting is valid since createItemHolder produces every holder here.
        bindItemView((WidgetItemViewHolder) holder, position);
    }

    public WidgetItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_job_suggestion, parent, false);
                break;
            default:
                v = new RelativeLayout(context);
                break;
        }
        // The holder receives no listener; the tap target depends on the bound suggestion and is
        // set in bindItemView.
        return new WidgetItemViewHolder(v, viewType, null);
    }

    public void bindItemView(WidgetItemViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0: {
                final JobSuggestion jobSuggestion = jobs.get(position);
                // Company comes first and title second in the label; see buildSuggestionText for
                // the null case.
                holder.titleView.setText(buildSuggestionText(jobSuggestion.getCompany(), jobSuggestion.getTitle()));
                // A fresh listener on each bind replaces the previous one, so a recycled row
                // reports the job it now shows.
                holder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The offer id is held as a string and parsed here; a non-numeric id makes
                        // Integer.parseInt throw NumberFormatException when the row is tapped.
                        listener.onJobClick(Integer.parseInt(jobSuggestion.getJobOfferid()));
                    }
                });

                break;
            }
        }
    }

    public void setJobs(List<JobSuggestion> jobs) {
        this.jobs = jobs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return jobs == null ? 0 : jobs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is type 0, so only the inflated suggestion layout is used.
        return 0;
    }

    public class WidgetItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public WidgetItemViewHolder(View v, int viewType, final View.OnClickListener listener) {
            super(v);

            switch (viewType) {
                case 0: {
                    // The title view is found once per holder and reused across binds.
                    titleView = (TextView) v.findViewById(R.id.suggestion_job);
                    break;
                }
            }
        }
    }

    /**
     * Builds the row label from two separately styled parts; if either value is null it returns an
     * empty string and the row shows no text.
     */
    private CharSequence buildSuggestionText(String company, String title) {
        CharSequence suggestionText = "";
        if (company != null && title != null) {
            SpannableStringBuilder boldText = new SpannableStringBuilder(company);
            SpannableStringBuilder regularText = new SpannableStringBuilder(title);

            // Each span covers its whole part, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text added at
            // the edges from taking the style.
            boldText.setSpan(new TextAppearanceSpan(context, R.style.styleBold), 0, boldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            regularText.setSpan(new TextAppearanceSpan(context, R.style.styleNormal), 0, regularText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // concat keeps each part's spans, so company "North" with title "Designer" gives
            // "North - Designer" with only "North" bold and the separator unstyled.
            suggestionText = TextUtils.concat(boldText, " - ", regularText);
        }

        return suggestionText;
    }


}
