/*
 * Builds a pull-to-refresh list page. onCreateView inflates a swipe layout that wraps a
 * RecyclerView, gives the list a vertical linear layout, and then hands it to the subclass through
 * loadRecyclerView. A manual swipe calls the subclass's updateView, the same hook the stale flag
 * uses when the page is shown again.
 */
package com.obratro.etd.qinge.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.R;

public abstract class CommonListFragment extends BaseUpdatableFragment {

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;

    protected boolean loading = false;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        swipeRefreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_common_list, container, false);
        swipeRefreshLayout.setColorSchemeResources(R.color.etd_pink_mild2);
        // updateView runs synchronously inside this callback, so loading is true only while it
        // runs and is already false again before the spinner is stopped.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() { @Override public void onRefresh() {
            if (loading) {
                Log.d(Constants.TAG_UI, "ignore manually update!");
            } else {
                loading = true;
                updateView();
                loading = false;
                // loading is false here, so this hides the spinner that the swipe gesture turned
                // on.
                swipeRefreshLayout.setRefreshing(loading);
            }
        } });

        Context context = swipeRefreshLayout.getContext();
        recyclerView = (RecyclerView) swipeRefreshLayout.findViewById(R.id.recyler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The layout manager is set first, so the subclass only attaches its adapter.
        loadRecyclerView(recyclerView, savedInstanceState);

        return swipeRefreshLayout;
    }

    abstract protected void loadRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState);
}
