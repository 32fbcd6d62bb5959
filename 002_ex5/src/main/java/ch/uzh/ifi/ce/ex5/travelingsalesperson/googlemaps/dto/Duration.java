package ch.uzh.ifi.ce.ex5.travelingsalesperson.googlemaps.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Duration {

    /**
     * The travel time in seconds; text, the same time written out for people, binds but is not kept.
     */
    private long value;

    public Duration(
                    @JsonProperty("value") long value,
                    @JsonProperty("text") String text
                    ) {

            this.value = value;
    }

    public long getValue() {
            return value;
    }

 }
