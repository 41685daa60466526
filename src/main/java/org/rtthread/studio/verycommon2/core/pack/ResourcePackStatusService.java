/*
 * Narrows a list of pack statuses to the packs already present.
 */
package org.rtthread.studio.verycommon2.core.pack;

import java.util.List;

public interface ResourcePackStatusService {

	List<ResourcePackPojoStatus> getAlreadyPackList(List<ResourcePackPojoStatus> packList);

}
