/*
 * Gives main-screen fragments a shared setup and makes each say whether the floating button shows
 * and what its click does.
 */
package com.obratro.etd.qinge.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obratro.etd.qinge.activity.MainActivity;
import com.obratro.etd.qinge.airloy.Airloy;

/**
 * common fragments that used as the main ui
 */
abstract public class BaseFrameFragment extends Fragment {

    protected Airloy airloy;
    protected MainActivity myContext;
    protected String userId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a MainActivity; the user id is
        // cached once, at attach time.
        myContext = (MainActivity) activity;
        airloy = Airloy.getDefaultInstance();
        userId = airloy.getAuth().getUserId();
    }

    abstract public boolean isFabVisible();

    abstract public View.OnClickListener getFabClickListener();
}
