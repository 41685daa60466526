package ilg.gnumcueclipse.debug.gdbjtag.jlink.ui;

import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {

	/**
	 * System cursors belong to the display, which disposes them.
	 */
	public static Cursor getCursor(int id) {
		// Display.getCurrent() is null off the UI thread, so call this only there.
		return Display.getCurrent().getSystemCursor(id);
	}

}
