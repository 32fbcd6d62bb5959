/*
 * Opens one shared client link to the server, with the host and port taken from the preferences.
 * The constructor connects a main socket and wraps it in object streams. It sends MAIN, reads back
 * a String id, then opens a second socket to the same address and gives it, with that id, to a
 * listener thread it starts. getConnection builds the single instance on first use.
 * closeConnection shuts the main streams and clears the instance.
 */
package ch.uzh.ifi.ddis.ida.communication.server;

import ch.uzh.ifi.ddis.ida.preferences.IDAPreferencesManager;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommunicationConnection {
    private static final Logger logger = LoggerFactory
            .getLogger(CommunicationConnection.class);
    private static CommunicationConnection instance;
    private static String MAIN = "MAIN";
    /**
     * Allow-list for objects read from the main socket: only the listed classes pass, and the
     * trailing !* rejects everything else, so readObject throws InvalidClassException on any other
     * type.
     */
    private static final String REPLY_CLASSES = "java.lang.String;java.util.Vector;java.util.HashMap;java.util.Map$Entry;java.lang.Object;!*";
    private Socket socket = null;
    private Socket listenerSocket = null;
    public ObjectOutputStream outSocket = null;
    public ObjectInputStream inSocket = null;
    private Flora2ListenerThread listenerThread;
    private String hostName;
    private int portNumber;

    private CommunicationConnection() throws ClassNotFoundException,
            UnknownHostException, IOException {
        this.hostName = IDAPreferencesManager.getInstance().getHostName();
        this.portNumber = IDAPreferencesManager.getInstance().getPort();

        socket = new Socket(hostName, portNumber);
        // The output stream is made before the input stream because the ObjectInputStream
        // constructor blocks until it reads the peer's stream header; if both sides made the input
        // stream first, they would wait on each other.
        outSocket = new ObjectOutputStream(socket.getOutputStream());
        inSocket = new ObjectInputStream(socket.getInputStream());
        inSocket.setObjectInputFilter(ObjectInputFilter.Config
                .createFilter(REPLY_CLASSES));
        outSocket.writeObject(MAIN);
        String id = (String) inSocket.readObject();
        logger.info("got id ==" + id);
        // The server can only tie this second connection to the first through the id, which the
        // listener sends as its opening message.
        listenerSocket = new Socket(hostName, portNumber);
        listenerThread = new Flora2ListenerThread(listenerSocket, id);
        listenerThread.start();
    }

    /**
     * The method is synchronized on the class, so two concurrent first calls still build only one
     * connection.
     */
    public synchronized static CommunicationConnection getConnection()
            throws UnknownHostException, ClassNotFoundException, IOException {
        if (instance == null)
            instance = new CommunicationConnection();
        return instance;
    }

    public Flora2ListenerThread getListenerThread() {
        return listenerThread;
    }

    public void closeConnection() throws IOException {
        inSocket.close();
        outSocket.close();
        socket.close();
        // Clearing the instance makes the next getConnection dial a new main socket and start a
        // new listener.
        instance = null;
    }

}
