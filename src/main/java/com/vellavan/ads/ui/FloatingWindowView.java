/*
 * Shows one ad as a draggable overlay window added directly to the WindowManager as a system
 * alert. It holds a FloatAdView and, once the download button is pressed with list items present,
 * an AdListView. Touch handling moves the window by the finger's deltas, and a gesture that stays
 * under 40 by 13 dp counts as a click, which closes the window, opens the ad detail and reports
 * it. An AdTimer built from adInfo.showTime closes the window on timeout, and visibility changes
 * posted as VisibilityTask hide or show the window while stopping or restarting that timer. The
 * state field is 0 normally and 2 while the list shows, and close and dismiss take the window out
 * of the manager and the ScreenMonitor.
 */
package com.vellavan.ads.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.vellavan.banner.BManager;
import com.vellavan.banner.MyBActivity;
import com.vellavan.download.AdPackage;
import com.vellavan.ads.download.AdTimer;
import com.vellavan.ads.download.ScreenMonitor;
import com.vellavan.download.AdTracker;
import com.vellavan.download.AdUtils;
import com.vellavan.ads.download.TimerListener;
import com.vellavan.ads.download.VisibilityListener;
import com.vellavan.ads.util.LogTags;

import java.lang.reflect.Field;
import java.util.List;

public class FloatingWindowView extends LinearLayout implements View.OnClickListener, TimerListener,VisibilityListener,AdListCallback{
    /**
     * State 0; state 2 means the ad list is showing (see isListShowing). handleClick acts only in
     * this state.
     */
    private static final int NORMAL = 0;

    private int mode;
    private float posX;
    private float posY;
    /**
     * downX and downY hold the touch-down point for the click-versus-drag test. lastX and lastY
     * hold the previous point, so each move applies only its own delta.
     */
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private float rawX;
    private float rawY;
    /**
     * Once set during a gesture, it stays true until ACTION_UP, so a drag that returns to its
     * start is not taken as a click.
     */
    private boolean moved;
    /**
     * Static, so every instance shares it; each constructor reassigns it from the application
     * context.
     */
    private static WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    /**
     * -1 means not yet measured; onTouchEvent reads it once on the first touch.
     */
    private int statusBarHeight = -1;
    private Handler handler = null;
    private int state = 0;

    /**
     * Set to -1 by setGravity for right-anchored (xSign) or bottom-anchored (ySign) windows.
     */
    private int xSign = 1;
    private int ySign = 1;
    private BannerEventListener callback = null;


    FloatAdView adView = null;
    private AdTimer timer = null;
    private AdListView listView;
    private BannerStateListener actionListener = null;
    AdPackage adInfo;
    Context context;
    List items;

    public FloatingWindowView(Context context, AdPackage adInfo,Handler handler, int gravity, int inMode, BannerEventListener callback, float x, float y,BannerStateListener actionListener) {
        super(context);
        if(inMode == BManager.MODE_APPIN)
    		ScreenMonitor.getInstance(context,this).start();
        this.context = context;
        this.handler = handler;
        this.callback = callback;
        this.mode = inMode;
        this.actionListener = actionListener;
        this.adInfo = adInfo;
        // The timer is created but not started here; showContent and onTimeout start it.
        timer = new AdTimer(adInfo.showTime,this);

        // layoutParams must exist before setGravity below, which writes its gravity and the drag
        // signs.
        windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        // Adding a system-alert window needs the overlay permission; without it addView throws.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so keys go to the window behind, and not touch-modal, so touches outside
        // this window pass through to other windows.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        setGravity(gravity);

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        posX = x;
        posY = y;

        // x and y are offsets from the edge chosen by the gravity, not absolute screen
        // coordinates.
        layoutParams.x = (int)x;
        layoutParams.y = (int)y;

        windowManager.addView(this, layoutParams);
        
        // The ad view is added after the window is attached, so its content loads into a window
        // that already exists.
        if(!addAdView(context)) return;
        
    }


