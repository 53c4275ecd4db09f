/*
 * Shows a native ad from the OPPO mobile ad SDK on its own screen. onCreate reads the ad position
 * ID and a single-game flag from Constants.sdkJson and may swap in one of twenty backgrounds.
 * initView then binds the views and the close button before loadAd requests the ad, with this
 * activity as the listener. The SDK answers through onAdSuccess, which keeps the first ad and
 * fills the layout via showAd, or onAdFailed, which hands over to MainActivity's interstitial and
 * closes. onDestroy releases the NativeAd.
 */
package velromex.oppo.nearme.gamecenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.oppo.mobad.api.ad.NativeAd;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.INativeAdFile;
import com.oppo.mobad.api.params.NativeAdError;
import com.velromex.swingstar.nearme.gamecenter.R;

import java.util.List;

import org.json.JSONException;

/**
 * 原生广告调用示例
 */
public class NativeAdActivity extends Activity implements INativeAdListener {

	/**
	 * 日志TAG
	 */
	private static final String TAG = "OppoAds";

	/**
	 * 传递参数
	 */
	public static final String ARG_INFO = "com.velromex.nearme.gamecenter.NativeAdActivity.info";
	/**
	 * 原生广告位ID
	 */
	private static String NATIVE_POS_ID = null;
	
	/**
	 * 原生广告数据对象
	 */
	private INativeAdData mINativeAdData;
	/**
	 * 原生广告布局
	 */
	private ViewGroup mAppDownloadAdView, mWebSiteAdView;

	/**
	 * AQuery wrapper created in initView; showAd relies on it, so initView has to run before any
	 * ad callback arrives.
	 */
	private AQuery mAQuery;
	
	/**
	 * Kept so onDestroy can call destroyAd; it stays null if the activity is destroyed before
	 * loadAd runs.
	 */
	private NativeAd mNativeAd;
	/**
	 * 保存当前Activity上是否为单机游戏
	 */
	private static boolean IsSingleGame = false;


	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is looked up by name at runtime, so it must be called activity_native_ad in
		// this app's package; getIdentifier returns 0 when no such name exists.
		setContentView(getResources().getIdentifier("activity_native_ad", "layout",getPackageName()));
		
		// Both keys are read in one try block, so a missing AD_NAITVE key skips the IsSingleGame
		// read. The static fields then keep their earlier values, which are null and false unless
		// an earlier instance set them.
		try {
			NATIVE_POS_ID = Constants.sdkJson.getString("AD_NAITVE");
			IsSingleGame = Constants.sdkJson.getBoolean("IsSingleGame");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The background is only swapped for non-single games. Index 1 to 20 picks the matching
		// drawable, so BackgroundIndex 7 sets background7; any other value keeps the layout's own
		// background.
		if(!IsSingleGame){
			//更换背景
			RelativeLayout app_layout = this.findViewById(R.id.app_layout);
			
			switch (Constants.BackgroundIndex) {
			case 1:
				app_layout.setBackgroundResource(R.drawable.background1);
				break;
			case 2:
				app_layout.setBackgroundResource(R.drawable.background2);
				break;
			case 3:
				app_layout.setBackgroundResource(R.drawable.background3);
				break;
			case 4:
				app_layout.setBackgroundResource(R.drawable.background4);
				break;
			case 5:
				app_layout.setBackgroundResource(R.drawable.background5);
				break;
			case 6:
				app_layout.setBackgroundResource(R.drawable.background6);
				break;
			case 7:
				app_layout.setBackgroundResource(R.drawable.background7);
				break;
			case 8:
				app_layout.setBackgroundResource(R.drawable.background8);
				break;
			case 9:
				app_layout.setBackgroundResource(R.drawable.background9);
				break;
			case 10:
				app_layout.setBackgroundResource(R.drawable.background10);
				break;
			case 11:
				app_layout.setBackgroundResource(R.drawable.background11);
				break;
			case 12:
				app_layout.setBackgroundResource(R.drawable.background12);
				break;
			case 13:
				app_layout.setBackgroundResource(R.drawable.background13);
				break;
			case 14:
				app_layout.setBackgroundResource(R.drawable.background14);
				break;
			case 15:
				app_layout.setBackgroundResource(R.drawable.background15);
				break;
			case 16:
				app_layout.setBackgroundResource(R.drawable.background16);
				break;
			case 17:
				app_layout.setBackgroundResource(R.drawable.background17);
				break;
			case 18:
				app_layout.setBackgroundResource(R.drawable.background18);
				break;
			case 19:
				app_layout.setBackgroundResource(R.drawable.background19);
				break;
			case 20:
				app_layout.setBackgroundResource(R.drawable.background20);
				break;
			default:
				break;
			}
		}
		
		getIntent().getStringExtra(ARG_INFO);

		// Views must be bound before the request starts, because a success callback goes straight
		// into showAd.
		initView();
		loadAd();
	}

