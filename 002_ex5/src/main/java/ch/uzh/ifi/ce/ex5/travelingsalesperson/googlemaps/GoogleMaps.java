/*
 * Declares the distance matrix endpoint as an interface that RestProxyFactory turns into an HTTP
 * client, so callers get a parsed DistanceMatrixResult from one method call.
 */
package ch.uzh.ifi.ce.ex5.travelingsalesperson.googlemaps;

import ch.uzh.ifi.ce.ex5.travelingsalesperson.googlemaps.dto.DistanceMatrixResult;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

@Path("maps/api")
@Produces({ MediaType.APPLICATION_JSON })
public interface GoogleMaps {
    @GET
    @Path("distancematrix/json")
    DistanceMatrixResult getDistanceMatrix(@QueryParam("origins") String origins, @QueryParam("destinations") String destinations,
									@QueryParam("sensor") boolean sensor);  

	
}
