/*
 * Empty activity; the test expects the profile's settings tap to start it.
 */
package com.drasalio.cougar;

import android.app.Activity;

public class AppSettingsActivity extends Activity {
}
