/*
 * Activity that shows the fragment_home_ui layout as its whole screen when created.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class About extends Activity{
    TextView tv;

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.fragment_home_ui);
    }

}
