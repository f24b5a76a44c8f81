/*
 * Reads two numbers, passes them to qubanjingjs.js and shows the string it returns in jg. Empty or
 * unparsable input gives the same toast, and both the on-screen back image and the system back key
 * leave with a reverse slide animation.
 */
package com.peldaren;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldaren.count.qubanjingjs;

public class qubanjing extends Activity {
	private ImageView imagedo, imageback; 
	private EditText et1, et2;
	private String b = "";
	private String ab = "";
	
	private TextView jg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.qubanjing);
		
		// One calculator instance is created per screen and reused for every click.
		final  qubanjingjs js=new  qubanjingjs();	
	
		imagedo = (ImageView)findViewById(R.id.imagedo);
		et1 = (EditText)findViewById(R.id.editText12);
		et2 = (EditText)findViewById(R.id.editText13);
		jg = (TextView)findViewById(R.id.jg);
		imageback = (ImageView)findViewById(R.id.imageback5);
		imageback.setOnClickListener(new ImageView.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
		
		imagedo.setOnClickListener(new ImageView.OnClickListener() {
			public void onClick(View v) {
				b = et1.getText().toString();
				ab = et2.getText().toString();
	
				// Empty text is caught first; any other text Double.valueOf cannot parse throws
				// NumberFormatException, which gets the same message below.
				if (b.isEmpty() || ab.isEmpty()) 
					Toast.makeText(qubanjing.this, "请完整数据", Toast.LENGTH_LONG).show();
					
				else try {	jg.setText(js.js(Double.valueOf(b),Double.valueOf(ab)));
				} catch (NumberFormatException e) {
					Toast.makeText(qubanjing.this, "请完整数据", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		
	}
	@Override
	
	public void onBackPressed() {
		// The transition is set after super.onBackPressed so it applies to this screen closing.
		super.onBackPressed();	
		overridePendingTransition(R.anim.in_from_left,
				R.anim.out_to_right);// 动画
	}

}
