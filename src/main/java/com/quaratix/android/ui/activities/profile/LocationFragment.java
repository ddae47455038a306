/*
 * Lets the user pick a residence city from place suggestions. Typing in, focusing or clicking the
 * search field sends its text, and the location when one is known, to SearchLocationService. A
 * sticky SearchLocationEvent then fills the adapter. Picking a suggestion calls saveResidence,
 * which starts UpdateProfileService. The GetProfileEvent handler caches the residence and leaves
 * the screen. Events reach this fragment only between onStart and onStop, while it is registered.
 */
package com.quaratix.android.ui.activities.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.quaratix.android.R;
import com.quaratix.android.model.Profile;
import com.quaratix.android.model.controllers.CredentialsDataController;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.PlaceSuggestion;
import com.quaratix.android.network.events.GetProfileEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.SearchLocationEvent;
import com.quaratix.android.network.services.SearchLocationService;
import com.quaratix.android.network.services.UpdateProfileService;
import com.quaratix.android.ui.adapters.profile.LocationAdapter;
import com.quaratix.android.ui.fragments.LocationableFragment;
import com.quaratix.android.ui.interfaces.ProfileLocationEdit;
import com.quaratix.android.utils.MCrypt;
import com.quaratix.android.utils.WindowUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class LocationFragment extends LocationableFragment {
  /**
   * Checked when the field loses focus: while its place id is null, the typed text is cleared.
   */
  private PlaceSuggestion selectedPlace = new PlaceSuggestion();
  private EditText searchEditText;
  private Toolbar toolbar;
  private RecyclerView suggestionsRecyclerView;
  private LocationAdapter adapter;
  private LinearLayoutManager linearLayoutManager;
  private ImageButton clearButton;
  /**
   * Filled from getCurrentLocation the first time the field gains focus or its text changes, then
   * reused. While it is null, the lookup is tried again on those events, and searches go out
   * without coordinates.
   */
  private Location lastLocation;

  /**
   * The toolbar exists only after onCreateView has run, so it is installed here. The up arrow it
   * shows is handled as home in onOptionsItemSelected.
   */
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needed for onOptionsItemSelected to be called for the up arrow.
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_location, container, false);
    toolbar = (Toolbar) view.findViewById(R.id.toolbar);
    suggestionsRecyclerView = (RecyclerView) view.findViewById(R.id.location_items_recyclerview);

    linearLayoutManager = new LinearLayoutManager(getContext());
    suggestionsRecyclerView.setLayoutManager(linearLayoutManager);
    suggestionsRecyclerView.setHasFixedSize(true);

    DividerItemDecoration divider = new DividerItemDecoration(
        suggestionsRecyclerView.getContext(),
        linearLayoutManager.getOrientation());

    suggestionsRecyclerView.addItemDecoration(divider);

    // The adapter starts with no places and is filled by onLocationSearchEvent.
    // locationEditListener receives the chosen suggestion.
    adapter = new LocationAdapter(getContext(), null, locationEditListener);
    suggestionsRecyclerView.setAdapter(adapter);

    clearButton = (ImageButton) view.findViewById(R.id.clear_location_btn);
    clearButton.setOnClickListener(clearClickListener);

    searchEditText = (EditText) view.findViewById(R.id.search_location);
    searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus searches at once with the current text, even when that text is empty.
        // Losing focus with no place selected clears the text. Through searchTextWatcher, that
        // hides the clear button and sends a search for the empty string.
        if (hasFocus) {
          if (lastLocation == null) {
            lastLocation = getCurrentLocation();
          }
          searchLocation(searchEditText.getText().toString(), lastLocation);
        } else {
          if (selectedPlace.getPlaceid() == null) {
            searchEditText.setText("");
          }
        }
      }
    });
    searchEditText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        searchLocation(searchEditText.getText().toString(), lastLocation);
      }
    });
    searchEditText.addTextChangedListener(searchTextWatcher);
    return view;
  }

  /**
   * Sticky delivery hands over a result posted while the fragment was stopped at the next
   * register. Removing the event stops the same list from being replayed later; each handler here
   * does this.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
  public void onLocationSearchEvent(SearchLocationEvent event) {
    adapter.setPlaces(event.getPlaces());
    EventBus.getDefault().removeStickyEvent(event);
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
  public void onNetworkErrorEvent(NetworkErrorMessageEvent event) {
    AlertDialog errorDialog = new AlertDialog.Builder(getContext()).create();
    errorDialog.setTitle(getString(R.string.error_no_internet_connection_title));
    errorDialog.setMessage(getString(R.string.error_no_internet_connection));
    errorDialog
        .setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
    errorDialog.show();
    EventBus.getDefault().removeStickyEvent(event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        WindowUtils.hideKeyboard(getContext(), searchEditText);
        getActivity().onBackPressed();
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }
    return result;
  }

  /**
   * In every case the progress dialog from saveResidence is hidden and the screen is left. Only a
   * non-null profile has its residence id and name stored in the "FLAG_ASK_FOR_RESIDENCE"
   * preferences.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
  public void onProfileEvent(GetProfileEvent event) {
    Profile profile = event.getProfile();
    if (profile != null) {
      SharedPreferences sp = getContext().getSharedPreferences("FLAG_ASK_FOR_RESIDENCE", Context.MODE_PRIVATE);
      sp.edit()
          .putString("SP_PLACE_ID_PARAM", profile.getResidenceId())
          .apply();
      sp.edit()
          .putString("SP_PLACE_NAME_PARAM", profile.getResidence())
          .apply();
    }
    hideProgressDialog();
    EventBus.getDefault().removeStickyEvent(event);
    WindowUtils.hideKeyboard(getContext(), searchEditText);
    getActivity().onBackPressed();
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
  public void onRequestErrorEvent(RequestErrorEvent event) {
    // Only the first error is shown. A null or empty list shows nothing, but the event is still
    // removed.
    List<ApiError> errors = event.getErrors();
    if(errors != null && !errors.isEmpty()) {
      showApiError(errors.get(0));
    }
    EventBus.getDefault().removeStickyEvent(event);
  }

  @Override
  public void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  /**
   * A null place sends a Profile with no residence set. The user id comes from the stored
   * credentials, and the progress dialog stays up until onProfileEvent hides it.
   */
  private void saveResidence(PlaceSuggestion place) {
    Profile profile = new Profile();
    if (place != null) {
      profile.setResidence(place.getCity());
      profile.setResidenceId(place.getPlaceid());
    }
    showProgressDialog(getString(R.string.progress_dialog_loading_text));
    String accessToken = MCrypt.getAccessToken(getContext());

    Intent updateProfileIntent = new Intent(getActivity(), UpdateProfileService.class);
    String userId = CredentialsDataController.getInstance().getCredentialsData(getContext()).getUserId();

    updateProfileIntent.putExtra("ACCESS_TOKEN", accessToken);
    updateProfileIntent.putExtra("USER_ID", userId);
    updateProfileIntent.putExtra("UPDATE_P", profile);
    getActivity().startService(updateProfileIntent);
  }

  /**
   * Latitude and longitude are attached only when a location is known. Otherwise the service gets
   * just the token and the text.
   */
  private void searchLocation(String cityName, Location location) {
    String accessToken = MCrypt.getAccessToken(getContext());
    Intent searchLocationIntent = new Intent(getActivity(), SearchLocationService.class);
    searchLocationIntent.putExtra("ACCESS_TOKEN", accessToken);
    searchLocationIntent.putExtra("CITY_NAME", cityName);
    if (location != null) {
      searchLocationIntent.putExtra("PLACE_LATITUDE", location.getLatitude());
      searchLocationIntent.putExtra("PLACE_LONGITUDE", location.getLongitude());
    }
    getActivity().startService(searchLocationIntent);
  }

  private TextWatcher searchTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Any change shows the clear button. afterTextChanged hides it again when the text ends up
      // empty, so it stays visible only for non-empty text.
      clearButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
      if (s.length() <= 0) {
        clearButton.setVisibility(View.GONE);
      }
      if (lastLocation == null) {
        lastLocation = getCurrentLocation();
      }
      // Every edit starts a new request. Typing "Rome" sends four searches: "R", "Ro", "Rom" and
      // "Rome".
      searchLocation(s.toString(), lastLocation);
    }
  };

  private ProfileLocationEdit locationEditListener = new ProfileLocationEdit() {
    @Override
    public void onLocationSelected(PlaceSuggestion place) {
      saveResidence(place);
    }
  };

  private View.OnClickListener clearClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.clear_location_btn:
          // Clearing goes through searchTextWatcher, which hides this button and searches with
          // empty text. Any other view id throws.
          searchEditText.setText(null);
          break;
        default:
          throw new UnsupportedOperationException();
      }
    }
  };
}
