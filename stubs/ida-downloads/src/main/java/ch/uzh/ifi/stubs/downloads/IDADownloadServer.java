/*
 * Stand-in for the planner's download site (http://downloads.example/public/IDADownloads) that the
 * planner installer (001_com, ch.uzh.ifi.ddis.ida.installer) fetches from. A loopback HTTP server:
 * "/" is the listing page, every other file is served by its name. At start it builds the files
 * from those under src/main/resources/ida-downloads:
 *  - xsbflora-source.zip: the XSB/Flora-2 source tree xsbflora/ (configure, makexsb, makeflora, ...);
 *  - xsbflora-linux-bits64.zip: the same tree as built for the binary installation directory (the
 *    XSB executable in XSB/bin and XSB/config/x86_64-linux-bits64/bin, flora2/runflora for it);
 *  - IDA-Flora2-files-V<version>.zip for each version given: the planner files, the knowledge base
 *    of the Flora-2 engine stand-in (stubs/flora2, resources planner-files);
 *  - string.P and PrologFlora.java (the patches); server.jar: the Flora-2 server stand-in
 *    (stubs/flora2-server with the engine stand-in stubs/flora2), "java -jar server.jar PORT" in the
 *    directory of the planner files.
 * Files that start with "#!" are stored executable. The planner-files zips are sent without a
 * Content-Length (chunked), the other files with one.
 */
package ch.uzh.ifi.stubs.downloads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import ch.uzh.ifi.stubs.floraserver.FloraServer;

import net.sourceforge.flora.javaAPI.src.FloraSession;

public class IDADownloadServer {

	/** The binary bundle is built for this directory unless another is given. */
	public static final String DEFAULT_BUNDLE_DIR = "/opt/XSBFLORABUNDLE";
	private static final String PLANNER_FILES = "IDA-Flora2-files-V";
	private static final String XSB_CONFIG = "XSB/config/x86_64-linux-bits64/bin/xsb";

	private final HttpServer server;
	private final Map<String, Path> files = new TreeMap<>();

	/**
	 * Starts the server on 127.0.0.1:port (0 takes a free port) with the binary bundle built for
	 * bundleDir and the planner files under each of the versions ("1.0", ...).
	 */
	public IDADownloadServer(int port, File bundleDir, String... plannerVersions) throws IOException {
		Path dir = Files.createTempDirectory("ida-downloads");
		dir.toFile().deleteOnExit();
		Path resources = root(IDADownloadServer.class.getResource("/ida-downloads"));

		Map<String, byte[]> source = read(resources.resolve("xsbflora"));
		zip(dir, "xsbflora-source.zip", source);

		Map<String, byte[]> binary = new TreeMap<>(source);
		String xsb = bundleDir.getAbsolutePath() + "/XSB/bin/xsb";
		binary.put("XSB/bin/xsb", source.get("XSB/emu/xsb"));
		binary.put(XSB_CONFIG, source.get("XSB/emu/xsb"));
		binary.put("flora2/runflora", new String(source.get("flora2/runflora.in"), StandardCharsets.UTF_8)
				.replace("@FLORADIR@", bundleDir.getAbsolutePath() + "/flora2").replace("@PROLOG@", xsb)
				.getBytes(StandardCharsets.UTF_8));
		zip(dir, "xsbflora-linux-bits64.zip", binary);

		Map<String, byte[]> planner = read(root(FloraSession.class.getResource("/planner-files")));
		for (String version : plannerVersions) {
			zip(dir, PLANNER_FILES + version + ".zip", planner);
		}
		for (String patch : Arrays.asList("string.P", "PrologFlora.java")) {
			files.put(patch, Files.copy(resources.resolve(patch), dir.resolve(patch)));
			dir.resolve(patch).toFile().deleteOnExit();
		}
		Map<String, byte[]> jar = new TreeMap<>();
		for (Class<?> c : Arrays.asList(FloraSession.class, FloraServer.class)) {
			jar.putAll(read(root(c.getProtectionDomain().getCodeSource().getLocation())));
		}
		jar.put("META-INF/MANIFEST.MF", ("Manifest-Version: 1.0\nMain-Class: " + FloraServer.class.getName() + "\n")
				.getBytes(StandardCharsets.UTF_8));
		zip(dir, "server.jar", jar);

		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
		File bundleDir = new File(args.length > 1 ? args[1] : DEFAULT_BUNDLE_DIR);
		String[] versions = args.length > 2 ? Arrays.copyOfRange(args, 2, args.length) : new String[] { "1.0" };
		IDADownloadServer server = new IDADownloadServer(port, bundleDir, versions);
		System.out.println("Download stand-in on " + server.getURL() + " (binary bundle for " + bundleDir
				+ ", planner versions " + String.join(", ", versions) + ")");
	}

	/** The address to give the installer's setting ida.download.url. */
	public String getURL() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Path file = files.get(path.substring(path.lastIndexOf('/') + 1));
		try (OutputStream out = exchange.getResponseBody()) {
			if (file != null) {
				exchange.sendResponseHeaders(200, file.getFileName().toString().startsWith(PLANNER_FILES) ? 0 : Files.size(file));
				Files.copy(file, out);
			} else if (path.equals("/")) {
				StringBuilder page = new StringBuilder("<html><body><h1>IDADownloads</h1>\n");
				for (String name : files.keySet()) {
					page.append("<a href=\"").append(name).append("\">").append(name).append("</a><br>\n");
				}
				byte[] body = page.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				out.write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		}
	}

	/** The files under root by their relative paths ('/'-separated). */
	private static Map<String, byte[]> read(Path root) throws IOException {
		Map<String, byte[]> entries = new TreeMap<>();
		try (Stream<Path> walk = Files.walk(root)) {
			for (Path p : (Iterable<Path>) walk::iterator) {
				if (Files.isRegularFile(p)) {
					entries.put(root.relativize(p).toString().replace('\\', '/'), Files.readAllBytes(p));
				}
			}
		}
		return entries;
	}

	/** Writes the zip dir/name of the entries, scripts executable, and serves it under its name. */
	private void zip(Path dir, String name, Map<String, byte[]> entries) throws IOException {
		Path zipFile = dir.resolve(name);
		try (FileSystem zip = FileSystems.newFileSystem(zipFile,
				Map.of("create", "true", "enablePosixFileAttributes", "true"))) {
			for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
				Path p = zip.getPath(entry.getKey());
				if (p.getParent() != null) {
					Files.createDirectories(p.getParent());
				}
				Files.write(p, entry.getValue());
				boolean script = entry.getValue().length > 1 && entry.getValue()[0] == '#' && entry.getValue()[1] == '!';
				Files.setPosixFilePermissions(p, PosixFilePermissions.fromString(script ? "rwxr-xr-x" : "rw-r--r--"));
			}
		}
		zipFile.toFile().deleteOnExit();
		files.put(name, zipFile);
	}

	/** The directory (or jar) at url as a Path. */
	private static Path root(URL url) throws IOException {
		try {
			URI uri = url.toURI();
			if (url.getPath().endsWith(".jar")) {
				uri = new URI("jar:" + uri + "!/");
			}
			if (!"jar".equals(uri.getScheme())) {
				return Paths.get(uri);
			}
			try {
				FileSystems.newFileSystem(uri, Map.of());
			} catch (FileSystemAlreadyExistsException e) {
				// opened by an earlier server in this JVM
			}
			return Paths.get(uri);
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
	}
}
