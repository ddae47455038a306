/*
 * Shows the profile's skills in a grid that starts empty and is filled on every resume from the
 * current intent's skill list. onNewIntent replaces the stored intent, so the onResume that
 * follows shows the list handed back. The adapter reports taps through skillListener: the add cell
 * opens the add screen, and onSkillRemoved opens the edit screen for that skill.
 */
package com.quaratix.android.ui.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quaratix.android.R;
import com.quaratix.android.model.response.profile.ProfileSkill;
import com.quaratix.android.ui.adapters.decorators.SpacesItemDecoration;
import com.quaratix.android.ui.adapters.profile.GridSkillAdapter;
import com.quaratix.android.ui.interfaces.ProfileContentAddSkill;

import java.util.ArrayList;

/**
 * The profile's skills ("CONTENT_PROFILE_SKILLS") in a grid: the add cell opens the skill tree, a
 * skill opens its details. The add and edit screens hand the updated skills back to it
 * (singleTop), and they show on resume.
 */
public class ProfileSkillActivity extends AppCompatActivity {

    private GridSkillAdapter skillAdapter;

    private ProfileContentAddSkill skillListener = new ProfileContentAddSkill() {
        @Override
        public void onAddSkillClick() {
            startActivity(new Intent(ProfileSkillActivity.this, ProfileSkillAddActivity.class));
        }

        // Nothing happens for this callback on this screen.
        @Override
        public void onSkillAdded(ProfileSkill skill) {
        }

        @Override
        public void onSkillRemoved(ProfileSkill skill) {
            startActivity(new Intent(ProfileSkillActivity.this, ProfileSkillEditActivity.class).putExtra("CONTENT_EXTRA", skill));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_profile_content);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The span count comes from a resource, so the number of columns can differ by
        // configuration. The decoration below uses the same count.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.grid_item_span_count));
        recyclerView.setLayoutManager(layoutManager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.grid_item_content_spacing);
        recyclerView.addItemDecoration(SpacesItemDecoration.create(spacing, spacing, getResources().getInteger(R.integer.grid_item_span_count)));
        recyclerView.setHasFixedSize(true);
        skillAdapter = new GridSkillAdapter(new ArrayList<ProfileSkill>(), this, skillListener);
        recyclerView.setAdapter(skillAdapter);
        // The info cell fills a whole row, and every other cell takes one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 3, the info cell returns 3 and fills its row, while each
                // skill returns 1, so three fit per row.
                return skillAdapter.isInfoPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() in onResume would still return the first intent and show
        // the old skills.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        skillAdapter.setSkills(getIntent().<ProfileSkill>getParcelableArrayListExtra("CONTENT_PROFILE_SKILLS"));
    }
}
