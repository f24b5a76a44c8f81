/*
 * Keeps a pool of ads still to be downloaded in two private preference files: "test" maps each ad
 * id to the serialized AdPackage, and PREFS_TASK_INDEX maps the same id to itself. savePendingTask
 * and removePendingTask update both; getPendingTasks samples the index at random and returns at
 * most three packages that are not the current ad, not installed and not finished, pruning
 * finished ones as it goes. The public methods are synchronized on the class.
 */
package com.vellavan.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PendingTaskStore {
    /**
     * Shuffles the index keys and returns up to three of them, or null when the index is empty,
     * which getPendingTasks passes on as its own null result.
     */
    private static ArrayList loadRandomKeys(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Constants.PREFS_TASK_INDEX, Context.MODE_PRIVATE);
        ArrayList rand = new ArrayList();
        Map<String, String> map = (Map<String, String>) sp.getAll();
        if(map != null && map.size() > 0) {
            Set<String> key = map.keySet();
            List<String> keys = new ArrayList<String>();
            for(String iter : key) {
                keys.add(iter);
            }
            Collections.shuffle(keys);
            int count = Math.min(keys.size(), 3);
            for(int i = 0; i < count; i++) {
                rand.add(keys.get(i));
            }
        } else {
            rand = null;
        }
        return rand;
    }
    /**
     * Returns null only when the index is empty; otherwise a list of zero to three packages. A
     * stored value that fails to parse, or whose id equals adId, is skipped but kept in storage.
     */
    public static synchronized List getPendingTasks(Context context, String adId) {
        SharedPreferences sp = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        ArrayList rand = loadRandomKeys(context);

        List<AdPackage> tasks = null;
        if(rand != null) {
            Iterator iter = rand.iterator();
            tasks = new ArrayList<AdPackage>();
            ArrayList finished = AdTracker.getFinishedIds(context);
            int count = 0;
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            while(iter.hasNext() && count < 3) {
                count ++;
                String key = (String)iter.next();
                String value = sp.getString(key, null);
                AdPackage temp = new AdPackage();
                if(temp.parse(value) && !adId.equals("" + temp.id)) {//是否当前正在处理的
                    boolean installFlag = false;
                    Iterator<PackageInfo> iterpackage = packages.iterator();
                    while(iterpackage.hasNext()) {
                        PackageInfo info = iterpackage.next();
                        // Installation is matched by exact package name against every installed
                        // package.
                        if (temp.packageName.equals(info.packageName)) {
                            installFlag = true;
                            break;
                        }
                    }

                    if(!installFlag) {//没有安装
                        //检查是否在已完成池子中 如果在已完成池子中 那么没有下载完成，因为已完成，那么就要从池子中删除不让再下次轮询到
                        if(!finished.contains(temp.id)) {//不再完成池子中
                            tasks.add(temp);
                        } else {
                            // A finished but uninstalled ad is dropped from both stores, so later
                            // samples cannot pick it again.
                            removePendingTask(context, "" + temp.id);
                        }
                    }
                }
            }
        }
        return tasks;
    }

    /**
     * The package is written first and the index only after that commit succeeds; the result
     * reflects the first commit alone.
     */
    public static synchronized boolean savePendingTask(Context context, AdPackage adPackage) {
        SharedPreferences sp = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("" + adPackage.id, adPackage.serialize());
        boolean result = editor.commit();
        if(!result) {
            return false;
        }

        saveTaskIndex(context, adPackage);
        return true;
    }

    public static synchronized void removePendingTask(Context context, String adId) {
        SharedPreferences sp = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(adId);
        editor.commit();

        removeTaskIndex(context, adId);
    }
	
	private static boolean saveTaskIndex(Context context, AdPackage adPackage) {
		SharedPreferences sp = context.getSharedPreferences(Constants.PREFS_TASK_INDEX, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("" + adPackage.id, "" + adPackage.id);
        return editor.commit();
	}
	
	private static void removeTaskIndex(Context context, String adId) {
		SharedPreferences sp = context.getSharedPreferences(Constants.PREFS_TASK_INDEX, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(adId);
        editor.commit();
	}
}
