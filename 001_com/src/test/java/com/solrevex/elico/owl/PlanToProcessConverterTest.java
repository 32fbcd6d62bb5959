/*
 * Writes a minimal core ontology and a plan ontology that imports it, runs
 * PlanToProcessConverter.main on the plan, and checks the diagnostic report it prints to
 * System.err. The plan holds a reader typed directly as Operator, a learner typed by a class two
 * subclass steps below Operator, and a data table that the reader produces and the learner uses.
 * System.err is redirected into a buffer while main runs, and the report lines are matched as
 * text.
 */
package com.solrevex.elico.owl;

import static org.junit.Assert.assertTrue;

import com.solrevex.elico.ida.OWLConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.AddImport;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;

public class PlanToProcessConverterTest implements OWLConstants {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A plan importing the core ontology (a file in the folder): a reader typed Operator directly,
     * a learner typed by a subclass of Operator, and the data between them.
     */
    public static File writePlan(File dir) throws Exception {
        OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
        OWLDataFactory f = manager.getOWLDataFactory();
        // The core ontology declares only the Operator class, which is enough for the plan's
        // import to resolve.
        OWLOntology core = manager.createOntology(IRI.create(CORE_URI));
        manager.addAxiom(core, f.getOWLDeclarationAxiom(f.getOWLClass(IRI.create(OPERATOR_URI))));
        // Saved as dmo/core.owl inside the given folder; the test passes that same folder to main
        // as the second argument.
        manager.saveOntology(core, IRI.create(new File(dir, "dmo/core.owl").toURI()));

        String plan = "http://example.org/plan";
        OWLOntology ontology = manager.createOntology(IRI.create(plan));
        // The plan imports the core by its ontology IRI, not by the file location just written.
        manager.applyChange(new AddImport(ontology, f.getOWLImportsDeclaration(IRI.create(CORE_URI))));
        OWLClass operator = f.getOWLClass(IRI.create(OPERATOR_URI));
        OWLClass rmOperator = f.getOWLClass(IRI.create(RM_OPERATOR_URI));
        OWLClass learner = f.getOWLClass(IRI.create(RAPID_I_GENERATED_URI + "#RM_Naive_Bayes"));
        manager.addAxiom(ontology, f.getOWLSubClassOfAxiom(rmOperator, operator));
        // Together with the axiom above this builds the chain learner ⊑ RM operator ⊑ Operator, so
        // the learner is an Operator only through two subclass steps.
        manager.addAxiom(ontology, f.getOWLSubClassOfAxiom(learner, rmOperator));
        OWLNamedIndividual read = f.getOWLNamedIndividual(IRI.create(plan + "#i_op_Read"));
        OWLNamedIndividual learn = f.getOWLNamedIndividual(IRI.create(plan + "#i_op_Learn"));
        OWLNamedIndividual data = f.getOWLNamedIndividual(IRI.create(plan + "#i_io_data"));
        // The reader is asserted directly as Operator, with no subclass between them.
        manager.addAxiom(ontology, f.getOWLClassAssertionAxiom(operator, read));
        manager.addAxiom(ontology, f.getOWLClassAssertionAxiom(learner, learn));
        manager.addAxiom(ontology, f.getOWLClassAssertionAxiom(f.getOWLClass(IRI.create(DATA_TABLE_URI)), data));
        // The reader produces the data and the learner uses it, which links the two operators
        // through one data individual.
        manager.addAxiom(ontology, f.getOWLObjectPropertyAssertionAxiom(f.getOWLObjectProperty(IRI.create(PRODUCES_URI)), read, data));
        manager.addAxiom(ontology, f.getOWLObjectPropertyAssertionAxiom(f.getOWLObjectProperty(IRI.create(USES_URI)), learn, data));
        File file = new File(dir, "plan.owl");
        manager.saveOntology(ontology, IRI.create(file.toURI()));
        return file;
    }

    @Test
    public void mainReportsTheOperatorIndividualsOfAPlan() throws Exception {
        File plan = writePlan(folder.getRoot());
        ByteArrayOutputStream report = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Autoflush is on and the charset matches the decoding below, so everything main prints is
        // in the buffer as UTF-8.
        System.setErr(new PrintStream(report, true, "UTF-8"));
        try {
            PlanToProcessConverter.main(new String[] { plan.getPath(), folder.getRoot().getPath() });
        } finally {
            // Restored in finally, so the real stream comes back even if main throws.
            System.setErr(err);
        }
        String text = report.toString("UTF-8");
        // The report shows a true check for the learner's class and a false one for the data's
        // DataTable class.
        assertTrue(text, text.contains("#RM_Naive_Bayes> <http://example.org/plan#i_op_Learn>): true"));
        assertTrue(text, text.contains("#DataTable> <http://example.org/plan#i_io_data>): false"));
        assertTrue(text, text.contains("Checking parent: <" + RM_OPERATOR_URI + ">"));
        // The reader, typed directly as Operator, gets a block with its name and class after a
        // dashed separator.
        assertTrue(text, text.contains("----\nIndividualName: <http://example.org/plan#i_op_Read>\nOperator class: " + OPERATOR_URI));
        // The learner must not get such a block.
        assertTrue(text, !text.contains("IndividualName: <http://example.org/plan#i_op_Learn>"));
    }
}
