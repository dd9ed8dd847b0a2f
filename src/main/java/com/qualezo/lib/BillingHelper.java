/*
 * Runs in-app purchases against a billing service binder and accepts only purchases whose RSA
 * signature checks out. startPurchase2 launches the service's buy intent with request code 7126,
 * getPurchaseFromIntent picks up the result for that code, and getPurchases2 lists owned inapp
 * items. Each reads the status through getResponseCode, where 0 means success, and sends purchase
 * JSON and its signature to verifyPurchase, which yields a product id or null.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.qualezo.lib.ui.main.App;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingHelper extends ContextualBase {

    public BillingHelper(Context context) {
        super(context);
    }

    /**
     * Returns the product ids of owned items that verify. The list is empty on a nonzero code, on
     * a bundle missing either list, or when no item verifies. billingService must be a
     * BillingService.Stub.Proxy, or the cast throws ClassCastException.
     */
    public List<String> getPurchases2(BillingService billingService) throws RemoteException, JSONException {
        List<String> purchases = new ArrayList<>();
        String packageName = App.app.getPackageName();

        Bundle purchaseBundle = ((BillingService.Stub.Proxy) billingService).getPurchases(3, packageName, "inapp", null);
        int responseCode = getResponseCode(purchaseBundle);
        Logger2.log("Txtr:bil", "%s: getPurchases(): responseCode=%d, bundle=%s", this, responseCode, purchaseBundle);

        if (responseCode != 0) {
            return purchases;
        }

        if (!purchaseBundle.containsKey("INAPP_PURCHASE_DATA_LIST") || !purchaseBundle.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
            Logger2.log("Txtr:bil", "%s: getPurchases(): bundle returned doesn't contain required fields");
            return purchases;
        }

        ArrayList<String> signatureList = purchaseBundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        ArrayList<String> purchaseDataList = purchaseBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

        // The two lists are paired by index, so signature i must belong to purchase data i, and
        // the loop runs over the data list.
        for (int i = 0; i < purchaseDataList.size(); i++) {
            String purchaseData = purchaseDataList.get(i);
            String signature = signatureList.get(i);

            String purchaseSKU = verifyPurchase(signature, purchaseData);
            if (!TextUtils.isEmpty(purchaseSKU)) {
                purchases.add(purchaseSKU);
            }
        }

        return purchases;
    }

    /**
     * Returns productId only when the signature verifies signedData with SHA1withRSA under the
     * embedded public key and purchaseState is 0; otherwise it returns null. Exceptions during the
     * check, such as malformed Base64, are logged and count as a failed check. JSON errors in
     * verified data reach the caller as JSONException.
     */
    public final String verifyPurchase(String signature, String signedData) throws JSONException {
        boolean verified = false;

        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAk2r8jtz9hprkim2RfsNScMowSIYiw9FDXLnPNiB2uC/UkPp/3g3SRM2Ru6M5vHpNWck/1SQBn0HneaJn2UN//vbH5xJ+Po/Yy4cWf6WnNUsm2KPaLZeyBeHf03rxIJFTbgiKrxuIxU72bzxWk25NxqBLug68ZOALuPhZOM13JqYFnjkQ3FQhf1Fw4NELoxfMwdHc4o5TdM2aeLM0VyCUb2zii+Q9FYjgO9Fn55gFuX+QQ2LRgnPfY4GgwzKqIvR2YMnT9DyTP/v8v9YSpfaBVCmL913eodyFDtxhummNHeNyiI6GFQ7vWhGi/jfKTgQBOex7MiRWEq3yHKvYS2VvVwIDAQAB", Base64.DEFAULT)));
            sig.initVerify(pubKey);
            // These bytes must be exactly the text that was signed; any reformatting of the JSON
            // makes verification fail.
            sig.update(signedData.getBytes());

            if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
                Logger2.log("Txtr:bil", "%s: verification failed: signature=%s, signedData=%s", this, signature, signedData);
            } else {
                verified = true;
            }
        } catch (Exception e) {
            Logger2.log("Txtr:bil", "%s: error verifying%s", this, e);
        }

        if (!verified) {
            Logger2.log("Txtr:bil", "%s: signed data verify failed, signature=%s, signedData=%s", this, signature, signedData);
            return null;

        }

        // Parsing comes only after the check, so unverified text is never read as JSON. Example:
        // purchaseState 0 with productId license returns license, and any other state returns
        // null.
        JSONObject jsonReceipt = new JSONObject(signedData);
        if (jsonReceipt.getInt("purchaseState") == 0) {
            return jsonReceipt.getString("productId");
        }

        return null;
    }

    /**
     * Handles only request code 7126, the code startPurchase2 uses, with non-null data. A nonzero
     * response code also gives null.
     */
    public String getPurchaseFromIntent(int requestCode, Intent data) throws JSONException {
        if (requestCode != 7126 || data == null) {
            return null;
        }

        int responseCode = getResponseCode(data.getExtras());
        Logger2.log("Txtr:bil", "%s: getPurchase(): responseCode=%d", this, responseCode);

        if (responseCode != 0) {
            return null;
        }

        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        String signedData = data.getStringExtra("INAPP_PURCHASE_DATA");
        return verifyPurchase(signature, signedData);
    }

    /**
     * A missing RESPONSE_CODE counts as 0. An Integer is returned as is, a Long is narrowed by a
     * plain cast so out-of-range values wrap, and any other type throws.
     */
    public final int getResponseCode(Bundle bundle) {
        Object objCode = bundle.get("RESPONSE_CODE");
        if (objCode == null) {
            Logger2.log("Txtr:bil", "%s: Bundle with null response code, assuming OK (known issue)", this);
            return 0;
        } else if (objCode instanceof Integer) {
            return (Integer) objCode;
        } else if (objCode instanceof Long) {
            return (int) (long) (Long) objCode;
        } else {
            throw new RuntimeException("Unexpected type for bundle response code: " + objCode.getClass().getName());
        }
    }

    /**
     * Returns the service's response code. The buy intent for the license item is started for
     * result only when that code is 0.
     */
    public int startPurchase2(BillingService billingService, Activity activity) throws IntentSender.SendIntentException, RemoteException {
        String packageName = App.app.getPackageName();

        Bundle buyIntentBundle = ((BillingService.Stub.Proxy) billingService).getBuyIntent(3, packageName, "license", "inapp", null);
        int responseCode = getResponseCode(buyIntentBundle);
        Logger2.log("Txtr:bil", "%s: startPurchase(): responseCode=%d, bundle=%s", this, responseCode, buyIntentBundle);

        if (responseCode != 0) {
            return responseCode;
        }

        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
        // The empty fill-in Intent and zero flag values leave the pending intent as the service
        // built it.
        activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                7126,
                new Intent(),
                0,
                0,
                0);

        return responseCode;
    }

}
