package ch.uzh.ifi.ddis.ida.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a hierarchy (goals, tasks, operators): its data and its child nodes in order.
 */
public class Tree<T> {
	private T data;
	private List<Tree<T>> children = new ArrayList<Tree<T>>();

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void addChild(Tree<T> child) {
		children.add(child);
	}

	public List<Tree<T>> getChildren() {
		return children;
	}

	public Tree<T> getChildAt(int index) {
		return children.get(index);
	}

	public int getNumberOfChildren() {
		return children.size();
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}
}
