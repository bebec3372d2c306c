/*
 * Shows one creator's profile: the user passed in the launch intent, their name, their avatar and
 * a two-column grid of the templates whose user name matches theirs. onCreate logs an impression
 * event and records the current member status. It then filters the configured template list into
 * templates, stores a copy in TemplateEffectCache under the user name, and binds the views. The
 * screen should be launched through start so the intent carries the user. Tapping a template logs
 * a click and opens TemplateShowActivity at that template's position in templates, and onResume
 * redraws the grid once membership has turned on since creation.
 */
package com.taltarix.sliderget.view.activity;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;
import app.music.TemplateEffectCache;
import app.ui.adapter.TemplateEffectAdapter;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.TemplateList;
import com.taltarix.sliderget.model.config.UserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 用户相关主页
 */
public final class UserProfileActivity extends AppCompatActivity {
    /**
     * Read from the launch intent in onCreate. It is null when the extra is missing or is not a
     * UserModel, and then the name and avatar stay empty.
     */
    public UserModel userModel;
    /**
     * Templates of this user, filtered from the app config. It is null if the config, its template
     * list or the items are missing, and otherwise may be empty. The click listener looks
     * positions up in this list.
     */
    public List<TemplateEffectModel> templates;
    /**
     * Member status captured in onCreate. onResume compares it with the current status to spot a
     * change made while the screen was away.
     */
    public boolean wasMember;
    public HashMap _$_findViewCache;

