package com.elsanex.designer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Abstract class for all the element models
 * @see com.elsanex.designer.ReportElementModel
 */
public abstract class AbstractDesignNode implements DesignContext, IPropertySource
{
	/**
	 * List of children of this node
	 */
	private List children;
	
	/**
	 * property change support (from java.beans) used for notifying listeners
	 * of changes to element's properties.
	 */
	public PropertyChangeSupport propertyChangeSupport =
		new PropertyChangeSupport(this);

	/**
	 * The same property change support, under the name the element models use.
	 */
	protected PropertyChangeSupport listeners = propertyChangeSupport;

	/**
	 * parent in the element model
	 * @see #getParent()
	 */
	private ReportElementModel parent;

	/**
	 * the index of the node in the element model
	 * @see #getChildCount()
	 */
	private int index = -1;

	/**
	 * associated element value. It generally shares the same type with 
	 * the node class.
	 *
	 * @see #getValue()
	 */
	private Object value;

	/**
	 * Constructs a AbstractDesignNode with a null parent
	 * @param value associated value of this node
	 */
	public AbstractDesignNode(Object value) {
		// Delegates so that a node built without a parent starts detached, with getParent()
		// returning null until setParent() or a subclass attaches it.
		this(null, value);
	}
	
	/**
	 * Constructs a AbstractDesignNode with a specified parent
	 * @param parent parent of the newly created node
	 * @param value node associated value of this node
	 */
	public AbstractDesignNode(ReportElementModel parent, Object value) {
		this.parent = parent;
		this.value = value;
	}

	/**
	 * gets the index of this node in its element model, as set by assignIndices().
	 * @return int the index in the element model
	 */
	public int getChildCount() {
		// The field starts at -1, so a node that assignIndices() has not reached reports -1, and
		// getChild(-1) can then match such nodes.
		return index;
	}

	/**
	 * Sets the depth or index of this element in its element model. It must be
	 * set by assignIndices(). Used only by infrastructure.
	 * @param depth the new index value
	 */
	public void setDepth(int depth) {
		this.index = depth;
	}

	/**
	 * Gets the element associated with this node.
	 * @return Object element value
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * Replaces the element associated with this node.
	 * @param value the new element value
	 */
	public void setValue(Object value) {
		this.value = value;
	}
	
	/**
	 * Returns the short textual description of this node
	 * @return String short description of the current element
	 */
	public String getDescription2() {
		return value != null ? value.toString() : null;
	}

	/**
	 * Returns this node's parent.
	 * @return ReportElementModel the parent
	 */
	
	public ReportElementModel getParent() {
		return parent;
	}

	/**
	 * sets the new parent of this node.
	 *
	 * @param parent the new parent.
	 */
	public void setParent(ReportElementModel parent) {
		this.parent = parent;
	}

	/**
	 * refreshes child model, uses createChildren() to create them from scratch.
	 * The method is used internally, no need to override it
	 * @see #createChildren()
	 */
	public void refreshChildren() {
		// Replaces the whole list rather than merging it, so any edits made through setChildren()
		// are lost; the base createChildren() returns null, which getChildren2() reports as empty.
		children = createChildren();
	}

	/**
	 * creates the children model of the current node and returns
	 * it as a List. Returns null here; the method should be overriden by child classes
	 * @return List the list of children nodes
	 */
	public List createChildren(){
		return null;
	};
	/**
	 * Gets the data relative to the child model.
	 * @return List the list of children nodes
	 */
	public List getChildren2() {
		// A null list is reported as the shared immutable empty list, so callers may iterate it
		// without a null check but must not add to it.
		return children == null ? Collections.EMPTY_LIST : children;
	}

	/**
	 * Sets the list of children models
	 * @param list the list of children nodes
	 */
	public void setChildren(List list) {
		children = list;
	}

	/**
	 * inserts an instance of ReportElementModel at the specified index in our
	 * children Model and also sets this node instance as the parent of the 
	 * newly added child.
	 *
	 * @param index the index to write the new child
	 * @param child the child model to be added
	 */
	public void insertChild(int index, ReportElementModel child) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Removes a specified child from the model
	 * @param child the child model to remove
	 */
	public void removeChild(ReportElementModel child) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * returns the position of a specified child in ours
	 * @param child model of a child node
	 * @return int corresponding index
	 */
	public int indexOf2(ReportElementModel child) {
		throw new UnsupportedOperationException();
	}
	/**
	 * adds a child to this node model 
	 * @param child child node do this node model
	 */
	public void addChild(ReportElementModel child) {
		throw new UnsupportedOperationException();
	}
	
	/** 
	 * checks whether the given node model is a child here
	 *
	 * @param child node model do check
	 * @return true if the given model is a child node model here
	 */
	public boolean containsChild(ReportElementModel child) {
		// Always false here, matching the base node that has no editable children; the mutators
		// above throw instead of quietly doing nothing.
		return false;
	}

