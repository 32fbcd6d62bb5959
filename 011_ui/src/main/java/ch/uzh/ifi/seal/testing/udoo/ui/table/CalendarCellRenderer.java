/*
 * Renders a Calendar cell as a short date with a 12-hour time and an AM/PM marker, and puts a
 * longer form with the weekday and full month name in the tooltip.
 */
package ch.uzh.ifi.seal.testing.udoo.ui.table;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarCellRenderer extends WhiteOnFocusRenderer {
	private static final long serialVersionUID = -2663124371121801587L;
	private SimpleDateFormat fFormatter;
	private SimpleDateFormat fTipFormatter;
	
	@Override
	protected void setValue(Object value) {
		// Both formatters are created together on first use and reused for every later cell; a
		// null value shows an empty cell.
		if(fFormatter == null) {
			fFormatter = new SimpleDateFormat("d/MM/yy hh:mm a");
			fTipFormatter = new SimpleDateFormat("E, d. MMMM hh:mm a");
		}
		setText((value == null) ?
			      "" : fFormatter.format(((Calendar) value).getTime()));
		
		setToolTipText("Due Date: "+ (value == null ? "none set yet" : fTipFormatter.format(((Calendar) value).getTime())));
	}

}
