/*
 * Hosts the profile fragment as the whole screen and passes every activity result on to it.
 */
package com.drasalio.cougar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.drasalio.cougar.Fragments.ProfileFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores the old one and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ProfileFragment()).commit();
        }
    }

    // The purchase is started on this activity, so its result (1001) arrives here and not at the fragment.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result to the fragment in the content view, whatever the request code.
        getSupportFragmentManager().findFragmentById(android.R.id.content)
                .onActivityResult(requestCode, resultCode, data);
    }
}
