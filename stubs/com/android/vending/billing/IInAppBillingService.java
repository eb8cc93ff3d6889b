// Stand-in for the Play Store's in-app billing interface (version 3): only the members the app calls.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        public static IInAppBillingService asInterface(IBinder binder) {
            return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : null;
        }
    }
}
