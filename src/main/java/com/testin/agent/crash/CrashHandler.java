/*
 * Acts as an uncaught-exception handler that turns a crash into a report and uploads it over HTTP,
 * or saves it locally when the device is offline or the upload fails. uncaughtException calls
 * sendCrash, which starts a CrashReportThread and then busy-waits until the volatile crashReported
 * flag is set, either by reportCrash or by that thread. After the wait, the crash goes to the
 * default handler that existed when this object was built. Data left pending in ReportConfig goes
 * out in the same request, and the server's "en" code decides whether it is marked as succeeded or
 * failed.
 */
package com.testin.agent.crash;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.model.ExceptionInfo;
import com.testin.agent.model.ReportConfig;
import com.testin.agent.base.Logger2;
import com.testin.agent.data.ReportData;
import com.testin.agent.util.DeviceUtils;
import com.testin.agent.util.ErrorUtils;
import com.testin.agent.util.NetworkUtils;
import com.testin.agent.util.ReportUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	/**
	 * Built on the first getInstance call; later calls return it and ignore their context.
	 */
	private static CrashHandler instance;
	Context context;
	/**
	 * Volatile so that the waiting loop in sendCrash sees the write made on the report thread.
	 */
	volatile boolean crashReported = false;
	volatile boolean exceptionReported = false;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstance(Context ctx)
	{
		if (instance == null)
			instance = new CrashHandler(ctx);
		return instance;
	}

	private CrashHandler(Context ctx)
	{
		context = ctx;
		initDefaultHandler();
	}

	private void initDefaultHandler()
	{
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	void reportCrash(ExceptionInfo info)
	{
		ReportData mergedData = new ReportData();
		ReportConfig rc = new ReportConfig(context);
		ReportData pendingData = rc.getPendingData();
		// When offline, the report is saved and the flag is set so the waiting caller can return.
		if (NetworkUtils.isNetworkAvailable(context) == false)
		{
			//没有网络则缓存crash数据并返回
			ReportUtils.saveLocal(context, info);
			Logger2.info("TesetinCrashHandler", "Current network is disconnected or disabled");
			crashReported = true;
			return;
		}
		
		// Type 10 comes from CrashReportThread. A type other than 10 or 11 leaves the report type
		// and data unset.
		switch (info.getReportType())
		{
			case 10:
				mergedData.setType("submit");
				mergedData.setData(ReportUtils.buildSubmitData(info));
				break;
			case 11:
				mergedData.setType("exception");
				mergedData.setData(ReportUtils.buildExceptionData(info));
				break;
		}
		JSONArray reports = new JSONArray();
		reports.put(mergedData.toJson());
		// Pending data, if present, is sent as a second array element next to this crash.
		if (pendingData != null)
			reports.put(pendingData.toJson());
		try
		{
			ErrorUtils.updateReportTime(null);
			int netType = DeviceUtils.getNetworkType(context);
			String response = HttpSender.send(NetworkUtils.buildUrl("/cpi/crash"), reports.toString(), "submore", netType);
			// An empty response is treated as a failure, and the report is kept locally.
			if (TextUtils.isEmpty(response))
			{
				ReportUtils.saveLocal(context, info);
				return;
			}
			JSONObject jo = new JSONObject(response);
			// A value of 0 counts as accepted. Any other value keeps the crash locally and marks
			// the pending data as failed.
			switch (jo.getInt("en"))
			{
				case 0:
					if (pendingData != null)
						rc.markReportSuccess(-1);
					break;
				default:
					ReportUtils.saveLocal(context, info);
					if (pendingData != null)
						rc.markReportFailure(-1);
					break;
			}
		}
		catch (Exception e)
		{
			//上送或保存crash数据发生了异常,则提前保存已经获取的crash数据
			ReportUtils.saveLocal(context, info);
			// The upload failure is sent on its own, separately from the crash.
			reportException(e);
		}
		finally
		{
			// Runs after every path past the network check, including the early return above, so
			// the waiter is released.
			crashReported = true;
		}
	}

	/**
	 * Sends a stack trace as the "et" field tagged "sdkcatch". It catches its own failures and
	 * only logs them, so catch blocks can call it.
	 */
	public static void reportException(Exception e)
	{
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("et", ErrorUtils.getStackTraceString(e)); 
			String data = jo.toString();
			HttpSender.send(NetworkUtils.buildUrl("/cpi/crash"), data, "sdkcatch", 30*1000);
		}
		catch (Exception e1)
		{
			Logger2.warn("TesetinCrashHandler", "Exception: " + e1.toString());
		}
	}

	public void sendCrash(int sendFlag, String message, String detail)
	{
		if (context == null)
		{
			reportException(new Exception("mContext is null"));
			return;
		}

		ErrorUtils.updateReportTime(null);
		(new CrashReportThread(this, sendFlag, message, detail)).start();
		// wait until the report thread has finished
		while (!crashReported)
		{
			try
			{
				// Polls every millisecond and blocks the calling thread, which can be the crashing
				// one, until the flag is set.
				Thread.sleep(1);
			}
			catch (Exception e)
			{
				reportException(e);
			}
		}	
	}

	public void sendException(int sendFlag, String message, String detail)
	{
		if (context == null)
			return;
		if (exceptionReported)
		{
			Logger2.warn("TesetinCrashHandler", "Exception info is reported");
			return;
		}
		ErrorUtils.updateReportTime(null);
		(new ExceptionReportThread(this, sendFlag, message, detail)).start();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// A second uncaught exception after a report ends the process without calling the default
		// handler.
		if (crashReported)
		{
			Logger2.warn("TesetinCrashHandler", "Crash info is reported");
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		else
		{
			sendCrash(0, ErrorUtils.getStackTraceString(ex), "");
			// Once the report finishes, the previous handler still gets the crash.
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
