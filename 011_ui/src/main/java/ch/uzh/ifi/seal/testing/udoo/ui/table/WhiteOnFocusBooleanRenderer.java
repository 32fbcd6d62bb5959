/*
 * A single JCheckBox is returned for every Boolean cell. Each call therefore resets the
 * background, foreground, border and checked state from the cell's selection and focus, so nothing
 * carries over from the previous cell.
 */
package ch.uzh.ifi.seal.testing.udoo.ui.table;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Check box renderer for Boolean cells with the same focus colours as WhiteOnFocusRenderer.
 */
public class WhiteOnFocusBooleanRenderer extends JCheckBox implements TableCellRenderer {
	private static final long serialVersionUID = -6482203446218526617L;
	/**
	 * Border used when the cell lacks focus, keeping a one-pixel inset.
	 */
	private static final Border NO_FOCUS_BORDER = new EmptyBorder(1, 1, 1, 1);

	public WhiteOnFocusBooleanRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
		// JCheckBox does not paint its border by default; without this, the focus borders set
		// below would not show.
		setBorderPainted(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Selection colours come first so that the focus colours below can override them.
		if(isSelected) {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		} else {
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}

		if(hasFocus) {
			setBackground(UIManager.getColor("Table.focusCellBackground"));
			setForeground(UIManager.getColor("Table.focusCellForeground"));
			// A focused cell in a selected row prefers the look and feel's selected-focus border.
			// It falls back to the plain focus border when that key gives null.
			Border border = isSelected ? UIManager.getBorder("Table.focusSelectedCellHighlightBorder") : null;
			setBorder(border != null ? border : UIManager.getBorder("Table.focusCellHighlightBorder"));
		} else {
			setBorder(NO_FOCUS_BORDER);
		}

		// Null shows as unchecked instead of failing on unboxing.
		setSelected(value != null && (Boolean) value);
		return this;
	}
}
