/*
 * Meets the add-form contract with no behaviour: initForm ignores its views, and saveForm and
 * remove store nothing and return null.
 */
package com.obratro.etd.qinge.fragment;

import android.widget.EditText;

import java.io.Serializable;

public class ProjectAddFragment extends BaseAddFragment {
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
