package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;
import com.elsanex.designer.core.CorePlugin;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The designer plug-in class.
 */
public class DesignerPlugin extends AbstractUIPlugin {

    /**
     * The plug-in id.
     */
    public static final String PLUGIN_ID = "com.elsanex.designer";

    /**
     * The report file name extension (without the dot).
     */
    public static final String JRXML_EXTENSION = "jrxml";

    /**
     * The key used to store the build XML option.
     */
    public static final String BUILD_XML = "buildXML";

    /**
     * The key used to store the grid visible option.
     */
    public static final String GRID_VISIBLE = "gridVisible";

    /**
     * The key used to store the grid enabled option.
     */
    public static final String GRID_ENABLED = "gridEnabled";

    /**
     * The key used to store the grid width option.
     */
    public static final String GRID_WIDTH = "gridWidth";

    /**
     * The key used to store the grid height option.
     */
    public static final String GRID_HEIGHT = "gridHeight";

    /**
     * The key used to store the margins visible option.
     */
    public static final String MARGINS_VISIBLE = "marginsVisible";

    /**
     * The key used to store the rulers visible option.
     */
    public static final String RULERS_VISIBLE = "rulersVisible";

    /**
     * The key used to store the snap to guides option.
     */
    public static final String SNAP_TO_GUIDES = "snapToGuides";

    /**
     * The key used to store the run headless option.
     */
    public static final String HEADLESS = "headless";

    /**
     * The key used to store the external PDF viewer option.
     */
    public static final String PDF_EXTERNAL_VIEWER = "export.pdfExternalViewer";

    /**
     * The key used to store the external HTML viewer option.
     */
    public static final String HTML_EXTERNAL_VIEWER = "export.htmlExternalViewer";

    /**
     * The key used to store the HTML output encoding option.
     */
    public static final String HTML_ENCODING = "export.htmlEncoding";

    /**
     * The key used to store the remove empty space option.
     */
    public static final String HTML_REMOVE_EMPTY_SPACE = "export.htmlRemoveEmptySpace";

    /**
     * The key used to store the white HTML page background option.
     */
    public static final String HTML_WHITE_PAGE_BG = "export.htmlWhitePageBg";

    /**
     * The key used to store the use align attributes instead of style option.
     */
    public static final String USE_ALIGN_IMAGES = "export.useAlignImages";

    /**
     * The key used to store the external XLS viewer option.
     */
    public static final String XLS_EXTERNAL_VIEWER = "export.xlsExternalViewer";

    /**
     * The key used to store the XLS remove empty space option.
     */
    public static final String XLS_REMOVE_EMPTY_SPACE = "export.xlsRemoveEmptySpace";

    /**
     * The key used to store the white XLS page background option.
     */
    public static final String XLS_WHITE_PAGE_BG = "export.xlsWhitePageBg";

    /**
     * The key used to store the XLS autodetect cell type option.
     */
    public static final String XLS_AUTODETECT_CELL_TYPE = "export.xlsAutodetectCellType";

    /**
     * The key used to store the CSV use internal viewer option.
     */
    public static final String CSV_USE_INTERNAL_VIEWER = "export.csvUseInternalViewer";

    /**
     * The key used to store the internal CSV viewer option.
     */
    public static final String CSV_INTERNAL_VIEWER = "export.csvInternalViewer";

    /**
     * The key used to store the external CSV viewer option.
     */
    public static final String CSV_EXTERNAL_VIEWER = "export.csvExternalViewer";

    /**
     * The key used to store the CSV output encoding option.
     */
    public static final String CSV_ENCODING = "export.csvEncoding";

    /**
     * The key used to store the CSV field delimiter option.
     */
    public static final String CSV_FIELD_DELIMITER = "export.csvFieldDelimiter";

    /**
     * The key used to store the XML use internal viewer option.
     */
    public static final String XML_USE_INTERNAL_VIEWER = "export.xmlUseInternalViewer";

    /**
     * The key used to store the internal XML viewer option.
     */
    public static final String XML_INTERNAL_VIEWER = "export.xmlInternalViewer";

    /**
     * The key used to store the external XML viewer option.
     */
    public static final String XML_EXTERNAL_VIEWER = "export.xmlExternalViewer";

    /**
     * The key used to store the XML DTD location option.
     */
    public static final String XML_DTD_LOCATION = "export.xmlDtdLocation";

