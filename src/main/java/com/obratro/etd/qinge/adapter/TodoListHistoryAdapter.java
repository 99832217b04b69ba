package com.obratro.etd.qinge.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.logic.TodoService;
import com.obratro.etd.qinge.model.Todo;
import com.obratro.etd.qinge.utils.DateUtil;
import com.mikepenz.iconics.view.IconicsImageView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.Collections;
import java.util.List;

public class TodoListHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Used only by getHeaderId to strip dashes from the day string before it is parsed.
     */
    private final String split = "-";
    private final String blank = "";
    private Airloy airloy;
    /**
     * Starts as an immutable empty list, so getItemCount is 0 until reload runs.
     */
    private List<Todo> mValues;

    public TodoListHistoryAdapter(Airloy airloy) {
        this.airloy = airloy;
        mValues = Collections.emptyList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_done, parent, false);

        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IconicsImageView icon = (IconicsImageView) holder.itemView.findViewById(R.id.icon);
        TextView titleText = (TextView) holder.itemView.findViewById(R.id.text_title);
        TextView descriptionText = (TextView) holder.itemView.findViewById(R.id.text_description);
        TextView timeText = (TextView) holder.itemView.findViewById(R.id.text_time);

        Todo todo = mValues.get(position);

        titleText.setText(todo.getTitle());
        descriptionText.setText(todo.getDescription());
        // Only the value 1 counts as done; any other value takes the close-icon branch with a
        // blank time.
        if (todo.getDone() == 1) {
            timeText.setText(DateUtil.formatTime(todo.getDoneTime()));
            icon.setIcon("tbm_check");
        } else {
            timeText.setText("");
            icon.setIcon("tbm_close");
        }
    }

    @Override
    public long getHeaderId(int position) {
        Todo todo = mValues.get(position);
        // The header id is the day string with dashes removed, read as a long; for example "12-34"
        // gives 1234. Any other non-digit character makes parseLong throw NumberFormatException.
        return Long.parseLong(todo.getToday().replace(split, blank));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_section_header_left, viewGroup, false);

        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TextView textView = (TextView) viewHolder.itemView.findViewById(android.R.id.title);
        Todo todo = mValues.get(position);
        // The header text is the raw day string with its dashes kept, while the id is the numeric
        // form.
        textView.setText(todo.getToday());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    /**
     * Replaces the backing list without calling notifyDataSetChanged.
     */
    public void reload() {
        mValues = TodoService.queryRecentDones(30, airloy);
    }

}
