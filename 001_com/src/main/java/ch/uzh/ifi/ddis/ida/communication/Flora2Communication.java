/*
 * Defines the operations each Flora-2 backend offers: starting, querying, loading the knowledge
 * base, writing facts, streaming annotations and entities, and closing. Flora2Command calls them
 * on whichever implementation it selected.
 */
package ch.uzh.ifi.ddis.ida.communication;

import ch.uzh.ifi.ddis.ida.api.exception.IDAException;
import ch.uzh.ifi.ddis.ida.core.compiler.IDAFactRenderer;
import ch.uzh.ifi.ddis.ida.core.fact.Fact;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public interface Flora2Communication {

	
	/**
	 * Flora2Command calls this only for the local backend and turns false into an IDAException.
	 */
	public boolean startFlora2Process();
		
	public void closeCommunication() throws IDAException;
	
	public void interrupt() throws IDAException;
	
	public boolean executeCommand(String command) throws IDAException;
	
	public Vector<String> makeSQuery(String query) throws IDAException;

	public Vector<HashMap<String, String>> makeCQuery(String query, Vector<String> vars) throws IDAException;

	public void loadKB() throws IDAException;

	public void writeFacts(IDAFactRenderer renderer, List<Fact> facts) throws IDAException;
	
	public InputStream getAnnStream(String ann) throws FileNotFoundException;
	
	public InputStream getEntStream(String ent) throws FileNotFoundException;

	public void closeAnnStream() throws IOException, ClassNotFoundException;
	
	public void closeEntStream() throws IOException, ClassNotFoundException;
}
