package com.obratro.etd.qinge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.adapter.TodoGoalRecentAdapter;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.logic.TargetService;
import com.obratro.etd.qinge.model.Target;
import com.obratro.etd.qinge.model.Todo;
import com.obratro.etd.qinge.utils.DateUtil;
import com.obratro.etd.qinge.utils.EtdUtil;
import com.obratro.etd.qinge.utils.StringUtil;
import com.obratro.etd.qinge.widget.DividerItemDecoration;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.Serializable;
import java.util.Calendar;

import static com.obratro.etd.qinge.Constants.BUSINESS_TYPE_GOAL;
import static com.obratro.etd.qinge.Constants.EXTRA_BUSINESS_TYPE;
import static com.obratro.etd.qinge.Constants.EXTRA_MODEL;
import static com.obratro.etd.qinge.Constants.EXTRA_POSITION;
import static com.obratro.etd.qinge.logic.ConstantsLogic.FREQUENCY_DAILY;
import static com.obratro.etd.qinge.logic.ConstantsLogic.FREQUENCY_MONTHLY;
import static com.obratro.etd.qinge.logic.ConstantsLogic.FREQUENCY_WEEKLY;
import static com.obratro.etd.qinge.logic.ConstantsLogic.TARGET_TYPE_MONTH;

/**
 * 查看目标
 */
public class GoalGlanceActivity extends AppCompatActivity {

  /**
   * List position received from the launching Intent (-1 if absent). It is passed unchanged to
   * AddActivity when editing.
   */
  private int itemPosition;
  private FloatingActionButton fab;
  private DatePickerDialog datePickerDialog;
  private Target target;
  private TodoGoalRecentAdapter adapter;
  //当前日期
  private Calendar now = Calendar.getInstance();
  private Airloy airloy;