    /**
     * close runs first, so the window is gone before the detail screen opens and the click is
     * reported.
     */
    private void handleClick() {
    	
    	LogTags.log("onclick:" + state + " " + adInfo.type);
        switch (state) {
            case NORMAL:
            	close(1);
                openApp();
                AdTracker.report(this.context, adInfo.id, 1, 1, 0);
                break;
        }
    }

    /**
     * Example: for a right-anchored window (xSign -1) at x 50, a finger moving 30 px right gives x
     * = -30 + 50 = 20, so the offset from the right edge shrinks and the window follows the
     * finger.
     */
    private void updatePosition() {
        // the sign flips the drag direction for windows anchored right or bottom
        layoutParams.x = xSign * (int) (rawX - lastX) + layoutParams.x;
        layoutParams.y = ySign * (int) (rawY - lastY) + layoutParams.y;

        lastX = rawX;
        lastY = rawY;
        posX = layoutParams.x;
        posY = layoutParams.y;

        // updateViewLayout throws if the view is no longer attached, for example after close; the
        // exception is caught so a late touch does not crash.
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer is restarted before the window closes, and close stops it again.
     */
    @Override
    public void onTimeout() {

    	timer.start();
    	close(1);

    }
    
    public void setState(int inState){
    	state = inState;
    }

	@Override
	public void onVisibilityChange(int visibility, Context context) {
		

		// Returns early when the window already has the requested visibility.
		if(FloatingWindowView.this == null || getVisibility() == visibility) return;
		if(handler != null){
			// Posting moves the change onto the handler's thread, whatever thread the monitor
			// calls back on.
			handler.post(new VisibilityTask(this,visibility));
		}
		
	}
	
	 @Override
	    public boolean onTouchEvent(MotionEvent event) {
	        if (statusBarHeight == -1) {
	            statusBarHeight = getStatusBarHeight();
	        }
	        rawX = event.getRawX();
	        rawY = event.getRawY() - statusBarHeight;

	        switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	                downX = rawX;
	                downY = rawY;
	                moved = false;
	                lastX = rawX;
	                lastY = rawY;
	                break;
	            case MotionEvent.ACTION_MOVE:
	                // small movements still count as a click
	                if (!moved) {
	                    float dx = Math.abs(rawX - downX);
	                    float dy = Math.abs(rawY - downY);
	                    // Horizontal and vertical limits differ: 40 dp and 13 dp, which is 80 px
	                    // and 26 px at density 2.
	                    if (dx >= AdUtils.dip2px(context, 40) || dy >= AdUtils.dip2px(context, 13)) {
	                        moved = true;
	                    }
	                }
	                // The window follows the finger even before the gesture counts as a drag.
	                updatePosition();
	                break;
	            case MotionEvent.ACTION_UP:
	                updatePosition();
	                if (!moved) {
	                    float dx = Math.abs(rawX - downX);
	                    float dy = Math.abs(rawY - downY);
	                    if (dx < AdUtils.dip2px(context, 40) && dy < AdUtils.dip2px(context, 13)) {
	                        handleClick();
	                    }
	                }
	                moved = false;
	                break;
	        }
	        // Every event is consumed so this view receives the whole gesture, including MOVE and
	        // UP.
	        return true;
	    }
	 
	 
	 public boolean addAdView(Context context){
	        // This window is the click listener, so the close (16) and download (17) tags reach
	        // onClick.
	        adView  = new FloatAdView(context,this);
	        this.addView(adView);
	        
	        // The BackgroundLoadTask runs 500 ms after the ad view is added.
	        handler.postDelayed(new BackgroundLoadTask(this,context),500);
	        
		return true;
	}
	 
	@Override
	public void onItemAction() {
		
	    if(actionListener != null){
	    	actionListener.onAdLoaded(adInfo);
	     
	    }
	}
	
	public void setAdOpacity(int opacity){
		if(adView != null)
		adView.setOpacity(opacity);
	}
	
