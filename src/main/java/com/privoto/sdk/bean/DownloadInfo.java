/*
 * Describes one range of a multi-threaded download by its start position, end position and the
 * amount already downloaded within it. The class only stores and returns these values, and
 * toString lists all three. Nothing here checks that start is before end or that the completed
 * size fits the range.
 */
package com.privoto.sdk.bean;

/**
 * 多线程下载：记录文件下载信息.
 * 
 */
public class DownloadInfo {
	private int startPos;
	private int endPos;
	// 已完成下载的文件大小
	private int compeleteSize;

	/**
	 * Leaves all three positions at zero until the setters are called.
	 */
	public DownloadInfo() {
	}

	/**
	 * 构造方法
	 * 
	 * @param startPos
	 *            实际起始位置
	 * @param endPos
	 *            实际结束位置
	 * @param compeleteSize
	 *            完成的大小
	 */
	public DownloadInfo(int startPos, int endPos, int compeleteSize) {
		this.startPos = startPos;
		this.endPos = endPos;
		this.compeleteSize = compeleteSize;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public int getEndPos() {
		return endPos;
	}

	public int getStartPos() {
		return startPos;
	}

	public void setCompeleteSize(int compeleteSize) {
		this.compeleteSize = compeleteSize;
	}

	public void setEndPos(int endPos) {
		this.endPos = endPos;
	}

	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}

	@Override
	public String toString() {
		return "DownloadInfo [startPos=" + startPos + ", endPos=" + endPos
				+ ", compeleteSize=" + compeleteSize + "]";
	}

}
