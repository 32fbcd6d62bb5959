/*
 * Top-level reply of the distance matrix request, built by Jackson from the four JSON fields named
 * in the constructor annotations; the polling service reads only the rows.
 */
package ch.uzh.ifi.ce.ex5.travelingsalesperson.googlemaps.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DistanceMatrixResult {

   
    private String[] destination_addresses;
    private String[] origin_addresses;
    /**
     * One entry per origin, each holding one element per destination, so rows[i].getElements()[j]
     * describes the trip from origin i to destination j.
     */
    private DistanceElements[] rows;
    private String status;

    
    public DistanceMatrixResult(
        @JsonProperty("destination_addresses") String[] destination_addresses, 
        @JsonProperty("origin_addresses") String[] origin_addresses,
        @JsonProperty("rows") DistanceElements[] rows,
        @JsonProperty("status") String status
        ) {
       
        this.destination_addresses = destination_addresses;
        this.origin_addresses = origin_addresses;
        this.rows = rows;
        this.status = status;
}




    public String[] getDestination_addresses() {
        return destination_addresses;
    }

    public String[] getOrigin_addresses() {
        return origin_addresses;
    }

    public DistanceElements[] getRows() {
        return rows;
    }

    public String getStatus() {
        return status;
    }

   
 }
