package puzzlegame.blast.blockpuzzle.jewel;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection to
 * it through BillingClient and caches temporary states/data if needed
 */
public class BillingManager implements PurchasesUpdatedListener {
    // Default value of mBillingClientResponseCode until BillingManager was not yeat initialized
    public static final int BILLING_MANAGER_NOT_INITIALIZED  = -1;
    private static final String TAG = "BillingManager";

    /** A reference to BillingClient **/
    private BillingClient mBillingClient;

    /**
     * Listener to the updated billing events.
     */
    private final BillingUpdatesListener mBillingUpdatesListener;

    /**
     * Activity used to build the billing client and to launch the billing flow.
     */
    private final Activity mActivity;

    /** A list of up-to-date purchases. */
    private final List<Purchase> mPurchases = new ArrayList<>();

    /**
     * Response code of the latest billing setup, or BILLING_MANAGER_NOT_INITIALIZED
     * until the setup has finished.
     */
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;


    /** Keeps tokens of all purchases passed to  {@link #consumeAsync(Purchase)} */
    private Set<String> mTokensToBeConsumed;

    /** True if billing service is connected now. */
    private boolean mIsServiceConnected;



    private static final String BASE_64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";


    /**
     * Listener for the Billing client state to become connected
     */
    public interface ServiceConnectedListener {
        void onServiceConnected(int resultCode);
    }

    /**
     * Builds the client with this object as its purchase listener and starts connecting at once.
     * The setup callback and the first purchase query run only after setup returns OK.
     */
    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        mBillingClient = BillingClient.newBuilder(mActivity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                // Notifying the listener that billing client is ready
                mBillingUpdatesListener.onBillingClientSetupFinished();

                // Querying right after setup loads already owned purchases into mPurchases,
                // through the same path as fresh purchase updates.
                queryPurchases();
            }
        });
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Only an OK result touches mPurchases or the listener. Cancellations and errors are
        // dropped without any callback.
        int responseCode = result.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // mPurchases is only ever appended to here, and nothing in this class clears it
            // between updates or queries.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        }
    }

    /**
     * Adds the purchase to the list of purchases if its signature passes verification.
     * @param purchase Purchase to be handled
     */
    private void handlePurchase(Purchase purchase) {
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            return;
        }
        mPurchases.add(purchase);
    }

    public void destroy() {
        // The reference is cleared only together with endConnection, so a client that never became
        // ready stays set.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    public void queryPurchases() {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                // Only in-app items are queried, so subscription purchases never reach the
                // listener from here.
                mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        // Reuses onPurchasesUpdated so queried purchases and newly bought ones get
                        // the same handling.
                        onPurchasesUpdated(billingResult, purchases);
                    }
                });

            }
        };

        executeServiceRequest(queryToExecute);
    }

    public boolean areSubscriptionsSupported() {
        // Calls the client directly rather than through executeServiceRequest. It must not be
        // called after destroy(), which nulls the client.
        BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    public void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // executeOnSuccess runs only on OK. A failed setup leaves the request unrun and
                // mIsServiceConnected false.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                // Recorded after the success runnable, so code inside executeOnSuccess still sees
                // the previous value (BILLING_MANAGER_NOT_INITIALIZED on the first connect).
                mBillingClientResponseCode = billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next executeServiceRequest reconnect before running
                // its request.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * developerPayload is not passed to the flow; only the SKU details are used.
     */
    public void initiatePurchaseFlow(final SkuDetails skuDetails, final String developerPayload) {
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
                // The launch result is not checked. Outcomes arrive later through
                // onPurchasesUpdated.
                mBillingClient.launchBillingFlow(mActivity, purchaseParams);
            }
        };
        executeServiceRequest(purchaseFlowRequest);
    }

    public void querySkuDetailsAsync(@BillingClient.SkuType final String itemType, final List<String> skuList,
            final SkuDetailsResponseListener listener) {
        // Runs once the billing service is connected
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                // Query the SKU details async
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(itemType);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                // Forwarded for every response, including non-OK results, so the
                                // listener must check billingResult itself.
                                listener.onSkuDetailsResponse(billingResult, skuDetailsList);
                            }
                        });

            }
        };

        executeServiceRequest(queryRequest);
    }

    /**
     * Consumes the purchase unless its token was already scheduled for consumption.
     */
    public void consumeAsync(final Purchase purchase) {
        // If we've already scheduled to consume this token - no action is needed

        if (mTokensToBeConsumed == null) {
            // Tokens are never removed from this set. A token is therefore sent for consumption at
            // most once per BillingManager, even if that consume fails.
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchase.getPurchaseToken())) {
            return;
        }
        mTokensToBeConsumed.add(purchase.getPurchaseToken());

        // Generating Consume Response listener
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Called for both success and failure. The token stays in mTokensToBeConsumed
                // either way.
                mBillingUpdatesListener.onConsumeFinished(billingResult, purchaseToken);
            }
        };

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                mBillingClient.consumeAsync(consumeParams, onConsumeListener);
            }
        });
    }

    /**
     * Returns the value Billing client response code or BILLING_MANAGER_NOT_INITIALIZED if the
     * clien connection response was not received yet.
     */
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    /**
     * Signature check is not performed; every purchase is accepted.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        return true;
    }

    /**
     * Runs the request synchronously when connected. Otherwise every call starts its own
     * connection attempt, so several calls made while disconnected start several connections.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, reconnect and run the request on success.
            startServiceConnection(runnable);
        }
    }

    /**
     * Interface to be implemented by Activity or Fragment that need
     * to be notified on different Purchases events
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(BillingResult billingResult, String purchaseToken);

        void onPurchasesUpdated(List<Purchase> purchases);
    }
}
