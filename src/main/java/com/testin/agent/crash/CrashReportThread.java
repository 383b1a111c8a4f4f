/*
 * Runs off the calling thread, builds a crash record from the title and content, and then either
 * uploads it through the owner's reportCrash or saves it locally. The device's report mode chooses
 * between the two.
 */
package com.testin.agent.crash;

import com.testin.agent.model.ExceptionInfo;
import com.testin.agent.util.DeviceUtils;
import com.testin.agent.util.ReportUtils;

class CrashReportThread extends Thread
{
	final CrashHandler owner;
	private final int clientmode;
	private final String title;
	private final String content;

	CrashReportThread(CrashHandler owner, int clientmode, String title, String content)
	{
		this.owner = owner;
		this.clientmode = clientmode;
		this.title = title;
		this.content = content;
	}

	@Override
	public void run()
	{
		// Report type 10 selects the "submit" branch in reportCrash.
		ExceptionInfo error = ReportUtils.createExceptionInfo(owner.context, clientmode, 10, "", title, content);
		// 0: send now, 1: store locally
		switch (DeviceUtils.getReportMode(owner.context))
		{
			case 0:
				owner.reportCrash(error);
				break;
			case 1:
				try
				{
					ReportUtils.saveLocal(owner.context, error);
				}
				catch (Exception e)
				{
					CrashHandler.reportException(e);
				}
				finally
				{
					// Set even when saving throws, so that the wait in sendCrash can end.
					owner.crashReported = true;
				}
				break;
			default:
				break;
		}
		super.run();
	}
}
