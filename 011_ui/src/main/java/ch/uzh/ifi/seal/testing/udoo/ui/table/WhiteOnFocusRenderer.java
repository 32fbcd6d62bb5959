package ch.uzh.ifi.seal.testing.udoo.ui.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Text cell renderer that paints the focused cell with the focus colours, also in a selected row,
 * the way PriorityUI does for the priority cell.
 */
public class WhiteOnFocusRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 4049946231740155478L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if(hasFocus) {
			setBackground(UIManager.getColor("Table.focusCellBackground"));
			setForeground(UIManager.getColor("Table.focusCellForeground"));
		}
		return this;
	}
}
