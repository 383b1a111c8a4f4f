/*
 * Stand-in for the crash-report agent (Testin): reports a caught exception (report type 11) the
 * way CrashReportThread reports a crash, and marks the handler's exceptionReported.
 */
package com.testin.agent.crash;

import com.testin.agent.model.ExceptionInfo;
import com.testin.agent.util.DeviceUtils;
import com.testin.agent.util.ReportUtils;

class ExceptionReportThread extends Thread {

	final CrashHandler owner;
	private final int clientmode;
	private final String title;
	private final String content;

	ExceptionReportThread(CrashHandler owner, int clientmode, String title, String content) {
		this.owner = owner;
		this.clientmode = clientmode;
		this.title = title;
		this.content = content;
	}

	@Override
	public void run() {
		ExceptionInfo error = ReportUtils.createExceptionInfo(owner.context, clientmode, 11, "", title, content);
		switch (DeviceUtils.getReportMode(owner.context)) {
			case 0:
				owner.reportCrash(error);
				owner.exceptionReported = true;
				break;
			case 1:
				try {
					ReportUtils.saveLocal(owner.context, error);
				} catch (Exception e) {
					CrashHandler.reportException(e);
				} finally {
					owner.exceptionReported = true;
				}
				break;
			default:
				break;
		}
	}
}
