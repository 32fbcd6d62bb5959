package ch.uzh.ifi.seal.testing.udoo.ui.dnd;

import ch.uzh.ifi.seal.testing.udoo.model.Todo;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

class TodoTransferable implements Transferable{
	public static DataFlavor sTodoFlavor;
	private static DataFlavor[] sFlavors;
	private List<Todo> fTodos;
	
	static {
		try {
			// Built once when the class loads; ToTodoTransferHandler checks drops against this
			// same instance.
			sTodoFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType+";class=ch.uzh.ifi.seal.testing.udoo.model.Todo");
			sFlavors = new DataFlavor[]{sTodoFlavor};
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public TodoTransferable(List<Todo> todos) {
		fTodos = todos;
	}
	
	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		if(!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		
		return fTodos;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return sFlavors;
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// DataFlavor.equals compares MIME type and representation class, so an equal flavor built
		// elsewhere also matches.
		for(DataFlavor f : sFlavors) {
			if(f.equals(flavor)) {
				return true;
			}
		}
		return false;
	}
	
}
