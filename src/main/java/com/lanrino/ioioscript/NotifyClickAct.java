/*
 * Shows a two-button screen, reads a numeric action id from the launching intent's action string,
 * and wires the buttons to NotifyButtonListener with codes 0 and 1.
 */
package com.lanrino.ioioscript;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import unnamed.Layouts;
import unnamed.NotifyButtonListener;
import unnamed.ViewIds;

public class NotifyClickAct extends Activity {

    public int actionId = 0;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.cancel_download);

        // The action must be a decimal integer string; anything else, a null action included,
        // throws NumberFormatException and stops creation.
        actionId = Integer.parseInt(getIntent().getAction());
        if( App.log) Log.w("Nxt", "NotifyClickAct:  action = " + actionId );

        Button cancelButton = (Button) findViewById(ViewIds.button_yes);
        cancelButton.setOnClickListener(new NotifyButtonListener(this, 0));

        cancelButton = (Button) findViewById(ViewIds.button_no);
        cancelButton.setOnClickListener(new NotifyButtonListener(this, 1));

    }

}
