/*
 * Appends timestamped lines to a per-day text file in MYLOG_PATH_SDCARD_DIR and deletes one older
 * day's file on request. msg is the only public entry for writing, and it writes only while
 * MYLOG_WRITE_TO_FILE is true; since that field starts false, msg has no effect as initialised.
 * Each written line carries the level number E and the class's simple name as its tag, separated
 * by four spaces.
 */
package com.lb.sdk.utils;

import android.annotation.SuppressLint;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint( {"SimpleDateFormat", "SdCardPath"})
public class Logger {
    // 总开关
    private final static boolean LOG_SWITCH = false;

    private final static int V = 0;
    private final static int D = 1;
    private final static int I = 2;
    private final static int W = 3;
    private final static int E = 4;
    // 设置管理的级别，0到4级。
    private final static int LEVEL = E;

    private static final String TAG = Logger.class.getSimpleName();// 日志的标签
    // 日志文件总开关
    private static Boolean MYLOG_WRITE_TO_FILE = false;
    // 日志文件在sdcard中的路径
    private static String MYLOG_PATH_SDCARD_DIR = "/sdcard/";

    // The number of days back that delFile reaches; with 0, getDateBefore yields the current date.
    private static int SDCARD_LOG_FILE_SAVE_DAYS = 0;// 设置日志文件保存天数

    private static String MYLOGFILEName = "LB_Log_Info.txt";// 本类输出的日志文件名称
    private static SimpleDateFormat myLogSdf = new SimpleDateFormat( // 日志的输出格式
            "yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat logfile = new SimpleDateFormat(
            "yyyy-MM-dd");// 日志文件格式

    /**
     * 清除过期日志
     *
     */

    public static void delFile() {
        // The file name is the yyyy-MM-dd date glued directly to MYLOGFILEName with no separator,
        // the same naming that writeLogtoFile uses.
        String needDelFiel = logfile.format(getDateBefore());
        File file = new File(MYLOG_PATH_SDCARD_DIR, needDelFiel + MYLOGFILEName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 得到几天前的时间
     */

    private static Date getDateBefore() {
        Date d = new Date();

        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // Calendar is lenient by default, so a day below 1 rolls into the previous month; for
        // example, day 2 minus 3 days gives the second-to-last day of the prior month.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - SDCARD_LOG_FILE_SAVE_DAYS);
        return now.getTime();
    }

    /**
     * 输出日志
     *
     */

    public static void msg(String msg) {
        if (MYLOG_WRITE_TO_FILE) {
            writeLogtoFile(String.valueOf(E), TAG, msg);
        }
    }

    /**
     * 打开日志文件并写入日志
     **/

    private static void writeLogtoFile(String mylogtype, String tag, String text) {// 新建或打开日志文件
        Date nowtime = new Date();
        String needWriteFiel = logfile.format(nowtime);
        String needWriteMessage = myLogSdf.format(nowtime) + "    "
                + mylogtype + "    " + tag + "    " + text;
        File file = new File(MYLOG_PATH_SDCARD_DIR, needWriteFiel
                + MYLOGFILEName);

        FileWriter filerWriter = null;
        BufferedWriter bufWriter = null;
        try {
            // Opens the file in append mode, so repeated calls on one day add lines to the same
            // file; an IOException is only printed.
            filerWriter = new FileWriter(file, true);
            bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(needWriteMessage);

            bufWriter.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedWriter flushes it and also closes filerWriter, so the second
            // close has nothing left to do.
            if (bufWriter != null) {
                try {
                    bufWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (filerWriter != null) {
                try {
                    filerWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
