/*
 * A singleton made by init holds every item ever enqueued plus one executor that is created on
 * first use. enqueue records an item once but submits it on every call, so the single worker runs
 * the submissions in order, one at a time.
 */
package com.vellavan.banner.queue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download queue: one worker thread runs the items one after another.
 */
public class DownloadManager {
	private static DownloadManager instance = null;
	private final List<DownloadItem> tasks = new ArrayList<DownloadItem>();
	private ExecutorService worker = null;

	/**
	 * Null until init has run.
	 */
	public static DownloadManager getInstance() {
		return instance;
	}

	public static synchronized DownloadManager init(Context context) {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public synchronized void start() {
		if (worker == null) {
			worker = Executors.newSingleThreadExecutor();
		}
	}

	/**
	 * The queued item with the same URL.
	 */
	public synchronized DownloadItem findExisting(DownloadItem item) {
		for (DownloadItem t : tasks) {
			if (t.getUrl().equals(item.getUrl())) {
				return t;
			}
		}
		return null;
	}

	public synchronized List<DownloadItem> getTasks() {
		// Returns a copy, so callers can iterate it without holding the lock.
		return new ArrayList<DownloadItem>(tasks);
	}

	synchronized void enqueue(DownloadItem item) {
		// A re-queued item keeps its single entry in the list yet is scheduled to run again.
		if (!tasks.contains(item)) {
			tasks.add(item);
		}
		start();
		worker.execute(item);
	}
}
