package com.privoto.sdk.bean;

/**
 * 设备信息.
 * 
 */
public class DeviceMsg {
	/**
	 * 设备类型
	 */
	private int device = 2;
	
	/**
	 * 用户的UA信息
	 */
	private  String userua = "aa";
	
	/**
	 * 用户的IP
	 */
	private String userip;
	
	
	/**
	 * 设备信息
	 */
	private String deviceinfo;
	
/**
 * 用户的IMEI
 */
	private String imei;
	
	/**
	 * 用户的mac地址
	 */
	private String mac ;

	/**
	 * @return the device
	 */
	public int getDevice() {
		// This stays 2 until setDevice is called.
		return device;
	}

	/**
	 * @return the userua
	 */
	public String getUserua() {
		// This stays "aa" until setUserua is called.
		return userua;
	}

	/**
	 * @return the userip
	 */
	public String getUserip() {
		return userip;
	}

	/**
	 * @return the deviceinfo
	 */
	public String getDeviceinfo() {
		return deviceinfo;
	}

	/**
	 * @return the imei
	 */
	public String getImei() {
		return imei;
	}

	/**
	 * @return the mac
	 */
	public String getMac() {
		return mac;
	}

	/**
	 * @param device
	 */
	public void setDevice(int device) {
		this.device = device;
	}

	/**
	 * @param userua
	 */
	public void setUserua(String userua) {
		this.userua = userua;
	}

	/**
	 * @param userip
	 */
	public void setUserip(String userip) {
		this.userip = userip;
	}

	/**
	 * @param deviceinfo
	 */
	public void setDeviceinfo(String deviceinfo) {
		this.deviceinfo = deviceinfo;
	}

	/**
	 * @param imei
	 */
	public void setImei(String imei) {
		// A null IMEI is stored as an empty string, so after any call to this setter getImei never
		// returns null. Before the first call the field is still null.
		if(imei==null){
			this.imei = "";
		}else{
			this.imei = imei;
		}
		
	}

	/**
	 * @param mac
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}
	
}
