package com.obratro.etd.qinge.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.adapter.PrioritySpinnerAdapter;
import com.obratro.etd.qinge.logic.ConstantsLogic;
import com.obratro.etd.qinge.logic.TodoService;
import com.obratro.etd.qinge.model.Todo;
import com.obratro.etd.qinge.utils.DateUtil;
import com.obratro.etd.qinge.utils.StringUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.Serializable;
import java.util.Calendar;

public class TodoAddFragment extends BaseAddFragment {
    /**
     * Captured once when the fragment is created, then used as the default date and as the
     * earliest date that can be picked.
     */
    private Calendar now = Calendar.getInstance();
    private DatePickerDialog datePickerDialog;
    private TextView dateTextView;
    private Spinner prioritySpinner;
    /**
     * Holds the real priority, which may lie above the last spinner entry; saveForm stores this
     * field, not the spinner position.
     */
    private int priority = ConstantsLogic.PRIORITY_NONE;
    private Todo todo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_todo_add, container, false);

        prioritySpinner = (Spinner) view.findViewById(R.id.spinner);
        prioritySpinner.setAdapter(new PrioritySpinnerAdapter());
        prioritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored as the priority, so the adapter's order must match
                // PRIORITY_NONE through PRIORITY_EMPHASIS (0 to 3). A higher priority shows as the
                // last entry and is kept unless another entry is picked.
                if (position != Math.min(priority, ConstantsLogic.PRIORITY_EMPHASIS)) priority = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        View todayBtn = view.findViewById(R.id.picker_date);
        dateTextView = (TextView) view.findViewById(R.id.text_date);
        todayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
            }
        });
        return view;
    }

    @Override
    public void initForm(Object data, EditText titleText, EditText descriptionText) {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                dateTextView.setText(StringUtil.formateDate(year, monthOfYear, dayOfMonth));
            }
        };
        if (null == data) {
            dateTextView.setText(DateUtil.getDateStr(now.getTime()));
            datePickerDialog = DatePickerDialog.newInstance(dateSetListener, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setMinDate(now);

        } else {
            todo = (Todo) data;
            titleText.setText(todo.getTitle());
            descriptionText.setText(todo.getDescription());
            dateTextView.setText(todo.getToday());
            // For example, a stored priority of 8 stays here while the spinner shows entry 3, and
            // the listener leaves it at 8 because position 3 equals min(8, 3).
            priority = todo.getPriority();
            // higher priorities share the last spinner entry
            prioritySpinner.setSelection(priority > ConstantsLogic.PRIORITY_EMPHASIS ? ConstantsLogic.PRIORITY_EMPHASIS : priority, true);
            // The picker opens on the stored day, parsed back from the same text that setToday
            // saved.
            Calendar theDate = DateUtil.getCalendar(todo.getToday());
            datePickerDialog = DatePickerDialog.newInstance(dateSetListener, theDate.get(Calendar.YEAR), theDate.get(Calendar.MONTH), theDate.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setMinDate(theDate.before(now) ? theDate : now);
        }
    }

    @Override
    public Serializable saveForm(String title, String description) {
        if (todo == null) {
            todo = new Todo();
        }
        todo.setTitle(title);
        todo.setDescription(description);
        todo.setPriority(priority);
        todo.setToday(dateTextView.getText().toString());
        TodoService.save(todo, airloy);
        return todo;
    }

    @Override
    public Serializable remove() {
        if (todo != null) {
            TodoService.fullDelete(todo, airloy);
        }
        return todo;
    }
}
