/*
 * Sends user feedback to a server on a background thread and reports the outcome through the
 * activity's handler. The URL query carries the contact, the app version and fixed pid, type and
 * module values. The UTF-8 form body carries the feedback text and a multi-line device report
 * built from Build fields, data-partition sizes and the heap limit. Every result message is posted
 * with a one-second delay.
 */
package com.evrotia.weixun.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import com.evrotia.weixun.http.request2.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

final class FeedbackSubmitThread extends Thread {
    private final String feedbackContact;
    private final String feedbackContent;
    final NormalFeedbackSettingsActivity activity;

	FeedbackSubmitThread(NormalFeedbackSettingsActivity activity, String contact, String content) {
        this.activity = activity;
        this.feedbackContact = contact;
        this.feedbackContent = content;
    }

    // Posts the feedback with device info; the handler gets 1 on success, 0 on failure
    public final void run() {
        Context context = this.activity;
        String contact = this.feedbackContact;
        String content = this.feedbackContent;
        // The handler is read from the activity when the thread runs, so it must be assigned
        // before start().
        Handler handler = this.activity.handler;
        StringBuffer buffer = new StringBuffer();
        String vn = null;
        int vc = 0;
        Context appContext = context.getApplicationContext();
        PackageManager pm = appContext.getPackageManager();
        // With no package manager, the version name stays null and the code stays 0, so the query
        // carries versionname=null&versioncode=0, because StringBuffer appends a null String as
        // "null".
        if (pm != null) {
            try {
                PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), 0);
                if (pi != null) {
                    vn = pi.versionName;
                    vc = pi.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // A missing package ends the thread before any request is made, and no message is
                // posted to the handler.
                return;
            }
        }
        // The contact is appended as typed. Only spaces are escaped later when the URL is built,
        // so "a b" is sent as contact=a%20b.
        StringBuffer sb = buffer.append("pid=").append(104).append("&contact=").append(contact).append("&versionname=").append(vn).append("&versioncode=").append(vc).append("&type=").append(1).append("&module=").append(0);
        List<NameValuePair> params = new ArrayList<>();
        // The feedback text goes in the form body rather than the URL, and UrlEncodedFormEntity
        // encodes it.
        params.add(new BasicNameValuePair("detail", content));
        StringBuffer sb2 = new StringBuffer();
        StringBuffer sb3 = sb2.append("\nProduct=" + Build.PRODUCT);
        StringBuffer sb4 = sb3.append("\nPhoneModel=" + Build.MODEL);
        StringBuffer sb5 = sb4.append("\nROM=" + Build.DISPLAY);
        StringBuffer sb6 = sb5.append("\nBoard=" + Build.BOARD);
        StringBuffer sb7 = sb6.append("\nDevice=" + Build.DEVICE);
        StringBuffer sb8 = sb7.append("\nDensity=" + String.valueOf(context.getResources().getDisplayMetrics().density));
        StringBuffer sb9 = sb8.append("\nPackageName=" + context.getPackageName());
        StringBuffer sb10 = sb9.append("\nAndroidVersion=" + Build.VERSION.RELEASE);
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // The block size is cast to long before multiplying, so large partitions do not overflow
        // int. For example, 4096-byte blocks times 1,000,000 blocks is 4,096,000,000 bytes, and
        // dividing by 1048576 gives 3906 MB.
        long mTotal = (long) statFs.getBlockSize() * statFs.getBlockCount();
        StringBuffer sb11 = sb10.append("\nTotalMemSize=" + (mTotal / 1048576) + "MB");
        StatFs statFs2 = new StatFs(Environment.getDataDirectory().getPath());
        long mAvail = (long) statFs2.getBlockSize() * statFs2.getAvailableBlocks();
        StringBuffer sb12 = sb11.append("\nFreeMemSize=" + (mAvail / 1048576) + "MB");
        // maxMemory is in bytes, and dividing by 1024 twice gives whole megabytes. For example,
        // 268435456 bytes becomes 256MB.
        StringBuffer sb13 = sb12.append("\nRom App Heap Size=" + Integer.toString((int) (Runtime.getRuntime().maxMemory() / 1024 / 1024)) + "MB");
        StringBuffer sb14 = sb13.append("\nGoid=0");
        params.add(new BasicNameValuePair("devinfo", sb14.toString()));
        // adatas is always sent, as an empty field.
        params.add(new BasicNameValuePair("adatas", ""));
        try {
            HttpParams httpParams = new BasicHttpParams();
            // Connecting may take up to 20 seconds and each read up to 30 seconds. A timeout
            // throws and lands in the catch block, which posts 0.
            HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
            HttpConnectionParams.setSoTimeout(httpParams, 30000);
            DefaultHttpClient httpclient = new DefaultHttpClient(httpParams);
            HttpPost httppost = new HttpPost(HttpUtils.resolve("http://feedback.example/userfeedback/interface/clientfeedback.jsp?" + sb.toString().replaceAll(" ", "%20")));
            httppost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            // CRLF pairs are stripped so the reply can be parsed as a bare integer.
            String serverResult = EntityUtils.toString(httpclient.execute(httppost).getEntity(), "utf-8").replaceAll("\r\n", "");
            // An empty reply is handled like a network error: the thrown IOException reaches the
            // catch block, which posts 0.
            if (serverResult == null || serverResult.length() <= 0) {
                throw new IOException();
            }
            // Only a reply equal to 1 counts as success. Any other number posts 0, and a
            // non-numeric reply throws NumberFormatException, which also ends in 0.
            if (Integer.parseInt(serverResult) == 1) {
                handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
