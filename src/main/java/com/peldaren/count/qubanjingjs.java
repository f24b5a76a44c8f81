package com.peldaren.count;

import java.text.DecimalFormat;

/**
 * Radii of curvature at latitude B (degrees) and azimuth A (degrees) on the ellipsoid of
 * mainActivity.GaussProjCal.
 */
public class qubanjingjs {
	public String js(double B, double A) {
		double a, f, e2, W, M, N, R, RA, iPI;
		iPI = 0.0174532925199433;
		a = 6378245.0; f = 1.0 / 298.3; //54年北京坐标系参数
		e2 = 2 * f - f * f;

		B = B * iPI;
		A = A * iPI;
		W = Math.sqrt(1 - e2 * Math.sin(B) * Math.sin(B));
		M = a * (1 - e2) / (W * W * W); // 子午圈曲率半径
		N = a / W; // 卯酉圈曲率半径
		R = Math.sqrt(M * N); // 平均曲率半径
		RA = 1 / (Math.cos(A) * Math.cos(A) / M + Math.sin(A) * Math.sin(A) / N); // 法截弧曲率半径

		DecimalFormat df = new DecimalFormat("0.000");
		return "子午圈曲率半径M：" + df.format(M) + "米"
				+ "\n卯酉圈曲率半径N：" + df.format(N) + "米"
				+ "\n平均曲率半径R：" + df.format(R) + "米"
				+ "\n法截弧曲率半径RA：" + df.format(RA) + "米";
	}
}