    /**
     * Launches the profile with the user as a serializable extra, under the key that onCreate
     * reads back. Both arguments must be non-null or the check throws.
     */
    public static final void start(Context context, UserModel user) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(user, "userModel");
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("key_user_model", user);
        context.startActivity(intent);
    }

    /**
     * Looks a view up once and keeps it in the map by id. A null result is stored but reads as a
     * miss, so the lookup is repeated on the next call.
     */
    public View findCachedView(int paramInt) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View localView = (View) this._$_findViewCache.get(paramInt);
        if (localView == null) {
            localView = this.findViewById(paramInt);
            this._$_findViewCache.put(paramInt, localView);
        }

        return localView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarLightMode(this, true);
        setContentView(R.layout.activity_user_profile);
        // 上报用户主页曝光埋点
        Intrinsics.checkParameterIsNotNull(EventLogger.INSTANCE, "$this$CustomerInterImpression");
        EventSink eventSink = EventLogger.sink;
        if (eventSink != null) {
            eventSink.logEvent("CustomerInterImpression", new HashMap());
        }

        wasMember = AppPrefs.isVip2(SharedPrefs.INSTANCE);

        Serializable extra = getIntent().getSerializableExtra("key_user_model");
        userModel = extra instanceof UserModel ? (UserModel) extra : null;

        // 用户专属数据
        templates = null;
        AppConfigBean config = AppConfigManager.INSTANCE.getAppConfigBean();
        if (config != null) {
            TemplateList templateList = config.getPremoment_config();
            if (templateList != null) {
                Iterable items = templateList.getItems();
                if (items != null) {
                    templates = new ArrayList();
                    Iterator iterator = items.iterator();

                    while (iterator.hasNext()) {
                        Object element = iterator.next();
                        TemplateEffectModel model = (TemplateEffectModel) element;
                        // Equality of user names decides membership. With no userModel the
                        // comparison is against null, so only models without a user name pass.
                        boolean prefix =
                                Intrinsics.areEqual(model.getUserName(),
                                        userModel != null ? userModel.getUserName() : null);
                        if (prefix) {
                            templates.add(model);
                        }
                    }
                }
            }
        }

        // 把当前用户的模版缓存起来
        if (userModel != null) {
            String userName = userModel.getUserName();
            if (userName != null && templates != null) {
                // A separate copy is cached, so later changes to templates do not alter the cached
                // list.
                List<TemplateEffectModel> copyList = CollectionsKt.toMutableList(templates);
                TemplateEffectCache templateEffectCache = TemplateEffectCache.INSTANCE;
                TemplateEffectCache.templateEffects.put(userName, copyList);
            }
        }

        // UI展示
        TextView tv_name = (TextView) findCachedView(R.id.tv_name);
        Intrinsics.checkExpressionValueIsNotNull(tv_name, "tv_name");
        tv_name.setText(userModel != null ? userModel.getUserName() : null);

        RecyclerView rv_templates = (RecyclerView) findCachedView(R.id.rv_templates);
        Intrinsics.checkExpressionValueIsNotNull(rv_templates, "rv_templates");
        // Two spans in vertical orientation (1), so the templates fill two columns of varying
        // height.
        rv_templates.setLayoutManager(new StaggeredGridLayoutManager(2, 1));


        RecyclerView rv_templates2 = (RecyclerView) findCachedView(R.id.rv_templates);
        Intrinsics.checkExpressionValueIsNotNull(rv_templates2, "rv_templates");
        TemplateEffectAdapter adapter = new TemplateEffectAdapter(false, false);

        List<TemplateEffectModel> list;
        // The adapter gets its own copy of the same elements. With no templates it starts empty.
        if (templates != null) {
            list = CollectionsKt.toMutableList(templates);
        } else {
            list = new ArrayList();
        }
        Intrinsics.checkParameterIsNotNull(list, "data");
        adapter.getItems().addAll(list);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClick(new TemplateClickListener());
        rv_templates2.setAdapter(adapter);


        // UI交互
        ImageView iv_back = (ImageView) findCachedView(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intrinsics.checkParameterIsNotNull(EventLogger.INSTANCE, "$this$CustomerInterBackClick");
                HashMap params = new HashMap();
                EventSink eventSink = EventLogger.sink;
                if (eventSink != null) {
                    eventSink.logEvent("CustomerInterBackClick", params);
                }
                // Logs the back click, then closes the screen the same way the system back key
                // does.
                onBackPressed();
            }
        });

        // 头像UI初始化
        if (userModel != null) {
            String avatarUrl = userModel.getAvatarUrl();
            if (avatarUrl != null) {
                final String url = avatarUrl;
                final ImageView iv_avatar = (ImageView) findCachedView(R.id.iv_avatar);
                if (iv_avatar != null) {
                    // Loading is posted so it runs after layout, when the avatar view has its real
                    // width and height. Before layout both could be zero.
                    iv_avatar.post(new Runnable() {
                        @Override
                        public final void run() {
                            BaseRequestOptions fullRequest =
                                    (RequestBuilder) Glide.with(UserProfileActivity.this).load(url).circleCrop();
                            ImageView iv_avatar2 =
                                    (ImageView) findCachedView(R.id.iv_avatar);
                            Intrinsics.checkExpressionValueIsNotNull(iv_avatar2, "iv_avatar");
                            int width = iv_avatar2.getWidth();
                            ImageView iv_avatar3 =
                                    (ImageView) findCachedView(R.id.iv_avatar);
                            Intrinsics.checkExpressionValueIsNotNull(iv_avatar3, "iv_avatar");
                            int height = iv_avatar3.getHeight();

                            // Glide decodes the image at exactly the view's size, then draws the
                            // circle crop into it.
                            RequestBuilder requestOptions =
                                    (RequestBuilder) fullRequest.override(width, height);
                            requestOptions.into((ImageView) findCachedView(R.id.iv_avatar));
                        }
                    });
                }
            }
        }
    }

    // 点击模版进入详情
    final class TemplateClickListener extends Lambda<Unit> implements Function1<TemplateEffectModel, Unit> {
        public TemplateClickListener() {
            super(1);
        }

        @Override
        public Unit invoke(TemplateEffectModel templateEffectModel) {
            TemplateEffectModel model = templateEffectModel;
            Intrinsics.checkParameterIsNotNull(model, "it");
            Intrinsics.checkParameterIsNotNull(EventLogger.INSTANCE, "$this$CustomerInterCoverClick");
            HashMap params = new HashMap();
            EventSink eventSink = EventLogger.sink;
            if (eventSink != null) {
                eventSink.logEvent("CustomerInterCoverClick", params);
            }
            // Without a user name or a template list nothing opens, but the click event has
            // already been logged.
            String userName = userModel != null ? userModel.getUserName() : null;
            if (userName != null) {
                List<TemplateEffectModel> templates = UserProfileActivity.this.templates;
                if (templates != null) {
                    TemplateShowActivity.Companion companion = TemplateShowActivity.Companion;
                    UserProfileActivity context = UserProfileActivity.this;
                    UserModel userModel = context.userModel;
                    Intrinsics.checkNotNull(userModel);
                    String userName2 = userModel.getUserName();
                    List<TemplateEffectModel> templates2 = context.templates;
                    Intrinsics.checkNotNull(templates2);
                    // The position comes from indexOf on templates, which holds the same elements
                    // the adapter shows. For example, tapping the third card passes index 2.
                    companion.start(context, userName2, templates2.indexOf(model), 1,
                            "AvatarCoverClick", model.getName(), true);
                }
            }
            return Unit.INSTANCE;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a switch from non-member to member triggers a redraw. Losing membership, or no
        // change at all, leaves the grid as it is.
        if (wasMember != AppPrefs.isVip2(SharedPrefs.INSTANCE) && AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
            RecyclerView rv_templates = (RecyclerView) findCachedView(R.id.rv_templates);
            Intrinsics.checkExpressionValueIsNotNull(rv_templates, "rv_templates");
            RecyclerView.Adapter adapter = rv_templates.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
