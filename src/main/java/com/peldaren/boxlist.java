/*
 * A menu screen for three tools: tapping one of three rows starts another activity with a slide-in
 * from the right, and the back image or the back key closes this screen with the opposite slide.
 * onCreate binds the views and wires every listener to open or onBackPressed.
 */
package com.peldaren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Toolbox: opens the angle, coordinate and radius screens.
 */
public class boxlist extends Activity {
	private LinearLayout j2hview, transmitview, qubanjingview;
	private ImageView imageback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去掉Activity上面的标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boxlist);

		imageback = (ImageView) findViewById(R.id.imageback);
		j2hview = (LinearLayout) findViewById(R.id.j2h);
		transmitview = (LinearLayout) findViewById(R.id.linearLayout2);
		qubanjingview = (LinearLayout) findViewById(R.id.qubanjingview);

		imageback.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		j2hview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				open(j2hactivity.class);
			}
		});
		transmitview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				open(locationtransmit.class);
			}
		});
		qubanjingview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				open(qubanjing.class);
			}
		});
	}

	private void open(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(boxlist.this, cls);

		startActivity(intent);

		// Called right after startActivity so that this animation pair applies to that transition.
		overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);// 动画
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Set after super.onBackPressed, which finishes the activity, so this pair replaces the
		// default exit animation.
		overridePendingTransition(R.anim.in_from_left,
				R.anim.out_to_right);// 动画
	}
}
