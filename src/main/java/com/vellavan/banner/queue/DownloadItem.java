/*
 * A download job run by the shared DownloadManager queue. start marks it WAITING and enqueues it;
 * run marks it RUNNING, resumes from the length of target plus ".tmp", and ends FINISHED or
 * PAUSED. Only the changes made in run reach the listeners; start sets WAITING without telling
 * them.
 */
package com.vellavan.banner.queue;

import com.vellavan.download.AdUtils;
import com.vellavan.download.PackageDownloader;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One file to download; it goes on from what an earlier try left in its ".tmp" file.
 */
public class DownloadItem implements Runnable {
	public static final int FINISHED = 0;
	public static final int WAITING = 1;
	public static final int RUNNING = 4;
	public static final int PAUSED = 5;

	private final String url;
	private final File target;
	/**
	 * Volatile because run writes it on the worker thread while other threads call getState.
	 */
	private volatile int state;
	private String networkType;
	private Object extra;
	private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();

	public DownloadItem(String url, File target, int state) {
		this.url = url;
		this.target = target;
		this.state = state;
	}

	public String getUrl() {
		return url;
	}

	public File getTarget() {
		return target;
	}

	public int getState() {
		return state;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

	public void addListener(DownloadListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void start() {
		state = WAITING;
		DownloadManager.init(null).enqueue(this);
	}

	public void resume() {
		// A failed run leaves the item PAUSED, so resume is what queues it for another try.
		if (state == PAUSED) {
			start();
		}
	}

	public void run() {
		setState(RUNNING);
		// A missing .tmp file has length 0, so the download begins at byte 0; 4096 bytes left from
		// an earlier try resume at 4096. A null target ends as PAUSED.
		boolean done = target != null && PackageDownloader.getInstance().downloadTo(url, AdUtils.getFileLength(target + ".tmp"), target);
		setState(done ? FINISHED : PAUSED);
	}

	private void setState(int state) {
		this.state = state;
		for (DownloadListener l : listeners) {
			l.onStateChanged(this, state);
		}
	}
}
