package ch.uzh.ifi.ddis.ida.communication;

import ch.uzh.ifi.ddis.ida.api.exception.IDAException;
import ch.uzh.ifi.ddis.ida.communication.local.Flora2LocalCommunication;
import ch.uzh.ifi.ddis.ida.communication.server.Flora2ServerCommunication;
import ch.uzh.ifi.ddis.ida.preferences.IDAPreferencesManager;

import com.declarativa.interprolog.util.IPException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates and closes the different types of connections with Floralog. It is possible to run in 
 * local mode or via a remote server. This class is for all cases a facade 
 * to decouple the different running models from all IDA clients. 
 */ 

public class Flora2Command
{
   private static final Logger logger = LoggerFactory.getLogger(Flora2Command.class);
	
	public final static String LOCAL = "Local";
	public final static String SERVER = "Server";
	
	private Flora2LocalCommunication localComm;
	private Flora2ServerCommunication serverComm;
	
	/**
	 * Set only by startFlora2, which must run before any other method since they all compare it.
	 */
	private String reasonerType;
	
	/**
	 * Starts the local or server communication, depending on the configured reasoner type.
	 */
	public void startFlora2() 
	{   
	    reasonerType = IDAPreferencesManager.getInstance().getReasonerType();
		// Any value other than "Local" selects server mode, and only the local mode starts a
		// process here.
		if (reasonerType.equals(LOCAL)) {
			localComm = new Flora2LocalCommunication();
			localComm.startFlora2Process();
		} else {
			serverComm = new Flora2ServerCommunication();
		}
	}
	
	/**
	 * In case users do not configure IDA correctly or if the configuration is somehow corrupted,
	 * then the initialisation process of IDA can be endless. This method allows IDA to interrupt
	 * this process.
	 */
	public void interrupt()
	{
		// Only the object for the active mode is created by startFlora2, so the other field stays
		// null.
		if (reasonerType.equals(LOCAL))
			localComm.interrupt();
		else
			serverComm.interrupt();
	}
	