	/**
	 * IPropertySource implementation method.
	 * @return Object this
	 */
	public Object getEditableValue() {
		return this;
	}

	/**
	 * Returns the property value for the given property name
	 * IPropertySource implementation method.
	 * @param idthe name of the property for which the value is desired
	 * @return Object the value associated with the given property name
	 */
	public Object getPropertyValue(Object id) {
		return null;
	}
	/**
	 * Tells whether the property value for the given property name is set
	 * IPropertySource implementation method.
	 *
	 * @param id the name of the property for which the value is desired
	 * @return boolean true if the property value is set
	 */
	public boolean isPropertySet(Object id) {
		return true;
	}

	/**
	 * Resets the property value for the given property name. In general this reverts it
	 * to some default value, but the semantics of this operation are undefined.
	 * IPropertySruce implementation method.
	 *
	 * @param property the name of the property to be reset
	 */
	public void resetPropertyValue(Object property) {
	}

	/**
	 * sets the value.
	 * IPropertySource implementation method.
	 *
	 * @param property      the name of the property for which the value is desired
	 * @param value         the value desired
	 */
	public void setPropertyValue(Object property, Object value) {
	}

	/**
	 * gets the descriptors of the properties.
	 * IPropertySource implementation method.
	 *
	 * @return IPropertyDescriptor[] the descriptors
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Built on each call from the descriptors that the subclass supplies through
		// populatePropertyDescriptors.
		return createPropertyDescriptors();
	}

	/**
	 * creates the property descriptors and returns them in an array
	 * 
	 * @return IPropertyDescriptor[] the descriptors
	 */
	public IPropertyDescriptor[] createPropertyDescriptors() {
		// Subclasses append their descriptors in order through populatePropertyDescriptors, and
		// that order becomes the order of the returned array.
		List list = new ArrayList();

		populatePropertyDescriptors(list);

		IPropertyDescriptor[] ds = new IPropertyDescriptor[list.size()];
		// The array is presized to the list's size, so toArray fills it and returns the same
		// instance.
		ds = (IPropertyDescriptor[]) list.toArray(ds);
		return ds;
	}

	/**
	 * covered by subclasses, populates the property descriptors of the object
	 *
	 * @param list list of property descriptors
	 */
	public abstract void populatePropertyDescriptors(List list);

	/**
	 * adds a listener to this node changes
	 *
	 * @param l  listener 
	 */
	public void addListener(PropertyChangeListener l) {
		propertyChangeSupport.addPropertyChangeListener(l);
	}

	/**
	 * adds a listener to the changes that happen on the given property name
	 *
	 * @param property  the name of the property to listen to
	 * @param l         listener 
	 */
	public void addListener(String property, PropertyChangeListener l) {
		propertyChangeSupport.addPropertyChangeListener(property, l);
	}

	/**
	 * remove an added listener
	 *
	 * @param l     the listener to remove
	 */
	public void removeListener(PropertyChangeListener l) {
		propertyChangeSupport.removePropertyChangeListener(l);
	}

	/**
	 * removes an added listener
	 *
	 * @param property  the name of the property the listener listens to
	 * @param l         listener 
	 */	
	public void removeListener(String property, PropertyChangeListener l) {
		propertyChangeSupport.removePropertyChangeListener(property, l);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		addListener(l);
	}

