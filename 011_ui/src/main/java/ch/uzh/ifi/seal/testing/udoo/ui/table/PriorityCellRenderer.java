/*
 * Draws every priority cell with one shared PriorityPanel, which PriorityUI restyles before each
 * return, so the returned component only holds until the next call.
 */
package ch.uzh.ifi.seal.testing.udoo.ui.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class PriorityCellRenderer implements TableCellRenderer{
	private final PriorityUI fUI;
	private final PriorityPanel fPanel;
	
	public PriorityCellRenderer() {
		fPanel = new PriorityPanel();
		fUI = new PriorityUI(fPanel);
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		fUI.setUI(table, value, isSelected, hasFocus, row, column);
		
		return fPanel;
	}
}
