package com.pelratix.shangzhi.ui.manager;

/**
 * Debug switches; a release build keeps them off.
 */
public class MyDebugManager {
	public static final boolean IS_DEBUG_TEST = false;
}
