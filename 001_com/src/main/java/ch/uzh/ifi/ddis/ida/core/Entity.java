package ch.uzh.ifi.ddis.ida.core;

import java.io.Serializable;

/**
 * An entity of the knowledge base, named by its KB id, with the display name and tool tip shown
 * to the user.
 */
public abstract class Entity implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String id;
	private final String displayName;
	private final String toolTip;

	protected Entity(String id, String displayName, String toolTip) {
		this.id = id;
		this.displayName = displayName;
		this.toolTip = toolTip;
	}

	public String getID() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getToolTip() {
		return toolTip;
	}
}
