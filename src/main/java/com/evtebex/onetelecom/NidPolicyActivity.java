/*
 * Shows the NID policy screen and lets the user continue only after ticking the agreement
 * checkbox. The agree button starts disabled and dimmed, follows the checkbox state, and on click
 * opens NidUploadActivity. onCreate looks up the views before wiring the toolbar and the
 * agreement, because setupAgreement reads the fields that initializeViews fills. The username
 * extra this screen receives is passed on unchanged, together with extras marking the upload step
 * and the accepted policy.
 */
package com.evtebex.onetelecom;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

public class NidPolicyActivity extends AppCompatActivity {
    private static final String TAG = "NidPolicyActivity";

    private MaterialCheckBox agreeCheckbox;
    private MaterialButton agreeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nid_policy);

        // Window colour calls are wrapped so that a failure here does not stop the screen from
        // being built.
        try {
            getWindow().setStatusBarColor(Color.parseColor("#0B7A42"));
            getWindow().setNavigationBarColor(Color.parseColor("#0B7A42"));
        } catch (Exception ignored) {
        }

        initializeViews();
        setupToolbar();
        setupAgreement();
    }

    private void initializeViews() {
        agreeCheckbox = findViewById(R.id.agreeCheckbox);
        agreeButton = findViewById(R.id.agreeButton);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }

        toolbar.setTitle("পরিচয় যাচাই");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setupAgreement() {
        // If either view is missing, only a toast is shown and no listeners are attached, so the
        // user cannot go on from this screen.
        if (agreeCheckbox == null || agreeButton == null) {
            Toast.makeText(this, "Policy layout ঠিকভাবে load হয়নি", Toast.LENGTH_LONG).show();
            return;
        }

        // The button starts inactive, with alpha 0.55 as the dimmed look and 1 as the active look.
        agreeButton.setEnabled(false);
        agreeButton.setAlpha(0.55f);

        // The checkbox listener keeps the button's enabled state and alpha matched to the checked
        // state.
        agreeCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            agreeButton.setEnabled(isChecked);
            agreeButton.setAlpha(isChecked ? 1f : 0.55f);
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click handler checks the box again before moving on, and shows a hint
                // instead if it is not ticked.
                if (!agreeCheckbox.isChecked()) {
                    Toast.makeText(NidPolicyActivity.this, "প্রথমে নীতিমালায় সম্মতি দিন", Toast.LENGTH_SHORT).show();
                    return;
                }
                openNidCapturePage();
            }
        });
    }

    private void openNidCapturePage() {
        try {
            Intent intent = new Intent(this, NidUploadActivity.class);
            // Forwards the username extra from the incoming intent, which is null if the caller
            // did not set one.
            intent.putExtra(NidUploadActivity.EXTRA_USERNAME, getIntent().getStringExtra(NidUploadActivity.EXTRA_USERNAME));
            intent.putExtra("verification_step", "nid_upload");
            intent.putExtra("policy_accepted", true);
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "Unable to open NID capture page", e);
            Toast.makeText(this, "NID ছবি তোলার পেজটি এখনো তৈরি করা হয়নি।", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Back only closes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
