/*
 * Works out the app's distribution channel from the name of a file inside its own installed
 * package, falling back to a default from the caller. getAgent wraps getChannel, which opens the
 * package file as a zip, finds an entry under META-INF whose name starts with gamechannel, and
 * keeps the text after the first underscore.
 */
package com.privoto.join.sdk.tools;

import android.content.Context;

import com.lb.sdk.utils.Logger;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Utils {
	private static final String TAG = Utils.class.getSimpleName();

	/**
	 * 获取渠道信息，读取失败或为空时返回默认渠道
	 */
	public static String getAgent(Context ctx, String defagent) {
		
		String channel = defagent;
		try {
			// channel is reassigned only once getChannel returns, so an exception leaves defagent
			// in place, and an empty result is also turned into defagent.
			channel = getChannel(ctx);
			if(channel == null || "".equals(channel)){
				channel = defagent;
			}
		} catch (Exception e) {
			Logger.msg(TAG + "=读取渠道信息失败=>"+ e.getMessage());
		}
		return channel;
	}

	/**
	 * 从安装包 META-INF/gamechannel_*.json 文件名中读取渠道
	 */
	private static String getChannel(Context ctx) {
		String gameChannel = "";
		String fileName = ctx.getApplicationInfo().sourceDir;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(fileName);

			for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				String entryName = entry.getName();
				// The loop stops at the first matching entry in zip order, so any later matching
				// entries are ignored.
				if (entryName.startsWith("META-INF/gamechannel")) {
					gameChannel = entryName;
					break;
				}
			}
		} catch (IOException e) {
			Logger.msg("=渠道获取==>" + e.getMessage());
		} finally {
			try {
				if (zipFile != null) {
					zipFile.close();
				}
			} catch (IOException e) {
				Logger.msg("=关闭流异常=>" + e.getMessage());
			}
		}
		Logger.msg("==渠道文件名信息333==>" + gameChannel);
		String[] items = gameChannel.split("_");
		if (items != null && items.length >= 2) {
			// For META-INF/gamechannel_a_b.json, items[0] is META-INF/gamechannel, so the
			// substring after it and its underscore is a_b.json, which becomes a_b. A name with no
			// underscore, including the empty string when nothing matched, yields an empty
			// channel.
			gameChannel = gameChannel.substring(items[0].length() + 1).replaceAll(".json", "");
		} else {
			gameChannel = "";
		}
		return gameChannel;
	}

}
