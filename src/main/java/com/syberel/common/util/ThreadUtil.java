/*
 * Holds one process-wide executor, built eagerly when the class loads, whose kind depends on the
 * CPU count. Callers reach it through getInstance().getThreadPoolIntance().
 */
package com.syberel.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理.<br>
 */
public final class ThreadUtil {
	public int getSupportMaxPoolSize() {
		return supportMaxPoolSize;
	}

	/**
	 * -1 marks an unbounded cached pool; otherwise the value is the fixed thread count.
	 */
	private int supportMaxPoolSize = 0;
    private static final int POOL_SIZE = 5;
    private ExecutorService executorService;
    private static ThreadUtil inst = new ThreadUtil();
    
    public static ThreadUtil getInstance(){
        return inst;
    }

    private ThreadUtil(){

    	final int cpuNums = Runtime.getRuntime().availableProcessors();
		if(Logger.isLog)Logger.i("ThreadUtil() - cpuNums: " + cpuNums);
		if(cpuNums >= 3){
			executorService = Executors.newCachedThreadPool();
			supportMaxPoolSize = -1;
			if(Logger.isLog)Logger.i("ThreadUtil() - pool.size is default.");
		} else {
	        // With 1 or 2 CPUs the pool is fixed at five threads per CPU, so 2 CPUs give 10
	        // threads.
	        supportMaxPoolSize = cpuNums * POOL_SIZE;
	        executorService = Executors.newFixedThreadPool(supportMaxPoolSize);
		}
		if(Logger.isLog)Logger.i("ThreadUtil() - pool.size: " + supportMaxPoolSize);
    }
    
    public ExecutorService getThreadPoolIntance() {
        return executorService;
    }

}
