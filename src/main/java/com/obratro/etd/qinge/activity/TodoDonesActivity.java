package com.obratro.etd.qinge.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.adapter.TodoListHistoryAdapter;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.widget.DividerItemDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

public class TodoDonesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_dones);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setTitle(getText(R.string.activity_todo_dones));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        TodoListHistoryAdapter todoAdapter = new TodoListHistoryAdapter(Airloy.getDefaultInstance());
        // The header decoration reads its headers from this same adapter instance, and is added
        // after the divider decoration.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(todoAdapter);
        recyclerView.addItemDecoration(headersDecor);
        recyclerView.setAdapter(todoAdapter);
        // Loading is started explicitly, after the adapter is attached to the view.
        todoAdapter.reload();
    }
}
