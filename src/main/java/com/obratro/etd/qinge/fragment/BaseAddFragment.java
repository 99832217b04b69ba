package com.obratro.etd.qinge.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.obratro.etd.qinge.airloy.Airloy;

import java.io.Serializable;

/**
 * Base for forms that edit one record through a shared title and description view. airloy is only
 * set once the fragment is attached.
 */
abstract public class BaseAddFragment extends Fragment {
    protected Airloy airloy;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        airloy = Airloy.getDefaultInstance();
    }

    /**
     * A form that ignores all input: initForm does nothing, and saveForm and remove always return
     * null, so callers must accept null.
     */
    static public BaseAddFragment empty() {
        return new Empty();
    }

    /**
     * Public and static, as the fragment manager must recreate it from instance state.
     */
    public static class Empty extends BaseAddFragment {
        @Override
        public void initForm(Object data, EditText titleText, EditText descriptionText) {
            //do nothing
        }

        @Override
        public Serializable saveForm(String title, String description) {
            //do nothing
            return null;
        }

        @Override
        public Serializable remove() {
            //do nothing
            return null;
        }
    }

    /**
     * refresh view data
     *
     * @param data            other info(todo, target, ...) of this fragment, nullable
     * @param titleText       init and retrieve content from title view
     * @param descriptionText init and retrieve content from description view
     */
    public abstract void initForm(Object data, EditText titleText, EditText descriptionText);

    /**
     * save data according to the common view: title & description
     *
     * @param title       retrieved content from title view
     * @param description retrieved content from description view
     * @return data saved
     */
    public abstract Serializable saveForm(String title, String description);

    /**
     * Deletes the record being edited and returns it. Callers should expect null, since the empty
     * form and ProjectAddFragment return it.
     */
    public abstract Serializable remove();
}
