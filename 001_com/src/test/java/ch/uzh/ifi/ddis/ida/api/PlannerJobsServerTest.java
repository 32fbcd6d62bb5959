package ch.uzh.ifi.ddis.ida.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.uzh.ifi.ddis.ida.api.exception.IDAException;
import ch.uzh.ifi.stubs.floraserver.FloraServer;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The same planner jobs in server mode: reasoner type Server, host 127.0.0.1 and the port of the
 * Flora-2 server stand-in, which works in the temp directory with the knowledge base.
 */
public class PlannerJobsServerTest extends PlannerJobsTest {

  private static FloraServer server;

  @BeforeClass
  public static void startServer() throws IOException {
    server = new FloraServer(0, temp);
    prefs = new IDAPreferences("127.0.0.1", server.getPort());
  }

  /** Shadows the local shut-down: a test may have closed the connection already. */
  @AfterClass
  public static void shutDown() throws IDAException {
    try {
      IDAFactory.getIDA().shutDownPlanner();
    } catch (IDAException closedAlready) {
    }
    server.stop();
  }

  @Override
  @Test
  public void cancelAndShutDown() throws IDAException {
    ida.cancelPlanner();
    assertEquals(3, ida.getPlans(null, golf(0, false).getFacts(), 3).size());

    // shut down, the connection is closed
    ida.shutDownPlanner();
    try {
      ida.getPlans(null, golf(0, false).getFacts(), 3);
      fail("asked a closed connection");
    } catch (IDAException expected) {
    }
  }

  @Override
  @Test
  public void startWithoutFloraStartScriptFails() throws Exception {
    int port;
    ServerSocket free = new ServerSocket(0);
    try {
      port = free.getLocalPort();
    } finally {
      free.close();
    }
    ida.shutDownPlanner();
    try {
      ida.startPlanner(new IDAPreferences("127.0.0.1", port));
      fail("no server on " + port);
    } catch (IDAException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("server connection"));
    }
  }
}
