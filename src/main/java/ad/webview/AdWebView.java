/*
 * Hosts ad HTML in a WebView with JavaScript on and scrolling suppressed, and keeps one shared
 * hidden WebView for firing postbacks. The constructor wires the view client, chrome client and
 * touch listeners. applyWebSettings then reads per-ad flags, so currentAd must be set before it
 * runs. renderVastAd and forwardToTemplate load content through buildTemplate or a direct URL. The
 * static postbackView is created lazily by initPostbackView, used by PostbackTask, and dropped and
 * rebuilt by RenderGoneClient when its renderer dies.
 */
package ad.webview;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.AppLovinAdBase;

import app.ads.info.AppSdk;
import app.ads.info.Logger;
import app.ads.core.sdk.ad.NetworkAd;
import app.ads.core.sdk.settings.SettingKeys;
import app.ads.core.sdk.stats.StatsManagerHelper;
import app.ads.core.sdk.utils.AdUtils;
import app.ads.core.sdk.utils.StringUtils;
import app.support.util.common.Utils;

import org.json.JSONObject;

/**
 * The webview that displays the ad
 */
public class AdWebView extends WebViewBase {
    public final AppSdk sdk;
    public final Logger logger;

    public StatsManagerHelper statsManagerHelper;
    /**
     * Source of the size and whalt value in applyWebSettings; a null value there throws
     * NullPointerException.
     */
    public NetworkAd currentAd;
    /**
     * Passed as the first argument to AdUtils.fetchTemplate in buildTemplate; set through
     * setIsShownOutOfContext.
     */
    public boolean shownOutOfContext;

    /**
     * Set to true by destroy and never reset.
     */
    public boolean destroyed;

    /**
     * One process-wide view shared by every postback; null until initPostbackView succeeds, and
     * null again after RenderGoneClient drops it.
     */
    @Nullable
    public static WebView postbackView;

    public AdWebView(final AdWebViewClient eventListener, final AppSdk sdk, final Context context) {
        super(context);

        // super(context) has already run, so a null sdk still builds the base view before the
        // IllegalArgumentException is thrown.
        if (sdk != null) {
            this.sdk = sdk;
            this.logger = sdk.logger;
        } else {
            throw new IllegalArgumentException("No sdk specified.");
        }

        setBackgroundColor(0);

        final WebSettings settings = getSettings();
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptEnabled(true);

        setWebViewClient(eventListener);
        setWebChromeClient(new AdWebChromeClient(sdk));
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollBarStyle(33554432);

        // Add RenderProcessClient
        if ((Build.VERSION.SDK_INT >= 29) && sdk.getSetting(SettingKeys.ENABLE_RENDER_PROCESS_CLIENT)) {
            // The render process client API exists only from API level 29, so older devices, and a
            // disabled setting, skip it.
            setWebViewRenderProcessClient(new RenderProcessGuard(sdk).client);
        }

        this.setOnTouchListener(new AdWebViewTouchListener(this));
        this.setOnLongClickListener(new AdWebViewLongClickListener(this));
    }

    /**
     * Does nothing once postbackView exists. If WebView construction throws, the error is logged
     * and the field stays null, which PostbackTask reports as a failure; a later call tries again.
     */
    public static void initPostbackView() {
        if (postbackView == null) {
            try {
                postbackView = new WebView(AppSdk.applicationContext);
            } catch (Throwable e) {
                Logger.logError("AdWebView", "Failed to initialize WebView for postbacks.", e);
                return;
            }

            WebSettings settings = postbackView.getSettings();
            // JavaScript must be on for the al_firePostback function defined below to run.
            settings.setJavaScriptEnabled(true);

            // After a 100 ms delay, al_firePostback assigns the URL to a new Image's src, so the
            // request is made without adding anything to the page.
            String html = "<html><head>\n" +
                "<script type=\"text/javascript\">\n" +
                "    window.al_firePostback = function(postback) {\n" +
                "    setTimeout(function() {\n" +
                "        var img = new Image();\n" +
                "        img.src = postback;\n" +
                "    }, 100);\n" +
                "};\n" +
                "</script>" +
                "</head>\n" +
                "<body></body></html>";

            postbackView.loadData(html, "text/html", "UTF-8");
            // Lets a crashed renderer for this view be replaced by RenderGoneClient.
            postbackView.setWebViewClient(new RenderGoneClient());
        }
    }

    /*
     * Returns the template for the given URL with its {SOURCE} placeholder replaced, or null if the URL is empty.
     */
    public final String buildTemplate(final String resourceUrl, final String stats) {
        if (StringUtils.isValidString(resourceUrl)) {
            // The stats argument, not the URL, fills {SOURCE}; renderVastAd passes the ad resource
            // URL there. Every occurrence of the placeholder is replaced.
            return AdUtils.fetchTemplate(shownOutOfContext, resourceUrl).replace("{SOURCE}", stats);
        }

        return null;
    }

