/*
 * Shows profile skills as a grid. Position 0 is an info cell, one skill cell per skill follows
 * from position 1, then comes an add button, then empty filler cells so there are at least 13
 * cells. getItemViewType assigns four view types, and onCreateViewHolder inflates their layouts,
 * using a skill-specific layout for the info cell. It also wires the add button to
 * onAddSkillClick, while onBindViewHolder fills only skill cells. Tapping a skill's icon calls
 * onSkillRemoved with that skill.
 */
package com.quaratix.android.ui.adapters.profile;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaratix.android.R;
import com.quaratix.android.model.response.profile.ProfileSkill;
import com.quaratix.android.ui.interfaces.ProfileContentAddSkill;
import com.daldetro.drawme.DrawMeButtonGrishman;

import java.util.List;

public class GridSkillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ProfileSkill> skills;
    private ProfileContentAddSkill listener;
    private Context context;

    public GridSkillAdapter(List<ProfileSkill> skills,
                              Context context,
                              ProfileContentAddSkill listener) {
        this.skills = skills;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Shared by all add-button holders; clicks from any other view id are ignored.
     */
    private View.OnClickListener addButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.content_add_button:
                    listener.onAddSkillClick();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Replaces the list and rebinds everything; the list must not be null, because the count and
     * type lookups call size on it.
     */
    public void setSkills(List<ProfileSkill> skills) {
        this.skills = skills;
        this.notifyDataSetChanged();
    }

    public boolean isInfoPosition(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        int itemsSize = skills.size() + 2;
        // For example, 4 skills give 6, raised to 13, while 15 skills give 17.
        return itemsSize >= 13 ? itemsSize : 13;
    }

    // 3: info text, 1: skill, 0: add button, 2: empty cell
    @Override
    public int getItemViewType(int position) {
        // For example, with no skills: position 0 is info, 1 is the add button, and 2 to 12 are
        // empty.
        if (isInfoPosition(position)) {
            return 3;
        } else if (position == 1 && skills.isEmpty()) {
            return 0;
        } else if (position <= skills.size()) {
            return 1;
        } else if (position == skills.size() + 1) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        // Every holder comes from onCreateViewHolder, which always builds a SkillViewHolder.
        final SkillViewHolder skillViewHolder = (SkillViewHolder) holder;
        switch (type) {
            case 1:
                // Minus one because position 0 is the info cell.
                final ProfileSkill skill = skills.get(position - 1);
                skillViewHolder.text.setText(skill.getName());
                skillViewHolder.icon.setText(skill.getEmphasis());
                skillViewHolder.icon.setTag(skill.getId());
                // parseColor throws IllegalArgumentException for an unrecognized color string.
                skillViewHolder.icon.setColor(Color.parseColor(skill.getColor()));

                // The listener is replaced on each bind, so a recycled cell removes the skill it
                // shows now.
                skillViewHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onSkillRemoved(skill);
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.profile_add_content_button_layout, parent, false);
                break;
            case 1:
                view = inflater.inflate(R.layout.profile_add_content_layout, parent, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.profile_content_empty_layout, parent, false);
                break;
            case 3:
                view = inflater.inflate(R.layout.skill_info_text_layout, parent, false);
                break;
            default:
                throw new UnsupportedOperationException();
        }

        // The view type decides which child views the holder finds; the rest stay null.
        return new SkillViewHolder(view, addButtonListener, viewType);
    }

    private static class SkillViewHolder extends RecyclerView.ViewHolder {
        public DrawMeButtonGrishman icon;
        public TextView text;
        public DrawMeButtonGrishman addButton;

        public SkillViewHolder(View v,
                                 View.OnClickListener addButtonListener,
                                 int viewType) {
            super(v);

            if (viewType == 1) {
                icon = v.findViewById(R.id.content_icon);
                text = v.findViewById(R.id.content_text);
            }

            if (viewType == 0) {
                addButton = v.findViewById(R.id.content_add_button);
                addButton.setOnClickListener(addButtonListener);
            }
        }
    }
}
