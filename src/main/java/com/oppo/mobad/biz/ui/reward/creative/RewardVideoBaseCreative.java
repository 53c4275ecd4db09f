/*
 * Builds and drives the on-screen layer of a rewarded video ad. A black full-screen RelativeLayout
 * holds the player's view, centered, with four overlay controls on top: a logo, a volume toggle, a
 * countdown/close button and an action button. Subclasses supply the player, the data binding and
 * the lifecycle hooks. A Handler-posted CountRunnable reads the player's position once a second
 * and rewrites the countdown text. A close tap reaches the callback only after enough play has
 * elapsed, and touch coordinates gathered by the three buttons' touch listeners go to the callback
 * when the action button is clicked.
 */
package com.oppo.mobad.biz.ui.reward.creative;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.res.asset.AssetUtils;
import com.oppo.cmn.base.utils.device.DeviceUtils;
import com.oppo.cmn.base.utils.screen.ScreenUtils;
import com.oppo.cmn.module.ui.cmn.StateImageButton;
import com.oppo.mobad.biz.ui.utils.ViewBackgroundUtil;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.data.MaterialData;
import com.oppo.mobad.biz.ui.data.MaterialFileData;
import com.oppo.mobad.biz.ui.widget.video.player.VideoPlayer;
import com.oppo.mobad.biz.ui.widget.listener.CreativeCallback;

import java.lang.ref.WeakReference;

/**
 * Instances must be built on a thread that has a Looper, because the no-argument Handler
 * constructor used for countHandler binds to the looper of the thread that runs field
 * initialization.
 */
public abstract class RewardVideoBaseCreative {
    // color
    protected static final String COUNTDOWN_TEXT_COLOR = "#ff5758";
    /**
     * Hex color strings, parsed with Color.parseColor each time a span or text color is applied.
     */
    protected static final String CLOSE_TEXT_COLOR = "#f5f5f5";
    protected static final String BUTTON_TEXT_COLOR = "#ffffff";

    /**
     * Asset file names that AssetUtils.getAssetDrawable resolves against the application context.
     */
    protected static final String LOGO_IMAGE_NAME = "oppo_module_biz_ui_reward_video_logo_img.png";
    protected static final String CLICK_BUTTON_NORMAL_IMAGE_NAME = "oppo_module_biz_ui_reward_video_click_bn_normal_img.png";
    protected static final String CLICK_BUTTON_PRESSED_IMAGE_NAME = "oppo_module_biz_ui_reward_video_click_bn_pressed_img.png";
    protected static final String COUNT_CLOSE_NORMAL_IMAGE_NAME = "oppo_module_biz_ui_reward_video_count_close_bn_normal_img.png";
    protected static final String COUNT_CLOSE_PRESSED_IMAGE_NAME = "oppo_module_biz_ui_reward_video_count_close_bn_normal_img.png";
    protected static final String VOLUME_ON_IMAGE_NAME = "oppo_module_biz_ui_reward_video_volume_switch_on_img.png";
    protected static final String VOLUME_OFF_IMAGE_NAME = "oppo_module_biz_ui_reward_video_volume_switch_off_img.png";

    // text
    protected static final String CHECK_DETAIL_TEXT = "点击查看";
    /**
     * Action-button labels, chosen in setButtonText by interaction type 1 through 6 in the order
     * they are declared, starting with CHECK_DETAIL_TEXT.
     */
    protected static final String INSTALL_TEXT = "点击安装";
    protected static final String DOWNLOAD_TEXT = "立即下载";
    protected static final String OPEN_TEXT = "立刻打开";
    protected static final String VIEW_DETAIL_TEXT = "查看详情";
    protected static final String SECONDS_CLOSE_TEXT = "秒开";

