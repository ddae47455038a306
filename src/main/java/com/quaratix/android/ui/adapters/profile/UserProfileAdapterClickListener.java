/*
 * Routes clicks from the profile header row by view id, reaching the profile and IProfileEditable
 * through the adapter field that the adapter's constructor sets.
 */
package com.quaratix.android.ui.adapters.profile;

import android.view.View;

import com.quaratix.android.R;

class UserProfileAdapterClickListener implements View.OnClickListener {

    UserProfileAdapter adapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_image:
                adapter.editable.onEditStart();
                break;
            case R.id.resume_section:
                // A profile that already has a resume calls onEditCancel; one without a resume
                // calls onEditSave.
                if (adapter.profile.isResumeAdded()) {
                    adapter.editable.onEditCancel();
                } else {
                    adapter.editable.onEditSave();
                }
                break;
            default:
                View parent = (View) v.getParent();
                int position = (int) parent.getTag();
                break;

        }
    }
}
