/*
 * Keeps, in input order, the entries whose status is exactly "installed"; a null status is simply
 * dropped, since equals is called on the constant.
 */
package org.rtthread.studio.verycommon2.core.pack;

import java.util.List;
import java.util.stream.Collectors;

public class ResourcePackStatusServiceImpl implements ResourcePackStatusService {

	private static final String INSTALLED = "installed"; //$NON-NLS-1$

	@Override
	public List<ResourcePackPojoStatus> getAlreadyPackList(List<ResourcePackPojoStatus> packList) {
		return packList.stream().filter(item -> INSTALLED.equals(item.getStatus())).collect(Collectors.toList());
	}

}
