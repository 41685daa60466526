package org.rtthread.studio.common.core.constant;

public class RTTConstants {

	/**
	 * Read once at class load; falls back to the working directory when rtt.install.path is unset.
	 */
	public static final String INSTALL_PATH = System.getProperty("rtt.install.path", System.getProperty("user.dir")); //$NON-NLS-1$ //$NON-NLS-2$

	public static final String SDK_STATUS_PATH = INSTALL_PATH + "/repo/sdk_status.json"; //$NON-NLS-1$

	public static final String JLINK_EXE_PATH = INSTALL_PATH
			+ "/repo/Extract/Debugger_Support_Packages/SEGGER/J-Link/6.30i/JLink.exe"; //$NON-NLS-1$

	/** Set once a J-Link 6.80d resource pack is found installed. */
	public static boolean JLINK_DOWNLOAD = false;

}
