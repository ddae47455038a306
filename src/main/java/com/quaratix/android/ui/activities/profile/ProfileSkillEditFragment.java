/*
 * Shows one skill, passed as a parcelable on the host activity's intent, and lets the user delete
 * it after confirmation. The screen shows the skill's colour, emphasis text, name, experience,
 * level and score. Deletion starts a service with the skill's id and the access token. The sticky
 * DeleteSkillEvent then closes this screen and opens the skill list with the remaining skills.
 * While registered between onStart and onStop, sticky network and request errors hide the progress
 * dialog, show a message and are removed.
 */
package com.quaratix.android.ui.activities.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quaratix.android.R;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.profile.ProfileSkill;
import com.quaratix.android.network.events.DeleteSkillEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.services.DeleteSkillService;
import com.quaratix.android.ui.fragments.BaseFragment;
import com.quaratix.android.utils.MCrypt;
import com.daldetro.drawme.DrawMeButtonGrishman;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ProfileSkillEditFragment extends BaseFragment {

    Button deleteButton;
    private DrawMeButtonGrishman roundIcon;
    private ProfileSkill skill;
    private TextView titlePlaceholder;
    private TextView experienceView;
    private TextView eqfLevelView;
    private TextView confidenceView;

    /**
     * Shared by the round icon and the delete button. Only the delete button's id acts, so clicks
     * on the icon reach the default branch and do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.skill_delete_btn:
                    showDeleteConfirmation();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The positive button starts the deletion. The negative button dismisses the dialog without
     * any request.
     */
    private void showDeleteConfirmation() {
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setTitle(getString(R.string.dialog_delete));
        dialog.setMessage(getString(R.string.delete_entry_dialog_title));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteSkill();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void deleteSkill() {
        showProgressDialog(getString(R.string.progress_dialog_loading_text));
        String accessToken = MCrypt.getAccessToken(getContext());
        Intent intent = new Intent(getActivity(), DeleteSkillService.class);
        // Sends getId(), not the getSkillId() that the add screen sends.
        intent.putExtra("CONTENT_ID_PARAM", skill.getId());
        intent.putExtra("ACCESS_TOKEN", accessToken);
        getActivity().startService(intent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    @SuppressWarnings("unused")
    public void onContentDeletedEvent(DeleteSkillEvent event) {
        // A null profile leaves this screen open with only the progress dialog hidden. Otherwise
        // the screen finishes before starting the skill list, so back does not return here.
        hideProgressDialog();
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getProfile() != null) {
            Intent intent = new Intent(getContext(), ProfileSkillActivity.class);
            intent.putParcelableArrayListExtra("CONTENT_PROFILE_SKILLS", (ArrayList) event.getProfile().getSkills());
            getActivity().finish();
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // skill stays null when the extra is missing, and onCreateView then leaves every field
            // unset.
            skill = intent.getParcelableExtra("CONTENT_EXTRA");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_skill_edit, container, false);
        roundIcon = (DrawMeButtonGrishman) view.findViewById(R.id.round_icon);
        roundIcon.setOnClickListener(clickListener);
        deleteButton = (Button) view.findViewById(R.id.skill_delete_btn);
        deleteButton.setOnClickListener(clickListener);
        titlePlaceholder = (TextView) view.findViewById(R.id.title_placeholder);
        experienceView = (TextView) view.findViewById(R.id.title_experience);
        eqfLevelView = (TextView) view.findViewById(R.id.title_eqf_level);
        confidenceView = (TextView) view.findViewById(R.id.title_confidence);
        if (skill != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as one without a leading "#".
            roundIcon.setColor(Color.parseColor(skill.getColor()));
            roundIcon.setText(skill.getEmphasis());
            titlePlaceholder.setText(skill.getName());
            // Each line fills a format string resource with one value, for example the skill's
            // experience in place of the format placeholder.
            experienceView.setText(String.format(getString(R.string.profile_user_skill_experience), skill.getExperience()));
            eqfLevelView.setText(String.format(getString(R.string.profile_user_skill_level), skill.getLevel()));
            confidenceView.setText(String.format(getString(R.string.profile_user_skill_score), skill.getScore()));
        }
        return view;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    @SuppressWarnings("unused")
    public void onNetworkErrorEvent(NetworkErrorMessageEvent event) {
        hideProgressDialog();
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setTitle(getString(R.string.error_no_internet_connection_title));
        dialog.setMessage(getString(R.string.error_no_internet_connection));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();

        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves exactly like the back button on this screen.
                getActivity().onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    @SuppressWarnings("unused")
    public void onRequestErrorEvent(final RequestErrorEvent event) {
        hideProgressDialog();
        List<ApiError> apiErrors = event.getErrors();
        if (apiErrors != null && !apiErrors.isEmpty()) {
            // Only the first error is passed to showApiError. A null or empty list shows nothing,
            // but the event is still removed.
            showApiError(apiErrors.get(0));
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregistration in onStop, which runs before super.onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
