/*
 * Shows the profile's recommendations in a grid and opens the add or edit screen when the adapter
 * reports a tap. The recommendations and profile name come as extras on the host activity's
 * intent. onCreate reads both, and onCreateView builds the grid with an empty adapter and fills it
 * when a list is present. onResume reads the list again each time the fragment comes back. Between
 * onStart and onStop the fragment is registered on the default EventBus. There, sticky network and
 * request errors hide the progress dialog, show a message and remove the event so it is not
 * delivered again.
 */
package com.quaratix.android.ui.activities.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaratix.android.R;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.profile.Recommendation;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.ui.adapters.decorators.SpacesItemDecoration;
import com.quaratix.android.ui.adapters.profile.GridRecommendationsAdapter;
import com.quaratix.android.ui.fragments.BaseFragment;
import com.quaratix.android.ui.interfaces.ProfileRecommendationListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ProfileRecommendationFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private GridRecommendationsAdapter adapter;
    private List<Recommendation> recommendations;
    private String profileName;

    /**
     * Passes the profile name to the add screen under "CONTENT_EXTRA". The name is null when the
     * intent lacked "CONTENT_PROFILE_NAME".
     */
    private void openAddActivity(){
        Intent intent = new Intent(getContext(), ProfileRecommendationAddActivity.class);
        intent.putExtra("CONTENT_EXTRA", profileName);
        getActivity().startActivity(intent);
    }

    /**
     * Adapter callbacks. The add cell opens the add screen, and a chosen recommendation goes as a
     * parcelable to the edit screen under the same extra key.
     */
    private ProfileRecommendationListener listener = new ProfileRecommendationListener() {
        @Override
        public void onAddRecommendationClick() {
            openAddActivity();
        }

        @Override
        public void onRecommendationSelected(Recommendation recommendation) {
            Intent intent = new Intent(getContext(), ProfileRecommendationEditActivity.class);
            intent.putExtra("CONTENT_EXTRA", recommendation);
            getActivity().startActivity(intent);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data comes from the activity's intent, not fragment arguments, so the host must be
        // started with these extras.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            recommendations = intent.getParcelableArrayListExtra("CONTENT_PROFILE_DOCS");
            profileName = intent.getStringExtra("CONTENT_PROFILE_NAME");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_content, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The span count comes from an integer resource and can differ per configuration. The same
        // value is passed to the spacing decoration so its column spacing matches the grid.
        layoutManager = new GridLayoutManager(getContext(), getContext().getResources().getInteger(R.integer.grid_item_span_count));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(SpacesItemDecoration.create(getResources().getDimensionPixelSize(R.dimen.grid_item_content_spacing),
                getResources().getDimensionPixelSize(R.dimen.grid_item_content_spacing), getResources().getInteger(R.integer.grid_item_span_count)));
        recyclerView.setHasFixedSize(true);
        // The adapter starts empty so the grid is valid even when the intent carried no list.
        ArrayList<Recommendation> items = new ArrayList<>();
        adapter = new GridRecommendationsAdapter(items, getContext(), listener);
        recyclerView.setAdapter(adapter);
        // The info cell fills a whole row and every other item takes one column. For example,
        // with a span count of 3 the info cell spans 3 columns and each recommendation spans 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isInfoPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        // The list is null when the intent had no "CONTENT_PROFILE_DOCS", and the grid then stays
        // empty.
        if (recommendations != null) {
            adapter.setRecommendations(recommendations);
        }
        return view;
    }

    /**
     * Because the subscription is sticky, an error posted while this fragment was stopped is
     * delivered when it registers in onStart.
     */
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

        // Removing the sticky event stops the same dialog from appearing again on the next
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    @SuppressWarnings("unused")
    public void onRequestErrorEvent(RequestErrorEvent event) {
        hideProgressDialog();
        // Only the first error is shown. A null or empty list shows nothing, but the progress
        // dialog is still hidden and the event removed.
        List<ApiError> apiErrors = event.getErrors();
        if (apiErrors != null && !apiErrors.isEmpty()) {
            showApiError(apiErrors.get(0));
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after onCreateView, so adapter is set. The list is re-read on every resume,
        // for example after returning from the add or edit screen.
        if (getActivity().getIntent() != null) {
            recommendations = getActivity().getIntent()
                    .getParcelableArrayListExtra("CONTENT_PROFILE_DOCS");
            if (recommendations != null) adapter.setRecommendations(recommendations);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with unregistration in onStop, so events are only handled while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
