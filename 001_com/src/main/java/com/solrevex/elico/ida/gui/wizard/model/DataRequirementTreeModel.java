/*
 * Presents a goal's data requirements as a two-level Swing tree: a private root object, one child
 * per requirement, and under each requirement the repository locations selected for it. Selections
 * are kept per requirement role ID and created lazily as empty lists. Adding and removing
 * locations fires insert and remove events to registered listeners. checkRequirements validates
 * selection counts and stored object types against each requirement. assertDataRequirements turns
 * the selections into assertions on an IDA goal factory and returns a map from the asserted object
 * IDs to their locations.
 */
package com.solrevex.elico.ida.gui.wizard.model;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;
import ch.uzh.ifi.ddis.ida.api.Goal;
import ch.uzh.ifi.ddis.ida.api.GoalFactory;

import com.solrevex.elico.ida.converters.ConversionException;
import com.solrevex.elico.ida.converters.IOObjectIDAConverterRegistry;
import com.solrevex.elico.ida.converters.PlanConversionUtils;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.ports.metadata.MetaData;
import com.solrevex.repository.Entry;
import com.solrevex.repository.IOObjectEntry;
import com.solrevex.repository.MalformedRepositoryLocationException;
import com.solrevex.repository.RepositoryException;
import com.solrevex.repository.RepositoryLocation;
import com.solrevex.tools.ProgressListener;

