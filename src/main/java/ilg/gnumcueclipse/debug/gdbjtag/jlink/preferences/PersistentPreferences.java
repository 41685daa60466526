/*
 * Reads the GDB server executable from the plug-in's instance-scope preference node, falling back
 * to the default-scope value, so a user setting overrides the default one; both use one shared
 * key.
 */
package ilg.gnumcueclipse.debug.gdbjtag.jlink.preferences;

import org.eclipse.core.runtime.preferences.InstanceScope;

public class PersistentPreferences {

	private final String fPluginId;
	private final DefaultPreferences fDefaultPreferences;

	public PersistentPreferences(String pluginId, DefaultPreferences defaultPreferences) {
		fPluginId = pluginId;
		fDefaultPreferences = defaultPreferences;
	}

	public String getGdbServerExecutable() {
		return InstanceScope.INSTANCE.getNode(fPluginId).get(DefaultPreferences.GDB_SERVER_EXECUTABLE,
				fDefaultPreferences.getGdbServerExecutable());
	}

}