  /**
   * ActionBar菜单创建
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.goal_glance_actions, menu);
    return true;
  }

  /**
   * ActionBar菜单选择监听
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The edit item also uses BUSINESS_TYPE_GOAL as the request code. onActivityResult looks only
    // at the result code.
    switch (item.getItemId()) {
      case R.id.action_edit:
        //打开编辑页面
        Intent intent = new Intent(this, AddActivity.class);
        intent.putExtra(EXTRA_BUSINESS_TYPE, BUSINESS_TYPE_GOAL);
        intent.putExtra(EXTRA_MODEL, target);
        intent.putExtra(EXTRA_POSITION, itemPosition);
        startActivityForResult(intent, BUSINESS_TYPE_GOAL);
        break;
      default:
        Snackbar.make(fab, R.string.tip_developing, Snackbar.LENGTH_SHORT).show();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_goal_glance);
    airloy = Airloy.getDefaultInstance();

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    CollapsingToolbarLayout collapsingToolbar =
        (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });

    // 获取传入的参数
    Intent intent = getIntent();
    itemPosition = intent.getIntExtra(EXTRA_POSITION, -1);
    // A missing extra gives null, which takes the finish branch below; an extra of another type
    // would make this cast throw ClassCastException.
    target = (Target) intent.getSerializableExtra(EXTRA_MODEL);
    if (null != target) {
      //设置起止日期
      TextView textDate = (TextView) findViewById(R.id.text_date);
      textDate.setText(target.getDateStart() + "\n至\n" + target.getDateEnd());

      //圆形进度条
      float timeProgress;
      String todayStr = DateUtil.getTodayStr();
      // Both day counts are measured from the start date, and dayTotal counts both ends. For a
      // goal spanning 30 days with today 12 days after the start, dayUsed is 12 and the time
      // progress is 12/30 = 0.4, shown as 40%. No upper clamp is applied, so a day past the end
      // gives a value above 1.
      int dayUsed = DateUtil.diffDays(todayStr, target.getDateStart());
      int dayTotal = DateUtil.diffDays(target.getDateEnd(), target.getDateStart()) + 1;
      // On or before the start day, elapsed progress is 0.
      if (dayUsed <= 0) {
        timeProgress = 0;
      } else {
        timeProgress = (float) dayUsed / dayTotal;
      }
      ProgressWheel timeWheel = (ProgressWheel) findViewById(R.id.progress_time);
      timeWheel.setProgress(timeProgress);
      TextView timeProgressText = (TextView) findViewById(R.id.text_progress_time);
      timeProgressText.setText(StringUtil.formatFloat(timeProgress * 100) + "%");

      float doneProgress;
      int expectDones;
      // Expected completions over the whole range. Daily is times × days: 2 × 30 = 60. Weekly uses
      // integer division: 2 × 30 / 7 = 8. A month-type goal expects times once. Other monthly
      // goals use times × days / 30.4, truncated: 3 × 61 / 30.4 = 6.02, which becomes 6.
      switch (target.getFrequency()) {
        case FREQUENCY_DAILY:
          expectDones = target.getTimes() * dayTotal;
          break;
        case FREQUENCY_WEEKLY:
          expectDones = target.getTimes() * dayTotal / 7;
          break;
        case FREQUENCY_MONTHLY:
          if (target.getType().equals(TARGET_TYPE_MONTH)) {
            expectDones = target.getTimes();
          } else {
            expectDones = (int) (target.getTimes() * dayTotal / 30.4D);
          }
          break;
        default:
          // 除了前3种，其他未识别频率均按单次处理
          expectDones = target.getTimes();
          break;
      }
      // The float cast keeps the fraction: 5 done out of 8 expected gives 0.625, shown as 62.5%.
      // Nothing expected yet (truncated to 0) shows 0.
      doneProgress = expectDones > 0 ? (float) target.getProgress() / expectDones : 0;
      ProgressWheel doneWheel = (ProgressWheel) findViewById(R.id.progress_done);
      doneWheel.setProgress(doneProgress);
      TextView doneProgressText = (TextView) findViewById(R.id.text_progress_done);
      doneProgressText.setText(StringUtil.formatFloat(doneProgress * 100) + "%");

      //计数与频率
      TextView textDones = (TextView) findViewById(R.id.text_dones);
      // The unit text is looked up once and appended to both the done count and the expected
      // count.
      String unitText = getString(EtdUtil.getUnitTextRes(target.getUnit()));
      textDones.setText("有效完成" + target.getProgress() + unitText + "\n\n  预期目标" + expectDones + unitText);
      //设置标题
      collapsingToolbar.setTitle(target.getTitle());
      final TextView frequencyText = (TextView) findViewById(R.id.text_frequency);

      // Label made of the frequency name, the times count and the unit, each from EtdUtil's
      // resource ids.
      frequencyText.setText(getResources().getString(EtdUtil.getFrequencyTextRes(target.getFrequency())) + " " +
          String.valueOf(target.getTimes()) + getResources().getString(EtdUtil.getUnitTextRes(target.getUnit())));

      //初始化RecyclerView Adapter
      adapter = new TodoGoalRecentAdapter(target, airloy);

      // The list is vertical, with divider lines, and uses the adapter built from this target.
      RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyler_view);
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
      recyclerView.setAdapter(adapter);

      //DatePickerDialog
      datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
          String dateStr = StringUtil.formateDate(year, monthOfYear, dayOfMonth);
          Todo todo = TargetService.arrange(target, dateStr, airloy);
          adapter.add(todo);
        }
      }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
      // Dates before today cannot be picked; now is taken when the activity instance is created.
      datePickerDialog.setMinDate(now);

      //FAB
      fab = (FloatingActionButton) findViewById(R.id.fab);
      fab.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
        }
      });
    } else {
      // With no target there is nothing to show, so the screen closes right away, leaving fab,
      // adapter and the picker unset.
      finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_OK is handled. The edited model and its position are relayed unchanged as this
    // activity's result, and the screen finishes. A cancelled edit leaves this screen open with
    // its old values.
    switch (resultCode) {
      case RESULT_OK:
        Serializable newTarget = data.getSerializableExtra(EXTRA_MODEL);
        int listPosition = data.getIntExtra(EXTRA_POSITION, -1);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_MODEL, newTarget);
        intent.putExtra(EXTRA_POSITION, listPosition);
        setResult(RESULT_OK, intent);
        finish();
        break;
    }
  }

}
