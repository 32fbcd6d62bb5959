package ch.uzh.ifi.seal.testing.udoo.ui.tree.model;

public interface IProjectTreeNode extends ITodoListTreeNode {

}
