/*
 * Holds one row of a distance matrix reply: the array of elements that Jackson fills from the JSON
 * field "elements" through the annotated constructor.
 */
package ch.uzh.ifi.ce.ex5.travelingsalesperson.googlemaps.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DistanceElements {

   
    private Element[] elements;

    public DistanceElements(
                    @JsonProperty("elements") Element[] elements 
                    ) {
           
            this.elements = elements;
            
    }

    public Element[] getElements() {
           
            return elements;
    }

    


 }
