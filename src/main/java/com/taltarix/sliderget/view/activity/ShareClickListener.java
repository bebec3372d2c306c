/*
 * One click handler for most buttons on the preview screen: index picks the action, and target is
 * the PreviewActivity. Share buttons track an event, then either render the template and share the
 * result or share the existing video file, depending on fromWhere. The other indices save, toggle
 * playback, go back or start a new creation from the matched template.
 */
package com.taltarix.sliderget.view.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.listener.ShareTarget;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.prefs.share.ShareUtils;

import app.data.media.TemplateStore;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.TemplateList;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

public final class ShareClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    /**
     * Indices match the wiring in PreviewActivity.initData: 0 to 5, 11 and 12 are share icons, 6
     * is the download icon and 7 the player view. 8 is the holder card, 9 the re-edit button and
     * 10 the back icon.
     */
    public ShareClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Filled from the template name only in the cases that report MaterialName. It stays empty
        // when the template or its name is null.
        String name = "";
        switch (this.index) {
            case 0: {
                HashMap<String, Object> params = new HashMap<>();
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.track("ShareInterWSAClick", params);
                }
                PreviewActivity activity = (PreviewActivity) this.target;
                // fromWhere 0 means the screen holds template clips to render. shareTarget must be
                // set before renderAndShare, because shareToTarget reads it when an output has
                // already been rendered.
                if (activity.fromWhere == 0) {
                    activity.shareTarget = ShareTarget.WhatsApp;
                    PreviewActivity.renderAndShare(activity);
                } else {
                    // For any other fromWhere, the video passed as video_path is shared as it is,
                    // without rendering, with the target app's package.
                    ShareUtils.shareFile(activity, "", new File(((PreviewActivity) this.target).videoPath), "com.whatsapp", "");
                }
                return;
            }
            case 1: {
                HashMap<String, Object> params = new HashMap<>();
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.track("ShareInterTTClick", params);
                }
                PreviewActivity activity = (PreviewActivity) this.target;
                if (activity.fromWhere == 0) {
                    activity.shareTarget = ShareTarget.TikTok;
                    PreviewActivity.renderAndShare(activity);
                } else {
                    ShareUtils.shareFile(activity, "", new File(((PreviewActivity) this.target).videoPath), "com.zhiliaoapp.musically", "");
                }
                return;
            }
            case 2: {
                HashMap<String, Object> params = new HashMap<>();
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.track("ShareInterSCClick", params);
                }
                PreviewActivity activity = (PreviewActivity) this.target;
                if (activity.fromWhere == 0) {
                    activity.shareTarget = ShareTarget.SnapChant;
                    PreviewActivity.renderAndShare(activity);
                } else {
                    ShareUtils.shareFile(activity, "", new File(((PreviewActivity) this.target).videoPath), "com.snapchat.android", "");
                }
                return;
            }
            case 3: {
                // Unlike the other share cases, this one records no tracking event before sharing.
                PreviewActivity activity = (PreviewActivity) this.target;
                if (activity.fromWhere == 0) {
                    activity.shareTarget = ShareTarget.Messenger;
                    PreviewActivity.renderAndShare(activity);
                } else {
                    ShareUtils.shareFile(activity, "", new File(((PreviewActivity) this.target).videoPath), "com.facebook.orca", "");
                }
                return;
            }
            case 4: {
                HashMap<String, Object> params = new HashMap<>();
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.track("ShareYouTube", params);
                }
                PreviewActivity activity = (PreviewActivity) this.target;
                if (activity.fromWhere == 0) {
                    activity.shareTarget = ShareTarget.YOUTUBE;
                    PreviewActivity.renderAndShare(activity);
                } else {
                    ShareUtils.shareFile(activity, "", new File(((PreviewActivity) this.target).videoPath), "com.google.android.youtube", "");
                }
                return;
            }
            case 5: {
                HashMap<String, Object> params = new HashMap<>();
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.track("ShareInterMoreClick", params);
                }
                PreviewActivity activity = (PreviewActivity) this.target;
                if (activity.fromWhere == 0) {
                    activity.shareTarget = ShareTarget.More;
                    PreviewActivity.renderAndShare(activity);
                } else {
                    // Here and in shareToTarget, the string "more" goes to ShareUtils where the
                    // other cases pass an app package.
                    ShareUtils.shareFile(activity, "", new File(((PreviewActivity) this.target).videoPath), "more", "");
                }
                return;
            }
            case 6: {
                // The download icon records the save click with the material name before it checks
                // storage permission.
                TemplateEffectModel template = ((PreviewActivity) this.target).template;
                if (template != null) {
                    String templateName = template.getName();
                    if (templateName != null) {
                        name = templateName;
                    }
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("MaterialName", name);
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.track("ShareInterSaveClick", params);
                }
                // With permission, the save path depends on fromWhere: 0 renders the template and
                // copies the result to the gallery, and other values go through the encoder
                // pipeline in saveVideo.
                if (EasyPermissions.hasPermissions((PreviewActivity) this.target, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    PreviewActivity activity = (PreviewActivity) this.target;
                    if (activity.fromWhere == 0) {
                        activity.renderAndSave();
                    } else {
                        activity.saveVideo();
                    }
                } else {
                    Activity activity = (PreviewActivity) this.target;
                    // Uses request code 2. EasyPermissions reports the result to
                    // onPermissionsGranted, which makes the same fromWhere split, or to
                    // onPermissionsDenied, which shows a toast.
                    EasyPermissions.requestPermissions(activity, activity.getString(R.string.read_permission_tips), 2,
                            "android.permission.WRITE_EXTERNAL_STORAGE");
                }
                return;
            }
            case 7: {
                // A tap on the player view flips playWhenReady; with no player, only the icon
                // state changes.
                ExoPlayer player = ((PreviewActivity) this.target).player;
                if (player != null) {
                    player.setPlayWhenReady(!player.getPlayWhenReady());
                }
                ImageView videoControl = (ImageView) ((PreviewActivity) this.target).findViewCached(R.id.iv_video_control);
                ExoPlayer currentPlayer = ((PreviewActivity) this.target).player;
                // The control icon is selected when playback ends up paused. A playing player
                // becomes paused and selected, a paused one resumes and is deselected, and with no
                // player the icon is selected.
                videoControl.setSelected(!(currentPlayer != null && currentPlayer.getPlayWhenReady()));
                return;
            }
            case 8: {
                // isPlaying picks the branch: when playing, the control icon is shown (0 is
                // View.VISIBLE) and playback pauses. Otherwise the icon is hidden and playback
                // resumes.
                PlayerView playerView = (PlayerView) ((PreviewActivity) this.target).findViewCached(R.id.player_view);
                if (playerView.getPlayer() != null) {
                    PlayerView checkedView = (PlayerView) ((PreviewActivity) this.target).findViewCached(R.id.player_view);
                    Player player = checkedView.getPlayer();
                    if (player.isPlaying()) {
                        ImageView videoControl = (ImageView) ((PreviewActivity) this.target).findViewCached(R.id.iv_video_control);
                        videoControl.setVisibility(0);
                        PlayerView pausedView = (PlayerView) ((PreviewActivity) this.target).findViewCached(R.id.player_view);
                        Player pausedPlayer = pausedView.getPlayer();
                        pausedPlayer.setPlayWhenReady(false);
                        return;
                    }
                }
                // Reached when no player is attached or it isn't playing; 4 is View.INVISIBLE.
                ImageView videoControl = (ImageView) ((PreviewActivity) this.target).findViewCached(R.id.iv_video_control);
                videoControl.setVisibility(4);
                PlayerView resumedView = (PlayerView) ((PreviewActivity) this.target).findViewCached(R.id.player_view);
                Player resumedPlayer = resumedView.getPlayer();
                if (resumedPlayer != null) {
                    resumedPlayer.setPlayWhenReady(true);
                }
                return;
            }
            case 9: {
                PreviewActivity activity = (PreviewActivity) this.target;
                // initViews sets this button GONE when fromWhere is 0 and relabels it as
                // create-new otherwise. The first branch tracks an edit click and goes back.
                if (activity.fromWhere == 0) {
                    TemplateEffectModel template = activity.template;
                    if (template != null) {
                        String templateName = template.getName();
                        if (templateName != null) {
                            name = templateName;
                        }
                    }
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("MaterialName", name);
                    EventSink sink = EventLogger.sink;
                    if (sink != null) {
                        sink.track("ShareInterEditClick", params);
                    }
                    ((PreviewActivity) this.target).onBackPressed();
                } else {
                    TemplateEffectModel template = activity.template;
                    if (template != null) {
                        String templateName = template.getName();
                        if (templateName != null) {
                            name = templateName;
                        }
                    }
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("MaterialName", name);
                    EventSink sink = EventLogger.sink;
                    if (sink != null) {
                        sink.track("ShareInterCreateClick", params);
                    }
                    // Looks up the template whose config id matches templateName, the same search
                    // initViews does; the first match wins.
                    TemplateEffectModel found = null;
                    AppConfigBean appConfig = AppConfigManager.INSTANCE.getAppConfigBean();
                    if (appConfig != null) {
                        TemplateList premomentConfig = appConfig.getPremoment_config();
                        if (premomentConfig != null) {
                            Iterable items = premomentConfig.getItems();
                            if (items != null) {
                                for (Object item : items) {
                                    if (Objects.equals(((TemplateEffectModel) item).getTemplateId(),
                                            ((PreviewActivity) this.target).templateName)) {
                                        found = (TemplateEffectModel) item;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (found != null) {
                        // Starts photo choice with the matched template, then finishes this screen
                        // so it leaves the back stack.
                        ChoosePhotoActivity.start((PreviewActivity) this.target, found, "MystoryCreateClick");
                        ((PreviewActivity) this.target).finish();
                    } else {
                        // With no config, no list or no matching id, the user only gets a toast
                        // and stays here.
                        TemplateStore.showToast("can't recreate one.");
                    }
                }
                return;
            }
            case 10: {
                // The back icon reports the material name, then behaves like the system back.
                TemplateEffectModel template = ((PreviewActivity) this.target).template;
                if (template != null) {
                    String templateName = template.getName();
                    if (templateName != null) {
                        name = templateName;
                    }
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("MaterialName", name);
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.track("ShareInterBackClick", params);
                }
                ((PreviewActivity) this.target).onBackPressed();
                return;
            }
            case 11: {
                HashMap<String, Object> params = new HashMap<>();
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.track("ShareInterInsClick", params);
                }
                PreviewActivity activity = (PreviewActivity) this.target;
                if (activity.fromWhere == 0) {
                    activity.shareTarget = ShareTarget.INS;
                    PreviewActivity.renderAndShare(activity);
                } else {
                    ShareUtils.shareFile(activity, "", new File(((PreviewActivity) this.target).videoPath), "com.instagram.android", "");
                }
                return;
            }
            case 12: {
                HashMap<String, Object> params = new HashMap<>();
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.track("ShareInterFBClick", params);
                }
                PreviewActivity activity = (PreviewActivity) this.target;
                if (activity.fromWhere == 0) {
                    activity.shareTarget = ShareTarget.FB;
                    PreviewActivity.renderAndShare(activity);
                } else {
                    ShareUtils.shareFile(activity, "", new File(((PreviewActivity) this.target).videoPath), "com.facebook.katana", "");
                }
                return;
            }
            default:
                // Any unlisted index ends in a NullPointerException from throw null.
                throw null;
        }
    }
}