import java.net.URI;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class DataRequirementTreeModel implements TreeModel {

	/**
	 * Sentinel root compared by identity; it carries no content and only parents the requirement
	 * nodes.
	 */
	private final Object ROOT = new Object();

	private List<DataRequirement> requiredData;

	/**
	 * Selected locations are keyed by role ID rather than by requirement object, and each list is
	 * created on first access.
	 */
	private Map<String, List<RepositoryLocation>> selectedLocationsByRequirement = new HashMap<String, List<RepositoryLocation>>();

	/**
	 * Lets assertDataRequirements recover the requirement for each role key. If two requirements
	 * share a role ID, the later one wins here and both share one selection list.
	 */
	private Map<String, DataRequirement> dataRequirementsByRoleID = new HashMap<String, DataRequirement>();

	private List<TreeModelListener> listeners = new LinkedList<TreeModelListener>();

	public DataRequirementTreeModel(Goal goal) {
		this.requiredData = goal.getDataRequirement();

		for (DataRequirement req : requiredData) {
			dataRequirementsByRoleID.put(req.getRoleID(), req);
		}
	}

	@Override
	public void addTreeModelListener(TreeModelListener listener) {
		this.listeners.add(listener);
	}

	/**
	 * Level one indexes the requirement list and level two the requirement's selection list; any
	 * other node, such as a location, yields null.
	 */
	@Override
	public Object getChild(Object parent, int index) {
		if (parent == ROOT) {
			return requiredData.get(index);
		} else if (parent instanceof DataRequirement) {
			DataRequirement dr = (DataRequirement) parent;
			// getRepositoryLocations creates an empty list on first call, so even asking for the
			// children of an untouched requirement adds an entry to the selection map.
			return getRepositoryLocations(dr).get(index);
		} else {
			return null;
		}
	}

	@Override
	public int getChildCount(Object parent) {
		if (parent == ROOT) {
			return requiredData.size();
		} else if (parent instanceof DataRequirement) {
			DataRequirement dr = (DataRequirement) parent;
			return getRepositoryLocations(dr).size();
		} else {
			return 0;
		}
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		if (parent == ROOT) {
			return requiredData.indexOf(child);
		} else if (parent instanceof DataRequirement) {
			DataRequirement dr = (DataRequirement) parent;
			return getRepositoryLocations(dr).indexOf(child);
		} else {
			return -1;
		}
	}

	@Override
	public Object getRoot() {
		return ROOT;
	}

	/**
	 * Only locations are leaves; a requirement with no selections is still a non-leaf node with
	 * zero children.
	 */
	@Override
	public boolean isLeaf(Object node) {
		return (node instanceof RepositoryLocation);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		// Edits from the tree view are rejected; selections change only through
		// addRepositoryLocation and removeRepositoryLocation.
		throw new UnsupportedOperationException("Data requirements tree is immutable.");
	}

	private List<RepositoryLocation> getRepositoryLocations(DataRequirement dr) {
		List<RepositoryLocation> list = selectedLocationsByRequirement.get(dr.getRoleID());
		if (list == null) {
			list = new LinkedList<RepositoryLocation>();
			selectedLocationsByRequirement.put(dr.getRoleID(), list);
		}
		return list;
	}

	/**
	 * Parses the string into a RepositoryLocation first, so a malformed string throws before
	 * anything changes. Duplicates are found by RepositoryLocation equality and ignored without
	 * firing an event.
	 */
	public void addRepositoryLocation(DataRequirement dataRequirement, String repositoryLocation) throws MalformedRepositoryLocationException {
		RepositoryLocation loc = new RepositoryLocation(repositoryLocation);
		List<RepositoryLocation> locs = getRepositoryLocations(dataRequirement);
		if (!locs.contains(loc)) {
			// only add if not already added
			locs.add(loc);
			fireLocationAdded(dataRequirement, loc);
		}
	}

	private void fireLocationAdded(DataRequirement dataRequirement, RepositoryLocation loc) {
		// The new location was appended, so its index is size - 1. For example, adding a third
		// location reports index 2 under the path [ROOT, requirement].
		TreeModelEvent e = new TreeModelEvent(this, new Object[] { ROOT, dataRequirement }, new int[] { getRepositoryLocations(dataRequirement).size() - 1 }, new Object[] { loc });
		for (TreeModelListener l : this.listeners) {
			l.treeNodesInserted(e);
		}
	}

	public void removeRepositoryLocation(DataRequirement dataRequirement, RepositoryLocation loc) {
		// The index is read before removal because the event must report where the node used to
		// be.
		int oldIndex = getRepositoryLocations(dataRequirement).indexOf(loc);
		getRepositoryLocations(dataRequirement).remove(loc);
		TreeModelEvent e = new TreeModelEvent(this, new Object[] { ROOT, dataRequirement }, new int[] { oldIndex }, new Object[] { loc });
		for (TreeModelListener l : this.listeners) {
			l.treeNodesRemoved(e);
		}
	}

	/**
	 * Returns a user-facing message for the first problem found, or null when the selection
	 * satisfies the requirement. For restriction type "exist" the count must lie within min and
	 * max; for "all" only max is checked; a max of -1 means unbounded. For example, min 1 and max
	 * -1 with no selections returns "Please select at least 1 objects ...". Each location must
	 * resolve to an IO-object entry whose metadata class is assignable to the class mapped from
	 * the requirement's class name. Any other restriction type always passes.
	 */
	private String isSatisfied(DataRequirement req) {
		List<RepositoryLocation> locs = getRepositoryLocations(req);

		String reqClassName = req.getClassName();
		Class<? extends IOObject> desiredClass = PlanConversionUtils.getRMClassNameForDMWFIOObjectClass(reqClassName);

		int min = req.getMinAmount();
		int max = req.getMaxAmount();

		if ("exist".equals(req.getRestrictionType())) {
			if (locs.size() < min) {
				return "Please select at least " + min + " objects for role " + req.getRoleName() + ".";
			} else if (max != -1 && locs.size() > max) {
				return "Please select at most " + max + " objects for role " + req.getRoleName() + ".";
			}
			for (RepositoryLocation loc : locs) {
				Entry entry;
				try {
					// Resolving the entry and reading its metadata go to the repository; a
					// RepositoryException is returned as its message instead of being thrown.
					entry = loc.locateEntry();
					if (entry instanceof IOObjectEntry) {
						MetaData metaData = ((IOObjectEntry) entry).retrieveMetaData();
						if (!desiredClass.isAssignableFrom(metaData.getObjectClass())) {
							return "Entry " + loc + " selected for " + req.getRoleID() + " is not of type " + reqClassName + ".";
						}
					} else {
						return "Entry " + loc.toString() + " selected for " + req.getRoleName() + " does not reference an IO-object.";
					}
				} catch (RepositoryException e) {
					return e.getMessage();
				}
			}
		} else if ("all".equals(req.getRestrictionType())) {
			if (max != -1 && locs.size() > max) {
				return "Please select at most " + max + " objects for role " + req.getRoleName() + ".";
			}
			for (RepositoryLocation loc : locs) {
				Entry entry;
				try {
					entry = loc.locateEntry();
					if (entry instanceof IOObjectEntry) {
						MetaData metaData = ((IOObjectEntry) entry).retrieveMetaData();
						if (!desiredClass.isAssignableFrom(metaData.getObjectClass())) {
							return "Entry " + loc + " selected for " + req.getRoleID() + " is not of type " + reqClassName + ".";
						}
					} else {
						return "Entry " + loc.toString() + " selected for " + req.getRoleName() + " does not reference an IO-object.";
					}
				} catch (RepositoryException e) {
					return e.getMessage();
				}
			}
		}
		return null;
	}

	/**
	 * Checks requirements in list order and returns only the first failure message, or null when
	 * every requirement is met. A goal with no requirements always passes.
	 */
	public String checkRequirements() {
		for (DataRequirement req : requiredData) {
			String msg = isSatisfied(req);
			if (msg != null) {
				return msg;
			}
		}
		return null;
	}

	/**
	 * Asserts the meta data information of the data sets itself.
	 */
	public HashMap<URI, RepositoryLocation> assertDataRequirements(String mainGoalID, GoalFactory goalFactory, ProgressListener progressListener, int fromProgress, int toProgress) throws ConversionException {
		// Progress is split evenly across roles within fromProgress to toProgress. With from 10,
		// to 20 and 4 roles, integer division reports 12, 15, 17 and 20. Multiplying before
		// dividing keeps the last step at exactly toProgress.
		int diffProgress = toProgress - fromProgress;
		// Counts every role that has a selection list, including lists created empty by a read.
		// Such roles make no assertions but still advance progress.
		int num = selectedLocationsByRequirement.size();
		int i = 0;
		HashMap<URI, RepositoryLocation> ioObjectIdsToRepositoryLocations = new HashMap<URI, RepositoryLocation>();

		// for each data requirement in each data role ...
		for (Map.Entry<String, List<RepositoryLocation>> entry : selectedLocationsByRequirement.entrySet()) {
			String dataRequirementRoleId = entry.getKey();
			DataRequirement dataRequirement = dataRequirementsByRoleID.get(dataRequirementRoleId);
			if (dataRequirement == null) {
				// A selection key with no known requirement is reported as a NullPointerException
				// naming the role.
				throw new NullPointerException("Data requirement " + dataRequirementRoleId + " is unknown");
			}
			List<RepositoryLocation> assignedLocations = entry.getValue();
			int count = 0;

			// for each location assigned to the data requirement ...
			for (RepositoryLocation loc : assignedLocations) {
				count++;

				// IDs are unique per role and position; for example, the second location for role
				// R becomes input_R_2. The registry returns the URI it asserted, and that URI
				// becomes the map key for the location.
				String objectIndividualId = "input_" + dataRequirementRoleId + "_" + count;

				// assert all available meta data at IDA
				ioObjectIdsToRepositoryLocations.put(IOObjectIDAConverterRegistry.getInstance().assertInputMetaDataWithDataRequirement(goalFactory, loc, objectIndividualId, dataRequirement, mainGoalID), loc);
			}
			i++;
			progressListener.setCompleted(fromProgress + i * diffProgress / num);
		}
		return ioObjectIdsToRepositoryLocations;
	}

}
