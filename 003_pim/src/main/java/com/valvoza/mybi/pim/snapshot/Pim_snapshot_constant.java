/*
 * Holds the snapshot state codes and the snapshot export folder, which is the classpath root path
 * with each %20 turned back into a space, plus "snapshot".
 */
package com.valvoza.mybi.pim.snapshot;

public class Pim_snapshot_constant {
	public static String STATE_INIT = "0";
	public static String STATE_RUN = "1";
	public static String STATE_ERROR = "2";
	public static String STATE_SUCC = "3";
	
	public static final String EXPORT_SNAPSHOTPATH = Pim_snapshot_constant.class.getResource("/").getPath()
			.replaceAll("%20", " ")+"snapshot";

	private Pim_snapshot_constant(){}
	
	

}
