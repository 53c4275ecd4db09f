/*
 * Hosts the Unity player and drives three kinds of ads: banner, interstitial and rewarded video.
 * onCreate reads their position ids from Constants.sdkJson, so MyApplication must have filled it
 * first. onCreate then creates the ads and keeps them in static fields. The public instance
 * methods only post message codes to the static mHandler. mHandler calls the static handle
 * methods, which act on those fields, so no message should be handled before onCreate has run. A
 * finished video is reported to Unity through UnitySendMessage. A failed video load opens
 * NativeAdActivity instead. exitGame passes shutdown to the game-center SDK.
 */
package velromex.oppo.nearme.gamecenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.util.AppUtil;
import com.oppo.mobad.api.ad.BannerAd;
import com.oppo.mobad.api.ad.InterstitialAd;
import com.oppo.mobad.api.ad.RewardVideoAd;
import com.oppo.mobad.api.listener.IBannerAdListener;
import com.oppo.mobad.api.listener.IInterstitialAdListener;
import com.oppo.mobad.api.listener.IRewardVideoAdListener;
import com.oppo.mobad.api.params.RewardVideoAdParams;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;

public class MainActivity extends UnityPlayerActivity {
    private static Activity activity = null;
    /**
     * Static so the static handler methods can reach them; each stays null until onCreate creates
     * it.
     */
    private static BannerAd mBannerAd = null;
    private static RewardVideoAd mVideo = null;
    private static InterstitialAd mInterstitialAd = null;
    private static final String TAG = "OppoAds";
    /**
     * These stay null, and IsNormalShowBanner stays false, when onCreate cannot read the matching
     * key.
     */
    private static String VIDEO_POS_ID = null;
    private static String BANNER_POS_ID = null;
    private static String INTERSTITIAL_POS_ID = null;
    private static boolean IsNormalShowBanner;
    private FrameLayout mFrameLayout = null;
    /**
     * Message codes understood by mHandler; MSG_SHOW_NATIVE is matched but ignored, just like any
     * unknown code.
     */
    private static final int MSG_SHOW_HIDE_BANNER = 1004;
    static final int MSG_SHOW_INTER = 1003;
    private static final int MSG_SHOW_VIDEO = 1005;
    private static final int MSG_SHOW_NATIVE = 1006;
    // Ad calls from Unity are posted here so they run on the main thread
    static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MainActivity.MSG_SHOW_INTER:
                    MainActivity.handleShowInterAd();
                    return;
                case MainActivity.MSG_SHOW_HIDE_BANNER:
                    // The flag travels in the message Bundle under "BRET", written by
                    // showBannerAd.
                    boolean bRet = msg.getData().getBoolean("BRET");
                    MainActivity.handleShowBanner(bRet);
                    return;
                case MainActivity.MSG_SHOW_VIDEO:
                    MainActivity.handleShowVideoAd();
                    return;
                case MainActivity.MSG_SHOW_NATIVE:
                default:
                    return;
            }
        }
    };
    /**
     * A failed load opens the native-ad screen in place of the video, and only a completed
     * playback grants the reward to Unity.
     */
    IRewardVideoAdListener rewardVideoListener = new IRewardVideoAdListener() {
        @Override
        public void onAdSuccess() {
            Log.d("IRewardVideoAdListener", "请求视频广告成功");
            // The video plays as soon as loading succeeds, so every load started by
            // handleShowVideoAd leads straight to playback.
            MainActivity.mVideo.showAd();
        }

        @Override
        public void onAdFailed(String s) {
            Log.d("IRewardVideoAdListener", "请求视频广告失败");
            // Reuses the index last stored in Constants, so the fallback screen gets the most
            // recently requested background, or 1 if none was requested.
            MainActivity.this.showNativeAd(Constants.BackgroundIndex);
        }

        @Override
        public void onAdClick(long l) {
            Log.d("IRewardVideoAdListener", "视频广告被点击，当前播放进度 = " + l + " 秒");
        }

        @Override
        public void onVideoPlayStart() {
            Log.d("IRewardVideoAdListener", "视频开始播放");
        }

        @Override
        public void onVideoPlayComplete() {
            Log.d("IRewardVideoAdListener", "视频广告播放完成,给用户发放奖励");
            // Calls method "VideoCallBack" on the Unity object "sdkManager" with an empty
            // argument; closing the video early only logs and sends nothing.
            UnityPlayer.UnitySendMessage("sdkManager", "VideoCallBack", "");
        }

        @Override
        public void onVideoPlayError(String s) {
            Log.d("IRewardVideoAdListener", "视频播放错误，错误信息=" + s);
        }

        @Override
        public void onVideoPlayClose(long l) {
            Log.d("IRewardVideoAdListener", "视频广告被关闭，当前播放进度 = " + l + " 秒");
        }

        @Override
        public void onLandingPageOpen() {
            Log.d("IRewardVideoAdListener", "视频广告落地页打开");
        }

        @Override
        public void onLandingPageClose() {
            Log.d("IRewardVideoAdListener", "视频广告落地页关闭");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // All four reads share one try block, so the first missing key leaves it and every key
        // after it stays unread; for example, a missing AD_BANNER also leaves the interstitial id
        // null and the banner flag false.
        try {
            VIDEO_POS_ID = Constants.sdkJson.getString("AD_VIDEO");
            BANNER_POS_ID = Constants.sdkJson.getString("AD_BANNER");
            INTERSTITIAL_POS_ID = Constants.sdkJson.getString("AD_INTER");
            IsNormalShowBanner = Constants.sdkJson.getBoolean("IsNormalShowBanner");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rewardVideoListener is an instance field initialised during construction, so it already
        // exists when passed here.
        mVideo = new RewardVideoAd(this, VIDEO_POS_ID, this.rewardVideoListener);
        mBannerAd = new BannerAd(this, BANNER_POS_ID);
        mBannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdShow() {
                Log.d("IBannerAdListener", "Banner广告展示 onAdShow");
            }

            @Override
            public void onAdFailed(String errMsg) {
                Log.d("IBannerAdListener", "Banner广告展示失败 onAdFailed:errMsg=" + (errMsg == null ? "" : errMsg));
            }

            @Override
            public void onAdReady() {
                Log.d("IBannerAdListener", "Banner广告准备好了 onAdReady");
            }

            @Override
            public void onAdClick() {
                Log.d("IBannerAdListener", "进入Banner广告 onAdClick");
            }

            @Override
            public void onAdClose() {
                Log.d("IBannerAdListener", "关闭Banner广告 onAdClose");
            }
        });
        // The view is added after the content's existing child, so it is drawn above it at bottom
        // centre; with no view, nothing is attached and visibility is never set.
        View adView = mBannerAd.getAdView();
        if (adView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            this.mFrameLayout = getWindow().getDecorView().findViewById(android.R.id.content);
            this.mFrameLayout.addView(adView, params);
        }
        mBannerAd.loadAd();
        if (adView != null) {
            // The banner shows from the start only when IsNormalShowBanner is set; otherwise it
            // waits for Unity to call showBannerAd(true).
            handleShowBanner(IsNormalShowBanner);
            Log.d(TAG, "Banner setVisible");
        }
        // Loaded once here and again on every close and after every show, so a new interstitial is
        // always requested before the next one is shown.
        mInterstitialAd = new InterstitialAd(this, INTERSTITIAL_POS_ID);
        mInterstitialAd.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdShow() {
                Log.d("IInterstitialAdListener", "插屏广告展示 onAdShow ");
            }

            @Override
            public void onAdFailed(String errMsg) {
                Log.d("IInterstitialAdListener", "插屏广告加载失败 onAdFailed:errMsg=" + (errMsg == null ? "" : errMsg));
            }

            @Override
            public void onAdReady() {
                Log.d("IInterstitialAdListener", "插屏广告加载成功 onAdReady");
            }

            @Override
            public void onAdClick() {
                Log.d("IInterstitialAdListener", "进入插屏广告 onAdClick");
            }

            @Override
            public void onAdClose() {
                Log.d("IInterstitialAdListener", "关闭插屏广告 onAdClose");
                MainActivity.mInterstitialAd.loadAd();
            }
        });
        mInterstitialAd.loadAd();
    }

    /**
     * Does nothing if the banner has no view.
     */
    public static void handleShowBanner(boolean bRet) {
        // The view is fetched from mBannerAd on each call, so mBannerAd must already have been
        // created by onCreate; INVISIBLE hides the banner but keeps its layout size.
        View myView = mBannerAd.getAdView();
        if (myView != null) {
            if (bRet) {
                myView.setVisibility(View.VISIBLE);
            } else {
                myView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows whatever interstitial has loaded, then requests the next one at once.
     */
    public static void handleShowInterAd() {
        mInterstitialAd.showAd();
        Log.d(TAG, "Start Show Inters");
        mInterstitialAd.loadAd();
    }

    public static void handleShowVideoAd() {
        // This only starts the fetch, with a 3000 ms (3 second) timeout; playback begins in the
        // listener's onAdSuccess, and failure goes to onAdFailed.
        RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder().setFetchTimeout(3000L).build();
        mVideo.loadAd(rewardVideoAdParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks let this run even if onCreate stopped before creating every ad.
        if (mBannerAd != null) {
            mBannerAd.destroyAd();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroyAd();
        }
        if (mVideo != null) {
            mVideo.destroyAd();
        }
    }

    /**
     * Only queues a message; the handler's thread reads the flag from the Bundle and passes it to
     * handleShowBanner.
     */
    public void showBannerAd(boolean active) {
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_HIDE_BANNER;
        Bundle b = new Bundle();
        b.putBoolean("BRET", active);
        msg.setData(b);
        mHandler.sendMessage(msg);
    }

    public void showInterAd() {
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_INTER;
        mHandler.sendMessage(msg);
    }

    /**
     * The reward is not returned here; it arrives later through the listener's UnitySendMessage
     * call.
     */
    public void showVideoAd() {
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_VIDEO;
        mHandler.sendMessage(msg);
    }

    public void showNativeAd(int index) {
        // The index is stored before the activity starts, so it is in place when that activity
        // opens, and later video failures reuse it.
        Constants.BackgroundIndex = index;
        Intent i = new Intent(this, NativeAdActivity.class);
        startActivity(i);
    }

    public void exitGame() {
        // The process is ended only when the SDK invokes the exitGame callback; otherwise the game
        // keeps running.
        GameCenterSDK.getInstance().onExit(this, new GameExitCallback() {
            @Override
            public void exitGame() {
                AppUtil.exitGameProcess(MainActivity.this);
            }
        });
    }
}
