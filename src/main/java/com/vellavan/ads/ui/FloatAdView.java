/*
 * Builds and drives the floating ad's content: a LinearLayout wrapping one FrameLayout that stacks
 * a text-and-image AdContentView, an ImageView for frame animation, a close button and a download
 * button. showAd picks the mode. If frame images for the ad are found on external storage, they
 * play in the ImageView. Otherwise the ad's title, content and image are bound into the content
 * view and an AdResourceLoader is started, and its result comes back through onLoadFinished, which
 * posts a LoadResultTask to this view's handler. Both modes finish by starting one of ten entry
 * animations at random. The alpha field holds the opacity last set, and setOpacity and
 * playAnimation apply it to the content and to the frames.
 */
package com.vellavan.ads.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellavan.download.AdLoadListener;
import com.vellavan.download.AdPackage;
import com.vellavan.ads.download.AdResourceLoader;
import com.vellavan.download.AdUtils;
import com.vellavan.download.Constants;
import com.vellavan.ads.util.DrawableLoader;
import com.vellavan.ads.util.LogTags;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FloatAdView extends LinearLayout implements AdLoadListener{

	/**
	 * Shown in content mode (no frames), and hidden whenever the frame ImageView is playing.
	 */
	public AdContentView contentView = null;
    public ImageView imageView = null;
    /**
     * Frames of the ad currently shown, or null when none could be built; stopAnimation and
     * setOpacity check for null before using it.
     */
    AnimationDrawable frameDrawable = null;
    /**
     * Ten entry AnimationSets, indices 0 to 9, filled by initAnimations; bindAd and playAnimation
     * each pick one at random.
     */
    private ArrayList animations;
    public AdController controller = null;
    AdPackage adInfo = null;
    /**
     * Bound to the looper of the thread that constructs the view; onLoadFinished posts through it
     * so the load result is handled on that thread.
     */
    Handler handler = new Handler();
    FrameLayout container = null;
    TextView closeButton = null;
    TextView downloadButton = null;
    Drawable downloadBackground = null;
    String adText;
    List items;
    /**
     * Opacity from 0 to 255, remembered so that frames built later by playAnimation get the same
     * alpha as the content.
     */
    private int alpha = 255;
    public Context context;

	/**
	 * Field initializers run before the constructor body, so this path is already set when
	 * initCloseAndDownload reads the close.dat and download.dat skins from it.
	 */
	String baseDir = Environment.getExternalStorageDirectory() + "/" + Constants.BASE_DIR + "/ui/" + Constants.UI_DIR + "/";
	
    public FloatAdView(Context context,OnClickListener listener) {
        super(context);
        initViews(context,listener);

    }
    

    /**
     * The order matters: the animations list must exist before anything picks from it, and the
     * container must be added before initCloseAndDownload puts the buttons into it.
     */
    private void initViews(Context context,OnClickListener listener) {

        this.context = context;
        this.controller = new AdController(this,this.context,handler);
        LinearLayout.LayoutParams layoutContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutContainer);
        initAnimations();
        container = new FrameLayout(context);
        addView(container,layoutContainer);
      // The content view is sized to the full screen width, whatever the width of this view's
      // parent.
      LinearLayout.LayoutParams contentViewParams = new LinearLayout.LayoutParams(AdUtils.getScreenWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView = new AdContentView(context);
        container.addView(contentView,contentViewParams);
        contentView.setVisibility(View.GONE);
        imageView = new ImageView(context);
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
       container.addView(imageView, imageViewParams);
       
        initCloseAndDownload(context,listener);
        // Everything starts hidden; showAd makes the container visible, and bindAd or
        // playAnimation chooses which child to show.
        imageView.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
    }
    
    private void initCloseAndDownload(Context context,OnClickListener listener){
    	this.closeButton = new TextView(context);
    	  
        // DrawableLoader returning null (file missing or unreadable) falls back to the platform
        // close icon.
        Drawable close = DrawableLoader.loadDrawable(context,baseDir + "close.dat");
        if(close != null)
        	closeButton.setBackgroundDrawable(close);
        else closeButton.setBackgroundDrawable(context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));
        // The tags 16 and 17 are what FloatingWindowView.onClick switches on; the listener passed
        // in is shared by both buttons.
        closeButton.setTag(16);
        closeButton.setOnClickListener(listener);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 
        		FrameLayout.LayoutParams.WRAP_CONTENT);
       
        container.addView(closeButton,closeParams);
        

        downloadButton = new TextView(context);
        
        // The skin is only kept here; showAd applies it, and only in the branch without button
        // text, so until then the button has no background.
        downloadBackground = DrawableLoader.loadDrawable(context,baseDir + "download.dat");
        downloadButton.setTag(17);
        downloadButton.setOnClickListener(listener);
        FrameLayout.LayoutParams downloadParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 
        		FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the right edge and centred vertically; the close button has no gravity, so
        // FrameLayout places it at the top left.
        downloadParams.gravity = Gravity.CENTER_VERTICAL  |  Gravity.RIGHT;
    	container.addView(downloadButton, downloadParams);
    }
    
    private void initAnimations(){
    	animations = new ArrayList();
        AnimationSet aSet0 = new AnimationSet(true);
        // Slides in from one own height above to its laid-out position.
        TranslateAnimation a0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        a0.setDuration(500);
        aSet0.addAnimation(a0);
        animations.add(aSet0);
        
        AnimationSet aSet1 = new AnimationSet(true);
        AlphaAnimation a1 = new AlphaAnimation(0, 1);
        a1.setDuration(500);
        aSet1.addAnimation(a1);
        animations.add(aSet1);
        
        AnimationSet aSet2 = new AnimationSet(true);
        // Grows from 10% to full size about its centre; fill-after keeps the full size once the
        // animation ends.
        ScaleAnimation s = new ScaleAnimation(0.1f,1.0f,0.1f,1.0f,Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 0.5f);
        s.setFillAfter(true);
        s.setDuration(500);
        aSet2.addAnimation(s);
        animations.add(aSet2);
        
        AnimationSet aSet3 = new AnimationSet(true);
        // aSet3 to aSet9 slide in from one own width or height away: from the left, from the
        // right, from below, then diagonally from the top-left, bottom-left, bottom-right and
        // top-right corners.
        TranslateAnimation a3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        a3.setDuration(500);
        aSet3.addAnimation(a3);
        animations.add(aSet3);
        
        AnimationSet aSet4 = new AnimationSet(true);
        TranslateAnimation a4 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        a4.setDuration(500);
        aSet4.addAnimation(a4);
        animations.add(aSet4);
        
        AnimationSet aSet5 = new AnimationSet(true);
        TranslateAnimation a5 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        a5.setDuration(500);
        aSet5.addAnimation(a5);
        animations.add(aSet5);
        
        AnimationSet aSet6 = new AnimationSet(true);
        TranslateAnimation a6 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        a6.setDuration(500);
        aSet6.addAnimation(a6);
        animations.add(aSet6);
        
        AnimationSet aSet7 = new AnimationSet(true);
        TranslateAnimation a7 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        a7.setDuration(500);
        aSet7.addAnimation(a7);
        animations.add(aSet7);
        
        AnimationSet aSet8 = new AnimationSet(true);
        TranslateAnimation a8 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        a8.setDuration(500);
        aSet8.addAnimation(a8);
        animations.add(aSet8);
        
        AnimationSet aSet9 = new AnimationSet(true);
        TranslateAnimation a9 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        a9.setDuration(500);
        aSet9.addAnimation(a9);
        animations.add(aSet9);
        
    }

    /**
     * filesMap is keyed by 1-based Integer frame numbers, so loop index i reads key i + 1.
     * Per-frame durations apply only when the comma list has as many entries as there are files.
     * For example, "100,200,300" with three files gives frames of 100, 200 and 300 ms, while the
     * same list with four files gives every frame info.frameInterval instead.
     */
    public AnimationDrawable buildFrames(Context context,String basePath,HashMap filesMap,AdPackage info){
    	AnimationDrawable frameDrawable = new AnimationDrawable();
    	try{
    		
    		String[] durations = info.frameDurations.split(",");
    		// per-frame durations are used only when there is one for every frame
    		if(durations != null && durations.length > 0
    				&& durations.length == filesMap.size()){
    			
        		for(int i = 0; i < filesMap.size(); ++i){
        			Drawable drawable = DrawableLoader.loadFrame(context,basePath + (String)filesMap.get(i + 1));
        			frameDrawable.addFrame(drawable, Integer.parseInt(durations[i]));
        		}
        	}else{
        	for(int i = 0; i < filesMap.size(); ++i){
    			Drawable drawable = DrawableLoader.loadFrame(context,basePath + (String)filesMap.get(i + 1));
    			frameDrawable.addFrame(drawable, info.frameInterval);
    		}
        	}

    		// Not one-shot, so the frames loop until stopAnimation.
    		frameDrawable.setOneShot(false);
    	}catch(Exception e){
    		e.printStackTrace();
    		// Any failure, such as a null frameDurations, a non-numeric duration or a missing
    		// frame key, makes the method return null, and showAd then falls back to content mode.
    		frameDrawable = null;
    	}
    	
    	return frameDrawable;
    }
    
    /**
     * Reads the adInfo field, which showAd assigns just before calling this. Passing this as the
     * listener routes the result to onLoadFinished.
     */
    public void startLoading(){
    	new AdResourceLoader(context,adInfo,this).load();
    }
    
    public void setOpacity(int opacity){
    	alpha = opacity;
    	contentView.setContentAlpha(opacity);
    	if(frameDrawable != null) frameDrawable.setAlpha(opacity);
    }
    
    /**
     * The UpdateTask runs on the handler passed in, not on this view's own handler.
     */
    public void postUpdate(Context context,Handler handler,AdPackage o,int state,int viplevel){
    	handler.post(new UpdateTask(this,o,viplevel,context,handler));
    }
    
    public void showAd(Context context,AdPackage adInfo,List items){
    	this.items = items;
    	// The running frames are stopped before frameDrawable is replaced, because the old
    	// drawable would otherwise keep animating with nothing holding it.
    	this.stopAnimation();
    	
    	
    	frameDrawable = loadFrames(adInfo);
    	container.setVisibility(View.VISIBLE);
    	// A non-empty result from findApk for the ad's package in its download directory switches
    	// the button to the text style; an empty or null result uses the image skin.
    	adText = AdUtils.findApk(AdUtils.getDownloadDir(adInfo), adInfo.packageName);
    	if(adText != null && adText.length() > 0){
    		// All three stops share one colour, so the gradient draws as a flat rounded rectangle.
    		int[]colors = new int[3];
            colors[0] = Color.rgb(69, 86, 96);
            colors[1] = Color.rgb(69, 86, 96);
            colors[2] = Color.rgb(69, 86, 96);
            GradientDrawable gd = new GradientDrawable(Orientation.TOP_BOTTOM, colors);
            gd.setCornerRadius(AdUtils.dip2px(context, 5));
            gd.setState(new int[]{android.R.attr.state_enabled});

            int[] pressedColors = new int[3];
            pressedColors[0] = Color.rgb(60, 69, 66);
            pressedColors[1] = Color.rgb(60, 69, 66);
            pressedColors[2] = Color.rgb(60, 69, 66);
            GradientDrawable g = new GradientDrawable(Orientation.BOTTOM_TOP, pressedColors);
            g.setCornerRadius(AdUtils.dip2px(context, 5));
            StateListDrawable sldrawable = new StateListDrawable();
            // StateListDrawable uses the first matching state, so pressed must be added before
            // enabled; in the reverse order an enabled, pressed button would never show the darker
            // colour.
            sldrawable.addState(new int[]{android.R.attr.state_pressed},g);
            sldrawable.addState(new int[]{android.R.attr.state_enabled},gd);
    		
    		downloadButton.setGravity(Gravity.CENTER);
        	downloadButton.setText(Constants.BUTTON_TEXT);
            downloadButton.setTextColor(Color.WHITE);
            downloadButton.setBackgroundDrawable(sldrawable);
            // 180 of 255 gives about 70% opacity to the button background only, not to its text.
            downloadButton.getBackground().setAlpha(180);
            downloadButton.setPadding(AdUtils.dip2px(context, 5), AdUtils.dip2px(context, 6), AdUtils.dip2px(context,5), AdUtils.dip2px(context, 6));
           
            // The cast holds because initCloseAndDownload added the button to a FrameLayout with
            // FrameLayout params.
            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) downloadButton.getLayoutParams();
            layout.rightMargin = AdUtils.dip2px(context, 3);
            downloadButton.setLayoutParams(layout);
    	}else{
    		downloadButton.setText("");
            downloadButton.setPadding(0, 0, 0, 0);
            if(downloadBackground != null)downloadButton.setBackgroundDrawable(downloadBackground);
            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) downloadButton.getLayoutParams();
            layout.rightMargin = AdUtils.dip2px(context, 10);
            downloadButton.setLayoutParams(layout);
    	}
    	
    	// No frames means content mode, and only this path stores adInfo and starts resource
    	// loading.
    	if(frameDrawable == null){
    		this.adInfo = adInfo;
    		bindAd(adInfo);
    		this.startLoading();
    	}else{
    		playAnimation();
    	}
    	
    }
    
    /**
     * The image cache file is the last path segment of imageUrl plus ".dat" under the ad's package
     * directory; for example, ".../img/a.png" gives "a.png.dat". With no "/" in the URL,
     * lastIndexOf returns -1 and the whole URL is used. The local baseDir hides the field of the
     * same name.
     */
    public void bindAd(AdPackage adInfo){
        contentView.setTitle(adInfo.title);
        contentView.setContent(adInfo.content);
        String baseDir = Constants.BASE_DIR + adInfo.packageName;
        File imageFile = AdUtils.getFile(context, Environment.getExternalStorageDirectory() + "/"+ baseDir + "/", 
        		adInfo.imageUrl.substring(adInfo.imageUrl.lastIndexOf("/") + 1) + ".dat");
        contentView.imageView.load(adInfo.imageUrl,imageFile);
        imageView.setVisibility(View.GONE);
        contentView.setVisibility( View.VISIBLE);
        
        // Math.random() is in [0, 1), so with ten entries the index is 0 to 9 and never goes out
        // of range.
        int index = (int) (Math.random() * animations.size());
        startAnimation((Animation) animations.get(index));
    	
    }
    
    @Override
	public void onLoadFinished(boolean success,AdPackage adInfo) {
    	// Posting runs LoadResultTask on this view's handler thread, whichever thread the loader
    	// calls back on.
    	handler.post(new LoadResultTask(this,success,adInfo));
	}
    
    public AnimationDrawable loadFrames(AdPackage adInfo){
        // Frames are looked for under external storage, BASE_DIR plus the package name, the
        // resource directory, then "ic/". A missing directory or an empty frame list returns null.
        String configPath = Environment.getExternalStorageDirectory() + "/" + Constants.BASE_DIR + adInfo.packageName + "/" + adInfo.resourceDir + "/ic/";
        File configFile = new File(configPath);
        if (!configFile.exists()) return null;
        
        HashMap filesMap = AdUtils.listFrameFiles(configPath);
        if(filesMap == null || (filesMap != null && filesMap.size() < 1)){
        	Log.d(LogTags.TAG, "tag 4");
        	return null;
        }
        
    	return buildFrames(context,configPath,filesMap,adInfo);
    }
    
    /**
     * Requires a non-null frameDrawable. The frames are set as the background and the image is
     * cleared so nothing covers them. The stored alpha is applied because a newly built drawable
     * starts fully opaque.
     */
    public  void playAnimation(){
    	imageView.clearAnimation();
        imageView.setImageDrawable(null);
        imageView.setBackgroundDrawable(frameDrawable);
        stopAnimation();
        frameDrawable.setAlpha(alpha);
        frameDrawable.start();
        imageView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        int index = (int) (Math.random() * animations.size());
		startAnimation((Animation) animations.get(index));
    }
    
    public void stopAnimation(){
    	if(frameDrawable != null && frameDrawable.isRunning())
    	frameDrawable.stop();
    }
    
    /**
     * Hides the image, the container and this view together; showAll shows the container and
     * this view again, with the image only when the text content is not the one showing.
     */
    public void hideAll(){
    	imageView.setVisibility(GONE);
    	container.setVisibility(GONE);
    	this.setVisibility(GONE);
    }
    
    public void showAll(){
    	imageView.setVisibility(contentView.getVisibility() == VISIBLE ? GONE : VISIBLE);
    	container.setVisibility(VISIBLE);
    	this.setVisibility(VISIBLE);
    }
}
