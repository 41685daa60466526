/*
 * Plug-in activator whose constructor records the latest instance in a static field for
 * getInstance. Each instance builds one DefaultPreferences and one PersistentPreferences that
 * falls back to it, both keyed by PLUGIN_ID.
 */
package ilg.gnumcueclipse.debug.gdbjtag.jlink;

import ilg.gnumcueclipse.debug.gdbjtag.jlink.preferences.DefaultPreferences;
import ilg.gnumcueclipse.debug.gdbjtag.jlink.preferences.PersistentPreferences;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "ilg.gnumcueclipse.debug.gdbjtag.jlink"; //$NON-NLS-1$

	private static Activator fgInstance;

	private final DefaultPreferences fDefaultPreferences = new DefaultPreferences(PLUGIN_ID);
	private final PersistentPreferences fPersistentPreferences = new PersistentPreferences(PLUGIN_ID,
			fDefaultPreferences);

	public Activator() {
		super();
		// getInstance answers null until an instance is constructed, so the example and tests
		// build one before any tab.
		fgInstance = this;
	}

	public static Activator getInstance() {
		return fgInstance;
	}

	public DefaultPreferences getDefaultPreferences() {
		return fDefaultPreferences;
	}

	public PersistentPreferences getPersistentPreferences() {
		return fPersistentPreferences;
	}

}
