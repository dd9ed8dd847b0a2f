package com.qualezo.lib;

import java.util.concurrent.ExecutorService;

/**
 * Shared executor service for "GAC_Executor" tasks.
 */
public final class GacExecutors {

	/**
	 * Created once when the class loads and shared by every caller; nothing here shuts it down.
	 */
	public static final ExecutorService EXECUTOR = WoHolder.instance.newExecutor(
			2, new ThreadFactoryNamed("GAC_Executor"), 9);

}
