/*
 * Manual harness that builds the activator, a display and a shell holding the Download tab. It
 * then runs createControl, setDefaults and initializeFrom on a map-backed configuration, and an
 * optional first argument picks the adapter panel shown. The J-Link executable attribute is
 * printed once after loading and again on close, after performApply writes the tab back.
 */
package ilg.gnumcueclipse.debug.gdbjtag.jlink.ui;

import ilg.gnumcueclipse.debug.gdbjtag.jlink.Activator;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Plays Eclipse's launch configuration dialog, which is not rebuilt here: it
 * shows the Download tab on a launch configuration backed by a map.
 */
public class TabDownloadExample {

	/**
	 * Attribute key of the tab's J-Link executable, also used by TabDownloadTest.
	 */
	static final String JLINK_EXECUTABLE = "ilg.gnumcueclipse.debug.gdbjtag.jlink.jlinkExecutable"; //$NON-NLS-1$

	/**
	 * A launch configuration whose attributes live in a map: getAttribute
	 * answers the stored value, else the given default.
	 */
	static ILaunchConfigurationWorkingCopy newConfiguration() {
		Map<Object, Object> attributes = new HashMap<>();
		return (ILaunchConfigurationWorkingCopy) Proxy.newProxyInstance(TabDownloadExample.class.getClassLoader(),
				new Class<?>[] { ILaunchConfigurationWorkingCopy.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getAttribute":
						// args[1] is the caller's default, so a key never set answers it, as
						// getAttribute(name, default) does.
						return attributes.getOrDefault(args[0], args[1]);
					case "setAttribute":
						// setAttribute returns void, so the previous value that put answers is
						// discarded.
						return attributes.put(args[0], args[1]);
					default:
						// Any other interface method fails at once, exposing a tab call this map
						// does not support.
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	public static void main(String[] args) throws CoreException {
		new Activator();
		Display display = new Display();
		TabDownload tab = new TabDownload();
		Shell shell = new Shell(display);
		shell.setText(tab.getName());
		shell.setImage(tab.getImage());
		shell.setLayout(new FillLayout());

		ILaunchConfigurationWorkingCopy configuration = newConfiguration();
		tab.createControl(shell);
		// setDefaults runs before initializeFrom so the widgets load the values just written.
		tab.setDefaults(configuration);
		tab.initializeFrom(configuration);
		if (args.length > 0) {
			tab.changeOptionGroupStackTopControl(args[0]);
		}
		System.out.println(configuration.getAttribute(JLINK_EXECUTABLE, ""));

		shell.addListener(SWT.Close, event -> {
			// Runs on Close, before the shell is disposed, while the tab's widgets can still be
			// read.
			tab.performApply(configuration);
			try {
				System.out.println(configuration.getAttribute(JLINK_EXECUTABLE, ""));
			} catch (CoreException e) {
				e.printStackTrace();
			}
		});
		shell.setSize(600, 200);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

}
