package com.obratro.etd.qinge.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dacer.androidcharts.LineView;
import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.Theme;
import com.obratro.etd.qinge.activity.TodoDonesActivity;
import com.obratro.etd.qinge.adapter.TodoListTodayDoneAdapter;
import com.obratro.etd.qinge.logic.ScoreDayService;
import com.obratro.etd.qinge.logic.TodoService;
import com.obratro.etd.qinge.model.ScoreDay;
import com.obratro.etd.qinge.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class StatusFragment extends BaseUpdatableFragment {

    private TodoListTodayDoneAdapter adapter;
    private LineView lineView;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_status, container, false);
        lineView = (LineView) view.findViewById(R.id.line_view);
        lineView.setColors(getColor(Theme.colorRes_dark2), getColor(Theme.colorRes_mild2),
                null, null, null);

        RecyclerView rv = (RecyclerView) view.findViewById(R.id.recyler_view);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // updateView uses lineView and this adapter, so it can only work once onCreateView has
        // run.
        adapter = new TodoListTodayDoneAdapter();
        rv.setAdapter(adapter);

        // Fills the page right away when the view is built, without waiting for a stale mark.
        updateView();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        //register subscriber by annotation
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.status_actions, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_dones:
                Context context = getActivity();
                Intent intent = new Intent(context, TodoDonesActivity.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private int getColor(int colorRes) {
        // Needs the fragment to be attached, since getResources comes from the host.
        return getResources().getColor(colorRes);
    }

    @Override
    protected void updateView() {
        // 填充曲线数据（8天）
        ArrayList<String> strList = new ArrayList<>();
        ArrayList<Integer> dataList = new ArrayList<>();
        // Asks for 8 days; the list may hold fewer, and each entry gives one chart point.
        List<ScoreDay> scores = ScoreDayService.queryLastDays(8, airloy);
        for (ScoreDay score : scores) {
            // Keeps the text after the eighth character; for a yyyy-MM-dd string this leaves the
            // two-digit day as the axis label. A shorter string throws
            // StringIndexOutOfBoundsException.
            strList.add(score.getToday().substring(8));
            dataList.add(score.getBonus());
        }
        // With no scores, the chart keeps whatever labels and data it had before.
        if (scores.size() > 0) {
            lineView.setBottomTextList(strList);
            // LineView takes a list of series; here there is one series, the bonuses.
            ArrayList<ArrayList<Integer>> dataLists = new ArrayList<>();
            dataLists.add(dataList);
            lineView.setDataList(dataLists);
        }

        // 填充当日已完成的待办
        adapter.setDatas(TodoService.queryTodayDones(airloy));
    }

    @Subscriber(tag = "status_stale")
    private void onMark(String messsage) {
        markStale();
        Log.i(Constants.TAG_BG, "status fragment mark stale by " + messsage);
    }

    /*
     * received a broadcast when the object of 'CoreScoreDay' is modified in bg thread.
     */
    @Subscriber(tag = "CoreScoreDay")
    private void onEmerge(String messsage) {
        // Reloads now only if this page is the one shown; otherwise it defers the reload through
        // the stale flag.
        if (isPresentation) {
            updateView();
            Log.i(Constants.TAG_BG, "status fragment update by " + messsage);
        } else {
            onMark(messsage);
        }
    }

}