	public void addPropertyChangeListener(String property, PropertyChangeListener l) {
		addListener(property, l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		removeListener(l);
	}

	public void removePropertyChangeListener(String property, PropertyChangeListener l) {
		removeListener(property, l);
	}
	
	/**
	 * returns the design model of the current node
	 *
	 * @return ReportDesigner the design model associated with this node
	 */
	public ReportDesigner getBand() {
		// The loop stops at the first ReportDesigner ancestor, which may be this node itself; with
		// no such ancestor getParent() reaches null and the next getParent() call throws
		// NullPointerException.
		ReportElementModel model;
		
		// walk up from the current node to the first ReportDesigner
		for (model = this; !(model instanceof ReportDesigner);
			 model = model.getParent())
			;

		return (ReportDesigner)model;
	}
	
	/**
	 * query used to verify whether a given node should display its own
	 * figure or not. Will return false in a general case
	 *
	 * @return boolean false
	 */
	public boolean isVisible() {
		return false;
	}

	/**
	 * Makes a copy of the element model and returns it
	 * 
	 * @return ReportElementModel the copy of the model
	 */
	public ReportElementModel copy() {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * politely asks this node to attach itself to the given parent
	 *
	 * @param parent the parent to attach to
	 */
	public void attachTo(ReportElementModel parent) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * searches for a node connected to to the given object.
	 *
	 * @param value     value of the searched node
	 * @return ReportElementModel corresponding model
	 */
	public ReportElementModel findChild(Object value) {
		// Matches by identity, not equals, so only the very instance stored as a node's value is
		// found.
		if (getValue() == value) {
			return this;
		} else {
			List list = getChildren2();
			ReportElementModel m = null;
			// Depth-first, stopping at the first match; null means no node in this subtree holds
			// the value.
			for (int i = 0; i < list.size() && m == null; i++) {
				ReportElementModel c = (ReportElementModel)list.get(i);
				m = c.findChild(value);
			}
			return m;
		}
	}

	/**
	 * gets the node with the given index in the element hierarchy, starting from the
	 * current node
	 *
	 * @param depth the index of the searched node
	 * @return ReportElementModel the corresponding Model
	 */
	public ReportElementModel getChild(int depth) {
		// Relies on the indices set by assignIndices(); after the tree changes and before indices
		// are reassigned, this may miss or return the wrong node.
		if (getChildCount() == depth) {
			return this;
		} else {
			List list = getChildren2();
			ReportElementModel m = null;
			for (int i = 0; i < list.size() && m == null; i++) {
				ReportElementModel c = (ReportElementModel)list.get(i);
				m = c.getChild(depth);
			}
			return m;
		}
	}

	/**
	 * verifies the current node and, recursively, its children with the given
	 * ProblemCollector
	 *
	 * @param helper helper wich will try to detect some errors on the current node
	 * and on its children
	 */
	public final void setHelper(ProblemCollector helper) {
		// This node is checked before its children, so problems are recorded in the same
		// depth-first order that assignIndices() uses.
		verifySelf(helper);

		List list = getChildren2();
		for (int i = 0; i < list.size(); i++) {
			ReportElementModel m = (ReportElementModel)list.get(i);
			m.setHelper(helper);
		}
	}

	/**
	 * detects errors only on the current node; does nothing here
	 *
	 * @param helper the ProblemCollector used to record problems found while
	 * verifying this node
	 */
	public void verifySelf(ProblemCollector helper) {
	}

	/**
	 * Checks that the parameters, fields and variables used by the given expression
	 * exist in the report design and records a problem for each missing one
	 *
	 * @param helper the ProblemCollector used to record problems
	 * @param expression the expression to check
	 * @param description expression description
	 */
	public void verifyExpression(ProblemCollector helper, JRExpression expression, String description) {
		// Sanity checks
		if (expression == null)
			return;

		// Get the parameters, fields and variables from the design
		JasperDesign design = (JasperDesign)helper.getReportNode().getValue();
		// Chunks are checked by name against these maps; expressions that name a missing
		// parameter, field or variable each add one problem, and other chunk types are ignored.
		Map parameters = design.getParametersMap();
		Map fields = design.getFieldsMap();
		Map variables = design.getVariablesMap();

		// Scan the expression's chunks
		JRExpressionChunk[] chunks = expression.getChunks();
		// Null or empty chunk arrays add no problems.
		if (chunks != null && chunks.length > 0)
			for (int i = 0; i < chunks.length; ++i) {
				JRExpressionChunk chunk = chunks[i];
				switch (chunk.getType()) {
					case JRExpressionChunk.TYPE_PARAMETER:
						// Check if the parameter exists
						if (!parameters.containsKey(chunk.getText()))
							helper.addProblem(this, description + ": Parameter '"
								+ chunk.getText() + "' not found.");
						break;

					case JRExpressionChunk.TYPE_FIELD:
						// Check if the field exists
						if (!fields.containsKey(chunk.getText()))
							helper.addProblem(this, description + ": Field '"
								+ chunk.getText() + "' not found.");
						break;
							
					case JRExpressionChunk.TYPE_VARIABLE:
						// Check if the variable exists
						if (!variables.containsKey(chunk.getText()))
							helper.addProblem(this, description + ": Variable '"
								+ chunk.getText() + "' not found.");
						break;
				}
			}
	}

	/**
	 * Assigns sequential indices to this node and its descendants, depth first
	 */
	public void assignIndices() {
		// Numbering is pre-order from 0 at the node it is called on, for example root 0, its first
		// child 1, that child's first child 2, then the root's second child 3.
		assignIndexRecursive(this, 0);
	}
		
	/** 
	 * sets the depth index of a given element in the hierarchy model
	 *
	 * @param m node whose depth is to be set
	 * @param depth depth beginning index
	 * @return next depth index
	 */
	private int assignIndexRecursive(ReportElementModel m, int depth) {
		// assign this element's index
		m.setDepth(depth++);
		
		// recurse on all children
		List list = m.getChildren2();
		// Each child's subtree takes the indices that follow, and the returned value is the next
		// free one, so indices stay contiguous across siblings.
		for (int i = 0; i < list.size(); ++i) {
			ReportElementModel c = (ReportElementModel)list.get(i);
			depth = assignIndexRecursive(c, depth);
		}
		return depth;
	}

	/**
	 * Fires a change on the tree child node's observers with the new children list
	 */
	public void fireChildrenChanged() {
		// An old value of null makes PropertyChangeSupport fire even when the list instance has
		// not changed.
		propertyChangeSupport.firePropertyChange("children",
			null, getChildren2());
	}
}
