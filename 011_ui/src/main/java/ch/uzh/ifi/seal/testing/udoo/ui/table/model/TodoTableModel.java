package ch.uzh.ifi.seal.testing.udoo.ui.table.model;

import ch.uzh.ifi.seal.testing.udoo.controller.ITodoListController;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TodoTableModel extends AbstractTableModel {

    public static final String STATUS = "Done";
    public static final String TITLE = "Title";
    public static final String DUE_DATE = "Due Date";
    public static final String PRIORITY = "Priority";

    /**
     * Header names in column order. Their positions must match the I_ constants and the CLASSES
     * array, which are indexed by the same model column number.
     */
    public static final String[] COLUMNS = { STATUS, TITLE, DUE_DATE, PRIORITY };
    private static final long serialVersionUID = 9222250831013756600L;

    private static final int I_STATUS = 0;
    private static final int I_TITLE = 1;
    private static final int I_DUEDATE = 2;
    private static final int I_PRIORITY = 3;

    /**
     * Column classes in the same order as COLUMNS. The table picks renderers by these classes, so
     * Due Date values must be Calendar instances.
     */
    private static final Class<?>[] CLASSES = { Boolean.class, String.class, Calendar.class, Todo.Priority.class };

    private List<Todo> fTodos = new LinkedList<Todo>();
    private final ITodoListController fController;

    public TodoTableModel(final ITodoListController controller) {
        fController = controller;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list only show
     * after another data-change event.
     */
    public void setTodos(final List<Todo> todos) {
        fTodos = todos;
        fireTableDataChanged();
    }

    @Override
    public String getColumnName(final int column) {
        return COLUMNS[column];
    }

    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        return CLASSES[columnIndex];
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return true;
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public int getRowCount() {
        return fTodos.size();
    }

    /**
     * Returns the Todo at the specified row.
     * 
     * @param row
     *            Row index.
     * 
     * @return Todo at row.
     */
    public Todo getTodoAtRow(final int row) {
        return fTodos.get(row);
    }

    /**
     * Returns the row index of the given Todo.
     * 
     * @param todo
     *            Todo to search for.
     * @return The index of the row that the todo is at, or -1 if the todo is
     *         not present in the todo list this table is displaying.
     */
    public int getRowForTodo(final Todo todo) {
        if (fTodos != null) {
            return fTodos.indexOf(todo);
        } else {
            return -1;
        }
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {

        final Todo todo = fTodos.get(rowIndex);
        switch (columnIndex) {
        case I_STATUS:
            return todo.getStatus();
        case I_TITLE:
            return todo.getTitle();
        case I_DUEDATE:
            return todo.getDueDate();
        case I_PRIORITY:
            return todo.getPriority();

        default:
            throw new IllegalArgumentException("Illegal column index : " + columnIndex);

        }
    }

    /**
     * A null value writes nothing but still fires the cell update. A title that is empty or
     * whitespace, such as "  ", is replaced by the current title, so the controller is called with
     * the unchanged title. A due date arrives as a Date and is wrapped in a new GregorianCalendar
     * before it is passed on.
     */
    @Override
    public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {

        final Todo changed = getTodoAtRow(rowIndex);

        if (changed != null && aValue != null) {
            switch (columnIndex) {
            case I_STATUS:
                fController.changeStatus(changed, (Boolean) aValue);
                break;
            case I_TITLE:
                String newTitle = (String) aValue;
                if (newTitle.trim().equals("")) {
                    newTitle = changed.getTitle();
                }
                fController.changeTitle(changed, newTitle);
                break;
            case I_DUEDATE:
                final GregorianCalendar newDate = new GregorianCalendar();
                newDate.setTime((Date) aValue);
                fController.changeDueDate(changed, newDate);
                break;
            case I_PRIORITY:
                fController.changePriority(changed, (Todo.Priority) aValue);
                break;
            }
        }
        fireTableCellUpdated(rowIndex, columnIndex);
    }

}
