package ch.uzh.ifi.ddis.ifp.streams;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import stream.Data;
import stream.data.DataFactory;
import stream.io.Sink;

/**
 * Esper statement subscriber that writes each result row as a data item to
 * the configured sinks.
 */
public class EsperStatementSubscriber {

	private final Logger _log = LoggerFactory.getLogger(EsperStatementSubscriber.class);
	private final Sink[] _sinksList;
	private final String[] _keys;

	public EsperStatementSubscriber(final List<Sink> sinksList, final String[] keys) {
		super();
		_sinksList = sinksList.toArray(new Sink[sinksList.size()]);
		_keys = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // Backticks become spaces and are then trimmed, so "`price`" becomes "price".
            _keys[i] = keys[i].replace('`', ' ').trim();
        }
	}

	/**
	 * Esper passes one value per selected property, in _keys order. Each value must be
	 * Serializable or the cast throws.
	 */
	public void update(final Object... values) throws Exception {

		// No output name matched a queue of the processor: there is nothing to write to.
		if (_sinksList.length == 0) {
			return;
		}

		// Locks the sinks so that rows delivered concurrently are written to them in one piece.
		synchronized (_sinksList) { // lock the sinks

			final Data item = DataFactory.create();

			for (int i = 0; i < values.length; i++) {
				item.put(_keys[i], (Serializable) values[i]);
			}

			item.put("@stream", _sinksList[0].getId());

			_log.debug("Updating subscriber {}, item {}", values, item);
			// The first sink gets the item itself; the others get copies, so each can carry its
			// own "@stream".
			_sinksList[0].write(item);

			for (int s = 1; s < _sinksList.length; s++) {

				final Data result = DataFactory.copy(item);

				result.put("@stream", _sinksList[s].getId());

				_log.debug("Updating subscriber {}, item {}", values, result);
				_sinksList[s].write(result);
			}
		}
	}

	/**
	 * Keys are cleaned the same way as in the constructor.
	 */
	public void update(final Map<String, Serializable> values) throws Exception {

		// No output name matched a queue of the processor: there is nothing to write to.
		if (_sinksList.length == 0) {
			return;
		}

		synchronized (_sinksList) { // lock the sinks

			final Data item = DataFactory.create();

			for (final Map.Entry<String, Serializable> entry : values.entrySet()) {
				item.put(entry.getKey().replace('`', ' ').trim(), entry.getValue());
			}

			item.put("@stream", _sinksList[0].getId());

			_log.debug("Updating subscriber {}, item {}", values, item);
			_sinksList[0].write(item);

			for (int s = 1; s < _sinksList.length; s++) {

				final Data result = DataFactory.copy(item);

				result.put("@stream", _sinksList[s].getId());

				_log.debug("Updating subscriber {}, item {}", values, result);
				_sinksList[s].write(result);
			}
		}
	}
}
