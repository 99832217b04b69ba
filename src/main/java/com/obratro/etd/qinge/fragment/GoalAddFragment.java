/*
 * Edits one goal (a Target) inside the add screen. onCreateView wires three spinners, two date
 * pickers and a times field, and each spinner listener copies its position into a field. initForm
 * then fills the shared title and description views and this form, either from an existing Target
 * or from defaults when data is null, and it builds both date dialogs. saveForm copies the fields
 * and the shown date texts into the Target and stores it through TargetService, and remove deletes
 * it. initForm must run after onCreateView, because it uses the views, and before a date picker is
 * clicked, because it creates the dialogs.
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
import android.widget.TextView;

import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.adapter.FrequencySpinnerAdapter;
import com.obratro.etd.qinge.adapter.PrioritySpinnerAdapter;
import com.obratro.etd.qinge.adapter.UnitSpinnerAdapter;
import com.obratro.etd.qinge.logic.TargetService;
import com.obratro.etd.qinge.model.Target;
import com.obratro.etd.qinge.utils.DateUtil;
import com.obratro.etd.qinge.utils.StringUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.Serializable;
import java.util.Calendar;

import static com.obratro.etd.qinge.logic.ConstantsLogic.PRIORITY_ORDINARY;

public class GoalAddFragment extends BaseAddFragment {

    private DatePickerDialog startDatePickerDialog;
    private DatePickerDialog endDatePickerDialog;
    private TextView startDateTextView;
    private TextView endDateTextView;
    private EditText timesInput;
    private Spinner prioritySpinner;
    private Spinner unitSpinner;
    private Spinner frequencySpinner;

    /**
     * Equals the priority spinner position; initForm selects the spinner by this value directly.
     */
    private int priority = PRIORITY_ORDINARY;
    /**
     * One-based: spinner position 0 means frequency 1.
     */
    private int frequency = 1;
    private int unit = 0;
    /**
     * Today by default; initForm replaces it with the goal's start when editing.
     */
    private Calendar dateStart = Calendar.getInstance();
    /**
     * Null until initForm sets it, either from the goal or as a default.
     */
    private Calendar dateEnd;
    /**
     * Null means saveForm creates a new goal and remove deletes nothing.
     */
    private Target target;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goal_add, container, false);

        prioritySpinner = (Spinner) view.findViewById(R.id.spinner);
        prioritySpinner.setAdapter(new PrioritySpinnerAdapter());
        prioritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                priority = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //ignore
            }
        });

        frequencySpinner = (Spinner) view.findViewById(R.id.spinner_frequency);
        frequencySpinner.setAdapter(new FrequencySpinnerAdapter());
        frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored one above the position, e.g. position 2 gives frequency 3; initForm
                // subtracts one when it selects.
                frequency = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //ignore
            }
        });

        unitSpinner = (Spinner) view.findViewById(R.id.spinner_unit);
        unitSpinner.setAdapter(new UnitSpinnerAdapter());
        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                unit = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //ignore
            }
        });

        View startDatePicker = view.findViewById(R.id.picker_date_start);
        startDateTextView = (TextView) view.findViewById(R.id.text_date_start);
        startDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created in initForm, so initForm must have run before this click.
                startDatePickerDialog.show(GoalAddFragment.this.getActivity().getFragmentManager(), "Datepickerdialog");
            }
        });

        View endDatePicker = view.findViewById(R.id.picker_date_end);
        endDateTextView = (TextView) view.findViewById(R.id.text_date_end);
        endDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDatePickerDialog.show(GoalAddFragment.this.getActivity().getFragmentManager(), "Datepickerdialog");
            }
        });

        timesInput = (EditText) view.findViewById(R.id.input_times);
        return view;
    }

    @Override
    public void initForm(Object data, EditText titleText, EditText descriptionText) {
        DatePickerDialog.OnDateSetListener onStartDateSetListener = new
                DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The picked start becomes the earliest date the end dialog allows, so the
                        // end cannot be set before the start.
                        String date = StringUtil.formateDate(year, monthOfYear, dayOfMonth);
                        startDateTextView.setText(date);
                        endDatePickerDialog.setMinDate(DateUtil.getCalendar(date));
                    }
                };
        DatePickerDialog.OnDateSetListener onEndDateSetListener = new
                DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The picked end becomes the latest date the start dialog allows.
                        String date = StringUtil.formateDate(year, monthOfYear, dayOfMonth);
                        endDateTextView.setText(date);
                        startDatePickerDialog.setMaxDate(DateUtil.getCalendar(date));
                    }
                };

        if (null == data) {
            // New goal: the end defaults to 59 days from today, e.g. from 1 March it is 29 April.
            dateEnd = Calendar.getInstance();
            dateEnd.add(Calendar.DAY_OF_MONTH, 59);
        } else {
            this.target = (Target) data;
            titleText.setText(target.getTitle());
            descriptionText.setText(target.getDescription());
            this.priority = target.getPriority();
            // Frequency and unit are kept as strings on the Target; a non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            this.frequency = Integer.valueOf(target.getFrequency());
            this.unit = Integer.valueOf(target.getUnit());
            timesInput.setText("" + target.getTimes());
            this.dateStart = DateUtil.getCalendar(target.getDateStart());
            this.dateEnd = DateUtil.getCalendar(target.getDateEnd());
        }
        // saveForm reads the dates back from these texts, not from dateStart and dateEnd, so the
        // text format must be one DateUtil.getCalendar accepts.
        this.startDateTextView.setText(DateUtil.getDateStr(dateStart.getTime()));
        this.startDatePickerDialog = DatePickerDialog.newInstance(onStartDateSetListener,
                dateStart.get(Calendar.YEAR), dateStart.get(Calendar.MONTH), dateStart.get(Calendar.DAY_OF_MONTH));
        // Start may be from today up to the end date; the end dialog's lower bound is the start,
        // set below.
        this.startDatePickerDialog.setMinDate(Calendar.getInstance());
        this.startDatePickerDialog.setMaxDate(dateEnd);
        this.endDateTextView.setText(DateUtil.getDateStr(dateEnd.getTime()));
        this.endDatePickerDialog = DatePickerDialog.newInstance(onEndDateSetListener,
                dateEnd.get(Calendar.YEAR), dateEnd.get(Calendar.MONTH), dateEnd.get(Calendar.DAY_OF_MONTH));
        this.endDatePickerDialog.setMinDate(dateStart);

        // Selecting fires the item listeners, which write the same values back into the fields.
        this.prioritySpinner.setSelection(priority, true);
        this.unitSpinner.setSelection(unit, true);
        // Undoes the +1 applied by the frequency listener.
        this.frequencySpinner.setSelection(frequency - 1, true);
    }

    @Override
    public Serializable saveForm(String title, String description) {
        String oldFrequency = null;
        boolean isNew = false;
        if (this.target == null) {
            this.target = new Target();
            isNew = true;
        } else {
            // The old frequency is read before it is overwritten below, so saveUpdate gets both
            // the old and the new value.
            oldFrequency = this.target.getFrequency();
        }
        target.setTitle(title);
        target.setDescription(description);
        target.setFrequency("" + frequency);
        String times = this.timesInput.getText().toString();
        // An empty times field counts as 1; any other non-numeric text makes parseInt throw
        // NumberFormatException.
        if (StringUtil.isEmpty(times)) {
            times = "1";
        }
        target.setTimes(Integer.parseInt(times));
        target.setUnit("" + unit);
        target.setPriority(priority);
        target.setDateStart(startDateTextView.getText().toString());
        target.setDateEnd(endDateTextView.getText().toString());

        // After a first save target is no longer null, so a second call on the same fragment takes
        // the update path.
        if (isNew) {
            TargetService.saveNew(this.target, airloy);
        } else {
            TargetService.saveUpdate(this.target, oldFrequency, airloy);
        }
        return this.target;
    }

    @Override
    public Serializable remove() {
        // A goal that was never saved has nothing to delete, and then null is returned.
        if (target != null) {
            TargetService.fullDelete(this.target, airloy);
        }
        return this.target;
    }
}
