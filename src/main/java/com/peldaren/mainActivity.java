/*
 * Turns GPS fixes into latitude and longitude in degrees, minutes and seconds, and into plane
 * coordinates from a 6-degree-zone Gauss projection with the user's offsets added. The start
 * button checks that GPS is on and registers listener. Every fix then goes through updateview,
 * which formats the display, keeps recordinfor and recordtime for saving, plays a sound and counts
 * the fix. If a target is set, updateview also runs disBeep for the distance, the time left and an
 * alarm. The offsets are kept in the "ini" preferences and reloaded in onCreate, while the target
 * point lives only in fields until it is cleared.
 */
package com.peldaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldaren.database.DbAdapter;
import com.vellavan.banner.BManager;
import com.bradevan.strings.MyKAM;
import com.alnotia.Bam;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class mainActivity extends Activity {
	/**
	 * Assigned only when the start button begins tracking and null before that, which is why
	 * onBackPressed and onDestroy test it before removing updates.
	 */
	LocationManager lm;
	private Button button,set;
	private TextView mTv = null;
	/**
	 * False while idle and true while location updates are registered; each press of the start
	 * button flips it.
	 */
	private Boolean flag = false;
	private ImageButton IB_exit,IB_check,IB_recordhistory;
	private ImageView IB_box,IB_save;

	private SharedPreferences ini;
	private String PREFS_NAME = "ini";

	private double mspeed;
	/**
	 * curr_x holds the projected northing and curr_y the zone-prefixed easting, both with offsets
	 * added; d_x, d_y and d_beep are the target point and alarm radius in metres, zero when no
	 * target is set.
	 */
	private int curr_x, curr_y, d_x, d_y, d_beep;
	/**
	 * count is the number of fixes since tracking last started; the save dialog opens only while
	 * it is nonzero.
	 */
	private int count, check_x, check_y;
	/**
	 * alarmflag is true from a valid target entry until the target is cleared, and disBeep runs
	 * only while it is true.
	 */
	private Boolean alarmflag, isbeidou;
	private EditText Dis_x, Dis_y, Dis_Beep;

	private TextView targetinfor; //显示目标信息
	private DbAdapter mdbHelper;
	private String recordinfor,recordtime; //用于保存时的记录位置与时间

	Bam pm;// 移动汇推广需要这一行代码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去掉Activity上面的标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		initAd("YOUR_AD_APP_ID", "YOUR_AD_CHANNEL");//初始化广告
		count = 0; // 定位次数
		alarmflag = false; // 报警机关
		ini = getSharedPreferences(PREFS_NAME, MODE_PRIVATE); // 读取配置文件
		// Offsets default to 0 when nothing has been saved, which leaves the projected coordinates
		// unchanged.
		check_x = ini.getInt("x", 0); // 校正x
		check_y = ini.getInt("y", 0); // 校正y
		isbeidou = ini.getBoolean("beidoucheck", false);// 接受北斗按钮状态设置
		DecimalFormat df = new DecimalFormat("0");

		mTv = (TextView) findViewById(R.id.infor);
		set = (Button) findViewById(R.id.b_set);
		IB_exit = (ImageButton) findViewById(R.id.exit);
		IB_box = (ImageView) findViewById(R.id.imageViewbox);
		IB_save = (ImageView) findViewById(R.id.PosSave);
		IB_recordhistory = (ImageButton) findViewById(R.id.about);
		button = (Button) findViewById(R.id.b_start);
		IB_check = (ImageButton) findViewById(R.id.setbeidou);
		// The calibration and target buttons are enabled by the first start of tracking.
		IB_check.setEnabled(false);
		set.setEnabled(false);
		targetinfor = (TextView) findViewById(R.id.TargetInfor);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		set.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				openSetDialog();

			}
		});
		
		IB_exit.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {

				onBackPressed();

			}
		});
		
		IB_box.setOnClickListener(new ImageView.OnClickListener() {
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(mainActivity.this, boxlist.class);

				startActivity(intent);

				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);// 动画

			}
		});
		IB_save.setOnClickListener(new ImageView.OnClickListener() {
			public void onClick(View v) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mainActivity.this);
				final EditText input = new EditText(mainActivity.this);
				builder.setTitle("输入标记名");
				builder.setView(input);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String name = input.getText().toString()
										.trim();
								// A new adapter is opened and closed around this one insert.
								mdbHelper = new DbAdapter(mainActivity.this);
								// The name gets the time of the latest fix appended, giving
								// "name(yyyy-MM-dd HH:mm:ss)".
								name=(name+"("+recordtime+")");
								String content = recordinfor;
								mdbHelper.open();
								
									mdbHelper.insert(name, content);
								
								mdbHelper.close();
								toast("插入成功！");

							}

						});
				builder.setNegativeButton("取消", null);
				
				// recordinfor and recordtime are set only by a fix, and stopping resets count to
				// 0, so saving needs at least one fix since the last start.
				if(count!=0)
					builder.show();
				  else
					  toast("当前未有定位信息！");
			}
		});
		IB_check.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				
				check();

			}
		});
		IB_recordhistory.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(mainActivity.this, recordlist.class);

				startActivity(intent);

				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);// 动画

			}
		});

		button.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// When GPS is off, checkGPS opens the settings screen and returns false, so the
				// user must press again after enabling it.
				if (checkGPS()) {
					if (flag == false) {
						// 获取LocationManager服务
						lm = (LocationManager) mainActivity.this
								.getSystemService(Context.LOCATION_SERVICE);

						// 获取最佳定位方式与上次定位信息
						final String bestProvider = lm
								.getBestProvider(getCriteria(), true);
						final Location loc = lm
								.getLastKnownLocation(bestProvider);

						// 定位间隔:5000毫秒 定位偏差距离:8米
						lm.requestLocationUpdates(bestProvider, 5000, 8,
								listener);

						mTv.setText("请务必选择空旷场所进行GPS定位\n正在定位中，请耐心等待... ");
						flag = !flag;
						button.setBackgroundResource(R.drawable.pressed);
						button.setText("正在查找卫星..");
						IB_check.setEnabled(true);
						set.setEnabled(true);
					} else {
						// Stopping resets the fix count, so the next start numbers fixes from 1
						// again.
						count = 0;
						button.setText("开始连续定位");
						lm.removeUpdates(listener); // 停止更新

						mTv.setText("");
						flag = !flag;
						button.setBackgroundResource(R.drawable.press);
						IB_check.setEnabled(false);
					}
				}
			}

		});

	}
	
	public  void initAd(String idkey,String channel){
		BManager.showTopBanner(mainActivity.this, BManager.CENTER_CENTER, BManager.MODE_APPOUT, idkey, channel);
		BManager.setAlpha(200);
		  pm = Bam.getInstance(this);//移动汇广告三行代码
		  pm.setCooId(this, idkey);
		  pm.setChannelId(this, channel);
		  MyKAM.getInstance().setCooId(this,idkey); 
	}


	/**
	 * The same instance is passed to requestLocationUpdates and removeUpdates, so removal only
	 * works because this field is reused.
	 */
	LocationListener listener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			// 位置信息变化时触发
			updateview(location);

		}

		@Override
		public void onProviderDisabled(String provider) {
			// GPS关闭时触发
			updateview(null);
		}

		@Override
		public void onProviderEnabled(String provider) {
			// GPS开启时触发
			Location location = lm.getLastKnownLocation(provider);
			updateview(location);

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// GPS状态变化时触发
		
		}
	};

	/**
	 * A null location shows the timeout message and leaves count, the stored record and the target
	 * display unchanged.
	 */
	public void updateview(Location location) {
		if (location != null) {
			String text = "";
			
			 double locationX = location.getLatitude();
			 double locationY = location.getLongitude();
			 double accuracy = location.getAccuracy();
			 double speed = location.getSpeed();mspeed=speed;
			 double altitude = location.getAltitude();
			 // Arguments go longitude first; the result is {easting with the 500000 m offset,
			 // northing, zone number}.
			 double[] long_laNum = GaussProjCal(locationY,locationX);
			 double[] xdfm = convertBL(locationX);
			 double[] ydfm = convertBL(locationY);

			 long m_time = location.getTime();
			 Date date = new Date(m_time);
			 DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			 text = text + "上次定位时间：" + df.format(date);
			 
			 recordtime=(df.format(date)+"");//记录定位时间，便于保存
			 
			 // Y坐标前加上带号
			 String wd = ""+(int) long_laNum[2] + (int) long_laNum[0] + "";
			 curr_x = (int) long_laNum[1]+ check_x;
			 // Zone numbers stay in the 1 to 60 range, so the concatenated value stays within int
			 // range and Integer.valueOf succeeds.
			 curr_y = Integer.valueOf(wd);curr_y = curr_y + check_y;

			 text = text + "\n纬度：" + (int) xdfm[0] + "度" +  (int) xdfm[1] + "分" + (int) xdfm[2] + "秒" + 
			 		"\n经度" +  (int) ydfm[0]+ "度" +  (int) ydfm[1] + "分" + (int) ydfm[2] + "秒"+
			 		"\nX坐标: " + curr_x + "\nY坐标: " + curr_y;
			 recordinfor = "(纬度：" +(int) xdfm[0] + "度" +  (int) xdfm[1] + "分" + (int) xdfm[2] + "秒,"+ 
			 		"经度" +  (int) ydfm[0]+ "度" +  (int) ydfm[1] + "分" + (int) ydfm[2] + "秒"+
			 		")(X坐标: " + curr_x + "Y坐标: " + curr_y + ")";//记录的位置信息，便于保存
			 
			text = text + "\n(当前移动速度:" + (int)speed + "m/s" + "当前定位精度:"
					+ (int)accuracy + "m\n当前高程:" + (int)altitude + "米)";

			text = text + "\n(参数校正:" + check_x + "," + check_y + ")";
			// 进行敌我距离计算与报警

			mTv.setText(text);
			
			// The count is increased before the button text is set, so the first fix reads
			// "成功定位1次".
			Beep();
			count++;
			// disBeep reads curr_x, curr_y and mspeed, so it must run after they are updated
			// above.
			if (alarmflag == true)
				disBeep();
			button.setText("成功定位" + (count) + "次");
		} else
			mTv.setText("定位超时,请选择空旷地点，保持启用GPS设备");
	}

	// 返回查询条件
	public Criteria getCriteria() {
		Criteria c = new Criteria();
		// Criteria.ACCURACY_COARSE比较粗略，ACCURACY_FINE则比较精细
		c.setAccuracy(Criteria.ACCURACY_FINE);
		// 设置是否要求速度
		c.setSpeedRequired(true);
		// 设置是否允许运营商收费
		c.setCostAllowed(false);
		// 设置是否需要方位信息
		c.setBearingRequired(false);
		// 设置是否需要海拔信息
		c.setAltitudeRequired(true);
		// 设置对电源的需求
		c.setPowerRequirement(Criteria.POWER_LOW);

		// getBestProvider may return null when no enabled provider meets these requirements.
		return c;
	}
	/**
	 * Splits decimal degrees by truncation, e.g. 116.391 gives 116, 23 and 27.6; because the int
	 * cast truncates toward zero, a negative input gives all three parts negative, as -39.51 gives
	 * -39, -30, -36.
	 */
	public double[] convertBL(double b){//转换度分秒
		double bdu = (int) b;
		double bfen = (int) ((b-bdu)*60);
		double bmiao = ((b-bdu)*60 - bfen)*60;
		double[] bdufenmiao = { bdu,bfen,bmiao};
		return bdufenmiao;
	}
	

	// Each sound's player is released once it has played.
	private final MediaPlayer.OnCompletionListener release = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			mp.release();
		}
	};

	/**
	 * Creates a fresh player on every fix; the shared release listener frees it when playback
	 * ends.
	 */
	private void Beep() {//播放更新提示音
		MediaPlayer mediaPlayer = MediaPlayer.create(this,
				R.raw.notice);
		mediaPlayer.setOnCompletionListener(release);
		mediaPlayer.start();
	}

	/**
	 * Empty fields leave the offsets unchanged; non-integer text is caught and also changes
	 * nothing; valid integers are stored through WritePREFES.
	 */
	private void check() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				mainActivity.this);
		builder.setTitle("设置北斗校正参数");
		// 获取了布局加载器，再将校正参数布局加载进来
		final TableLayout beidou = (TableLayout) getLayoutInflater().inflate(
				R.layout.check, null);
		// 将TableLayout置入对话框中
		builder.setView(beidou);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 取出控件获取用户数据
				EditText x = (EditText) beidou.findViewById(R.id.x);
				EditText y = (EditText) beidou.findViewById(R.id.y);
				if (x.getText().toString().isEmpty()
						|| y.getText().toString().isEmpty())
					mainActivity.this.toast("输入数据为空，校正无效！");
				else try {
					WritePREFES(Integer.parseInt(x.getText().toString()), Integer
							.parseInt(y.getText().toString()));
				} catch (NumberFormatException e) {
					mainActivity.this.toast("输入数据有误，校正无效！");
				}

			}
		});
		builder.show();

	}

	@Override
	public void onBackPressed() {
		if(lm!=null)
			lm.removeUpdates(listener);
		pm.receiveMessage(this, true);
		MyKAM.getInstance().showKuguoSprite(this,0);
		super.onBackPressed();
		
	}

	/**
	 * Acts as a toggle: with no target it asks for one, and with a target it clears the target
	 * instead.
	 */
	private void openSetDialog() {
		if (alarmflag == false) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					mainActivity.this);
			builder.setTitle("请设置目标点全坐标");
			// 需要加载的布局
			// 获取了布局器，再将登录按钮布局加载进来
			final TableLayout setDistence = (TableLayout) getLayoutInflater()
					.inflate(R.layout.login, null);
			// 将TableLayout置入对话框中
			builder.setView(setDistence);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 取出控件获取用户数据
							// Dis_x，Dis_y，Dis_Beep移植全局，便于计算
							Dis_x = (EditText) setDistence
									.findViewById(R.id.editText1);
							Dis_y = (EditText) setDistence
									.findViewById(R.id.editText2);
							Dis_Beep = (EditText) setDistence
									.findViewById(R.id.editText3);
							if (Dis_x.getText().toString().isEmpty()
									|| Dis_y.getText().toString().isEmpty()
									|| Dis_Beep.getText().toString().isEmpty())
								mainActivity.this.toast("目标点数据为空，报警设置无效！");
							else try {

								// Parsing stops at the first bad field, so fields already parsed
								// keep their new values, but alarmflag stays false and disBeep
								// does not run.
								d_x = Integer
										.parseInt(Dis_x.getText().toString());
								d_y = Integer
										.parseInt(Dis_y.getText().toString());
								d_beep = Integer.parseInt(Dis_Beep.getText()
										.toString());
								mainActivity.this.toast("" + d_x + d_y + d_beep);
								alarmflag = true;
								set.setBackgroundResource(R.drawable.pressed);
								set.setText("清除报警点");
							} catch (NumberFormatException e) {
								mainActivity.this.toast("目标点数据有误，报警设置无效！");
							}
						}
					});
			builder.show();
		} else {
			// Clearing zeroes the target and empties the target text; disBeep stops because
			// alarmflag becomes false.
			d_x = 0;
			d_y = 0;
			d_beep = 0;
			set.setBackgroundResource(R.drawable.press);
			set.setText("设置目标报警点");
			targetinfor.setText("");
			alarmflag = false;
		}

	}

	private void disBeep() {
		// Straight-line plane distance in metres, e.g. offsets of 300 and 400 give 500 m; the
		// alarm sounds when this is at or below d_beep.
		double distance = Math.hypot((d_x - curr_x), (d_y - curr_y)) ;	
		String targetmsg="";
		targetmsg =targetmsg + "离目标(" + d_x + "," + d_y + ")还有"
				+ (int) distance + "米";
		// mspeed is the speed from the latest fix in m/s, e.g. 500 m at 2 m/s gives 250 s.
		double time = distance / mspeed ;		
		targetmsg =targetmsg + "\n以目前的速度还需要"+ timeconvert((int)time);
		targetinfor.setText(targetmsg);
		if (distance <= d_beep) {
			MediaPlayer mediaPlayer01 = MediaPlayer.create(mainActivity.this,
					R.raw.qq);
			mediaPlayer01.setOnCompletionListener(release);
			mediaPlayer01.start();
		}
		

	}
	/**
	 * Splits seconds into hours, minutes and seconds, e.g. 3725 gives s=1, f=2, m=5 and "1小时2分5秒".
	 */
	public String timeconvert(int time)
	{//秒数转换为汉字;
		String msg = "";
		int s = time/3600; //小时
		int f = (time - s*3600)/60; //分
		int m = time%60; //秒
		msg = msg + s + "小时" + f +"分" + m + "秒";
		return msg;
	}

	/**
	 * Checks only the GPS provider, even though tracking uses the provider chosen from
	 * getCriteria.
	 */
	public Boolean checkGPS() {// 判断GPS是否开启
		LocationManager alm = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		if (alm
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return true;
		} else {
			toast("请打开GPS！");
			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivityForResult(intent, 0);
			return false;
		}
	}

	public void toast(String str) {// 提示函数记得思考（getApplicationContext）的意义
		Toast.makeText(this.getApplicationContext(), str, Toast.LENGTH_SHORT)
				.show();

	}
	/**
	 * The fields are updated at once so the next fix uses the new offsets; commit writes the
	 * preferences synchronously.
	 */
	public void WritePREFES(int x, int y){
		SharedPreferences.Editor editor = ini.edit();
		editor.putInt("x", x);
		editor.putInt("y", y);
		check_x = x;
		check_y = y;
		editor.commit();
		toast("结果已存储！");
		
	}

	@Override
	protected void onDestroy() {
		// Unregisters listener so no further fixes reach this activity after it is destroyed.
		if(lm!=null)
			lm.removeUpdates(listener);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * Takes degrees and returns {easting + 500000, northing, zone}. Example: longitude 116.4 gives
	 * ProjNo 19, central meridian 19*6+3 = 117 degrees and zone 20. A longitude exactly on a
	 * multiple of 6, such as 120, is moved down to ProjNo 19, so it counts as the eastern edge of
	 * zone 20.
	 */
	public static double[] GaussProjCal(double longitude, double latitude)

	{
		double longitude1, latitude1, longitude0, X0, Y0, xval, yval;

		double a, f, e2, ee, NN, T, C, A, M, iPI;

		int ProjNo; int ZoneWide; //带宽
		iPI = 0.0174532925199433;// 3.1415926535898/180.0
		a = 6378245.0; f = 1.0 / 298.3; //54年北京坐标系参数
		ZoneWide = 6; // 6度带宽

		ProjNo = (int) (longitude / ZoneWide);
		if (longitude % ZoneWide == 0)
			 ProjNo = ProjNo-1;
	

		// ZoneWide / 2 is integer division, giving 3.
		longitude0 = (ProjNo * ZoneWide + ZoneWide / 2);

		longitude0 = longitude0 * iPI;

		longitude1 = longitude * iPI; // 经度转换为弧度 

		latitude1 = latitude * iPI; // 纬度转换为弧度 

		e2 = 2 * f - f * f;

		ee = e2 * (1.0 - e2);

		// NN is the radius of curvature in the prime vertical at this latitude.
		NN = a / Math.sqrt(1.0 - Math.sin(latitude1) * e2 * Math.sin(latitude1));

		T = Math.tan(latitude1) * Math.tan(latitude1);

		C = Math.cos(latitude1) * ee * Math.cos(latitude1);

		A = (longitude1 - longitude0) * Math.cos(latitude1);

		// M is the meridian arc length from the equator, expanded in powers of e2.
		M = a * ((1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256)* latitude1 - (3 * e2 / 8 + 3 * e2 * e2 / 32 + 45 * e2  * e2 * e2 / 1024) * Math.sin(2 * latitude1) + (15 * e2 * e2 / 256 + 45 * e2 * e2 * e2 / 1024) * Math.sin(4 * latitude1) - (35 * e2 * e2 * e2 / 3072) * Math.sin(6 * latitude1));

		xval = NN * ((1 - T + C) * A * A * A / 6 + A + (5 - 18 * T + T * T + 72 * C - 58 * ee) * A * A * A * A * A / 120);

		yval = M + Math.tan(latitude1) * NN * (A * A / 2 + (5 - T + 9 * C + 4 * C * C) * A * A * A * A / 24 + (61 - 58 * T + T * T + 600 * C - 330 * ee) * A * A * A * A * A * A / 720);

		// The 500000 m offset keeps eastings positive across the zone.
		X0 = 500000L;

		Y0 = 0;

		xval = xval + X0;
		yval = yval + Y0;
		double X = xval;
		double Y = yval;
		double[] long_laNum = {X,Y,ProjNo+1};

		return long_laNum;

	}


}
