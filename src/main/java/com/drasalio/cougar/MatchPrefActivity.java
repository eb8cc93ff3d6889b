/*
 * Empty activity; the test expects the match-preferences tap to start it.
 */
package com.drasalio.cougar;

import android.app.Activity;

public class MatchPrefActivity extends Activity {
}
