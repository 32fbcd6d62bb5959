package ch.uzh.ifi.seal.testing.udoo.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class for persisting and retrieving project data.
 * 
 */
public class Persister {

	/**
	 * Reluctant group, so each match ends at the first closing tag after the opening one.
	 */
	private static final String REGEX_GROUP = "(.*?)";
	private static final String FOUND = "' found";
	private static final String UNEXPECTED_TOKEN = "unexpected token '";
	/**
	 * hh is the 12-hour clock and a is the AM/PM marker, so 14:30 is written as 02:30 PM in the
	 * default locale.
	 */
	private static final String STD_DATE_FORMAT = "d/MM/yy hh:mm a";
	private static final String LINE_SEPARATOR = "line.separator";
	private static final String PROJECT_BEGIN_TAG = "<project>";
	private static final String PROJECT_END_TAG = "</project>";
	private static final String TODOS_BEGIN_TAG = "<todos>";
	private static final String TODOS_END_TAG = "</todos>";
	private static final String TODO_BEGIN_TAG = "<todo>";
	private static final String TODO_END_TAG = "</todo>";
	private static final String TITLE_BEGIN_TAG = "<title>";
	private static final String TITLE_END_TAG = "</title>";
	private static final String DUEDATE_BEGIN_TAG = "<dueDate>";
	private static final String DUEDATE_END_TAG = "</dueDate>";
	private static final String PRIORITY_BEGIN_TAG = "<priority>";
	private static final String PRIORITY_END_TAG = "</priority>";
	private static final String DESCRIPTION_BEGIN_TAG = "<description>";
	private static final String DESCRIPTION_END_TAG = "</description>";
	private File fFile;

	/**
	 * Creates a new {@code Persister} with the specified file path
	 * 
	 * @param path
	 *            The file path for persisting and retrieving data
	 */
	public Persister(String path) {
		// Only the path is kept here; the file is not touched until save or load.
		this.fFile = new File(path);
	}

	/**
	 * Persists the given {@link Project}s.
	 * 
	 * @param projects
	 *            The Projects to persist
	 * @return Whether the save operation was successful
	 */
	public boolean save(List<Project> projects) {
		FileWriter writer;
		try {
			// FileWriter without the append flag truncates any existing content, so each save
			// replaces the whole file.
			this.fFile.createNewFile();
			writer = new FileWriter(this.fFile, StandardCharsets.UTF_8);
			for (Project project : projects) {
				writer.write(PROJECT_BEGIN_TAG);
				writer.write(System.getProperty(LINE_SEPARATOR));
				writeXMLTriple(writer, TITLE_BEGIN_TAG, project.getTitle(),
						TITLE_END_TAG);
				writer.write(TODOS_BEGIN_TAG);
				writer.write(System.getProperty(LINE_SEPARATOR));
				for (Todo todo : project.getTodos()) {
					writer.write(TODO_BEGIN_TAG);
					writer.write(System.getProperty(LINE_SEPARATOR));
					writeXMLTriple(writer, TITLE_BEGIN_TAG, todo.getTitle(),
							TITLE_END_TAG);
					// A missing due date is written as an empty element, which loadTodo reads back
					// as "no due date".
					String dateValue = "";
					if (todo.getDueDate() != null) {
						dateValue = new SimpleDateFormat(STD_DATE_FORMAT)
								.format(todo.getDueDate().getTime());
					}
					writeXMLTriple(writer, DUEDATE_BEGIN_TAG, dateValue,
							DUEDATE_END_TAG);
					writeXMLTriple(writer, PRIORITY_BEGIN_TAG, todo
							.getPriority().name(), PRIORITY_END_TAG);
					writeXMLTriple(writer, DESCRIPTION_BEGIN_TAG,
							todo.getDescription(), DESCRIPTION_END_TAG);
					writer.write(TODO_END_TAG);
					writer.write(System.getProperty(LINE_SEPARATOR));
				}
				writer.write(TODOS_END_TAG);
				writer.write(System.getProperty(LINE_SEPARATOR));
				writer.write(PROJECT_END_TAG);
				writer.write(System.getProperty(LINE_SEPARATOR));
			}
			writer.flush();
			writer.close();

		} catch (IOException e) {
			// IOExceptions come out unchecked, so a write failure throws instead of returning
			// false.
			throw new RuntimeException(e.getMessage());
		}
		return true;
	}

	/**
	 * Loads a {@code List<Project>} from the file.
	 * 
	 * @return The loaded {@code List<Project>}
	 */
	public List<Project> load() {
		// readIn has already joined all lines, so the '.' in the patterns, which skips line
		// terminators, can span a whole project.
		StringBuilder fileContent = new StringBuilder(readIn(this.fFile));
		List<Project> result = new LinkedList<Project>();
		Matcher m = Pattern.compile(PROJECT_BEGIN_TAG + REGEX_GROUP
				+ PROJECT_END_TAG).matcher(fileContent);
		// -1 marks that no project has been matched yet, so the adjacency check skips the first
		// match.
		int end = -1;
		while (m.find()) {
			// Each project must start exactly where the previous one ended;
			// "<project>..</project>x<project>" fails with "unexpected token 'x' found".
			if ((end != -1) && (m.start() != end)) {
				throw new RuntimeException(UNEXPECTED_TOKEN
						+ fileContent.substring(end, m.start()) + FOUND);
			}
			end = m.end();
			Project project = loadProject(new StringBuilder(m.group(1)));
			if (project != null) {
				result.add(project);
			} else {
				throw new RuntimeException("malformed uDoo representation");
			}
		}
		// The whole file must be covered by project blocks, so trailing text after the last one (all
		// text if there is none) is rejected.
		end = Math.max(end, 0);
		if (fileContent.length() != end) {
			throw new RuntimeException(UNEXPECTED_TOKEN
					+ fileContent.substring(end, fileContent.length()) + FOUND);
		}
		return result;
	}

