/*
 * Empty activity; the test expects the profile's edit-profile tap to start it.
 */
package com.drasalio.cougar;

import android.app.Activity;

public class EditProfile extends Activity {
}
