/*
 * Stand-in for the crash-report agent (Testin): one crash or caught exception to report.
 */
package com.testin.agent.model;

public class ExceptionInfo {

	private final int clientMode;
	private final int reportType;
	private final String tag;
	private final String title;
	private final String content;
	private final String packageName;
	private final long time;

	public ExceptionInfo(int clientMode, int reportType, String tag, String title, String content, String packageName, long time) {
		this.clientMode = clientMode;
		this.reportType = reportType;
		this.tag = tag;
		this.title = title;
		this.content = content;
		this.packageName = packageName;
		this.time = time;
	}

	/** 10 for an uncaught crash, 11 for a caught exception. */
	public int getReportType() {
		return reportType;
	}

	public int getClientMode() {
		return clientMode;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getPackageName() {
		return packageName;
	}

	public long getTime() {
		return time;
	}
}
