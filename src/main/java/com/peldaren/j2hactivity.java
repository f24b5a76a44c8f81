/*
 * A screen with two number fields that converts the value typed into one field with a j2h
 * converter and writes the result into the other, clearing the input field. Both fields are read
 * again on each tap of the convert image. The back image and the system back key both end in a
 * left-to-right slide animation.
 */
package com.peldaren;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.peldaren.count.j2h;

public class j2hactivity  extends Activity{
	private EditText et1,et2;
	private String jd,hd;
	private ImageView imageback,imagedo;
	@Override
protected void onCreate(Bundle savedInstanceState) {
		// This must come before setContentView, because Android only accepts window feature
		// requests before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.j2hlayout);
		final j2h converter=new j2h();
		imagedo=(ImageView)findViewById(R.id.imagedo);
		et1=(EditText)findViewById(R.id.editText1);
	    et2=(EditText)findViewById(R.id.editText2);
	    imageback=(ImageView)findViewById(R.id.imageback2);
		imageback.setOnClickListener(new OnClickListener(){
			public void onClick(View v){				
				onBackPressed();
				}
		});
		
		imagedo.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				 jd=et1.getText().toString();
				hd=et2.getText().toString();
				if((jd.isEmpty())&&(hd.isEmpty()))
				{Toast.makeText(j2hactivity.this,"请完整数据",Toast.LENGTH_LONG).show();return;}
				try{
				// If both fields hold text, only the first is converted. The second is used only
				// when the first is empty. Non-numeric text makes Double.valueOf throw, which
				// shows the same toast as empty input.
				if(!jd.isEmpty())
				{et2.setText(converter.coverntj(Double.valueOf(jd)));et1.setText("");return;}
				else {et1.setText(converter.covernth(Double.valueOf(hd)));et2.setText("");}
				}catch(NumberFormatException e)
				{Toast.makeText(j2hactivity.this,"请完整数据",Toast.LENGTH_LONG).show();}
			}
		});
		
}  @Override
	public void onBackPressed() {
		super.onBackPressed();
		// This runs right after the activity finishes, so the exit uses the custom slide instead
		// of the default transition.
		overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
	}
}
