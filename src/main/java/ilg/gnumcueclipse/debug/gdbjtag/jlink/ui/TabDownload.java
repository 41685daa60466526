/*
 * A launch-configuration tab that lets the user choose the J-Link command-line executable and
 * stores its path in the "jlinkExecutable" launch attribute. createControl builds a stack-layout
 * area holding two panels and fills the J-Link panel with a read-only path field and a browse
 * button. changeOptionGroupStackTopControl picks the visible panel by adapter name. setDefaults
 * derives a default path from the folder of the GDB server executable. initializeFrom copies the
 * stored attribute into the field, and performApply writes the trimmed field back.
 */
package ilg.gnumcueclipse.debug.gdbjtag.jlink.ui;

import ilg.gnumcueclipse.debug.gdbjtag.jlink.Activator;
import ilg.gnumcueclipse.debug.gdbjtag.jlink.Configuration;
import ilg.gnumcueclipse.debug.gdbjtag.jlink.preferences.DefaultPreferences;
import ilg.gnumcueclipse.debug.gdbjtag.jlink.preferences.PersistentPreferences;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.rtthread.studio.common.core.constant.RTTConstants;
import org.rtthread.studio.verycommon2.core.pack.JSonUtils;
import org.rtthread.studio.verycommon2.core.pack.ResourcePackPojoStatus;
import org.rtthread.studio.verycommon2.core.pack.ResourcePackStatusService;
import org.rtthread.studio.verycommon2.core.pack.ResourcePackStatusServiceImpl;

public class TabDownload extends AbstractLaunchConfigurationTab {

	/**
	 * Resolved once, when the class loads, so getName always returns this same localized string.
	 */
	private static final String TAB_NAME = Messages.getString("TabDownload.0"); //$NON-NLS-1$
	private static final String TAB_ID = "ilg.gnumcueclipse.debug.gdbjtag.jlink.ui.Download";

	/**
	 * Parent of both adapter panels; its StackLayout shows only the panel set as topControl.
	 */
	private Composite stackComposite;
	private StackLayout stackLayout;
	private Composite jlinkTabDownloadComp;
	private Composite stlinkTabDownloadComp;
	private Text fJLinkExecuteText;
	private Button fJLinkExecuteBrowseButton;
	private DefaultPreferences fDefaultPreferences;
	private PersistentPreferences fPersistentPreferences;

	public TabDownload() {
		super();
		// Preferences are fetched once per tab instance; setDefaults reads the GDB server
		// executable from the persistent preferences.
		fDefaultPreferences = Activator.getInstance().getDefaultPreferences();
		fPersistentPreferences = Activator.getInstance().getPersistentPreferences();
	}

	/**
	 * Does nothing until createControl has set stackLayout. Once controls exist, currentAdapter
	 * must be non-null; only the exact, case-sensitive "J-Link" shows the J-Link panel, and any
	 * other value shows the other panel.
	 */
	public void changeOptionGroupStackTopControl(String currentAdapter) {
		if (stackLayout != null) {
			if (currentAdapter.equals("J-Link")) {
				stackLayout.topControl = jlinkTabDownloadComp;
				// Re-laying out the composite is what makes the new topControl actually appear.
				stackComposite.layout();
			} else {
				stackLayout.topControl = stlinkTabDownloadComp;
				stackComposite.layout();
			}
		}
	}

	/**
	 * Create a group with a specific number of columns, horizontal span and
	 * fill.
	 * 
	 * @param parent - parent container
	 * @param text - label to show at top border of the group.
	 * @param columns - number of columns in the group.
	 * @param hspan - horizontal span size.
	 * @param fill - grid data style.
	 * @return Group - the group.
	 */
	private Group createGroup(Composite parent, String text, int columns, int hspan, int fill) {
		final Group group = new Group(parent, SWT.NONE);

		GridLayout gridLayout = new GridLayout(columns, false);
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 10;
		group.setLayout(gridLayout);

		group.setText(text);
		group.setFont(parent.getFont());

		// The fill argument becomes the GridData style, for example FILL_HORIZONTAL.
		GridData gridData = new GridData(fill);
		gridData.horizontalSpan = hspan;
		group.setLayoutData(gridData);
		return group;
	}

