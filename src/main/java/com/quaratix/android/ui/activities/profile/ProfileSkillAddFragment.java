/*
 * Loads the whole skill tree through a started service and lists one level at a time.
 * skillsByCategory maps a parent id to its children, and selectedGroupId holds the parent whose
 * children are shown. Tapping a skill with children descends into it, and tapping a leaf starts
 * the add service. Back and the toolbar up arrow climb one level and leave the screen only from
 * the top. Load results, add results and errors arrive as sticky EventBus events while the
 * fragment is registered between onStart and onStop. A successful add finishes this screen and
 * opens the skill list with the updated skills.
 */
package com.quaratix.android.ui.activities.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.quaratix.android.R;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.profile.ProfileSkill;
import com.quaratix.android.network.events.AddSkillEvent;
import com.quaratix.android.network.events.GetProfileSkillEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.services.AddSkillService;
import com.quaratix.android.network.services.LoadProfileSkillFromServer;
import com.quaratix.android.ui.adapters.profile.ProfileSkillAddAdapter;
import com.quaratix.android.ui.fragments.BaseFragment;
import com.quaratix.android.ui.interfaces.ProfileContentAddSkill;
import com.quaratix.android.utils.MCrypt;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A fragment that lets the user browse the skill tree and add a skill to the profile.
 */
