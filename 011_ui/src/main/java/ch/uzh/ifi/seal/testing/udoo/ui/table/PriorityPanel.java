/*
 * Lays out three signals side by side with no gaps: green LOW, orange MEDIUM, red HIGH. PriorityUI
 * and PriorityCellEditor address them by index 0, 1 and 2, so this order must stay.
 */
package ch.uzh.ifi.seal.testing.udoo.ui.table;

import ch.uzh.ifi.seal.testing.udoo.model.Todo;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JPanel;

public class PriorityPanel extends JPanel{
	private final Signal[] fSignals;
	
	public PriorityPanel() {
		FlowLayout layout = new FlowLayout(FlowLayout.CENTER,0,0);

		setLayout(layout);

		fSignals = new Signal[3];
		fSignals[0] = new Signal(Color.green, Todo.Priority.LOW);
		fSignals[1] = new Signal(Color.orange, Todo.Priority.MEDIUM);
		fSignals[2] = new Signal(Color.red, Todo.Priority.HIGH);
		
		for(Signal s : fSignals) {
			add(s);
		}
	}
	
	public Signal[] getSignals() {
		return fSignals;
	}
}
