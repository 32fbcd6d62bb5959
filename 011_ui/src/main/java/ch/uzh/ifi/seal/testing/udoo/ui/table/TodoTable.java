package ch.uzh.ifi.seal.testing.udoo.ui.table;

import ch.uzh.ifi.seal.testing.udoo.controller.ITodoListController;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;
import ch.uzh.ifi.seal.testing.udoo.ui.dnd.FromTodoTransferHandler;
import ch.uzh.ifi.seal.testing.udoo.ui.table.model.TodoTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.plaf.basic.BasicDatePickerUI;
import org.jdesktop.swingx.table.DatePickerCellEditor;

public class TodoTable extends JTable {

    /**
     * Used both as the roll-over row background and as the highlight painted over the title text
     * in editTodo.
     */
    private static final Color HIGHLIGHTER_COLOR = Color.LIGHT_GRAY;
    private static final long serialVersionUID = -21685911682529506L;

    private final TodoTableModel fModel;
    /**
     * View row under the mouse pointer, or -1 when the pointer is outside all rows, which leaves
     * no row highlighted.
     */
    private int fRollOverIndex = -1;

    /**
     * The model must be set before the init methods run, because initEditors looks columns up by
     * their header names in the column model built from it.
     */
    public TodoTable(final ITodoListController controller) {
        fModel = new TodoTableModel(controller);
        setModel(fModel);
        setTransferHandler(new FromTodoTransferHandler());
        initListeners();
        initRenderes();
        initEditors();
    }

    /**
     * Renderers are chosen by the class the model reports for a column, so the Calendar, Priority,
     * String and Boolean columns each pick up their own renderer here.
     */
    private void initRenderes() {

        setDefaultRenderer(Calendar.class, new CalendarCellRenderer());
        setDefaultRenderer(Todo.Priority.class, new PriorityCellRenderer());

        setDefaultRenderer(String.class, new WhiteOnFocusRenderer());
        setDefaultRenderer(Boolean.class, new WhiteOnFocusBooleanRenderer());
    }

    /**
     * Columns are found by identifier, which for model-built columns is the header name, so the
     * model's name constants must match the headers. The Done column keeps the table's default
     * Boolean editor.
     */
    private void initEditors() {
        int index = getColumnModel().getColumnIndex(TodoTableModel.DUE_DATE);
        final DatePickerCellEditor editor = new DatePickerCellEditor(new SimpleDateFormat("d/MM/yy hh:mm a"));
        getColumnModel().getColumn(index).setCellEditor(editor);

        index = getColumnModel().getColumnIndex(TodoTableModel.PRIORITY);
        getColumnModel().getColumn(index).setCellEditor(new PriorityCellEditor());

        index = getColumnModel().getColumnIndex(TodoTableModel.TITLE);
        // The title editor reads its text from this field, and editTodo relies on it being a
        // DefaultCellEditor wrapping a JTextField.
        getColumnModel().getColumn(index).setCellEditor(new TitleEditor(new JTextField()));
    }

    @SuppressWarnings("serial")
    private class TitleEditor extends DefaultCellEditor {

        public TitleEditor(final JTextField textField) {
            super(textField);
            textField.setBorder(new LineBorder(Color.black));
        }

        /**
         * Of all key events, only Enter starts editing a title, so typing while a row is selected
         * does not overwrite the title. Mouse events fall back to DefaultCellEditor, which for a
         * text field needs a double click.
         */
        @Override
        public boolean isCellEditable(final EventObject anEvent) {
            if (anEvent instanceof KeyEvent) {
                if (((KeyEvent) anEvent).getKeyCode() == KeyEvent.VK_ENTER) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return super.isCellEditable(anEvent);
            }
        }
    }

    /**
     * Date picker editor that opens its popup as soon as it is installed and marks the current due
     * date in the month view.
     */
    private class CalendarEditor extends AbstractCellEditor implements TableCellEditor {

        private final JXDatePicker fPicker;
        private final int fClickCount;

        public CalendarEditor() {
            fClickCount = 2;
            fPicker = new JXDatePicker();
            final DateFormat f = new SimpleDateFormat("d/MM/yy hh:mm a");
            fPicker.setFormats(f);

            fPicker.getEditor().setBorder(null);
            fPicker.setFont(UIManager.getDefaults().getFont("TextField.font"));
        }

        /**
         * A mouse event starts editing only after at least fClickCount clicks (two, for example).
         * Any other event, including a null one, starts editing at once.
         */
        @Override
        public boolean isCellEditable(final EventObject e) {
            if (e instanceof MouseEvent) {
                return ((MouseEvent) e).getClickCount() >= fClickCount;
            }
            return true;
        }

        @Override
        public Object getCellEditorValue() {
            return null;
        }

        @Override
        public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
            setDate(value);
            ((BasicDatePickerUI) fPicker.getUI()).toggleShowPopup();
            return fPicker;
        }

