package ch.uzh.ifi.seal.testing.udoo.ui.dnd;

import ch.uzh.ifi.seal.testing.udoo.model.Todo;
import ch.uzh.ifi.seal.testing.udoo.ui.table.TodoTable;

import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class FromTodoTransferHandler extends TransferHandler{
	
	@Override
	public int getSourceActions(JComponent c) {
		return MOVE;
	}
	
	@Override
	protected Transferable createTransferable(JComponent c) {
		TodoTable table = ((TodoTable)c);
		List<Todo> todos = table.getSelectedTodos();
		return new TodoTransferable(todos);
	}
}
