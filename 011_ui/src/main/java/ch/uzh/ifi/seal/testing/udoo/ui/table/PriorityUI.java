/*
 * Styles the shared PriorityPanel for one cell, for both the renderer and the editor. It picks the
 * background and border from the selection and focus state, sizes each signal to a square that
 * fits the row, and lights only the signal that matches the priority.
 */
package ch.uzh.ifi.seal.testing.udoo.ui.table;

import ch.uzh.ifi.seal.testing.udoo.model.Todo;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class PriorityUI{
	private final PriorityPanel fPanel;	
	
	public PriorityUI(PriorityPanel panel) {
		fPanel = panel;
	}
	
	public void setUI(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		if(isSelected) {
		      fPanel.setBackground(table.getSelectionBackground());
		} else {
			fPanel.setBackground(table.getBackground());
		}
		
		// Focus overrides the selection background; the border prefers the look and feel's
		// focused-and-selected variant and falls back to the plain focus border.
		if(hasFocus){
		      fPanel.setBackground((Color) UIManager.get("Table.focusCellBackground"));
		      fPanel.setForeground((Color) UIManager.get("Table.focusCellForeground"));
		      
		      Border border = null;
		      if (isSelected) {
		            border = UIManager.getBorder("Table.focusSelectedCellHighlightBorder");
		          }
		      if (border == null) {
		            border = UIManager.getBorder("Table.focusCellHighlightBorder");
		      }
		      
		      fPanel.setBorder(border);
		}
		else {

				fPanel.setBorder(new EmptyBorder(1,1,1,1));

		}
		
		// This runs after the border is set, so the insets are current; with row height 20, margin
		// 1 and the one-pixel empty border it gives 20-1-1-1 = 17.
		int height = table.getRowHeight(row) - table.getRowMargin() - fPanel.getInsets().top - fPanel.getInsets().bottom;
		

		for(Signal s : fPanel.getSignals()) {
			s.setPreferredSize(new Dimension(height, height));
			s.setMinimumSize(new Dimension(height, height));
			s.setMaximumSize(new Dimension(height, height));
			s.setEnabled(false);
		}
		
		// Every signal was darkened above, so NONE leaves all of them dark.
		switch((Todo.Priority)value) {
		case HIGH:
			fPanel.getSignals()[2].setEnabled(true);
			break;
		case MEDIUM:
			fPanel.getSignals()[1].setEnabled(true);
			break;
		case LOW:
			fPanel.getSignals()[0].setEnabled(true);
			break;
		}
		
		fPanel.setToolTipText("Priority: " + value);
	}
}
