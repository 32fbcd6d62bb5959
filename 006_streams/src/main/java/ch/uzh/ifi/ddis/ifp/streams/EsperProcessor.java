/*
 * Feeds stream data items into an Esper engine as map events and drives the engine's clock from
 * the items' own timestamps. The processor must be set up in order before init. First, configure
 * loads the esper-configuration nodes into the shared Configuration and reads each statement node
 * into a StatementBean. Second, setOutput registers the output queues by id. Then initEPService
 * builds the provider, creates every statement and attaches a subscriber that writes results to
 * the named queues. It also records each event type's timestamp properties, which process uses to
 * advance time and to drop items that lag too far behind.
 */
package ch.uzh.ifi.ddis.ifp.streams;

import com.espertech.esper.client.Configuration;
import com.espertech.esper.client.EPAdministrator;
import com.espertech.esper.client.EPRuntime;
import com.espertech.esper.client.EPServiceProvider;
import com.espertech.esper.client.EPServiceProviderManager;
import com.espertech.esper.client.EPStatement;
import com.espertech.esper.client.EventType;
import com.espertech.esper.client.soda.EPStatementObjectModel;
import com.espertech.esper.client.time.CurrentTimeEvent;
import com.espertech.esper.client.time.TimerControlEvent;
import com.espertech.esper.client.time.TimerEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import stream.AbstractProcessor;
import stream.Configurable;
import stream.Data;
import stream.ProcessContext;
import stream.annotations.Parameter;
import stream.io.Queue;
import stream.io.Sink;

