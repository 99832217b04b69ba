/*
 * Hosts the main screen: a navigation drawer switches between two content fragments, a drawer
 * header shows the signed-in user, and a floating action button follows whichever fragment is
 * current. onCreate sends a user who is not logged in to WelcomeActivity. Otherwise it registers
 * for event-bus messages, restores or creates the current fragment, and wires the drawer, header
 * and button. When online, it then either syncs the user from the server or uploads a newly
 * registered one. The static airloy and userProperties are shared by the lifecycle, header and
 * upload code, so onCreate must set them first.
 */
package com.obratro.etd.qinge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.airloy.Callback;
import com.obratro.etd.qinge.airloy.OperationMessage;
import com.obratro.etd.qinge.fragment.BaseFrameFragment;
import com.obratro.etd.qinge.fragment.PrimaryFragment;
import com.obratro.etd.qinge.fragment.ThingFragment;
import com.obratro.etd.qinge.logic.ShuttleService;
import com.obratro.etd.qinge.logic.UserPropertiesService;
import com.obratro.etd.qinge.model.UserProperties;
import com.obratro.etd.qinge.service.AccumulateService;
import com.obratro.etd.qinge.service.ArrangeService;
import com.obratro.etd.qinge.service.DataDownloadService;
import com.obratro.etd.qinge.utils.DateUtil;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import static com.obratro.etd.qinge.Constants.EXTRA_RECRUIT;
import static com.obratro.etd.qinge.Constants.EXTRA_USER;

public class MainActivity extends AppCompatActivity {
    private String appName, appTitle;

    private DrawerLayout mDrawerLayout;
    private FloatingActionButton fab;

    /**
     * The fragment shown in the content container; the drawer callbacks, the button and
     * onActivityResult all act on it, so it must be non-null before the drawer is wired.
     */
    private BaseFrameFragment mCurrentFragment;
    /**
     * Title of the current section, used both as the action-bar suffix and as the tag its fragment
     * is added under, so it is also the lookup key in restoreFragment and the navigation listener.
     */
    private String mTitle = "待办";

    private static final String KEY_TITLLE = "main_nav_title";

    private TextView userNameText, userLevelText, userSignatureText;
    private ImageView userAvatar;

    /**
     * Static, so these are shared by every instance of this activity; onCreate, onRefresh and the
     * sync callback reassign them.
     */
    static Airloy airloy;
    static UserProperties userProperties;



    /**
     * Time in milliseconds of the last first back press; starting at 0 makes the first press
     * always show the exit tip.
     */
    private long exitTime = 0;
    /**
     * Date string from when the activity was created or last saw a new day; onResume compares
     * against it.
     */
    private String today = DateUtil.getTodayStr();

