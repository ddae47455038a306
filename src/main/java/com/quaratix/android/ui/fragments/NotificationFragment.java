/*
 * Loads the signed-in user's notifications and marks them as read. onStart registers on the
 * EventBus and starts NotificationService with the stored token and user id. When the sticky
 * NotificationListEvent arrives, the list is shown and MarkAsReadService is started, so marking
 * happens only after a list has been received. Errors also arrive as sticky events, and a 401 or
 * 403 status clears stored user data and restarts at WelcomeActivity.
 */
package com.quaratix.android.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.quaratix.android.R;
import com.quaratix.android.model.NotificationModel;
import com.quaratix.android.model.controllers.CredentialsDataController;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.MarkAsReadEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.NotificationListEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.services.MarkAsReadService;
import com.quaratix.android.network.services.NotificationService;
import com.quaratix.android.ui.activities.WelcomeActivity;
import com.quaratix.android.ui.adapters.NotificationAdapter;
import com.quaratix.android.utils.DividerItemDecoration;
import com.quaratix.android.utils.MCrypt;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends BaseFragment {

    public static final String TAG = NotificationFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NotificationAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_screen, container, false);
        // The title is set each time the view is created.
        getActivity().setTitle(R.string.menu_notifications);

        recyclerView = (RecyclerView) view.findViewById(R.id.notification_recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(
                getResources().getDrawable(R.drawable.abc_list_divider_mtrl_alpha), false, true));
        recyclerView.setHasFixedSize(true);

        ArrayList<NotificationModel> notificationModels = new ArrayList<>();
        // The adapter starts empty, and onNotificationListEvent fills it.
        adapter = new NotificationAdapter(notificationModels, getContext());
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        FlurryAgent.logEvent("screen notifications");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering before the request lets a sticky event left from an earlier request be
        // handled first.
        EventBus.getDefault().register(this);

        requestNotifications();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Shows progress that onNotificationListEvent, onNetworkErrorEvent or onRequestErrorEvent
     * dismisses. MarkAsReadEvent does not touch it.
     */
    private void requestNotifications(){
        showProgress(getString(R.string.progress_dialog_loading_text));

        String userToken = MCrypt.getAccessToken(getContext());
        String userId = CredentialsDataController.getInstance().
                getCredentialsData(getContext()).getUserId();

        Intent intent = new Intent(getContext(), NotificationService.class);
        intent.putExtra("ACCESS_TOKEN", userToken);
        intent.putExtra("USER_ID", userId);
        getActivity().startService(intent);
    }

    /**
     * Runs without a progress dialog, and its MarkAsReadEvent reply is only cleared from the bus.
     */
    private void markAsRead(){
        String userToken = MCrypt.getAccessToken(getContext());
        String userId = CredentialsDataController.getInstance().
                getCredentialsData(getContext()).getUserId();

        Intent markAsReadIntent = new Intent(getContext(), MarkAsReadService.class);
        markAsReadIntent.putExtra("ACCESS_TOKEN", userToken);
        markAsReadIntent.putExtra("USER_ID", userId);

        getActivity().startService(markAsReadIntent);

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onMarkAsReadEvent(MarkAsReadEvent event) {
        // Nothing on screen changes; removing the sticky event stops it being redelivered at the
        // next onStart.
        EventBus.getDefault().removeStickyEvent(event);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onNetworkErrorEvent(NetworkErrorMessageEvent event) {
        dismissProgress();
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();

        dialog.setTitle(getString(R.string.error_no_internet_connection_title));
        dialog.setMessage(getString(R.string.error_no_internet_connection));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();

        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onNotificationListEvent(NotificationListEvent event) {
        adapter.setNotifications(event.getNotifications());
        dismissProgress();
        // Marking as read starts only after the list has been handed to the adapter, and it runs
        // again each time a list arrives.
        markAsRead();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onRequestErrorEvent(RequestErrorEvent event) {
        dismissProgress();
        List<ApiError> errorsList = event.getErrors();
        // The loop keeps only the status of the last error, and a null status counts as 0. For
        // statuses 500 then 401 the result is 401; for 401 then 500 it is 500, and no sign-out
        // happens.
        int statusCode = 0;
        if (errorsList != null && !errorsList.isEmpty()) {
            for (ApiError error : errorsList) {
                statusCode = error.getStatus() != null ? error.getStatus() : 0;
            }
        }

        // An unauthorized or forbidden status signs the user out: stored user data is cleared and
        // WelcomeActivity starts in a new task with the old task cleared, so back does not return
        // here. Other statuses only dismiss the progress dialog.
        if (statusCode == 401 || statusCode == 403)
        {
            CredentialsDataController.getInstance().cleanUserData(getContext());
            Intent intent = new Intent(getContext(), WelcomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

}
