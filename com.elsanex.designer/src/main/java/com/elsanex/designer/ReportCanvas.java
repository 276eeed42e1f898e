package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Viewport;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * The design canvas with its rulers: one above the design (the page margins and the report's
 * column guides) and one at its left (the margins and the guides of each band). The rulers scroll
 * and zoom with the design and are shown while the design viewer's property
 * "com.elsanex.designer.rulersVisible" is true.
 */
public class ReportCanvas extends Composite {

	/**
	 * The viewer property key that toggles the rulers.
	 */
	private static final String RULERS_VISIBLE = "com.elsanex.designer.rulersVisible";

	private ScrollingGraphicalViewer viewer;

	private ScrollingGraphicalViewer topRuler;

	private ScrollingGraphicalViewer leftRuler;

	private BandRulers bandRulers;

	private boolean rulersVisible = true;

	private PropertyChangeListener viewerListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent event) {
			if (RULERS_VISIBLE.equals(event.getPropertyName())) {
				// Anything other than Boolean.FALSE shows the rulers, including null.
				setRulersVisible(!Boolean.FALSE.equals(event.getNewValue()));
			}
		}
	};

	public ReportCanvas(Composite parent, int style) {
		super(parent, style);
		addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				layoutCanvas();
			}
		});
		// Stops listening to the viewer and the report, so neither keeps notifying a disposed
		// canvas.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (viewer != null) {
					viewer.removePropertyChangeListener(viewerListener);
				}
				if (bandRulers != null) {
					bandRulers.dispose();
				}
			}
		});
	}

	/**
	 * Sets the design viewer, whose control is a child of this canvas, and creates the rulers.
	 */
	public void setViewer(ScrollingGraphicalViewer viewer) {
		this.viewer = viewer;
		// this.viewer must be set before this, since createRuler reads the viewer's edit domain,
		// control and viewport.
		topRuler = createRuler(true);
		leftRuler = createRuler(false);
		viewer.addPropertyChangeListener(viewerListener);
		// An unset property (null) counts as visible.
		setRulersVisible(!Boolean.FALSE.equals(viewer.getProperty(RULERS_VISIBLE)));
	}

	/**
	 * Shows the rulers of the given report, once the design viewer shows it.
	 */
	public void setReport(ReportDesigner report) {
		// The previous band rulers are disposed first, so they stop listening to the old report.
		if (bandRulers != null) {
			bandRulers.dispose();
			bandRulers = null;
		}
		// Requires setViewer to have run, and the viewer's contents must be a ReportEditPart or
		// null.
		ReportEditPart contents = (ReportEditPart) viewer.getContents();
		// With no contents or no report, both rulers are emptied and no band rulers remain.
		if (contents == null || report == null) {
			topRuler.setContents(null);
			leftRuler.setContents(null);
			return;
		}
		topRuler.setContents(contents.getRulerGroup());
		bandRulers = new BandRulers(report);
		leftRuler.setContents(bandRulers);
		layoutCanvas();
	}

	/**
	 * A ruler viewer: it shares the design viewer's edit domain, so guide commands are undoable
	 * with the others, and the design viewport's range model along its axis, so it scrolls with
	 * the design.
	 */
	private ScrollingGraphicalViewer createRuler(boolean horizontal) {
		ScrollingGraphicalViewer ruler = new ScrollingGraphicalViewer();
		ruler.createControl(this);
		FigureCanvas canvas = (FigureCanvas) ruler.getControl();
		// The ruler has no scroll bars of its own; it scrolls through the range model it shares
		// with the design viewport.
		canvas.setScrollBarVisibility(FigureCanvas.NEVER);
		canvas.setBackground(ColorConstants.listBackground);
		ReportRoot root = new ReportRoot(horizontal);
		ruler.setRootEditPart(root);
		ruler.setEditPartFactory(new DesignEditPartFactory(viewer));
		// Lets the ruler's parts reach the design viewer through this property.
		ruler.setProperty(GraphicalViewer.class.toString(), viewer);
		viewer.getEditDomain().addViewer(ruler);
		Viewport viewport = ((FigureCanvas) viewer.getControl()).getViewport();
		root.setRangeModel(horizontal ? viewport.getHorizontalRangeModel()
				: viewport.getVerticalRangeModel());
		return ruler;
	}

	public void setRulersVisible(boolean visible) {
		rulersVisible = visible;
		layoutCanvas();
	}

	public boolean isRulersVisible() {
		return rulersVisible;
	}

	/**
	 * The thickness of a ruler: its labels and a margin on both sides.
	 */
	private int getRulerSize() {
		// For example, a font ascent of 11 gives a ruler 18 pixels thick.
		return FigureUtilities.getFontMetrics(topRuler.getControl().getFont()).getAscent() + 7;
	}

	private void layoutCanvas() {
		// Resize events can arrive before setViewer or after disposal; both cases are ignored.
		if (viewer == null || isDisposed()) {
			return;
		}
		Rectangle area = getClientArea();
		// Hidden rulers give size 0, so the design viewer fills the whole client area.
		int size = rulersVisible ? getRulerSize() : 0;
		topRuler.getControl().setVisible(rulersVisible);
		leftRuler.getControl().setVisible(rulersVisible);
		if (rulersVisible) {
			// For a 500 by 400 area and size 18: top ruler at (18, 0) 482x18, left ruler at (0,
			// 18) 18x382, viewer at (18, 18) 482x382. Math.max keeps sizes from going negative
			// when the area is smaller than the ruler.
			topRuler.getControl().setBounds(area.x + size, area.y, Math.max(0, area.width - size),
					size);
			leftRuler.getControl().setBounds(area.x, area.y + size, size,
					Math.max(0, area.height - size));
		}
		viewer.getControl().setBounds(area.x + size, area.y + size,
				Math.max(0, area.width - size), Math.max(0, area.height - size));
	}

	/**
	 * The model of the left ruler: the top margin, the bands of the report in the order they are
	 * shown, each with its guides, and the bottom margin.
	 */
	private static class BandRulers extends BandModel implements PropertyChangeListener {

		private ReportDesigner report;

		private MarginRuler topMargin;

		private MarginRuler bottomMargin;

		/**
		 * The groups listened to, as their bands belong to the ruler.
		 */
		private List groups = new ArrayList();

		BandRulers(ReportDesigner report) {
			this.report = report;
			topMargin = new MarginRuler(report, true);
			bottomMargin = new MarginRuler(report, false);
			report.addListener(this);
			report.getGroups().addPropertyChangeListener(this);
			listenToGroups();
		}

		public MeasurementUnit getUnits() {
			return report.getUnits();
		}

		public SelectionModel[] getActions() {
			List bands = report.getOrderedBands();
			// Two more slots than bands: the top margin at 0, the bands at 1..n, and the bottom
			// margin last. Three bands give 5 entries.
			SelectionModel[] actions = new SelectionModel[bands.size() + 2];
			actions[0] = topMargin;
			for (int i = 0; i < bands.size(); i++) {
				actions[i + 1] = ((BandArea) bands.get(i)).getSourceAdapter();
			}
			actions[actions.length - 1] = bottomMargin;
			return actions;
		}

		public void propertyChange(PropertyChangeEvent event) {
			String name = event.getPropertyName();
			// A "children" change means groups were added or removed, so listeners move to the new
			// groups and the bands are redrawn.
			if ("children".equals(name)) {
				listenToGroups();
				fireBandChanged();
			} else if ("report.units".equals(name)) {
				fireUnitsChanged();
			} else {
				topMargin.fireChanged();
				bottomMargin.fireChanged();
			}
		}

		private void listenToGroups() {
			// Old registrations are removed first, so a group kept across the change is not
			// listened to twice.
			for (int i = 0; i < groups.size(); i++) {
				((GroupModel) groups.get(i)).removePropertyChangeListener(this);
			}
			// A copy, so later changes to the group list do not alter the set that will later be
			// unregistered.
			groups = new ArrayList(report.getGroups().getElements());
			for (int i = 0; i < groups.size(); i++) {
				((GroupModel) groups.get(i)).addPropertyChangeListener(this);
			}
		}

		/**
		 * Undoes every registration made by the constructor and listenToGroups.
		 */
		void dispose() {
			for (int i = 0; i < groups.size(); i++) {
				((GroupModel) groups.get(i)).removePropertyChangeListener(this);
			}
			groups.clear();
			report.getGroups().removePropertyChangeListener(this);
			report.removeListener(this);
		}
	}

	/**
	 * The part of the left ruler beside the top or the bottom margin: it has no guides.
	 */
	private static class MarginRuler implements SelectionModel {

		private ReportDesigner report;

		private boolean top;

		private List listeners = new ArrayList();

		MarginRuler(ReportDesigner report, boolean top) {
			this.report = report;
			this.top = top;
		}

		/**
		 * The ruler length is the margin size, read from the report at each call.
		 */
		public int getCount() {
			return top ? report.getTopMargin2() : report.getBottomMargin2();
		}

		/**
		 * Always empty, and the element changes below are ignored, because margins have no guides.
		 */
		public boolean isEmpty() {
			return true;
		}

		public Notifier[] getElements() {
			return new Notifier[0];
		}

		public int[] getSelectedIndices() {
			return new int[0];
		}

		public void addElement(Notifier element) {
		}

		public void removeElement(Notifier element) {
		}

		public void insertElement(Notifier element, int displayPosition) {
		}

		public void addListener(ElementChangeListener listener) {
			// A listener is added once only; duplicates are ignored.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}

		public void removeListener(ElementChangeListener listener) {
			listeners.remove(listener);
		}

		void fireChanged() {
			// Iterates over a copy, so a listener can remove itself while being notified.
			Object[] copy = listeners.toArray();
			for (int i = 0; i < copy.length; i++) {
				((ElementChangeListener) copy[i]).elementAdded(this);
			}
		}
	}
}
