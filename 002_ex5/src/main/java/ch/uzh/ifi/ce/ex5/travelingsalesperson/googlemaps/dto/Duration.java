package ch.uzh.ifi.ce.ex5.travelingsalesperson.googlemaps.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Duration {

    /**
     * The travel time in seconds; text is the same time written out for people.
     */
    private long value;
    private String text;

    public Duration(
                    @JsonProperty("value") long value,
                    @JsonProperty("text") String text
                    ) {

            this.value = value;
            this.text = text;
    }

    public long getValue() {
            return value;
    }

 }
