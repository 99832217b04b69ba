/*
 * Lets the user edit the name and signature in the UserProperties passed in the intent, and choose
 * whether this device is the main device that runs the arrange and accumulate services. The fields
 * and switch only change local state. Nothing is stored until the button calls save, which writes
 * through UserPropertiesService and closes the screen. Without the extra the activity finishes at
 * once.
 */
package com.obratro.etd.qinge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.logic.UserPropertiesService;
import com.obratro.etd.qinge.model.UserProperties;
import com.obratro.etd.qinge.service.AccumulateService;
import com.obratro.etd.qinge.service.ArrangeService;

import static com.obratro.etd.qinge.Constants.EXTRA_USER;

public class UserProfileActivity extends AppCompatActivity {
    private EditText nameText;
    private EditText signatureText;
    private UserProperties userProperties;
    /**
     * Starts true when this device's identifier already matches the stored main device, then
     * follows the switch.
     */
    private boolean autoOn = false;
    private Airloy airloy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        airloy = Airloy.getDefaultInstance();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        userProperties = (UserProperties) getIntent().getSerializableExtra(EXTRA_USER);
        // With no properties the screen closes, and the views below are never bound.
        if (userProperties == null) {
            finish();
        } else {
            collapsingToolbar.setTitle(userProperties.getName());
            ImageView imageView = (ImageView) findViewById(R.id.avatar);
            Glide.with(this)
                    .load(airloy.getAvatarUrl(userProperties.getUserId()))
                    .placeholder(R.mipmap.ic_launcher)
                    .centerCrop()
                    .into(imageView);

            nameText = (EditText) findViewById(R.id.text_name);
            signatureText = (EditText) findViewById(R.id.text_signature);

            nameText.setText(userProperties.getName());
            signatureText.setText(userProperties.getSignature());

            // Same comparison as MainActivity's everydayAuto, so the switch starts on exactly
            // where that method would start the services.
            autoOn = airloy.getDevice().getIdentifier().equals(userProperties.getMainDevice());
            SwitchCompat autoSwitch = (SwitchCompat) findViewById(R.id.switch_auto);
            autoSwitch.setChecked(autoOn);
            autoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only recorded here; it takes effect in save.
                    autoOn = isChecked;
                }
            });

            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    save();
                }
            });
        }
    }

    private void save() {
        CharSequence name = nameText.getText();
        // An empty name is ignored, so the old name is kept; the signature is taken as entered,
        // even when empty.
        if (!TextUtils.isEmpty(name)) {
            userProperties.setName(name.toString());
        }
        userProperties.setSignature(signatureText.getText().toString());

        // With the switch on, this device is claimed as main and both services start at once; with
        // it off, the stored main device is left unchanged.
        if (autoOn) {
            userProperties.setMainDevice(airloy.getDevice().getIdentifier());
            startService(new Intent(getApplicationContext(), ArrangeService.class));
            startService(new Intent(getApplicationContext(), AccumulateService.class));
        }
        // Properties are written only here, and finish then returns to the previous screen.
        UserPropertiesService.save(airloy, userProperties);
        finish();
    }

}
