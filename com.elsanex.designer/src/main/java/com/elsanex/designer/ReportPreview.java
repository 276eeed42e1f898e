/*
 * Shows a compiled report, filled from the chosen data source, as an image of one page, with a
 * toolbar for refresh, page moves, data source, zoom and export. A refresh runs preparePreview in
 * a cancellable progress dialog: it saves the editor if needed, builds and compiles, fills the
 * report and renders the current page. Page moves and zoom changes only re-render the stored
 * JasperPrint, through showPageAsync, PreviewPageTask and showPage. The fields pageImage,
 * statusMessage, pageIndex and zoom are shared by these paths and handed to the canvas after each
 * attempt. setInput must supply the report before a refresh, and the data source registry's change
 * events rebuild the data source list.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRTextElement;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.base.JRBasePrintText;
import net.sf.jasperreports.engine.design.JRDesignFont;
import net.sf.jasperreports.engine.export.JRGraphics2DExporter;
import net.sf.jasperreports.engine.export.JRGraphics2DExporterParameter;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class ReportPreview extends EditorPage implements DataChangeListener, SelectionListener {

	/**
	 * Direct palette whose masks match the 0x00RRGGBB ints of a TYPE_INT_RGB BufferedImage, so
	 * renderPage copies the AWT pixels across without converting them.
	 */
	private static final PaletteData rgbPalette = new PaletteData(0x00FF0000, 0x0000FF00, 0x000000FF);

	/**
	 * Persistent property on the report file that holds the data source last chosen for that file.
	 */
	private static final QualifiedName dataSourceKey = new QualifiedName("com.elsanex.designer", "datasource");

	/**
	 * The percent pattern multiplies by 100 and shows no decimals, so a zoom of 1.25 appears as
	 * "125%".
	 */
	private static DecimalFormat zoomFormat = new DecimalFormat("####%");
	private static final String fitHeightLabel = "Fit Height";
	private static final String fitWidthLabel = "Fit Width";
	/**
	 * Entry 2, "100%", is the starting text; the last two entries are not parsed but turn into a
	 * zoom computed from the canvas size.
	 */
	private static final String[] zoomLevels = new String[] {
		"50%", "75%", "100%", "125%", "150%",
			"175%", "200%", fitWidthLabel, fitHeightLabel
	};

	private ReportEditor editor;

	private ReportSource reportDesign;
	private Image pageImage;
	private String statusMessage;

	private Composite container;
	private ToolBar toolBar;
	private PageCanvas pageCanvas;
	private Label pageLabel;
	private int pageCount;
	/**
	 * Zero-based index of the page shown; renderPage keeps it within the pages of the current
	 * print.
	 */
	private int pageIndex;
	private String dataSourceName;
	/**
	 * Ratio used for both rendering and the image size, where 1 is 100%; setZoom keeps it from 0.5
	 * to 2.
	 */
	private float zoom = 1;

	private ToolItem refreshItem;
	private ToolItem firstItem;
	private ToolItem previousItem;
	private ToolItem nextItem;
	private ToolItem lastItem;
	private ToolItem dataSourceItem;
	private Combo dataSourceCombo;
	private ToolItem zoomItem;
	private Combo zoomCombo;
	private ToolItem exportItem;
	private Menu exportMenu;

	/**
	 * The export formats, in the order of the ReportExportOperation.FORMAT_* values.
	 */
	private static final String[] exportFormats = new String[] {
		"PDF", "HTML", "XLS", "XLS (One Sheet per Page)", "CSV", "XML", "XML (Embedded Images)"
	};

	/**
	 * Controls are built before the registry listener is added; release, run when the container is
	 * disposed, removes the listener again.
	 */
	public ReportPreview(Composite parent, final ReportEditor editor) {
		this.editor = editor;

		createControls(parent);

		DatasourceRegistry dsp = DesignerPlugin.getDefault().getDataSourcePreferences();
		dsp.addListener(this);
	}

	private void createControls(Composite parent) {
		container = new Composite(parent, SWT.NO_FOCUS);
		GridLayout layout = new GridLayout(1, false);

		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		container.setLayout(layout);

		// Ties release to the container's life, so the page image, the menu and the registry
		// listener go when the editor page closes.
		container.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				release();
			}
		});

		toolBar = new ToolBar(container, SWT.FLAT|SWT.WRAP|SWT.HORIZONTAL);
		toolBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		refreshItem = new ToolItem(toolBar, SWT.PUSH);
		refreshItem.setImage(DesignerImages.getImage("REFRESH"));
		refreshItem.setDisabledImage(DesignerImages.getImage("REFRESH_DISABLED"));
		refreshItem.setToolTipText("Refresh");
		refreshItem.addSelectionListener(this);

		// Separator
		new ToolItem(toolBar, SWT.SEPARATOR);

		firstItem = new ToolItem(toolBar, SWT.PUSH);
		firstItem.setImage(DesignerImages.getImage("FIRST"));
		firstItem.setDisabledImage(DesignerImages.getImage("FIRST_DISABLED"));
		firstItem.setToolTipText("First Page");
		firstItem.addSelectionListener(this);

		previousItem = new ToolItem(toolBar, SWT.PUSH);
		previousItem.setImage(DesignerImages.getImage("PREV"));
		previousItem.setDisabledImage(DesignerImages.getImage("PREV_DISABLED"));
		previousItem.setToolTipText("Previous Page");
		previousItem.addSelectionListener(this);

		nextItem = new ToolItem(toolBar, SWT.PUSH);
		nextItem.setImage(DesignerImages.getImage("NEXT"));
		nextItem.setDisabledImage(DesignerImages.getImage("NEXT_DISABLED"));
		nextItem.setToolTipText("Next Page");
		nextItem.addSelectionListener(this);

		lastItem = new ToolItem(toolBar, SWT.PUSH);
		lastItem.setImage(DesignerImages.getImage("LAST"));
		lastItem.setDisabledImage(DesignerImages.getImage("LAST_DISABLED"));
		lastItem.setToolTipText("Last Page");
		lastItem.addSelectionListener(this);

		// Separator
		new ToolItem(toolBar, SWT.SEPARATOR);

		// A separator item that hosts a combo through setControl; its width is set below from the
		// font.
		dataSourceItem = new ToolItem(toolBar, SWT.SEPARATOR);
		dataSourceCombo = new Combo(toolBar, SWT.READ_ONLY|SWT.BORDER);
		dataSourceCombo.addSelectionListener(this);
		dataSourceCombo.setToolTipText("Data Source");
		dataSourceItem.setControl(dataSourceCombo);

		zoomItem = new ToolItem(toolBar, SWT.SEPARATOR);
		zoomCombo = new Combo(toolBar, SWT.BORDER);
		zoomCombo.setItems(zoomLevels);
		zoomCombo.setText(zoomLevels[2]);
		zoomCombo.addSelectionListener(this);
		zoomCombo.setToolTipText("Zoom Level");
		zoomItem.setControl(zoomCombo);
		zoomItem.setToolTipText("Zoom Level");

		// Separator
		new ToolItem(toolBar, SWT.SEPARATOR);

		// Exports the previewed report beside the report file and opens it in the viewer that
		// the export preferences name.
		exportItem = new ToolItem(toolBar, SWT.DROP_DOWN);
		exportItem.setText("Export");
		exportItem.setToolTipText("Export and View");
		exportItem.addSelectionListener(this);
		// The menu belongs to the shell rather than to the toolbar, which is why release disposes
		// it explicitly.
		exportMenu = new Menu(container.getShell(), SWT.POP_UP);
		for (int i = 0; i < exportFormats.length; i++) {
			MenuItem item = new MenuItem(exportMenu, SWT.PUSH);
			item.setText(exportFormats[i]);
			// The item's data is its index in exportFormats, which widgetSelected passes to export
			// as the format value.
			item.setData(new Integer(i));
			item.addSelectionListener(this);
		}

		// The widths are counted in average characters of the combo's font: 40 for the data source
		// and 15 for zoom.
		int charWidth = measureCharWidth(dataSourceCombo);

		dataSourceItem.setWidth(40 * charWidth);
		zoomItem.setWidth(15 * charWidth);

		pageCanvas = new PageCanvas(this, container, SWT.BORDER);
		pageCanvas.setLayoutData(new GridData(GridData.FILL_BOTH));

		pageLabel = new Label(container, SWT.NONE);
		pageLabel.setText("                   ");
		pageLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));

		// dataSourceName is still null at this point, so the combo is filled and its placeholder
		// entry selected.
		handle(DesignerPlugin.getDefault().getDataSourcePreferences());
	}

	private int measureCharWidth(Control control) {
		// The GC is disposed in the finally block even if reading the metrics fails.
		GC gc = new GC(control);

		try {
			return gc.getFontMetrics().getAverageCharWidth();
		} finally {
			gc.dispose();
		}
	}

	public Image getPageImage() {
		return pageImage;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void release() {
		if (pageImage != null) {
			pageImage.dispose();
		}

		if (exportMenu != null && !exportMenu.isDisposed()) {
			exportMenu.dispose();
		}

		DesignerPlugin.getDefault().getDataSourcePreferences().removeListener(this);
	}

	public Control getControl() {
		return container;
	}

	public Object getInput() {
		return reportDesign;
	}

	public ISelection getSelection() {
		return StructuredSelection.EMPTY;
	}

	public void refresh() {
		reloadPreview(true);
	}

	/**
	 * reloadData is true for a full refresh (drop the compiled report, build the project) and
	 * false when only the data source changed. The old image is cleared before the run, so a
	 * failure or cancel leaves a message rather than a stale page.
	 */
	private void reloadPreview(final boolean reloadData) {
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(container.getShell());

		try {
			pageCanvas.setContent(null, null, null);

			if (pageImage != null) {
				pageImage.dispose();
			}

			pageImage = null;
			statusMessage = null;

			// Forked and cancellable. Checked exceptions other than InvocationTargetException and
			// InterruptedException are logged and wrapped, so every failure reaches one of the
			// catch blocks below.
			dialog.run(true, true, new WorkspaceModifyOperation() {
				public void execute(IProgressMonitor monitor) throws InvocationTargetException,
						InterruptedException {
					try {
						preparePreview(monitor, reloadData);
					} catch (RuntimeException e) {
						throw e;
					} catch (InvocationTargetException e) {
						throw e;
					} catch (InterruptedException e) {
						throw e;
					} catch (Exception e) {
						DesignerPlugin.logError("Preview preparation error", e);
						throw new InvocationTargetException(e);
					}
				}
			});
		} catch (InvocationTargetException ite) {
			DesignerPlugin.logError("Preview problem", ite);

			statusMessage = "Error: " + ErrorMessages.describe(ite);
		} catch (OperationCanceledException oce) {
			// A cancel in a build or compile may surface as OperationCanceledException; it counts
			// as a cancel only if the dialog's monitor was cancelled, otherwise it is reported as
			// an error.
			if (dialog.getProgressMonitor().isCanceled()) {
				statusMessage = "Preview cancelled.";
			} else {
				DesignerPlugin.logError("Preview problem", oce);

				statusMessage = "Error: " + ErrorMessages.describe(oce);
			}
		} catch (InterruptedException ie) {
			if (dialog.getProgressMonitor().isCanceled()) {
				statusMessage = "Preview cancelled.";
			} else {
				DesignerPlugin.logError("Preview problem", ie);

				statusMessage = "Error: " + ErrorMessages.describe(ie);
			}
		} finally {
			// pageImage is non-null only after renderPage succeeded, so the print is set and
			// pageIndex is in range when the page is fetched.
			pageCanvas.setContent(pageImage, statusMessage, pageImage == null ? null
					: (JRPrintPage)reportDesign.getJasperPrint().getPages().get(pageIndex));
			updateControls();
		}
	}

	/**
	 * With a page shown, the arrows are enabled by position: page 1 of 3 disables first and
	 * previous and enables next and last, and a single page disables all four. Refresh and the
	 * data source combo are never disabled here.
	 */
	private void updateControls() {
		if (pageImage != null) {
			pageCount = reportDesign.getJasperPrint().getPages().size();
			pageLabel.setText(Integer.toString(pageIndex + 1) + " of " + Integer.toString(pageCount));

			firstItem.setEnabled(pageIndex > 0);
			previousItem.setEnabled(pageIndex > 0);
			nextItem.setEnabled(pageIndex < pageCount - 1);
			lastItem.setEnabled(pageIndex < pageCount - 1);
			zoomCombo.setEnabled(true);
			exportItem.setEnabled(true);
		} else {
			pageLabel.setText("");

			firstItem.setEnabled(false);
			previousItem.setEnabled(false);
			nextItem.setEnabled(false);
			lastItem.setEnabled(false);
			zoomCombo.setEnabled(false);
			exportItem.setEnabled(false);
		}
	}

	/**
	 * Turns a cancel into InterruptedException, which reloadPreview reports as "Preview
	 * cancelled.".
	 */
	private void checkCancelled(IProgressMonitor monitor) throws InterruptedException {
		if (monitor.isCanceled()) {
			throw new InterruptedException();
		}
	}

	/**
	 * Runs on the dialog's worker thread. The task has 3 units (save, compile, fill) plus 1 for
	 * the project build when reloadData is true.
	 */
	private void preparePreview(final IProgressMonitor monitor, boolean reloadData) throws Exception {
		// Returns before beginTask, leaving pageImage null so the canvas shows only this message.
		if (dataSourceName == null
				|| !DesignerPlugin.getDefault().getDataSourcePreferences().hasDataSource(dataSourceName)) {
			statusMessage = "Please select a data source";
			return;
		}

		monitor.beginTask("ElsaNex. Preparing Preview...", reloadData ? 4 : 3);

		if (!reportDesign.isAutoCompile() && reloadData) {
			// Discard the previously compiled report
			reportDesign.setCompiledReport((JasperReport)null);
		}

		// Saving touches the editor's widgets, so it runs on the display thread while this worker
		// waits.
		if (editor.isDirty()) {
			checkCancelled(monitor);

			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					editor.doSave(new SubProgressMonitor(monitor, 1));
				}
			});
		} else {
			monitor.worked(1);
		}

		// The workspace build runs only on a full refresh. The direct compile below still runs
		// whenever the report reports it needs compiling, whether or not a build ran.
		if (reloadData && reportDesign.needsCompile()) {
			checkCancelled(monitor);
			IProject project = reportDesign.getFile2().getProject();
			project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, new SubProgressMonitor(monitor, 1));
		}

		if (reportDesign.needsCompile()) {
			checkCancelled(monitor);
			ReportCompiler compiler =
				new ReportCompiler(reportDesign.getFile2().getProject());
			compiler.compile(reportDesign, monitor);
		}

		monitor.worked(1);

		// With compile errors no fill happens and pageImage stays null, so navigation and export
		// stay disabled.
		if (reportDesign.hasErrors()) {
			statusMessage = "Preview is not available. Please correct the compilation errors first.";
		} else {
			checkCancelled(monitor);
			monitor.subTask("Filling report from data source: " + dataSourceName);

			// what the report writes to standard out and standard error goes to the report console
			PrintStream out = System.out;
			PrintStream err = System.err;
			// The redirect applies to the whole JVM for the length of the fill; the finally block
			// restores both streams even when runReport throws.
			System.setOut(DesignerPlugin.getDefault().getConsole().newPrintStream(false));
			System.setErr(DesignerPlugin.getDefault().getConsole().newPrintStream(true));
			JasperPrint jp;
			try {
				jp = DesignerPlugin.getDefault().getDataSourcePreferences().runReport(dataSourceName,
					reportDesign, null, monitor);
			} finally {
				System.setOut(out);
				System.setErr(err);
			}

			// The watermark is added before the print is stored and rendered, so the shown page
			// carries it.
			if (DesignerPlugin.getDefault().isLicenseRestricted()) {
				addEvaluationWatermark(jp);
			}

			reportDesign.setJasperPrint(jp);
			monitor.worked(1);

			if (jp.getPages() != null && !jp.getPages().isEmpty()) {
				checkCancelled(monitor);
				monitor.subTask("Rendering report");
				// pageIndex carries over from the previous print; renderPage clamps it if the new
				// print has fewer pages.
				renderPage(jp, pageIndex);
			} else {
				statusMessage = "No pages. Perhaps the data source is empty.";
			}
		}

		checkCancelled(monitor);
		monitor.done();
	}

	private void renderPage(JasperPrint jp, int pageNumber) throws JRException {
		// Clamping example: for 5 pages, a request of 7 gives 4 and a request of -1 gives 0.
		if (pageNumber < 0) {
			pageIndex = 0;
		} else {
			pageIndex = Math.min(jp.getPages().size() - 1, pageNumber);
		}

		// The size is truncated and then padded by one pixel: a 595-point width at zoom 1.25 gives
		// 743.75, then 743 + 1 = 744 pixels.
		int width = (int)(jp.getPageWidth() * zoom) + 1;
		int height = (int)(jp.getPageHeight() * zoom) + 1;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

		Graphics2D graphics = (Graphics2D)image.getGraphics();

		try {
			JRGraphics2DExporter exporter = new JRGraphics2DExporter();
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
			exporter.setParameter(JRGraphics2DExporterParameter.GRAPHICS_2D, graphics);
			exporter.setParameter(JRExporterParameter.PAGE_INDEX, new Integer(pageIndex));
			exporter.setParameter(JRGraphics2DExporterParameter.ZOOM_RATIO, new Float(zoom));
			exporter.exportReport();
		} finally {
			graphics.dispose();
		}

		// A second Graphics draws a one-pixel black frame on the outermost pixels, after the
		// exporter's Graphics has been disposed.
		graphics = (Graphics2D)image.getGraphics();

		try {
			graphics.setColor(Color.black);
			graphics.setStroke(new BasicStroke(1.0f));
			graphics.drawRect(0, 0, width - 1, height - 1);
		} finally {
			graphics.dispose();
		}

		// One int per pixel in row-major order, so all width × height pixels go to setPixels in a
		// single call from the top-left corner.
		int[] pixels = ((DataBufferInt)image.getData().getDataBuffer()).getData();

		// The old SWT image is freed only after the export has succeeded, just before it is
		// replaced.
		if (pageImage != null) {
			pageImage.dispose();
		}

		ImageData imageData = new ImageData(image.getWidth(),
				image.getHeight(), 32, rgbPalette);
		imageData.setPixels(0, 0, pixels.length, pixels, 0);
		pageImage = new Image(pageCanvas.getDisplay(), imageData);
	}

	/**
	 * Posting to the event queue lets the current selection handler return before the page is
	 * rendered.
	 */
	public void showPageAsync(int pageNumber) {
		container.getDisplay().asyncExec(new PreviewPageTask(this, pageNumber));
	}

	/**
	 * Re-renders from the JasperPrint already stored, without saving, compiling or filling again,
	 * so a fill must have succeeded first. A JRException becomes the status message.
	 */
	public void showPage(int pageNumber) {
		pageCanvas.setContent(null, null, null);

		if (pageImage != null) {
			pageImage.dispose();
		}

		pageImage = null;
		statusMessage = null;

		try {
			renderPage(reportDesign.getJasperPrint(), pageNumber);
		} catch (JRException e) {
			DesignerPlugin.logError("Preview problem", e);

			statusMessage = "Internal Error: " + ErrorMessages.describe(e);
		} finally {
			pageCanvas.setContent(pageImage, statusMessage, pageImage == null ? null
					: (JRPrintPage)reportDesign.getJasperPrint().getPages().get(pageIndex));
			updateControls();
		}
	}

	public JasperPrint getJasperPrint() {
		return reportDesign.getJasperPrint();
	}

	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * The data source is taken from the file's persistent property. If that is missing or no
	 * longer registered, the report's default data source is used. The combo is updated only when
	 * the result is registered, and the listener is detached while the text is set so that the
	 * change does not reach selectDataSource.
	 */
	public void setInput(Object input) {
		reportDesign = (ReportSource)input;

		if (reportDesign != null) {
			try {
				dataSourceName = reportDesign.getFile2().getPersistentProperty(dataSourceKey);

				if (dataSourceName == null
						|| !DesignerPlugin.getDefault().getDataSourcePreferences().hasDataSource(dataSourceName)) {
					dataSourceName = reportDesign.getReportSource().getDefaultDataSource();
				}

				if (dataSourceName != null
						&& DesignerPlugin.getDefault().getDataSourcePreferences().hasDataSource(dataSourceName)) {
					dataSourceCombo.removeSelectionListener(this);
					dataSourceCombo.setText(dataSourceName);
					dataSourceCombo.addSelectionListener(this);
				}
			} catch (CoreException e) {
				DesignerPlugin.logError("Failed to read a persistent property", e);
			}
		}
	}

	public void setSelection(ISelection selection, boolean reveal) {
	}

	/**
	 * Called at creation and whenever the registry changes. It rebuilds the list with a
	 * placeholder at index 0 and keeps the current name if the registry still has it, else selects
	 * the placeholder.
	 */
	public void handle(DatasourceRegistry preferences) {
		// The null check covers a registry event that arrives before the combo exists.
		if (dataSourceCombo != null) {
			String[] dsNames = preferences.getDataSourceNames();
			String[] items = new String[dsNames.length + 1];
			items[0] = "- Select a Data Source -";
			System.arraycopy(dsNames, 0, items, 1, dsNames.length);
			dataSourceCombo.setItems(items);

			if (dataSourceName != null && preferences.hasDataSource(dataSourceName)) {
				dataSourceCombo.setText(dataSourceName);
			} else {
				dataSourceCombo.select(0);
			}
		}
	}

	public void widgetSelected(SelectionEvent e) {
		// All toolbar items, both combos and every export menu item share this listener, so the
		// source decides the action; menu items are matched by type.
		if (e.getSource() == refreshItem) {
			refresh();
		} else if (e.getSource() == firstItem) {
			showPageAsync(0);
		} else if (e.getSource() == previousItem) {
			showPageAsync(pageIndex - 1);
		} else if (e.getSource() == nextItem) {
			showPageAsync(pageIndex + 1);
		} else if (e.getSource() == lastItem) {
			showPageAsync(pageCount - 1);
		} else if (e.getSource() == dataSourceCombo) {
			selectDataSource(dataSourceCombo.getText());
		} else if (e.getSource() == zoomCombo) {
			applyZoomSelection(zoomCombo.getText());
		} else if (e.getSource() == exportItem) {
			// The drop-down menu is placed under the Export button: its bounds are in toolbar
			// coordinates and are converted to display coordinates.
			Rectangle bounds = exportItem.getBounds();
			exportMenu.setLocation(toolBar.toDisplay(bounds.x, bounds.y + bounds.height));
			exportMenu.setVisible(true);
		} else if (e.getSource() instanceof MenuItem) {
			export(((Integer) ((MenuItem) e.getSource()).getData()).intValue());
		}
	}

	/**
	 * Exports the filled report in the given ReportExportOperation format to the report's folder
	 * and starts the configured viewer; a problem is shown in a dialog.
	 */
	public void export(int format) {
		// The output goes to the file system folder that contains the report, titled with the data
		// source name. refreshLocal at depth one lets the workspace see the new file. A refresh
		// failure is only logged, and any message from the operation is still shown.
		ReportExportOperation operation = new ReportExportOperation(editor.getSite().getWorkbenchWindow());
		operation.setReportSource(reportDesign);
		operation.setTitle(dataSourceName);
		operation.setFormat(format);
		operation.setOutputFile(reportDesign.getFile2().getParent().getLocation().toFile());
		operation.setOpenViewer(true);
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(container.getShell());
		try {
			dialog.run(true, true, operation);
			reportDesign.getFile2().getParent().refreshLocal(IResource.DEPTH_ONE, null);
		} catch (InvocationTargetException e) {
			DesignerPlugin.logError("Export problem", e.getCause());
			DesignerPlugin.showErrorDialog("Export Error", "The report could not be exported.", e.getCause());
			return;
		} catch (InterruptedException e) {
			return;
		} catch (CoreException e) {
			DesignerPlugin.logError("Failed to refresh the exported file", e);
		}
		if (operation.getMessage() != null) {
			MessageDialog.openInformation(container.getShell(), "Export", operation.getMessage());
		}
	}

	/**
	 * Fit example: a 744-pixel image at zoom 1.25 is 595.2 unzoomed; in an 800-pixel client area
	 * the zoom becomes 800 / 605.2 ≈ 1.32, where 10 is a margin. Typed text has everything from
	 * the first '%' on dropped, so "150%" gives 1.5. Unparsable text beeps and restores the
	 * current zoom.
	 */
	private void applyZoomSelection(String text) {
		if (text.equals(fitWidthLabel)) {
			float unzoomedWidth = pageImage.getBounds().width / zoom;
			setZoom(pageCanvas.getClientArea().width / (unzoomedWidth + 10));
		} else if (text.equals(fitHeightLabel)) {
			float unzoomedHeight = pageImage.getBounds().height / zoom;
			setZoom(pageCanvas.getClientArea().height / (unzoomedHeight + 10));
		} else {
			int pos = text.indexOf('%');

			if (pos != -1) {
				text = text.substring(0, pos);
			}

			try {
				setZoom(Float.parseFloat(text) / 100);
			} catch (NumberFormatException e) {
				Display.getCurrent().beep();
				zoomCombo.removeSelectionListener(this);
				zoomCombo.setText(zoomFormat.format(zoom));
				zoomCombo.addSelectionListener(this);
			}
		}
	}

	/**
	 * Out-of-range values are clamped, so 3.0 becomes 2 and 0.3 becomes 0.5. A re-render and a
	 * combo update happen only if the clamped value differs from the current zoom.
	 */
	private void setZoom(float zoom) {
		if (zoom < 0.5f) {
			zoom = 0.5f;
		} else if (zoom > 2) {
			zoom = 2;
		}

		if (this.zoom  != zoom) {
			this.zoom = zoom;
			zoomCombo.removeSelectionListener(this);
			zoomCombo.setText(zoomFormat.format(zoom));
			zoomCombo.addSelectionListener(this);
			showPageAsync(pageIndex);
		}
	}

	public float getZoom() {
		return zoom;
	}

	/**
	 * Choosing the same name again does nothing. A new name is saved on the file, and the preview
	 * is refilled without the forced build.
	 */
	private void selectDataSource(String name) {
		if (!name.equals(dataSourceName)) {
			dataSourceName = name;

			try {
				reportDesign.getFile2().setPersistentProperty(dataSourceKey, dataSourceName);
			} catch (CoreException e) {
				DesignerPlugin.logError("Failed to set persistent property", e);
			}

			reloadPreview(false);
		}
	}

	/**
	 * Enter in an editable combo arrives here, so a typed zoom is applied like a chosen one.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

	public void giveFocus() {
		if (pageCanvas != null) {
			pageCanvas.setFocus();
		}
	}

	/**
	 * A single text element covering the whole page, rotated, light gray and 100 points high, is
	 * added to every page; a print with no pages is left unchanged.
	 */
	private void addEvaluationWatermark(JasperPrint jp) {
		List pages = jp.getPages();

		if (!pages.isEmpty()) {
			JRBasePrintText text = new JRBasePrintText(jp.getDefaultStyleProvider());
			text.setText("Evaluation Edition");
			text.setX(0);
			text.setY(0);
			text.setWidth(jp.getPageWidth());
			text.setHeight(jp.getPageHeight());
			text.setRotation(JRTextElement.ROTATION_LEFT);
			text.setForecolor(Color.lightGray);
			JRDesignFont font = new JRDesignFont();
			font.setSize(100);
			text.setFont(font);

			for (int i = 0; i < pages.size(); i++) {
				((JRPrintPage)pages.get(i)).addElement(text);
			}
		}
	}
}
