package ch.uzh.ifi.ddis.ida.core;

import ch.uzh.ifi.ddis.ida.api.exception.IDAException;
import ch.uzh.ifi.ddis.ida.core.fact.ConceptAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.DataPropertyAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.NegativeDataPropertyAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.NegativeObjectPropertyAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.ObjectPropertyAssertionFact;

import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * Factory for ontology entities, constants and assertion facts.
 */
public interface DataFactory {

    int getSeqID();

    /**
     * Get a concept
     *
     * @param ontologyName          - The namespace where this concept is defined
     * @param ontologyDefinition    - The prefix where this concept is defined
     * @param ontologyDefinedName   - This is the local part Eg. onto:owl#CustomerFactory here CustomerFactory is the local part
     * @return Concept
     */
    public Concept getConcept(String ontologyName, String ontologyDefinition, String ontologyDefinedName);

    /**
     * Because String and URI overloads coexist, a bare getConcept(null) does not compile; the same
     * holds for getInstance, getObjectProperty and getDataProperty.
     */
    public Concept getConcept(URI uri);

    public Concept getConcept(String typeName);


    /**
     * Get an instance
     *
     * @param ontologyName          - The namespace where this instance is defined
     * @param ontologyDefinition    - The prefix where this instance is defined
     * @param ontologyDefinedName   - This is the local part Eg. onto:owl#CustomerFactory here CustomerFactory is the local part
     * @return Instance
     */
    public Instance getInstance(String ontologyName, String ontologyDefinition, String ontologyDefinedName);

    public Instance getInstance(URI instance);

    public Instance getInstance(String instance);


    public Entity getEntity(String name);

    public ObjectProperty getObjectProperty(String ontologyName, String ontologyDefinition, String ontologyDefinedName);

    public ObjectProperty getObjectProperty(URI prop);

    public ObjectProperty getObjectProperty(String prop);

    public DataProperty getDataProperty(String ontologyName, String ontologyDefinition, String ontologyDefinedName);

    public DataProperty getDataProperty(URI uri);

    public DataProperty getDataProperty(String prop);

    public Constant getConstant(String value);

    /**
     * Byte, short and char arguments widen to int and land here, so getConstant('a') builds an int
     * constant rather than a one-character string.
     */
    public Constant getConstant(int value);

    public Constant getConstant(double value);

    /**
     * A long argument has no exact overload and resolves to this float version, so getConstant(5L)
     * yields a float constant.
     */
    public Constant getConstant(float value);

    public Constant getConstant(boolean b);

    public String getDisplayName(String entityId);

    public String getToolTip(String entityId);

    public ConceptAssertionFact getConceptAssertion(Concept concept, Instance instance);

    /**
     * Subject and object are both Instance, so swapping them still compiles while asserting the
     * reverse relation; the same applies to the negative variant.
     */
    public ObjectPropertyAssertionFact getObjectPropertyAssertionFact(Instance subject, ObjectProperty objectProperty, Instance object);

    public DataPropertyAssertionFact getDataPropertyAssertionFact(Instance subject, DataProperty dataProperty, Constant object);

    public NegativeObjectPropertyAssertionFact getNegativeObjectPropertyAssertionFact(Instance subject, ObjectProperty objectProperty, Instance object);

    public NegativeDataPropertyAssertionFact getNegativeDataPropertyAssertionFact(Instance subject, DataProperty dataProperty, Constant object);

    public Instance createNewInstance(String name);

    /**
     * These lookups declare the checked IDAException, unlike the get methods above, so callers
     * must catch or propagate it.
     */
    public ObjectProperty getExistingOProp(String oPropName) throws IDAException;

    public DataProperty getExistingDProp(String dPropName) throws IDAException;

    public Concept getExistingConcept(String conceptName) throws IDAException;

    public Concept getInstanceType(String instanceID);

    public String getOperatorName(String operatorId);

    public String getExecutionServiceURI(String operatorId);

    public String getIDForOperatorName(String operatorName);

    /**
     * Reads the entities and annotations of the knowledge base from the communication layer.
     */
    public void startLoadingAnnotations() throws IDAException;

    /**
     * The host's port names of an operator class: port property -> IO type display name -> port
     * names. Null when none are known.
     */
    public Map<String, Map<String, List<String>>> getOperatorPorts(String operatorId);
}
