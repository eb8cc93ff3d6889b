/*
 * Empty activity; the test expects the Plus tap to open it once Plus is active.
 */
package com.drasalio.cougar;

import android.app.Activity;

public class GetPlus extends Activity {
}
