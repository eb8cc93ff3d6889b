// The start: the app in Robolectric, its host here. Run `server/start.sh`, then `mvn -q test -Dtest=Start`.
package com.drasalio.cougar;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreStandIn;
import com.drasalio.cougar.parse.MatchboxUser;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Holds the helpers the tests share, along with one manual run that reuses a fixed account.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    // Stands in for the Play Store: the billing service that ProfileFragment binds to.
    static void bindPlayStore(IBinder store) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    static PlayStoreStandIn playStore() {
        return new PlayStoreStandIn(RuntimeEnvironment.getApplication(), Map.of("com.drasalio.cougartwo.1year", "$49.99",
                "com.drasalio.cougartwo.1month", "$9.99", "com.drasalio.cougartwo.3months", "$24.99", "com.drasalio.cougartwo.6months", "$39.99"));
    }

    // Signs up a user with one photo; a null birthday or expiry date stays unset.
    static MatchboxUser signUp(String username, String name, Date birthday, Date plusExpiryDate) throws Exception {
        MatchboxUser user = new MatchboxUser();
        user.setUsername(username);
        user.setPassword("secret");
        user.put("name", name);
        if (birthday != null) user.put("birthday", birthday);
        if (plusExpiryDate != null) user.setPlusExpiryDate(plusExpiryDate);
        // The user is signed up first, then saved again once the uploaded photo has been put in
        // its photo list.
        user.signUp();
        // An 8 by 8 all-black PNG made in memory serves as the one photo.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ParseFile photo = new ParseFile("photo.png", png.toByteArray());
        photo.save();
        user.put("photos", Arrays.asList(photo));
        user.save();
        return user;
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Checks up to 100 times, running pending main-looper work and sleeping 100 ms between
        // checks, so it waits about ten seconds at most. It returns quietly on timeout, so the
        // assertion after it is what fails.
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Test
    public void start() throws Exception {
        bindPlayStore(playStore());
        try {
            // Logs in as sam if that account exists. A failed login signs it up with a fixed
            // birthday.
            ParseUser.logIn("sam", "secret");
        } catch (ParseException e) {
            signUp("sam", "Sam", new Date(90, 4, 17), null);
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ImageView picture = activity.findViewById(R.id.main_pic_profile), background = activity.findViewById(R.id.background_image);
        waitFor(() -> picture.getDrawable() != null && background.getDrawable() != null);
        // Prints the name line and whether each picture was set.
        System.out.println("Profile: " + ((TextView) activity.findViewById(R.id.user_name)).getText()
                + "; picture set: " + (picture.getDrawable() != null) + "; background set: " + (background.getDrawable() != null));
    }
}
