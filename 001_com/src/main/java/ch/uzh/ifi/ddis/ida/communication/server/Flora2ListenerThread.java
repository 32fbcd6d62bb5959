/*
 * Runs the push channel to the server on its own thread. The constructor wraps the socket in
 * object streams, output first. run first sends SECOND plus the id that the main connection
 * received. It then reads Strings in a loop and passes each one to displayValue, which logs it and
 * forwards it to the FloraOutputListener. close ends the loop and shuts the streams. sendHalt
 * writes HALT on this same socket.
 */
package ch.uzh.ifi.ddis.ida.communication.server;

import ch.uzh.ifi.ddis.ida.communication.local.FloraOutputListener;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs String messages that the server pushes over the second socket and hands them to the flora
 * output listener, until stopped or the stream fails.
 */
public class Flora2ListenerThread extends Thread {
	private static final Logger logger = LoggerFactory
			.getLogger(Flora2ListenerThread.class);

	/**
	 * The field is volatile so that a close called from another thread is seen by the loop, but
	 * the loop only checks it after a blocking readObject returns.
	 */
	private volatile boolean running = true;
	private static final String HALT = "HALT";

	public Socket socket = null;
	public ObjectOutputStream outSocket = null;
	public ObjectInputStream inSocket = null;
	private String id;
	private FloraOutputListener floraListener = new FloraOutputListener();

	public Flora2ListenerThread(Socket socket, String id) throws IOException {
		this.id = id;
		this.socket = socket;
		outSocket = new ObjectOutputStream(socket.getOutputStream());
		inSocket = new ObjectInputStream(socket.getInputStream());
		// Only Strings may be deserialized here; any other class makes readObject throw.
		inSocket.setObjectInputFilter(ObjectInputFilter.Config
				.createFilter("java.lang.String;!*"));
	}

	public void run() {
		String data;
		try {
			outSocket.writeObject("SECOND " + id);
			System.out.println("be " + running);
			// The loop also ends when the server writes a null object, and the stream is then
			// closed normally.
			while (running && ((data = (String) inSocket.readObject()) != null)) {
				System.out.println("after " + running);
				if (!running)
					break;
				displayValue(data);
				System.out.println("reading! " + running);
			}
			close();
			System.out.println("after closing finally!");

		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void displayValue(String value) {
		logger.info(value + "\n");
		floraListener.print(value);
	}

	public FloraOutputListener getFloraListener() {
		return floraListener;
	}

	public void close() throws IOException {
		System.out.println("closing thread listener");
		running = false;
		inSocket.close();
		outSocket.close();
		socket.close();
	}

	public void sendHalt() throws IOException {
		outSocket.writeObject(HALT);
	}
}
