/*
 * Lists profile skills so the user can pick one to add; tapping a skill's name hands that
 * ProfileSkill to the ProfileContentAddSkill listener. The layout is chosen per skill.
 * getItemViewType picks type 0 (name only) or type 1 (name and description), createItemViewHolder
 * inflates the matching layout, the holder looks up the views for that type, and
 * bindItemViewHolder fills them. The whole list is replaced through setSkills.
 */
package com.quaratix.android.ui.adapters.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaratix.android.R;
import com.quaratix.android.model.response.profile.ProfileSkill;
import com.quaratix.android.ui.interfaces.ProfileContentAddSkill;

import java.util.ArrayList;

public class ProfileSkillAddAdapter extends RecyclerView.Adapter {

    private Context context;
    private ProfileContentAddSkill skillListener;
    private ArrayList<ProfileSkill> skills;


    public class WidgetItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView descriptionView;

        /**
         * Type 0 looks up only the name, and descriptionView is set to null, so only type 1 rows
         * may touch it. The listener argument is not used.
         */
        public WidgetItemViewHolder(View itemView, int viewType, View.OnClickListener listener) {
            super(itemView);
            switch (viewType) {
                case 0:
                    nameView = (TextView) itemView.findViewById(R.id.skill_name);
                    descriptionView = null;
                    break;
                case 1:
                    nameView = (TextView) itemView.findViewById(R.id.skill_name);
                    descriptionView = (TextView) itemView.findViewById(R.id.skill_description);
                    break;
            }
        }
    }


    public ProfileSkillAddAdapter(Context context, ArrayList<ProfileSkill> skills, ProfileContentAddSkill skillListener) {
        this.context = context;
        this.skills = skills;
        this.skillListener = skillListener;
    }


    public WidgetItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_profile_skill_item, parent, false);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_profile_skill_description_item, parent, false);
                break;
            // getItemViewType only returns 0 or 1, so this empty RelativeLayout is not reached.
            default:
                v = new RelativeLayout(context);
                break;
        }
        return new WidgetItemViewHolder(v, viewType, null);
    }

    public void bindItemViewHolder(WidgetItemViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        // The skill is read before the switch so both branches and their click listeners capture
        // the same item; position must be below getItemCount.
        final ProfileSkill skill = skills.get(position);
        switch (viewType) {
            case 0:
                holder.nameView.setText(skill.getName());
                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skillListener.onSkillAdded(skill);
                    }
                });
                break;

            // Type 1 comes only from a non-empty description, so descriptionView was looked up for
            // this holder.
            case 1:
                holder.nameView.setText(skill.getName());
                holder.descriptionView.setText(skill.getDescription());
                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skillListener.onSkillAdded(skill);
                    }
                });
                break;
        }
    }

    /**
     * Replaces the list reference rather than copying it, then redraws all rows; view types are
     * worked out again from the new skills.
     */
    public void setSkills(ArrayList<ProfileSkill> skills) {
        this.skills = skills;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows, so getItemViewType and binding never call get on null.
        return (skills == null)
                ? 0 : skills.size();
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty is true for null and for "", so a skill whose description is null or
        // "" gets type 0, while a description of "Team lead" gives type 1.
        ProfileSkill skill = skills.get(position);
        return (TextUtils.isEmpty(skill.getDescription())) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((WidgetItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
