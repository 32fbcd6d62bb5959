/*
 * Wraps the shared connection in send and receive calls. Each instance reuses the singleton's main
 * streams, so every CommunicationData talks over the same socket, and close shuts that socket for
 * all of them.
 */
package ch.uzh.ifi.ddis.ida.communication.server;

import java.io.IOException;
import java.net.UnknownHostException;

public class CommunicationData {
    CommunicationConnection conn;

    public CommunicationData() throws UnknownHostException,
            ClassNotFoundException, IOException {
        conn = CommunicationConnection.getConnection();
    }

    public void send(Object data) throws IOException {
        conn.outSocket.writeObject(data);
    }

    public void sendC(String data) throws IOException {
        conn.outSocket.writeObject(data);
    }

    public Object receive() throws IOException, ClassNotFoundException {
        return conn.inSocket.readObject();
    }

    public void close() throws IOException {
        conn.closeConnection();
    }
}
