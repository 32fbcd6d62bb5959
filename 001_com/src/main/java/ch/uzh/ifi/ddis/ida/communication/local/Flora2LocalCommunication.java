/*
 * Connects the application to a local Flora-2 engine. startFlora2Process first reads the runflora
 * script to set the FLORADIR, PROLOGDIR, XSBOPTIONS and ENGINE system properties, then takes the
 * shared Flora2Process session and moves the engine's working directory to the preferences' temp
 * directory. Queries and commands go to that session, and results come back as strings; without a
 * session they give empty vectors, false or nothing. Facts are rendered into abox-add.flr in the
 * temp directory, and annotation and entity files are opened from its onto/ida subfolder.
 */
package ch.uzh.ifi.ddis.ida.communication.local;

import ch.uzh.ifi.ddis.ida.api.exception.IDAException;
import ch.uzh.ifi.ddis.ida.communication.Flora2Communication;
import ch.uzh.ifi.ddis.ida.core.compiler.IDAFactRenderer;
import ch.uzh.ifi.ddis.ida.core.fact.Fact;
import ch.uzh.ifi.ddis.ida.preferences.IDAPreferencesManager;
import ch.uzh.ifi.ddis.ida.utils.ResourceManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import net.sourceforge.flora.javaAPI.src.FloraObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Flora2LocalCommunication implements Flora2Communication {

    private static final Logger logger = LoggerFactory
	    .getLogger(Flora2LocalCommunication.class);

    /**
     * Stays null until startFlora2Process finds a session; every method that uses it checks for
     * null first.
     */
    private Flora2Process floraprocess;
    private ResourceManager rmanager;

    /**
     * Returns the shared session, which is null when it could not be created; it does not assign
     * floraprocess.
     */
    public Flora2Process getFlora2Process() {
	return Flora2Process.getFlora2Instance();
    }

    @Override
    public boolean startFlora2Process() {
	if (configureFlora2()) {
	    floraprocess = getFlora2Process();
	    // floraprocess must be assigned before this call, because loadLibraries sends nothing
	    // while it is null, as it is when no session could be created.
	    loadLibraries();
	    // loadLibraries returns true on every path, so the result depends only on whether a
	    // session exists.
	    return floraprocess != null;
	}
	return false;
    }

    public FloraOutputListener getFloraListener() {
	logger.info("get listener");
	if (floraprocess != null) {
	    logger.info("return listener");
	    return floraprocess.getFloraListener();
	}
	return null;
    }

    @Override
    public Vector<HashMap<String, String>> makeCQuery(String query,
	    Vector<String> vars) {
	Vector<HashMap<String, String>> res = new Vector<HashMap<String, String>>();
	Iterator<HashMap<String, FloraObject>> it = null;
	if (floraprocess != null) {
	    it = floraprocess.makeCQuery(query, vars);
	    if (it != null) {
		while (it.hasNext()) {
		    HashMap<String, String> map = new HashMap<String, String>();
		    HashMap<String, FloraObject> omap = it.next();
		    for (int i = 0; i < vars.size(); i++) {
			map.put(vars.elementAt(i),
				omap.get(vars.elementAt(i)).toString());
		    }
		    res.add(map);
		}
		return res;
	    }
	}
	return res;
    }

    @Override
    public Vector<String> makeSQuery(String query) {
	Vector<String> res = new Vector<String>();
	Iterator<FloraObject> it = null;
	if (floraprocess != null) {
	    it = floraprocess.makeSQuery(query);
	    if (it != null) {
		while (it.hasNext()) {
		    FloraObject obj = it.next();
		    res.add(obj.toString());
		}
		return res;
	    }
	}
	return res;
    }

    private boolean configureFlora2() {

	// Flora-2 is expected in the flora2 subfolder of the configured directory.
	String flora2Dir = IDAPreferencesManager.getInstance()
		.getFlora2Directory() + File.separator + "flora2";
	String osName = System.getProperty("os.name");
	int operatingSystem;
	logger.info("os=" + osName);

	// operatingSystem 0 means a Unix-style runflora script is read, 1 means runflora.bat with @set
	// lines.
	if ((osName.toUpperCase()).contains(("win").toUpperCase())) {
	    // windows
	    logger.info("os=windows " + flora2Dir);
	    try {
		// If uname can be run, cygwin may be present, so the user is asked; if it cannot, exec
		// throws IOException and the Windows script is used.
		Runtime.getRuntime().exec("uname").destroy();
		Object[] options = { "Yes", "No" };
		int n = JOptionPane.showOptionDialog(null,
			"Did you install Flora-2 with cygwin?",
			"Flora2 on windows",
			JOptionPane.YES_NO_CANCEL_OPTION,
			JOptionPane.QUESTION_MESSAGE, null, // do not use a
							    // custom Icon
			options, // the titles of buttons
			options[0]); // default button title
		// Any answer other than Yes, including closing the dialog, selects the Windows script.
		if (n == JOptionPane.YES_OPTION) {
		    operatingSystem = 0;
		} else {
		    operatingSystem = 1;
		}
	    } catch (IOException e) {
		// ok if the command do not work, that means that Flora is
		// running in windows
		operatingSystem = 1;
	    }
	} else {
	    // unix etc...
	    operatingSystem = 0;
	}

	logger.info("operating system=" + operatingSystem);

	String floraSettingsPath = flora2Dir + File.separator + "runflora";
	String fFlora2Dir = "";
	String fPrologDir = "";
	String prologOptions = "";

	if (operatingSystem == 1) {
	    // windows
	    floraSettingsPath = floraSettingsPath + ".bat";

	} else {
	    // unix etc...

	}
	try {
	    BufferedReader reader = new BufferedReader(new FileReader(
		    new File(floraSettingsPath)));
	    String line = null;

	    if (operatingSystem == 1) {
		// windows
		while ((line = reader.readLine()) != null) {
		    // Only @set lines count, and a later line with the same key overwrites an earlier one;
		    // quotes are stripped from FLORADIR and PROLOGOPTIONS.
		    if (line.startsWith("@set") && line.contains("FLORADIR=")) {
			fFlora2Dir = line
				.substring(line.indexOf("FLORADIR=")
					+ "FLORADIR=".length()).trim()
				.replaceAll("\\\"", "").replaceAll("\\'", "");
		    }

		    if (line.startsWith("@set") && line.contains("PROLOG=")) {
			fPrologDir = line.substring(
				line.indexOf("PROLOG=") + "PROLOG=".length())
				.trim();
		    }
		    if (line.startsWith("@set")
			    && line.contains("PROLOGOPTIONS=")) {
			prologOptions = line
				.substring(
					line.indexOf("PROLOGOPTIONS=")
						+ "PROLOGOPTIONS=".length())
				.trim().replaceAll("\\\"", "");
		    }

		    // This runs after every line, so both paths get the prefix even when their key never
		    // appeared; an empty value becomes "C:", and "\XSB\bin" becomes "C:\XSB\bin".
		    if (!fPrologDir.startsWith("C:"))
			fPrologDir = "C:" + fPrologDir;

		    if (!fFlora2Dir.startsWith("C:"))
			fFlora2Dir = "C:" + fFlora2Dir;

		}
	    } else {
		// unix etc...
		while ((line = reader.readLine()) != null) {
		    // Only lines that begin with the key itself are read, and a later one overwrites an
		    // earlier one.
		    if ((!line.startsWith("#FLORADIR=")) & line
			    .startsWith("FLORADIR=")) {
			fFlora2Dir = line.substring(
				line.indexOf("FLORADIR=") + "FLORADIR="
					.length()).trim()
				.replaceAll("\\\"", "").replaceAll("\\'", "");
		    }

		    if ((!line.startsWith("#PROLOG=")) & line
			    .startsWith("PROLOG="))
			fPrologDir = line
				.substring(
					line.indexOf("PROLOG=")
						+ "PROLOG=".length()).trim();
		    if ((!line.startsWith("#PROLOGOPTIONS=")) & line
			    .startsWith("PROLOGOPTIONS="))
			prologOptions = line.substring(
				line.indexOf("PROLOGOPTIONS=")
					+ "PROLOGOPTIONS=".length()).trim()
				.replaceAll("\\\"", "");
		}
	    }
	    reader.close();
	    // Cuts PROLOG back to the directory before its last "xsb", for example /opt/XSB/bin/xsb
	    // becomes /opt/XSB/bin. No PROLOG value, or one without a directory before "xsb", starts
	    // no session.
	    if (fPrologDir.lastIndexOf("xsb") < 1)
		return false;
	    fPrologDir = fPrologDir.substring(0, fPrologDir.lastIndexOf("xsb") - 1);

	    logger.info("flora=" + fFlora2Dir);
	    logger.info("xsb=" + fPrologDir);
	    logger.info("prolog options = " + prologOptions);
	    // These properties are set here, before startFlora2Process creates the session.
	    System.setProperty("FLORADIR", fFlora2Dir);
	    System.setProperty("PROLOGDIR", fPrologDir);
	    System.setProperty("XSBOPTIONS", prologOptions);
	    System.setProperty("ENGINE", "XSB");

	    // Reaching here means the script was read and PROLOG held a directory before "xsb".
	    return true;
	} catch (FileNotFoundException e) {

	} catch (IOException e) {

	}
	// A missing or unreadable script starts no session and leaves the properties unset.
	return false;
    }

    /**
     * Makes the temp directory the engine's working directory, so later relative file names
     * resolve there.
     */
    private boolean loadLibraries() {
	IDAPreferencesManager prefs = IDAPreferencesManager.getInstance();
	String tempDir = prefs.getTempDirectory();
	logger.info(tempDir);

	if (floraprocess != null) {
	    // A "C:" path is split on backslashes, and the engine changes into each folder in turn.
	    // The drive part gets a separator so that it names the root: C:\Temp\ida gives chdir to
	    // "C:" plus the separator, then "Temp", then "ida".
	    if (tempDir.startsWith("C:")) {
		String[] folders = tempDir.split("\\\\");
		for (String folder : folders) {
		    if (folder.startsWith("C:"))
			folder = folder + File.separator;
		    logger.info(folder);
		    floraprocess.makeCommand("path_sysop(chdir,'" + folder
			    + "')");
		}
		return true;
	    }
	    // Any other path is changed to with one command.
	    floraprocess.makeCommand("path_sysop(chdir,'" + tempDir + "')");
	}
	return true;
    }

    @Override
    public void closeCommunication() {
	if (floraprocess != null) {
	    floraprocess.closeFlora2();
	}
    }

    @Override
    public boolean executeCommand(String command) {

	if (floraprocess != null) {
	    return floraprocess.executeCommand(command);
	}
	return false;
    }

    @Override
    public void interrupt() {
	if (floraprocess != null) {
	    floraprocess.interrupt();
	}
    }

    @Override
    public void loadKB() {
	// Goes through executeCommand, so without a session nothing is loaded.
	executeCommand("_load(load).");
    }

    @Override
    public void writeFacts(IDAFactRenderer renderer, List<Fact> facts)
	    throws IDAException {
	try {
	    // Overwrites abox-add.flr on each call; the finally block closes the writer even when
	    // render throws.
	    FileWriter writer = new FileWriter(IDAPreferencesManager
		    .getInstance().getTempDirectory()
		    + File.separator + "abox-add.flr");
	    try {
		renderer.render(facts, writer);
	    } finally {
		writer.close();
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	    // The IDAException gets the IOException's cause, not the IOException itself.
	    throw new IDAException("Error when writing facts to file",
		    e.getCause());
	}
    }

    @Override
    public InputStream getAnnStream(String ann) throws FileNotFoundException {
	String localPath = IDAPreferencesManager.getInstance()
		.getTempDirectory();
	File f = new File(localPath + File.separator + "onto" + File.separator
		+ "ida" + File.separator + ann);
	if (f.exists()) {
	    FileInputStream fstream = new FileInputStream(f);
	    return new DataInputStream(fstream);
	}
	return null;
    }

    @Override
    public InputStream getEntStream(String ent) throws FileNotFoundException {
	String localPath = IDAPreferencesManager.getInstance()
		.getTempDirectory();
	File f = new File(localPath + File.separator + "onto" + File.separator
		+ "ida" + File.separator + ent);
	if (f.exists()) {
	    FileInputStream fstream = new FileInputStream(f);
	    return new DataInputStream(fstream);
	}
	return null;
    }

    /**
     * Both close methods are empty, so the streams handed out are closed only by their holders.
     */
    @Override
    public void closeAnnStream() {

    }

    @Override
    public void closeEntStream() {

    }
}