	/**
	 * Zero margins let each panel sit flush inside the stack composite, and FILL_BOTH lets it take
	 * all the space the stack gives it.
	 */
	private Composite createComposite(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		comp.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		comp.setLayoutData(gridData);
		return comp;
	}

	@Override
	public void createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		// Registers comp as the tab's top-level control for the launch dialog.
		setControl(comp);
		GridLayout layout = new GridLayout();
		comp.setLayout(layout);

		stackComposite = new Composite(comp, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 2;
		stackComposite.setLayoutData(gridData);

		stackLayout = new StackLayout();
		stackComposite.setLayout(stackLayout);

		jlinkTabDownloadComp = createComposite(stackComposite);
		stlinkTabDownloadComp = createComposite(stackComposite);

		Composite jlinkExeComp = new Composite(jlinkTabDownloadComp, SWT.NONE);
		jlinkExeComp.setLayout(new GridLayout());
		GridData gridData1 = new GridData(GridData.FILL_BOTH);
		jlinkExeComp.setLayoutData(gridData1);
		// This has to run before the listener is added below, because it is what creates
		// fJLinkExecuteBrowseButton.
		createDownloadJlinkOptionsGroup(jlinkExeComp);

		// The J-Link panel is shown until a caller switches adapters.
		changeOptionGroupStackTopControl("J-Link");

		fJLinkExecuteBrowseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String title = Messages.getString("TabDownload.2"); //$NON-NLS-1$

				FileDialog dialog = new FileDialog(getShell(), SWT.NONE);

				dialog.setText(title);
				// The dialog filter matches only files named exactly JLink.exe.
				dialog.setFilterExtensions(new String[] { "JLink.exe" });

				String path = fJLinkExecuteText.getText().trim();
				// Only '/' counts as a separator. "C:/SEGGER/JLink/JLink.exe", if it exists, opens
				// the dialog in "C:/SEGGER/JLink"; a backslash-only or missing path falls back to
				// the install path.
				int lastSeparatorIndex = path.lastIndexOf("/");
				if (lastSeparatorIndex != -1 && new File(path).exists()) {
					dialog.setFilterPath(path.substring(0, lastSeparatorIndex));
				} else {
					dialog.setFilterPath(RTTConstants.INSTALL_PATH);
				}

				// open returns null when the user cancels, and the field is then left unchanged.
				path = dialog.open();
				if (path != null) {
					fJLinkExecuteText.setText(path);
					// Marks the tab as changed so the dialog refreshes and the new path can be
					// applied.
					scheduleUpdateJob();
				}
			}
		});

	}

	private void createDownloadJlinkOptionsGroup(Composite jlinkDownloadComp) {

		Group jlinkExecuteSetupGroup = createGroup(jlinkDownloadComp, Messages.getString("TabDownload.5"), 1, 2,
				GridData.FILL_HORIZONTAL); //$NON-NLS-1$

		Composite comp = new Composite(jlinkExecuteSetupGroup, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 0;
		comp.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		comp.setLayoutData(gridData);

		Composite local = new Composite(comp, SWT.NONE);
		GridLayout localLayout = new GridLayout();
		localLayout.numColumns = 3;
		localLayout.marginHeight = 0;
		localLayout.marginWidth = 0;
		local.setLayout(localLayout);
		GridData gridData1 = new GridData(GridData.FILL_HORIZONTAL);
		local.setLayoutData(gridData1);

		Label label = new Label(local, SWT.NONE);
		label.setText(Messages.getString("TabDownload.6")); //$NON-NLS-1$

		// Read-only, so the path changes only through the browse dialog or initializeFrom.
		fJLinkExecuteText = new Text(local, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER);
		gridData1 = new GridData(GridData.FILL_HORIZONTAL);
		fJLinkExecuteText.setLayoutData(gridData1);

		fJLinkExecuteBrowseButton = new Button(local, SWT.NONE);
		fJLinkExecuteBrowseButton.setText(Messages.getString("TabDownload.7"));
		fJLinkExecuteBrowseButton.setCursor(SWTResourceManager.getCursor(SWT.CURSOR_HAND));

	}

	@Override
	public void activated(ILaunchConfigurationWorkingCopy workingCopy) {

	}

	@Override
	public void deactivated(ILaunchConfigurationWorkingCopy workingCopy) {
		
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {

		List<ResourcePackPojoStatus> readResourcePackPojoStatus = JSonUtils
				.readResourcePackPojoStatus(RTTConstants.SDK_STATUS_PATH);

		final ResourcePackStatusService resourcePackStatusServiceImpl = new ResourcePackStatusServiceImpl();
		List<ResourcePackPojoStatus> alreadyPackList = resourcePackStatusServiceImpl
				.getAlreadyPackList(readResourcePackPojoStatus);

		for (ResourcePackPojoStatus item : alreadyPackList) {
			// Any pack key containing both "6.80d" and "jlink" sets the static flag. The flag is
			// never reset here, so once true it stays true for later calls.
			if (item.getKey().contains("6.80d") && item.getKey().contains("jlink")) {
				RTTConstants.JLINK_DOWNLOAD = true;
			}
		}

		String defaultString = this.fPersistentPreferences.getGdbServerExecutable();
		defaultString = Configuration.getGdbServerCommand(configuration, defaultString);
		// Normalizes doubled slashes and backslashes to single forward slashes before the prefix
		// check below.
		defaultString = defaultString.replace("//", "/").replace("\\", "/");

		// Order of precedence: the detected 6.80d pack first, then a non-empty configured path not
		// starting with "/undefined_path" (kept in variable form), and otherwise the bundled 6.30i
		// path.
		if (RTTConstants.JLINK_DOWNLOAD) {
			defaultString = "${rtt_install_path}/repo/Extract/Debugger_Support_Packages/SEGGER/J-Link/6.80d/JLinkGDBServerCL.exe";
		}

		else if (defaultString != null && !"".equals(defaultString) && !defaultString.startsWith("/undefined_path")) {
			defaultString = "${jlink_path}/${jlink_gdbserver}";
		} else {
			defaultString = "${rtt_install_path}/repo/Extract/Debugger_Support_Packages/SEGGER/J-Link/6.30i/JLinkGDBServerCL.exe";
		}

		// JLink.exe lives in the same folder as the GDB server executable
		defaultString = new Path(defaultString).removeLastSegments(1).toOSString() + "/JLink.exe";

		// toOSString can bring back backslashes, so they are converted again.
		// ".../6.30i/JLinkGDBServerCL.exe" ends up as ".../6.30i/JLink.exe".
		defaultString = defaultString.replace("\\", "/");

		configuration.setAttribute("ilg.gnumcueclipse.debug.gdbjtag.jlink.jlinkExecutable", defaultString);
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			// Falls back to RTTConstants.JLINK_EXE_PATH when the configuration has no value for
			// the attribute.
			fJLinkExecuteText.setText(configuration.getAttribute(
					"ilg.gnumcueclipse.debug.gdbjtag.jlink.jlinkExecutable", RTTConstants.JLINK_EXE_PATH));
		} catch (CoreException e) {
			// If reading fails, the field keeps whatever text it already had.
			e.printStackTrace();
		}

	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		// Trimmed so stray whitespace around the path is not stored.
		String jlinkExeText = fJLinkExecuteText.getText().trim();
		configuration.setAttribute("ilg.gnumcueclipse.debug.gdbjtag.jlink.jlinkExecutable", jlinkExeText);
	}

	@Override
	public Image getImage() {
		// Loads the tab icon from this plugin's bundle.
		return ResourceManager.getPluginImage(Activator.PLUGIN_ID, "icons/download.png");
	}

	public String getName() {
		return TAB_NAME;
	}

	/**
	 * Returns this tab's identifier.
	 * 
	 * @return tab identifier
	 */
	public String getId() {
		return TAB_ID;
	}

}
