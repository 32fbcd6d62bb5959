/*
 * Edits a priority cell with the three-signal panel. Hovering a signal lights it and darkens the
 * other two, clicking a signal picks its priority, and clicking the panel outside the signals
 * picks NONE. Leaving the panel ends the edit: it commits if a click happened and cancels
 * otherwise. The panel listener and the HoverListeners share fReturnValue and fIsEdited.
 */
package ch.uzh.ifi.seal.testing.udoo.ui.table;

import ch.uzh.ifi.seal.testing.udoo.model.Todo;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class PriorityCellEditor extends AbstractCellEditor implements TableCellEditor{
	private final PriorityUI fUI;
	private final PriorityPanel fPanel;
	private boolean fIsEdited;
	private Todo.Priority fReturnValue;
	
	public PriorityCellEditor() {
		fPanel = new PriorityPanel();
		fUI = new PriorityUI(fPanel);

		final Signal[] signals = fPanel.getSignals();
		
		signals[0].addMouseListener(new HoverListener(signals[0], signals[1], signals[2]));
		
		signals[1].addMouseListener(new HoverListener(signals[1], signals[0], signals[2]));
		
		signals[2].addMouseListener(new HoverListener(signals[2], signals[0], signals[1]));
		
		fPanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent e) {
				// Moving from the panel onto a signal also fires an exit on the panel while the
				// point is still inside it; this check ignores that case.
				if(!fPanel.contains(e.getPoint())) {
					
					if(fIsEdited) {
						stopCellEditing();
					}
					else {
						cancelCellEditing();
					}

					fIsEdited = false;
				}
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				// Coming back from a signal, whose own exit turned it off, relights the signal of
				// the value chosen so far; NONE lights none.
				switch(fReturnValue) {
				case LOW:
					signals[0].setEnabled(true);
					break;
				case MEDIUM:
					signals[1].setEnabled(true);
					break;
				case HIGH:
					signals[2].setEnabled(true);
					break;
				}
			}
			@Override
			public void mouseClicked(MouseEvent e) {

				fReturnValue = Todo.Priority.NONE;
				for(Signal s : signals) {
					s.setEnabled(false);
				}
				fIsEdited = true;
			}
		});
	}
	
	private class HoverListener extends MouseAdapter{
		private final Signal fOwner;
		private final Signal[] fOthers;
		
		public HoverListener(Signal signal, Signal...others) {
			fOwner = signal;
			fOthers = others;
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			fOwner.setEnabled(true);
			for(Signal o : fOthers) {
				o.setEnabled(false);
			}
		}
		@Override
		public void mouseExited(MouseEvent e) {
			fOwner.setEnabled(false);
		}
		
		@Override
		public void mouseClicked(MouseEvent e) {
			fIsEdited = true;
			fReturnValue = fOwner.getPriority();
		}
	}
	
	
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// isSelected is also passed as hasFocus, so a selected cell is edited with the focus
		// colours and border.
		fUI.setUI(table, value, isSelected, isSelected, row, column);
		fReturnValue = (Todo.Priority) value;
		
		return fPanel;
	}
	
	@Override
	public boolean stopCellEditing() {
		// Without a click, no editingStopped event is fired.
		if(fIsEdited) {
			return super.stopCellEditing();
		}
		return true;
	}

	@Override
	public Object getCellEditorValue() {
		return fReturnValue;
	}
}
