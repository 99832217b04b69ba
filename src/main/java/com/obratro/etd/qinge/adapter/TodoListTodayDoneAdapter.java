package com.obratro.etd.qinge.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.model.Todo;
import com.obratro.etd.qinge.utils.DateUtil;
import com.mikepenz.iconics.view.IconicsImageView;

import java.util.Collections;
import java.util.List;

public class TodoListTodayDoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 until setDatas is called.
     */
    List<Todo> mValues = Collections.emptyList();

    public void setDatas(List<Todo> d) {
        // Keeps the caller's list reference itself. Later changes to that list show only after a
        // new notify.
        mValues = d;
        notifyDataSetChanged();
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
        TextView title = (TextView) holder.itemView.findViewById(R.id.text_title);
        TextView content = (TextView) holder.itemView.findViewById(R.id.text_description);
        TextView time = (TextView) holder.itemView.findViewById(R.id.text_time);

        Todo todo = mValues.get(position);
        title.setText(todo.getTitle());
        content.setText(todo.getDescription());
        // Any value other than 1 counts as not done.
        if (todo.getDone() == 1) {
            time.setText(DateUtil.formatTime(todo.getDoneTime()));
            icon.setIcon("tbm_check");
        } else {
            time.setText("");
            icon.setIcon("tbm_close");
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


}
