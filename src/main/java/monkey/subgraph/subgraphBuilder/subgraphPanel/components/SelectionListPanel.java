/*
 * Shows a labelled, scrollable list of the user's choices. It wraps a DefaultListModel with add,
 * remove, lookup and selection methods so callers never touch the list directly. The model is
 * created along with the list, and every list method reads or edits that one model.
 */
package monkey.subgraph.subgraphBuilder.subgraphPanel.components;

import java.awt.GridBagLayout;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class SelectionListPanel extends JPanel {

	private final JList list;
	/**
	 * Initialized before the constructor body runs, which works because getLabel uses only the
	 * static font helper.
	 */
	private final JLabel label = getLabel("Your Choices:");
	private final JScrollPane scroll;
	/**
	 * Assigned inside getList, which the constructor calls first, so it is set before any list
	 * method runs.
	 */
	private DefaultListModel listModel;
	public static final String AND = "AND";
	public static final String OR = "OR";
	public static final String OPEN_BRACKET = "(";
	public static final String CLOSE_BRACKET = ")";

	/**
	 * Create a panel containing a label and a scrollable list of the user's
	 * choices.
	 */
	public SelectionListPanel() {
		list = getList();
		scroll = getScroll(list);
		setLayout(new GridBagLayout());
		// The label gets no vertical weight, so extra height goes to the scroll pane. Reusing the
		// array is harmless because getGridBagCons copies both values at call time.
		double[] weights = {0.5,0};
		add(label, MyGridBagCons.getGridBagCons(0, 0,weights));
		weights[0] = 1.0;
		weights[1] = 1.0;
		add(scroll, MyGridBagCons.getGridBagCons(0, 1,weights));
	}

	private JLabel getLabel(String label) {
		JLabel lab = new JLabel(label);
		lab.setFont(MyFonts.smallFont());
		return lab;
	}

	public void addToList(int index, Object element) {
		listModel.add(index, element);
	}

	/**
	 * Stores the string's toString and always returns true; a null argument throws when toString
	 * is called.
	 */
	public boolean addToList(String s) {
		listModel.addElement(s.toString());
		list.setModel(listModel);
		return true;
	}

	public void clearList() {
		listModel.clear();
	}

	public boolean elementIsSelected() {
		if (list.getSelectedValue() != null) {
			return true;
		} else {
			return false;
		}
	}

	public Object getFromList(int index) {
		return listModel.get(index);
	}

	private JList getList() {
		JList l = new JList();
		l.setVisibleRowCount(5);
		listModel = new DefaultListModel();
		l.setModel(listModel);
		l.setFont(MyFonts.smallFont());
		l.setEnabled(true);
		return l;
	}

	private JScrollPane getScroll(JList list) {
		JScrollPane sp = new JScrollPane(list);
		sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		return sp;
	}

	public int indexOfFromList(Object o) {
		return listModel.indexOf(o);
	}

	public int lastIndexOfFromList(Object o) {
		return listModel.lastIndexOf(o);
	}

	public boolean listContains(Object o) {
		return listModel.contains(o);
	}

	public boolean listIsEmpty() {
		return listModel.isEmpty();
	}

	/**
	 * Removes the first equal element and returns false if none is found.
	 */
	public boolean removeFromList(Object o) {
		return listModel.removeElement(o);
	}

	public void removeFromList(int index) {
		listModel.remove(index);
	}

	/**
	 * Returns the element just stored, not the one it replaced.
	 */
	public Object setList(int index, Object element) {
		listModel.set(index, element);
		return element;
	}

	public int listSize() {
		return listModel.getSize();
	}

	public int listSelectedIndex() {
		return list.getSelectedIndex();
	}

	public Object[] getSelectedElements() {
		Object[] selected = list.getSelectedValues();
		return selected;
	}

}
