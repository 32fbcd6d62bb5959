/*
 * Exposes an IDA Tree directly as a Swing tree model: every node is a Tree, its children come from
 * the Tree itself, and leaves are nodes without children. Listener registration is ignored and
 * editing throws, so views are never told of changes.
 */
package com.solrevex.elico.ida.gui.wizard.model;

import ch.uzh.ifi.ddis.ida.api.Tree;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class IDATreeModel<T> implements TreeModel {

	private static final long serialVersionUID = 1L;

	private Tree<T> root;

	public IDATreeModel(Tree<T> tree) {
		this.root = tree;
	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
	}

	@Override
	public Object getChild(Object parent, int index) {
		// Every node passed in is cast to Tree, so any other node type fails with
		// ClassCastException.
		Tree<T> tree = (Tree<T>) parent;
		return tree.getChildAt(index);
	}

	@Override
	public int getChildCount(Object parent) {
		Tree<T> tree = (Tree<T>) parent;
		return tree.getNumberOfChildren();
	}

	@SuppressWarnings("unchecked")
	@Override
	public int getIndexOfChild(Object parent, Object child) {
		Tree<T> tree = (Tree<T>) parent;
		return tree.getChildren().indexOf(child);
	}

	@Override
	public Object getRoot() {
		return root;
	}

	@Override
	public boolean isLeaf(Object node) {
		Tree<T> tree = (Tree<T>) node;
		return !tree.hasChildren();
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		throw new UnsupportedOperationException("Goal tree is immutable");
	}

}
