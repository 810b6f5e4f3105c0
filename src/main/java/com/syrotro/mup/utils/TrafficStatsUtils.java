/*
 * Keeps per-user counts of network bytes for the current day and month in a FlowInfo object, split
 * between WiFi and mobile and into WebView, HTTP, file, picture and other categories. Totals come
 * from the platform's TrafficStats counters; the per-category and total byte readings come from
 * the app's tcp_rcv and tcp_snd files under /proc/uid_stat, summed. A single shared instance must
 * be set up in order: getInstance, then setInitFlowFile, then setFlowInfo to load or reset the
 * stored record, then initFlow for baselines. After that, callers bracket work with
 * changeBeforeFlow and changeAfterFlow for one type, call updateTodayFlow periodically, and save
 * the record with writeFlowInfoToShared under the same user id.
 */
package com.syrotro.mup.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TrafficStatsUtils {

    /**
     * Single shared instance; setInitFlowFile writes through this field directly.
     */
    private static TrafficStatsUtils trafficStatsUtils;
    private long startTotalMobileFlow;// 起始时间移动流量
    private long startTotalWifiFlow;// 起始时间wifi流量
    /**
     * Baseline for the per-uid file counter used by updateTodayFlow; the other two total baselines
     * hold TrafficStats readings instead.
     */
    private long startTotalFileFlow;
    private long startWebViewMobileFlow;// 起始时间WebView移动使用流量
    /**
     * Each type has a WiFi and a mobile baseline, chosen by the network in use when
     * changeBeforeFlow runs.
     */
    private long startWebViewWifiFlow;
    private long startHttpMobileFlow;// 起始时间Http移动流量
    private long startHttpWifiFlow;// 起始时间Http wifi流量
    private long startFileMobileFlow;
    private long startFileWifiFlow;
    /**
     * Loaded or reset by setFlowInfo, changed in place by changeAfterFlow and updateTodayFlow, and
     * persisted by writeFlowInfoToShared.
     */
    private FlowInfo flowInfo;
    /**
     * Type codes accepted by changeBeforeFlow and changeAfterFlow; any other value is ignored by
     * both.
     */
    public static int FLOW_TYPE_WEBVIEW = 1;
    public static int FLOW_TYPE_HTTP = 2;
    public static int FLOW_TYPE_FILE = 3;
    FileReader fileReaderReciver;
    FileReader fileReaderSend;
    /**
     * Entry names under /proc/uid_stat captured once at init; File.list gives null when the
     * directory cannot be read, and getTotalBytesByFile then returns 0.
     */
    String children[];

    private Context context;// 用于判断当前WiFI

    private File flowFileRoot;// 流量文件根目录
    File uidFileDir;// uid对应的目录
    File uidActualFileReceived;// 下行数据
    File uidActualFileSent;// 上行数据
    /**
     * Matched against the names in children to decide whether this app's counter files exist.
     */
    private int uid;// 当前app的uid

    private TrafficStatsUtils() {

    }

    /**
     * Creates the instance lazily on first call; later calls return the same object.
     */
    public static TrafficStatsUtils getInstance() {
        if (trafficStatsUtils == null) {
            trafficStatsUtils = new TrafficStatsUtils();

        }
        return trafficStatsUtils;
    }

    /**
     * Assigns through the static field, so getInstance must have run first or this throws
     * NullPointerException before the try. Any failure inside the try is only printed; fields
     * assigned before the failing step keep their new values.
     */
    public static void setInitFlowFile(Context context, int uid)// 初始化
    {
        trafficStatsUtils.uid = uid;
        trafficStatsUtils.context = context;
        try {

            trafficStatsUtils.flowFileRoot = new File("/proc/uid_stat/");// 流量文件根目录
            trafficStatsUtils.children = trafficStatsUtils.flowFileRoot
                    .list();
            // The per-uid directory is /proc/uid_stat/ followed by the uid in decimal;
            // getTotalBytesByFile reads both counter files from it.
            trafficStatsUtils.uidFileDir = new File(
                    "/proc/uid_stat/" + String.valueOf(uid));
            trafficStatsUtils.uidActualFileReceived = new File(
                    trafficStatsUtils.uidFileDir, "tcp_rcv");// 下行数据
            trafficStatsUtils.uidActualFileSent = new File(
                    trafficStatsUtils.uidFileDir, "tcp_snd");
            trafficStatsUtils.fileReaderReciver = new FileReader(
                    trafficStatsUtils.uidActualFileSent);
            trafficStatsUtils.fileReaderSend = new FileReader(
                    trafficStatsUtils.uidActualFileSent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-mobile bytes since boot: total received minus mobile received, plus total sent minus
     * mobile sent, so traffic on any non-mobile interface lands here.
     */
    private long getCurrentWifiFlow() {
        return TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes() + TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes();
    }

    /**
     * Mobile bytes since boot in both directions.
     */
    private long getCurrentMobileFlow() {
        return TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
    }

    /**
     * Records the current per-uid byte total as the starting point for one traffic type; the
     * matching changeAfterFlow adds the difference to that type's daily count.
     */
    public void changeBeforeFlow(int status) {
        long currentFielFlow = getTotalBytesByFile();
        // The network is checked at snapshot time, so the WiFi or mobile baseline is chosen by
        // whichever is active now.
        if (status == FLOW_TYPE_WEBVIEW) {
            if (isWifiConnected(context)) {
                startWebViewWifiFlow = currentFielFlow;
            } else {
                startWebViewMobileFlow = currentFielFlow;
            }
        }
        if (status == FLOW_TYPE_HTTP) {
            if (isWifiConnected(context)) {
                startHttpWifiFlow = currentFielFlow;
            } else {
                startHttpMobileFlow = currentFielFlow;
            }
        }
        if (status == FLOW_TYPE_FILE) {
            if (isWifiConnected(context)) {
                startFileWifiFlow = currentFielFlow;
            } else {
                startFileMobileFlow = currentFielFlow;
            }
        }
    }

    public void changeAfterFlow(int status) {

        // Without a loaded FlowInfo the call records nothing, so setFlowInfo must come first.
        if (this.flowInfo != null) {
            long currentFielFlow = getTotalBytesByFile();
            if (status == FLOW_TYPE_WEBVIEW)// WebView
            {

                // The network is checked again here, and the difference is added to the WiFi or
                // mobile count chosen at this moment.
                if (isWifiConnected(context)) {

                    upDateWebViewWifiFlow(currentFielFlow);
                } else {
                    upDateWebViewMobileFlow(currentFielFlow);
                }
            }
            if (status == FLOW_TYPE_HTTP) // Http
            {

                if (isWifiConnected(context)) {

                    upDateHttpWifiFlow(currentFielFlow);
                } else {
                    upDateHttpMobileFlow(currentFielFlow);
                }
            }
            if (status == FLOW_TYPE_FILE) // file
            {

                if (isWifiConnected(context)) {

                    upDateFileWifiFlow(currentFielFlow);
                } else {
                    upDateFileMobileFlow(currentFielFlow);
                }
            }
        }
    }

    /**
     * Clamps negative results to 0; e.g. today 100, current 40, start 200 gives -60, which is
     * stored as 0.
     */
    private long isSmallerThanZero(long flow) {// 判断是否小于0的 在这个都置0
        if (flow < 0)
            return 0;
        else
            return flow;
    }

    private void upDateWebViewWifiFlow(long currentFlowFile) {// 这个方法中会出现小于0的的情况
        // Adds the bytes used since the baseline to today's count; e.g. today 1000, start 5000,
        // current 5300 gives 1300. The baseline is not advanced, so each changeAfterFlow needs its
        // own preceding changeBeforeFlow.
        long newFlow = flowInfo.getWifiWebViewTodayFlow() + currentFlowFile - startWebViewWifiFlow;
        flowInfo.setWifiWebViewTodayFlow(isSmallerThanZero(newFlow));

    }

    private void upDateWebViewMobileFlow(long currentFlowFile) {
        long newFlow = flowInfo.getMobileWebViewTodayFlow() + currentFlowFile - startWebViewMobileFlow;
        flowInfo.setMobileWebViewTodayFlow(isSmallerThanZero(newFlow));
    }

    private void upDateHttpWifiFlow(long currentFlowFile) {
        long newFlow = flowInfo.getWifiHttpTodayFlow() + currentFlowFile - startHttpWifiFlow;
        flowInfo.setWifiHttpTodayFlow(isSmallerThanZero(newFlow));

    }

    private void upDateHttpMobileFlow(long currentFlowFile) {
        long newFlow = flowInfo.getMobileHttpTodayFlow() + currentFlowFile - startHttpMobileFlow;
        flowInfo.setMobileHttpTodayFlow(isSmallerThanZero(newFlow));
    }

    private void upDateFileWifiFlow(long currentFlowFile) {
        long newFlow = flowInfo.getWifiFileTodayFlow() + currentFlowFile - startFileWifiFlow;
        flowInfo.setWifiFileTodayFlow(isSmallerThanZero(newFlow));

    }

    private void upDateFileMobileFlow(long currentFlowFile) {

        long newFlow = flowInfo.getMobileFileTodayFlow() + currentFlowFile
                - startFileMobileFlow;
        flowInfo.setMobileFileTodayFlow(isSmallerThanZero(newFlow));

    }

    /**
     * Mobile baseline for the next updateTodayFlow delta.
     */
    private void setStartMobileTotalTodayFlow() {
        startTotalMobileFlow = getCurrentMobileFlow();
    }

    private void setStartWifiTotalTodayFlow() {
        startTotalWifiFlow = getCurrentWifiFlow();
    }

    private void setStartTotalFileFlow() {
        startTotalFileFlow = getTotalBytesByFile();
    }

    /**
     * Takes all three baselines at once; call after setInitFlowFile so the file baseline is a real
     * reading rather than 0.
     */
    public void initFlow() {
        setStartMobileTotalTodayFlow();
        setStartWifiTotalTodayFlow();
        setStartTotalFileFlow();
    }

    /**
     * flowInfo must already be loaded by setFlowInfo, since it is read without a check.
     */
    public void updateTodayFlow()// 对flowInfo的今日流量进行更新
    {

        // Each delta is the traffic since the last baseline; TrafficStats deltas only choose the
        // bucket, while the file delta is what gets added.
        long totalMobileFlow = getCurrentMobileFlow()
                - startTotalMobileFlow;
        long totalWifiFlow = getCurrentWifiFlow() - startTotalWifiFlow;
        long totalFileFlow = getTotalBytesByFile() - startTotalFileFlow;
        // Baselines move to fresh readings so the next call measures only traffic after this
        // point.
        startTotalMobileFlow = getCurrentMobileFlow();
        startTotalWifiFlow = getCurrentWifiFlow();
        startTotalFileFlow = getTotalBytesByFile();
        // The bucket goes to whichever network moved more bytes; a tie, including both 0, falls to
        // WiFi. E.g. mobile delta 500 and WiFi delta 200 credit the file delta to the mobile
        // counts.
        if (totalMobileFlow > totalWifiFlow)// 移动流量大于wifi流量
        {
            // "Else" is always recomputed as WebView plus HTTP for that network, not accumulated.
            flowInfo.setMobileElseTodayFlow(flowInfo
                    .getMobileWebViewTodayFlow()
                    + flowInfo.getMobileHttpTodayFlow());
            flowInfo.setMobileTodayFlow(flowInfo.getMobileTodayFlow()
                    + totalFileFlow);
            // Picture traffic is the remainder: today's total minus file minus else. E.g. 10000 -
            // 3000 - 4000 gives 3000; a negative result becomes 0.
            long picMobileFlow = flowInfo.getMobileTodayFlow()
                    - flowInfo.getMobileFileTodayFlow()
                    - flowInfo.getMobileElseTodayFlow();
            flowInfo.setMobilePicTodayFlow(isSmallerThanZero(picMobileFlow));

            // The month total grows by the same file delta as today's total.
            flowInfo.setMobileMonthFlow(flowInfo.getMobileMonthFlow()
                    + totalFileFlow);
        } else {
            flowInfo.setWifiElseTodayFlow(flowInfo.getWifiWebViewTodayFlow()
                    + flowInfo.getWifiHttpTodayFlow());

            flowInfo.setWifiTodayFlow(flowInfo.getWifiTodayFlow()
                    + totalFileFlow);
            long picWifiFlow = flowInfo.getWifiTodayFlow()
                    - flowInfo.getWifiFileTodayFlow()
                    - flowInfo.getWifiElseTodayFlow();
            flowInfo.setWifiPicTodayFlow(isSmallerThanZero(picWifiFlow));
            flowInfo.setWifiMonthFlow(flowInfo.getWifiMonthFlow()
                    + totalFileFlow);

        }
    }

    /**
     * Stores the whole record under the user id; setFlowInfo reads it back with the same key.
     */
    public void writeFlowInfoToShared(Context context, String userID)// 将flowinfo写入到shared当中
    {
        SharedPreferencesUtils.getSharedPreferencesUtils(context).put(userID, flowInfo);
    }

    /**
     * Current local date as yyyy-MM-dd, the format setFlowInfo stores in FlowInfo time.
     */
    private String getTime() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(date);
        return time;

    }

    /**
     * Loads the record saved under userID and compares its stored date with today's, giving three
     * outcomes: a fresh record, a new day within the same month, or the unchanged record.
     */
    public void setFlowInfo(Context context, String userID) {
        flowInfo = SharedPreferencesUtils.getSharedPreferencesUtils(context).getObject(userID, FlowInfo.class);
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateTitme = sdf.format(date);
        String todaydate[] = dateTitme.split("-");
        if (flowInfo == null) {
            flowInfo = new FlowInfo();
            flowInfo.setUid(userID);
            flowInfo.setTime(dateTitme);
        } else {
            // Splitting on "-" expects the yyyy-MM-dd text this method writes, so parts 0, 1 and 2
            // are year, month and day.
            String oldDateS[] = flowInfo.getTime().split("-");
            // When year, month and day all match, the loaded record is kept unchanged and today's
            // counts keep accumulating.
            if (oldDateS[0].equals(todaydate[0]) && oldDateS[1].equals(todaydate[1]))// 今年
            {
                // Within the same month, a new day resets daily counters and keeps the month
                // totals.
                if (!oldDateS[2].equals(todaydate[2]))// 新的一天而已
                {
                    // Only the uid, the date and both month totals carry over; every daily field
                    // starts at its FlowInfo default.
                    FlowInfo flowInfo1 = new FlowInfo();
                    flowInfo1.setUid(userID);
                    flowInfo1.setTime(dateTitme);// 这样就是新的一天其他数据都是0
                    flowInfo1.setMobileMonthFlow(flowInfo.getMobileMonthFlow());
                    flowInfo1.setWifiMonthFlow(flowInfo.getWifiMonthFlow());
                    flowInfo = flowInfo1;

                }
            } else// 新的一年
            {
                // A different year or month resets everything, month totals included.
                flowInfo = new FlowInfo();
                flowInfo.setUid(userID);
                flowInfo.setTime(dateTitme);
            }
        }
    }

    public FlowInfo getFlowInfo() {

        return flowInfo;
    }

    /**
     * Returns true only when a context is given, an active network exists, and its type equals 1;
     * a null context or no active network gives false.
     */
    public boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkINfo = cm.getActiveNetworkInfo();
            if (networkINfo != null && networkINfo.getType() == 1) {
                return true;
            }
        }
        return false;
    }

    // 根据文件获取流量
    // 直接读取/proc/uid_stat下的文件获得
    public Long getTotalBytesByFile() {
        // An unreadable or empty /proc/uid_stat yields 0 rather than an error.
        if (children == null) {
            return 0L;
        }
        if (children.length == 0) {
            return 0L;
        }
        boolean isEistFile = false;
        for (int i = 0; i < children.length; i++) {
            // The match is a substring test on entry names, not equality: uid 100 is also found in
            // an entry named 1000.
            if (children[i].contains(String.valueOf(uid))) {
                isEistFile = true;
                break;
            }
        }
        if (!isEistFile) {
            return 0L;
        }
        String brReceived = "0";
        String brSent = "0";
        try {
            // Rebuilds both file objects from uidFileDir on each call, so every reading comes from
            // the files at that moment.
            File uidActualFileReceived = new File(trafficStatsUtils.uidFileDir, "tcp_rcv");
            File uidActualFileSent = new File(trafficStatsUtils.uidFileDir, "tcp_snd");

            BufferedReader ReceivedReader = new BufferedReader(new FileReader(uidActualFileReceived));
            BufferedReader SentReader = new BufferedReader(new FileReader(uidActualFileSent));

            // Only the first line of each file is used; if a file is empty, that half stays "0".
            String tempReceived = ReceivedReader.readLine();
            if (tempReceived != null) {
                brReceived = tempReceived;
            }
            String tempSent  = SentReader.readLine();
            if (tempSent != null) {
                brSent = tempSent;
            }
            ReceivedReader.close();
            SentReader.close();

        } catch(IOException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty first line is treated as 0 bytes.
        if (TextUtils.isEmpty(brReceived)) {
            brReceived = "0";
        }

        if (TextUtils.isEmpty(brSent)) {
            brSent = "0";
        }
        // Logs both raw readings at error level on every call.
        Log.e("flowTotal", "sendFlow=" + brSent + "__brReceived=" + brReceived);
        // Received plus sent bytes. Long.valueOf is outside the try, so non-numeric text throws
        // NumberFormatException to the caller.
        return Long.valueOf(brReceived) + Long.valueOf(brSent);
    }
}
