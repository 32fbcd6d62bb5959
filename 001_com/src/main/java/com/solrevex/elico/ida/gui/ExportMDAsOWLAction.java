/*
 * Lets the user pick a repository entry and then a target `.owl` file, and exports that entry's
 * data as OWL. The conversion runs on a progress thread: it loads the entry's example set,
 * converts it to OWL, and streams the result into the chosen file. Any exception in that chain is
 * reported in a simple error dialog.
 */
package com.solrevex.elico.ida.gui;

import com.solrevex.elico.ida.converters.ExampleSetConverter;
import com.solrevex.elico.owl.ExampleSetOWLConverter;
import com.solrevex.example.ExampleSet;
import com.solrevex.gui.tools.ProgressThread;
import com.solrevex.gui.tools.ResourceAction;
import com.solrevex.gui.tools.SwingTools;
import com.solrevex.repository.IOObjectEntry;
import com.solrevex.repository.RepositoryLocation;
import com.solrevex.repository.gui.RepositoryLocationChooser;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Exports the selected repository entry to a file.
 * 
 */
public class ExportMDAsOWLAction extends ResourceAction {

	private static final long serialVersionUID = 1L;

	public ExportMDAsOWLAction() {
		super(true, "elico.ida.export_md_as_owl");
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		// Returns null when the user cancels the chooser, and the action then ends without asking
		// for a file.
		String locStr = RepositoryLocationChooser.selectEntry(null, null);
		if (locStr == null) {
			return;
		}

		final File file = SwingTools.chooseFile(null, null, false, ".owl", "Web Ontology Language");
		if (file == null) {
			return;
		}

		new ProgressThread("elico.ida.exporting_metadata") {

			@Override
			public void run() {
				FileOutputStream os = null;
				try {
					RepositoryLocation loc = new RepositoryLocation(locStr);
					// The entry must be an `IOObjectEntry` holding an `ExampleSet`; any other kind
					// fails its cast and ends up in the error dialog.
					final IOObjectEntry entry = (IOObjectEntry) loc.locateEntry();
					ExampleSet exampleSet = (ExampleSet) entry.retrieveData(getProgressListener());

					// The ontology name is the entry name with each character outside letters,
					// digits and underscore replaced; for example "my data-1" becomes "my_data_1".
					ExampleSetOWLConverter converter =
							new ExampleSetOWLConverter(exampleSet, file.toURI().toString(), loc.getName().replaceAll("[^a-zA-Z0-9_]", "_"), locStr);
					converter.setUseColumnGroups(ExampleSetConverter.shouldUseColumnGrouping(exampleSet));
					converter.convert();

					// The file is opened only after `convert` returns, so a failed conversion
					// never opens or overwrites the target file.
					os = new FileOutputStream(file);
					converter.getOWLHelper().stream(os);
					os.close();
				} catch (Exception e) {
					SwingTools
							.showSimpleErrorMessage("elico.ida.failed_to_export_owl", e, new Object[0]);
				} finally {
					// Closes the stream on the failure path as well; after the normal close above,
					// closing a `FileOutputStream` again has no effect.
					if (os != null) {
						try {
							os.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}.startAndWait();
	}
}
