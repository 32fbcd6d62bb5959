/*
 * Stand-in for the Flora-2 server (server.jar) that the planner library (001_com,
 * ch.uzh.ifi.ddis.ida.communication.server) asks in server mode. A socket server on 127.0.0.1
 * speaking the library's object-stream protocol; each client gets its own session of the Flora-2
 * engine stand-in (stubs/flora2, FloraSession) working in the server's knowledge-base directory:
 *  - "MAIN" opens a client and answers its id; a second socket's "SECOND id" joins it, and what the
 *    engine prints (the planner's progress) is pushed there as Strings;
 *  - SQUERY query -> Vector of answers; CQUERY query, Vector of variables -> Vector of HashMaps;
 *  - CMD command -> "OK" when it succeeds; SFILE name, text (raw, or length/chunk Strings), END ->
 *    "OK", the file written into the directory; ONTO_DIR, INTERRUPT -> "OK";
 *  - ANN / ENT: the raw bytes of onto/ida/annotations.txt / entities.txt, then "END", answered "OK";
 *  - HALT -> "OK", then the client's session and sockets are closed.
 */
package ch.uzh.ifi.stubs.floraserver;

import com.declarativa.interprolog.SubprocessEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import jdk.net.ExtendedSocketOptions;

import net.sourceforge.flora.javaAPI.src.FloraObject;
import net.sourceforge.flora.javaAPI.src.FloraSession;

public class FloraServer {

	private final ServerSocket server;
	private final File directory;
	private final Map<String, Client> clients = new ConcurrentHashMap<>();
	private final AtomicInteger ids = new AtomicInteger();

	/** Listens on 127.0.0.1:port (0 takes a free port); the knowledge base is in directory. */
	public FloraServer(int port, File directory) throws IOException {
		this.directory = directory.getAbsoluteFile().toPath().normalize().toFile();
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::accept, "flora-server");
		accept.setDaemon(true);
		accept.start();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 2000;
		File directory = new File(args.length > 1 ? args[1] : ".");
		FloraServer server = new FloraServer(port, directory);
		System.out.println("Flora-2 server stand-in on 127.0.0.1:" + server.getPort() + ", knowledge base in "
				+ server.directory);
		Thread.currentThread().join();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Stops accepting clients. */
	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// closed already
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				socket.setTcpNoDelay(true);
				new Thread(() -> open(socket), "flora-client").start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void open(Socket socket) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			String hello = (String) in.readObject();
			if (hello.startsWith("SECOND ")) {
				Client client = clients.get(hello.substring("SECOND ".length()));
				if (client != null) {
					client.listen(socket, out);
				} else {
					socket.close();
				}
			} else if (hello.equals("MAIN")) {
				String id = String.valueOf(ids.incrementAndGet());
				Client client = new Client(id, socket);
				clients.put(id, client);
				out.writeObject(id);
				out.flush();
				client.serve(in, out);
			} else {
				socket.close();
			}
		} catch (IOException | ClassNotFoundException e) {
			// the client went away
		}
	}

	/** One client: its engine session, its main socket and the socket its listener reads. */
	private class Client {
		private final String id;
		private final Socket socket;
		private final FloraSession session = new FloraSession();
		private Socket second;
		private ObjectOutputStream push;

		Client(String id, Socket socket) {
			this.id = id;
			this.socket = socket;
			((SubprocessEngine) session.getEngine()).addPrologOutputListener(this::print);
			session.getEngine().command("path_sysop(chdir,'" + directory.getPath().replace("'", "''") + "')");
		}

		synchronized void listen(Socket second, ObjectOutputStream push) {
			this.second = second;
			this.push = push;
		}

		private synchronized void print(String s) {
			if (push != null) {
				try {
					push.writeObject(s);
					push.flush();
				} catch (IOException e) {
					push = null;
				}
			}
		}

		void serve(ObjectInputStream in, ObjectOutputStream out) throws IOException, ClassNotFoundException {
			try {
				while (true) {
					String request = (String) in.readObject();
					// the client sends a request's parts in separate small writes: acknowledge at
					// once so that they are not held back waiting for a delayed acknowledgement
					if (socket.supportedOptions().contains(ExtendedSocketOptions.TCP_QUICKACK)) {
						socket.setOption(ExtendedSocketOptions.TCP_QUICKACK, true);
					}
					Object reply = "OK";
					switch (request) {
					case "SQUERY":
						reply = query((String) in.readObject());
						break;
					case "CQUERY":
						String query = (String) in.readObject();
						@SuppressWarnings("unchecked")
						Vector<String> vars = (Vector<String>) in.readObject();
						reply = query(query, vars);
						break;
					case "CMD":
						reply = execute((String) in.readObject()) ? "OK" : "FAILED";
						break;
					case "SFILE":
						receiveFile(in);
						break;
					case "ANN":
						sendFile(out, "annotations.txt", in);
						continue;
					case "ENT":
						sendFile(out, "entities.txt", in);
						continue;
					case "INTERRUPT":
						session.getEngine().interrupt();
						break;
					case "HALT":
						out.writeObject(reply);
						out.flush();
						return;
					default:
						// ONTO_DIR: the ontologies are in the knowledge-base directory already
						break;
					}
					out.writeObject(reply);
					out.flush();
				}
			} finally {
				close();
			}
		}

		private Vector<String> query(String query) {
			Vector<String> answers = new Vector<>();
			try {
				for (Iterator<FloraObject> it = session.ExecuteQuery(query); it != null && it.hasNext();) {
					answers.add(it.next().toString());
				}
			} catch (RuntimeException e) {
				// no answers
			}
			return answers;
		}

		private Vector<HashMap<String, String>> query(String query, Vector<String> vars) {
			Vector<HashMap<String, String>> answers = new Vector<>();
			try {
				for (Iterator<HashMap<String, FloraObject>> it = session.ExecuteQuery(query, vars); it != null
						&& it.hasNext();) {
					HashMap<String, FloraObject> answer = it.next();
					HashMap<String, String> row = new HashMap<>();
					for (String var : vars) {
						row.put(var, String.valueOf(answer.get(var)));
					}
					answers.add(row);
				}
			} catch (RuntimeException e) {
				// no answers
			}
			return answers;
		}

		private boolean execute(String command) {
			try {
				return session.ExecuteCommand(command);
			} catch (RuntimeException e) {
				return false;
			}
		}

		/** The file's name, its text as raw bytes or as length/chunk Strings, then END. */
		private void receiveFile(ObjectInputStream in) throws IOException, ClassNotFoundException {
			String name = new File((String) in.readObject()).getName();
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				raw.write(buffer, 0, n);
			}
			StringBuilder text = new StringBuilder(new String(raw.toByteArray(), Charset.defaultCharset()));
			for (Object part = in.readObject(); !"END".equals(part); part = in.readObject()) {
				text.append((String) in.readObject());
			}
			Files.writeString(new File(directory, name).toPath(), text, Charset.defaultCharset());
		}

		/** The raw bytes of onto/ida/name, then END, which the client answers. */
		private void sendFile(ObjectOutputStream out, String name, ObjectInputStream in)
				throws IOException, ClassNotFoundException {
			File file = new File(directory, "onto" + File.separator + "ida" + File.separator + name);
			if (file.isFile()) {
				out.write(Files.readAllBytes(file.toPath()));
			}
			out.writeObject("END");
			out.flush();
			in.readObject();
		}

		private synchronized void close() throws IOException {
			clients.remove(id);
			session.close();
			socket.close();
			if (second != null) {
				second.close();
			}
			push = null;
		}
	}
}
