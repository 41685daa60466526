/*
 * Reads the launch configuration's GDB server executable attribute under a plug-in-prefixed key,
 * answering the given executable when the attribute is absent or reading fails.
 */
package ilg.gnumcueclipse.debug.gdbjtag.jlink;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

public class Configuration {

	private static final String GDB_SERVER_EXECUTABLE = Activator.PLUGIN_ID + ".gdbServerExecutable"; //$NON-NLS-1$

	public static String getGdbServerCommand(ILaunchConfiguration configuration, String executable) {
		try {
			return configuration.getAttribute(GDB_SERVER_EXECUTABLE, executable);
		} catch (CoreException e) {
			e.printStackTrace();
			return executable;
		}
	}

}
