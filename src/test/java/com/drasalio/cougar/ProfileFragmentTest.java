package com.drasalio.cougar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.drasalio.cougar.parse.MatchboxUser;
import com.parse.ParseUser;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * Binds the store before anything else so it is in place when the activity starts, and uses a
     * random username so each test gets a fresh account.
     */
    private MainActivity launch(IInAppBillingService.Stub store, Date birthday, Date plusExpiryDate) throws Exception {
        Start.bindPlayStore(store);
        Start.signUp(UUID.randomUUID().toString(), "Ann", birthday, plusExpiryDate);
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * The date the given number of years back, shifted by the given days. yearsAgo(30, 1) is
     * tomorrow's date 30 years ago, and yearsAgo(0, -1) is yesterday.
     */
    private static Date yearsAgo(int years, int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -years);
        date.add(Calendar.DATE, days);
        return date.getTime();
    }

    /**
     * Returns the class of the next started activity, so each call uses up one started intent.
     */
    private static String tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static TextView plusDialog(MainActivity activity, int id) throws Exception {
        // The dialog tagged "plus" appears only after the main looper runs, so this polls before
        // looking inside it.
        Start.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("plus") != null);
        return activity.getSupportFragmentManager().findFragmentByTag("plus").getView().findViewById(id);
    }

    @Test
    public void profileShowsNameAgeAndFirstPhotoInBothPictures() throws Exception {
        MainActivity activity = launch(Start.playStore(), yearsAgo(30, 0), null);
        // A birthday exactly 30 years ago today gives age 30, shown after the name and a comma.
        assertEquals("Ann, 30", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        ImageView picture = activity.findViewById(R.id.main_pic_profile), background = activity.findViewById(R.id.background_image);
        // The pictures fill in later, so the test polls before asserting. Both come from the
        // user's single photo.
        Start.waitFor(() -> picture.getDrawable() != null && background.getDrawable() != null);
        assertTrue(picture.getDrawable() != null && background.getDrawable() != null);
    }

    @Test
    public void profileWithoutBirthdayShowsNameAlone() throws Exception {
        MainActivity activity = launch(Start.playStore(), null, null);
        // With no birthday the line is the name alone, with no comma.
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void tapsOpenTheOtherScreensAndShareTheStoreLink() throws Exception {
        MainActivity activity = launch(Start.playStore(), null, null);
        assertEquals(EditProfile.class.getName(), tap(activity, R.id.edit_profile));
        assertEquals(MatchPrefActivity.class.getName(), tap(activity, R.id.match_preferences_layout));
        assertEquals(AppSettingsActivity.class.getName(), tap(activity, R.id.appsetting_layout));
        activity.findViewById(R.id.share_matchbox_layout).performClick();
        // The share tap starts a chooser that wraps a plain-text send of the store page link.
        Intent chooser = shadowOf(activity).getNextStartedActivity(), send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND + " text/plain", chooser.getAction() + " " + send.getAction() + " " + send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.drasalio.cougar", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ageIsOneYearLessBeforeThisYearsBirthday() {
        MatchboxUser user = new MatchboxUser();
        // One day ahead of today, 30 years back, has not come round yet this year, so the age is
        // 29. One day behind gives 30.
        user.put("birthday", yearsAgo(30, 1));
        assertEquals(29, user.getAge());
        user.put("birthday", yearsAgo(30, -1));
        assertEquals(30, user.getAge());
    }

    @Test
    public void paidPlanSavesItsExpiryDateAndThenOpensGetPlus() throws Exception {
        MainActivity activity = launch(Start.playStore(), null, null);
        MatchboxUser user = (MatchboxUser) ParseUser.getCurrentUser();
        activity.findViewById(R.id.get_matchbox_plus_layout).performClick();
        String plans = "";
        for (int id : new int[] {R.id.plan_month, R.id.plan_three_months, R.id.plan_six_months, R.id.plan_year}) {
            plans += plusDialog(activity, id).getText() + "; ";
        }
        // Each plan shows the store's price for its SKU, in the order of the dialog's plan ids.
        assertEquals("1 month  $9.99; 3 months  $24.99; 6 months  $39.99; 1 year  $49.99; ", plans);
        plusDialog(activity, R.id.plan_three_months).performClick();
        // Tapping a plan starts the store's purchase intent for a result, with request code 1001
        // and that plan's SKU.
        ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001 + " com.drasalio.cougartwo.3months", purchase.requestCode + " " + purchase.intent.getStringExtra("productId"));

        // A cancelled result with a nonzero response code must leave the expiry date unset.
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        assertNull(user.getPlusExpiryDate());
        String purchaseData = "{\"productId\":\"com.drasalio.cougartwo.3months\",\"purchaseTime\":1,\"autoRenewing\":true}";
        // A successful result with purchase data for the three-month SKU must save an expiry three
        // months from now. The test reads it back from the server and allows one minute of slack.
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", purchaseData));
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.MONTH, 3);
        Date[] saved = new Date[1];
        Start.waitFor(() -> (saved[0] = ParseUser.getQuery().get(user.getObjectId()).getDate("plusExpiryDate")) != null);
        assertTrue(Math.abs(saved[0].getTime() - expected.getTimeInMillis()) < 60_000);
        // With Plus active, the same tap opens GetPlus and not the dialog.
        assertEquals(GetPlus.class.getName(), tap(activity, R.id.get_matchbox_plus_layout));
    }

    @Test
    public void expiredPlusShowsToastAndThePlans() throws Exception {
        // An expiry of yesterday counts as expired: the tap shows the toast and still offers the
        // plans.
        MainActivity activity = launch(Start.playStore(), null, yearsAgo(0, -1));
        activity.findViewById(R.id.get_matchbox_plus_layout).performClick();
        assertEquals("Subscription Expired ", ShadowToast.getTextOfLatestToast());
        assertTrue(plusDialog(activity, R.id.plan_year).isShown());
    }

    @Test
    public void refusedSkuDetailsShowToast() throws Exception {
        // The store answers every price request with response code 3 and no details. Its buy
        // intent is never reached here.
        MainActivity activity = launch(new IInAppBillingService.Stub() {
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
                Bundle response = new Bundle();
                response.putInt("RESPONSE_CODE", 3);
                return response;
            }

            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
                return null;
            }
        }, null, null);
        activity.findViewById(R.id.get_matchbox_plus_layout).performClick();
        // The toast appears only after the price request returns, so the test polls for it.
        Start.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Responce incorrect", ShadowToast.getTextOfLatestToast());
    }
}
