/*
 * Drives two export actions end to end against a temporary local repository that holds one CSV
 * entry, then reads the written OWL file back and checks a few facts. Each test starts the action
 * on a thread of its own. The test thread waits for each dialog through the Windows rule, answers
 * it on the Swing event thread, then joins the action thread before parsing the file. The column
 * threshold property is set per test: with six regular columns, the test expects grouping at 5 and
 * one description per column at 20.
 */
package com.solrevex.elico.ida.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrevex.SolreVex;
import com.solrevex.elico.ida.OWLConstants;
import com.solrevex.elico.owl.ExampleSetOWLConverterTest;
import com.solrevex.elico.owl.Ontologies;
import com.solrevex.repository.gui.RepositoryTree;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URI;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Both actions export an entry whose name has a space; the dialogs are answered as a user would. */
public class ExportMDAsOWLActionTest implements OWLConstants {

    /**
     * Holds the repository and the exported file; it is removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Records the dialogs opened during the test so inDialog can find the file chooser and the
     * repository tree.
     */
    @Rule
    public Windows windows = new Windows();

    private File out;

    @Before
    public void setUp() throws Exception {
        // Skips the test rather than failing it on a machine without a display, since the actions
        // open real Swing dialogs.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        File repository = folder.newFolder("repository");
        // The entry name contains a space; the assertions expect it to become an underscore in the
        // table's fragment, iris_data.
        ExampleSetOWLConverterTest.writeIris(repository, "iris data");
        System.setProperty("solrevex.repository.local", repository.getPath());
        SolreVex.init();
        out = new File(folder.getRoot(), "export.owl");
    }

    @After
    public void clearThreshold() {
        // Runs even when a test fails, so a threshold set by one test cannot carry over into the
        // next.
        System.clearProperty("solrevex.elico.ida.converter.column_threshold");
    }

    /** Starts the action as a click would, away from the test's thread, which answers the action's dialogs. */
    private static Thread start(Runnable action) {
        // The action runs here rather than on the event thread, so its modal dialogs block only
        // this thread while the test thread finds and answers them.
        Thread thread = new Thread(action);
        thread.start();
        return thread;
    }

    private void saveAs(final File file) throws Exception {
        // Waits up to 10 s for a showing dialog that contains a file chooser.
        final JFileChooser chooser = windows.inDialog(JFileChooser.class);
        // Selection and approval run on the event thread, as Swing requires; invokeAndWait returns
        // only once the dialog has been answered.
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
    }

    @Test
    public void repositoryActionExportsSelectedEntryGrouped() throws Exception {
        System.setProperty("solrevex.elico.ida.converter.column_threshold", "5");
        final RepositoryTree tree = new RepositoryTree();
        // Row 2 is taken to be the entry written in setUp, as the asserted data source location
        // confirms.
        tree.setSelectionRow(2);
        Thread export = start(new Runnable() {
            @Override
            public void run() {
                new ExportMDAsOWLRepositoryAction(tree).actionPerformed(new ActionEvent(tree, 0, "export"));
            }
        });
        // Chooses a name with no extension, yet the reads below use export.owl, so the action is
        // expected to add the suffix.
        saveAs(new File(folder.getRoot(), "export"));
        // Waits until the action has finished writing before the file is parsed.
        export.join();

        Ontologies owl = new Ontologies(out);
        // Individuals are named relative to the output file's own URI.
        URI table = out.toURI().resolve("#iris_data");
        assertEquals("[//Local/elico/iris data]", owl.data(table, DATA_SOURCE_LOCATION_URI).toString());
        // n1 and n2 both range from 0 to 1, so they are expected to share one group.
        assertEquals("[n1|n2]", owl.data(out.toURI().resolve("#iris_data_att_group_real_0_0_1_0"), ATTRIBUTE_NAME).toString());
    }

    @Test
    public void menuActionExportsChosenEntryColumnByColumn() throws Exception {
        System.setProperty("solrevex.elico.ida.converter.column_threshold", "20");
        Thread export = start(new Runnable() {
            @Override
            public void run() {
                // The test instance serves only as the event source.
                new ExportMDAsOWLAction().actionPerformed(new ActionEvent(ExportMDAsOWLActionTest.this, 0, "export"));
            }
        });
        // The menu action first asks for an entry in a dialog that holds a RepositoryTree.
        final RepositoryTree tree = windows.inDialog(RepositoryTree.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                tree.setSelectionRow(2);
                // Selecting the row and clicking OK happen in one event-thread task, so the
                // selection is in place when the dialog closes.
                Windows.button(SwingUtilities.getWindowAncestor(tree), "OK").doClick();
            }
        });
        saveAs(out);
        export.join();

        Ontologies owl = new Ontologies(out);
        URI table = out.toURI().resolve("#iris_data");
        // Six input attributes are expected: a, b, m, n1, n2 and c, each on its own, with the
        // label not among them.
        assertEquals(6, owl.objects(table, INPUT_ATTRIBUTE_URI).size());
        URI m = out.toURI().resolve("#iris_data_column_m");
        // m is "?" for i = 0, 3, 6, 9, 12 and 15, which gives six missing values.
        assertEquals("[6]", owl.data(m, AMOUNT_OF_MISSING_VALUES_URI).toString());
        assertTrue(owl.types(m).contains(SINGLE_COLUMN_URI.toString()));
    }
}
