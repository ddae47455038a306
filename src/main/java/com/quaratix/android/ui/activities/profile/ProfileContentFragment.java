/*
 * Shows the profile's documents in a grid and lets the user add one, either by picking a file or
 * by starting SendEmailResumeService. The document list comes from the host activity's intent
 * extra, read in onCreate and again in each onResume. The adapter's callback opens a chooser
 * dialog or the edit screen. onActivityResult handles two request codes: 1000 for the file picker,
 * and 1001, where result 1 starts the email service and result 0 opens the picker. A picked file
 * is copied into the app's files directory when needed, then checked for document type and the 10
 * MB limit before ProfileContentAddActivity opens with its path. Service results arrive as sticky
 * EventBus events, which are received only between onStart and onStop and removed once handled.
 */
package com.quaratix.android.ui.activities.profile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quaratix.android.R;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.profile.ProfileDoc;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.SendEmailResumeEvent;
import com.quaratix.android.network.services.SendEmailResumeService;
import com.quaratix.android.ui.adapters.decorators.SpacesItemDecoration;
import com.quaratix.android.ui.adapters.profile.GridContentAdapter;
import com.quaratix.android.ui.dialogs.ContentChooserBottomDialog;
import com.quaratix.android.ui.fragments.BaseFragment;
import com.quaratix.android.ui.interfaces.ProfileContentAddDocs;
import com.quaratix.android.utils.MCrypt;
import com.quaratix.android.utils.ValidationUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ProfileContentFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private GridContentAdapter adapter;
    /**
     * Parcelable list from the host intent. It stays null when the extra is absent, and the
     * adapter then keeps the empty list it was built with.
     */
    private List<ProfileDoc> docs;

    /**
     * Passed to the adapter. A tap on the add cell opens the chooser dialog, and a tap on a
     * document opens ProfileContentEditActivity with that document.
     */
    ProfileContentAddDocs addDocsCallback = new ProfileContentAddDocs() {
        @Override
        public void onAddDocClick() {
            // Looking up the tag first keeps a repeated tap from stacking a second chooser while
            // one is already showing.
            if (getFragmentManager().findFragmentByTag("SELECT_CONTENT_ACTION_DIALOG") == null) {
                ContentChooserBottomDialog dialogFragment = new ContentChooserBottomDialog();
                // The target fragment and request code 120 let the dialog refer back to this
                // fragment.
                dialogFragment.setTargetFragment(ProfileContentFragment.this, 120);
                dialogFragment.show(getFragmentManager(), "SELECT_CONTENT_ACTION_DIALOG");
            }
        }

        @Override
        public void onDocSelected(ProfileDoc doc) {
            Intent intent = new Intent(getContext(), ProfileContentEditActivity.class);
            intent.putExtra("CONTENT_EXTRA", doc);
            getActivity().startActivity(intent);
        }
    };

    /**
     * Builds the destination for a copied content URI inside the app's private files directory.
     * The provider's DISPLAY_NAME is preferred, and fileName is the fallback. For example, a
     * display name of "cv.pdf" gives filesDir/cv.pdf, and a null display name keeps the passed-in
     * name.
     */
    private File resolveContentFile(Uri data, String fileName) {
        File file;
        String type = getContext().getContentResolver().getType(data);
        Cursor cursor = getContext().getContentResolver().query(data, null, null, null, null);
        if (cursor != null) {
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            cursor.moveToFirst();
            // The display name goes through toLocalFileName, so only its last path segment becomes
            // the local file name.
            fileName = toLocalFileName(cursor.getString(nameIndex), fileName);
        }
        if ("application/pdf".equals(type)) {
            file = new File(getContext().getFilesDir().getAbsolutePath(), fileName);
        } else {
            file = new File(getContext().getFilesDir().getAbsolutePath(), fileName);
        }
        // The cursor is closed only after the name has been read from it.
        if (cursor != null) {
            cursor.close();
        }
        return file;
    }

    /**
     * Reduces a provider name to a bare file name and returns the fallback when nothing usable
     * remains. For example, "docs/cv.pdf" gives "cv.pdf", while null, "", "." or ".." all give the
     * fallback.
     */
    public static String toLocalFileName(String name, String fallback) {
        if (name == null) {
            return fallback;
        }
        String baseName = new File(name).getName();
        if (baseName.isEmpty() || ".".equals(baseName) || "..".equals(baseName)) {
            return fallback;
        }
        return baseName;
    }

    /**
     * Copies in 1 KB chunks. Both streams are closed, and an error is thrown on to the caller.
     */
    public static void copyStreamToFile(InputStream in, File targetFile) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(targetFile)) {
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; each chunk writes only the
            // len bytes actually read.
            while ((len = input.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * The extra here is a path string, whereas the edit screen receives a ProfileDoc under the
     * same key.
     */
    private void openAddContent(String contentPath) {
        Intent intent = new Intent(getContext(), ProfileContentAddActivity.class);
        intent.putExtra("CONTENT_EXTRA", contentPath);
        getActivity().startActivity(intent);
    }

    /**
     * The mimeType argument is the primary type, and EXTRA_MIME_TYPES narrows the choice to PDF
     * and Word files for pickers that honour it. If the Samsung intent resolves, it becomes the
     * chooser's main target and the standard GET_CONTENT intent is added as an extra choice.
     * Otherwise only the standard intent is offered.
     */
    public void openFilePicker(String mimeType) {
        String[] mimetypes = new String[]{
                "application/pdf",
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        };
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        // Samsung file manager picker, offered first when installed
        Intent samsungPicker = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        samsungPicker.putExtra("CONTENT_TYPE", mimeType);
        samsungPicker.addCategory(Intent.CATEGORY_DEFAULT);
        Intent chooser;
        if (getActivity().getPackageManager().resolveActivity(samsungPicker, 0) != null) {
            chooser = Intent.createChooser(samsungPicker, getContext().getString(R.string.profile_open_chooser_title));
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intent});
        } else {
            chooser = Intent.createChooser(intent, getContext().getString(R.string.profile_open_chooser_title));
        }
        // If no activity can take the chooser, a toast is shown instead of letting the exception
        // escape.
        try {
            startActivityForResult(chooser, 1000);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.profile_error_no_file_manager, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // A non-OK result, or a result without a data URI, is ignored.
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    // Only the last segment of this path is used for content URIs, as the fallback
                    // name. For other schemes the path is opened directly.
                    File file = new File(data.getData().getPath());
                    // A content URI may not map to a readable path, so its bytes are copied into a
                    // local file before they are validated.
                    if (data.getData() != null && "content".equals(data.getData().getScheme())) {
                        File targetFile = resolveContentFile(data.getData(), file.getName());
                        try {
                            // createNewFile returns false if the file already exists, and the
                            // FileOutputStream in the copy then truncates it. So picking cv.pdf
                            // twice replaces the earlier copy.
                            targetFile.createNewFile();
                            copyStreamToFile(getContext().getContentResolver().openInputStream(data.getData()), targetFile);
                        } catch (IOException e) {
                            // A copy that failed, even partway, is not offered.
                            showErrorMessage(getString(R.string.error_something_wrong));
                            break;
                        }
                        Uri uri = Uri.fromFile(targetFile);
                        // Type is checked before size, and each failure shows its own message.
                        // Only a file that passes both opens the add screen.
                        if (ValidationUtils.isDocumentFile(targetFile.getAbsolutePath())) {
                            if (ValidationUtils.isFileUnder10MbLimit(targetFile)) {
                                openAddContent(uri.getPath());
                            } else {
                                showErrorMessage(getString(R.string.error_filesize_limit_doc));
                            }
                        } else showErrorMessage(getString(R.string.doc_error_wrong_type));
                    } else {
                        // For non-content URIs, a file that is missing or is not a document
                        // produces no message at all.
                        if (file.exists() && ValidationUtils.isDocumentFile(file.getAbsolutePath())) {
                            if (ValidationUtils.isFileUnder10MbLimit(file)) {
                                openAddContent(file.getPath());
                            } else {
                                showErrorMessage(getString(R.string.error_filesize_limit_doc));
                            }
                        }
                    }
                }
                break;
            // Result code 1 starts the email request and result 0 opens the picker. Any other code
            // does nothing.
            case 1001:
                switch (resultCode) {
                    case 1: {
                        // The progress dialog stays up until one of the subscribers below hides
                        // it.
                        showProgressDialog(getString(R.string.progress_dialog_loading_text));
                        String accessToken = MCrypt.getAccessToken(getContext());
                        Intent emailServiceIntent = new Intent(getContext(), SendEmailResumeService.class);
                        emailServiceIntent.putExtra("ACCESS_TOKEN", accessToken);
                        emailServiceIntent.putExtra("CONTENT_TYPE_PARAM", "doc");
                        getActivity().startService(emailServiceIntent);
                        break;
                    }
                    case 0: {
                        openFilePicker("*/*");
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            docs = intent.getParcelableArrayListExtra("CONTENT_PROFILE_DOCS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_content, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The span count comes from the same resource that the spacing decoration uses, so the
        // gaps match the columns.
        layoutManager = new GridLayoutManager(getContext(), getContext().getResources().getInteger(R.integer.grid_item_span_count));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(SpacesItemDecoration.create(getResources().getDimensionPixelSize(R.dimen.grid_item_content_spacing),
                getResources().getDimensionPixelSize(R.dimen.grid_item_content_spacing),
                getResources().getInteger(R.integer.grid_item_span_count)));
        recyclerView.setHasFixedSize(true);
        // The adapter starts with an empty list, so the grid and the span lookup have an adapter
        // before any documents arrive.
        adapter = new GridContentAdapter(new ArrayList<ProfileDoc>(), getContext(), addDocsCallback);
        recyclerView.setAdapter(adapter);

        // The info cell fills a whole row and each document takes one cell. With a span count of
        // 3, the info cell covers all 3 cells.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isInfoPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });

        if (docs != null) {
            adapter.setDocs(docs);
        }
        return view;
    }


    /**
     * Because the subscription is sticky, an event posted while the fragment was stopped is
     * delivered on the next register in onStart. Removing it afterwards stops it from being
     * delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onEmailResumeEvent(SendEmailResumeEvent event) {
        hideProgressDialog();
        Toast.makeText(getContext(), getString(R.string.profile_email_sent_message), Toast.LENGTH_LONG).show();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onNetworkErrorEvent(NetworkErrorMessageEvent event) {
        // The progress dialog started for the email request is hidden before the no-connection
        // alert appears.
        hideProgressDialog();
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setTitle(getString(R.string.error_no_internet_connection_title));
        alertDialog.setMessage(getString(R.string.error_no_internet_connection));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
        EventBus.getDefault().removeStickyEvent(event);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onRequestErrorEvent(RequestErrorEvent event) {
        hideProgressDialog();
        List<ApiError> errors = event.getErrors();
        if (errors != null && !errors.isEmpty()) {
            for (ApiError error : errors) {
                if (error.getStatus() != null) {
                    int status = error.getStatus();
                }
            }
            final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
            // Only the first error's message is shown, even when several are returned.
            alertDialog.setMessage(errors.get(0).getMessage());
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
        // The sticky event is removed even when the error list is null or empty.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Re-reads the extra on every resume and resets the adapter, so the grid shows whatever list
     * the activity's intent holds at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity().getIntent() != null) {
            docs = getActivity().getIntent().getParcelableArrayListExtra("CONTENT_PROFILE_DOCS");
            if (docs != null) {
                adapter.setDocs(docs);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so events are handled only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
