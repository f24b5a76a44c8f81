/*
 * Sends one AdProvider request on a background thread, chosen by type: 0 requests an ad for
 * target, 1 and 2 send reports, 3 sends a flag report carrying flag; any other type does nothing.
 */
package com.vellavan.download;

import android.content.Context;

public class RequestThread extends Thread {

    private Context context = null;
    private int type;
    private String target = "";
    private boolean flag = false;

    public RequestThread(Context context, String target, int type, boolean flag) {
        this.context = context;
        this.type = type;
        this.target = target;
        this.flag = flag;
    }

    /**
     * Like Thread.start, callable only once per instance.
     */
    public void launch() {
        start();
    }

    @Override
    public void run() {
        // Thread.run does nothing here, since no Runnable was passed in.
        super.run();

        switch (type) {
            case 0:
                AdProvider.getInstance(context).requestAd(target, 17, -1);
                break;
            case 1:
                AdProvider.getInstance(context).sendReport(target, 19, "");
                break;
            case 2:
                AdProvider.getInstance(context).sendReportWithCount(target, 21, "", 1);
	            break;
            case 3:
                AdProvider.getInstance(context).sendFlagReport(target, 22, flag);
                break;
            default:
                break;
        }
    }
}
