/*
 * One named, weighted feature value, readable as a string, Integer or Double.
 */
package ch.uzh.ifi.ddis.ida.api;

public interface WeightedFeatureValue {
	
	public String getFeatureName();
	
	public String getFeatureValueAsString();
	
	public Integer getFeatureValueAsInt();
	
	public Double getFeatureValueAsDouble();
	
	public double getFeatureWeight();

}
