/*
 * Implements the Flora2Communication operations over the server socket with a plain request
 * protocol. Each call writes a command String such as SQUERY, CQUERY, CMD, SFILE, HALT, INTERRUPT,
 * ANN or ENT, then its arguments, and usually reads one reply object. All calls share the single
 * main connection, and pushed server output arrives separately on the listener thread. Replies are
 * not tagged, so one request must read its reply before the next is sent, and calls must not
 * interleave across threads. Most methods print I/O and class failures and rethrow them as
 * IDAException.
 */
package ch.uzh.ifi.ddis.ida.communication.server;

import ch.uzh.ifi.ddis.ida.api.exception.IDAException;
import ch.uzh.ifi.ddis.ida.communication.Flora2Communication;
import ch.uzh.ifi.ddis.ida.communication.local.FloraOutputListener;
import ch.uzh.ifi.ddis.ida.core.compiler.IDAFactRenderer;
import ch.uzh.ifi.ddis.ida.core.fact.Fact;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Flora2ServerCommunication implements Flora2Communication {
    private static final Logger logger = LoggerFactory
            .getLogger(Flora2ServerCommunication.class);
    /**
     * Its streams belong to the singleton connection, so writeFacts and the stream getters, which
     * fetch those streams directly, use the same socket as cd.
     */
    public CommunicationData cd;

    /**
     * Connects on first use through the singleton; later instances reuse the existing connection.
     */
    public Flora2ServerCommunication() throws IDAException {
        try {
            cd = new CommunicationData();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            throw new IDAException("Could not connect to server socket!",
                    e.getCause());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new IDAException("Class not found when using server mode!",
                    e.getCause());
        } catch (IOException e) {
            e.printStackTrace();
            throw new IDAException("Problems using server connection!",
                    e.getCause());
        }
    }

    /**
     * Sends SQUERY, then the query text, and casts the single reply to a Vector of Strings. The
     * cast is unchecked, so element types are not verified here. The empty Vector above is only
     * replaced, because any failure throws.
     */
    @SuppressWarnings("unchecked")
    public Vector<String> makeSQuery(String query) throws IDAException {
        Vector<String> res = new Vector<String>();

        try {
            cd.send("SQUERY");
            cd.send(query);
            res = (Vector<String>) cd.receive();

        } catch (IOException e) {
            e.printStackTrace();
            throw new IDAException(
                    "Problems sending query via server connection!",
                    e.getCause());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new IDAException(
                    "Problems sending query via server connection!",
                    e.getCause());
        }
        return res;
    }

    /**
     * Same pattern with three writes: CQUERY, the query, then the variable names as a Vector. The
     * one reply is cast, unchecked, to a Vector of String-to-String maps.
     */
    @SuppressWarnings("unchecked")
    public Vector<HashMap<String, String>> makeCQuery(String query,
            Vector<String> vars) throws IDAException {
        Vector<HashMap<String, String>> res = new Vector<HashMap<String, String>>();
        try {
            cd.send("CQUERY");
            cd.send(query);
            cd.send(vars);
            res = (Vector<HashMap<String, String>>) cd.receive();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IDAException(
                    "Problems sending query via server connection!",
                    e.getCause());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new IDAException(
                    "Problems sending query via server connection!",
                    e.getCause());
        }
        return res;
    }

    /**
     * Returns true only when the reply String equals OK exactly, and false for any other text. A
     * non-String reply fails the cast with a ClassCastException, which is not caught here.
     */
    public boolean executeCommand(String command) throws IDAException {
        String datar = "";
        try {
            cd.send("CMD");
            cd.send(command);

            datar = (String) cd.receive();
            if (!datar.equals("OK")) {
                return false;
            } else {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new IDAException(
                    "Problems sending query via server connection!",
                    e.getCause());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new IDAException(
                    "Problems sending query via server connection!",
                    e.getCause());
        }
    }

    /**
     * After END, one reply is read: OK means true and any other String means false. An empty file
     * sends only SFILE, the name and END. read with a length of 1024 returns at least one char or
     * -1, so the loop ends at end of file.
     */
    public boolean sendFile(String filePath, String fileName)
            throws IDAException {
        char[] dat = new char[1024];
        String datar = "", data;
        int nr;
        try {
            cd.send("SFILE");
            cd.send(fileName);
            BufferedReader inData = new BufferedReader(new FileReader(filePath));
            // each chunk is sent as its length followed by the chunk text
            while ((nr = inData.read(dat, 0, 1024)) > 0) {
                // new String(dat) takes the whole buffer, which may still hold chars from an
                // earlier read, so a short read is trimmed. For example, reads of 1024, 1024 and
                // 452 for a 2500-char file send three chunks, and the last is cut to 452 chars.
                data = new String(dat);
                if (nr < dat.length) {
                    data = data.substring(0, nr);
                }
                cd.send(Integer.toString(nr));
                cd.sendC(data);
            }
            inData.close();

            cd.send("END");
            datar = (String) cd.receive();
            if (datar.equals("OK")) {
                return true;
            } else {
                return false;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new IDAException(
                    "Problems sending file via server connection!",
                    e.getCause());
        } catch (IOException e) {
            e.printStackTrace();
            throw new IDAException(
                    "Problems sending file via server connection!",
                    e.getCause());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new IDAException(
                    "Problems sending file via server connection!",
                    e.getCause());
        }
    }

    /**
     * Sends HALT, reads one reply and discards it, then closes the shared connection. After that,
     * any holder of the old streams gets an IOException on send.
     */
    public void closeCommunication() throws IDAException {
        try {
            cd.send("HALT");
            cd.receive();
            cd.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IDAException("Problems closing server connection!",
                    e.getCause());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new IDAException("Problems closing server connection!",
                    e.getCause());
        }
    }

    /**
     * Blocks until the server sends a reply object after INTERRUPT; the content of that reply is
     * ignored.
     */
    public void interrupt() throws IDAException {
        logger.info("before interrupt");
        try {
            cd.send("INTERRUPT");
            logger.info("after interrupt");
            cd.receive();
            logger.info("after receive");
        } catch (IOException e) {
            e.printStackTrace();
            throw new IDAException(
                    "Problems interrupting Flora2 from server connection!",
                    e.getCause());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new IDAException(
                    "Problems interrupting Flora2 from server connection!",
                    e.getCause());
        }
    }

    /**
     * Receives what the server pushes over the listener's socket.
     */
    public FloraOutputListener getFloraListener() {
        return cd.conn.getListenerThread().getFloraListener();
    }

    /**
     * Reports success without any I/O.
     */
    public boolean startFlora2Process() {
        return true;
    }

    /**
     * Makes two round trips. executeCommand sends the _load(load). goal and reads its reply, but
     * its true or false result is ignored here. Then ONTO_DIR is sent and one reply is read and
     * discarded. IDAExceptions from executeCommand pass through unchanged.
     */
    public void loadKB() throws IDAException {
        try {
            executeCommand("_load(load).");
            cd.send("ONTO_DIR");
            logger.info("after set");
            cd.receive();
            logger.info("after receive");
        } catch (IOException e) {
            e.printStackTrace();
            throw new IDAException(
                    "Problems loading file via server connection!",
                    e.getCause());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new IDAException(
                    "Problems loading file via server connection!",
                    e.getCause());
        }
    }

    /**
     * The file name abox-add.flr is fixed for every call. The one reply after END is read and
     * discarded, not checked for OK.
     */
    @Override
    public void writeFacts(IDAFactRenderer renderer, List<Fact> facts)
            throws IDAException {
        try {
            // Writes on the shared streams directly instead of through cd, using the same SFILE
            // framing as sendFile: each chunk of at most 1024 chars after its length, then END.
            ObjectOutputStream out = CommunicationConnection.getConnection().outSocket;
            ObjectInputStream in = CommunicationConnection.getConnection().inSocket;
            // Rendered in full before anything is sent, so a failed rendering sends nothing.
            StringWriter writer = new StringWriter();
            renderer.render(facts, writer);
            String text = writer.toString();
            out.writeObject("SFILE");
            out.writeObject("abox-add.flr");
            // For a 2500-char text, i takes the values 0, 1024 and 2048, which sends the lengths
            // 1024, 1024 and 452. An empty text sends no chunk, only SFILE, the name and END.
            for (int i = 0; i < text.length(); i += 1024) {
                String data = text.substring(i, Math.min(i + 1024, text.length()));
                out.writeObject(Integer.toString(data.length()));
                out.writeObject(data);
            }
            out.writeObject("END");
            in.readObject();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            throw new IDAException("Problems sending facts via server connection!",
                    e.getCause());
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
            throw new IDAException("Problems sending facts via server connection!",
                    e1.getCause());
        } catch (IOException e1) {
            e1.printStackTrace();
            throw new IDAException("Problems sending facts via server connection!",
                    e1.getCause());
        }

    }

    /**
     * Sends ANN and hands the caller the shared main ObjectInputStream to read the server's answer
     * from. The exchange is finished by closeAnnStream, and until then no other request may use
     * the connection. On failure the exception is printed and null is returned.
     */
    @Override
    public InputStream getAnnStream(String ann) throws FileNotFoundException {
        try {
            System.out.println("anno");
            ObjectInputStream in = CommunicationConnection.getConnection().inSocket;
            cd.send("ANN");
            return in;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Mirrors getAnnStream with the ENT command, returning the same shared stream, or null on
     * failure.
     */
    @Override
    public InputStream getEntStream(String ent) throws FileNotFoundException {
        try {
            System.out.println("ent");
            ObjectInputStream in = CommunicationConnection.getConnection().inSocket;
            cd.send("ENT");
            return in;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Reads and prints one more object from the server, then answers OK. Exceptions are not
     * wrapped and reach the caller.
     */
    @Override
    public void closeAnnStream() throws IOException, ClassNotFoundException {
        System.out.println(cd.receive());
        cd.send("OK");
        System.out.println("close anno");
    }

    /**
     * Same closing handshake as closeAnnStream, used to end an ENT exchange.
     */
    @Override
    public void closeEntStream() throws IOException, ClassNotFoundException {
        System.out.println(cd.receive());
        cd.send("OK");
        System.out.println("close ent");
    }
}