    /**
     * The runnable is a fallback that runs only when loadUrl throws, and it may be null.
     */
    public void forwardToTemplate(final String resourceURL, @Nullable final Runnable runnable) {
        try {
            logger.debug("AdWebView", "Forwarding \"" + resourceURL + "\" to ad template");
            loadUrl(resourceURL);
        } catch (Throwable th) {
            logger.error("AdWebView", Boolean.TRUE, "Unable to forward to template", th);

            if (null != runnable) {
                runnable.run();
            }
        }
    }

    /**
     * These empty overrides keep the view from moving its content when it is asked to scroll.
     */
    @Override // android.webkit.WebView
    public void computeScroll() {
    }

    @Override // android.webkit.WebView
    public void onScrollChanged(int i, int i2, int i3, int i4) {
    }

    @Override // android.webkit.WebView
    // attempts to disable scrolling
    public void scrollTo(int x, int y) {
    }

    // VAST
    public final void renderVastAd(final String resourceURL, final String baseUrl, final String templateURL, final AppSdk sdk) {
        final String resourceContents = this.buildTemplate(templateURL, resourceURL);
        if (StringUtils.isValidString(resourceContents)) {
            logger.debug("AdWebView", "Rendering webview for VAST ad with resourceContents : " + resourceContents);
            // baseUrl lets relative references inside the template resolve against it.
            this.loadDataWithBaseURL(baseUrl, resourceContents, "text/html", null, "");
        } else {  // Apply default Vast template
            final String vastResourceContents = this.buildTemplate(sdk.getSetting(SettingKeys.VAST_WEBVIEW_TEMPLATE), resourceURL);
            if (StringUtils.isValidString(vastResourceContents)) {
                logger.debug("AdWebView", "Rendering webview for VAST ad with resourceContents : " + vastResourceContents);
                this.loadDataWithBaseURL(baseUrl, vastResourceContents, "text/html", null, "");
            } else {
                logger.debug("AdWebView", "Rendering webview for VAST ad with resourceURL : " + resourceURL);
                this.loadUrl(resourceURL);
            }
        }
    }

    @Override // android.webkit.WebView
    public void destroy() {
        // The flag is set before super.destroy, so it is already true while the base teardown
        // runs.
        destroyed = true;
        super.destroy();
    }

