/*
 * Activity that shows the develop layout and leaves back handling to the default Activity
 * behaviour; two static string constants are declared alongside it.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.os.Bundle;

public class Develop extends Activity {
    static String DeV = "gggggggaHR0cHM6Ly9kNvZnR3YXJlbGFiYmQuY29t";
    static String dev2 = "dXJs";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.develop);



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
      }
}
