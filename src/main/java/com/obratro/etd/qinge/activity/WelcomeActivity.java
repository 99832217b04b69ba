/*
 * Runs the first screen: a pager of intro images, a button that opens a trial account for this
 * device, and an account and password form that signs in. Both network paths post an AccountVo
 * built by the auth helper. On success they save the returned user, create its properties if
 * absent, open MainActivity and finish this activity. The control that started a request is made
 * unclickable until the reply arrives, and on failure it is re-enabled and an error is shown.
 */
package com.obratro.etd.qinge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.adapter.TitleFragmentPagerAdapter;
import com.obratro.etd.qinge.airloy.AccountVo;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.airloy.Callback;
import com.obratro.etd.qinge.airloy.OperationMessage;
import com.obratro.etd.qinge.airloy.TaobaoMobileFont;
import com.obratro.etd.qinge.airloy.UserVo;
import com.obratro.etd.qinge.dao.UserPropertiesDao;
import com.obratro.etd.qinge.logic.UserPropertiesService;
import com.obratro.etd.qinge.utils.ResourceUtils;
import com.mikepenz.iconics.IconicsDrawable;

import static com.obratro.etd.qinge.Constants.EXTRA_RECRUIT;

public class WelcomeActivity extends AppCompatActivity{

    private CoordinatorLayout rootLayout;
    private AppBarLayout appbar;
    /**
     * Default client used for the device identifier, auth forms and HTTP posts; assigned in
     * onCreate before any listener is installed.
     */
    private Airloy airloy;

    protected UserPropertiesDao userPropertiesDao;
    private EditText textPassword;
    /**
     * Assigned after the password field's listener is installed; that listener reads it only when
     * an editor action fires, after onCreate has finished.
     */
    private ActionProcessButton btnSign;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        airloy = Airloy.getDefaultInstance();
        userPropertiesDao = new UserPropertiesDao(this);

        rootLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager());
        // Pages are added in the order intro_1, intro_3, intro_2, intro_4 with matching titles, so
        // the pager shows them in that order rather than by resource number.
        adapter.addFragment(IntroFragment.newInstance(R.mipmap.intro_1), "1");
        adapter.addFragment(IntroFragment.newInstance(R.mipmap.intro_3), "3");
        adapter.addFragment(IntroFragment.newInstance(R.mipmap.intro_2), "2");
        adapter.addFragment(IntroFragment.newInstance(R.mipmap.intro_4), "4");
        viewPager.setAdapter(adapter);

        FloatingActionButton fabSign = (FloatingActionButton) findViewById(R.id.fab_sign);
        IconicsDrawable iconSign = new IconicsDrawable(WelcomeActivity.this)
                .icon(TaobaoMobileFont.Icon.tbm_peoplefill)
                .colorRes(R.color.etd_pink_light1);
        fabSign.setImageDrawable(iconSign);
        fabSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reaches the app bar's behavior through its CoordinatorLayout params; a null
                // behavior is skipped.
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
                if (behavior != null) {
                    // Simulates a nested fling with a velocity equal to the bar's height; a
                    // positive velocity drives the bar toward its collapsed state.
                    behavior.onNestedFling(rootLayout, appbar, null, 0, appbar.getHeight(), true);
                }
            }
        });
        final FloatingActionButton fabTry = (FloatingActionButton) findViewById(R.id.fab_try);
        IconicsDrawable iconTry = new IconicsDrawable(WelcomeActivity.this)
                .icon(TaobaoMobileFont.Icon.tbm_forwardfill)
                .colorRes(R.color.etd_pink_light1);
        fabTry.setImageDrawable(iconTry);
        fabTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Stays unclickable until the trial request answers, so repeated taps don't start
                // more spins and requests.
                fabTry.setClickable(false);
                // A tension of 0 makes the curve ease out without passing the end value.
                OvershootInterpolator interpolator = new OvershootInterpolator(0f);
                // 1800 degrees over 5000 ms is five full turns; withLayer draws the button on a
                // hardware layer during the spin.
                final ViewPropertyAnimatorCompat vac = ViewCompat.animate(fabTry)
                        .rotation(1800.0f)
                        .withLayer()
                        .setDuration(5000)
                        .setInterpolator(interpolator);
                // If the spin runs its full five seconds before the reply, the end action turns
                // the button back to 0 degrees.
                vac.withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        vac.rotation(0f).start();
                    }
                });
                vac.start();
                // The trial account is this device's identifier with an empty password.
                final String account = airloy.getDevice().getIdentifier();
                final AccountVo accountVo = airloy.getAuth().formUser(account, "");
                airloy.getNetwork().httpPost("/public/user/try.aoe", accountVo, UserVo.class, new Callback<UserVo>() {
                    @Override
                    public void handleMessage(OperationMessage<UserVo> msg) {
                        // The spin is stopped here however the request ends, and the button
                        // turns back to 0 degrees.
                        vac.cancel();
                        vac.rotation(0f).start();
                        fabTry.setClickable(true);
                        if (msg.isSuccess()) {
                            UserVo user = msg.getInfo();
                            // The user is saved through the auth helper and its property record is
                            // ensured before MainActivity opens; unlike sign-in, no recruit extra
                            // is passed here.
                            airloy.getAuth().saveUser(user);
                            UserPropertiesService.createIfAbsent(airloy, user);
                            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                            startActivity(intent);
                            WelcomeActivity.this.finish();
                        } else {
                            // The failure text comes straight from the reply message and is shown
                            // in a Snackbar anchored on the tapped button.
                            Snackbar.make(view, msg.getMessage(), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        textPassword = (EditText) findViewById(R.id.text_password);
        textPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the action only when Done or Enter was pressed and the sign button
                // handled the click. The event is null for plain IME actions, hence the null check
                // before reading its key code.
                return (actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        && btnSign.performClick();
            }
        });

        btnSign = (ActionProcessButton) findViewById(R.id.btnSign);
        // In endless mode, progress 1 shows an indeterminate animation and 0 returns the button to
        // its idle look.
        btnSign.setMode(ActionProcessButton.Mode.ENDLESS);
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views are looked up on each click. The account is checked first, and only a
                // valid account leads to the password check, so at most one field shows an error.
                final EditText textAccount = (EditText) findViewById(R.id.text_account);
                final TextInputLayout inputAccount = (TextInputLayout) findViewById(R.id.input_account);
                final Editable account = textAccount.getText();

                // Accounts shorter than 5 characters and passwords shorter than 6 are rejected
                // locally. For example, a 4-character account never reaches the network.
                if (account.length() < 5) {
                    inputAccount.setError("帐号至少5位");
                    inputAccount.requestFocus();
                } else {
                    final TextInputLayout inputPassword = (TextInputLayout) findViewById(R.id.input_password);
                    final Editable password = textPassword.getText();
                    if (password.length() < 6) {
                        inputPassword.setError("密码至少6位");
                        inputPassword.requestFocus();
                    } else {
                        AccountVo accountVo = airloy.getAuth().formUser(account.toString(), password.toString());
                        // Progress 1 starts the endless animation, and the button is made
                        // unclickable until the reply arrives.
                        btnSign.setProgress(1);
                        btnSign.setClickable(false);
                        airloy.getNetwork().httpPost("/public/sign.aoe", accountVo, UserVo.class, new Callback<UserVo>() {
                            @Override
                            public void handleMessage(OperationMessage<UserVo> msg) {
                                if (msg.isSuccess()) {
                                    UserVo user = msg.getInfo();
                                    airloy.getAuth().saveUser(user);
                                    UserPropertiesService.createIfAbsent(airloy, user);
                                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                                    // The recruit flag is passed as an int, 1 or 0, and only on
                                    // this sign-in path.
                                    intent.putExtra(EXTRA_RECRUIT, user.isRecruit() ? 1 : 0);
                                    startActivity(intent);
                                    WelcomeActivity.this.finish();
                                } else {
                                    // Only failures re-enable the button; on success the activity
                                    // finishes instead.
                                    btnSign.setClickable(true);
                                    btnSign.setProgress(0);
                                    // The field that gets the error is chosen by matching the
                                    // server message. Text containing "password" marks the
                                    // password input, "email" marks the account input with an
                                    // email hint, and anything else marks the account input with a
                                    // general error. The password test runs first, so a message
                                    // naming both lands on the password field.
                                    if (msg.getMessage().contains("password")) {
                                        inputPassword.setError("密码错误");
                                        inputPassword.requestFocus();
                                    } else if (msg.getMessage().contains("email")) {
                                        inputAccount.setError("请输入正确的邮箱地址");
                                        inputAccount.requestFocus();
                                    } else {
                                        inputAccount.setError("该帐号有问题");
                                        inputAccount.requestFocus();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * One intro page showing one image. A public static class, so that the fragment manager can
     * recreate it.
     */
    public static class IntroFragment extends Fragment {
        public static IntroFragment newInstance(int imageRes) {
            IntroFragment fragment = new IntroFragment();
            Bundle args = new Bundle();
            // The image resource travels in the arguments bundle under "image", which the fragment
            // manager restores when it recreates the fragment.
            args.putInt("image", imageRes);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_intro, container, false);
            // The cast requires the root view of fragment_intro to be an ImageView.
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(ResourceUtils.getDrawable(getActivity(), getArguments().getInt("image")));
            return view;
        }
    }

    @Override
    public void onBackPressed() {
        // Back launches the home screen with a MAIN/HOME intent and does not call super, so this
        // activity is not finished.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }
}
