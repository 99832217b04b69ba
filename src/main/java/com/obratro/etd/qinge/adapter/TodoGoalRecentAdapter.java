package com.obratro.etd.qinge.adapter;

import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.logic.TodoService;
import com.obratro.etd.qinge.model.Target;
import com.obratro.etd.qinge.model.Todo;
import com.mikepenz.iconics.view.IconicsImageView;

public class TodoGoalRecentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SortedList<Todo> mValues;

    private Airloy airloy;
    private Target target;

    public TodoGoalRecentAdapter(final Target target, Airloy airloy){
        this.target = target;
        this.airloy = airloy;

        // Rows are ordered by the today string in descending order, and ties on the same day by
        // creation time, later first.
        mValues = new SortedList<Todo>(Todo.class, new SortedList.Callback<Todo>() {
            @Override
            public int compare(Todo todo1, Todo todo2) {
                int v = todo2.getToday().compareTo(todo1.getToday());
                if(v==0)
                    v = (int) (todo2.getCreateTime()-todo1.getCreateTime());
                return v;
            }

            @Override
            public void onInserted(int position, int count) {

            }

            @Override
            public void onRemoved(int position, int count) {

            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {

            }

            @Override
            public void onChanged(int position, int count) {

            }

            @Override
            public boolean areContentsTheSame(Todo oldItem, Todo newItem) {
                return false;
            }

            @Override
            public boolean areItemsTheSame(Todo item1, Todo item2) {
                return false;
            }
        });
        mValues.addAll(TodoService.queryRecentByTarget(target.getId(), 0, 10, airloy));
    }

    public void add(Todo todo){
        mValues.add(todo);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_goal_arrange, parent, false);
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract; the row's views
        // are found again in each onBindViewHolder.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        IconicsImageView icon = (IconicsImageView) holder.itemView.findViewById(R.id.icon);
        TextView dateText = (TextView) holder.itemView.findViewById(R.id.text_date);
        TextView timesText = (TextView) holder.itemView.findViewById(R.id.text_times);
        Todo todo = mValues.get(position);
        dateText.setText(todo.getToday());
        if (todo.getDone()==1) {
            timesText.setText("+ " + todo.getTimes());
            icon.setIcon("tbm_check");
        } else {
            timesText.setText("");
            icon.setIcon(todo.getDeleted()==0?"tbm_round":"tbm_close");
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }
}
