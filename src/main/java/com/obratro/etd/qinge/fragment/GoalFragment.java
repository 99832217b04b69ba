/*
 * Shows the undone goals in a refreshable list backed by GoalUndoneAdapter, and updateView reloads
 * it. The fragment is registered with EventBus from onCreate to onDestroy and handles two tags.
 * goal_stale only marks the page stale, while CoreTarget reloads at once if the page is showing
 * and otherwise marks it stale, so the reload waits until the page becomes visible. The add menu
 * item opens AddActivity for a result.
 */
package com.obratro.etd.qinge.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.activity.AddActivity;
import com.obratro.etd.qinge.adapter.GoalUndoneAdapter;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import static com.obratro.etd.qinge.Constants.EXTRA_BUSINESS_TYPE;

public class GoalFragment extends CommonListFragment {

    protected GoalUndoneAdapter goalAdapter;
    /**
     * Sent both as the business-type extra and as the request code.
     */
    private int businessType = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // airloy is set in onAttach, which comes before onCreate; the adapter exists before
        // onCreateView attaches it in loadRecyclerView.
        goalAdapter = new GoalUndoneAdapter(airloy);
        //register subscriber by annotation
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.goal_actions, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final Context context = getActivity();

        switch (item.getItemId()) {
            case R.id.action_add:
                //open module for adding a goal
                Intent intent = new Intent(context, AddActivity.class);
                intent.putExtra(EXTRA_BUSINESS_TYPE, businessType);
                ((Activity) context).startActivityForResult(intent, businessType);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loadRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        recyclerView.setAdapter(goalAdapter);
    }

    @Override
    protected void updateView() {
        goalAdapter.reload();
    }

    @Subscriber(tag = "goal_stale")
    private void onMark(String messsage) {
        markStale();
        Log.i(Constants.TAG_BG, "goal fragment mark stale by " + messsage);
    }

    /*
     * received a broadcast when the object of 'CoreTarget' is modified in bg thread.
     */
    @Subscriber(tag = "CoreTarget")
    private void onEmerge(String messsage) {
        // isPresentation follows the last setMenuVisibility call, i.e. whether this page is the
        // one shown.
        if (isPresentation) {
            updateView();
            Log.i(Constants.TAG_BG, "goal fragment update by " + messsage);
        } else {
            onMark(messsage);
        }
    }
}
