package com.solrevex.elico.ida.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrevex.SolreVex;
import com.solrevex.elico.ida.OWLConstants;
import com.solrevex.elico.owl.ExampleSetOWLConverterTest;
import com.solrevex.elico.owl.Ontologies;
import com.solrevex.repository.gui.RepositoryTree;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URI;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Both actions export an entry whose name has a space; the dialogs are answered as a user would. */
public class ExportMDAsOWLActionTest implements OWLConstants {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File out;

    @Before
    public void setUp() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        File repository = folder.newFolder("repository");
        ExampleSetOWLConverterTest.writeIris(repository, "iris data");
        System.setProperty("solrevex.repository.local", repository.getPath());
        SolreVex.init();
        out = new File(folder.getRoot(), "export.owl");
    }

    private interface Answer<T> {
        void answer(T component) throws Exception;
    }

    /** Waits for a window showing a component of the type, then answers it on the event thread. */
    private static <T extends Component> void whenShown(final Class<T> type, final Answer<T> answer) {
        new Thread() {
            public void run() {
                for (int i = 0; i < 400; i++) {
                    for (Window window : Window.getWindows()) {
                        final T component = window.isShowing() ? find(window, type) : null;
                        if (component != null) {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    try {
                                        answer.answer(component);
                                    } catch (Exception e) {
                                        throw new RuntimeException(e);
                                    }
                                }
                            });
                            return;
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }.start();
    }

    private static <T extends Component> T find(Component component, Class<T> type) {
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void saveAs(final File file) {
        whenShown(JFileChooser.class, new Answer<JFileChooser>() {
            public void answer(JFileChooser chooser) {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
    }

    @Test
    public void repositoryActionExportsSelectedEntryGrouped() throws Exception {
        System.setProperty("solrevex.elico.ida.converter.column_threshold", "5");
        RepositoryTree tree = new RepositoryTree();
        tree.selectLocation("//Local/elico/iris data");
        saveAs(new File(folder.getRoot(), "export"));
        new ExportMDAsOWLRepositoryAction(tree).actionPerformed(new ActionEvent(tree, 0, "export"));

        Ontologies owl = new Ontologies(out);
        URI table = out.toURI().resolve("#iris_data");
        assertEquals("[//Local/elico/iris data]", owl.data(table, DATA_SOURCE_LOCATION_URI).toString());
        assertEquals("[n1|n2]", owl.data(out.toURI().resolve("#iris_data_att_group_real_0_0_1_0"), ATTRIBUTE_NAME).toString());
    }

    @Test
    public void menuActionExportsChosenEntryColumnByColumn() throws Exception {
        System.setProperty("solrevex.elico.ida.converter.column_threshold", "20");
        whenShown(RepositoryTree.class, new Answer<RepositoryTree>() {
            public void answer(RepositoryTree tree) throws Exception {
                tree.selectLocation("//Local/elico/iris data");
                ((JOptionPane) SwingUtilities.getAncestorOfClass(JOptionPane.class, tree)).setValue(JOptionPane.OK_OPTION);
            }
        });
        saveAs(out);
        new ExportMDAsOWLAction().actionPerformed(new ActionEvent(this, 0, "export"));

        Ontologies owl = new Ontologies(out);
        URI table = out.toURI().resolve("#iris_data");
        assertEquals(6, owl.objects(table, INPUT_ATTRIBUTE_URI).size());
        URI m = out.toURI().resolve("#iris_data_column_m");
        assertEquals("[6]", owl.data(m, AMOUNT_OF_MISSING_VALUES_URI).toString());
        assertTrue(owl.types(m).contains(SINGLE_COLUMN_URI.toString()));
    }
}
