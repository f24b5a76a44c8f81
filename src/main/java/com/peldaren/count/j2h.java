package com.peldaren.count;

/**
 * Angle conversion between degrees and radians.
 */
public class j2h {
	// 角度转弧度
	public String coverntj(double jd) {
		double hd = Math.toRadians(jd);
		return hd + "";
	}

	// 弧度转角度
	public String covernth(double hd) {
		double jd = Math.toDegrees(hd);
		return jd + "";
	}
}