    /**
     * The key used to store the console message color option.
     */
    public static final String CONSOLE_MESSAGE_COLOR = "console.messageColor";

    /**
     * The key used to store the console error color option.
     */
    public static final String CONSOLE_ERROR_COLOR = "console.errorColor";

    /**
     * The key used to store the show console on message option.
     */
    public static final String CONSOLE_SHOW_ON_MESSAGE = "console.showOnMessage";

    /**
     * The plug-in instance.
     */
    private static DesignerPlugin instance = null;

    /**
     * The resource bundle storing the localized strings.
     */
    private ResourceBundle resourceBundle;

    /**
     * The license manager.
     */
    private LicenseManager licenseManager;

    /**
     * The product info.
     */
    private LicenseManager2 productInfo;

    /**
     * Holds the designer preferences.
     * Do not access this field directly but use the
     * {@link #getDesignerPreferences} method.
     */
    private DatasourceRegistry designerPreferences;

    /**
     * Holds the export preferences.
     * Do not access this field directly but use the
     * {@link #getExportPreferences} method.
     */
    private UnitsRegistry exportPreferences;

    /**
     * The console our reports output to.
     */
    private DesignerConsole console;

    /**
     * Creates a new designer plug-in instance.
     */
    public DesignerPlugin() {

        super();

        // The static singleton is set at construction, so getInstance returns null before the
        // platform creates the plug-in.
        instance = this;

        try {
            // A missing bundle is tolerated here, but getLocalizedString then calls getString on
            // null and throws NullPointerException rather than returning the key.
            resourceBundle = ResourceBundle.getBundle("com.elsanex.designer.resources");
        } catch (MissingResourceException e) {
            resourceBundle = null;
        }
    }

    /**
     * Returns the plug-in instance.
     *
     * @return the plug-in singleton instance
     */
    public static DesignerPlugin getInstance() {
        return instance;
    }

    /**
     * Returns the plug-in instance.
     *
     * @return the plug-in singleton instance
     */
    public static DesignerPlugin getDefault() {
        return instance;
    }

    /**
     * Returns the global workspace.
     *
     * @return the workspace instance.
     */
    public static IWorkspace getWorkspace() {
        return ResourcesPlugin.getWorkspace();
    }

