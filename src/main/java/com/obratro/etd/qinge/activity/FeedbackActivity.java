/*
 * Lets the user send feedback text and lists feedback entries. onCreate takes the default Airloy
 * instance and sets up the list and the FAB, then fetches existing entries with a GET and hides
 * the progress wheel once that response arrives. The FAB posts the typed text and appends the
 * entry the server returns to the same adapter, so the list grows without a refetch. Both requests
 * put the app name under "from".
 */
package com.obratro.etd.qinge.activity;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;

import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.adapter.FeedbackListAdapter;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.airloy.Callback;
import com.obratro.etd.qinge.airloy.CallbackArray;
import com.obratro.etd.qinge.airloy.OperArrayMessage;
import com.obratro.etd.qinge.airloy.OperationMessage;
import com.obratro.etd.qinge.domain.FeedbackVo;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户反馈
 */
public class FeedbackActivity extends AppCompatActivity {

  /**
   * Default instance registered through Airloy.initDefault. It supplies the app name and the
   * network client used for both requests.
   */
  private Airloy airloy;
  private FeedbackListAdapter adapter;
  private EditText descText;
  private FloatingActionButton fab;
  private ProgressWheel progressBar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);
    airloy = Airloy.getDefaultInstance();

    //ToolBar
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    //扩展ToolBar
    CollapsingToolbarLayout collapsingToolbar =
        (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
    collapsingToolbar.setTitle(getTitle());

    descText = (EditText) findViewById(R.id.text_description);
    RecyclerView rv = (RecyclerView) findViewById(R.id.recyler_view);
    rv.setLayoutManager(new LinearLayoutManager(this));
    //绑定Adapter
    adapter = new FeedbackListAdapter();
    rv.setAdapter(adapter);
    //ProgressBar
    progressBar = (ProgressWheel) findViewById(R.id.progress_bar);
    //FAB与监听器
    fab = (FloatingActionButton) findViewById(R.id.fab);
    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Empty text only moves focus back to the field, and no request is sent.
        final CharSequence content = descText.getText();
        if (TextUtils.isEmpty(content)) {
          descText.requestFocus();
        } else {
          //FAB动画
          fab.animate().translationX(300).setInterpolator(new OvershootInterpolator(0)).setStartDelay(0).setDuration(500).start();
          //请求参数
          Map<String, Object> params = new HashMap<>();
          // While the post is in flight, the FAB stays shifted 300 px to the right by the
          // animation above. The callback slides it back to 0 whether or not the post succeeded.
          params.put("from", airloy.getAppName());
          params.put("content", content.toString());
          //提交
          airloy.getNetwork().httpPost("feedback/add.aoe", params, FeedbackVo.class,
              new Callback<FeedbackVo>() {
                @Override
                public void handleMessage(OperationMessage<FeedbackVo> msg) {
                  // On success the field is cleared and the returned FeedbackVo is appended to the
                  // adapter. On failure the server's message is shown and the typed text stays in
                  // place.
                  if (msg.isSuccess()) {
                    descText.getText().clear();
                    adapter.add(msg.getInfo());
                    Snackbar.make(fab, R.string.tip_feedback, Snackbar.LENGTH_SHORT).show();
                  } else {
                    Snackbar.make(fab, msg.getMessage(), Snackbar.LENGTH_SHORT).show();
                  }
                  fab.animate().translationX(0).setInterpolator(new OvershootInterpolator()).setStartDelay(200).setDuration(300).start();
                }
              });
        }
      }
    });
    // 拉取数据
    Map<String, Object> params = new HashMap<>();
    params.put("from", airloy.getAppName());
    // Loads the entries for this app once, in onCreate. The progress wheel is hidden on both
    // success and failure, so it does not keep spinning after an error.
    airloy.getNetwork().httpGet("feedback/mime.aoe", params, FeedbackVo.class,
        new CallbackArray<FeedbackVo>() {
          @Override
          public void handleMessage(OperArrayMessage<FeedbackVo> msg) {
            if (msg.isSuccess()) {
              adapter.addAll(msg.getInfo());
            } else {
              Snackbar.make(fab, msg.getMessage(), Snackbar.LENGTH_SHORT).show();
            }
            progressBar.setVisibility(View.INVISIBLE);
          }
        });
  }

  /**
   * 选择ActionBar菜单
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    switch (item.getItemId()) {
      // Home finishes without calling setResult, so any caller that started this screen for a
      // result receives RESULT_CANCELED.
      case android.R.id.home:
        finish();
        result = true;
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }
    return result;
  }

}