	/**
	 * Overrides LinearLayout.setGravity, but sets the window's gravity, not the layout of the
	 * children. Unknown values fall to LEFT_TOP. Right or bottom anchoring negates the drag sign
	 * because offsets from those edges grow leftward or upward.
	 */
	@Override
	public void setGravity(int gravity) {
		switch (gravity) {
        case BManager.LEFT_TOP:
        default:
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            return;
        case BManager.LEFT_CENTER:
            layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            return;
        case BManager.LEFT_BOTTOM:
            layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            ySign = -1;
            return;
        case BManager.CENTER_TOP:
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            return;
        case BManager.CENTER_CENTER:
            layoutParams.gravity = Gravity.CENTER;
            return;
        case BManager.CENTER_BOTTOM:
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            ySign = -1;
            break;
        case BManager.RIGHT_TOP:
            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            xSign = -1;
            return;
        case BManager.RIGHT_CENTER:
            layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            xSign = -1;
            return;
        case BManager.RIGHT_BOTTOM:
            layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            ySign = -1;
            xSign = -1;
            return;
    }


	}
	
	public void openApp(){
		
		MyBActivity.startDetail(context, adInfo.serialize());
		
	}

    /**
     * Synchronized with dismiss and onVisibilityChanged. The state is reset and the timer stopped
     * before removal. Errors while removing, such as a window already removed, are caught, so a
     * second call does not throw. pauseRefresh is called only in MODE_APPOUT.
     */
    public synchronized void close(int inState) {
    	setState(NORMAL);
    	timer.stop();
    	// the window is always removed; the else branch is never taken
    	if(1 == 1){
        try {
        	ScreenMonitor.getInstance(context,null).remove(this);
        	if(mode == BManager.MODE_APPOUT)
        	callback.pauseRefresh();
        	windowManager.removeView(this);
        	
        } catch (Exception e) {
            e.printStackTrace();
        }
    	}else{
    		if(adView != null) adView.setVisibility(View.VISIBLE);
    		setState(NORMAL);
    	}
    }

    public float getPosX(){
        return posX;
    }

    /**
     * Only GONE and VISIBLE are handled; INVISIBLE leaves the window as it is.
     */
    public synchronized void onVisibilityChanged(int visibility){
    	if(FloatingWindowView.this != null){
    	 if(visibility == View.GONE){
    		 hideContent();
        }else if(visibility == View.VISIBLE){
       	 showContent();
        }
    	}
       
    }

    public float getPosY(){
        return posY;
    }

    /**
     * Any failure leaves the height at 0, so touch Y is then used without the status-bar shift.
     */
    public int getStatusBarHeight() {
        int sbHeight = 0;
        try {
            // read the internal status bar dimension through reflection
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            sbHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbHeight;
    }

    @Override
    public synchronized void dismiss() {
		try {
			if(timer != null) timer.stop();
			ScreenMonitor.getInstance(context,null).remove(this);
			windowManager.removeView(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
    
    /**
     * The timer is stopped so time spent hidden does not count towards the timeout.
     */
    public void hideContent(){
    	this.setVisibility(View.GONE);
    	timer.stop();
    }
    
    public void showContent(){
    	this.setVisibility(View.VISIBLE);
    	// While the ad list is showing, the timer stays stopped.
    	if(!isListShowing()) timer.start();
    }


	@Override
	public boolean isListShowing() {
		
		return state == 2;
	}



	/**
	 * With no list items, pressing download only reports and keeps the ad showing. Otherwise,
	 * state 2 and the stopped timer keep showContent from restarting the timer while the list is
	 * up, and the ad view is hidden so the list takes its place in this layout.
	 */
	@Override
	public void onClick(View v) {
		Integer tag = (Integer) v.getTag();
		if(tag != null){
			switch (tag) {
			case 16:
				close(1);
				break;
			case 17:
				adView.controller.report(adInfo, 6, 0, 0);
				if(items != null && items.size() > 0){
					setState(2);
					timer.stop();
					adView.setVisibility(View.GONE);
			    	listView = new AdListView(context,items,this,handler,adInfo);
			    	this.addView(listView);

				}
	            break;
			default:
				break;
			}
		}
	}
}
