package ch.uzh.ifi.seal.testing.udoo.model;

import ch.uzh.ifi.seal.testing.udoo.model.events.EventID;
import ch.uzh.ifi.seal.testing.udoo.model.events.IEventProvider;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Minimal Todo object with Title, Due date, Priority and Description. */
public class Todo implements IEventProvider, Serializable
{
   public static final EventID TITLE_CHANGED = new EventID(Todo.class, "TITLE_CHANGED");
   public static final EventID DUEDATE_CHANGED = new EventID(Todo.class, "DUEDATE_CHANGED");
   public static final EventID PRIORITY_CHANGED = new EventID(Todo.class, "PRIORITY_CHANGED");
   public static final EventID DESCRIPTION_CHANGED = new EventID(Todo.class, "DESCRIPTION_CHANGED");
   public static final EventID STATUS_CHANGED = new EventID(Todo.class, "STATUS_CHANGED");

   private String fTitle;
   private Calendar fDueDate;

   /** Priority stuff */
   public enum Priority { NONE, LOW, MEDIUM, HIGH }

   private Priority fPriority = Priority.NONE;
   private String fDescription;

   /** Whether or not this Todo is already done */
   private boolean fIsCompleted;


   /** Constructor */
   public Todo(String title)
   {
      fTitle = title;
   }


   /** List of event types that this class can produce. */
   public static EventID[] getEventIDs()
   {
      return new EventID[] {
            TITLE_CHANGED,
            DUEDATE_CHANGED,
            PRIORITY_CHANGED,
            DESCRIPTION_CHANGED,
            STATUS_CHANGED,
      };
   }


   /** Getters and Setters */

   public String getTitle()
   {
      return fTitle;
   }
   public boolean setTitle(String title)
   {
      fTitle = title;

      return true;
   }

   public Calendar getDueDate()
   {
      return fDueDate;
   }
   /**
    * Keeps the Calendar itself; later changes by the caller alter this due date.
    */
   public boolean setDueDate(Calendar dueDate)
   {
      fDueDate = dueDate;

      return true;
   }

   public Priority getPriority()
   {
      return fPriority;
   }
   public boolean setPriority(Priority priority)
   {
      fPriority = priority;

      return true;
   }

   public String getDescription()
   {
      return fDescription;
   }
   public boolean setDescription(String description)
   {
      fDescription = description;

      return true;
   }


   /* (non-Javadoc)
    * @see ch.uzh.ifi.seal.testing.udoo.model.events.IEventProvider#getEvents()
    */
   @Override
   public EventID[] getEvents()
   {
      return getEventIDs();
   }


   /** @return a String representation of this object. */
   @Override
   public String toString()
   {
      StringBuilder result = new StringBuilder();
      result.append("{"); //$NON-NLS-1$
      // A null title is shown as "null".
      addValue(result, "Title", getTitle()); //$NON-NLS-1$

      if (getDueDate() != null)
      {
         // Same pattern as Persister's date format.
         addValue(result, "DueDate", new SimpleDateFormat("d/MM/yy hh:mm a").format(getDueDate().getTime())); //$NON-NLS-1$ //$NON-NLS-2$
      }

      addValue(result, "Prioriy", getPriority().name()); //$NON-NLS-1$

      if (getDescription() != null)
      {
         addValue(result, "Description", getDescription()); //$NON-NLS-1$
      }

      // Drops the trailing "; " left by the last addValue, e.g. "{Title: a; Prioriy: NONE; "
      // becomes "{Title: a; Prioriy: NONE" before the closing brace.
      result.delete(result.length()-2, result.length());
      result.append("}"); //$NON-NLS-1$

      return result.toString();
   }

   private void addValue(StringBuilder string, String tag, String value)
   {
      string.append(tag);
      string.append(": "); //$NON-NLS-1$
      string.append(value);
      string.append("; "); //$NON-NLS-1$
   }


   /**
    * @return whether the Todo has already been completed*/
   public boolean getStatus()
   {
      return fIsCompleted;
   }
   /** Set whether the task has already been completed */
   public boolean setStatus(boolean isCompleted)
   {
      // Always returns true.
      fIsCompleted = isCompleted;
      return true;
   }
}