    /*
     * build proper webview setting for ad
     */
    public final void applyWebSettings(final NetworkAd networkAd) {
        loadUrl("about:blank");

        // layer type
        final AppLovinAdBase ad = currentAd;
        // -1 means leave the layer type alone. Example: a size that needs software rendering gives
        // 1; otherwise the value is 0 when RESET_WEBVIEW_LAYER_TYPE is on, else -1.
        int type = -1;
        if (!AdUtils.requiresSoftwareRendering(ad.getSize())) {
            if (ad.sdk.getSetting(SettingKeys.RESET_WEBVIEW_LAYER_TYPE).booleanValue()) {
                type = 0;
            }
        } else {
            type = 1;
        }

        // A whalt value in the ad object overrides the computed default. Any negative result,
        // including the default -1, skips setLayerType.
        int whalt = ad.getIntFromAdObject("whalt", type);
        if (whalt >= 0) {
            setLayerType(whalt, null);
        }

        // Defaults to true, so without the ad flag, media needs a user gesture to play.
        final boolean requiresUserAction = networkAd.getBooleanFromAdObject("playback_requires_user_action", Boolean.TRUE);
        getSettings().setMediaPlaybackRequiresUserGesture(requiresUserAction);

        final boolean contentDebuggingEnabled = networkAd.getBooleanFromAdObject("web_contents_debugging_enabled", Boolean.FALSE);
        // This can only turn debugging on, and the setting applies to every WebView in the
        // process; a false flag leaves it as it was.
        if (contentDebuggingEnabled) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // All remaining settings come from this optional JSON object; when it is absent, nothing
        // below changes.
        final JSONObject jsonObjectFromAdObject = networkAd.getJsonObjectFromAdObject("web_view_settings", null);

        final WebViewSettingsConfig webViewSettings = (jsonObjectFromAdObject != null)
            ? new WebViewSettingsConfig(jsonObjectFromAdObject, networkAd.sdk)
            : null;

        if (webViewSettings != null) {
            final WebSettings settings = getSettings();
            WebSettings.PluginState pluginState = null;
            // Matching is case-insensitive, and an empty or unknown value leaves the plugin state
            // unchanged.
            final String pluginStateValue = Utils.getJsonString(webViewSettings.json, "plugin_state", null, webViewSettings.sdk);

            if (StringUtils.isValidString(pluginStateValue)) {
                if ("on".equalsIgnoreCase(pluginStateValue)) {
                    pluginState = WebSettings.PluginState.ON;
                } else if ("on_demand".equalsIgnoreCase(pluginStateValue)) {
                    pluginState = WebSettings.PluginState.ON_DEMAND;
                } else if ("off".equalsIgnoreCase(pluginStateValue)) {
                    pluginState = WebSettings.PluginState.OFF;
                }
            }

            if (pluginState != null) {
                settings.setPluginState(pluginState);
            }

            // For each boolean key below, a missing key reads as null and keeps the WebView's
            // current value, so only keys present in the JSON are applied.
            final Boolean allowFileAccess = Utils.getJsonBoolean(webViewSettings.json, "allow_file_access", null, webViewSettings.sdk);
            if (allowFileAccess != null) {
                settings.setAllowFileAccess(allowFileAccess);
            }

            final Boolean loadWithOverviewMode = Utils.getJsonBoolean(webViewSettings.json, "load_with_overview_mode", null, webViewSettings.sdk);
            if (loadWithOverviewMode != null) {
                settings.setLoadWithOverviewMode(loadWithOverviewMode);
            }

            final Boolean useWideViewPort = Utils.getJsonBoolean(webViewSettings.json, "use_wide_view_port", null, webViewSettings.sdk);
            if (useWideViewPort != null) {
                settings.setUseWideViewPort(useWideViewPort);
            }

            final Boolean allowContentAccess = Utils.getJsonBoolean(webViewSettings.json, "allow_content_access", null, webViewSettings.sdk);
            if (allowContentAccess != null) {
                settings.setAllowContentAccess(allowContentAccess);
            }

            final Boolean builtInZoomControls = Utils.getJsonBoolean(webViewSettings.json, "use_built_in_zoom_controls", null, webViewSettings.sdk);
            if (builtInZoomControls != null) {
                settings.setBuiltInZoomControls(builtInZoomControls);
            }

            final Boolean displayZoomControls = Utils.getJsonBoolean(webViewSettings.json, "display_zoom_controls", null, webViewSettings.sdk);
            if (displayZoomControls != null) {
                settings.setDisplayZoomControls(displayZoomControls);
            }

            final Boolean saveFormData = Utils.getJsonBoolean(webViewSettings.json, "save_form_data", null, webViewSettings.sdk);
            if (saveFormData != null) {
                settings.setSaveFormData(saveFormData);
            }

            final Boolean geolocationEnabled = Utils.getJsonBoolean(webViewSettings.json, "geolocation_enabled", null, webViewSettings.sdk);
            if (geolocationEnabled != null) {
                settings.setGeolocationEnabled(geolocationEnabled);
            }

            final Boolean needInitialFocus = Utils.getJsonBoolean(webViewSettings.json, "need_initial_focus", null, webViewSettings.sdk);
            if (needInitialFocus != null) {
                settings.setNeedInitialFocus(needInitialFocus);
            }

            final Boolean allowFileAccessFromFileUrls = Utils.getJsonBoolean(webViewSettings.json, "allow_file_access_from_file_urls", null, webViewSettings.sdk);
            if (allowFileAccessFromFileUrls != null) {
                settings.setAllowFileAccessFromFileURLs(allowFileAccessFromFileUrls);
            }

            final Boolean allowUniversalAccessFromFileUrls = Utils.getJsonBoolean(webViewSettings.json, "allow_universal_access_from_file_urls", null, webViewSettings.sdk);
            if (allowUniversalAccessFromFileUrls != null) {
                settings.setAllowUniversalAccessFromFileURLs(allowUniversalAccessFromFileUrls);
            }

            // always_allow, never_allow and compatibility_mode map to 0, 1 and 2, ignoring case,
            // and any other string is ignored. Example: "Never_Allow" gives 1.
            Integer mixed_content_mode = null;
            final String mixedContentValue = Utils.getJsonString(webViewSettings.json, "mixed_content_mode", null, webViewSettings.sdk);

            if (StringUtils.isValidString(mixedContentValue)) {
                if ("always_allow".equalsIgnoreCase(mixedContentValue)) {
                    mixed_content_mode = 0;
                } else if ("never_allow".equalsIgnoreCase(mixedContentValue)) {
                    mixed_content_mode = 1;
                } else if ("compatibility_mode".equalsIgnoreCase(mixedContentValue)) {
                    mixed_content_mode = 2;
                }
            }

            if (mixed_content_mode != null) {
                settings.setMixedContentMode(mixed_content_mode);
            }

            final Boolean offscreenPreRaster = Utils.getJsonBoolean(webViewSettings.json, "offscreen_pre_raster", null, webViewSettings.sdk);

            if (offscreenPreRaster != null) {
                settings.setOffscreenPreRaster(offscreenPreRaster);
            }
        }
    }

    public NetworkAd getCurrentAd() {
        return currentAd;
    }

    public StatsManagerHelper getStatsManagerHelper() {
        return statsManagerHelper;
    }

    /**
     * Takes effect on the next buildTemplate call.
     */
    public void setIsShownOutOfContext(boolean z) {
        shownOutOfContext = z;
    }

    public void setStatsManagerHelper(StatsManagerHelper helper) {
        statsManagerHelper = helper;
    }
}
