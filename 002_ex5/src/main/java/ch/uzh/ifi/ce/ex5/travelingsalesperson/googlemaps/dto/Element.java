/*
 * One cell of the matrix. The constructor accepts the distance field so the JSON maps onto it, but
 * keeps only the status and the duration.
 */
package ch.uzh.ifi.ce.ex5.travelingsalesperson.googlemaps.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Element {
   
           
    /**
     * Null when the reply's cell has no duration field, so callers must check it before calling
     * getValue.
     */
    private Duration duration;
    private String status;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public Element(
                   @JsonProperty("duration") Duration duration, 
                    @JsonProperty("status") String status,
                    @JsonProperty("distance") Object distance
                    ) {
           
            this.status = status;
            this.duration = duration;
    }


    public Duration getDuration() {
           
            return duration;
    }

    public String getStatus() {
            return status;
    }



 }