    /**
     * Returns the localized string for the specified key.
     *
     * @param key the key to look up in the resource bundle
     *
     * @return the resource bundle string or the key itself if the key is not found
     */
    public static String getLocalizedString(String key) {
        ResourceBundle resourceBundle = getInstance().getResourceBundle();
        try {
            // An unknown key falls back to the key text itself, so callers always get a non-null
            // string when the bundle loaded.
            return resourceBundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * Returns the resource bundle storing the localized strings.
     *
     * @return the resource bundle with the localized strings
     */
    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    /**
     * Returns the active report editor.
     *
     * @return the active report editor, never returns null
     *
     * @throws RuntimeException if there is no active report editor
     */
    public static ReportEditor getRequiredEditor() {
        ReportEditor editor = findActiveReportEditor();
        if (editor == null) {
            throw new RuntimeException("Failed to locate the design editor");
        }
        return editor;
    }

    public static ReportEditor getActiveEditor() {
        return getRequiredEditor();
    }

    /**
     * Returns the active report editor.
     *
     * @return the active report editor or null if the active editor is not a design editor
     */
    public static ReportEditor findActiveReportEditor() {

        IEditorPart editor = null;

        // A null window skips every check, so this returns null; the instanceof test only runs
        // when a page is active.
        IWorkbenchWindow window = DesignerPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow();
        if (window != null) {
            IWorkbenchPage page = window.getActivePage();
            if (page != null) {
                editor = page.getActiveEditor();
                // Any editor that is not a ReportEditor counts as no report editor.
                if (editor == null || editor instanceof ReportEditor == false) {
                    return null;
                }
            }
        }
        return (ReportEditor) editor;
    }

    /**
     * Returns the report model in the active design editor.
     *
     * @return the active report model, never returns null
     *
     * @throws RuntimeException if there is no active report editor
     */
    public static ReportDesigner getActiveModel() {
        return getRequiredEditor().getReportModel();
    }

    /**
     * Returns the report model in the active design editor.
     *
     * @return the active report model or null if the current editor is not the design editor
     */
    public static ReportDesigner findActiveReportModel() {
        // Looks up the active editor twice; if it changes between the calls, the second lookup can
        // throw.
        return findActiveReportEditor() == null ? null : getRequiredEditor().getReportModel();
    }

    /**
     * Logs the specified error to the plug-in log file.
     *
     * @param message the error message
     * @param exception the exception to log or null if no exception is to be logged
     */
    public static void logError(String message, Throwable exception) {
        getInstance().getLog().log(new Status(Status.ERROR, PLUGIN_ID, 0, message, exception));
    }

    /**
     * Logs the specified internal error to the plug-in log file.
     *
     * @param exception the exception to log
     */
    public static void logInternalError(Throwable exception) {
        logError("Internal Error", exception);
    }

    /**
     * Logs the specified internal error to the plug-in log file.
     *
     * @param exception the exception to log
     */
    public static void logError(Throwable exception) {
        logInternalError(exception);
    }

    /**
     * Logs the specified warning to the plug-in log file.
     *
     * @param message the warning message
     */
    public static void logWarning(String message) {
        getInstance().getLog().log(new Status(Status.WARNING, PLUGIN_ID, 0, message, null));
    }

    /**
     * Logs the specified warning with the related exception to the plug-in log file.
     *
     * @param message the warning message
     * @param exception the related exception
     */
    public static void logWarningWithException(String message, Throwable exception) {
        getInstance().getLog().log(new Status(Status.WARNING, PLUGIN_ID, 0, message, exception));
    }

    /**
     * Logs the specified information to the plug-in log file.
     *
     * @param message the information message
     */
    public static void logInfo(String message) {
        getInstance().getLog().log(new Status(Status.INFO, PLUGIN_ID, 0, message, null));
    }

    /**
     * This method is called upon plug-in activation.
     *
     * @param context the plug-in context
     */
    public void start(BundleContext context) throws Exception {

        super.start(context);

        // Runs after super.start so the preference store is available, and before any report code
        // touches AWT.
        configureHeadless();

        // Any failure in product info or license setup aborts activation as a CoreException.
        try {
            // Get the product info
            productInfo = new LicenseManager2(this);

            if (productInfo.getVersion() != null) {
                logInfo("Loading: " + productInfo.getName() + " v" + productInfo.getVersion());
            }

            // Initialize the license manager
            licenseManager = new LicenseManager(productInfo);
            licenseManager.initialize();
        } catch (Exception e) {
            throw new CoreException(new Status(Status.ERROR, PLUGIN_ID, 0, "Failed license init", e));
        }

        // A license problem is only logged; activation continues.
        if (licenseManager.getProblem() != null) {
            logWarning("License problem: " + licenseManager.getProblem());
        }

        if (licenseManager.shouldShowLicenseDialog()) {
            // The dialog is deferred to the UI thread because start may not run there.
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    // Display.getCurrent is non-null here only because asyncExec runs this on the
                    // UI thread.
                    LicenseDialog dialog = new LicenseDialog(Display.getCurrent().getActiveShell(), getLicenseManager().getLicense());
                    dialog.open();
                }
            });
        }

