/*
 * JUnit tests for the Download tab, built in a fresh shell and driven by TabDownloadExample's
 * map-backed configuration. Each test starts with no SDK status file and the static J-Link flag
 * cleared. Afterwards the shell is disposed and the instance-scope GDB server preference removed,
 * so no state carries into the next test. defaultPath writes an optional status file and reads
 * back the default path, and find searches the widget tree for a control of a type.
 */
package ilg.gnumcueclipse.debug.gdbjtag.jlink.ui;

import static ilg.gnumcueclipse.debug.gdbjtag.jlink.ui.TabDownloadExample.JLINK_EXECUTABLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ilg.gnumcueclipse.debug.gdbjtag.jlink.Activator;
import ilg.gnumcueclipse.debug.gdbjtag.jlink.preferences.DefaultPreferences;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.rtthread.studio.common.core.constant.RTTConstants;

public class TabDownloadTest {

	/**
	 * The expected defaults keep the ${rtt_install_path} variable unexpanded, so results do not
	 * depend on where the install folder is.
	 */
	private static final String PACKS = "${rtt_install_path}/repo/Extract/Debugger_Support_Packages/SEGGER/J-Link/";

	private Shell fShell;
	private TabDownload fTab;
	private final ILaunchConfigurationWorkingCopy fConfiguration = TabDownloadExample.newConfiguration();

	@BeforeClass
	public static void startPlugin() {
		// Constructed once per class so getInstance is set before any tab is built.
		new Activator();
	}

	@Before
	public void createTab() throws Exception {
		Files.deleteIfExists(Paths.get(RTTConstants.SDK_STATUS_PATH));
		// The flag is static, so it is reset here or a previous test's value would leak in.
		RTTConstants.JLINK_DOWNLOAD = false;
		fShell = new Shell(Display.getDefault());
		fTab = new TabDownload();
		fTab.createControl(fShell);
	}

	@After
	public void disposeTab() {
		fShell.dispose();
		InstanceScope.INSTANCE.getNode(Activator.PLUGIN_ID).remove(DefaultPreferences.GDB_SERVER_EXECUTABLE);
	}

	/**
	 * Depth-first in child order, answering the first match, the control itself if it matches, or
	 * null if none does.
	 */
	private <T extends Control> T find(Control control, Class<T> type) {
		if (type.isInstance(control)) {
			return type.cast(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * A null status writes no file; otherwise one entry for the 6.80d pack, e.g. "installed" gives
	 * [{"key": "segger_jlink_6.80d", "status": "installed"}].
	 */
	private String defaultPath(String status) throws Exception {
		if (status != null) {
			Path path = Paths.get(RTTConstants.SDK_STATUS_PATH);
			// Creates the repo folder, which may not yet exist under the install path.
			Files.createDirectories(path.getParent());
			Files.writeString(path, "[{\"key\": \"segger_jlink_6.80d\", \"status\": \"" + status + "\"}]");
		}
		fTab.setDefaults(fConfiguration);
		// The (String) cast picks the String overload, and a missing attribute reads as null.
		return fConfiguration.getAttribute(JLINK_EXECUTABLE, (String) null);
	}

	@Test
	public void showsTab() {
		assertEquals("Download", fTab.getName());
		assertNotNull(fTab.getImage());
		assertEquals(Messages.getString("TabDownload.5"), find(fTab.getControl(), Group.class).getText());
		Button browse = find(fTab.getControl(), Button.class);
		assertEquals("Browse...", browse.getText());
		assertNotNull(browse.getCursor());
	}

	@Test
	public void defaultsFromInstalledPacks() throws Exception {
		assertEquals(PACKS + "6.80d/JLink.exe", defaultPath("installed"));
		// Cleared again because the "installed" case just above may have set it.
		RTTConstants.JLINK_DOWNLOAD = false;
		assertEquals(PACKS + "6.30i/JLink.exe", defaultPath("not_installed"));
		// Deleted so the null case runs with no status file at all.
		Files.delete(Paths.get(RTTConstants.SDK_STATUS_PATH));
		assertEquals(PACKS + "6.30i/JLink.exe", defaultPath(null));
	}

	@Test
	public void defaultsFromGdbServerExecutable() throws Exception {
		// With a GDB server preference set, the default becomes ${jlink_path}/JLink.exe instead of
		// a pack path.
		InstanceScope.INSTANCE.getNode(Activator.PLUGIN_ID).put(DefaultPreferences.GDB_SERVER_EXECUTABLE,
				"/opt/SEGGER/JLinkGDBServerCLExe");
		assertEquals("${jlink_path}/JLink.exe", defaultPath(null));
		// Removed first so the second case depends on the configuration attribute alone.
		InstanceScope.INSTANCE.getNode(Activator.PLUGIN_ID).remove(DefaultPreferences.GDB_SERVER_EXECUTABLE);
		fConfiguration.setAttribute("ilg.gnumcueclipse.debug.gdbjtag.jlink.gdbServerExecutable",
				"/opt/SEGGER/JLinkGDBServerCLExe");
		assertEquals("${jlink_path}/JLink.exe", defaultPath(null));
	}

	@Test
	public void loadsAndSavesPath() throws Exception {
		fTab.initializeFrom(fConfiguration);
		assertEquals(RTTConstants.JLINK_EXE_PATH, find(fTab.getControl(), Text.class).getText());
		// The surrounding spaces check that performApply saves the path trimmed.
		fConfiguration.setAttribute(JLINK_EXECUTABLE, " /opt/SEGGER/JLink.exe ");
		fTab.initializeFrom(fConfiguration);
		// A fresh configuration, so the saved value can come only from performApply.
		ILaunchConfigurationWorkingCopy saved = TabDownloadExample.newConfiguration();
		fTab.performApply(saved);
		assertEquals("/opt/SEGGER/JLink.exe", saved.getAttribute(JLINK_EXECUTABLE, ""));
	}

	@Test
	public void switchesPanelByAdapter() {
		// The panel sits two levels above the Group; its visibility follows the adapter name
		// passed.
		Composite jlinkPanel = find(fTab.getControl(), Group.class).getParent().getParent();
		assertTrue(jlinkPanel.getVisible());
		fTab.changeOptionGroupStackTopControl("ST-Link");
		assertFalse(jlinkPanel.getVisible());
		fTab.changeOptionGroupStackTopControl("J-Link");
		assertTrue(jlinkPanel.getVisible());
	}

}
