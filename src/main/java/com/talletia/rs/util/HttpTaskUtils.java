/*
 * Inspects and controls the dispatcher of the shared OkHttp client held by OkHttpUtils: counting
 * running calls, blocking until none remain, and cancelling all calls.
 */
package com.talletia.rs.util;

import com.zhy.http.okhttp.OkHttpUtils;

public class HttpTaskUtils {

    //获取后台正在运行网络任务数量
    public static int getRunningTaskCount(){
        return OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount();
    }

    //等待网络任务执行
    public static void waitForTasks(){
        // 等待3秒钟
        try {
            // Blocks the calling thread with a fixed 3 s pause, then polls every 1.5 s until no
            // call is running; on interrupt the flag is restored and the wait ends early.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return;
        }
        while (HttpTaskUtils.getRunningTaskCount()>0) {
            LogUtil.log("TaskRunningCount:" + HttpTaskUtils.getRunningTaskCount());
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    //取消所有网络任务
    public static void cancelAllTasks() {
        OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
    }

}
