package com.obratro.etd.qinge.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.activity.AddActivity;
import com.obratro.etd.qinge.adapter.TodoListRecentAdapter;
import com.obratro.etd.qinge.logic.TodoService;
import com.obratro.etd.qinge.widget.DividerItemDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import static com.obratro.etd.qinge.Constants.EXTRA_BUSINESS_TYPE;

public class TodoListRecentFragment extends CommonListFragment {
    TodoListRecentAdapter todoAdapter;
    private MaterialDialog cleanDialog;
    /**
     * Sent to AddActivity as EXTRA_BUSINESS_TYPE and also used as the request code, both 0 here.
     */
    private int businessType = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        todoAdapter = new TodoListRecentAdapter(airloy);
        // Paired with the unregister in onDestroy; without it, the bus would keep delivering
        // tagged messages to a destroyed fragment.
        EventBus.getDefault().register(this);

        cleanDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.tip_todo_clean)
                .content(R.string.content_todo_clean)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The list is reloaded only when cleanOutDate reports true.
                        if (TodoService.cleanOutDate(airloy)) {
                            todoAdapter.reload();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }
                })
                .build();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.todo_actions, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                Context context = getActivity();
                Intent intent = new Intent(context, AddActivity.class);
                intent.putExtra(EXTRA_BUSINESS_TYPE, businessType);
                ((Activity) context).startActivityForResult(intent, businessType);
                break;
            case R.id.action_clean:
                cleanDialog.show();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void updateView() {
        todoAdapter.reload();
    }

    @Override
    protected void loadRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(todoAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(headersDecor);
        recyclerView.setAdapter(todoAdapter);
    }

    @Subscriber(tag = "todo_stale")
    private void onMark(String messsage) {
        markStale();
        Log.i(Constants.TAG_BG, "todo recent fragment mark stale by " + messsage);
    }

    /**
     * Receives the string posted under this tag, which is used only in the log line.
     */
    @Subscriber(tag = "CoreTodo")
    private void onEmerge(String messsage) {
        if (isPresentation) {
            updateView();
            Log.i(Constants.TAG_BG, "todo recent fragment update by " + messsage);
        } else {
            onMark(messsage);
        }
    }
}
