/*
 * Edits a Thing through the shared add form. onCreateView builds a catalog spinner whose listener
 * keeps the chosen catalog name. initForm fills the form for a new or existing thing, and saveForm
 * or remove hand the thing to ThingService with the inherited airloy. The thing field links these
 * calls: initForm sets it when editing, and saveForm creates it when it is still null.
 */
package com.obratro.etd.qinge.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.adapter.CatalogSpinnerAdapter;
import com.obratro.etd.qinge.logic.ConstantsLogic;
import com.obratro.etd.qinge.logic.ThingService;
import com.obratro.etd.qinge.model.Thing;

import java.io.Serializable;

public class ThingAddFragment extends BaseAddFragment {
    private Spinner catalogSpinner;

    /**
     * Starts as the inbox catalog and is replaced by the text of whichever spinner entry gets
     * selected, so saveForm stores that entry's string.
     */
    private String catalog = ConstantsLogic.CATALOG_INBOX;
    private CatalogSpinnerAdapter catalogAdapter = new CatalogSpinnerAdapter();
    private Thing thing;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thing_add, container, false);
        catalogSpinner = (Spinner) view.findViewById(R.id.spinner);
        catalogSpinner.setAdapter(catalogAdapter);
        catalogSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                catalog = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

    @Override
    public void initForm(Object data, EditText titleText, EditText descriptionText) {
        if (data == null) {
            // A new thing starts on spinner position 2, and the selection listener then overwrites
            // catalog with that entry's text.
            catalogSpinner.setSelection(2, true);
        } else {
            thing = (Thing) data;
            titleText.setText(thing.getTitle());
            descriptionText.setText(thing.getDescription());
            // Maps the stored catalog string back to its spinner position, so the listener sets
            // catalog to the same entry.
            catalogSpinner.setSelection(catalogAdapter.getPosition(thing.getCatalog()), true);
        }
    }

    @Override
    public Serializable saveForm(String title, String description) {
        // When initForm got no data, a fresh Thing is made here; saving again on the same fragment
        // updates that object instead of making another.
        if (thing == null) {
            thing = new Thing();
        }
        thing.setTitle(title);
        thing.setDescription(description);
        thing.setCatalog(catalog);
        ThingService.save(thing, airloy);

        return thing;
    }

    @Override
    public Serializable remove() {
        ThingService.fullDelete(thing, airloy);
        return thing;
    }
}