    /**
     * Sizes and margins in dp, converted with ScreenUtils.dipToPx each time a layout-params
     * builder runs, so the pixel values follow the current display.
     */
    protected static final int LOGO_WIDTH_DP = 33;
    protected static final int LOGO_HEIGHT_DP = 15;
    protected static final int CLICK_BUTTON_WIDTH_DP = 92;
    protected static final int VOLUME_BUTTON_WIDTH_DP = 30;
    protected static final int COUNT_CLOSE_WIDTH_DP = 85;
    protected static final int COUNT_CLOSE_HEIGHT_DP = 32;
    protected static final int VOLUME_BUTTON_HEIGHT_DP = 30;
    protected static final int CLICK_BUTTON_HEIGHT_DP = 30;
    /**
     * LANDSCAPE_ and PORTRAIT_ margins are picked by ScreenUtils.isLandscape at the moment the
     * params are built, not at construction.
     */
    protected static final int LANDSCAPE_LOGO_LEFT_MARGIN_DP = 13;
    protected static final int LANDSCAPE_LOGO_TOP_MARGIN_DP = 43;
    protected static final int PORTRAIT_LEFT_MARGIN_DP = 17;
    protected static final int PORTRAIT_LOGO_TOP_MARGIN_DP = 35;
    protected static final int LANDSCAPE_VOLUME_BOTTOM_MARGIN_DP = 13;
    protected static final int LANDSCAPE_COUNT_CLOSE_TOP_MARGIN_DP = 33;
    protected static final int PORTRAIT_RIGHT_MARGIN_DP = 17;
    protected static final int PORTRAIT_COUNT_CLOSE_TOP_MARGIN_DP = 26;
    protected static final int LANDSCAPE_RIGHT_MARGIN_DP = 13;
    protected static final int LANDSCAPE_CLICK_BOTTOM_MARGIN_DP = 13;
    protected static final int PORTRAIT_CLICK_RIGHT_MARGIN_DP = 17;
    protected static final int PORTRAIT_VOLUME_BOTTOM_MARGIN_DP = 15;
    protected static final int LANDSCAPE_COUNT_CLOSE_RIGHT_MARGIN_DP = 13;
    protected static final int LANDSCAPE_CLICK_RIGHT_MARGIN_DP = 13;
    protected static final int PORTRAIT_COUNT_CLOSE_RIGHT_MARGIN_DP = 17;
    protected static final int PORTRAIT_CLICK_BOTTOM_MARGIN_DP = 15;
    /**
     * Despite its prefix, this size is set on the countdown button once, whichever orientation the
     * screen is in.
     */
    protected static final float LANDSCAPE_TEXT_SIZE_SP = 13;
    protected static final float BUTTON_TEXT_SIZE_SP = 15;
    private static final String TAG = "BaseRewardVideoCreative";

    /**
     * Held weakly and read only once, in the constructor, to reach the application context.
     */
    protected WeakReference<Activity> activityRef;
    /**
     * Application context, used to create every view and load every asset drawable.
     */
    protected Context context;
    protected CreativeCallback callback;
    protected RelativeLayout rootLayout; // 视频根容器
    protected View videoView; // 视频view
    protected StateImageButton closeCountView; // 关闭倒计时按钮
    protected StateImageButton clickButtonView;
    protected ImageView logoView;
    protected ImageView volumeView;
    protected VideoPlayer videoPlayer;
    protected AdItemData adItemData;
    protected MaterialFileData materialFile;
    /**
     * Whole seconds; 0 means the duration is not known yet, which makes CountRunnable read it
     * again on its next tick and makes buildCountText return empty text.
     */
    protected long videoDurationSeconds; // 视频时长(s)
    /**
     * Elapsed seconds required before closing is allowed. Nothing in this class assigns it, so it
     * stays 0 unless a subclass sets it, and with 0 the close text shows from the first tick.
     */
    protected int skipThresholdSeconds; // 倒计时阈值(s)
    /**
     * Derived from duration minus position and cast to int, so it can be negative if the player
     * reports a position past the duration.
     */
    protected int remainingSeconds; // 倒计时剩余时间(s)

    /**
     * Last touch coordinates as {downX, downY, upX, upY}, shared by all three touch listeners, so
     * whichever button was touched last wins.
     */
    protected int[] viewPositions = new int[4];

    /**
     * Tracks which volume icon is shown and is the value VolumeClickListener passes to the player;
     * false matches the VOLUME_OFF icon set at construction.
     */
    protected boolean volumeOn = false;
    /**
     * Set to true by buildCountText once the close label first appears; this class never clears
     * it.
     */
    protected boolean closeTextShown;// 是否已经出现关闭文字
    /**
     * Checked at the start of every countdown tick; once true, the runnable stops rescheduling
     * itself.
     */
    protected boolean finished;
    protected Handler countHandler = new Handler();

    /**
     * Guards against posting countRunnable twice. Self-reposts from inside CountRunnable leave it
     * true, so only removeCountRunnable re-enables posting.
     */
    protected boolean countRunnablePosted = false;
    /**
     * True while the four overlay views are children of rootLayout; addOverlayViews and the
     * removal paths use it to keep adds and removes paired.
     */
    protected boolean overlayAttached = false;
    /**
     * One shared instance, so removeCallbacks in removeCountRunnable matches the exact object that
     * was posted and reposted.
     */
    private Runnable countRunnable = new CountRunnable(this);

