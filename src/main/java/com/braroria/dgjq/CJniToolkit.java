/*
 * Static helpers for the game activity: an exit dialog, hand-off of notification messages to
 * NotificationService, image and network queries, the package version and recursive file deletion.
 * SendNotificationService wraps a NotificationMessage in an intent extra under SER_KEY and starts
 * the service, or stops the service when given null. ExitDialog, SendNotificationService and
 * getPackageVersion read MainGame.s_AppContext or MainGame.s_Game, so they need MainGame.onCreate
 * to have run first.
 */
package com.braroria.dgjq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class CJniToolkit {
	/**
	 * SendNotificationService stores the message under this key and NotificationService.onStart
	 * reads it back under the same key, so both sides must use this constant.
	 */
	public final static String SER_KEY = "com.dyhd.slg01.mi"; 

	public static void ExitDialog(Activity $Activity) {
		Resources res = MainGame.s_AppContext.getResources();
		String $Message = res.getString(R.string.notice_exit_content);
		ShowDialog($Activity, res.getString(R.string.notice_exit_title),
				$Message, res.getString(R.string.notice_exit_yes),
				res.getString(R.string.notice_exit_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The process is killed outright rather than the activity being finished,
						// so no further lifecycle callbacks run.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				},new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}
	
	public static void SendNotificationService(NotificationMessage message) {
		Intent intent=new Intent(); 
		intent.setClass(MainGame.s_Game, NotificationService.class); 
		try {
			// Null stops the service, whose onDestroy cancels its timer, so no further queued
			// message is shown while it is stopped.
			if (message == null){
				MainGame.s_Game.stopService(intent);
			}
			else{
				Bundle bundle = new Bundle();
				bundle.putSerializable(SER_KEY, message);
				intent.putExtras(bundle);
				MainGame.s_Game.startService(intent);
			}
		} catch (Exception e) {
			System.out.println("------------- Error: " + e.toString());
		}
		
	}
	
	public static void ShowDialog(Activity $Activity, String $Title,
			String $Message, String $ButtonYes, String $ButtonNo,
			DialogInterface.OnClickListener $YesClickListener,
			DialogInterface.OnClickListener $NoClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder($Activity);

		builder.setTitle($Title);
		builder.setMessage($Message);
		builder.setPositiveButton($ButtonYes, $YesClickListener);
		builder.setNegativeButton($ButtonNo, $NoClickListener);
		builder.create().show();
	}
	
	public static String getGameInfo(int type){
		return null;
	}
	
	public static byte[] getImageData(Resources resources, int id) {
		// The resource is decoded to a bitmap and re-encoded, so the bytes returned are PNG
		// whatever format the resource was stored in; PNG is lossless, so the quality argument 100
		// has no effect.
		Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	public static String getLocalIPAddress() {
		try {
			for (Enumeration<NetworkInterface> mEnumeration = NetworkInterface
					.getNetworkInterfaces(); mEnumeration.hasMoreElements();) {
				NetworkInterface mNetworkInterface = mEnumeration.nextElement();
				for (Enumeration<InetAddress> mInetAddressEnumeration = mNetworkInterface
						.getInetAddresses(); mInetAddressEnumeration
						.hasMoreElements();) {
					InetAddress mInetAddress = mInetAddressEnumeration
							.nextElement();
					// Only the first IPv4 address that is not loopback, in enumeration order, is
					// returned; IPv6 addresses are skipped.
					if (!mInetAddress.isLoopbackAddress()
							&& mInetAddress instanceof Inet4Address)
						return mInetAddress.getHostAddress();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The text "Null" is returned, not null, both when no address is found and when
		// enumeration throws.
		return "Null";
	}
	
	public static String getPackageVersion() {
		String version = null;
		try {
			PackageInfo info = MainGame.s_AppContext.getPackageManager().getPackageInfo(
					MainGame.s_AppContext.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// Stays null when the package lookup fails.
		return version;
	}
	
	public static boolean getWifiStatus(Context $Context) {
		boolean res = false;
		ConnectivityManager cm = (ConnectivityManager) $Context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] infos = cm.getAllNetworkInfo();
			String name;
			if (infos != null) {
				for (NetworkInfo info : infos) {
					name = info.getTypeName();
					System.out.println("NetWorkTest Name:" + name);
					if (info.isConnected()) {
						System.out.println("NetWorkTest Connected!");
						// Only a connected network whose type name is exactly "WIFI" sets the
						// result; other connected networks are logged but leave it false, and the
						// loop stops at the first match.
						if (name.equals("WIFI")) {
							res = true;
							break;
						}
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * Deletes depth first: each child is removed before its directory, because File.delete cannot
	 * remove a directory that still has entries. The results of delete are not checked.
	 */
	public static void DeleteForAll(File file){
		if (!file.exists())
		{
			System.out.println("DeleteForAll Not Exists :" + file.getAbsolutePath());
		}
		else
		{
			if (file.isFile()) {//假如是文件
				file.delete();
				System.out.println("DeleteForAll File :" + file.getAbsolutePath());
			}
			else if (file.isDirectory()) {//假如是文件夹
				File[] files = file.listFiles();
				if (files != null && files.length != 0 )
				{
					for(int i=0; i<files.length;i++){
						DeleteForAll(files[i]);
					}
					file.delete();
					System.out.println("DeleteForAll Directory :" + file.getAbsolutePath());
				}
				else
					file.delete();
			}
		}
	}
}
