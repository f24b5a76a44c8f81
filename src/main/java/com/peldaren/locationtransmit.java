/*
 * A screen that converts between an x/y pair and a jd/wd pair through locTrans, with a radio
 * button choosing the direction. On each tap of the convert image, all four fields are read. If
 * the first radio button is checked, x and y go to GaussProjInvCal and its two results fill the
 * third and fourth fields. Otherwise jd and wd go to GaussProjCal and fill the first two. Empty or
 * non-numeric input only shows a toast and leaves the fields unchanged.
 */
package com.peldaren;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.peldaren.count.locTrans;

public class locationtransmit extends Activity{
	private EditText et1,et2,et3,et4;
	private String x,y,jd,wd;
	private ImageView imageback,imagedo;
	private RadioButton r1,r2;
	@Override
protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locationtransmit);
		final locTrans converter=new locTrans();
		imagedo=(ImageView)findViewById(R.id.imagedo);
		et1=(EditText)findViewById(R.id.editText3);
	    et2=(EditText)findViewById(R.id.editText4);
	    et3=(EditText)findViewById(R.id.editText5);
	    et4=(EditText)findViewById(R.id.editText6);
	    r1=(RadioButton)findViewById(R.id.radio0);
	    r2=(RadioButton)findViewById(R.id.radio1);
	    imageback=(ImageView)findViewById(R.id.imageback1);
		imageback.setOnClickListener(new OnClickListener(){
			public void onClick(View v){			
				onBackPressed();
				}
		});
		
		imagedo.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// One try covers both directions, so a bad number in any field the chosen
				// direction needs gets the same toast.
				try{
				x=et1.getText().toString();
				y=et2.getText().toString();
				jd=et3.getText().toString();
				wd=et4.getText().toString();
                // Every state where r1 is unchecked takes the jd/wd branch.
                if(r1.isChecked())
                {
                	if(x.isEmpty()||y.isEmpty())
                	{Toast.makeText(locationtransmit.this,"请完整数据！",Toast.LENGTH_LONG).show();return;}
                	double[]msg=converter.GaussProjInvCal(Double.valueOf(x), Double.valueOf(y));
                	// Concatenating with an empty string uses Double's default text form, so
                	// values of 10,000,000 or more show in exponent form, such as 1.0E7.
                	et3.setText(msg[0]+"");
                	et4.setText(msg[1]+"");
                }
                else
                {
                	if(wd.isEmpty()||jd.isEmpty())
                	{Toast.makeText(locationtransmit.this,"请完整数据！",Toast.LENGTH_LONG).show();return;}
                	// GaussProjCal receives jd first, then wd; its msg[0] goes into x and msg[1]
                	// into y.
                	double[]msg=converter.GaussProjCal(Double.valueOf(jd), Double.valueOf(wd));
                	et1.setText(msg[0]+"");
                	et2.setText(msg[1]+"");
                }
				}catch(NumberFormatException e)
				{Toast.makeText(locationtransmit.this,"请完整数据！",Toast.LENGTH_LONG).show();}
			}
		});
		
}  @Override
	public void onBackPressed() {
		super.onBackPressed();
		// As on the other screen, this must follow super.onBackPressed so the finishing activity
		// uses the slide animations.
		overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
	}
}
