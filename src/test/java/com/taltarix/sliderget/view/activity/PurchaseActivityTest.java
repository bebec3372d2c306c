/*
 * Tests the paywall, the first-launch paywall and the free-trial dialog against
 * InAppBillingService, whose static fields storeKey and owned are set and read through
 * TestSupport's reflection helpers. With no storeKey, buying and restoring fail; setPaid gives the
 * store a private key and writes the matching public key into the loaded IAP config. tearDown
 * clears the key and the owned purchases so each test starts unpaid with nothing owned. Activities
 * are driven by clicks, and results are read from toasts, the VIP preference and the activities
 * that were started.
 */
package com.taltarix.sliderget.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.InAppBillingService;
import com.android.billingclient.api.Purchase;
import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.model.config.IapConfig;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.time.Duration;
import java.util.List;

import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The paywall and the first-launch paywall against the billing stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
    /**
     * The toast text shown when a purchase fails.
     */
    private static final String FAILED = "Subscription failed! Please try again later.";
    /**
     * Static, so the 1024-bit key pair is generated once and reused by every test in the class.
     */
    private static KeyPair storeKeys;
    private Application app;
    /**
     * The loaded IAP config; setPaid and one test overwrite its public key.
     */
    private IapConfig iap;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a device with a store app to bind to; what answers stays the stand-in store
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForService(store, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        iap = TestSupport.loadConfig().getIap_config();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.setField(InAppBillingService.class, null, "storeKey", null);
        // owned() returns the store's live list, so clearing it here empties the store's own
        // state.
        owned().clear();
    }

    @SuppressWarnings("unchecked")
    private static List<Purchase> owned() throws Exception {
        // Returns the list object itself rather than a copy, which is why tests can add and clear
        // purchases directly.
        return (List<Purchase>) TestSupport.field(InAppBillingService.class, null, "owned");
    }

    /** Test-only: the stand-in store sells, signing with a key whose public half is the config's key. */
    private void setPaid() throws Exception {
        if (storeKeys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            storeKeys = generator.generateKeyPair();
        }
        TestSupport.setField(InAppBillingService.class, null, "storeKey", storeKeys.getPrivate());
        // getEncoded gives the key's X.509 form, stored as Base64 without line breaks.
        iap.setPublicKey(Base64.encodeToString(storeKeys.getPublic().getEncoded(), Base64.NO_WRAP));
    }

    /**
     * Builds purchase JSON, signs its UTF-8 bytes with SHA1withRSA and encodes the signature as
     * Base64 without line breaks. The key passed in decides whether it verifies against the
     * config's public key.
     */
    private static Purchase signed(String productId, String type, PrivateKey key) throws Exception {
        String json = new JSONObject().put("orderId", "GPA.test").put("productId", productId).put("type", type)
                .put("purchaseToken", "token").put("acknowledged", true).toString();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(key);
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        return new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
    }

    private static boolean toastIs(String text) {
        return TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /**
     * Each getNextStartedActivity call removes one intent from the queue, so the loop discards
     * intents for other classes until one matches or 3000 ms pass. On a timeout it returns the
     * last intent removed, which may be for another class or null.
     */
    private static Intent started(Class<?> type) {
        Intent[] found = new Intent[1];
        TestSupport.idleUntil(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && found[0].getComponent().getClassName().equals(type.getName()), 3000);
        return found[0];
    }

    private static PurchaseActivity paywall() {
        return Robolectric.buildActivity(PurchaseActivity.class, new Intent().putExtra("FromWhere", "CrownClick")).setup().get();
    }

    private static View crown(HomeActivity home) {
        home.findViewById(R.id.tab_updates).performClick();
        // The tab switch is a fragment transaction, so the looper is idled before the "UPDATES"
        // fragment's view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentByTag("UPDATES").requireView().findViewById(R.id.iv_crown);
    }

    private static int badges(RecyclerView list) {
        int shown = 0;
        // Only attached children are counted, so this counts badges on rows laid out on screen,
        // not on every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View badge = list.getChildAt(i).findViewById(R.id.iv_vip_cover);
            if (badge != null && badge.getVisibility() == View.VISIBLE) shown++;
        }
        return shown;
    }

    @Test
    public void crownOpensThePaywallWhereBuyAndRestoreFailUnpaid() throws Exception {
        crown(Robolectric.buildActivity(HomeActivity.class).setup().get()).performClick();
        Intent intent = started(PurchaseActivity.class);
        assertEquals("CrownClick", intent.getStringExtra("FromWhere"));
        // Only created at first, so the close button's delayed reveal can be checked against 3
        // seconds of looper time.
        ActivityController<PurchaseActivity> controller = Robolectric.buildActivity(PurchaseActivity.class, intent).create();
        PurchaseActivity paywall = controller.get();
        assertEquals(3, paywall.getProducts().size());
        assertEquals("Billed every year", ((TextView) paywall.findViewById(R.id.tv_purchase_hint)).getText().toString());
        View close = paywall.findViewById(R.id.iv_close);
        assertEquals(View.GONE, close.getVisibility());
        // The close button stays hidden until 3 seconds of main-looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, close.getVisibility());
        controller.start().resume().visible();

        // With no store key set the sale fails, so the paywall stays open and the user is not VIP.
        paywall.findViewById(R.id.btn_get_vip).performClick();
        assertTrue(toastIs(FAILED));
        assertFalse(AppPrefs.isVip2(SharedPrefs.INSTANCE));
        assertFalse(paywall.isFinishing());

        paywall.findViewById(R.id.tv_restore).performClick();
        assertTrue(toastIs(paywall.getString(R.string.toast_restore_failed)));

        // Terms of use and privacy policy each open an ACTION_VIEW intent for their page.
        paywall.findViewById(R.id.tv_tou).performClick();
        Intent terms = shadowOf(paywall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://docs.example/document/pub", terms.getDataString());
        paywall.findViewById(R.id.tv_pp).performClick();
        assertEquals("https://contact.example/support", shadowOf(paywall).getNextStartedActivity().getDataString());
        close.performClick();
        assertTrue(paywall.isFinishing());
    }

    @Test
    public void firstRunShowsTheFirstPaywallAndBackOffersTheFreeTrial() {
        // On a first run, Home starts the first-launch paywall tagged "FirstLogin".
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent intent = started(FirstPurchaseActivity.class);
        assertEquals("FirstLogin", intent.getStringExtra("FromWhere"));
        FirstPurchaseActivity first = Robolectric.buildActivity(FirstPurchaseActivity.class, intent).setup().get();

        // Back does not close at once but shows the free-trial dialog with the price filled in.
        first.onBackPressed();
        Dialog trial = ShadowDialog.getLatestDialog();
        assertTrue(trial.isShowing());
        assertEquals(first.getString(R.string.dialog_free_trial, "$29.99"), ((TextView) trial.findViewById(R.id.tv_bottom)).getText().toString());
        trial.findViewById(R.id.btn_try).performClick();
        assertTrue(toastIs(FAILED));
        // Closing the dialog, then idling the looper, dismisses it and finishes the first paywall,
        // with the user still not VIP.
        trial.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(trial.isShowing());
        assertTrue(first.isFinishing());
        assertFalse(AppPrefs.isVip2(SharedPrefs.INSTANCE));
    }

    @Test
    public void paidBuySetsVipAndLiftsTheUpdatesCapAndLockBadges() throws Exception {
        setPaid();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View crown = crown(home.get());
        RecyclerView list = home.get().getSupportFragmentManager().findFragmentByTag("UPDATES").requireView().findViewById(R.id.swipe_target);
        // Rows bind asynchronously, so this waits for children before counting badges.
        TestSupport.idleUntil(() -> list.getChildCount() > 0, 2000);
        // A free user sees 11 updates, some of them with lock badges.
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(badges(list) > 0);

        crown.performClick();
        // Home is paused as if it were left for the paywall; the resume later makes it refresh.
        home.pause();
        PurchaseActivity paywall = Robolectric.buildActivity(PurchaseActivity.class, started(PurchaseActivity.class)).setup().get();
        paywall.findViewById(R.id.btn_get_vip).performClick();
        assertTrue(toastIs("Subscribe successfully!"));
        assertTrue(AppPrefs.isVip2(SharedPrefs.INSTANCE));
        assertTrue(paywall.isFinishing());

        // After resume, the updates list grows from 11 to 13 items, the badges disappear and the
        // crown is hidden.
        home.resume();
        TestSupport.idleUntil(() -> badges(list) == 0, 2000);
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals(0, badges(list));
        assertEquals(View.GONE, crown.getVisibility());
    }

    /** Restore succeeds for an owned, verified product of ours that is a subscription or forever; else it fails. */
    @Test
    public void restoreMatchesOnlyOurVerifiedSubscriptionsOrForeverProducts() throws Exception {
        setPaid();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // The cases are: our yearly subscription and our lifetime in-app item signed by the store,
        // both restored; another app's product, refused; and our product signed by an unrelated
        // key, refused.
        Object[][] cases = {
                {signed("premoment.yearly", "subs", storeKeys.getPrivate()), true},
                {signed("premoment.lifetime", "inapp", storeKeys.getPrivate()), true},
                {signed("other.app.yearly", "subs", storeKeys.getPrivate()), false},
                {signed("premoment.yearly", "subs", generator.generateKeyPair().getPrivate()), false},
        };
        for (Object[] c : cases) {
            // Each case resets the owned purchases and the VIP flag, and the toast is reset at the
            // end so one case's toast cannot satisfy the next.
            owned().clear();
            owned().add((Purchase) c[0]);
            AppPrefs.setVip(SharedPrefs.INSTANCE, false);
            PurchaseActivity paywall = paywall();
            paywall.findViewById(R.id.tv_restore).performClick();
            boolean restored = (Boolean) c[1];
            String text = paywall.getString(restored ? R.string.toast_restore_success : R.string.toast_restore_failed);
            // On failure the message is the purchase JSON, which names the case.
            assertTrue(((Purchase) c[0]).getOriginalJson(), toastIs(text));
            assertEquals(restored, AppPrefs.isVip2(SharedPrefs.INSTANCE));
            ShadowToast.reset();
        }
    }

    /** A sale whose signature does not verify against the config's key is refused. */
    @Test
    public void paidBuyWithAForeignSignatureFails() throws Exception {
        setPaid();
        // The store still signs with its key, but the config now holds an unrelated public key, so
        // verification fails.
        iap.setPublicKey(Base64.encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP));
        PurchaseActivity paywall = paywall();
        paywall.findViewById(R.id.btn_get_vip).performClick();
        assertTrue(toastIs(FAILED));
        assertFalse(AppPrefs.isVip2(SharedPrefs.INSTANCE));
        // The store recorded the sale even though the app refused it.
        assertEquals(1, owned().size());
    }

    /** An item of type 0 (SUB) is bought as "subs", one of type 1 (INAPP) as "inapp". */
    @Test
    public void firstPaywallBuysEachItemWithItsSkuType() throws Exception {
        setPaid();
        // view_third is expected to buy with type "inapp" and view_first with "subs", matched by
        // index with the types array.
        int[] buttons = {R.id.view_third, R.id.view_first};
        String[] types = {"inapp", "subs"};
        for (int i = 0; i < buttons.length; i++) {
            owned().clear();
            AppPrefs.setVip(SharedPrefs.INSTANCE, false);
            FirstPurchaseActivity first = Robolectric.buildActivity(FirstPurchaseActivity.class).setup().get();
            first.findViewById(buttons[i]).performClick();
            // The test waits for VIP and then reads the sku type from the single purchase the
            // store recorded.
            assertTrue(TestSupport.idleUntil(() -> AppPrefs.isVip2(SharedPrefs.INSTANCE), 5000));
            assertEquals(types[i], new JSONObject(owned().get(0).getOriginalJson()).getString("type"));
        }
    }
}