	/**
	 * This method creates a directory for the temp files of IDA.
	 * 
	 * @return true if the folder exists or was created in local mode, false otherwise
	 */
	public boolean createFolder() {
	    
	    
	    String localPath = IDAPreferencesManager.getInstance().getTempDirectory();
		// In server mode no folder is made and false is returned. Resources are copied whether the
		// folder is new or already existed. A failed copy is only printed and still returns true.
		if(reasonerType.equals(LOCAL)){
			// Create directory
			File f = new File(localPath);
			if (!f.exists()){
				boolean success = f.mkdir();
				if (!success) {
					JOptionPane.showMessageDialog(null, "Error creating the folder", "Folder could not be created!", JOptionPane.ERROR_MESSAGE);
					return false;
				} else {
					try {
						copyResources(localPath);
					} catch (IOException e) {
						e.printStackTrace();
					}
					return true;
				}
			} else {
				try {
					copyResources(localPath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return true;
			}
		}
		return false;		
	}
	
	/**
	 * Copies all resources listed in resources.list to the temp dir.
	 * 
	 * @param destName
	 * @throws IOException
	 */
	private void copyResources(String destName) throws IOException
	{
		// get resource list
	    InputStream in = getClass().getClassLoader().getResourceAsStream("resources.list");
	    
	    // Without resources.list on the classpath nothing is copied. Each line names one resource,
	    // and a directory line must come before the files inside it, because directories are
	    // created only when their line is reached.
	    if (in != null) {
	    	BufferedReader br = new BufferedReader(new InputStreamReader(in));
	    	String resName = null;
	    
	    	while ((resName = br.readLine()) != null) {
	    		copyResource(resName,destName);
	    	}
	    }
	}
	
	/**
	 * Copies a single resource to the temp dir.
	 * 
	 * @param srcName
	 * @param destName
	 * @throws IOException
	 */
	private void copyResource(String srcName, String destName) throws IOException
	{
		// A name ending in File.separator is treated as a directory and only created, never
		// copied.
		if(srcName.endsWith(File.separator))
	    {
	    	// create directory
	        File dest = new File(destName + File.separator + srcName);
	        dest.mkdir();           
	    } else {
		    // get source stream and destination file
	        InputStream in = getClass().getClassLoader().getResourceAsStream(srcName);
	        OutputStream out = null;   
	        File dest = new File(destName + File.separator + srcName);
	        
	        // Resources missing from the classpath are skipped without creating a file. An
	        // existing file is kept by createNewFile and then overwritten by the stream.
	        if (in!=null) {
	        	dest.createNewFile();
	        }        
	
	        if (in!=null && dest.exists()) {
		        try {
		            out = new FileOutputStream(dest);
		            byte[] buf = new byte[4096];
		            int len;
		            // Copies in chunks of up to 4096 bytes until read reports no more data.
		            while ((len = in.read(buf)) > 0)
		            {
		                out.write(buf,0,len);
		            }
		        }
		        finally
		        {
		            in.close();
		            out.close();
		        }                               
	        } 
	    }
	}
	
	public void addFacts(){
	    makeSQuery("%addFacts.");
	}

	/**
	 * Loads the facts into the knowledge base.
	 */	
	public void loadFacts()
	{
	    makeSQuery("%loadFacts.");
	}

	public Vector<String> makeSQuery(String query) 
	{   
		// Every single quote is doubled, including quotes callers add themselves. For example,
		// getIDForLong's '<uri>' arrives as ''<uri>''.
		query = query.replaceAll("'", "''"); 
		if (reasonerType.equals(LOCAL)){
			return localComm.makeSQuery(query);
		} else {
			return serverComm.makeSQuery(query);
		}
	}
	
	/**
	 * Never returns null: an IPException of the reasoner or a NullPointerException is passed on to
	 * the caller, since callers iterate the result directly.
	 */
	public Vector<HashMap<String, String>> makeCQuery(String query, Vector<String> vars) {
		Vector<HashMap<String, String>> res;
		try {
			query = query.replaceAll("'", "''");
			if(reasonerType.equals(LOCAL)){
				res = localComm.makeCQuery(query, vars);
			} else {
				res = serverComm.makeCQuery(query, vars);
			}
			return res;
		} catch (IPException e) {
			throw e;
		} catch (NullPointerException e){
			throw e;
		}
	}
	
	public boolean executeCommand(String command) { 
		command = command.replaceAll("'", "''");
		if (reasonerType.equals(LOCAL)) {
			return localComm.executeCommand(command);
		} else {
			return serverComm.executeCommand(command);
		}
	}
	
	/**
	 * Does nothing in server mode. In local mode the temp directory and all its content are
	 * deleted after the process is closed.
	 */
	public void close() 
	{
		if (reasonerType.equals(LOCAL)) {
			localComm.closeComm();
			String localPath = IDAPreferencesManager.getInstance().getTempDirectory();
			File folder = new File(localPath);
			deleteDir(folder);
		}
	}
	
	public void loadKB() 
	{   
		executeCommand("_load(load).");
	}

	/**
	 * Returns the value bound to the first variable in the first answer only, or null when there
	 * is no answer.
	 */
	public String executeSimpleQuery(String query, Vector<String> vars) {
		Vector<HashMap<String,String>> res = makeCQuery(query,vars);
		String s = null;
		Iterator<HashMap<String,String>> foit = res.iterator();
		if(foit.hasNext()){
			HashMap<String,String> r = foit.next();
			s = r.get(vars.get(0));
		} 
		return s;
	}

	public String getShortNameID(String shortName, String type)
		throws IDAException {
		String answer=null;
		Vector<String> vars= new Vector<String>();
		vars.add("?Ontology");
		String query = "%get_shortname_info("+shortName+","+type+",?Ontology).";
		Vector<HashMap<String,String>> res = makeCQuery(query,vars);
		String s = null;
		Iterator<HashMap<String,String>> foit = res.iterator();
		if(res.isEmpty()) throw new IDAException("There is no available information for the given shortname "+shortName+"");
		// More than one answer throws. With exactly one, the long name is built as ontology + "#"
		// + shortName, e.g. "o" and "Foo" give "o#Foo".
		if(res.size()>1) throw new IDAException("The given short name "+shortName+" is present in several ontologies "+res.size()+"");
		
		if(foit.hasNext()){
			HashMap<String,String> r = foit.next();
			s = r.get(vars.get(0));
			answer = getIDForLong(URI.create(s+"#"+shortName), type);
		}
		
		return answer;
	}
	
	/**
	 * If a task is selected, this method checks with Floralog what is the data flow task ID to get from Flora2 
	 * the display name (short name) of the component.
	 * 
	 * @param id: data flow task ID
	 * @return element 0 contains the display name and element 1 the tool tip
	 */
	@Deprecated
	public List<String> getDisplayName(String id){
		// getting display name
		Vector<String> vars= new Vector<String>();
		vars.add("?Name");
		vars.add("?ToolTip");
		
		// Element 0 is the name and element 1 the tool tip. Returns null rather than an empty list
		// when there is no answer.
		List<String> out = new ArrayList<String>();
		String query = "%displayname("+id+",?Name,?ToolTip).";
		Vector<HashMap<String,String>> res = makeCQuery(query,vars);
		Iterator<HashMap<String,String>> foit = res.iterator();
		if(foit.hasNext()){
			HashMap<String,String> r = foit.next();
			out.add(r.get(vars.get(0)));
			out.add(r.get(vars.get(1)));
			return out;
		} 
		return null;
	}
	
	/**
	 * Returns the ID in the knowledge base for a given long form of a name and an id indicating the type.
	 
	 * @return the ID or null if the entry does not exist
	 */
	public String getIDForLong(URI longName, String type){
		Vector<String> vars= new Vector<String>();
		vars.add("?ID");
		
		String query=null;
		// A null longName returns null without querying.
		if(longName != null){
			query = "%get_id('"+longName.toString()+"', "+type+", ?ID).";
		return executeSimpleQuery(query,vars);
		}
		return null;
	}
	
	/**
	 * Returns the annotation of the given operator.
	 * 
	 * @param operatorID
	 * @return the annotation or null if there is none
	 */
	@Deprecated
	public String getOperatorAnnotation(String operatorID){
		Vector<String> vars= new Vector<String>();
		vars.add("?Annotation");
		
		String query = "%opname("+operatorID+", ?Annotation).";
		return executeSimpleQuery(query, vars);
	}
	
	/**
	 * Returns the operator name of the given instance ID
	 */
	public String getOperatorName(String instanceID)
	{
		Vector<String> vars = new Vector<String>();
		vars.add("?Name");
		String query = "%inferred_property(" + instanceID + ", operatorName, value(?Name,string))";
		
		return executeSimpleQuery(query, vars);
	}
	
	/**
	 * In case of service ports this method returns the URI to the execution service that implements this port
	 */
	public String getExecutionServiceURI(String instanceID) {
		Vector<String> vars = new Vector<String>();
		vars.add("?URI");
		String query = "%inferredProperty(" + instanceID +", executionServiceURI, value(?URI,string))";
		
		return executeSimpleQuery(query, vars);
	}

	/**
	 * Returns the type of the passed instance, or "Thing" if the type is unknown (i.e. the instance is without
	 * having a specific type)
	 * 
	 * @param instanceID
	 * @return
	 */
	public String getInstanceType(String instanceID) {
		Vector<String> vars = new Vector<String>();
		vars.add("?C");
		String query = "%stored_instance(" + instanceID + ", ?C).";
		
		Vector<HashMap<String, String>> res = this.makeCQuery(query, vars);
		Iterator<HashMap<String, String>> foit = res.iterator();
		String s;
		// Returns the first type other than "Thing", and "Thing" only when every answer is
		// "Thing". Returns null when there is no answer.
		if(foit.hasNext()) {
			if (res.size() > 0) {
				// loop through the results in order to find a
				// specific type owl:Thing is the default value
				// but not specific, so we can skip it
				do {
					s = foit.next().get(vars.get(0));
					if(!s.equals("Thing")) {
						return s;
					}
				} while(foit.hasNext());
				// If there are no other types we can assume that the result is owl:Thing
				return "Thing";
			}
			s = foit.next().get(vars.get(0));
			return s;
		}
		
		return null;
	}
	
	/**
	 * Sets the current sequence nr to id.
	 * 
	 * @param id
	 */
	public void setSequenceId(int id) {
		makeSQuery("%setIdSequenceNumber(" + id + ").");
	}
	
	/**
	 * Returns the current sequence nr, or 0 if there is none.
	 * 
	 * @return id
	 */
	public int getSequenceId() {
		int nb = 0;
		Vector<String> vars = new Vector<String>();
		vars.add("?I");
		Vector<HashMap<String,String>> res = makeCQuery("%getIdSequenceNr(?I).", vars);
		// Gives 0 when the query has no answer. A non-numeric value makes parseInt throw.
		if(res!=null && !res.isEmpty()) {
			String value = res.elementAt(0).get(vars.get(0));
			nb = Integer.parseInt(value);
		}
		return nb;
	}
	
	public String getIOLocation(String ioID) {
		Vector<String> vars = new Vector<String>();
		vars.add("?Loc");
		String query = "%property("+ioID+",'dataSourceLocation', ?Loc).";
		String result = executeSimpleQuery(query, vars);
		if(result!=null) {
			// Quotes are stripped, then the text between the first '(' and the first ',' is
			// returned. For example, value("x",string) gives x. Returns null if either character
			// is missing.
			result = result.replaceAll("\"", "");
			int index1 = result.indexOf("(");
			int index2 = result.indexOf(",");
			if(index1>=0 && index2>=0)
				return result.substring(index1+1, index2);
		}
		return null;
	}
	
	/**
	 * Returns the IDs of all subproperties (recursively) of a given property.
	 * 
	 * @param property ID of the superproperty
	 * @return a list of property IDs
	 */
	public List<String> getSubProperties(String property) {
		List<String> props = new ArrayList<String>();
		Vector<String> vars = new Vector<String>();
		vars.add("?List");
		String query = "%get_prop_tree("+property+", ?List).";
		String out = executeSimpleQuery(query, vars);
		// "[a, b, c]" becomes "a,b,c" and then the list a, b, c. An empty "[]" yields a list
		// holding one empty string, no answer an empty list.
		if(out == null) {
			return props;
		}
		out = out.replaceAll(" ", "");
		out = out.replaceAll("\\[", "");
		out = out.replaceAll("\\]", "");
		String[] vals = out.split(",");
		for(int i=0; i<vals.length; i++) {
			props.add(vals[i]);
		}
		return props;
	}
	
	/**
	 * Returns the IDs of all subconcepts (recursively) of a given concept.
	 * 
	 * @param concept ID of the superconcept
	 * @return a list of concept IDs
	 */
	public List<String> getSubConcepts(String concept) {
		List<String> concepts = new ArrayList<String>();
		Vector<String> vars = new Vector<String>();
		vars.add("?List");
		String query = "%get_concept_tree("+concept+", ?List).";
		String out = executeSimpleQuery(query, vars);
		// Same flattening as getSubProperties: "[a, b]" gives a and b.
		if(out == null) {
			return concepts;
		}
		out = out.replaceAll(" ", "");
		out = out.replaceAll("\\[", "");
		out = out.replaceAll("\\]", "");
		String[] vals = out.split(",");
		for(int i=0; i<vals.length; i++) {
			concepts.add(vals[i]);
		}
		return concepts;
	}
	
	/**
	 * Return the IDs of all superconcepts of a given concept.
	 * 
	 * @param concept
	 * @return a list of concept IDs
	 */
	public List<String> getSuperConcepts(String concept) {
		List<String> concepts = new ArrayList<String>();
		Vector<String> vars = new Vector<String>();
		vars.add("?List");
		// Uses a plain class query rather than a % predicate, and each answer row adds one
		// superconcept.
		String query  = concept+"::?List@tbox.";
		Vector<HashMap<String,String>> res = makeCQuery(query, vars);
		Iterator<HashMap<String,String>> foit = res.iterator();
		String s;
		while(foit.hasNext()){
			HashMap<String,String> r = foit.next();
			s = r.get(vars.get(0));
			concepts.add(s);
		}
		return concepts;
	}
	
	/**
	 * This will return a list of ports that are associated with the given task.
	 * 
	 * @param taskID
	 * @return a list of port IDs
	 */
	public List<String> getTaskPorts(String taskID) {
		
		List<String> ports = new ArrayList<String>();
		Vector<String> vars = new Vector<String>();
		vars.add("?List");
		String query = "%getTaskPorts("+taskID+", ?List).";
		String out = executeSimpleQuery(query, vars);
		String[] parts, vals;	
		if(out!=null) {
			out = out.replaceAll(" ", "");
			// "[]" gives an empty list. Only the part before '-' is kept, so "[p1-a,p2-b]" gives
			// p1 and p2.
			if(!out.equals("[]")) {
				out = out.replaceAll("\\[", "");
				out = out.replaceAll("\\]", "");
				parts = out.split(",");
				for(String s: parts) {
					vals = s.split("-");
					if(vals.length>0)
						ports.add(vals[0]);
				}
			}
		}
		return ports;
	}
	
	/**
	 * Returns a list of ports that are possibly associated with the given operator.
	 * 
	 * @param operatorID
	 * @return a list of port IDs
	 */
	public List<String> getOperatorPorts(String operatorID) {
		List<String> ports = new ArrayList<String>();
		Vector<String> vars = new Vector<String>();
		vars.add("?List");
		String query = "%getOpPorts("+operatorID+", ?List).";
		String out = executeSimpleQuery(query, vars);
		if(out!=null) {
			out = out.replaceAll(" ", "");
			out = out.replaceAll("\\[", "");
			out = out.replaceAll("\\]", "");
			// value(...) terms are removed before splitting, because their inner comma would
			// otherwise split an element. For example, "p1-value(0,'number')" becomes "p1-" and
			// then p1.
			out = out.replaceAll("value\\([^\\)]*\\)", ""); // removes "value(0,'number')"
			String[] parts = out.split(",");
			for(String s: parts) {
				String[] vals = s.split("-");
				if(vals.length>0)
					ports.add(vals[0]);
			}
		}
		return ports;
	}

	/**
	 * Deletes the given directory together with its content.
	 */
	private boolean deleteDir(File dir) {  
		// Children are deleted before their directory. Deletion stops at the first failure,
		// leaving the remaining entries in place.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i=0; i<children.length; i++) { 
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) { 
					return false; 
				}
			}
		}
		return dir.delete();
	}
}
