/*
 * Holds one status-file entry, a pack key and its status, filled by Gson.
 */
package org.rtthread.studio.verycommon2.core.pack;

public class ResourcePackPojoStatus {

	private String key;
	private String status;

	public String getKey() {
		return key;
	}

	public String getStatus() {
		return status;
	}

}
