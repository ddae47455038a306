package com.quaratix.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

/**
 * LinearLayout that keeps at most one ToggleButton child checked, tracked by view id. -1 is
 * View.NO_ID and means nothing is selected.
 */
public class ToggleGroup extends LinearLayout {

    // holds the checked id; the selection is empty by default
    private int checkedId = View.NO_ID;
    // tracks children toggle buttons checked state
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    // when true, checkedChangeListener discards events
    private boolean protectFromChecks = false;
    // the callback to call on checked state change
    private OnCheckedChangeListener userCheckedChangeListener;
    // the callback to call on child view added or removed
    private PassThroughHierarchyChangeListener passThroughListener;

    public ToggleGroup(Context context) {
        super(context);

        setOrientation(VERTICAL);
        initListeners();

    }

    /**
     * Unlike the one-argument constructor, this one leaves orientation to the XML attributes.
     */
    public ToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    private void initListeners() {
        checkedChangeListener = new CheckedStateTracker();
        passThroughListener = new PassThroughHierarchyChangeListener();
        // Must call super: the override below only stores a user listener, so the group would
        // never get child events.
        super.setOnHierarchyChangeListener(passThroughListener);
    }

    /**
     * Does nothing when the id is missing or not a ToggleButton. Unless protectFromChecks is set,
     * setChecked also runs CheckedStateTracker.
     */
    private void setButtonChecked(int id, boolean checked) {
        View view = findViewById(id);
        if (view != null && view instanceof ToggleButton) {
            ((ToggleButton) view).setChecked(checked);
        }

    }

    /**
     * The user listener is notified on every call, even when the id did not change.
     */
    private void setCheckedId(int id) {
        checkedId = id;
        if (userCheckedChangeListener != null) {
            userCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * <p>Sets the selection to the toggle button whose identifier is passed in parameter.
     * Using -1 as the selection identifier clears the selection.</p>
     *
     * @param id the unique id of the toggle button to select in this group
     * @see #getCheckedRadioButtonId()
     */
    public void check(int id) {
        // don't even bother
        if (id != View.NO_ID && (id == checkedId)) {
            return;
        }

        if (checkedId != View.NO_ID) {
            setButtonChecked(checkedId, false);
        }

        if (id != View.NO_ID) {
            setButtonChecked(id, true);
        }

        setCheckedId(id);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A child added already checked becomes the selection. protectFromChecks keeps the old
        // button's tracker from re-checking it; the new child has no tracker yet, since
        // onChildViewAdded runs inside super.addView.
        if (child instanceof ToggleButton) {
            final ToggleButton button = (ToggleButton) child;
            if (button.isChecked()) {
                protectFromChecks = true;
                if (checkedId != View.NO_ID) {
                    setButtonChecked(checkedId, false);
                }
                protectFromChecks = false;
                setCheckedId(button.getId());
            }
        }

        super.addView(child, index, params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * <p>Returns the identifier of the selected toggle button in this group.
     * Upon empty selection, the returned value is -1.</p>
     *
     * @return the unique id of the selected toggle button in this group
     * @see #check(int)
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * Buttons checked in XML set checkedId in addView; this re-applies that check without the
     * tracker and notifies the listener.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checks the appropriate toggle buttons as requested in the XML file
        if (checkedId != View.NO_ID) {
            protectFromChecks = true;
            setButtonChecked(checkedId, true);
            protectFromChecks = false;

            setCheckedId(checkedId);
        }
    }

    /**
     * <p>Sets the listener to be called when the selected button changed.</p>
     *
     * @param listener the callback to call on selection changed
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Null is allowed; setCheckedId skips a missing listener.
        userCheckedChangeListener = listener;
    }

    /**
     * The pass-through listener stays installed; user events are forwarded after the group's own
     * handling.
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        passThroughListener.userHierarchyListener = listener;
    }

    /**
     * A Listener class for the {@link ToggleButton}s to be used inside of {@link ToggleGroup}.
     */
    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // prevents from infinite recursion
            if (protectFromChecks) {
                return;
            }

            // Set before the setChecked calls so their own events return early.
            protectFromChecks = true;
            final int id = buttonView.getId();
            if (checkedId == id) {
                setButtonChecked(checkedId, true);
            } else if (checkedId != View.NO_ID) {
                setButtonChecked(checkedId, false);
            }
            protectFromChecks = false;
            setCheckedId(id);
        }
    }

    /**
     * <p>This set of layout parameters defaults the width and the height of
     * the children to {@link LinearLayout.LayoutParams#WRAP_CONTENT} when they
     * are not specified in the XML file. Otherwise, this class uses the
     * value read from the XML file.</p>
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void setBaseAttributes(TypedArray a,
                int widthAttr, int heightAttr) {

            // Missing layout_width or layout_height fall back to WRAP_CONTENT instead of failing
            // inflation.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    /**
     * <p>Interface definition for a callback to be invoked when the checked
     * button changed in this group.</p>
     */
    public interface OnCheckedChangeListener {
        /**
         * <p>Called when the checked button has changed. When the
         * selection is cleared, checkedId is {@link View#NO_ID}.</p>
         *
         * @param group     the group in which the checked button has changed
         * @param checkedId the unique identifier of the newly checked button
         */
        public void onCheckedChanged(ToggleGroup group, int checkedId);
    }

    /**
     * <p>A pass-through listener acts upon the events and dispatches them
     * to another listener. This allows the group to set its own internal
     * hierarchy change listener without preventing the user to setup his.</p>
     */
    private class PassThroughHierarchyChangeListener implements
            OnHierarchyChangeListener {
        private OnHierarchyChangeListener userHierarchyListener;

        /**
         * {@inheritDoc}
         */
        public void onChildViewAdded(View parent, View child) {
            // Only direct ToggleButton children get the tracker. Selection is by id, so an id is
            // generated from hashCode when absent.
            if (parent == ToggleGroup.this && child instanceof ToggleButton) {
                int id = child.getId();
                // generates an id if it's missing
                if (id == View.NO_ID) {
                    id = child.hashCode();
                    child.setId(id);
                }
                ((ToggleButton) child).setOnCheckedChangeListener(checkedChangeListener);
            }

            if (userHierarchyListener != null) {
                userHierarchyListener.onChildViewAdded(parent, child);
            }
        }

        /**
         * {@inheritDoc}
         */
        public void onChildViewRemoved(View parent, View child) {
            // Detaches the tracker; checkedId stays unchanged even when the removed button was
            // selected.
            if (parent == ToggleGroup.this && child instanceof ToggleButton) {
                ((ToggleButton) child).setOnCheckedChangeListener(null);
            }

            if (userHierarchyListener != null) {
                userHierarchyListener.onChildViewRemoved(parent, child);
            }
        }
    }
}
