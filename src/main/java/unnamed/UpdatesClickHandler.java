/*
 * Handles two clicks from the updates list of an UpdatesFragment. Mode 0 opens the preview screen
 * on the clicked template, and mode 1 opens the profile of the clicked template's author. Both
 * modes use the model passed to invoke and return Unit.INSTANCE; any other mode throws a
 * NullPointerException.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.music.TemplateEffectCache;
import app.fragments.UpdatesFragment;

import com.taltarix.sliderget.model.GotoAnotherPageModel;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.TemplateList;
import com.taltarix.sliderget.model.config.UserModel;
import com.taltarix.sliderget.view.activity.TemplateShowActivity;
import com.taltarix.sliderget.view.activity.UserProfileActivity;

import java.util.Collections;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UpdatesClickHandler extends Lambda<Unit> implements Function1<TemplateEffectModel, Unit> {
    public final Object fragment;
    public final int mode;

    public UpdatesClickHandler(int mode, Object fragment) {
        super(1);
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(TemplateEffectModel obj) {
        Unit unit = Unit.INSTANCE;
        int i = this.mode;
        if (i == 0) {
            TemplateEffectModel template = (TemplateEffectModel) obj;
            // Replaces the cache entry for update_category_fixed with a one-item list before the
            // preview screen is started with that same key. The entry is written even when the
            // fragment is detached and nothing starts.
            TemplateEffectCache.templateEffects.put("update_category_fixed", CollectionsKt.mutableListOf(template));
            FragmentActivity it = ((UpdatesFragment) this.fragment).getActivity();
            // getActivity() is null when the fragment is not attached; in that case neither the
            // event nor the screen start happens.
            if (it != null) {
                String str = template.getName();
                EventSink eventSink = EventLogger.sink;
                if (eventSink != null) {
                    eventSink.logEvent("UpdatesInterCoverClick", Collections.singletonMap("MaterialName", str));
                }
                TemplateShowActivity.Companion companion = TemplateShowActivity.Companion;
                TemplateShowActivity.Companion.start$default(companion, it, "update_category_fixed", 0, 1,
                        "MainCoverClick", template.getName(), false, 64);
            }
            return unit;
        } else if (i != 1) {
            throw null;
        } else {
            TemplateEffectModel author = (TemplateEffectModel) obj;
            // The navigation flag is set before the lookup, so it is set even when no user
            // matches.
            GotoAnotherPageModel.INSTANCE.setHasGotoAnotherFragOrActivity(true);
            UserModel userModel = null;
            AppConfigBean appConfigBean = AppConfigManager.INSTANCE.getAppConfigBean();
            if (appConfigBean != null) {
                TemplateList premomentConfig = appConfigBean.getPremoment_config();
                if (premomentConfig != null) {
                    Iterable<UserModel> users = premomentConfig.getUsers();
                    if (users != null) {
                        Iterator<UserModel> it2 = users.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                break;
                            }
                            UserModel next = it2.next();
                            // Takes the first configured user whose name equals the template's
                            // user name, and null names compare equal to each other. A missing
                            // config, template list or user list leaves no match.
                            if (Intrinsics.areEqual(author.getUserName(), next.getUserName())) {
                                userModel = next;
                                break;
                            }
                        }
                    }
                }
            }
            if (userModel != null) {
                // With a match, the profile opens only while the fragment has an activity, but the
                // avatar event is logged either way.
                FragmentActivity it1 = ((UpdatesFragment) this.fragment).getActivity();
                if (it1 != null) {
                    UserProfileActivity.start(it1, userModel);
                }
                String userName = userModel.getUserName();
                EventSink eventSink = EventLogger.sink;
                if (eventSink != null) {
                    eventSink.logEvent("UpdatesInterAvatarClick", Collections.singletonMap("UserName", userName));
                }
            }
            // With no match, nothing opens and nothing is logged.
            return unit;
        }
    }
}
