/*
 * Logs this app's network traffic per named call, using TrafficStats counters for the app's uid.
 * All state is static and shared: getUID must run first, since a zero uid disables both logging
 * methods. getNetSpeed keeps cumulative snapshots, logs send and receive rates, and stores the KB
 * moved since its previous call. getRxbytes logs those KB figures when both are set, or otherwise
 * a delta from its own snapshot.
 */
package com.syberel.common.util;

import android.content.Context;
import android.net.TrafficStats;

import java.text.DecimalFormat;

public class MyTrafficStat {
    /**
     * Zero means getUID has not run yet.
     */
    static int uid;
    /**
     * rx/tx are the last totals seen by getNetSpeed, rxsByte/txsByte those seen by getRxbytes,
     * byteForRx/byteForTx the KB moved between the last two getNetSpeed calls.
     */
    static float rx, tx, rxsByte, txsByte, byteForRx, byteForTx;

    public static float getByteForTx() {
        return byteForTx;
    }

    public static void setByteForTx(float byteForTx) {
        MyTrafficStat.byteForTx = byteForTx;
    }

    public static float getByteForRx() {
        return byteForRx;
    }

    public static void setByteForRx(float byteForRx) {
        MyTrafficStat.byteForRx = byteForRx;
    }

    public static float getTxsByte() {
        return txsByte;
    }

    public static void setTxsByte(float txsByte) {
        MyTrafficStat.txsByte = txsByte;
    }

    public static float getRxsByte() {
        return rxsByte;
    }

    public static void setRxsByte(float rxsByte) {
        MyTrafficStat.rxsByte = rxsByte;
    }

    public static int getUid() {
        return uid;
    }

    public static void setUid(int uid) {
        MyTrafficStat.uid = uid;
    }

    public static float getTx() {
        return tx;
    }

    public static void setTx(float tx) {
        MyTrafficStat.tx = tx;
    }

    public static float getRx() {
        return rx;
    }

    public static void setRx(float rx) {
        MyTrafficStat.rx = rx;
    }


    /**
     * 获取应用的uid
     */
    public static void  getUID(Context context) {
        // Only stores the uid; nothing is read from the context.
        uid = android.os.Process.myUid();
    }


    /**
     * 获取应用在运行中时的流量
     */
    public static void getRxbytes(String interfaceName) {

        if (uid != 0) {
            // These KB figures are not cleared here, so later calls repeat them until getNetSpeed
            // replaces them.
            if (0 != getByteForRx() && 0 != getByteForTx()) {
                DecimalFormat df = new DecimalFormat("0.000");
                Logger.d("text", "调用名为：" + interfaceName + "--发送数据--" + df.format(getByteForTx()) + " KB");
                Logger.d("text", "调用名为：" + interfaceName + "--接收数据--" + df.format(getByteForRx()) + " KB");

            } else {
                //打印
                float txs = TrafficStats.getUidTxBytes(uid);
                // This method's snapshot starts at zero, so its first call logs the app's whole
                // cumulative traffic as one delta.
                float rxs = TrafficStats.getUidRxBytes(uid);

                Logger.d("text", "调用名为：" + interfaceName + "--发送数据--" + String.format("%.3f", (txs - getTxsByte()) / 1024) + " KB");
                Logger.d("text", "调用名为：" + interfaceName + "--接收数据--" + String.format("%.3f", (rxs - getRxsByte()) / 1024) + " KB");
                setTxsByte(txs);
                setRxsByte(rxs);
            }
        }
    }


    /**
     * 计算上行、下行速率
     */
    public static void getNetSpeed(String interfaceName, Long oldTime, Long nowTime) {
        if (uid != 0) {

            // The Long arguments are unboxed, so null throws. The interval is in milliseconds and
            // divided by 1000: 2048 more bytes sent over 500 ms gives (2048 / 1024) / 0.5 = 4.000
            // KB/s.
            float time = nowTime - oldTime;
            float txs = TrafficStats.getUidTxBytes(uid);
            float rxs = TrafficStats.getUidRxBytes(uid);
            DecimalFormat df = new DecimalFormat("0.000");
            String txRate = df.format(((txs - getTx()) / 1024) / (time / 1000));
            String rxRate = df.format(((rxs - getRx()) / 1024) / (time / 1000));

            // A zero snapshot marks the first measurement, so the rates above are discarded and
            // only the totals are stored as the base for the next call.
            if (0 != getTx() && 0 != getRx()) {

               Logger.d("text", "调用名为：" + interfaceName + "--发送速率为--" + txRate + " KB/s");
               Logger.d("text", "调用名为：" + interfaceName + "--接收速率为--" + rxRate + " KB/s");

                setByteForTx((txs - getTx()) / 1024);
                setByteForRx((rxs - getRx()) / 1024);
                setTx(txs);
                setRx(rxs);

            } else {
                setTx(txs);
                setRx(rxs);
                Logger.d("text", "此次数据无效");
            }
        }
    }
}
