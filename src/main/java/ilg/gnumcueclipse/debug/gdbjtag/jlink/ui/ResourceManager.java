/*
 * Loads plug-in images and caches them by "symbolicName/path", so each image is created once and
 * the same Image is shared by every later caller. getPluginImageURL decides where the file is
 * looked up, and callers must not dispose a shared image.
 */
package ilg.gnumcueclipse.debug.gdbjtag.jlink.ui;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class ResourceManager {

	private static final Map<String, Image> fgImageMap = new HashMap<>();

	public static Image getPluginImage(String symbolicName, String path) {
		return fgImageMap.computeIfAbsent(symbolicName + '/' + path,
				key -> ImageDescriptor.createFromURL(getPluginImageURL(symbolicName, path)).createImage());
	}

	/**
	 * Under OSGi the image is in the plug-in's bundle; without it, at the root
	 * of the class path.
	 */
	private static URL getPluginImageURL(String symbolicName, String path) {
		if (Platform.isRunning()) {
			// FileLocator.find answers null when the path is not found in the bundle.
			return FileLocator.find(Platform.getBundle(symbolicName), new Path(path), null);
		}
		return ResourceManager.class.getClassLoader().getResource(path);
	}

}