    @Override
    public void onResume() {
        super.onResume();
        String temp = DateUtil.getTodayStr();
        // Runs the daily services again if the day changed while the activity was alive, e.g.
        // created on one day and resumed after midnight.
        if (!today.equals(temp)) {
            today = temp;
            everydayAuto();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The upload is attempted only while the auth still reports a login.
        if (airloy.getAuth().isLogin()) {
            dateUpload();
        }
        super.onDestroy();
    }

    @Subscriber(tag = "user_stale")
    private void onRefresh(String messsage) {
        userProperties = UserPropertiesService.getMyProperties(airloy);
        updateUserRelatedView();
        Log.i(Constants.TAG_BG, " user info update " + messsage);
    }

    @Subscriber(tag = "airloy_relogin")
    private void onRelogin(String messsage) {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        airloy = Airloy.getDefaultInstance();
        // Without a login the screen is left at once; nothing below runs, including event-bus
        // registration, so the views and fields stay unset.
        if (!airloy.getAuth().isLogin()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            EventBus.getDefault().register(this);
            userProperties = UserPropertiesService.getMyProperties(airloy);

            // Must run before the drawer toggle and the button are set up, since both call methods
            // on mCurrentFragment.
            restoreFragment(savedInstanceState);

            appName = getString(R.string.app_name);
            appTitle = appName + "   |   ";

            Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            setTitle(appTitle + mTitle);

            mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);
            ActionBarDrawerToggle mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.app_name, R.string.close_drawer) {

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    setTitle(appName);
                    if (mCurrentFragment.isFabVisible()) {
                        hideFAB();
                    }
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    // On close the section title returns, and the current fragment decides whether
                    // the button is shown.
                    super.onDrawerClosed(drawerView);
                    setTitle(appTitle + mTitle);
                    if (mCurrentFragment.isFabVisible()) {
                        showFAB();
                    } else {
                        hideFAB();
                    }
                }
            };
            mActionBarDrawerToggle.syncState();
            mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);


            NavigationView mNavigation = (NavigationView) findViewById(R.id.nav_view);
            mNavigation.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {
                    // Only the two content items swap fragments; feedback and about open separate
                    // activities and leave the current fragment as it is.
                    switch (menuItem.getItemId()) {
                        case R.id.nav_things:
                        case R.id.nav_todo: {
                            menuItem.setChecked(true);

                            FragmentManager fm = getSupportFragmentManager();
                            String title = menuItem.getTitle().toString();
                            // Fragments are looked up by their menu title, the tag they were added
                            // with, so switching back reuses the existing instance.
                            BaseFrameFragment fragment = (BaseFrameFragment) fm.findFragmentByTag(title);
                            // Reselecting the current section only closes the drawer.
                            if (fragment != mCurrentFragment) {
                                FragmentTransaction transaction = fm.beginTransaction();
                                // Hiding rather than replacing keeps the old fragment and its
                                // state in the manager.
                                transaction.hide(mCurrentFragment);

                                if (fragment == null) {
                                    fragment = newInstanceFrame(title);
                                    transaction.add(R.id.id_content_container, fragment, title);
                                } else {
                                    transaction.show(fragment);
                                }
                                transaction.commit();

                                mCurrentFragment = fragment;
                                mTitle = title;
                                setTitle(appTitle + mTitle);

                                // The fab's visibility and click listener follow the new fragment.
                                if (mCurrentFragment.isFabVisible()) {
                                    fab.setOnClickListener(mCurrentFragment.getFabClickListener());
                                    showFAB();
                                } else {
                                    hideFAB();
                                }
                            }
                            break;
                        }
                        case R.id.nav_feedback: {
                            Intent intent = new Intent(MainActivity.this, FeedbackActivity.class);
                            startActivity(intent);
                            break;
                        }
                        case R.id.nav_about: {
                            Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                            startActivity(intent);
                            break;
                        }
                    }
                    // Every item closes the drawer, and returning true marks the item as handled.
                    mDrawerLayout.closeDrawers();
                    return true;
                }
            });

            View view = LayoutInflater.from(this).inflate(R.layout.nav_header, mNavigation, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, UserProfileActivity.class);
                    // The current properties travel as an intent extra, which UserProfileActivity
                    // reads back with getSerializableExtra.
                    intent.putExtra(EXTRA_USER, userProperties);
                    startActivity(intent);
                }
            });
            mNavigation.addHeaderView(view);
            userNameText = (TextView) view.findViewById(R.id.name);
            userAvatar = (ImageView) view.findViewById(R.id.avatar);
            userLevelText = (TextView) view.findViewById(R.id.level);
            userSignatureText = (TextView) view.findViewById(R.id.signature);


            View logoutView = view.findViewById(R.id.btn_sign_out);
            logoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Local data is uploaded before the auth is revoked; dateUpload skips this
                    // when offline.
                    dateUpload();
                    airloy.getAuth().revoke();
                    Intent intent = new Intent(MainActivity.this, WelcomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            });


            // Must follow the header view lookups above, because it writes into those views.
            updateUserRelatedView();


            fab = (FloatingActionButton) findViewById(R.id.fab);
            // The listener is attached only when the fragment shows the button.
            if (mCurrentFragment.isFabVisible()) {
                fab.setOnClickListener(mCurrentFragment.getFabClickListener());
            }

            // A freshly registered user is uploaded; otherwise the user is synced from the server
            if (airloy.getDevice().isOnline()) {
                // The extra defaults to 0 when absent, so a normal launch syncs. Any other value
                // marks a just-registered user, whose properties are uploaded with no callback.
                int isRecruit = getIntent().getIntExtra(EXTRA_RECRUIT, 0);
                if (isRecruit == 0) {
                    ShuttleService.syncUser(airloy, new Callback<UserProperties>() {
                        @Override
                        public void handleMessage(OperationMessage<UserProperties> msg) {
                            // On a failed sync nothing changes: the header keeps the locally
                            // stored properties, and neither the daily services nor the download
                            // service start.
                            if (msg.isSuccess()) {
                                userProperties = msg.getInfo();
                                updateUserRelatedView();
                                // Runs after userProperties is replaced by the synced value, so
                                // the main-device check uses the server's record.
                                everydayAuto();
                                startService(new Intent(getApplicationContext(), DataDownloadService.class));
                            }
                        }
                    });
                } else {
                    ShuttleService.uploadUser(userProperties, airloy, null);
                }
            }

        }
    }

    /**
     * Starts the arrange and accumulate services only when this device's identifier equals the
     * user's recorded main device; on any other device it does nothing.
     */
    private void everydayAuto() {
        if (airloy.getDevice().getIdentifier().equals(userProperties.getMainDevice())) {
            startService(new Intent(getApplicationContext(), ArrangeService.class));
            startService(new Intent(getApplicationContext(), AccumulateService.class));
        }
    }

    private void showFAB() {
        // Slides the button back to its resting offset of 0; tension 2 makes it overshoot slightly
        // before settling.
        fab.animate().translationY(0)
                .setInterpolator(new OvershootInterpolator(2))
                .setStartDelay(0)
                .setDuration(500).start();
    }

    private void hideFAB() {
        // Moves the button down by twice its height, e.g. 112 px for a 56 px button; tension 0
        // gives no overshoot.
        fab.animate().translationY(fab.getHeight() * 2)
                .setInterpolator(new OvershootInterpolator(0))
                .setStartDelay(0).setDuration(400).start();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        mCurrentFragment.onActivityResult(requestCode, resultCode, data);
    }

    private BaseFrameFragment newInstanceFrame(String title) {
        BaseFrameFragment fragment;
        if (title.equals(getString(R.string.nav_todo))) {
            fragment = PrimaryFragment.newInstance();
        } else if (title.equals(getString(R.string.nav_things))) {
            fragment = ThingFragment.newInstance();
        } else {
            fragment = ThingFragment.newInstance();
        }
        return fragment;
    }

    private void restoreFragment(Bundle savedInstanceState) {
        Log.w(Constants.TAG_UI, "*********** restore from bundle ***** get all necessary ?");
        // A saved title overrides the default; a missing key yields null, which the next check
        // replaces.
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString(KEY_TITLLE);
        }
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = getString(R.string.nav_todo);  //programmatically default entry
        }
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the manager may already hold the fragment under this tag. A new one is
        // added only when none is found, so a repeated call with the same bundle adds no
        // duplicate.
        mCurrentFragment = (BaseFrameFragment) fm.findFragmentByTag(mTitle);
        if (mCurrentFragment == null) {
            mCurrentFragment = newInstanceFrame(mTitle);
            Log.w(Constants.TAG_UI, " new fragment with title = " + mTitle);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.id_content_container, mCurrentFragment, mTitle);
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved.
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the title is saved; restoreFragment uses it to find the fragment again by tag.
        outState.putString(KEY_TITLLE, mTitle);
        Log.w(Constants.TAG_UI, "*********** save main activity to bundle ***** Are everything necessary all stored ?");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.w(Constants.TAG_UI, "*********** restore main activity from bundle ***** is everything all restore ?");
        restoreFragment(savedInstanceState);
    }


    private void updateUserRelatedView() {
        Log.i(Constants.TAG_UI, userProperties.getName() + " user is updated to navibar with loclaId = " + userProperties.getLocalId());
        userNameText.setText(userProperties.getName());

        Glide.with(this)
                .load(airloy.getAvatarUrl(userProperties.getUserId()))
                .placeholder(R.mipmap.ic_launcher)
                .into(userAvatar);

        // A level of 0 shows a fixed label. Otherwise the text joins the level, a label, a
        // separator and the bonus income, e.g. level 3 with income 40 gives "3 等闲   |   40.能量".
        if (userProperties.getLevel() == 0) {
            userLevelText.setText("莫等闲");
        } else {
            StringBuilder temp = new StringBuilder();
            temp.append(userProperties.getLevel()).append(" 等闲   |   ").append(userProperties.getBonusIncome()).append(".能量");
            userLevelText.setText(temp.toString());
        }

        userSignatureText.setText(userProperties.getSignature());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Menu toggles the drawer; back closes it or quits on a second press
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                // Two back presses within 2000 ms quit. A press at 10000 ms shows the tip and
                // stores 10000; a press at 11500 ms finishes, while one at 12500 ms only shows the
                // tip again.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    Snackbar.make(fab, R.string.tip_exit, Snackbar.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                    // The first press also uploads, but only when Wi-Fi is available.
                    if (airloy.getDevice().isWifiAvailable()) {
                        dateUpload();
                    }
                } else {
                    finish();
                }
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Menu and back are always consumed here; other keys go to the default handling.
        return true;
    }

    private void dateUpload() {
        // Every upload from this screen passes through this online check.
        if (airloy.getDevice().isOnline()) {
            ShuttleService.upload(airloy, false);
        }
    }

}
