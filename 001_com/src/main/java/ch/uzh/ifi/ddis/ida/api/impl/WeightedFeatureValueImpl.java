/*
 * Stores a named, weighted feature value and sorts its value string once, in the constructor, into
 * an int, a double or plain text. Each typed getter returns null unless the value took that form.
 */
package ch.uzh.ifi.ddis.ida.api.impl;

import ch.uzh.ifi.ddis.ida.api.WeightedFeatureValue;

public class WeightedFeatureValueImpl implements WeightedFeatureValue
{
	private String featureName;
	private String featureValue;
	private int featureValueInt;
	private double featureValueDouble;
	private double featureWeight;
	
	private boolean isInt = false;
	private boolean isDouble = false;
		
	public WeightedFeatureValueImpl(String featureName, String featureValue, double featureWeight)
	{
		this.featureName = featureName;
		this.featureWeight = featureWeight;
		
		// The int parse is tried before the double parse, so "12" is stored only as an int and
		// getFeatureValueAsDouble returns null for it. "1.5" fails the int parse and becomes a
		// double, and "abc" fails both.
		try
		{
			featureValueInt = Integer.parseInt(featureValue);
			isInt = true;
		}
		catch(NumberFormatException e)
		{
			try
			{
				featureValueDouble = Double.parseDouble(featureValue);
				isDouble = true;
			}
			catch(NumberFormatException ex)
			{
				// Only text that is not a number is kept, so getFeatureValueAsString returns null
				// for numeric values.
				this.featureValue = featureValue;
			}
		}
	}
	
	@Override
	public String getFeatureName()
	{
		return featureName;
	}
	
	@Override
	public Double getFeatureValueAsDouble()
	{
		if(isDouble)
		{
			return featureValueDouble;
		}
		else
		{
			return null;
		}
	}
	
	@Override
	public Integer getFeatureValueAsInt()
	{
		if(isInt)
		{
			return featureValueInt;
		}
		else
		{
			return null;
		}
	}

	@Override
	public String getFeatureValueAsString()
	{
		return featureValue;
	}

	@Override
	public double getFeatureWeight()
	{
		return featureWeight;
	}
}
