package ch.uzh.ifi.seal.testing.udoo.model;

import ch.uzh.ifi.seal.testing.udoo.model.events.EventID;
import ch.uzh.ifi.seal.testing.udoo.model.events.IEventProvider;

import java.util.LinkedList;
import java.util.List;

/** Container for all those Todos that are filed to the same project */
public class Project implements IEventProvider
{

   public static final EventID TITLE_CHANGED = new EventID(Project.class, "TITLE_CHANGED");

   private String fTitle;
   private List<Todo> fTodos;

   /** Constructor */
   public Project(String title)
   {
      fTitle = title;
      fTodos = new LinkedList<>();
   }

   /** List of event types that this class can produce. */
   public static EventID[] getEventIDs()
   {
      return new EventID[] {
            TITLE_CHANGED,
      };
   }

   /** Getter and Setter */
   public String getTitle()
   {
      return fTitle;
   }

   public boolean setTitle(String title)
   {
      fTitle = title;

      return true;
   }

   /**
    * Returns the internal list, not a copy; changes made through it change this project.
    */
   public List<Todo> getTodos()
   {
      return fTodos;
   }

   /**
    * Keeps the given list itself; later changes by the caller show up here.
    */
   public void setTodos(List<Todo> todos)
   {
      fTodos = todos;
   }

   public boolean addTodo(Todo todo)
   {
      if (todo == null)
      {
         throw new NullPointerException("Todo must not be null");
      }
      return fTodos.add(todo);
   }
   public boolean removeTodo(Todo todo)
   {
      if (todo == null)
      {
         throw new NullPointerException("Todo must not be null");
      }
      return fTodos.remove(todo);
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
      return fTitle;
   }
}
