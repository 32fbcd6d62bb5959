package ch.uzh.ifi.ddis.ida.core.fact;

import java.io.Serializable;

/**
 * An assertion about the case that is handed to the reasoner; IDAFactRenderer writes it in Flora
 * syntax.
 */
public interface Fact extends Serializable {
}
