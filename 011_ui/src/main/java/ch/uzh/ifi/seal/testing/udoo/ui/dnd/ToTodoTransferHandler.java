package ch.uzh.ifi.seal.testing.udoo.ui.dnd;

import ch.uzh.ifi.seal.testing.udoo.controller.ITodoListController;
import ch.uzh.ifi.seal.testing.udoo.model.Project;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;
import ch.uzh.ifi.seal.testing.udoo.ui.tree.model.IProjectTreeNode;
import ch.uzh.ifi.seal.testing.udoo.ui.tree.model.ITodoListTreeNode;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

public class ToTodoTransferHandler extends TransferHandler{

	/**
	 * Performs every move; this handler changes no model state itself.
	 */
	private ITodoListController fController;
	
	public ToTodoTransferHandler(ITodoListController controller) {
		fController = controller;
	}
	
	@Override
	public boolean canImport(TransferSupport support) {
		if(!support.isDrop()) {
			return false;
		}
		
		if(support.getDropAction() != TransferHandler.MOVE) {
			return false;
		}
		
		if(!support.isDataFlavorSupported(TodoTransferable.sTodoFlavor)) {
			return false;
		}
		
		return isValidDropLocation(support.getDropLocation());
	}
	
	/**
	 * Only allow dropping onto Projects
	 */
	private boolean isValidDropLocation(DropLocation location) {
		JTree.DropLocation loc = (JTree.DropLocation)location;
		TreePath path = loc.getPath();
		// A path of exactly two nodes is the root plus one first-level node; of those only project
		// nodes take drops, not the root's filter node. Deeper nodes, and drops with no target
		// path, are refused.
		if(path == null || path.getPathCount() != 2 || !(path.getLastPathComponent() instanceof IProjectTreeNode)) {
			return false;
		}
		return true;
	}
	
	
	
	@Override
	public boolean importData(TransferSupport support) {
		if(!support.isDrop()) {
			return false;
		}
		
		Transferable transferable = support.getTransferable();
		
		// Get Project
		DropLocation loc = support.getDropLocation();
	
		// The last path component is a first-level project node only because a drop reaches
		// importData after canImport has accepted its location.
		ITodoListTreeNode targetNode = (ITodoListTreeNode) ((JTree.DropLocation)loc).getPath().getLastPathComponent();
		
		Project targetProject = targetNode.getProject();
		

		
		List<Todo> todos = null;
		try {
			todos = (List<Todo>)transferable.getTransferData(TodoTransferable.sTodoFlavor);
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		for(Todo todo : todos) {
			fController.moveTodo(todo, targetProject);
		}
		
		return true;
	}
}
