/*
 * Base for the SDK tests. Before each test, external storage reports as mounted. After each test,
 * what AdProvider was told to serve is cleared, its record of sent reports is emptied, and any
 * test server is closed. serve() starts a loopback HTTP server that answers from body, honouring a
 * Range start. installUiPack writes the two images the ad views load. await idles the main looper
 * until background work has delivered its result.
 */
package com.vellavan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellavan.download.AdPackage;
import com.vellavan.download.AdProvider;
import com.vellavan.download.Constants;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Mounted storage, an HTTP server on localhost that honours Range, and a wait for background work.
 */
public abstract class SdkTestSupport {
	protected ServerSocket server;
	/**
	 * A 36-byte default body; a test may replace it before requests arrive.
	 */
	protected byte[] body = "0123456789abcdefghijklmnopqrstuvwxyz".getBytes();
	/**
	 * Volatile because the server thread reads it while the test thread sets it; while it is true,
	 * every reply is a 503 with no body.
	 */
	protected volatile boolean down = false;

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void reset() throws IOException {
		AdProvider.serve(null);
		AdProvider.sent.clear();
		if (server != null) {
			server.close();
		}
	}

	/**
	 * Serves body to every request, from the start of a "Range: bytes=N-" header when there is one,
	 * or 503 while down.
	 */
	protected String serve(String path) throws Exception {
		// Port 0 lets the system pick a free port; the socket listens on loopback only.
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			// The loop runs until reset() closes the socket; accept then throws, the exception is
			// swallowed, and the closed check ends the thread.
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					int from = 0;
					// Only headers up to the blank line are read; a request body is never
					// consumed.
					for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
						if (line.startsWith("Range:")) {
							// Every non-digit is removed, so the open-ended form "Range:
							// bytes=10-" gives 10.
							from = Integer.parseInt(line.replaceAll("\\D", ""));
						}
					}
					OutputStream out = socket.getOutputStream();
					// Offset 0 gives 200 and any other offset 206. For example, from 10 of 36
					// bytes the reply says bytes 10-35/36 with Content-Length 26.
					out.write((down ? "HTTP/1.1 503 Down\r\nContent-Length: 0\r\n\r\n" : "HTTP/1.1 " + (from == 0 ? "200 OK" : "206 Partial")
							+ "\r\nAccept-Ranges: bytes\r\nContent-Range: bytes " + from + "-" + (body.length - 1) + "/" + body.length
							+ "\r\nContent-Length: " + (body.length - from) + "\r\nConnection: close\r\n\r\n").getBytes());
					if (!down) {
						out.write(body, from, body.length - from);
					}
				} catch (IOException e) {
				}
			}
		});
		// As a daemon thread, the server cannot keep the test JVM alive.
		t.setDaemon(true);
		t.start();
		return "http://localhost:" + server.getLocalPort() + path;
	}

	protected static void writePng(File file) throws Exception {
		file.getParentFile().mkdirs();
		// A 4×4 RGB PNG is enough for the views to decode an image.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
	}

	/** The UI pack as PackageDownloader leaves it unpacked. */
	protected static void installUiPack() throws Exception {
		// The same folder Constants describes as the UI pack's unpacked location.
		File dir = new File(Environment.getExternalStorageDirectory(), Constants.STORAGE_DIR + "ui/" + Constants.UI_PACKAGE_NAME);
		writePng(new File(dir, "close.dat"));
		writePng(new File(dir, "download.dat"));
	}

	protected static AdPackage ad(int id) {
		AdPackage ad = new AdPackage();
		ad.id = id;
		ad.status = 1;
		ad.title = "Ad title " + id;
		ad.content = "Ad text " + id;
		ad.packageName = "com.example.ad" + id;
		ad.url = "http://localhost:1/ad" + id + ".apk?appid=" + id;
		ad.imageUrl = "http://localhost:1/img/ad" + id + ".png";
		ad.size = 1024;
		return ad;
	}

	protected static boolean showsText(View v, String text) {
		// A depth-first search; unlike Launcher.print, it ignores visibility.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (showsText(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		// 200 tries with 50 ms sleeps make the 10 s limit; idling after each sleep runs results
		// that background threads posted.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is checked once more, so a timeout fails with a message.
		assertTrue("timed out", condition.call());
	}
}
