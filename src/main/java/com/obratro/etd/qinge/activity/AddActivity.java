package com.obratro.etd.qinge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.fragment.BaseAddFragment;
import com.obratro.etd.qinge.fragment.GoalAddFragment;
import com.obratro.etd.qinge.fragment.ProjectAddFragment;
import com.obratro.etd.qinge.fragment.ThingAddFragment;
import com.obratro.etd.qinge.fragment.TodoAddFragment;

import java.io.Serializable;

import static com.obratro.etd.qinge.Constants.BUSINESS_TYPE_GOAL;
import static com.obratro.etd.qinge.Constants.BUSINESS_TYPE_PROJECT;
import static com.obratro.etd.qinge.Constants.BUSINESS_TYPE_THING;
import static com.obratro.etd.qinge.Constants.BUSINESS_TYPE_TODO;
import static com.obratro.etd.qinge.Constants.EXTRA_BUSINESS_TYPE;
import static com.obratro.etd.qinge.Constants.EXTRA_MODEL;
import static com.obratro.etd.qinge.Constants.EXTRA_POSITION;

/**
 * 添加/编辑页面
 */
public class AddActivity extends AppCompatActivity {

  //FAB
  private FloatingActionButton fab;
  //标题文本框
  private EditText titleText;
  //描述文本框
  private EditText descText;
  //FormFragment
  BaseAddFragment formFragment;
  //要显示和填充的Model
  private Object data;
  //Model在List中的位置
  private int position = -1;

  /**
   * ActionBar菜单创建
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.add_actions, menu);
    return true;
  }

  /**
   * ActionBar菜单选择监听
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Save and delete both end the activity with a result. Any other item only shows a
    // "developing" Snackbar anchored to the FAB.
    switch (item.getItemId()) {
      case R.id.action_save:
        save();
        break;
      case R.id.action_delete:
        remove();
        break;
      default:
        Snackbar.make(fab, R.string.tip_developing, Snackbar.LENGTH_SHORT).show();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * onCreate
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add);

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

    titleText = (EditText) findViewById(R.id.text_title);
    descText = (EditText) findViewById(R.id.text_description);
    TextInputLayout titleInput = (TextInputLayout) findViewById(R.id.input_title);

    //根据BusinessType，做初始化工作。除了业务相关内容，其他均相同
    int titleRes = R.string.activity_detail;
    Intent intent = getIntent();
    int businessType = intent.getIntExtra(EXTRA_BUSINESS_TYPE, BUSINESS_TYPE_TODO);
    data = intent.getSerializableExtra(EXTRA_MODEL);
    position = intent.getIntExtra(EXTRA_POSITION, -1);
    Log.i(getClass().getName(), "business type = " + businessType);

    // Each known type sets its fragment, an add or update title and a title hint. For example,
    // type 1 with position 3 gives GoalAddFragment and the goal update title. Type 4 (task) and
    // any unknown value fall to default, which keeps the generic detail title and the layout's own
    // hint.
    switch (businessType) {
      case BUSINESS_TYPE_TODO:
        //初始化表单Fragment
        formFragment = new TodoAddFragment();
        //页面标题是添加还是编辑
        if (position == -1) {
          titleRes = R.string.activity_todo_add;
        } else {
          titleRes = R.string.activity_todo_update;
        }
        titleInput.setHint(getText(R.string.hint_todo_title));
        break;
      case BUSINESS_TYPE_GOAL:
        formFragment = new GoalAddFragment();
        if (position == -1) {
          titleRes = R.string.activity_goal_add;
        } else {
          titleRes = R.string.activity_goal_update;
        }
        titleInput.setHint(getText(R.string.hint_goal_title));
        break;
      case BUSINESS_TYPE_THING:
        formFragment = new ThingAddFragment();
        if (position == -1) {
          titleRes = R.string.activity_thing_add;
        } else {
          titleRes = R.string.activity_thing_update;
        }
        titleInput.setHint(getText(R.string.hint_thing_title));
        break;
      case BUSINESS_TYPE_PROJECT:
        formFragment = new ProjectAddFragment();
        if (position == -1) {
          titleRes = R.string.activity_project_add;
        } else {
          titleRes = R.string.activity_project_update;
        }
        titleInput.setHint(getText(R.string.hint_project_title));
        break;
      default:
        formFragment = BaseAddFragment.empty();
        break;
    }
    // The fragment is only committed here, and the commit runs asynchronously. initForm is called
    // later, in onPostCreate, after onStart, not right after this commit.
    collapsingToolbar.setTitle(getText(titleRes));
    //填充表单
    getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, formFragment).commit();

    // The FAB runs the same validation and save as the save menu item.
    fab = (FloatingActionButton) findViewById(R.id.fab);
    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        save();
      }
    });
  }

  /**
   * 验证并保存
   */
  private boolean save() {

    // An empty title makes save return false and moves focus to the title field; the description
    // may be empty. When validation passes, the fragment turns the two strings into the
    // Serializable model. The result carries the position unchanged, so the caller receives -1 for
    // a new item or the edited item's index.
    boolean pass = true;
    //验证是否通过(为空)
    CharSequence title = titleText.getText();
    if (TextUtils.isEmpty(title)) {
      pass = false;
      titleText.requestFocus();
    } else {
      pass = true;
      //验证通过，封装Intent并传递到原Activity(不管是添加还是编辑)
      String description = descText.getText().toString();
      Serializable model = formFragment.saveForm(title.toString(), description);
      Intent data = new Intent();
      data.putExtra(EXTRA_MODEL, model);
      data.putExtra(EXTRA_POSITION, position);
      setResult(RESULT_OK, data);
      finish();
    }
    return pass;
  }

  /**
   * 删除
   */
  private void remove() {
    // The fragment's remove() supplies the model that is sent back. With position -1 there is no
    // list entry behind this form, so the result code is RESULT_CANCELED. Otherwise it is
    // RESULT_OK; position 2, for example, goes back as 2.
    Serializable model = formFragment.remove();
    Intent data = new Intent();
    data.putExtra(EXTRA_MODEL, model);
    data.putExtra(EXTRA_POSITION, position);
    int resultCode = RESULT_OK;
    //不在列表中时返回取消
    if (position == -1) {
      resultCode = RESULT_CANCELED;
    }
    setResult(resultCode, data);
    finish();
  }

  /**
   * 填充表单
   */
  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    // This runs after onCreate, so formFragment and both EditTexts are already assigned when
    // initForm fills them from data. data may be null in add mode.
    super.onPostCreate(savedInstanceState);
    //填充表单
    formFragment.initForm(data, titleText, descText);
  }
}
