package ch.uzh.ifi.ddis.ida.utils;

import ch.uzh.ifi.ddis.ida.installer.impl.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * File work for the installer: jars, zips, directories and the planner versions on the download
 * site.
 */
public class ResourceManager {

	/**
	 * Writes a jar of the files under srcFolder, named by their paths from the folder's parent
	 * (srcFolder "API/net" gives entries "net/...").
	 */
	public void createJar(File jarFile, File srcFolder) throws IOException {
		JarOutputStream jar = new JarOutputStream(new FileOutputStream(jarFile));
		try {
			addToJar(jar, srcFolder, srcFolder.getName());
		} finally {
			jar.close();
		}
	}

	private void addToJar(JarOutputStream jar, File file, String name) throws IOException {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					addToJar(jar, f, name + "/" + f.getName());
				}
			}
		} else {
			jar.putNextEntry(new JarEntry(name));
			Files.copy(file.toPath(), jar);
			jar.closeEntry();
		}
	}

	/** Deletes the directory with all it holds; true when it is gone. */
	public boolean deleteDir(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteDir(f);
			}
		}
		return dir.delete();
	}

	/**
	 * Extracts the zip read from the stream into the directory. A file whose entry carries the
	 * owner's execute bit (a Unix zip's external attributes) is made executable.
	 */
	public void extractFilesFromZip(InputStream in, String directory) throws IOException {
		Path zipFile = Files.createTempFile("ida", ".zip");
		try {
			Files.copy(in, zipFile, StandardCopyOption.REPLACE_EXISTING);
			Path root = new File(directory).toPath();
			FileSystem zip = FileSystems.newFileSystem(zipFile, Map.of("enablePosixFileAttributes", "true",
					"defaultPermissions", "rw-r--r--"));
			try {
				Stream<Path> entries = Files.walk(zip.getPath("/"));
				try {
					Iterator<Path> it = entries.iterator();
					while (it.hasNext()) {
						Path entry = it.next();
						Path target = root.resolve(entry.toString().substring(1));
						if (Files.isDirectory(entry)) {
							Files.createDirectories(target);
						} else {
							Files.createDirectories(target.getParent());
							Files.copy(entry, target, StandardCopyOption.REPLACE_EXISTING);
							if (Files.getPosixFilePermissions(entry).contains(PosixFilePermission.OWNER_EXECUTE)) {
								target.toFile().setExecutable(true, false);
							}
						}
					}
				} finally {
					entries.close();
				}
			} finally {
				zip.close();
			}
		} finally {
			Files.deleteIfExists(zipFile);
		}
	}

	/**
	 * The planner versions the listing page at url links to: names matching regex that end in
	 * V&lt;first&gt;.&lt;second&gt;.zip, in ascending order.
	 */
	public List<Version> getPossibleIDAPlannerFolders(String url, String regex) throws IOException {
		String page;
		InputStream in = new URL(url.trim()).openStream();
		try {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
		List<Version> versions = new ArrayList<Version>();
		Matcher matcher = Pattern.compile(regex).matcher(page);
		while (matcher.find()) {
			String name = matcher.group();
			Matcher v = Pattern.compile("V(\\d+)\\.(\\d+)\\.zip$").matcher(name);
			if (v.find()) {
				Version version = new Version(Integer.parseInt(v.group(1)), Integer.parseInt(v.group(2)),
						v.group(1) + "." + v.group(2), name);
				if (!versions.contains(version)) {
					versions.add(version);
				}
			}
		}
		Collections.sort(versions);
		return versions;
	}
}