        /**
         * A cell with no due date opens the picker at the current time. A set date is also flagged
         * in the month view.
         */
        private void setDate(final Object value) {
            if (value != null) {
                final Date date = ((GregorianCalendar) value).getTime();
                fPicker.setDate(date);
                fPicker.getMonthView().setFlaggedDates(new Date[] { date });
            } else {
                fPicker.setDate(new Date(System.currentTimeMillis()));
            }
        }

    }

    private void initListeners() {
        final RollOverListener listener = new RollOverListener();
        addMouseMotionListener(listener);
        // mouseExited reaches only a mouse listener.
        addMouseListener(listener);

        // Moving the mouse over a Priority cell starts editing it without a click, so its editor
        // is shown on hover.
        addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseMoved(final MouseEvent e) {
                final int column = columnAtPoint(e.getPoint());
                final int row = rowAtPoint(e.getPoint());
                if (getColumnName(column).equals(TodoTableModel.PRIORITY)) {
                    editCellAt(row, column);
                }
            }
        });
    }

    private class RollOverListener extends MouseInputAdapter {

        @Override
        public void mouseExited(final MouseEvent e) {
            fRollOverIndex = -1;
            repaint();
        }

        /**
         * Repaints only when the pointer moves to a different row, so moving within one row causes
         * no extra painting.
         */
        @Override
        public void mouseMoved(final MouseEvent e) {
            final int row = rowAtPoint(e.getPoint());
            if (row != fRollOverIndex) {
                fRollOverIndex = row;
                repaint();
            }
        }

    }

    /**
     * Checks whether a todo is selected.
     * 
     * @return True if a todo is selected.
     */
    public boolean isSelected() {
        return getSelectedRowCount() != 0;
    }

    /**
     * Sets the text cursor on the title of the todo.
     * 
     * @param todo
     *            Todo where to set the cursor.
     */
    public void editTodo(final Todo todo) {

        // Row is a model row index. It is used directly as a view row, which holds while the view
        // rows are not sorted or filtered.
        final int row = fModel.getRowForTodo(todo);

        int column = -1;
        // Columns can be reordered in the view, so the model index of the title column is mapped
        // back to its current view position. For example, if Title is dragged to view position 0,
        // the loop returns 0 rather than 1.
        final int mColumn = getColumn(TodoTableModel.TITLE).getModelIndex();

        for (int i = 0; i < getColumnCount(); i++) {
            final TableColumn tColumn = getColumnModel().getColumn(i);
            if (tColumn.getModelIndex() == mColumn) {
                column = i;
                break;
            }
        }

        // Editing starts first so that the cell editor exists. Its text field is then selected,
        // highlighted in gray over the full text length, and focused so the user can type a new
        // title right away.
        editCellAt(row, column);
        changeSelection(row, column, false, false);

        final DefaultCellEditor ed = (DefaultCellEditor) getCellEditor(row, column);
        final JTextField field = (JTextField) ed.getComponent();
        final Highlighter.HighlightPainter painter = new DefaultHighlighter.DefaultHighlightPainter(HIGHLIGHTER_COLOR);
        field.selectAll();
        try {
            field.getHighlighter().addHighlight(0, field.getText().length(), painter);

        } catch (final BadLocationException e) {
            e.printStackTrace();
        }
        field.requestFocusInWindow();

    }

    /**
     * Returns the {@link Todo} at the given row.
     * 
     * @param row
     *            Row index in the table.
     * @return The {@link Todo} at the specified row.
     */
    public Todo getTodoForRow(final int row) {
        return fModel.getTodoAtRow(row);
    }

    /**
     * Returns the selected todo.
     * 
     * @return Selected todo, or <code>null</code> if nothing is selected.
     */
    public Todo getSelectedTodo() {
        Todo todo = null;
        // More than one selected row counts as no single selection: for example, three selected
        // rows give null.
        if (isSelected() && getSelectedRowCount() < 2) {
            todo = getTodoForRow(getSelectedRow());
        }
        return todo;
    }

    /**
     * Returns the selected todos.
     * 
     * @return <code>List</code> of selected todos, or zero lenght list if
     *         nothing is selected.
     */
    public List<Todo> getSelectedTodos() {
        // Result keeps the order of getSelectedRows, which is ascending row order. Rows are passed
        // to the model as view indices.
        final List<Todo> todos = new LinkedList<Todo>();
        for (final int row : getSelectedRows()) {
            todos.add(getTodoForRow(row));
        }
        return todos;
    }

    public void setTodos(final List<Todo> todos) {
        fModel.setTodos(todos);
    }

    @Override
    public Component prepareRenderer(final TableCellRenderer renderer, final int row, final int column) {
        final Component comp = super.prepareRenderer(renderer, row, column);

        // Selected rows keep the selection colours set by the renderer. Every other row has its
        // background set explicitly, so the roll-over colour does not carry over to cells the same
        // renderer component paints later.
        if (!isRowSelected(row)) {
            if (row == fRollOverIndex) {
                comp.setBackground(HIGHLIGHTER_COLOR);
            } else {
                comp.setBackground(getBackground());
            }
        }
        return comp;
    }

    @Override
    public Component prepareEditor(final TableCellEditor editor, final int row, final int column) {
        final Component field = super.prepareEditor(editor, row, column);

        // Selecting all text is deferred until the current event has been handled, so that the
        // editor component is in place when the selection is made.
        if (field instanceof JTextComponent) {
            final Runnable r = new Runnable() {

                @Override
                public void run() {
                    ((JTextComponent) field).selectAll();
                }
            };
            SwingUtilities.invokeLater(r);
        }
        return field;
    }
}