    public RewardVideoBaseCreative(WeakReference<Activity> activityRef, CreativeCallback creativeCallback)
    {
        closeTextShown = false;
        finished = false;
        countRunnablePosted = false;
        overlayAttached = false;
        this.activityRef = activityRef;
        // The activity must still be reachable here; a cleared reference yields null and
        // getApplicationContext then throws NullPointerException.
        Activity activity = activityRef.get();
        context = activity.getApplicationContext();
        callback = creativeCallback;

        // Runs from the base constructor, before any subclass field initializers, so an override
        // cannot rely on its own fields being set.
        videoPlayer = createPlayer();
        DeviceUtils.init(context, 0);
        logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        logoView.setImageDrawable(AssetUtils.getAssetDrawable(context, LOGO_IMAGE_NAME));
        // All four overlays start GONE and unattached; they enter the layout only through
        // addOverlayViews, and subclasses decide when to show them.
        logoView.setVisibility(View.GONE);
        volumeView = new ImageView(context);
        volumeView.setScaleType(ImageView.ScaleType.FIT_XY);
        volumeView.setImageDrawable(AssetUtils.getAssetDrawable(context, VOLUME_OFF_IMAGE_NAME));
        volumeView.setVisibility(View.GONE);
        // The touch listener runs first and records coordinates; it returns false, so the click
        // listener still fires afterwards.
        volumeView.setOnTouchListener(new VolumeTouchListener(this));
        volumeView.setOnClickListener(new VolumeClickListener(this));
        closeCountView = new StateImageButton(context, COUNT_CLOSE_NORMAL_IMAGE_NAME, COUNT_CLOSE_PRESSED_IMAGE_NAME);
        closeCountView.setGravity(Gravity.CENTER);
        closeCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LANDSCAPE_TEXT_SIZE_SP);
        closeCountView.setSingleLine();
        closeCountView.setVisibility(View.GONE);
        closeCountView.setOnTouchListener(new CloseTouchListener(this));
        closeCountView.setOnClickListener(new CloseClickListener(this));
        clickButtonView = new StateImageButton(context, CLICK_BUTTON_NORMAL_IMAGE_NAME, CLICK_BUTTON_PRESSED_IMAGE_NAME);
        clickButtonView.setGravity(Gravity.CENTER);
        clickButtonView.setTextColor(Color.parseColor(BUTTON_TEXT_COLOR));
        clickButtonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, BUTTON_TEXT_SIZE_SP);
        clickButtonView.setSingleLine();
        clickButtonView.setVisibility(View.GONE);
        clickButtonView.setOnTouchListener(new ClickTouchListener(this));
        clickButtonView.setOnClickListener(new ClickClickListener(this));
        // The root is created after the overlay views but before the video view, which must become
        // its first child so later children draw over it.
        rootLayout = new RelativeLayout(context);
        ViewBackgroundUtil.setBackground(rootLayout, new ColorDrawable(Color.BLACK));
        // The full-width video is centered vertically over the black background.
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The player's view fills the width and wraps its height, centered, so letterboxing shows
        // the black root background.
        videoView = videoPlayer.getPlayerView();
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(videoView, layoutparams);
    }

    /**
     * Maps the first material's interaction type to a label, the same mapping setButtonText
     * applies; a null item or a null first material gives empty text.
     */
    private static String getActionText(AdItemData aditemdata)
    {
        if (aditemdata != null)
        {
            // Only the first entry of the material list is consulted.
            MaterialData materialdata = aditemdata.getMaterialDataList().get(0);
            if (materialdata != null)
            {
                switch (materialdata.getInteractionType())
                {
                    case 1:
                        return CHECK_DETAIL_TEXT;
                    case 2:
                        return INSTALL_TEXT;
                    case 3:
                        return DOWNLOAD_TEXT;
                    case 4:
                        return OPEN_TEXT;
                    case 5:
                        return VIEW_DETAIL_TEXT;
                    case 6:
                        return SECONDS_CLOSE_TEXT;
                    // Types outside 1..6 fall through to the empty string returned below.
                    default:
                        break;
                }
            }
        }
        return "";
    }

    /**
     * Swaps in a new player but leaves rootLayout holding whichever player view it already
     * contains; only addVideoView or buildViews attaches the new player's view.
     */
    private void recreatePlayer()
    {
        videoPlayer = createPlayer();
        DeviceUtils.init(context, 0);
    }

    /**
     * Rebuilds every view from scratch, including a new rootLayout, so getRootView returns a
     * different object afterwards. It reads videoPlayer, which must already be set.
     */
    private void buildViews()
    {
        logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        logoView.setImageDrawable(AssetUtils.getAssetDrawable(context, LOGO_IMAGE_NAME));
        logoView.setVisibility(View.GONE);
        volumeView = new ImageView(context);
        volumeView.setScaleType(ImageView.ScaleType.FIT_XY);
        volumeView.setImageDrawable(AssetUtils.getAssetDrawable(context, VOLUME_OFF_IMAGE_NAME));
        volumeView.setVisibility(View.GONE);
        volumeView.setOnTouchListener(new VolumeTouchListener(this));
        volumeView.setOnClickListener(new VolumeClickListener(this));
        closeCountView = new StateImageButton(context, COUNT_CLOSE_NORMAL_IMAGE_NAME, COUNT_CLOSE_PRESSED_IMAGE_NAME);
        closeCountView.setGravity(Gravity.CENTER);
        closeCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LANDSCAPE_TEXT_SIZE_SP);
        closeCountView.setSingleLine();
        closeCountView.setVisibility(View.GONE);
        closeCountView.setOnTouchListener(new CloseTouchListener(this));
        closeCountView.setOnClickListener(new CloseClickListener(this));
        clickButtonView = new StateImageButton(context, CLICK_BUTTON_NORMAL_IMAGE_NAME, CLICK_BUTTON_PRESSED_IMAGE_NAME);
        clickButtonView.setGravity(Gravity.CENTER);
        clickButtonView.setTextColor(Color.parseColor(BUTTON_TEXT_COLOR));
        clickButtonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, BUTTON_TEXT_SIZE_SP);
        clickButtonView.setSingleLine();
        clickButtonView.setVisibility(View.GONE);
        clickButtonView.setOnTouchListener(new ClickTouchListener(this));
        clickButtonView.setOnClickListener(new ClickClickListener(this));
        // A fresh root has no children, while overlayAttached keeps its current value.
        rootLayout = new RelativeLayout(context);
        ViewBackgroundUtil.setBackground(rootLayout, new ColorDrawable(Color.BLACK));
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        videoView = videoPlayer.getPlayerView();
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(videoView, layoutparams);
    }

    /**
     * Creates new overlay views without attaching them; addOverlayViews adds them only while
     * overlayAttached is false.
     */
    private void initChildViews()
    {
        logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        logoView.setImageDrawable(AssetUtils.getAssetDrawable(context, LOGO_IMAGE_NAME));
        logoView.setVisibility(View.GONE);
        volumeView = new ImageView(context);
        volumeView.setScaleType(ImageView.ScaleType.FIT_XY);
        volumeView.setImageDrawable(AssetUtils.getAssetDrawable(context, VOLUME_OFF_IMAGE_NAME));
        volumeView.setVisibility(View.GONE);
        volumeView.setOnTouchListener(new VolumeTouchListener(this));
        volumeView.setOnClickListener(new VolumeClickListener(this));
        closeCountView = new StateImageButton(context, COUNT_CLOSE_NORMAL_IMAGE_NAME, COUNT_CLOSE_PRESSED_IMAGE_NAME);
        closeCountView.setGravity(Gravity.CENTER);
        closeCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LANDSCAPE_TEXT_SIZE_SP);
        closeCountView.setSingleLine();
        closeCountView.setVisibility(View.GONE);
        closeCountView.setOnTouchListener(new CloseTouchListener(this));
        closeCountView.setOnClickListener(new CloseClickListener(this));
        clickButtonView = new StateImageButton(context, CLICK_BUTTON_NORMAL_IMAGE_NAME, CLICK_BUTTON_PRESSED_IMAGE_NAME);
        clickButtonView.setGravity(Gravity.CENTER);
        clickButtonView.setTextColor(Color.parseColor(BUTTON_TEXT_COLOR));
        clickButtonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, BUTTON_TEXT_SIZE_SP);
        clickButtonView.setSingleLine();
        clickButtonView.setVisibility(View.GONE);
        clickButtonView.setOnTouchListener(new ClickTouchListener(this));
        clickButtonView.setOnClickListener(new ClickClickListener(this));
    }

    /**
     * Adds the current player's view to the existing root, centered with full width and wrapped
     * height, on top of any children already there.
     */
    private void addVideoView()
    {
        videoView = videoPlayer.getPlayerView();
        RelativeLayout.LayoutParams videoContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        videoContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(videoView, videoContainerParams);
    }

    /**
     * Pins the logo to the parent's left and top edges.
     */
    private RelativeLayout.LayoutParams createLogoParams()
    {
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(ScreenUtils.dipToPx(context, LOGO_WIDTH_DP), ScreenUtils.dipToPx(context, LOGO_HEIGHT_DP));
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Orientation is read when the params are built, so rebuilding them after a rotation picks
        // the other margin set.
        if (ScreenUtils.isLandscape(context))
        {
            layoutparams.leftMargin = ScreenUtils.dipToPx(context, LANDSCAPE_LOGO_LEFT_MARGIN_DP);
            layoutparams.topMargin = ScreenUtils.dipToPx(context, LANDSCAPE_LOGO_TOP_MARGIN_DP);
        } else
        {
            layoutparams.leftMargin = ScreenUtils.dipToPx(context, PORTRAIT_LEFT_MARGIN_DP);
            layoutparams.topMargin = ScreenUtils.dipToPx(context, PORTRAIT_LOGO_TOP_MARGIN_DP);
        }
        return layoutparams;
    }

    /**
     * Pins the countdown/close button to the top-right corner.
     */
    private RelativeLayout.LayoutParams createCountCloseParams()
    {
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(ScreenUtils.dipToPx(context, COUNT_CLOSE_WIDTH_DP), ScreenUtils.dipToPx(context, COUNT_CLOSE_HEIGHT_DP));
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        if (ScreenUtils.isLandscape(context))
        {
            layoutparams.rightMargin = ScreenUtils.dipToPx(context, LANDSCAPE_COUNT_CLOSE_RIGHT_MARGIN_DP);
            layoutparams.topMargin = ScreenUtils.dipToPx(context, LANDSCAPE_COUNT_CLOSE_TOP_MARGIN_DP);
        } else
        {
            layoutparams.rightMargin = ScreenUtils.dipToPx(context, PORTRAIT_COUNT_CLOSE_RIGHT_MARGIN_DP);
            layoutparams.topMargin = ScreenUtils.dipToPx(context, PORTRAIT_COUNT_CLOSE_TOP_MARGIN_DP);
        }
        return layoutparams;
    }

    /**
     * Pins the volume button to the bottom-left corner. It shares the logo's left
     * margin in both orientations, so logo and volume line up in one column.
     */
    private RelativeLayout.LayoutParams createVolumeParams()
    {
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(ScreenUtils.dipToPx(context, VOLUME_BUTTON_WIDTH_DP), ScreenUtils.dipToPx(context, VOLUME_BUTTON_HEIGHT_DP));
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (ScreenUtils.isLandscape(context))
        {
            layoutparams.leftMargin = ScreenUtils.dipToPx(context, LANDSCAPE_LOGO_LEFT_MARGIN_DP);
            layoutparams.bottomMargin = ScreenUtils.dipToPx(context, LANDSCAPE_VOLUME_BOTTOM_MARGIN_DP);
        } else
        {
            layoutparams.leftMargin = ScreenUtils.dipToPx(context, PORTRAIT_LEFT_MARGIN_DP);
            layoutparams.bottomMargin = ScreenUtils.dipToPx(context, PORTRAIT_VOLUME_BOTTOM_MARGIN_DP);
        }
        return layoutparams;
    }

    /**
     * Pins the click button to the bottom-right corner.
     */
    private RelativeLayout.LayoutParams createClickButtonParams()
    {
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(ScreenUtils.dipToPx(context, CLICK_BUTTON_WIDTH_DP), ScreenUtils.dipToPx(context, CLICK_BUTTON_HEIGHT_DP));
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (ScreenUtils.isLandscape(context))
        {
            layoutparams.rightMargin = ScreenUtils.dipToPx(context, LANDSCAPE_CLICK_RIGHT_MARGIN_DP);
            layoutparams.bottomMargin = ScreenUtils.dipToPx(context, LANDSCAPE_CLICK_BOTTOM_MARGIN_DP);
        } else
        {
            layoutparams.rightMargin = ScreenUtils.dipToPx(context, PORTRAIT_CLICK_RIGHT_MARGIN_DP);
            layoutparams.bottomMargin = ScreenUtils.dipToPx(context, PORTRAIT_CLICK_BOTTOM_MARGIN_DP);
        }
        return layoutparams;
    }

    /**
     * Detaches the overlays if they are attached, then re-adds them through addOverlayViews, so
     * every layout param is rebuilt for the current orientation; onConfigurationChanged follows
     * the same flow.
     */
    private void removeOverlayViews()
    {
        try {
            if (overlayAttached)
            {
                rootLayout.removeView(logoView);
                rootLayout.removeView(volumeView);
                rootLayout.removeView(closeCountView);
                rootLayout.removeView(clickButtonView);
                overlayAttached = false;
            }
        } catch (Exception exception) {
            // The removal exception is only logged. If logging itself throws, the method returns
            // without re-adding the overlays.
            try {
                LogTool.debugException(TAG, "", exception);
            } catch (Exception e) {
                LogTool.debugException(TAG, "", e);
                return;
            }
        }
        // Runs even after a logged removal failure; if removal failed, overlayAttached is still
        // true and addOverlayViews does nothing.
        try {
            addOverlayViews();
        } catch (Exception e) {
            LogTool.debugException(TAG, "", e);
        }
    }

    /**
     * Detaches the overlays without re-adding them and logs any failure. overlayAttached becomes
     * false only when every removeView call completes.
     */
    private void removeOverlayQuietly()
    {
        try {
            if (overlayAttached)
            {
                rootLayout.removeView(logoView);
                rootLayout.removeView(volumeView);
                rootLayout.removeView(closeCountView);
                rootLayout.removeView(clickButtonView);
                overlayAttached = false;
            }
        } catch (Exception e) {
            LogTool.debugException(TAG, "", e);
        }
    }

    /**
     * Returns empty text while the duration is 0 or the count is negative. With 12 s left it
     * yields "12s", all in the countdown color. Once canShowCloseText allows it, it yields
     * "12s\t关闭": the first 3 characters ("12" plus "s") use the countdown color and the rest use
     * the close color.
     */
    private SpannableStringBuilder buildCountText()
    {
        // Left empty when the duration is unknown or the count is negative, which clears the
        // button text.
        SpannableStringBuilder spannedBuilder = new SpannableStringBuilder();
        if (videoDurationSeconds > 0L && remainingSeconds >= 0)
        {
            // Built from the int count. For example, duration 30, with the player at 12500 ms,
            // gives 30 - 12 = 18, so the text is "18s".
            String remainingTimeStr = Integer.toString(remainingSeconds) + "s";
            if (canShowCloseText())
            {
                // Side effect: every tick past the threshold sets this flag again, so it reflects
                // whether the close label has ever been built.
                closeTextShown = true;
                remainingTimeStr += "\t关闭";
                spannedBuilder.append(remainingTimeStr);
                // The countdown span covers the digits plus the trailing "s"; the close span
                // starts at that same index, so the tab separator takes the close color.
                spannedBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(COUNTDOWN_TEXT_COLOR)), 0, Integer.toString(remainingSeconds).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannedBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(CLOSE_TEXT_COLOR)), Integer.toString(remainingSeconds).length() + 1, spannedBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else
            {
                spannedBuilder.append(remainingTimeStr);
                spannedBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(COUNTDOWN_TEXT_COLOR)), 0, remainingTimeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannedBuilder;
    }

    /**
     * Compares elapsed seconds, duration minus remaining, with the threshold. For example,
     * duration 30, threshold 5 and remaining 25 give 5 >= 5, true; remaining 26 gives 4, false.
     */
    final boolean canShowCloseText()
    {
        boolean flag = false;
        if (videoDurationSeconds - remainingSeconds >= skipThresholdSeconds)
        {
            flag = true;
        }
        LogTool.debug(TAG, "canShowCloseText=" + flag);
        return flag;
    }

    /**
     * Each bind method attaches fresh listener instances to the current view object; the listeners
     * share state only through this creative.
     */
    private void bindCloseTextListeners()
    {
        closeCountView.setOnTouchListener(new CloseTouchListener(this));
        closeCountView.setOnClickListener(new CloseClickListener(this));
    }

    private void bindVolumeListeners()
    {
        volumeView.setOnTouchListener(new VolumeTouchListener(this));
        volumeView.setOnClickListener(new VolumeClickListener(this));
    }

    private void bindClickListeners()
    {
        clickButtonView.setOnTouchListener(new ClickTouchListener(this));
        clickButtonView.setOnClickListener(new ClickClickListener(this));
    }

    /**
     * Adds the overlays in this order above the video view, so the click button draws topmost. The
     * flag makes repeated calls no-ops until a removal clears it.
     */
    protected final void addOverlayViews()
    {
        try {
            if (!overlayAttached)
            {
                rootLayout.addView(logoView, createLogoParams());
                rootLayout.addView(volumeView, createVolumeParams());
                rootLayout.addView(closeCountView, createCountCloseParams());
                rootLayout.addView(clickButtonView, createClickButtonParams());
                // Set only after all four addView calls succeed; an exception part way leaves the
                // flag false.
                overlayAttached = true;
            }
        } catch (Exception e) {
            LogTool.debugException(TAG, "", e);
        }
    }

    /**
     * Same interaction-type mapping as getActionText, written straight into the action button; a
     * null item, a null first material or an unknown type clears the text.
     */
    protected final void setButtonText(AdItemData aditemdata)
    {
        String s;
        if (aditemdata != null)
        {
            MaterialData materialdata = aditemdata.getMaterialDataList().get(0);
            if (materialdata != null)
            {
                switch (materialdata.getInteractionType())
                {
                    case 1:
                        s = CHECK_DETAIL_TEXT;
                        break;
                    case 2:
                        s = INSTALL_TEXT;
                        break;
                    case 3:
                        s = DOWNLOAD_TEXT;
                        break;
                    case 4:
                        s = OPEN_TEXT;
                        break;
                    case 5:
                        s = VIEW_DETAIL_TEXT;
                        break;
                    case 6:
                        s = SECONDS_CLOSE_TEXT;
                        break;
                    default:
                        s = "";
                        break;
                }
            } else
                s = "";
        } else
            s = "";
        clickButtonView.setText(s);
    }

    /**
     * Called by users of a creative to supply the ad item, its material file and a string;
     * subclasses define what each is used for.
     */
    public abstract void bindData(AdItemData aditemdata, MaterialFileData materialfiledata, String s);

    /**
     * Changes only the icon and volumeOn, and only on a real change; the player's sound is set
     * separately by VolumeClickListener.
     */
    public final void setVolumeOn(boolean on)
    {
        // With no volume view nothing happens, and volumeOn keeps its old value.
        if (volumeView != null)
            if (on)
            {
                if (!volumeOn)
                {
                    volumeView.setImageDrawable(AssetUtils.getAssetDrawable(context, VOLUME_ON_IMAGE_NAME));
                    volumeOn = true;
                }
            } else
            if (volumeOn)
            {
                volumeView.setImageDrawable(AssetUtils.getAssetDrawable(context, VOLUME_OFF_IMAGE_NAME));
                volumeOn = false;
                return;
            }
    }

    /**
     * Integer division drops the fraction, treating the player's value as milliseconds; 15999
     * becomes 15. A player that reports no duration yet leaves this at 0.
     */
    protected final void updateVideoDuration()
    {
        videoDurationSeconds = videoPlayer.getDuration() / 1000L;
        LogTool.debug(TAG, "setVideoDurationFromPlayer =" + videoDurationSeconds);
    }

    /**
     * Position is truncated to seconds before subtracting. For example, duration 30, with the
     * player at 29400 ms, gives 30 - 29 = 1.
     */
    protected final void updateCountSeconds()
    {
        remainingSeconds = (int)(videoDurationSeconds - videoPlayer.getCurrentPosition() / 1000L);
        LogTool.debug(TAG, "setCountSecondsFromPlayer =" + remainingSeconds);
    }

    /**
     * Re-lays out the overlays after a configuration change by detaching them and re-adding them
     * with freshly computed, orientation-dependent params.
     */
    public final void onConfigurationChanged()
    {
        LogTool.debug(TAG, "onConfigurationChanged");
        try {
            if (overlayAttached)
            {
                rootLayout.removeView(logoView);
                rootLayout.removeView(volumeView);
                rootLayout.removeView(closeCountView);
                rootLayout.removeView(clickButtonView);
                overlayAttached = false;
            }
        } catch (Exception exception) {
            try {
                LogTool.debugException(TAG, "", exception);
            } catch (Exception e) {
                try {
                    LogTool.debugException(TAG, "", e);
                } catch (Exception e1) {
                    LogTool.debugException(TAG, "", e1);
                }
                // Reached only if logging the removal failure itself threw twice; the overlays are
                // then not re-added.
                return;
            }
        }

        // Runs after a removal failure that was logged; if removal did not finish, overlayAttached
        // is still true and nothing is re-added.
        try {
            addOverlayViews();
        } catch (Exception e) {
            try {
                LogTool.debugException(TAG, "", e);
            } catch (Exception e1) {
                LogTool.debugException(TAG, "", e1);
            }
        }
    }

    /**
     * Starts the countdown at most once per posted cycle; this method and removeCountRunnable
     * synchronize on the instance, so their checks and flag updates do not interleave.
     */
    protected final synchronized void postCountRunnable()
    {
        LogTool.debug(TAG, "postCountRunnable mHasPostCountRunable=" + countRunnablePosted);
        if (!countRunnablePosted)
        {
            // Runs on countHandler's looper thread as soon as possible; later ticks come from
            // CountRunnable's own one-second postDelayed.
            countHandler.post(countRunnable);
            countRunnablePosted = true;
        }
    }

    /**
     * Cancels any pending tick, whether it is the first post or a self-repost, because they are
     * the same runnable object, and allows postCountRunnable to post again.
     */
    protected final synchronized void removeCountRunnable()
    {
        LogTool.debug(TAG, "removeCountRunnable mHasPostCountRunable=" + countRunnablePosted);
        if (countRunnablePosted)
        {
            countHandler.removeCallbacks(countRunnable);
            countRunnablePosted = false;
        }
    }

    /**
     * Returns whatever rootLayout currently refers to; buildViews replaces it.
     */
    public final View getRootView()
    {
        return rootLayout;
    }

    /**
     * Must return a player whose getPlayerView is non-null, because the constructor adds that view
     * to the root immediately.
     */
    protected abstract VideoPlayer createPlayer();

    /**
     * Lifecycle hooks left to subclasses, which own pausing and releasing the player and the
     * countdown.
     */
    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    /**
     * Each second: reads the player's position, shows the count text on the countdown/close
     * button, and runs again until the count ends or the creative is finished.
     */
    static class CountRunnable implements Runnable {
        private final RewardVideoBaseCreative creative;

        CountRunnable(RewardVideoBaseCreative creative) {
            this.creative = creative;
        }

        @Override
        public void run() {
            // Checked before any player call, so a finished creative stops without touching the
            // player or the text.
            if (creative.finished) {
                return;
            }
            // Keeps asking the player for the duration on each tick until it returns at least one
            // whole second.
            if (creative.videoDurationSeconds == 0L) {
                creative.updateVideoDuration();
            }
            creative.updateCountSeconds();
            creative.closeCountView.setText(creative.buildCountText());
            // Stops rescheduling at 0 or below. For example, when position 30000 ms of a 30 s
            // video gives 0, "0s" is shown once and no further tick is posted.
            if (creative.remainingSeconds > 0) {
                creative.countHandler.postDelayed(this, 1000L);
            }
        }
    }

    /**
     * Keeps the touch's down and up coordinates in viewPositions and lets the click come.
     */
    abstract static class PositionTouchListener implements View.OnTouchListener {
        private final RewardVideoBaseCreative creative;

        PositionTouchListener(RewardVideoBaseCreative creative) {
            this.creative = creative;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Only down and up are recorded; getX and getY are relative to the touched view, and
            // moves and cancels leave the array unchanged.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                creative.viewPositions[0] = (int) event.getX();
                creative.viewPositions[1] = (int) event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                creative.viewPositions[2] = (int) event.getX();
                creative.viewPositions[3] = (int) event.getY();
            }
            // Returning false leaves the event unconsumed, so the view's normal click handling,
            // and with it the click listener, still runs.
            return false;
        }
    }

    /**
     * The three subclasses add no behavior; they give each button its own listener type over the
     * same coordinate recording.
     */
    static class VolumeTouchListener extends PositionTouchListener {
        VolumeTouchListener(RewardVideoBaseCreative creative) {
            super(creative);
        }
    }

    static class CloseTouchListener extends PositionTouchListener {
        CloseTouchListener(RewardVideoBaseCreative creative) {
            super(creative);
        }
    }

    static class ClickTouchListener extends PositionTouchListener {
        ClickTouchListener(RewardVideoBaseCreative creative) {
            super(creative);
        }
    }

    /**
     * Switches the volume icon and the player's sound.
     */
    static class VolumeClickListener implements View.OnClickListener {
        private final RewardVideoBaseCreative creative;

        VolumeClickListener(RewardVideoBaseCreative creative) {
            this.creative = creative;
        }

        @Override
        public void onClick(View view) {
            // setVolumeOn runs first so volumeOn already holds the new state when it is passed to
            // the player.
            creative.setVolumeOn(!creative.volumeOn);
            creative.videoPlayer.setSoundOn(creative.volumeOn);
        }
    }

    /**
     * Closes only once canShowCloseText holds; before that a tap does nothing.
     */
    static class CloseClickListener implements View.OnClickListener {
        private final RewardVideoBaseCreative creative;

        CloseClickListener(RewardVideoBaseCreative creative) {
            this.creative = creative;
        }

        @Override
        public void onClick(View view) {
            // The same elapsed-versus-threshold test that decides whether the close label is
            // shown.
            if (creative.canShowCloseText()) {
                creative.callback.onClose();
            }
        }
    }

    static class ClickClickListener implements View.OnClickListener {
        private final RewardVideoBaseCreative creative;

        ClickClickListener(RewardVideoBaseCreative creative) {
            this.creative = creative;
        }

        @Override
        public void onClick(View view) {
            // Passes the shared array itself, so later touches on any of the three buttons
            // overwrite the values the callback received.
            creative.callback.onClick(creative.viewPositions);
        }
    }
}