public class ProfileSkillAddFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ProfileSkillAddAdapter adapter;
    private Toolbar toolbar;

    /**
     * Id of the group whose children are listed. The empty string stands for the top level, and
     * the top-level skills are read from the map under that key.
     */
    private String selectedGroupId;
    /**
     * Null until GetProfileSkillEvent arrives. The listener, getSkillName and navigateUpOneLevel
     * all read it, so they need the load to have finished.
     */
    private HashMap<String, ArrayList<ProfileSkill>> skillsByCategory;


    /**
     * Only onSkillAdded acts. The other two callbacks do nothing on this screen.
     */
    private ProfileContentAddSkill listener = new ProfileContentAddSkill() {
        @Override
        public void onAddSkillClick() {
        }

        @Override
        public void onSkillRemoved(final ProfileSkill skill) {

        }

        @Override
        public void onSkillAdded(ProfileSkill profileSkill) {
            // A skill without children is added, otherwise its children are shown
            if (skillsByCategory.get(profileSkill.getSkillId()) == null) {
                showProgressDialog(getString(R.string.progress_dialog_saving_text));
                String accessToken = MCrypt.getAccessToken(getContext());
                Intent intent = new Intent(getActivity(), AddSkillService.class);
                // Sends the catalogue skill id with the access token read through MCrypt. The
                // outcome comes back as AddSkillEvent or an error event.
                intent.putExtra("CONTENT_ID_PARAM", profileSkill.getSkillId());
                intent.putExtra("ACCESS_TOKEN", accessToken);
                getActivity().startService(intent);
            } else {
                // For example, tapping a skill with id "7" that has children lists
                // skillsByCategory.get("7") and titles the toolbar with the tapped skill's name.
                selectedGroupId = profileSkill.getSkillId();
                adapter.setSkills(skillsByCategory.get(selectedGroupId));
                if (TextUtils.isEmpty(selectedGroupId)) {
                    toolbar.setTitle(R.string.profile_user_add_skill_title);
                }else{
                    toolbar.setTitle(profileSkill.getName());
                }
            }
        }
    };

    /**
     * Searches every child list for the first entry with this id and returns its name. It returns
     * "" when no entry matches, and the cost grows with the total number of skills.
     */
    private String getSkillName(final String skillId) {
        for (String id : skillsByCategory.keySet()) {
            ArrayList<ProfileSkill> children = skillsByCategory.get(id);
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i).getSkillId().equals(skillId)) {
                    return children.get(i).getName();
                }
            }
        }
        return "";
    }

    /**
     * Shows the parent group of the current one.
     * Returns true when there is no level left to go up to.
     */
    private boolean navigateUpOneLevel() {
        // At the top level there is nothing above, so the caller may leave the screen.
        if (TextUtils.isEmpty(selectedGroupId)) return true;
        String id = selectedGroupId;
        // The parent is found by locating the list that contains the current group id, and that
        // list's key is the parent. If "7" sits in the list under "", the top level is shown with
        // the default title. If it sits under "3", list "3" is shown, titled with the name of
        // skill "3".
        for (String key : skillsByCategory.keySet()) {
            ArrayList<ProfileSkill> children = skillsByCategory.get(key);
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i).getSkillId().equals(id)) {
                    selectedGroupId = key;
                    adapter.setSkills(skillsByCategory.get(selectedGroupId));
                    if (TextUtils.isEmpty(selectedGroupId)) {
                        toolbar.setTitle(R.string.profile_user_add_skill_title);
                    }else{
                        toolbar.setTitle(getSkillName(selectedGroupId));
                    }
                    return false;
                }
            }
        }
        // If the current group appears in no list, it is treated as the top so the caller can
        // leave.
        return true;
    }

    /**
     * False means a level was climbed and the back press is consumed. True lets the activity
     * perform its normal back action.
     */
    public boolean handleBackPress() {
        return navigateUpOneLevel();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The toolbar was found in onCreateView, which runs before onActivityCreated, so it is set
        // by the time it becomes the action bar.
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Add skill event subscriber,
     * used to update skills list
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    @SuppressWarnings("unused")
    public void onAddSkillEvent(AddSkillEvent event) {
        hideProgressDialog();
        EventBus.getDefault().removeStickyEvent(event);
        // With a null profile the screen stays open, and only the progress dialog is hidden.
        if (event.getProfile() != null) {
            Intent intent = new Intent(getContext(), ProfileSkillActivity.class);
            // The raw cast needs getSkills to return an ArrayList at runtime. Finishing before
            // starting keeps this screen out of the back stack of the skill list.
            intent.putParcelableArrayListExtra("CONTENT_PROFILE_SKILLS", (ArrayList) event.getProfile().getSkills());
            getActivity().finish();
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the options menu so the up arrow reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
        // The load starts before the view exists. Its sticky result is delivered on registration
        // in onStart, after onCreateView has set adapter and toolbar.
        showProgressDialog(getString(R.string.progress_dialog_loading_text));
        String accessToken = MCrypt.getAccessToken(getContext());
        Intent intent = new Intent(getActivity(), LoadProfileSkillFromServer.class);
        intent.putExtra("ACCESS_TOKEN", accessToken);
        getActivity().startService(intent);
        selectedGroupId = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_skill_add, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.skill_items_recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                layoutManager.getOrientation()
        );
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter gets a null list until the load event supplies the top-level skills.
        adapter = new ProfileSkillAddAdapter(getContext(), null, listener);
        recyclerView.setAdapter(adapter);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        return view;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    @SuppressWarnings("unused")
    public void onGetProfileSkillEvent(GetProfileSkillEvent event) {
        // Stores the tree and shows the children of selectedGroupId, which is the top level on the
        // first load.
        skillsByCategory = event.getSkillsByParent();
        adapter.setSkills(skillsByCategory.get(selectedGroupId));
        toolbar.setTitle(R.string.profile_user_add_skill_title);
        hideProgressDialog();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    @SuppressWarnings("unused")
    public void onNetworkErrorEvent(NetworkErrorMessageEvent event) {
        hideProgressDialog();
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setTitle(getString(R.string.error_no_internet_connection_title));
        dialog.setMessage(getString(R.string.error_no_internet_connection));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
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
                // At the top level this calls the activity's back action, which asks
                // handleBackPress again. That returns true again, so the activity goes back.
                if (navigateUpOneLevel()) {
                    getActivity().onBackPressed();
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    @SuppressWarnings("unused")
    public void onRequestErrorEvent(RequestErrorEvent event) {
        hideProgressDialog();
        List<ApiError> apiErrors = event.getErrors();
        if (apiErrors != null && !apiErrors.isEmpty()) {
            AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
            String message = apiErrors.get(0).getMessage();
            // Uses the first error's message and falls back to its getShowMessage text when the
            // message is empty.
            dialog.setMessage(TextUtils.isEmpty(message) ? apiErrors.get(0).getShowMessage().getMessage() : message);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so sticky events posted meanwhile wait until the next
        // onStart.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