        // Create and add our console
        console = new DesignerConsole();
        // The console is registered last, so a license failure above leaves no console registered.
        ConsolePlugin.getDefault().getConsoleManager().addConsoles(new IConsole[] { console });
    }

    /**
     * This method is called upon plug-in deactivation.
     *
     * @param context the plug-in context
     */
    public void stop(BundleContext context) throws Exception {
        // Assumes start completed; if start failed, licenseManager or console may be null here.
        licenseManager.dispose();
        ConsolePlugin.getDefault().getConsoleManager().removeConsoles(new IConsole[] { console });
        // Our resources are released before the superclass shuts down.
        super.stop(context);
    }

    /**
     * Returns whether the product is licensed.
     *
     * @return true if the license is valid
     */
    public boolean isLicensed() {
        return licenseManager.getLicense().isValid();
    }

    /**
     * Returns the license manager.
     *
     * @return the license manager
     */
    public LicenseManager getLicenseManager() {
        return licenseManager;
    }

    /**
     * Returns whether the product runs restricted for want of a valid license.
     *
     * @return true if restricted
     */
    public boolean isLicenseRestricted() {
        return licenseManager.isRestricted();
    }

    /**
     * Returns the name of the product.
     *
     * @return the product name
     */
    public String getProductName() {
        return productInfo.getName();
    }

    /**
     * Returns the version of the current product instance.
     *
     * @return the product version
     */
    public Version getVersion() {
        return productInfo.getVersion();
    }

    /**
     * Displays an error dialog for the specified exception.
     *
     * @param dialogTitle the error dialog title
     * @param message the error dialog message
     * @param throwable the exception
     */
    public static void showErrorDialog(String dialogTitle, String message, Throwable throwable) {

        IStatus status = null;

        // Only exceptions with a cause get a multi-status; others fall through to a single status
        // built from the throwable.
        if (throwable.getCause() != null) {
            IStatus[] children = ErrorMessages.getStatuses(throwable);
            if (children != null && children.length != 0) {
                // Build the multi status
                status = new MultiStatus(
                    DesignerPlugin.PLUGIN_ID,
                    Status.OK,
                    children,
                    throwable.getMessage() == null ? throwable.toString() : throwable.getMessage() == null ? throwable.toString() : throwable.getMessage(),
                    throwable);
            }
        }

        // Also covers an exception with a cause when getStatuses returns null or an empty array.
        if (status == null) {
            // No status found, creating a simple status
            status = ErrorMessages.toStatus(throwable);
        }

        // Dereferences throwable.getCause, so throwable must be non-null; showInternalErrorDialog
        // handles null separately.
        ErrorDialog.openError(getActiveShell2(), dialogTitle, message, status, IStatus.ERROR);
    }

    /**
     * Asynchronously reports the specified error.
     *
     * @param throwable the exception with the error or null if unknown
     */
    public static void reportError(final Throwable throwable) {
        // A null current display means this is not the UI thread, and dialogs must be opened
        // there.
        if (Display.getCurrent() == null) {
            // We are not in the UI thread
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    showInternalErrorDialog(throwable);
                }
            });
        } else {
            showInternalErrorDialog(throwable);
        }
    }

    /**
     * Asynchronously reports the specified internal error.
     *
     * @param throwable the exception with the error or null if unknown
     */
    public static void showInternalError(Throwable throwable) {
        reportError(throwable);
    }

    /**
     * Asynchronously reports the specified error.
     *
     * @param throwable the exception with the error or null if unknown
     */
    public static void showError(Throwable throwable) {
        reportError(throwable);
    }

    /**
     * Shows a dialog to warn the user about an error.
     *
     * @param throwable the error or null if unknown
     */
    private static void showInternalErrorDialog(Throwable throwable) {
        if (throwable == null) {
            MessageDialog.openError(getActiveShell2(), "ElsaNex Error", "Internal error. Please send the log file " +
                " to support@designer.example");
        } else {
            showErrorDialog("ElsaNex Error",
                "Internal error. Please send the log file " +
                " to support@designer.example",
                throwable);
        }
    }

    /**
     * Returns the active shell.
     *
     * @return the active shell
     */
    private static Shell getActiveShell2() {

        Shell shell = null;

        // Falls back to the display's active shell when no workbench window is active, such as
        // during startup; the result may still be null.
        IWorkbenchWindow iww = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (iww != null) {
            shell = iww.getShell();
        } else {
            shell = Display.getDefault().getActiveShell();
        }
        return shell;
    }

    /**
     * Initializes the default preferences.
     *
     * @param preferenceStore the preference store
     */
    public void initializeDefaultPreferences(IPreferenceStore preferenceStore) {

        // General
        preferenceStore.setDefault(BUILD_XML, true);

        // Canvas
        preferenceStore.setDefault(GRID_VISIBLE, false);
        preferenceStore.setDefault(GRID_ENABLED, false);
        // Grid cell size defaults to 12 by 12 pixels.
        preferenceStore.setDefault(GRID_WIDTH, 12);
        preferenceStore.setDefault(GRID_HEIGHT, 12);
        preferenceStore.setDefault(MARGINS_VISIBLE, true);
        preferenceStore.setDefault(RULERS_VISIBLE, true);
        preferenceStore.setDefault(SNAP_TO_GUIDES, true);

        // Vm
        preferenceStore.setDefault(HEADLESS, true);

        // Export - HTML
        preferenceStore.setDefault(HTML_ENCODING, "UTF-8");
        preferenceStore.setDefault(HTML_REMOVE_EMPTY_SPACE, false);
        preferenceStore.setDefault(HTML_WHITE_PAGE_BG, true);
        preferenceStore.setDefault(USE_ALIGN_IMAGES, true);

        // Export - Excel
        preferenceStore.setDefault(XLS_REMOVE_EMPTY_SPACE, false);
        preferenceStore.setDefault(XLS_WHITE_PAGE_BG, true);
        preferenceStore.setDefault(XLS_AUTODETECT_CELL_TYPE, true);

        // Export - CSV
        preferenceStore.setDefault(CSV_USE_INTERNAL_VIEWER, true);
        preferenceStore.setDefault(CSV_INTERNAL_VIEWER, "org.eclipse.ui.DefaultTextEditor");
        // CSV output defaults to a different encoding than HTML.
        preferenceStore.setDefault(CSV_ENCODING, "ISO-8859-1");
        preferenceStore.setDefault(CSV_FIELD_DELIMITER, ",");

        // Export - XML
        preferenceStore.setDefault(XML_USE_INTERNAL_VIEWER, true);
        preferenceStore.setDefault(XML_INTERNAL_VIEWER, "org.eclipse.ui.DefaultTextEditor");
        preferenceStore.setDefault(XML_DTD_LOCATION, "http://jasperreports.sourceforge.net/dtds/jasperprint.dtd");

        // Console - Colors
        PreferenceConverter.setDefault(preferenceStore, CONSOLE_MESSAGE_COLOR, new RGB(0, 0, 255));
        PreferenceConverter.setDefault(preferenceStore, CONSOLE_ERROR_COLOR, new RGB(255, 0, 0));

        // Other console settings
        preferenceStore.setDefault(CONSOLE_SHOW_ON_MESSAGE, true);
    }

    /**
     * Returns the designer preferences.
     *
     * @return the designer preferences
     */
    public DatasourceRegistry getDataSourcePreferences() {
        // Created lazily, so the preference store is opened only on first use.
        if (designerPreferences == null) {
            designerPreferences = new DatasourceRegistry(getPreferenceStore());
        }
        return designerPreferences;
    }

    /**
     * Returns the export preferences.
     *
     * @return the export preferences
     */
    public UnitsRegistry getUnitsRegistry() {
        if (exportPreferences == null) {
            exportPreferences = new UnitsRegistry(getPreferenceStore());
        }
        return exportPreferences;
    }

    /**
     * Returns the appropriate display object.
     * Beware, the current display object can be null in which case we return the default one.
     *
     * @return the current display object or the default one if there is none
     */
    public static Display getCurrentDisplay() {
        Display display = Display.getCurrent();
        if (display == null) {
            display = Display.getDefault();
        }
        return display;
    }

    /**
     * Sets headless if user choice and on OS X.
     */
    private void configureHeadless() {
        if (isPlatformOsX() && getPreferenceStore().getBoolean(HEADLESS)) {
            // The property has to be set before AWT first initializes, or it is ignored.
            System.setProperty("java.awt.headless", "true");
        }
    }

    /**
     * Returns whether we are running on OS X.
     *
     * @return true if we are running on OS X
     */
    public boolean isPlatformOsX() {
        return Platform.getOS().equals(Platform.OS_MACOSX);
    }

    /**
     * Returns the console we output our reports to.
     *
     * @return the console our reports output to.
     */
    public DesignerConsole getConsole() {
        return console;
    }

    /**
     * Returns the file system path of the plug-in's code (designer.jar), for class paths outside
     * the platform such as the report compiler's.
     *
     * @return the path of designer.jar, or of the bundle when it has no such jar
     */
    public String getPluginPath() {
        try {
            URL entry = getBundle().getEntry("designer.jar");
            if (entry != null) {
                return new File(FileLocator.toFileURL(entry).getPath()).getAbsolutePath();
            }
            return FileLocator.getBundleFile(getBundle()).getAbsolutePath();
        } catch (IOException e) {
            logError("Failed to locate the plug-in code", e);
            return null;
        }
    }

    /**
     * Returns the file system path of the JasperReports jar that the core plug-in extracted.
     *
     * @return the JasperReports jar path
     */
    public String getJasperReportsLibraryPath() {
        return CorePlugin.getDefault().getJasperReportsJarPath();
    }
}
