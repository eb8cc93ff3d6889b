/*
 * Shows the signed-in Parse user's name, age and first photo, and sends taps on its rows to
 * profile editing, match preferences, app settings, sharing or the Plus subscription flow. In
 * onCreate it binds to the Google Play in-app billing service, and in onDestroyView it unbinds.
 * mService is filled only when the connection callback runs. Tapping the Plus row opens GetPlus
 * while the stored expiry date is still ahead; otherwise it calls subscribe, which loads
 * subscription prices on a background thread and shows a Get_finder_plus dialog. The dialog's
 * callbacks record a length in months and start a purchase with request code 1001, and
 * onActivityResult turns a successful purchase into a new expiry date saved on the user.
 */
package com.drasalio.cougar.Fragments;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.bumptech.glide.Glide;
import com.drasalio.cougar.AppSettingsActivity;
import com.drasalio.cougar.EditProfile;
import com.drasalio.cougar.GetPlus;
import com.drasalio.cougar.MatchPrefActivity;
import com.drasalio.cougar.R;
import com.drasalio.cougar.parse.MatchboxUser;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment implements View.OnClickListener,Get_finder_plus.ClickFunctions{

    RelativeLayout get_finder_plus,match_pref,appsetting;
    LinearLayout share_finder,edit_profile;
    CircleImageView profile_pic;
    ImageView background_image;
    TextView user_name;

    private String TAG = "ProfileFragment";

    /**
     * Billing binder proxy. It is null until onServiceConnected runs and again after
     * onServiceDisconnected, so subscribe and startPurchase rely on the connection having
     * completed.
     */
    private IInAppBillingService mService;

    /**
     * Number of months added to the current date when a purchase succeeds: 1, 3, 6 or 12, set by
     * the dialog callbacks, and 0 until one of them runs.
     */
    private int subscritionTime = 0;

    /**
     * Records that bindService was called, so onDestroyView unbinds only once for each bind.
     */
    private boolean isServiceBind=false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds only when a bind is recorded and the binder has arrived, then clears the flag so
        // a second teardown does nothing.
        if (mService != null&&isServiceBind) {
            getActivity().unbindService(mConnection);
            isServiceBind = false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding is asynchronous, so the service binder reaches mService later through
        // mConnection, not in this method.
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        getActivity().bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
        isServiceBind = true;
        // This cached user is the object whose expiry date onActivityResult changes and saves.
        currentUser = (MatchboxUser) ParseUser.getCurrentUser();
    }

    /**
     * Converts the raw binder into the billing interface on connect and drops it on disconnect.
     */
    ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };
    private MatchboxUser currentUser;

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
     View view =   inflater.inflate(R.layout.fragment_profile, container, false);
        // Views must be looked up before listeners are attached, because the fields are null until
        // initialiseViews runs.
        initialiseViews(view);
        appsetting.setOnClickListener(this);
        edit_profile.setOnClickListener(this);
        match_pref.setOnClickListener(this);
        share_finder.setOnClickListener(this);
        get_finder_plus.setOnClickListener(this);
        profile_pic.setOnClickListener(this);
        setDataFromParse();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in EditProfile show up when the user comes
        // back.
        setDataFromParse();
    }

    private void setDataFromParse()
    {
        // Reads the current user again here instead of using the cached field.
        MatchboxUser currentUser = (MatchboxUser) ParseUser.getCurrentUser();
        // The age is appended only when a birthday is set, giving text such as "<name>, 34".
        // Without a birthday the name is shown alone.
        if (currentUser.getBirthday() != null) {
            user_name.setText(currentUser.getName() + ", " + currentUser.getAge());
        }else
            user_name.setText(currentUser.getName());
        // The first photo fills both the round avatar and the background. With a null or empty
        // photo list, both views keep their current image.
        if(currentUser.getPhotos()!=null&&currentUser.getPhotos().size()>0)
        {
            Glide.with(this).load(currentUser.getPhotos().get(0).getUrl()).into(profile_pic);
            Glide.with(this).load(currentUser.getPhotos().get(0).getUrl()).into(background_image);
        }
    }
    private void initialiseViews(View view)
    {
        share_finder = view.findViewById(R.id.share_matchbox_layout);
        match_pref = view.findViewById(R.id.match_preferences_layout);
        appsetting = view.findViewById(R.id.appsetting_layout);
        edit_profile = view.findViewById(R.id.edit_profile);
        get_finder_plus = view.findViewById(R.id.get_matchbox_plus_layout);
        profile_pic = view.findViewById(R.id.main_pic_profile);
        user_name = view.findViewById(R.id.user_name);
        background_image = view.findViewById(R.id.background_image);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. profile_pic is registered as a listener but has no case, so
        // taps on it fall through and do nothing.
        switch (v.getId())
        {
            case R.id.edit_profile:
                startActivity(new Intent(getActivity(),EditProfile.class));
                break;
            case R.id.match_preferences_layout:
                startActivity(new Intent(getActivity(),MatchPrefActivity.class));
                break;
            case R.id.appsetting_layout:
                startActivity(new Intent(getActivity(),AppSettingsActivity.class));
                break;
            case R.id.get_matchbox_plus_layout:
                MatchboxUser currentUser = (MatchboxUser) ParseUser.getCurrentUser();
                Log.d(TAG, "onClick: "+currentUser.getPlusExpiryDate());

                // A date strictly later than now opens GetPlus. An equal or earlier date shows an
                // expiry toast and offers the subscription again. A user with no date goes
                // straight to subscribe.
                if(currentUser.getPlusExpiryDate()!=null)
                {
                    Date today = new Date();
                    Date expiryDate = currentUser.getPlusExpiryDate();

                    if(expiryDate.after(today))
        {
            startActivity(new Intent(getActivity(),GetPlus.class));
        }else
                {
                    Toast.makeText(getActivity(), "Subscription Expired ", Toast.LENGTH_SHORT).show();
                    subscribe();
                }
                }else
                subscribe();


                break;
            case R.id.share_matchbox_layout:
                // Shares a plain-text store link through the system chooser.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.drasalio.cougar");
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
                break;
        }
    }
    /**
     * Formatted prices in the order the billing service returns them in DETAILS_LIST, handed to
     * the dialog.
     */
    List<String> subsPrice= new ArrayList<>();
    public void subscribe()
    {
        Log.d(TAG, "Subscribe: Subsciption Started");

        // getSkuDetails is a blocking call to another process, so the query runs off the main
        // thread. It asks billing API version 3 for the four "subs" SKUs listed below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: Getting Info from googlePlay");
                ArrayList<String> skuList = new ArrayList<> ();
                skuList.add("com.drasalio.cougartwo.1month");
                skuList.add("com.drasalio.cougartwo.3months");
                skuList.add("com.drasalio.cougartwo.6months");
                skuList.add("com.drasalio.cougartwo.1year");
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                try {
                    Bundle responce = mService.getSkuDetails(3,getActivity().getPackageName(),"subs",querySkus);
                    int responceCode = responce.getInt("RESPONSE_CODE");
                    Log.d(TAG, "run: "+responceCode);
                    // In the billing API, response code 0 means success. Any other code shows a
                    // toast, posted to the UI thread because Toast needs it.
                    if(responceCode == 0)
                    {
                        ArrayList<String> responseList
                                = responce.getStringArrayList("DETAILS_LIST");

                        Log.d(TAG, "run: "+responseList);

                        // Each entry is a JSON string, and its "price" field holds the display
                        // price with its currency formatting.
                        for (String thisResponse : responseList) {
                            JSONObject object = new JSONObject(thisResponse);

                            subsPrice.add(object.getString("price"));
                            Log.d(TAG, "run: JSON responce"+object);
                        }

                        Log.d(TAG, "run: "+subsPrice);

                        final Get_finder_plus dialogGetplus = new Get_finder_plus();
                        dialogGetplus.setSubsPrices(subsPrice);
                        dialogGetplus.setClickFunctions(ProfileFragment.this);
                        FragmentManager manager = getActivity().getSupportFragmentManager();
                        dialogGetplus.show(manager,"plus");
                    }else
                    {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Responce incorrect", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (RemoteException e) {
                    // Remote or JSON failures are only logged, so no dialog and no toast appear.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    @Override
    public void monthCliked() {
        Log.d(TAG, "monthCliked: ");
        // The chosen months are stored right after the purchase screen is launched. The result
        // comes back later through onActivityResult, which then reads this value.
        startPurchase("com.drasalio.cougartwo.1month");
        subscritionTime = 1;
    }

    @Override
    public void threeMonthsClicked() {
        Log.d(TAG, "threeMonthsClicked: ");
        startPurchase("com.drasalio.cougartwo.3months");
        subscritionTime= 3;
    }

    @Override
    public void sixMonthsClicked() {
        Log.d(TAG, "sixMonthsClicked: ");
        startPurchase("com.drasalio.cougartwo.6months");
        subscritionTime = 6;
    }

    @Override
    public void yearClicked() {
        Log.d(TAG, "yearClicked: ");
        startPurchase("com.drasalio.cougartwo.1year");
        subscritionTime = 12;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: ");
        // Handles only request code 1001, the code startPurchase uses. The purchase details come
        // as the INAPP_PURCHASE_DATA JSON extra.
        if (requestCode == 1001) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            Log.d(TAG, "onActivityResult: "+purchaseData+" "+ dataSignature);


            // Only RESULT_OK updates the expiry. A cancelled or failed purchase leaves the user
            // unchanged.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    long itemPurchased  = jo.getLong("purchaseTime");
                    boolean isAutoUpdate = jo.getBoolean("autoRenewing");

                    Log.d(TAG, "onActivityResult: "+jo);

                    // The expiry is counted from the current time, not from purchaseTime. For
                    // example, a 3-month choice made on 10 March gives 10 June. Calendar.add
                    // clamps the day, so 31 January plus 1 month gives the last day of February.
                    Calendar calendar = Calendar.getInstance();



                    calendar.add(Calendar.MONTH,subscritionTime);
                    Date date  = calendar.getTime();

                    currentUser.setPlusExpiryDate(date);
                    // Saves in the background. The callback only logs the exception, which is null
                    // on success.
                    currentUser.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            Log.d(TAG, "done: Saving Expiry Date "+e);
                        }
                    });

                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void startPurchase(String product)
    {
        Log.d(TAG, "startPurchase: "+product);
        Bundle buyIntentBundle = null;
        try {
            buyIntentBundle = mService.getBuyIntent(3, getActivity().getPackageName(),product,"subs","YOUR_LICENSE_KEY");
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            getActivity().startIntentSenderForResult(
                    pendingIntent.getIntentSender(),
                    1001,
                    new Intent(),
                    Integer.valueOf(0),
                    Integer.valueOf(0),
                    Integer.valueOf(0));
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

}
