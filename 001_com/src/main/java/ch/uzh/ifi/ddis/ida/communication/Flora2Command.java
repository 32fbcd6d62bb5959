/*
 * Wraps one Flora-2 reasoner backend, local process or server, and turns domain questions into
 * Flora-2 query strings. startFlora2 picks the backend from the preferences and stores it in comm,
 * which every other method then uses. Most domain methods build a query with ?Var placeholders and
 * run it through makeCQuery, which yields one map per answer keyed by those variable names. They
 * then read the first answer or all answers and split list literals into Java lists.
 * setPlanningSteps passes its parsed result to the backend's output listener instead of returning
 * it.
 */
package ch.uzh.ifi.ddis.ida.communication;

import ch.uzh.ifi.ddis.ida.api.exception.IDAException;
import ch.uzh.ifi.ddis.ida.communication.local.Flora2LocalCommunication;
import ch.uzh.ifi.ddis.ida.communication.local.FloraOutputListener;
import ch.uzh.ifi.ddis.ida.communication.server.Flora2ServerCommunication;
import ch.uzh.ifi.ddis.ida.core.compiler.IDAFactRenderer;
import ch.uzh.ifi.ddis.ida.core.fact.Fact;
import ch.uzh.ifi.ddis.ida.preferences.IDAPreferencesManager;