	private void initView() {

		mAQuery = new AQuery(this);
		/* 应用下载广告布局 */
		mAppDownloadAdView = findViewById(getResources().getIdentifier("app_layout", "id", getPackageName()));

		/* 网址广告布局 */
		mWebSiteAdView = findViewById(getResources().getIdentifier("website_ad_layout", "id", getPackageName()));

		
		// Tapping the close view ends the activity, and onDestroy then releases the ad.
		mAQuery.id(getResources().getIdentifier("close", "id", getPackageName())).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e(TAG, "close nativeAd.");
				NativeAdActivity.this.finish();
			}
		});
		
	}

	private void loadAd() {
		// The activity serves as both context and listener, so results arrive in onAdSuccess,
		// onAdFailed and onAdError.
		mNativeAd = new NativeAd(this, NATIVE_POS_ID, this);
		mNativeAd.loadAd();
	}

	public void showAd() {
		Log.e(TAG, "show native ad1");
		// Nothing is shown when no ad has arrived or the SDK reports it invalid, and the layout
		// keeps its current state.
		if (mINativeAdData == null || !mINativeAdData.isAdValid()) {
			return;
		}
		mAppDownloadAdView.setVisibility(View.VISIBLE);


			// Only the first image file is used, for the icon view; AQuery's image(url, false,
			// true) skips the memory cache and uses the file cache.
			if (mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
				INativeAdFile file = (INativeAdFile) mINativeAdData.getImgFiles().get(0);
				mAQuery.id(getResourceId("app_icon_view", "id")).image(file.getUrl(), false, true);
			}
			Log.e(TAG, "show native ad3");
			if (mINativeAdData.getLogoFile() != null) {
				mAQuery.id(getResourceId("app_ad_logo", "id")).image(mINativeAdData.getLogoFile().getUrl(), false, true);
			}
			// A null title, description or button text is shown as an empty string instead of the
			// word null.
			mAQuery.id(getResourceId("app_title_view", "id")).text(mINativeAdData.getTitle() != null ? mINativeAdData.getTitle() : "");
			mAQuery.id(getResourceId("app_desc_view", "id")).text(mINativeAdData.getDesc() != null ? mINativeAdData.getDesc() : "");
			mAQuery.id(getResourceId("install_btn", "id")).text(mINativeAdData.getClickBnText() != null ? mINativeAdData.getClickBnText() : "").clicked(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mINativeAdData.onAdClick(view);
				}
			});

			// The impression is reported against the icon view, and click handlers are attached
			// after that.
			mINativeAdData.onAdShow(findViewById(getResourceId("app_icon_view", "id")));
			findViewById(getResourceId("app_icon_view", "id")).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.e(TAG, "mAppDownloadAdView native ad!!");
					mINativeAdData.onAdClick(view);
				}
			});

			// Taps on the icon, the install button, the whole app_layout and app_bg all report
			// onAdClick with the view that was tapped.
			mAQuery.id(getResources().getIdentifier("app_layout", "id",getPackageName())).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.e(TAG, "app_bg native ad!!");
					mINativeAdData.onAdClick(view);
				}
			});
			
			mAQuery.id(getResources().getIdentifier("app_bg", "id",getPackageName())).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.e(TAG, "app_bg native ad!!");
					mINativeAdData.onAdClick(view);
				}
			});
			
	}

	@Override
	public void onAdSuccess(List list) {
		// A null or empty list is ignored, which leaves the activity open with no ad content; only
		// element 0 is used.
		if (list != null && list.size() > 0) {
			mINativeAdData = (INativeAdData) list.get(0);
			showAd();
			Log.e(TAG, "加载原生广告成功");
		}
		
	}

	@Override
	public void onAdFailed(NativeAdError error) {
		Log.e(TAG, "加载原生广告失败,错误码：" + error.toString());
		
		// With the native ad failed, MSG_SHOW_INTER has MainActivity's handler show the interstitial;
		// MainActivity.mHandler must already exist or this throws before finish().
		Message msg = Message.obtain();
		msg.what = MainActivity.MSG_SHOW_INTER;
		MainActivity.mHandler.sendMessage(msg);
		
		this.finish();
	}

	@Override
	public void onAdError(NativeAdError error, INativeAdData data) {
		// Errors from the SDK's show or click reporting are only logged, and the activity stays
		// open.
		Log.e(TAG, "调用原生广告统计方法出错,错误码：" + error.toString());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mNativeAd != null) {
			mNativeAd.destroyAd();
		}
	}
	
    /**
     * Resolves a resource by name within this app's package, returning 0 when nothing matches.
     */
    private int getResourceId(String resId, String resType) {
        return getResources().getIdentifier(resId, resType, getPackageName());
    }

}