public class EsperProcessor extends AbstractProcessor implements
        Configurable
{
    private static final Logger _log = LoggerFactory.getLogger(
            EsperProcessor.class);

    public static final String ESPER_CONFIG_LOCAL_NAME = "esper-configuration";
    public static final String ESPER_NS = "http://www.espertech.com/schema/esper";
    public static final String ESPER_STATEMENT_LOCAL_NAME = "statement";
    public static final String EVENT_TYPE_KEY = "EPEventType";
    public static final long DEFAULT_TIME_TOLERANCE = 1000;

    /**
     * Rebuilt by initEPService on init and on resetState; finish destroys it.
     */
    protected transient EPServiceProvider _epService;
    protected transient EPRuntime _epRuntime; // esper runtime

    /**
     * Long.MIN_VALUE after init marks that no timestamp has been seen yet.
     */
    private long _currentTime; // current DataStreamUpdate independent timestamp
    private long _initialTime; // initial DataStreamUpdate independent timestamp
    private final Configuration _configuration; // esper XML configuration
    private long _itemsCounter; // items per time interval

    // To handle both empty and non-empty Configuration objects we allow
    // time inconsistencies up to 1 sec
    private long _timeTolerance;

    /**
     * Event type name to the property holding its start or end timestamp; a value is null when the
     * type declares none.
     */
    private final Map<String, String> _startTimestampMap;
    private final Map<String, String> _endTimestampMap;

    private String _epProviderURI;

    private Map<String, Sink> _sinksMap;

    /**
     * Linked set, so statements are created in the order configure read them.
     */
    private final Set<StatementBean> _esperStatements;

    public EsperProcessor()
    {
        _configuration = new Configuration();

        _startTimestampMap = new HashMap<String, String>();
        _endTimestampMap = new HashMap<String, String>();

        _esperStatements = new LinkedHashSet<StatementBean>();

        _timeTolerance = DEFAULT_TIME_TOLERANCE;
    }

    /**
     * @see stream.AbstractProcessor#init(stream.ProcessContext)
     */
    @Override
    public void init(ProcessContext context) throws Exception
    {
        super.init(context);
        initEPService();
        _itemsCounter = 0;
        _currentTime = Long.MIN_VALUE;
    }

    /**
     * Needs _configuration, _esperStatements and, for any statement with an output, _sinksMap to
     * be filled first. The same method serves both the first init and resetState.
     */
    private void initEPService()
    {
        _log.info("Started initializing {} ...", this.getClass());

        final String providerUri = this.getProviderUri();
        if(providerUri == null || providerUri.isEmpty()) {
            // Create new Esper service from default provider
            _log.debug("Creating new Esper service from default provider.");
            _epService = EPServiceProviderManager.getDefaultProvider(_configuration);

        } else {
            // Create new Esper service from named provider
            _log.debug("Creating new Esper service from named provider: {}", providerUri);
            _epService = EPServiceProviderManager.getProvider(providerUri, _configuration);
        }

        _log.debug("Adding statements to Esper service");
        final EPAdministrator epAdmin = _epService.getEPAdministrator();

        for (final StatementBean epStatement : _esperStatements) {

            _log.info("Compiling statement {}", epStatement);
            _log.debug("Compiling Esper statement {}", epStatement.getEsperStatement());
            // The EPL is compiled to an object model first so that it can be created with or
            // without a statement name.
            final EPStatementObjectModel stmtModel = epAdmin.compileEPL(epStatement.getEsperStatement());

            final String stmtName = epStatement.getName();
            final EPStatement stmt;
            if(stmtName == null) {
                stmt = epAdmin.create(stmtModel);
            } else {
                stmt = epAdmin.create(stmtModel, stmtName);
            }

            // Statements without an output attribute still run but get no subscriber.
            if (epStatement.getOutput() != null) {

                final String[] sinkNamesList = epStatement.getOutput();
                final List<Sink> sinksList = new ArrayList<Sink>();
                
                for (final String sinkName : sinkNamesList) {
                    final Sink sink = _sinksMap.get(sinkName);
                    if (sink == null) {
                        // Unknown sink names are skipped; if none match, the subscriber is built
                        // with an empty list and writes nothing.
                        _log.warn("Statement {} declares the sink {} but the corresponding Esper processor does not.", epStatement, sinkName);
                    } else {
                        sinksList.add(sink);
                    }
                }

                // The result type's property names become the keys for the positional values the
                // subscriber receives.
                final String[] propertyNames = stmt.getEventType().getPropertyNames();
                final EsperStatementSubscriber subscriber = new EsperStatementSubscriber(sinksList, propertyNames);

                _log.info("Adding subscriber {} to statement {}", sinkNamesList, epStatement);
                stmt.setSubscriber(subscriber);
            }
        }
        _log.debug("Finished adding statements to Esper service");

        _log.debug("Mapping event types to timestamp properties, if any");
        // Only event types known to the configuration get entries; others find null in both maps,
        // so process does no time handling for them.
        for (final EventType eventType : epAdmin.getConfiguration().getEventTypes()) {
            final String startTimestampProperty = eventType.getStartTimestampPropertyName();
            final String endTimestampProperty = eventType.getEndTimestampPropertyName();
            final String timestampProperty = endTimestampProperty == null ? startTimestampProperty : endTimestampProperty;

            final String eventTypeName = eventType.getName();

            _log.debug("Timestamp property for event type {}: {}", eventTypeName, timestampProperty);

            _startTimestampMap.put(eventTypeName, startTimestampProperty);
            _endTimestampMap.put(eventTypeName, endTimestampProperty);
        }
        _log.debug("Finished mapping event types to timestamp properties, if any");

        _epRuntime = _epService.getEPRuntime();
        // Esper's clock is driven by the CurrentTimeEvents that process sends from the items' timestamps
        _epRuntime.sendEvent(new TimerControlEvent(TimerControlEvent.ClockType.CLOCK_EXTERNAL));
        _log.info("Finished initalizing {}.", this.getClass());
    }

    /**
     * @see stream.AbstractProcessor#process(stream.Data)
     */
    @Override
    public Data process(Data input)
    {
        // The item's "@stream" value is used as the Esper event type name, so it must name a
        // configured map type.
        final String mapEventTypeName = (String) input.get("@stream");

        // The input is copied so that removing the stream keys does not alter it; those keys are
        // not sent as event properties.
        final Data event = input.createCopy();
        event.remove("@stream"); // Remove the stream id
        event.remove("@stream:id"); // Remove the old type stream id

        final String startTimeKey = _startTimestampMap.get(mapEventTypeName);
        if (startTimeKey != null) {

            // The start timestamp property must hold a Number; it is stored back as a long.
            final long dataStartTime = ((Number) input.get(startTimeKey)).longValue();
            event.put(startTimeKey, dataStartTime);

            // Example with tolerance 1000 and current time 5000. An item at 6000 moves the time to
            // 6000 and sends a clock of 5000. A later item at 5200 is sent without moving the
            // clock. An item at 4500 is below 6000 - 1000 and is dropped.
            if (dataStartTime > _currentTime) {
                final TimerEvent timeEvent;
                // ready to send time event
                if (_currentTime != Long.MIN_VALUE) {
                    _currentTime = dataStartTime;
                    // The clock is held one tolerance behind the newest timestamp so that slightly
                    // late items still fall inside engine time.
                    timeEvent = new CurrentTimeEvent(_currentTime - _timeTolerance);
                    _log.debug("Sending time event new time: {}", _currentTime);
                    _log.debug("Data items per time interval: {}", _itemsCounter);
                    _itemsCounter = 0;
                } else { // first time event
                    _currentTime = dataStartTime;
                    timeEvent = new CurrentTimeEvent(_currentTime - _timeTolerance);
                    _log.debug("Setting start time: {}", _currentTime);
                    _log.debug("Data items per time interval: {}", _itemsCounter);
                    _itemsCounter = 0;
                }
                _epRuntime.sendEvent(timeEvent);
            } else if (dataStartTime < _currentTime - _timeTolerance) {
                // not allowed, the inconsistent element will not be sent to Esper for processing
                if (_log.isDebugEnabled()) {
                    _log.debug("Time inconsistency! {} Tolerance: {}",
                            _currentTime - dataStartTime, _timeTolerance);
                }
                return null;
            }
        }

        // Counts items since the last clock advance; the count is logged and reset when time moves
        // forward.
        _itemsCounter++;

        final String endTimeKey = _endTimestampMap.get(mapEventTypeName);
        if (endTimeKey != null) {
            // Parsed from the value's text, so a number or a numeric string works.
            final long dataEndTime = Long.parseLong(input.get(endTimeKey).toString());
            event.put(endTimeKey, dataEndTime);
        }

        // process the aggregation:
        _epRuntime.sendEvent(event, mapEventTypeName);
        // Always returns null; results leave only through the statement subscribers' sinks.
        return null;
    }

    /**
     * @see stream.AbstractProcessor#resetState()
     */
    @Override
    public void resetState() throws Exception
    {
        super.resetState();
        // The engine is rebuilt from the same configuration and statements; _currentTime and
        // _itemsCounter carry over unchanged.
        _epService.destroy();
        initEPService();
    }

    /**
     * @see stream.AbstractProcessor#finish()
     */
    @Override
    public void finish() throws Exception
    {
        _log.debug("Finishing {} ...", this.getClass());

        // The null check covers finish being called without a prior init.
        if (_epService != null) {
            _epService.destroy();
        }

        _log.debug("Finished finishing {}", this.getClass());
    }

    @Override
    public void configure(Element document) {

        // Matches elements with this tag name at any depth below the processor element.
        final NodeList esperConfigNodeList = document.getElementsByTagName(ESPER_CONFIG_LOCAL_NAME);

        for (int i = 0; i < esperConfigNodeList.getLength(); i++) {

            _log.debug("Configuring Esper with xml node.");

            final Node esperConfigNode = esperConfigNodeList.item(i);
            _log.debug("Esper xml configuration: {}", esperConfigNode.cloneNode(true));

            try {
                // Configuration.configure takes a whole Document, so each node is imported into a
                // fresh one and applied in turn to the same Configuration.
                final Document esperConfigDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                esperConfigDocument.appendChild(esperConfigDocument.importNode(esperConfigNode, true));
                _configuration.configure(esperConfigDocument);

            } catch (final ParserConfigurationException e) {
                _log.debug("Error configuring Esper with xml node.");
                throw new RuntimeException(e);
            }

            _log.debug("Finished configuring Esper with xml node.");
        }

        final NodeList esperStatementNodeList = document.getElementsByTagName(ESPER_STATEMENT_LOCAL_NAME);

        for (int i = 0; i < esperStatementNodeList.getLength(); i++) {

            final Node esperStatementNode = esperStatementNodeList.item(i);

            try {

                // StatementBean does not override equals, so each node adds a distinct bean even
                // if names repeat.
                _esperStatements.add(new StatementBeanFactory().createStatementBean(esperStatementNode));

            } catch (final Exception e) {
                throw new RuntimeException("Error reading Esper statement from configuration!", e);
            }
        }
    }

    /**
     * Queues are keyed by id, so a later queue with the same id replaces the earlier one. This
     * must run before init, which looks up sinks here.
     */
    public void setOutput(Queue[] queues) {

        _sinksMap = new HashMap<String, Sink>();
        for (int i = 0; i < queues.length; i++) {
            _sinksMap.put(queues[i].getId(), queues[i]);
        }
    }

    /** Usage in java files. Use the esper-configuration node inside
     * the XML file instead.
     * @return the configuration
     */
    public Configuration getConfiguration() {
        // Returns the live object, so changes take effect the next time initEPService runs.
        return _configuration;
    }

    @Parameter(defaultValue = "", description = "The URI of the Esper Runtime.", required = false)
    public String getProviderUri() {
        return _epProviderURI;
    }

    public void setProviderUri(final String providerUri) {
        _epProviderURI = providerUri;
    }

    /**
     * @return the initialTime
     */
    public long getInitialTime() {
        return _initialTime;
    }

    /**
     * @param initialTime the initialTime to set
     */
    public void setInitialTime(long initialTime) {
        _initialTime = initialTime;
        // Also moves the current time, so items older than initialTime minus the tolerance are
        // dropped.
        _currentTime = initialTime;
    }

    /**
     * @return the timeTolerance
     */
    public long getTimeTolerance() {
        return _timeTolerance;
    }

    /**
     * This method sets the time tolerance, i.e. how many msecs a time event may
     * reach into the past to be still accepted.
     *
     * @param timeTolerance long
     */
    @Parameter(name = "timeTolerance", defaultValue = "100000", description = "The tolerance how many msecs a time event may reach into the past " +
            "to be still processed.", required = false)
    public void setTimeTolerance(final long timeTolerance) {
        _timeTolerance = timeTolerance;
    }
}
