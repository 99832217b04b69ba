package com.obratro.etd.qinge.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.activity.AddActivity;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.logic.TodoService;
import com.obratro.etd.qinge.model.Todo;
import com.obratro.etd.qinge.utils.EtdUtil;
import com.mikepenz.iconics.view.IconicsImageView;

import static com.obratro.etd.qinge.Constants.BUSINESS_TYPE_TODO;
import static com.obratro.etd.qinge.Constants.EXTRA_BUSINESS_TYPE;
import static com.obratro.etd.qinge.Constants.EXTRA_MODEL;
import static com.obratro.etd.qinge.Constants.EXTRA_POSITION;
import static com.obratro.etd.qinge.logic.ConstantsLogic.INPUT_TYPE_NUMBER;

public class TodoRecentViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set only by onBind; toString reads titleView.
     */
    private TextView titleView;
    private TextView descriptionView;
    private TextView todayView;
    private IconicsImageView mIcon;
    private IconicsImageView flagView;
    protected Todo todo;
    private TodoListRecentAdapter adapter;

    /**
     * Header rows use this constructor too but are never passed to onBind.
     */
    TodoRecentViewHolder(View view, TodoListRecentAdapter adapter) {
        super(view);
        this.adapter = adapter;
    }

    void onBind(final Todo model, final Airloy airloy, String today) {

        mIcon = (IconicsImageView) itemView.findViewById(R.id.icon);
        titleView = (TextView) itemView.findViewById(R.id.title);
        todayView = (TextView) itemView.findViewById(R.id.today);
        flagView = (IconicsImageView) itemView.findViewById(R.id.flag);
        descriptionView = (TextView) itemView.findViewById(R.id.description);
        // The listeners below read this field at click time, and each bind replaces the field and
        // the listeners together.
        this.todo = model;

        final TodoRecentPresentation presentation = new TodoRecentPresentation(todo, today);

        titleView.setText(todo.getTitle());
        // deleted todos are shown struck through
        if (presentation.isDelete) {
            titleView.setPaintFlags(titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // The strike flag is cleared explicitly because a recycled holder may still carry it
            // from a deleted row.
            titleView.setPaintFlags(titleView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        mIcon.setIcon(presentation.icon);
        mIcon.setColorRes(presentation.iconColorRes);
        mIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same precedence as the icon choice, so the tap undoes whatever state the icon
                // shows.
                if (presentation.isDelete) {
                    TodoService.undoDelete(todo, airloy);
                    // getLayoutPosition is read at click time, so it points at the row's current
                    // place in the sorted list.
                    adapter.updateTodo(todo, getLayoutPosition());
                } else if (presentation.isDone) {
                    TodoService.undoDone(todo, todo.getTimes(), airloy);
                    adapter.updateTodo(todo, getLayoutPosition());
                } else if (presentation.isFuture) {
                    TodoService.toToday(todo, airloy);
                    adapter.updateTodo(todo, getLayoutPosition());
                } else {
                    if (INPUT_TYPE_NUMBER.equals(todo.getInputType())) {
                        String unit = v.getResources().getString(EtdUtil.getUnitTextRes(todo.getUnit()));
                        String inputHint = v.getResources().getString(R.string.hint_done_times);
                        new MaterialDialog.Builder(v.getContext())
                                .title(todo.getTitle())
                                .inputType(InputType.TYPE_CLASS_NUMBER)
                                .input(inputHint + unit,
                                        null,
                                        new MaterialDialog.InputCallback() {

                                            @Override
                                            public void onInput(MaterialDialog dialog, CharSequence val) {
                                                if (!TextUtils.isEmpty(val)) {
                                                    int times;
                                                    try {
                                                        // Parses the digits typed as the done count, for
                                                        // example "12" gives 12.
                                                        times = Integer.valueOf(val.toString());
                                                    } catch (NumberFormatException e) {
                                                        return; // too many digits for a count
                                                    }
                                                    TodoService.fullDone(todo, times, airloy);
                                                    adapter.updateTodo(todo, getLayoutPosition());
                                                }
                                            }
                                        })
                                .show();
                    } else {
                        TodoService.fullDone(todo, 1, airloy);
                        adapter.updateTodo(todo, getLayoutPosition());
                    }
                }
            }
        });

        if (presentation.isToday) {
            todayView.setText("");
        } else {
            // Shows the day string without its first five characters; a string shorter than five
            // characters would throw.
            todayView.setText(todo.getToday().substring(5));
        }
        flagView.setIcon(presentation.flag);
        flagView.setVisibility(presentation.flagVisible);

        descriptionView.setText(todo.getDescription());

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!(presentation.isDelete || presentation.isDone)) {
                    Context context = v.getContext();
                    final Intent intent = new Intent(context, AddActivity.class);
                    intent.putExtra(EXTRA_BUSINESS_TYPE, BUSINESS_TYPE_TODO);
                    intent.putExtra(EXTRA_MODEL, todo);
                    intent.putExtra(EXTRA_POSITION, getLayoutPosition());
                    ((Activity) context).startActivityForResult(intent, BUSINESS_TYPE_TODO);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unhandled, so deleted rows get no menu.
                if (presentation.isDelete) {
                    return false;
                } else {
                    new MaterialDialog.Builder(v.getContext())
                            .title(todo.getTitle())
                            .items(presentation.contextMenu)
                            .itemsCallback(new MaterialDialog.ListCallback() {

                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                    // Matches on the shown label text, so it relies on the strings
                                    // being the same MENU_ constants used to build contextMenu.
                                    switch (text.toString()) {
                                        case TodoRecentPresentation.MENU_TOP_PRIORITY:
                                            TodoService.topPriority(todo, airloy);
                                            break;
                                        case TodoRecentPresentation.MENU_HIGH_PRIORITY:
                                            TodoService.highPriority(todo, airloy);
                                            break;
                                        case TodoRecentPresentation.MENU_NORM_PRIORITY:
                                            TodoService.normalPriority(todo, airloy);
                                            break;
                                        case TodoRecentPresentation.MENU_DELETE:
                                            TodoService.fullDelete(todo, airloy);
                                            break;
                                        case TodoRecentPresentation.MENU_DELAY:
                                            TodoService.toTomorrow(todo, airloy);
                                            break;
                                    }
                                    adapter.updateTodo(todo, getLayoutPosition());
                                }
                            })
                            .show();
                    // Reports the long press as handled.
                    return true;
                }
            }
        });

    }

    @Override
    public String toString() {
        // Includes the bound title text, so it needs onBind to have run first.
        return super.toString() + " '" + titleView.getText();
    }


}
