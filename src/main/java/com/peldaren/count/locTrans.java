/*
 * Converts between longitude/latitude in degrees and a single grid pair. GaussProjCal reshapes the
 * result of the forward projection in mainActivity, and GaussProjInvCal undoes it with the series
 * form of the inverse Gauss-Krüger projection. The two methods share no state.
 */
package com.peldaren.count;

import com.peldaren.mainActivity;

/**
 * Latitude/longitude to the main screen's grid and back: x is the northing, y is the zone
 * number times 1000000 plus the easting.
 */
public class locTrans {
	public double[] GaussProjCal(double longitude, double latitude) {
		// {easting, northing, zone}
		double[] r = mainActivity.GaussProjCal(longitude, latitude);
		// The zone number is folded into the easting: zone 20 and easting 512345 give y =
		// 20512345.
		double[] xy = { r[1], r[2] * 1000000 + r[0] };
		return xy;
	}

	/**
	 * Inverse of GaussProjCal on the same 6-degree zones and ellipsoid.
	 */
	public double[] GaussProjInvCal(double X, double Y) {
		double longitude1, latitude1, longitude0, X0, Y0, xval, yval;

		double e1, e2, f, a, ee, NN, T, C, M, D, R, u, fai, iPI;

		int ProjNo; int ZoneWide; //带宽
		iPI = 0.0174532925199433;// 3.1415926535898/180.0
		a = 6378245.0; f = 1.0 / 298.3; //54年北京坐标系参数
		ZoneWide = 6; // 6度带宽

		ProjNo = (int) (Y / 1000000L); // 带号
		// The central meridian of zone n is 6n − 3 degrees, so zone 20 maps to 117.
		longitude0 = (ProjNo - 1) * ZoneWide + ZoneWide / 2; // 中央子午线
		longitude0 = longitude0 * iPI;

		// Subtracting the zone prefix and the 500000 m false easting leaves the signed distance
		// from the central meridian: 20512345 − 20500000 = 12345.
		X0 = ProjNo * 1000000L + 500000L;
		Y0 = 0;
		xval = Y - X0; // 离中央子午线的东距
		yval = X - Y0; // 北距

		e2 = 2 * f - f * f;
		e1 = (1.0 - Math.sqrt(1 - e2)) / (1.0 + Math.sqrt(1 - e2));
		ee = e2 / (1 - e2);

		M = yval;
		// Dividing the meridian arc by this series gives the rectifying latitude, from which fai,
		// the footpoint latitude, follows.
		u = M / (a * (1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256));
		// 底点纬度
		fai = u + (3 * e1 / 2 - 27 * e1 * e1 * e1 / 32) * Math.sin(2 * u) + (21 * e1 * e1 / 16 - 55 * e1 * e1 * e1 * e1 / 32) * Math.sin(4 * u) + (151 * e1 * e1 * e1 / 96) * Math.sin(6 * u) + (1097 * e1 * e1 * e1 * e1 / 512) * Math.sin(8 * u);

		C = ee * Math.cos(fai) * Math.cos(fai);
		T = Math.tan(fai) * Math.tan(fai);
		NN = a / Math.sqrt(1.0 - e2 * Math.sin(fai) * Math.sin(fai));
		R = a * (1 - e2) / Math.sqrt((1 - e2 * Math.sin(fai) * Math.sin(fai)) * (1 - e2 * Math.sin(fai) * Math.sin(fai)) * (1 - e2 * Math.sin(fai) * Math.sin(fai)));
		D = xval / NN;

		longitude1 = longitude0 + (D - (1 + 2 * T + C) * D * D * D / 6 + (5 - 2 * C + 28 * T - 3 * C * C + 8 * ee + 24 * T * T) * D * D * D * D * D / 120) / Math.cos(fai);

		latitude1 = fai - (NN * Math.tan(fai) / R) * (D * D / 2 - (5 + 3 * T + 10 * C - 4 * C * C - 9 * ee) * D * D * D * D / 24 + (61 + 90 * T + 298 * C + 45 * T * T - 256 * ee - 3 * C * C) * D * D * D * D * D * D / 720);

		// Radians back to degrees, with longitude first.
		double[] long_laNum = { longitude1 / iPI, latitude1 / iPI };
		return long_laNum;
	}
}
