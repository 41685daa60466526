/*
 * Reads the GDB server executable from the plug-in's default-scope preference node, answering an
 * empty string when no default is set.
 */
package ilg.gnumcueclipse.debug.gdbjtag.jlink.preferences;

import org.eclipse.core.runtime.preferences.DefaultScope;

public class DefaultPreferences {

	public static final String GDB_SERVER_EXECUTABLE = "gdb.server.executable"; //$NON-NLS-1$

	private final String fPluginId;

	public DefaultPreferences(String pluginId) {
		fPluginId = pluginId;
	}

	public String getGdbServerExecutable() {
		return DefaultScope.INSTANCE.getNode(fPluginId).get(GDB_SERVER_EXECUTABLE, ""); //$NON-NLS-1$
	}

}
