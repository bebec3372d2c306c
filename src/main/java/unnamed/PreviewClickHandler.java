/*
 * Handles three preview-screen actions on a TemplateShowActivity, chosen by the action code given
 * at construction. Action 0 decides whether the shown template opens in the editor, offers a
 * reward-ad unlock dialog, or sends the user to purchase. Action 1 opens the profile of the
 * template's author, and action 2 toggles mute for the visible video rows. All three read the
 * activity's currentModel and never use the model passed to invoke. Each analytics call goes
 * through EventLogger.sink and is skipped while that sink is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewGroupKt;

import app.ads.AdManager;
import app.ads.AdType;
import app.ads.mediation.AdProvider;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;
import app.data.media.TemplateStore;
import app.listener.DismissClickListener;
import app.listener.GetProClickListener;
import app.listener.RewardAdClickListener;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.TemplateList;
import com.taltarix.sliderget.model.config.UserModel;
import com.taltarix.sliderget.view.activity.PurchaseActivity;
import com.taltarix.sliderget.view.activity.TemplateShowActivity;
import com.taltarix.sliderget.view.activity.UserProfileActivity;
import com.taltarix.sliderget.view.customized_view.CustomRecyclerView;

import java.util.HashMap;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class PreviewClickHandler extends Lambda<Unit> implements Function1<TemplateEffectModel, Unit> {
    public final int action;
    public final Object target;

    public PreviewClickHandler(int action, Object target) {
        super(1);
        this.action = action;
        this.target = target;
    }

    /**
     * Returns Unit.INSTANCE for every handled action; the argument is never read.
     */
    @Override
    public final Unit invoke(TemplateEffectModel obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.action) {
            case 0: {
                TemplateShowActivity showActivity = (TemplateShowActivity) this.target;
                // VIP users skip all gating and fall through to the editor path below.
                if (!AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
                    TemplateEffectModel currentModel = showActivity.currentModel;
                    // A free template (price 0) also falls through to the editor; a null
                    // currentModel is treated like a paid one and continues into the unlock check.
                    if (currentModel == null || currentModel.getPrice() != 0) {
                        Boolean isUnlocked = null;
                        TemplateEffectModel currentModel2 = showActivity.currentModel;
                        if (currentModel2 != null) {
                            String templateId = currentModel2.getTemplateId();
                            if (templateId != null) {
                                isUnlocked = TemplateStore.INSTANCE.isUnlocked(templateId);
                            }
                        }
                        // Throws when currentModel or its templateId is null, because isUnlocked
                        // then stays null; so a null model never reaches the dialog or purchase
                        // paths.
                        Intrinsics.checkNotNull(isUnlocked);
                        if (!isUnlocked.booleanValue()) {
                            // For a locked template, the dialog is offered only when couldUnlock
                            // equals 1 and a reward ad is ready; a null AdManager.provider counts
                            // as not ready. For example, price 5, locked, couldUnlock 1 and a
                            // ready ad shows the dialog, while the same template with couldUnlock
                            // 0 or no ready ad goes to purchase.
                            TemplateEffectModel currentModel3 = showActivity.currentModel;
                            if (currentModel3 != null && currentModel3.getCouldUnlock() == 1) {
                                AdType adType = AdType.REWARD;
                                AdProvider adProvider = AdManager.provider;
                                if (adProvider != null ? adProvider.isAdReady(adType) : false) {
                                    TemplateEffectModel currentModel4 = showActivity.currentModel;
                                    String name = currentModel4 != null ? currentModel4.getName() : null;
                                    // A missing name is logged as an empty MaterialName rather
                                    // than null.
                                    if (name == null) {
                                        name = "";
                                    }
                                    HashMap<String, Object> hashMap = new HashMap<>();
                                    hashMap.put("MaterialName", name);
                                    EventSink eventSink = EventLogger.sink;
                                    if (eventSink != null) {
                                        eventSink.track("PreviewInterProGetFreeTrial", hashMap);
                                    }
                                    // Shared between the dialog's buttons
                                    Ref.BooleanRef handled = new Ref.BooleanRef();
                                    handled.element = false;
                                    // Back can cancel the dialog, but a touch outside it cannot.
                                    // The close, get-pro and reward buttons each get a listener
                                    // built with this dialog; the get-pro and reward listeners
                                    // also get the activity, and only the reward listener gets the
                                    // handled flag.
                                    Dialog dialog = new Dialog(showActivity, R.style.BaseDialog);
                                    dialog.setContentView(R.layout.dialog_reward_ul_template);
                                    dialog.setCancelable(true);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.create();
                                    dialog.show();
                                    ((ImageView) dialog.findViewById(R.id.iv_close))
                                            .setOnClickListener(new DismissClickListener(dialog));
                                    ((MaterialButton) dialog.findViewById(R.id.btn_get_pro))
                                            .setOnClickListener(new GetProClickListener(dialog, showActivity));
                                    ((MaterialButton) dialog.findViewById(R.id.btn_send_feedbacl))
                                            .setOnClickListener(new RewardAdClickListener(dialog, showActivity, handled));
                                    // Returning here leaves the rest to the dialog's listeners;
                                    // this click opens neither the editor nor the purchase screen.
                                    return unit;
                                }
                            }
                            // Reached when the template is locked and the dialog was not offered.
                            TemplateEffectModel currentModel4 = showActivity.currentModel;
                            String name = currentModel4 != null ? currentModel4.getName() : null;
                            if (name == null) {
                                name = "";
                            }
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("MaterialName", name);
                            EventSink eventSink = EventLogger.sink;
                            if (eventSink != null) {
                                eventSink.track("PreviewInterTry", hashMap);
                            }
                            // Opens the purchase screen with source tag PreviewProClick instead of
                            // the editor.
                            PurchaseActivity.launch(showActivity, "PreviewProClick");
                            return unit;
                        }
                    }
                }
                // Reached for VIP users, free templates and unlocked templates; it logs
                // PreviewInterDownload and opens the editor.
                TemplateEffectModel currentModel4 = showActivity.currentModel;
                String name = currentModel4 != null ? currentModel4.getName() : null;
                if (name == null) {
                    name = "";
                }
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("MaterialName", name);
                EventSink eventSink = EventLogger.sink;
                if (eventSink != null) {
                    eventSink.track("PreviewInterDownload", hashMap);
                }
                showActivity.openTemplateEditor();
                return unit;
            }
            case 1: {
                HashMap<String, Object> hashMap = new HashMap<>();
                EventSink eventSink = EventLogger.sink;
                if (eventSink != null) {
                    eventSink.track("PreviewInterAvatarClick", hashMap);
                }
                // Searches the configured users for the first whose user name equals the current
                // template's. A null config, template list or user list leaves userModel null, and
                // nothing opens.
                UserModel userModel = null;
                AppConfigBean appConfigBean = AppConfigManager.INSTANCE.getAppConfigBean();
                if (appConfigBean != null) {
                    TemplateList premomentConfig = appConfigBean.getPremoment_config();
                    if (premomentConfig != null) {
                        Iterable<UserModel> users = premomentConfig.getUsers();
                        if (users != null) {
                            Iterator<UserModel> it = users.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                UserModel next = it.next();
                                TemplateEffectModel currentModel = ((TemplateShowActivity) this.target).currentModel;
                                // Intrinsics.areEqual treats two nulls as equal. With no current
                                // model or a null user name, a configured user whose name is also
                                // null therefore matches.
                                if (Intrinsics.areEqual(next.getUserName(), currentModel != null ? currentModel.getUserName() : null)) {
                                    userModel = next;
                                    break;
                                }
                            }
                        }
                    }
                }
                // Without a match, the click only logs the avatar event.
                if (userModel != null) {
                    UserProfileActivity.start((TemplateShowActivity) this.target, userModel);
                    return unit;
                }
                return unit;
            }
            case 2: {
                TemplateShowActivity templateShowActivity = (TemplateShowActivity) this.target;
                TemplateShowActivity.Companion companion = TemplateShowActivity.Companion;
                // Flips the adapter's shared muted flag first, so the loop below reads the new
                // value for every row.
                templateShowActivity.getAdapter().muted = !((TemplateShowActivity) this.target).getAdapter().muted;
                TemplateShowActivity showActivity = (TemplateShowActivity) this.target;
                // Only the rows attached as children of the recycler view at this moment are
                // updated here.
                CustomRecyclerView recyclerView = (CustomRecyclerView) showActivity.findViewCached(R.id.rv_template_video);
                for (Iterator<View> iterator = ViewGroupKt.getChildren(recyclerView).iterator(); iterator.hasNext(); ) {
                    View child = iterator.next();
                    ImageView imageView = (ImageView) child.findViewById(R.id.iv_silence);
                    // f is 0.0 when muted and 1.0 otherwise. Views without the icon or player are
                    // skipped, and so are players that are not an ExoPlayer.
                    float f = 1.0f;
                    if (showActivity.getAdapter().muted) {
                        if (imageView != null) {
                            imageView.setImageResource(R.drawable.ic_volume_muteted);
                        }
                        f = 0.0f;
                    } else if (imageView != null) {
                        imageView.setImageResource(R.drawable.ic_volume);
                    }
                    PlayerView playerView = (PlayerView) child.findViewById(R.id.pv_guide);
                    Player player = playerView != null ? playerView.getPlayer() : null;
                    ExoPlayer exoPlayer = (ExoPlayer) (player instanceof ExoPlayer ? player : null);
                    if (exoPlayer != null) {
                        exoPlayer.setVolume(f);
                    }
                }
                return unit;
            }
            // Any action other than 0, 1 or 2 throws a NullPointerException through throw null.
            default:
                throw null;
        }
    }
}
