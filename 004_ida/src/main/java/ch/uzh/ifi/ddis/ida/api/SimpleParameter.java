/*
 * A data-property parameter: its name, ID, data type, and a value held as a string.
 */
package ch.uzh.ifi.ddis.ida.api;

import java.io.Serializable;

public interface SimpleParameter extends Serializable {
	
	public String getDataPropertyName();
	
	public String getDataPropertyID();

	public String getDataType();
	
	public String getValue();

}