import com.declarativa.interprolog.util.IPException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Flora2Command {

	private static final Logger logger = LoggerFactory
			.getLogger(Flora2Command.class);

	public static final String LOCAL = "Local";
	public static final String SERVER = "Server";

	/**
	 * The backend every method delegates to. sendFile and getFloraListener check its concrete
	 * class to reach members that are not in the interface.
	 */
	private Flora2Communication comm;

	
	/**
	 * Holds the preference value read by startFlora2; only that method uses it.
	 */
	private String reasonerType;

	/**
	 * Must run before any other method, because comm stays null until here. The preference is
	 * compared exactly, so any value other than LOCAL selects the server. Only the local variant
	 * starts a process; when it cannot, an IDAException says so.
	 */
	public void startFlora2() throws IDAException {

		// The preference is read on every call, so calling startFlora2 again follows a changed
		// setting and replaces comm.
		reasonerType = IDAPreferencesManager.getInstance().getReasonerType();
		if (reasonerType.equals(LOCAL)) {
			logger.info("planner is local");
			comm = new Flora2LocalCommunication();
			// A false result means the local process did not start; comm is already set to the
			// local instance when the exception is thrown.
			if (!comm.startFlora2Process()) {
				throw new IDAException("No Flora-2 start script flora2/runflora in "
						+ IDAPreferencesManager.getInstance().getFlora2Directory());
			}
		} else {
			logger.info("planner is server");
			comm = new Flora2ServerCommunication();
		}

	}

	public void interrupt() throws IDAException {
		comm.interrupt();
	}

	/**
	 * Sends a fixed query and discards its answers.
	 */
	public void addFacts() throws IDAException {
		this.makeSQuery("%addFacts.");
	}

	public void loadFacts() throws IDAException {
		this.makeSQuery("%loadFacts.");
	}

	/**
	 * Every single quote in the whole text is doubled before sending, e.g. it's becomes it''s.
	 */
	public Vector<String> makeSQuery(String query) throws IDAException {
		query = query.replaceAll("'", "''");
		return comm.makeSQuery(query);
	}

	/**
	 * Applies the same quote doubling as makeSQuery; each returned map holds one answer, keyed by
	 * the entries of vars.
	 */
	public Vector<HashMap<String, String>> makeCQuery(String query,
			Vector<String> vars) throws IDAException {
		// IPException and NullPointerException are turned into an IDAException, which also
		// propagates to the caller.
		try {
			query = query.replaceAll("'", "''");
			return comm.makeCQuery(query, vars);
		} catch (IPException e) {
			throw new IDAException("The reasoner failed on the query " + query, e);
		} catch (NullPointerException e) {
			throw new IDAException("The reasoner failed on the query " + query, e);
		}
	}

	/**
	 * Uses the same quote doubling as the queries; the boolean comes straight from the backend.
	 */
	public boolean executeCommand(String command) throws IDAException {
		command = command.replaceAll("'", "''");
		return comm.executeCommand(command);
	}

	public void close() throws IDAException {
		comm.closeCommunication();
	}

	public void loadKB() throws IDAException {
		comm.loadKB();
	}

	/*
	 * ==========================================
	 * Domain model specific methods. 
	 * 
	 * Calls to Flora. 
	 * ==========================================
	 */

	
	public String executeSimpleQuery(String query, Vector<String> vars)
			throws IDAException {
		// Only the first answer and the first variable in vars are read; further answers and
		// variables are ignored, and no answer gives null.
		Vector<HashMap<String, String>> res = this.makeCQuery(query, vars);
		Iterator<HashMap<String, String>> foit = res.iterator();

		if (foit.hasNext()) {
			HashMap<String, String> r = foit.next();
			return r.get(vars.get(0));
		}
		return null;
	}

	/**
	 * Finds the ontology that defines shortName and requires exactly one answer, then resolves the
	 * full name through getIDForLong. For example, ontology <ont> and shortName A give the URI
	 * <ont>#A.
	 */
	public String getShortNameID(String shortName, String type) throws IDAException{
		Vector<String> vars = new Vector<String>();
		vars.add("?Ontology");

		String query = "%get_shortname_info(" + shortName + "," + type
				+ ",?Ontology).";

		Vector<HashMap<String, String>> res = this.makeCQuery(query, vars);
		Iterator<HashMap<String, String>> foit = res.iterator();

		if (res.isEmpty()) {
			throw new IDAException("There is no available information for the given shortname " + shortName);
		} else if (res.size() > 1) {
			throw new IDAException("The given short name " + shortName + " is present in several ontologies "+res.size());
		} else {

			if (foit.hasNext()) {
				HashMap<String, String> r = foit.next();
				String ontologyURI = r.get(vars.get(0));
				return this.getIDForLong(URI.create(ontologyURI + "#" + shortName), type);
			}
			return null;
		}

	}
	
	@Deprecated
	public List<String> getDisplayName(String id) throws IDAException{
		Vector<String> vars = new Vector<String>();
		vars.add("?Name");
		vars.add("?ToolTip");

		List<String> out = new ArrayList<String>();
		
		String query = "%displayname("+id+",?Name,?ToolTip).";
		Vector<HashMap<String, String>> res = this.makeCQuery(query, vars);
		Iterator<HashMap<String, String>> foit = res.iterator();

		if (foit.hasNext()) {
			HashMap<String, String> r = foit.next();
			out.add(r.get(vars.get(0)));
			out.add(r.get(vars.get(1)));
			return out;
		}
		return null;
	}
	
 	/**
 	 * The long name goes into the query inside single quotes; a null longName returns null without
 	 * querying.
 	 */
 	public String getIDForLong(URI longName, String type) throws IDAException {
		Vector<String> vars = new Vector<String>();
		vars.add("?ID");

		if(longName!=null){
			String query = "%get_id('" + longName.toString() + "', "+type+", ?ID).";
			return this.executeSimpleQuery(query, vars);
		}
		return null;
	}

 	@Deprecated
 	public String getOperatorAnnotation(String operatorID) throws IDAException {
		Vector<String> vars = new Vector<String>();
		vars.add("?Annotation");
		String query = "%opname("+operatorID+", ?Annotation).";
		return this.executeSimpleQuery(query, vars);
	}
	
	/**
	 * Matches only string-typed operatorName values and returns the first one, or null.
	 */
	public String getOperatorName(String instanceID) throws IDAException {
		Vector<String> vars = new Vector<String>();
		vars.add("?Name");
		String query = "%inferred_property(" + instanceID + ", operatorName, value(?Name,string)).";
		return this.executeSimpleQuery(query, vars);
	}


	/**
	 * Same pattern as getOperatorName, for the executionServiceURI property.
	 */
	public String getExecutionServiceURI(String instanceID) throws IDAException {
		Vector<String> vars = new Vector<String>();
		vars.add("?URI");
		String query = "%inferred_property(" + instanceID + ", executionServiceURI, value(?URI,string)).";
		return this.executeSimpleQuery(query, vars);
	}


	/**
	 * Scans all stored classes and returns the first one other than "Thing". It returns "Thing"
	 * only when every answer is "Thing", and null when there is no answer. For example, answers
	 * Thing, Dataset give Dataset.
	 */
	public String getInstanceType(String instanceID) throws IDAException {
		Vector<String> vars = new Vector<String>();
		vars.add("?C");

		String query = "%stored_instance(" + instanceID + ", ?C).";
		Vector<HashMap<String, String>> res = this.makeCQuery(query, vars);
		Iterator<HashMap<String, String>> foit = res.iterator();

		if (foit.hasNext()) {

			if (res.size() > 0) {
				String r;
				while (foit.hasNext()) {

					r = foit.next().get(vars.get(0));

					if (!r.equals("Thing")) {
						return r;
					}
				}
				return "Thing";
			} else {
				HashMap<String, String> r = foit.next();
				return r.get(vars.get(0));
			}
		}
		return null;
	}

	/**
	 * The id is written into the query as a decimal number.
	 */
	public void setSequenceId(int id) throws IDAException {
		this.makeSQuery("%setIdSequenceNumber(" + id + ").");
	}
	
	
	/**
	 * Returns 0 when there is no answer. A non-numeric value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int getSequenceId() throws IDAException {
		int nb = 0;
		Vector<String> vars = new Vector<String>();
		vars.add("?I");

		Vector<HashMap<String, String>> res = this.makeCQuery("%getIdSequenceNr(?I).", vars);

		if (res != null && !res.isEmpty()) {
			String value = res.elementAt(0).get(vars.get(0));
			nb = Integer.parseInt(value);
		}
		return nb;
	}


	/**
	 * Strips double quotes, then takes the text between the first "(" and the first ",". For
	 * example, value("data.csv",string) gives data.csv. If either character is missing, the result
	 * is null.
	 */
	public String getIOLocation(String ioID) throws IDAException {
		Vector<String> vars = new Vector<String>();
		vars.add("?Loc");

		String query = "%property("+ioID+",'dataSourceLocation', ?Loc).";
		
		String result = executeSimpleQuery(query, vars);
		if(result != null){
			result = result.replaceAll("\"", "");
			int index1 = result.indexOf("(");
			int index2 = result.indexOf(",");
			if(index1 >= 0 && index2 >= 0){
				return result.substring(index1+1, index2);
			}
		}
		return null;
	}


	/**
	 * Parses a list literal by removing spaces and brackets and splitting on commas, so "[a, b]"
	 * becomes [a, b]. An empty "[]" yields one empty string, no answer an empty list.
	 */
	public List<String> getSubProperties(String property) throws IDAException {

		List<String> props = new ArrayList<String>();
		Vector<String> vars = new Vector<String>();
		vars.add("?List");

		String query = "%get_prop_tree(" + property + ", ?List).";
		String out = this.executeSimpleQuery(query, vars);
		if (out == null) {
			return props;
		}
		out = out.replaceAll(" ", "").replaceAll("\\[", "").replaceAll("\\]",
				"");
		String[] vals = out.split(",");
		for (int i = 0; i < vals.length; i++) {
			props.add(vals[i]);
		}
		return props;
	}

	/**
	 * Parses the result the same way as getSubProperties, using the get_concept_tree query. "[]"
	 * yields one empty string, and no answer yields an empty list.
	 */
	public List<String> getSubConcepts(String concept) throws IDAException {

		List<String> concepts = new ArrayList<String>();
		Vector<String> vars = new Vector<String>();
		vars.add("?List");

		String query = "%get_concept_tree(" + concept + ", ?List).";
		String out = this.executeSimpleQuery(query, vars);
		if (out == null) {
			return concepts;
		}
		out = out.replaceAll(" ", "").replaceAll("\\[", "").replaceAll("\\]",
				"");
		String[] vals = out.split(",");
		for (int i = 0; i < vals.length; i++) {
			concepts.add(vals[i]);
		}
		return concepts;
	}

	/**
	 * Runs an F-logic subclass query in the tbox module. Every answer adds one superconcept, in
	 * answer order, and no answer gives an empty list.
	 */
	public List<String> getSuperConcepts(String concept) throws IDAException {

		List<String> concepts = new ArrayList<String>();
		Vector<String> vars = new Vector<String>();
		vars.add("?List");

		String query = concept + "::?List@tbox.";
		Vector<HashMap<String, String>> res = this.makeCQuery(query, vars);
		Iterator<HashMap<String, String>> foit = res.iterator();

		while(foit.hasNext()){
			HashMap<String, String> r = foit.next();
			concepts.add(r.get(vars.get(0)));
		}
		return concepts;
	}

	/**
	 * Each list element has the form port-rest, and only the text before its first "-" is kept.
	 * For example, [in1-Data, out1-Model] gives [in1, out1]. Unlike getSubProperties, "[]" is
	 * checked explicitly and gives an empty list.
	 */
	public List<String> getTaskPorts(String taskID) throws IDAException {

		List<String> ports = new ArrayList<String>();
		Vector<String> vars = new Vector<String>();
		vars.add("?List");

		String query = "%getTaskPorts(" + taskID + ", ?List).";

		String out = this.executeSimpleQuery(query, vars);

		if (out != null) {
			out = out.replaceAll(" ", "");
			if (!out.equals("[]")) {
				out = out.replaceAll("\\[", "").replaceAll("\\]", "");
				String[] parts = out.split(",");
				String[] props;
				for (String part : parts) {
					props = part.split("-");
					if (props.length > 0) {
						ports.add(props[0]);
					}
				}
			}
		}
		return ports;
	}

	/**
	 * Before splitting, every value(...) term up to its first ")" is removed. For example,
	 * [p1-value(x,string), p2-y] becomes p1-,p2-y and gives [p1, p2]. There is no "[]" check, so
	 * an empty list literal yields one empty string.
	 */
	public List<String> getOperatorPorts(String operatorID) throws IDAException {

		List<String> ports = new ArrayList<String>();
		Vector<String> vars = new Vector<String>();
		vars.add("?List");

		String query = "%getOpPorts(" + operatorID + ", ?List).";

		String out = this.executeSimpleQuery(query, vars);

		if (out != null) {
			out = out.replaceAll(" ", "").replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("value\\([^\\)]*\\)", "");
			String[] parts = out.split(",");
			String[] props;
			for (String part : parts) {
				props = part.split("-");
				if (props.length > 0) {
					ports.add(props[0]);
				}
			}
		}
		return ports;
	}

	/**
	 * Gathers every method for taskName with its step list, then hands the methods in answer
	 * order, the map and planNumber to the output listener. If a method name repeats, the list
	 * holds it twice and the map keeps the last step list.
	 */
	public void setPlanningSteps(String taskName, int planNumber)
			throws IDAException {

		List<String> methods = new ArrayList<String>();
		List<String> mSteps;
		Map<String, List<String>> methodSteps = new HashMap<String, List<String>>();

		Vector<String> vars = new Vector<String>();
		vars.add("?Method");
		vars.add("?Steps");

		String query = "%get_steps(" + taskName + ", ?Method, ?Steps).";
		Vector<HashMap<String, String>> res = this.makeCQuery(query, vars);
		Iterator<HashMap<String, String>> foit = res.iterator();

		String[] steps;
		while (foit.hasNext()) {
			Map<String, String> r = foit.next();
			String method = r.get(vars.get(0));
			methods.add(method);
			// Spaces and brackets are removed before splitting on commas, so [s1, s2] gives the
			// steps s1 and s2.
			String stepList = r.get(vars.get(1)).replaceAll(" ", "")
					.replaceAll("\\[", "").replaceAll("\\]", "");
			steps = stepList.split(",");
			mSteps = new ArrayList<String>();
			
			for(String step : steps){
				mSteps.add(step);
			}
			methodSteps.put(method, mSteps);
		}
		// Works only when getFloraListener finds a listener for the current backend.
		getFloraListener().setData(methods, methodSteps, planNumber);
	}

	public void writeFacts(IDAFactRenderer renderer, List<Fact> facts) throws IDAException{
		comm.writeFacts(renderer, facts);
	}
	
	/**
	 * Sends a file written here to the server (server mode only; a local reasoner reads it here).
	 */
	public void sendFile(String filePath, String fileName) throws IDAException{
		if(comm instanceof Flora2ServerCommunication){
			((Flora2ServerCommunication) comm).sendFile(filePath, fileName);
		}
	}

	public InputStream getAnnStream(String ann) throws FileNotFoundException{
		// The annotation and entity stream methods below pass the calls straight to the backend.
		return this.comm.getAnnStream(ann);
	}
	
	public InputStream getEntStream(String ent) throws FileNotFoundException{
		return this.comm.getEntStream(ent);
	}


	public void closeAnnStream() throws IOException, ClassNotFoundException{
		this.comm.closeAnnStream();
	}
	
	
	public void closeEntStream() throws IOException, ClassNotFoundException{
		this.comm.closeEntStream();
	}
	
	
	/**
	 * The output listener of the local communication, or of the server's listener socket.
	 */
	public FloraOutputListener getFloraListener(){
		// Checks the local class first, then the server class; any other backend gives null.
		if(comm instanceof Flora2LocalCommunication){
			Flora2LocalCommunication lcomm = (Flora2LocalCommunication) comm;
			return lcomm.getFloraListener();
		}
		if(comm instanceof Flora2ServerCommunication){
			return ((Flora2ServerCommunication) comm).getFloraListener();
		}
		return null;
	}

}
