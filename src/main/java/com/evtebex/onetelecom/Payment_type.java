/*
 * Lets the user choose a payment type and a balance source before adding balance. On submit, both
 * radio groups are read. Manual opens makepay and auto opens web, each with a "source" extra of
 * "main", "drive" or "bank". If a choice is missing, a toast is shown and the screen stays. The
 * tutorial card and the home menu open SupportActivity or Welcome. Every transition here turns off
 * animations.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

public class Payment_type extends Activity {

    /**
     * These groups are read only when submit is pressed. Either is null if the layout lacks its
     * id, and openPaymentPage checks for that.
     */
    private RadioGroup sourceGroup, paymentTypeGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_balance_type);
        // Passing 0, 0 here turns off the entry animation for this screen.
        overridePendingTransition(0, 0);

        sourceGroup = findViewById(R.id.bal);
        paymentTypeGroup = findViewById(R.id.p_type);
        Button subBtn = findViewById(R.id.sub);

        View tutorialCard = findViewById(R.id.card_watch_tiotorial);
        View homeMenu = findViewById(R.id.hm);

        // The null checks let a layout variant leave out any of these views without crashing.
        if (subBtn != null) {
            subBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPaymentPage();
                }
            });
        }

        if (tutorialCard != null) {
            tutorialCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(
                            Payment_type.this,
                            "এড ব্যালেন্স করার সঠিক নিয়ম জানতে প্রয়োজনীয় টিউটোরিয়াল ভিডিওটি দেখুন।",
                            Toast.LENGTH_LONG
                    ).show();

                    openWithoutAnimation(SupportActivity.class);
                }
            });
        }

        if (homeMenu != null) {
            homeMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish() takes this screen off the back stack, so Back from Welcome does not
                    // return here.
                    openWithoutAnimation(Welcome.class);
                    finish();
                }
            });
        }
    }

    private void openPaymentPage() {
        if (sourceGroup == null || paymentTypeGroup == null) {
            Toast.makeText(
                    Payment_type.this,
                    "পেমেন্ট অপশন পাওয়া যায়নি।",
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        // getCheckedRadioButtonId returns -1 when nothing is checked, which leads to the prompting
        // else branches.
        int paymentTypeId = paymentTypeGroup.getCheckedRadioButtonId();
        int sourceId = sourceGroup.getCheckedRadioButtonId();

        Intent intent;

        // The payment type is checked before the source. If neither is selected, the user sees the
        // payment-type prompt first.
        if (paymentTypeId == R.id.manual) {
            intent = new Intent(Payment_type.this, makepay.class);

        } else if (paymentTypeId == R.id.auto) {
            intent = new Intent(Payment_type.this, web.class);

        } else {
            Toast.makeText(
                    Payment_type.this,
                    "একটি পেমেন্ট সিস্টেম নির্বাচন করুন।",
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        // Example: auto with bank selected opens web with extra source="bank".
        if (sourceId == R.id.main) {
            intent.putExtra("source", "main");

        } else if (sourceId == R.id.drive) {
            intent.putExtra("source", "drive");

        } else if (sourceId == R.id.bank) {
            intent.putExtra("source", "bank");

        } else {
            Toast.makeText(
                    Payment_type.this,
                    "একটি ব্যালেন্স সোর্স নির্বাচন করুন।",
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        // The catch covers failures such as a target that is not declared in the manifest. This
        // screen is not finished, so the user stays here.
        try {
            startActivity(intent);
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            Toast.makeText(
                    Payment_type.this,
                    "পেমেন্ট পেজটি খোলা যায়নি।",
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    private void openWithoutAnimation(Class<?> targetClass) {
        try {
            Intent intent = new Intent(Payment_type.this, targetClass);

            // REORDER_TO_FRONT brings an existing instance of the target forward instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            startActivity(intent);
            overridePendingTransition(0, 0);

        } catch (Exception e) {
            Toast.makeText(
                    Payment_type.this,
                    "পেজটি খোলা যায়নি।",
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    /**
     * The public View-argument signature matches the form used for click handlers declared in
     * layout XML.
     */
    public void onLoginClick(View view) {
        openWithoutAnimation(Welcome.class);
        finish();
    }

    /**
     * The exit animation is turned off only after super has started finishing the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
}