	private Project loadProject(StringBuilder fileContent) {
		Project project = null;
		String title = extractTitle(fileContent);
		// A project needs a non-empty title; returning null makes load reject the whole file.
		if ((title != null) && (title.length() > 0)) {
			project = new Project(title);
			Matcher todosMatcher = Pattern.compile(
					TODOS_BEGIN_TAG + REGEX_GROUP + TODOS_END_TAG).matcher(
					fileContent);
			if (!todosMatcher.find()) {
				return project;
			} else {
				StringBuilder todos = new StringBuilder(todosMatcher.group(1));
				Matcher todoMatcher = Pattern.compile(
						TODO_BEGIN_TAG + REGEX_GROUP + TODO_END_TAG).matcher(
						todos.toString());
				int end = -1;
				stripTag(todos, TODOS_BEGIN_TAG, TODOS_END_TAG);
				while (todoMatcher.find()) {
					if ((end != -1) && (todoMatcher.start() != end)) {
						throw new RuntimeException(UNEXPECTED_TOKEN
								+ todos.substring(end, todoMatcher.start())
								+ FOUND);
					}
					end = todoMatcher.end();
					StringBuilder todoString = new StringBuilder(todoMatcher
							.group(1));
					Todo todo = loadTodo(todoString);
					if (todo != null) {
						project.addTodo(todo);
					} else {
						return null;
					}
				}
			}
		} else {
			return null;
		}
		return project;
	}

	private Todo loadTodo(StringBuilder todoString) {
		Todo todo = null;
		String todoTitle = extractTitle(todoString);
		if ((todoTitle != null) && (todoTitle.length() > 0)) {
			todo = new Todo(todoTitle);
			String todoDueDate = extractDueDate(todoString);
			// A null result means the dueDate element is missing; an empty value means no due
			// date, and the date is then left unset.
			if (todoDueDate == null) {
				return null;
			} else if (todoDueDate.length() > 0) {
				SimpleDateFormat format = new SimpleDateFormat(STD_DATE_FORMAT);
				Calendar dueDate = new GregorianCalendar();
				try {
					dueDate.setTime(format.parse(todoDueDate));
				} catch (ParseException e) {
					return null;
				}
				todo.setDueDate(dueDate);
			}
			String todoPriority = extractPriority(todoString);
			if (todoPriority == null) {
				return null;
			} else {
				// valueOf needs the exact enum constant name, as written by save through name().
				todo.setPriority(Todo.Priority.valueOf(todoPriority));
			}
			String todoDescription = extractDescription(todoString);
			// The description element must be present but may be empty.
			if (todoDescription != null) {
				todo.setDescription(todoDescription);
			} else {
				return null;
			}
		}
		return todo;
	}

	private String extractDescription(StringBuilder string) {
		return extractTaggedValue(string, DESCRIPTION_BEGIN_TAG,
				DESCRIPTION_END_TAG);
	}

	private String extractPriority(StringBuilder string) {
		return extractTaggedValue(string, PRIORITY_BEGIN_TAG,
				PRIORITY_END_TAG);
	}

	private String extractDueDate(StringBuilder string) {
		return extractTaggedValue(string, DUEDATE_BEGIN_TAG, DUEDATE_END_TAG);
	}

	private String extractTitle(StringBuilder string) {
		return extractTaggedValue(string, TITLE_BEGIN_TAG, TITLE_END_TAG);
	}

	/**
	 * Returns the text between the first begin/end pair, "" when the tags are adjacent, or null
	 * when the pair is absent; "<title>A</title><title>B</title>" yields "A".
	 */
	private String extractTaggedValue(StringBuilder string, String beginTag,
			String endTag) {
		String value = null;
		Matcher m = Pattern.compile(
				beginTag + REGEX_GROUP + endTag).matcher(string);
		if (m.find()) {
			value = m.group(1);
		}
		return value;
	}

	/**
	 * Removes the outer tags only when the whole builder is one begin tag, at least one character,
	 * and one end tag; otherwise it is left unchanged.
	 */
	private void stripTag(StringBuilder string, String beginTag, String endTag) {
		Matcher m = Pattern.compile(beginTag + "(.+?)" + endTag).matcher(
				string);
		if (m.matches()) {
			// The end tag is cut first, so the begin tag's offsets from the start stay valid.
			string.delete(string.length() - endTag.length(), string.length());
			string.delete(0, beginTag.length());
		}
	}

	private String readIn(File file) {
		StringBuilder result = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file, StandardCharsets.UTF_8));
			try {
				String line;
				// readLine drops the line terminators, so the written layout collapses into one
				// line, and any line break inside a value is lost.
				while ((line = reader.readLine()) != null) {
					result.append(line);
				}
			} finally {
				// The finally block closes the reader even when reading fails.
				reader.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		}
		return result.toString();
	}

	private void writeXMLTriple(Writer writer, String beginTag, String value,
			String endTag) throws IOException {
		writer.write(beginTag);
		// A null value becomes an empty element, so a null description loads back as the empty
		// string.
		if (value == null) {
			writer.write("");
		} else {
			writer.write(value);
		}
		writer.write(endTag);
		writer.write(System.getProperty(LINE_SEPARATOR));

	}

}
