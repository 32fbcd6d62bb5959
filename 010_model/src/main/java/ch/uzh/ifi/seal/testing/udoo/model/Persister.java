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

public class Persister
{

   /**
    * Lazy group, so each match ends at the first end tag that follows.
    */
   private static final String REGEX_GROUP = "(.*?)";
   private static final String FOUND = "' found";
   private static final String UNEXPECTED_TOKEN = "unexpected token '";
   /**
    * Used both to write and to parse due dates; it holds no seconds, so seconds are lost on a
    * round trip.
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

   public Persister(String path)
   {
      fFile = new File(path);
   }

   /**
    * Returns true on success; an IOException is rethrown as a RuntimeException carrying only its
    * message.
    */
   public boolean save(List<Project> projects)
   {
      try
      {
         // Creates the file if it is absent; the writer below then replaces any existing content.
         fFile.createNewFile();

         FileWriter writer = new FileWriter(fFile, StandardCharsets.UTF_8);

         for (Project project : projects)
         {

            writer.write(PROJECT_BEGIN_TAG);
            writer.write(System.getProperty(LINE_SEPARATOR));

            writeXMLTriple(writer, TITLE_BEGIN_TAG, project.getTitle(), TITLE_END_TAG);

            writer.write(TODOS_BEGIN_TAG);
            writer.write(System.getProperty(LINE_SEPARATOR));

            for (Todo todo : project.getTodos())
            {
               writer.write(TODO_BEGIN_TAG);
               writer.write(System.getProperty(LINE_SEPARATOR));

               writeXMLTriple(writer, TITLE_BEGIN_TAG, todo.getTitle(), TITLE_END_TAG);

               // An empty dueDate element stands for no due date, and loadTodo reads it back that
               // way.
               String dateValue = "";
               if (todo.getDueDate() != null) {
                  dateValue = new SimpleDateFormat(STD_DATE_FORMAT).format(todo.getDueDate().getTime());
               }

               writeXMLTriple(writer, DUEDATE_BEGIN_TAG, dateValue, DUEDATE_END_TAG);

               writeXMLTriple(writer, PRIORITY_BEGIN_TAG, todo.getPriority().name(), PRIORITY_END_TAG);

               // A null description is written as an empty element and loads back as an empty
               // string.
               writeXMLTriple(writer, DESCRIPTION_BEGIN_TAG, todo.getDescription(), DESCRIPTION_END_TAG);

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
         return true;
      }
      catch (IOException e)
      {
         throw new RuntimeException(e.getMessage());
      }

   }

   /**
    * Returns the projects in file order; an empty file gives an empty list, since end becomes 0
    * and equals the length.
    */
   public List<Project> load()
   {
      StringBuilder fileContent = new StringBuilder(readIn(fFile));
      List<Project> result = new LinkedList<Project>();

      Matcher m = Pattern.compile(PROJECT_BEGIN_TAG+REGEX_GROUP+PROJECT_END_TAG).matcher(fileContent);
      // End offset of the previous project match, -1 before the first; it makes each project start
      // exactly where the last one ended, so '</project>x<project>' reports unexpected token 'x'.
      int end = -1;
      while (m.find())
      {
         if(end != -1 && m.start() != end) {
            throw new RuntimeException(UNEXPECTED_TOKEN+fileContent.substring(end, m.start())+FOUND);
         }
         end = m.end();
         StringBuilder projectString = new StringBuilder(m.group(1));
         Project projectToLoad = loadProject(projectString);

         if (projectToLoad == null)
         {
            throw new RuntimeException("malformed uDoo representation");
         }
         result.add(projectToLoad);
      }

      // Text after the last project (all text if there is none) is rejected the same way.
      end = Math.max(end, 0);
      if(fileContent.length() != end){
         throw new RuntimeException(UNEXPECTED_TOKEN+fileContent.substring(end, fileContent.length())+FOUND);
      }

      return result;

   }

   private Project loadProject(StringBuilder fileContent)
   {
      Project project = null;
      String title = extractTitle(fileContent);

      if (title != null && title.length() > 0)
      {
         project = new Project(title);
         Matcher todosMatcher = Pattern.compile(TODOS_BEGIN_TAG+REGEX_GROUP+TODOS_END_TAG).matcher(fileContent);
         if (todosMatcher.find())
         {
            StringBuilder todos = new StringBuilder(todosMatcher.group(1));
            Matcher todoMatcher = Pattern.compile(TODO_BEGIN_TAG+REGEX_GROUP+TODO_END_TAG).matcher(
                  todos.toString());
            int end = -1;

            stripTag(todos, TODOS_BEGIN_TAG, TODOS_END_TAG);
            while (todoMatcher.find())
            {
               if(end != -1 && todoMatcher.start() != end) {
                  throw new RuntimeException(UNEXPECTED_TOKEN+todos.substring(end, todoMatcher.start())+FOUND);
               }
               end = todoMatcher.end();

               StringBuilder todoString = new StringBuilder(todoMatcher.group(1));
               Todo todo = loadTodo(todoString);
               if (todo == null)
               {
                  return null;
               }
               project.addTodo(todo);
            }
         }
      }
      return project;
   }

   /**
    * Returns null, which fails the whole load, when the title is missing or empty, a dueDate,
    * priority or description element is missing, or the date does not parse. An unknown priority
    * name makes valueOf throw IllegalArgumentException instead.
    */
   private Todo loadTodo(StringBuilder todoString)
   {
      Todo todo = null;

      String todoTitle = extractTitle(todoString);

      if (todoTitle != null && todoTitle.length() > 0)
      {
         todo = new Todo(todoTitle);

         String todoDueDate = extractDueDate(todoString);

         if (todoDueDate == null)
         {
            return null;
         }
         else if(todoDueDate.length() > 0)
         {
            SimpleDateFormat format = new SimpleDateFormat(STD_DATE_FORMAT);
            Calendar dueDate = new GregorianCalendar();
            try
            {
               dueDate.setTime(format.parse(todoDueDate));
            }
            catch (ParseException e)
            {
               return null;
            }
            todo.setDueDate(dueDate);
         }

         String todoPriority = extractPriority(todoString);

         if (todoPriority == null)
         {
            return null;
         }

         todo.setPriority(Todo.Priority.valueOf(todoPriority));

         String todoDescription = extractDescription(todoString);

         if (todoDescription == null)
         {
            return null;
         }

         todo.setDescription(todoDescription);
      }
      return todo;
   }

   private String extractDescription(StringBuilder string)
   {
      return extractTaggedValue(string, DESCRIPTION_BEGIN_TAG, DESCRIPTION_END_TAG);
   }

   private String extractPriority(StringBuilder string)
   {
      return extractTaggedValue(string, PRIORITY_BEGIN_TAG, PRIORITY_END_TAG);
   }

   private String extractDueDate(StringBuilder string)
   {
      return extractTaggedValue(string, DUEDATE_BEGIN_TAG, DUEDATE_END_TAG);
   }

   private String extractTitle(StringBuilder string)
   {
      return extractTaggedValue(string, TITLE_BEGIN_TAG, TITLE_END_TAG);
   }

   /**
    * Returns the value of the first beginTag...endTag pair: null when there is none and an empty
    * string when the pair is empty. loadTodo relies on that difference.
    */
   private String extractTaggedValue(StringBuilder string, String beginTag, String endTag)
   {
      String value = null;
      Matcher m = Pattern.compile(beginTag+REGEX_GROUP+endTag).matcher(string);

      if (m.find())
      {
         value = m.group(1);
      }
      return value;
   }

   /**
    * Changes the string only when all of it is one begin...end pair with at least one character
    * between the tags.
    */
   private void stripTag(StringBuilder string, String beginTag, String endTag)
   {
      Matcher m = Pattern.compile(beginTag+"(.+?)"+endTag).matcher(string);

      if (m.matches())
      {
         string.delete(string.length() - endTag.length(), string.length()); // strip the end tag
         string.delete(0, beginTag.length()); // strip the begin tag
      }
   }

   /**
    * Reads the file as UTF-8 and joins the lines without separators, so the patterns see one
    * continuous string in which '.' meets no line break. An IOException becomes a RuntimeException
    * with its message.
    */
   private String readIn(File todos)
   {
      StringBuilder result = new StringBuilder();
      try
      {
         BufferedReader reader = new BufferedReader(new FileReader(todos, StandardCharsets.UTF_8));
         try
         {
            String line;
            while ((line = reader.readLine()) != null)
            {
               result.append(line);
            }
         }
         finally
         {
            reader.close();
         }
      }
      catch (IOException e)
      {
         throw new RuntimeException(e.getMessage());
      }

      return result.toString();
   }

   /**
    * Writes beginTag, then the value (nothing for null), then endTag and a line separator.
    */
   private void writeXMLTriple(
         Writer writer,
         String beginTag,
         String value,
         String endTag)
            throws IOException
   {
      writer.write(beginTag);
      if (value == null)
      {
         writer.write("");
      }
      else
      {
         writer.write(value);
      }
      writer.write(endTag);
      writer.write(System.getProperty(LINE_SEPARATOR));
   }

}
