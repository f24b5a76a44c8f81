/*
 * A layout that wraps a FloatAdView and runs its refresh cycle. showBanner sets up the config and
 * makes the first request; BannerRequestListener and BannerLoadTask then show the response and
 * call startTimer. When the timer fires, RefreshTask either requests again or, while isPause is
 * set, marks isTimeOver. A missed refresh then runs one second after the view regains focus or is
 * shown again. Clicks are routed by the clicked view's tag to stopping, opening the detail screen
 * or starting a download.
 */
package com.vellavan.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vellavan.ads.ui.FloatAdView;
import com.vellavan.download.AdConfig;
import com.vellavan.download.AdPackage;
import com.vellavan.download.DownloadTask;
import com.vellavan.download.AdTracker;
import com.vellavan.download.AdUtils;

import java.util.Timer;

public class BannerView extends LinearLayout implements View.OnClickListener{
	public final static int ICON_TAG = 0; 
	public final static int DETAIL_TAG = 1; 
	Context mCtx = null;
	Handler mHandler = new Handler();
	/**
	 * One Timer is reused for every scheduled refresh and is cancelled only by finishBanner.
	 */
	private Timer timer  = null;

	FloatAdView adView = null;
	AdPackage adResponsePackage = null;
	boolean isPause = false; //是否暂停刷新 true:不刷新
	boolean isTimeOver = false; //刷新时间到了
	
	private boolean isFirstRequest = true; //是否是首次请求
	private BannerRequestListener requestListener = null;
	private String cooId="";
	private String channelId="";
	boolean isRequesting = false;

	public BannerView(Context context,AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public BannerView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context ct) {
		this.mCtx = ct;
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		setTag(ICON_TAG);
		setOnClickListener(this);
		
		adView = new FloatAdView(mCtx, this);
		addView(adView);
		setOnClickListener(this);
	}
	
	/**
	 * isRequesting keeps only one request in flight; BannerRequestListener clears it when the response
	 * arrives.
	 */
	final synchronized void request(){
		if(!isRequesting){
			isRequesting = true;
			if (requestListener == null) {
				requestListener = new BannerRequestListener(this,mHandler);
			}
			DownloadTask dt = new DownloadTask(mCtx, mHandler, requestListener);
			dt.startTask();
		}
	}

	/**
	 * Schedules a one-shot refresh; any mode other than 1 schedules nothing, so that ad is never
	 * refreshed.
	 */
	final void startTimer(Context packageContext, int delay,int mode){
		if(mode == 1){
			if (timer == null) {
				timer = new Timer();
			}
			BannerTimerTask timeTask = new BannerTimerTask(this);
			timer.schedule(timeTask,delay);
		}
		
	}

	public void finishBanner() {
		if (timer != null) {
    		timer.cancel();
    		timer=null;
    	}
		setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		// This layout itself carries ICON_TAG; tag 16 stops the banner and tag 17 starts a
		// download of the current ad.
		Integer tag = (Integer) v.getTag();
		if (tag != null) {
			switch(tag) {
			case 16:
				stopBanner();
				break;
			case ICON_TAG:
				// Nothing to show before an ad has arrived.
				if (adResponsePackage == null) break;
				showDetail();
				AdTracker.report(mCtx, adResponsePackage.id, 1, 1, 0);
				break;
			case 17:
				adView.controller.startDownload(adResponsePackage, 6, 0, 1);
				break;
			}
		}
	}
	
	public void onWindowFocusChanged(boolean hasWindowFocus){
		System.out.println("onWindowFocusChanged:"+hasWindowFocus);
		// Focus changes before the first showBanner are ignored; after it, losing focus pauses
		// refresh and regaining it runs a missed refresh one second later.
		if(!isFirstRequest){
			if(hasWindowFocus){
				isPause = false;
				if(isTimeOver){
					startTimer(mCtx, 1*1000,1);
				}
			}else{
				isPause = true;
			}
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	public void showBanner(String cooId,String channelId) {
		this.cooId = cooId;
		this.channelId = channelId;
		// Only the first call initializes the config and requests; later calls re-show the last
		// ad, if any, and resume refresh.
		if(isFirstRequest){
			isFirstRequest = false;
			AdUtils.prepare(mCtx);
			AdConfig.init(mCtx, cooId, channelId);

			request();
		}else{
			if (adResponsePackage != null) {
				adView.showAll();
				setVisibility(View.VISIBLE);
			}
			isPause = false;
			if(isTimeOver){
				startTimer(mCtx, 1*1000,1);
			}
		}
	}
	

	public void showDetail() {
		MyBActivity.startDetail(mCtx, adResponsePackage.serialize());
	}

	public void stopBanner() {
		if(timer != null){
			// Refresh is paused only once a timer exists; hiding the views leaves any scheduled
			// timer task in place.
			isPause = true;
		}
		adView.hideAll();
		setVisibility(View.GONE);
	}
}
