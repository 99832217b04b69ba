package com.obratro.etd.qinge.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.obratro.etd.qinge.airloy.Airloy;

/**
 * data to display in the fragment can be various, and require disk IO operations
 * try reduce these operations to save power:
 * when a new task is generated, mark the target fragment with the stale flag,(only one is considered, most of this)
 * but the fragment ui is not updated immediately, until it is presented to the user
 */
abstract public class BaseUpdatableFragment extends Fragment {

    protected Airloy airloy;
    protected boolean stale = false;
    protected boolean isPresentation = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        airloy = Airloy.getDefaultInstance();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Menu visibility is taken as the signal that this page is the one being shown.
        isPresentation = menuVisible;
        // A deferred refresh runs once when the page becomes visible. Hidden pages only keep the
        // flag.
        if (menuVisible && stale) {
            updateView();
            stale = false;
        }
    }

    /**
     * Only sets the flag, so repeated calls still lead to a single updateView on the next show.
     */
    public void markStale() { stale = true; }

    abstract protected void updateView();
}
