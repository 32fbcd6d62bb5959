/*
 * Keeps one registry of KB entities keyed by id, so each id maps to one shared object. The
 * registry is filled from the reasoner's annotation and entity streams and is extended lazily on
 * lookup. Annotations are read before entities, so entities registered from the entity stream
 * already get their labels; an entity created earlier keeps its id as display name. URI lookups
 * and three-part lookups first reduce to an id, then follow the same path as id lookups. Operator
 * names, execution services, instance types and operator ids are asked of the reasoner on each
 * call, and failures are logged.
 */
package ch.uzh.ifi.ddis.ida.core;

import ch.uzh.ifi.ddis.ida.api.exception.IDAException;
import ch.uzh.ifi.ddis.ida.communication.Flora2Command;
import ch.uzh.ifi.ddis.ida.core.fact.ConceptAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.DataPropertyAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.NegativeDataPropertyAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.NegativeObjectPropertyAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.ObjectPropertyAssertionFact;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DataFactory on the entities of the knowledge base, registered by their KB ids.
 * <p>
 * startLoadingAnnotations reads them from the communication layer, lines of tab-separated fields:
 * <ul>
 * <li>{@link #ENTITIES}: <code>kind id URI</code>, kind one of concept, instance, objectProperty,
 * dataProperty;</li>
 * <li>{@link #ANNOTATIONS}: <code>label id displayName toolTip</code> and
 * <code>port operatorId property ioTypeDisplayName portName</code>.</li>
 * </ul>
 * An id not read before is registered on its first lookup as the kind asked for; an id registered
 * as one kind is no other kind (null). A URI not read stands for the id that is its local name.
 * Display names default to the id.
 */
public class DataFactoryImpl implements DataFactory {
	private static final Logger logger = LoggerFactory.getLogger(DataFactoryImpl.class);

	/**
	 * Stream names passed to the communication layer.
	 */
	public static final String ENTITIES = "entities.txt";
	public static final String ANNOTATIONS = "annotations.txt";

	private static final String THING = "Thing";
	/**
	 * Maps the kind field of an entities line to a class; a line whose kind is not a key is
	 * skipped.
	 */
	private static final Map<String, Class<? extends Entity>> KINDS = new HashMap<String, Class<? extends Entity>>();
	static {
		KINDS.put("concept", Concept.class);
		KINDS.put("instance", Instance.class);
		KINDS.put("objectProperty", ObjectProperty.class);
		KINDS.put("dataProperty", DataProperty.class);
	}

	private Flora2Command comm;
	/**
	 * Id to entity, one entry per id; a later lookup of a different kind returns null and does not
	 * replace the entry.
	 */
	private Map<String, Entity> entities = new HashMap<String, Entity>();
	/**
	 * Filled only by readEntities; for any other URI, id(URI) falls back to the fragment or the
	 * last path segment.
	 */
	private Map<URI, String> ids = new HashMap<URI, String>();
	/** id -> display name, tool tip */
	private Map<String, String[]> labels = new HashMap<String, String[]>();
	/**
	 * Maps operator id to property id to IO type display name to the host port names, in the order
	 * read; duplicate port names are kept.
	 */
	private Map<String, Map<String, Map<String, List<String>>>> operatorPorts =
			new HashMap<String, Map<String, Map<String, List<String>>>>();
	/** The next number for a new instance id; the planner numbers its own ids on from here. */
	private int seqID = 1;

	public DataFactoryImpl(Flora2Command comm) {
		this.comm = comm;
	}

	@Override
	public int getSeqID() {
		return seqID;
	}

	@Override
	public void startLoadingAnnotations() throws IDAException {
		// Annotations come first because entity() reads the labels when it creates an entity; read
		// the other way round, entities would get their id as display name and an empty tool tip.
		try {
			InputStream in = comm.getAnnStream(ANNOTATIONS);
			// A null stream skips that part; each stream is closed only when it was read.
			if (in != null) {
				readAnnotations(in);
				comm.closeAnnStream();
			}
			in = comm.getEntStream(ENTITIES);
			if (in != null) {
				readEntities(in);
				comm.closeEntStream();
			}
		} catch (IOException | ClassNotFoundException e) {
			// Both kinds of read failure end loading; whatever was read before the failure stays
			// in the maps.
			throw new IDAException("Could not read the entities of the knowledge base: " + e.getMessage(), e);
		}
	}

	void readAnnotations(InputStream in) throws IOException {
		for (String[] f : lines(in)) {
			// A label line needs four fields, and shorter lines or unknown first fields are
			// skipped; a later label for the same id replaces the earlier one.
			if (f[0].equals("label") && f.length > 3) {
				labels.put(f[1], new String[] { f[2], f[3] });
			} else if (f[0].equals("port") && f.length > 4) {
				// Builds the three-level map on demand; for example, the fields port, op1, uses,
				// Data, in add "in" under op1, then uses, then Data.
				Map<String, Map<String, List<String>>> properties = operatorPorts.get(f[1]);
				if (properties == null) {
					properties = new HashMap<String, Map<String, List<String>>>();
					operatorPorts.put(f[1], properties);
				}
				Map<String, List<String>> ioTypes = properties.get(f[2]);
				if (ioTypes == null) {
					ioTypes = new HashMap<String, List<String>>();
					properties.put(f[2], ioTypes);
				}
				List<String> portNames = ioTypes.get(f[3]);
				if (portNames == null) {
					portNames = new ArrayList<String>();
					ioTypes.put(f[3], portNames);
				}
				portNames.add(f[4]);
			}
		}
	}

	void readEntities(InputStream in) throws IOException {
		for (String[] f : lines(in)) {
			// A line with an unknown kind or no id is skipped; a line without a URI registers the
			// id only.
			Class<? extends Entity> kind = KINDS.get(f[0]);
			if (kind != null && f.length > 1) {
				// If the id already exists as another kind, nothing changes, yet the URI below
				// still maps to that id.
				entity(f[1], kind);
				if (f.length > 2) {
					// A later line with the same URI maps it to the later id.
					ids.put(URI.create(f[2]), f[1]);
				}
			}
		}
	}

	/**
	 * The tab-separated lines of the stream. A server's stream is the connection itself and stays
	 * open; it ends where the server's closing message starts.
	 */
	private List<String[]> lines(InputStream in) throws IOException {
		// Reads the whole stream into memory as UTF-8 before splitting, so the call returns only
		// once the stream ends.
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		// An ObjectInputStream is left open for the communication layer's own close call; any
		// other stream is closed here.
		if (!(in instanceof ObjectInputStream)) {
			in.close();
		}
		List<String[]> lines = new ArrayList<String[]>();
		// Splits on LF or CRLF and skips empty lines. Fields are split on single tabs, and
		// String.split drops trailing empty fields, which lowers the field counts checked above.
		for (String line : text.split("\r?\n")) {
			if (!line.isEmpty()) {
				lines.add(line.split("\t"));
			}
		}
		return lines;
	}

	/**
	 * Returns the registered entity when it is of the requested kind; otherwise creates one of
	 * that kind with the current label (or the id and an empty tip) and registers it. Any kind
	 * other than the first three becomes a DataProperty. For example, getConcept("X") followed by
	 * getInstance("X") gives null for the second call.
	 */
	private <E extends Entity> E entity(String id, Class<E> kind) {
		if (id == null) {
			return null;
		}
		Entity e = entities.get(id);
		if (e == null) {
			String name = getDisplayName(id);
			String tip = getToolTip(id);
			if (kind == Concept.class) {
				e = new Concept(id, name, tip);
			} else if (kind == Instance.class) {
				e = new Instance(id, name, tip);
			} else if (kind == ObjectProperty.class) {
				e = new ObjectProperty(id, name, tip);
			} else {
				e = new DataProperty(id, name, tip);
			}
			entities.put(id, e);
		}
		return kind.isInstance(e) ? kind.cast(e) : null;
	}

	/**
	 * Unlike entity(), never registers anything: an unknown id or an id of another kind throws,
	 * since isInstance is false for null.
	 */
	private <E extends Entity> E existing(String id, Class<E> kind) throws IDAException {
		Entity e = entities.get(id);
		if (!kind.isInstance(e)) {
			throw new IDAException("The knowledge base has no " + kind.getSimpleName() + " " + id);
		}
		return kind.cast(e);
	}

	/**
	 * URIs read from the entity stream are tried first, then the fragment, then the text after the
	 * last '/'; for example, a URI ending in #Sort gives Sort, and one ending in /Sort gives Sort.
	 */
	private String id(URI uri) {
		if (uri == null) {
			return null;
		}
		String id = ids.get(uri);
		if (id != null) {
			return id;
		}
		if (uri.getFragment() != null) {
			return uri.getFragment();
		}
		String path = uri.toString();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Joins with '#' unless the namespace already ends in one: namespace ns with name A gives
	 * ns#A, and ns# with A also gives ns#A.
	 */
	private URI uri(String namespace, String localName) {
		return URI.create(namespace.endsWith("#") ? namespace + localName : namespace + "#" + localName);
	}

	@Override
	public Concept getConcept(String ontologyName, String ontologyDefinition, String ontologyDefinedName) {
		return getConcept(uri(ontologyName, ontologyDefinedName));
	}

	@Override
	public Concept getConcept(URI uri) {
		return getConcept(id(uri));
	}

	@Override
	public Concept getConcept(String typeName) {
		return entity(typeName, Concept.class);
	}

	@Override
	public Instance getInstance(String ontologyName, String ontologyDefinition, String ontologyDefinedName) {
		return getInstance(uri(ontologyName, ontologyDefinedName));
	}

	@Override
	public Instance getInstance(URI instance) {
		return getInstance(id(instance));
	}

	@Override
	public Instance getInstance(String instance) {
		return entity(instance, Instance.class);
	}

	/**
	 * A plain lookup with no registration: null for an unknown id, whatever the kind.
	 */
	@Override
	public Entity getEntity(String name) {
		return entities.get(name);
	}

	@Override
	public ObjectProperty getObjectProperty(String ontologyName, String ontologyDefinition, String ontologyDefinedName) {
		return getObjectProperty(uri(ontologyName, ontologyDefinedName));
	}

	@Override
	public ObjectProperty getObjectProperty(URI prop) {
		return getObjectProperty(id(prop));
	}

	@Override
	public ObjectProperty getObjectProperty(String prop) {
		return entity(prop, ObjectProperty.class);
	}

	@Override
	public DataProperty getDataProperty(String ontologyName, String ontologyDefinition, String ontologyDefinedName) {
		return getDataProperty(uri(ontologyName, ontologyDefinedName));
	}

	@Override
	public DataProperty getDataProperty(URI uri) {
		return getDataProperty(id(uri));
	}

	@Override
	public DataProperty getDataProperty(String prop) {
		return entity(prop, DataProperty.class);
	}

	@Override
	public Constant getConstant(String value) {
		// Only the string form checks for null; the primitive forms cannot receive one.
		return value == null ? null : new Constant(value, DataTypeVocabulary.STRING);
	}

	@Override
	public Constant getConstant(int value) {
		return new Constant(String.valueOf(value), DataTypeVocabulary.INT);
	}

	@Override
	public Constant getConstant(double value) {
		// String.valueOf keeps Java's format; for example, 2.0 gives "2.0" and 1e10 gives
		// "1.0E10".
		return new Constant(String.valueOf(value), DataTypeVocabulary.DOUBLE);
	}

	@Override
	public Constant getConstant(float value) {
		return new Constant(String.valueOf(value), DataTypeVocabulary.FLOAT);
	}

	@Override
	public Constant getConstant(boolean b) {
		return new Constant(String.valueOf(b), DataTypeVocabulary.BOOLEAN);
	}

	@Override
	public String getDisplayName(String entityId) {
		String[] label = labels.get(entityId);
		// Without a label the id serves as display name, and the tool tip below falls back to an
		// empty string.
		return label != null ? label[0] : entityId;
	}

	@Override
	public String getToolTip(String entityId) {
		String[] label = labels.get(entityId);
		return label != null ? label[1] : "";
	}

	@Override
	public ConceptAssertionFact getConceptAssertion(Concept concept, Instance instance) {
		// Each assertion factory returns null instead of a fact when any part is null, for example
		// when a lookup of another kind gave null.
		return concept == null || instance == null ? null : new ConceptAssertionFact(concept, instance);
	}

	@Override
	public ObjectPropertyAssertionFact getObjectPropertyAssertionFact(Instance subject,
			ObjectProperty objectProperty, Instance object) {
		return subject == null || objectProperty == null || object == null ? null
				: new ObjectPropertyAssertionFact(subject, objectProperty, object);
	}

	@Override
	public DataPropertyAssertionFact getDataPropertyAssertionFact(Instance subject,
			DataProperty dataProperty, Constant object) {
		return subject == null || dataProperty == null || object == null ? null
				: new DataPropertyAssertionFact(subject, dataProperty, object);
	}

	@Override
	public NegativeObjectPropertyAssertionFact getNegativeObjectPropertyAssertionFact(Instance subject,
			ObjectProperty objectProperty, Instance object) {
		return subject == null || objectProperty == null || object == null ? null
				: new NegativeObjectPropertyAssertionFact(subject, objectProperty, object);
	}

	@Override
	public NegativeDataPropertyAssertionFact getNegativeDataPropertyAssertionFact(Instance subject,
			DataProperty dataProperty, Constant object) {
		return subject == null || dataProperty == null || object == null ? null
				: new NegativeDataPropertyAssertionFact(subject, dataProperty, object);
	}

	/**
	 * A new instance whose id is the name (non-word characters made '_') and the next sequence
	 * number.
	 */
	@Override
	public Instance createNewInstance(String name) {
		// For example, the name "My Op" with the counter at 7 gives the id My_Op_7 and leaves the
		// counter at 8; a null name gives _7.
		String prefix = name == null ? "" : name.replaceAll("\\W", "_");
		// The counter is used, then incremented, even when the id already exists as another kind
		// and null is returned; only this method advances it.
		return entity(prefix + "_" + seqID++, Instance.class);
	}

	@Override
	public ObjectProperty getExistingOProp(String oPropName) throws IDAException {
		return existing(oPropName, ObjectProperty.class);
	}

	@Override
	public DataProperty getExistingDProp(String dPropName) throws IDAException {
		return existing(dPropName, DataProperty.class);
	}

	@Override
	public Concept getExistingConcept(String conceptName) throws IDAException {
		return existing(conceptName, Concept.class);
	}

	/**
	 * The class the reasoner gives the instance, Thing when it gives none.
	 */
	@Override
	public Concept getInstanceType(String instanceID) {
		// A failed query is logged and treated like a missing type, so the caller gets the Thing
		// concept, which is registered as a concept on first use.
		String type = null;
		try {
			type = comm.getInstanceType(instanceID);
		} catch (IDAException e) {
			logger.warn("No type for " + instanceID, e);
		}
		return getConcept(type != null ? type : THING);
	}

	@Override
	public String getOperatorName(String operatorId) {
		try {
			// Asked of the reasoner on every call, with no caching; a failure is logged and gives
			// null.
			return comm.getOperatorName(operatorId);
		} catch (IDAException e) {
			logger.warn("No operator name for " + operatorId, e);
			return null;
		}
	}

	@Override
	public String getExecutionServiceURI(String operatorId) {
		try {
			return comm.getExecutionServiceURI(operatorId);
		} catch (IDAException e) {
			logger.warn("No execution service for " + operatorId, e);
			return null;
		}
	}

	@Override
	public String getIDForOperatorName(String operatorName) {
		// The query asks for the id whose inferred operatorName is the given string; only ?ID is
		// read back, and a failure gives null.
		Vector<String> vars = new Vector<String>();
		vars.add("?ID");
		try {
			return comm.executeSimpleQuery("%inferred_property(?ID, operatorName, value(\"" + operatorName
					+ "\",string)).", vars);
		} catch (IDAException e) {
			logger.warn("No operator for " + operatorName, e);
			return null;
		}
	}

	@Override
	public Map<String, Map<String, List<String>>> getOperatorPorts(String operatorId) {
		// Null for an operator with no port line; the returned map is the live one, not a copy.
		return operatorPorts.get(operatorId);
	}
}
