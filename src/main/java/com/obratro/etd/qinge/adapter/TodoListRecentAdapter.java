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
import com.obratro.etd.qinge.model.Todo;
import com.obratro.etd.qinge.utils.DateUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class TodoListRecentAdapter extends RecyclerView.Adapter<TodoRecentViewHolder> implements StickyRecyclerHeadersAdapter<TodoRecentViewHolder> {

    /**
     * Refreshed on each load. It is passed to every bound row and used by getHeaderId, so both
     * agree on which day counts as today.
     */
    String todayStr;
    Airloy airloy;
    private SortedList<Todo> mValues;

    public TodoListRecentAdapter(Airloy airloy) {
        this.airloy = airloy;
        mValues = new SortedList<>(Todo.class, new SortedList.Callback<Todo>() {
            @Override
            public int compare(Todo o1, Todo o2) {

                // Plain lexicographic String order on the day strings.
                int result = o1.getToday().compareTo(o2.getToday());
                if (result == 0) {
                    // Higher priority sorts first: with o1 at 3 and o2 at 1 the result is 1 - 3 =
                    // -2, so o1 comes first.
                    result = o2.getPriority() - o1.getPriority();
                    if (result == 0) {
                        // Among equal day and priority, the older createTime comes first.
                        result = Long.compare(o1.getCreateTime(), o2.getCreateTime());
                    }

                }
                return result;
            }

            // Left empty, so SortedList changes produce no item notifications; callers of add,
            // removeItemAt and clear must notify the adapter themselves.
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
                // Returning false means any matched item is reported as changed, but onChanged is
                // empty, so this has no visible effect.
                return false;
            }

            @Override
            public boolean areItemsTheSame(Todo item1, Todo item2) {
                // When add meets an item that compares equal, SortedList uses this equals check to
                // decide between replacing it and inserting a second entry.
                boolean equal = item1.equals(item2);
                return equal;
            }
        });
        // Loads at once, so the adapter already holds data when first attached.
        loadRecentTodo();
    }

    public void reload() {
        mValues.clear();
        loadRecentTodo();
        notifyDataSetChanged();
    }

    public void updateTodo(Todo todo, int position) {
        mValues.removeItemAt(position);
        mValues.add(todo);
        notifyDataSetChanged();
    }

    public void addTodo(Todo todo) {
        mValues.add(todo);
        notifyDataSetChanged();
    }

    private void loadRecentTodo() {
        // todayStr is set before the items are added, so header ids and row binding use the same
        // day.
        todayStr = DateUtil.getTodayStr();
        mValues.addAll(TodoService.queryRecentTodo(airloy));
    }

    @Override
    public TodoRecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_recent, parent, false);

        return new TodoRecentViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(TodoRecentViewHolder holder, int position) {
        holder.onBind(mValues.get(position), airloy, todayStr);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public long getHeaderId(int position) {
        Todo todo = mValues.get(position);
        return todayStr.compareTo(todo.getToday()) < 0 ? 1 : 0;
    }

    @Override
    public TodoRecentViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_section_header_right, viewGroup, false);

        return new TodoRecentViewHolder(view, this);
    }

    @Override
    public void onBindHeaderViewHolder(TodoRecentViewHolder itemViewHolder, int position) {
        TextView textView = (TextView) itemViewHolder.itemView.findViewById(android.R.id.title);
        // Maps header id 0 to "今日" and 1 to "未来".
        textView.setText(getHeaderId(position) == 0 ? "今日" : "未来");
    }

}
