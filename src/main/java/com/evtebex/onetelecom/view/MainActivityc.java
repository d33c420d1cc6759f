/*
 * Hosts ContactListFragment in fragment_container and turns off the enter and back transition
 * animations.
 */
package com.evtebex.onetelecom.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evtebex.onetelecom.R;

/** Number picker screen: hosts ContactListFragment, which reads this activity's intent extras. */
public class MainActivityc extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_contact);
        overridePendingTransition(0, 0);

        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the one already added, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, ContactListFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
}
