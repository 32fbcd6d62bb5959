package ch.uzh.ifi.seal.testing.udoo.model;

import ch.uzh.ifi.seal.testing.udoo.model.events.Dispatcher;
import ch.uzh.ifi.seal.testing.udoo.model.events.Event;
import ch.uzh.ifi.seal.testing.udoo.model.events.EventID;
import ch.uzh.ifi.seal.testing.udoo.model.events.IEventProvider;
import ch.uzh.ifi.seal.testing.udoo.model.events.IObservable;
import ch.uzh.ifi.seal.testing.udoo.model.events.IObserver;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class TodoList implements IEventProvider, IObservable, ITodoListModel
{
   public static final EventID TODO_ADDED = new EventID(TodoList.class, "TODO_ADDED");
   public static final EventID TODO_REMOVED = new EventID(TodoList.class, "TODO_REMOVED");

   public static final EventID PROJECT_ADDED = new EventID(TodoList.class, "PROJECT_ADDED");
   public static final EventID PROJECT_REMOVED = new EventID(TodoList.class, "PROJECT_REMOVED");

   public static final EventID TODO_MOVED = new EventID(Project.class, "TODO_MOVED");

   /** Implements the observable behavior by delegation */
   private IObservable fDispatcher;

   /**
    * Projects in insertion order; getProjects hands out this same list, and getTodos and
    * findProjectFor walk it in this order.
    */
   private List<Project> fProjects;
   /**
    * Compared by reference in changeTitle and removeProject to keep it fixed; its title is
    * "default".
    */
   private Project fDefaultProject = new Project("default");

   /** Constructor */
   public TodoList()
   {
      fProjects = new LinkedList<>();
      fProjects.add(fDefaultProject);

      fDispatcher = new Dispatcher();
      // Registers this list as an event provider with the dispatcher before any command can
      // notify.
      fDispatcher.registerEvents(this);
   }

   public static EventID[] getEventIDs()
   {
      return new EventID[]
      {
            TODO_ADDED,
            TODO_REMOVED,
            TODO_MOVED,

            PROJECT_ADDED,
            PROJECT_REMOVED,
      };
   }


   @Override
   public boolean removeTodo(Todo todo)
   {
      if (todo == null) throw new NullPointerException("Todo must not be null");

      boolean removed = true;

      Project project = findProjectFor(todo);

      if (removed = project != null)
      {
         if (removed = project.removeTodo(todo))
         {
            notify(new Event(todo, TODO_REMOVED));
         }
      }

      return removed;
   }

   @Override
   public boolean addTodo(Todo todo, Project project)
   {
      if (project == null) throw new NullPointerException("Project must not be null");

      boolean added = false;

      if(fProjects.contains(project))
      {
         if (added = project.addTodo(todo))
         {
            notify(new Event(todo, TODO_ADDED));
         }
      }

      return added;
   }

   /** @see ITodoListModel#addTodo(Todo)
    * @param todo
    * @return success */
   @Override
   public boolean addTodo(Todo todo)
   {
      return addTodo(todo, fDefaultProject);
   }

   @Override
   public boolean addProject(Project project)
   {
      if (project == null) throw new NullPointerException("Project must not be null");

      boolean added = true;

      // A project already in the list is not added twice; it stays once and no event is sent.
      if (added = !fProjects.contains(project) && fProjects.add(project))
      {
         notify(new Event(project, PROJECT_ADDED));
      }

      return added;
   }


   @Override
   public boolean changeTitle(Todo todo, String newTitle)
   {
      if (todo == null) throw new NullPointerException("Todo must not be null");

      boolean changed = true;

      if (changed = todo.setTitle(newTitle))
      {
         notify(new Event(todo, Todo.TITLE_CHANGED));
      }

      return changed;
   }


   @Override
   public boolean changeDescription(Todo todo, String newDescription)
   {
      if (todo == null) throw new NullPointerException("Todo must not be null");

      boolean changed = true;

      if (changed = todo.setDescription(newDescription))
      {
         notify(new Event(todo, Todo.DESCRIPTION_CHANGED));
      }

      return changed;
   }


   @Override
   public boolean changeDueDate(Todo todo, Calendar newDueDate)
   {
      if (todo == null) throw new NullPointerException("Todo must not be null");

      boolean changed = true;

      if (changed = todo.setDueDate(newDueDate))
      {
         notify(new Event(todo, Todo.DUEDATE_CHANGED));
      }

      return changed;
   }

   @Override
   public boolean changePriority(Todo todo, Todo.Priority newPriority)
   {
      if (todo == null) throw new NullPointerException("Todo must not be null");

      boolean changed = true;

      if (changed = todo.setPriority(newPriority))
      {
         notify(new Event(todo, Todo.PRIORITY_CHANGED));
      }

      return changed;
   }

   @Override
   public boolean changeTitle(Project project, String newTitle)
   {
      if (project == null) throw new NullPointerException("Project must not be null");

      // Reference check: the default project keeps its title, and the call returns false without
      // an event.
      boolean changed = project != fDefaultProject;

      if (changed)
      {
         if (changed = project.setTitle(newTitle))
         {
            notify(new Event(project, Project.TITLE_CHANGED));
         }
      }

      return changed;
   }


   @Override
   public boolean moveTodo(Todo todo, Project newProject)
   {
      if (todo == null || newProject == null) {
         throw new NullPointerException("Todo and newProject must not be null");
      }

      boolean moved = true;

      Project project = findProjectFor(todo);

      // As addTodo, only into a project of this list.
      if (moved = project != null && fProjects.contains(newProject))
      {
         if (moved = project.removeTodo(todo))
         {
            if (moved = newProject.addTodo(todo))
            {
               notify(new Event(todo, TODO_MOVED));
            }
            else
            {
               // If moving was not successful then add it again to the previous project
               project.addTodo(todo);
            }
         }
      }

      return moved;
   }


   /** List of event types that this class can produce. */
   @Override
   public EventID[] getEvents()
   {
      return getEventIDs();
   }


   /**Add observer for a certain event
    * @param event - EventID of the event that one wants to observe.
    * @param observer - Object that implements the <code>IObserver</code> interface.
    * @return returns whether the operation was successful*/
   @Override
   public boolean addObserver(EventID event, IObserver observer)
   {
      // All observer methods pass their arguments unchanged to the dispatcher.
      return fDispatcher.addObserver(event, observer);
   }

   @Override
   public boolean addObserver(EventID[] events, IObserver observer)
   {
      return fDispatcher.addObserver(events, observer);
   }

   @Override
   public boolean addObserver(IEventProvider provider, IObserver observer)
   {
      return fDispatcher.addObserver(provider, observer);
   }

   @Override
   public void notify(Event event)
   {
      // The commands call this after each successful change.
      fDispatcher.notify(event);
   }

   @Override
   public boolean registerEvents(IEventProvider eventProvider)
   {
      return fDispatcher.registerEvents(eventProvider);
   }

   @Override
   public boolean removeEvents(IEventProvider eventProvider)
   {
      return fDispatcher.removeEvents(eventProvider);
   }


   @Override
   public boolean removeObserver(EventID event, IObserver observer)
   {
      return fDispatcher.removeObserver(event, observer);
   }

   @Override
   public boolean removeObserver(IEventProvider provider, IObserver observer)
   {
      return fDispatcher.removeObserver(provider, observer);
   }

   @Override
   public boolean removeObserver(IObserver observer)
   {
      return fDispatcher.removeObserver(observer);
   }


   /* (non-Javadoc)
    * @see ch.uzh.ifi.seal.testing.udoo.model.ITodoListModel#findProjectFor(ch.uzh.ifi.seal.testing.udoo.model.Todo)
    */
   @Override
   public Project findProjectFor(Todo todo)
   {
      if (todo == null) {
         throw new NullPointerException("Todo must not be null");
      }

      for (Project project : fProjects)
      {
         if (project.getTodos().contains(todo))
         {
            return project;
         }
      }

      return null;
   }


   @Override
   public List<Project> getProjects()
   {
      return fProjects;
   }


   /** Iterate through all projects and list up the todos */
   @Override
   public List<Todo> getTodos()
   {
      List<Todo> todos = new LinkedList<>();

      for (Project project : fProjects)
      {
         todos.addAll(project.getTodos());
      }

      return todos;
   }


   /* (non-Javadoc)
    * @see ch.uzh.ifi.seal.testing.udoo.model.ITodoListModel#removeProject(ch.uzh.ifi.seal.testing.udoo.model.Project)
    */
   @Override
   public boolean removeProject(Project project)
   {
      if (project == null) throw new NullPointerException("Project must not be null");

      boolean removed = project != fDefaultProject;

      if (removed)
      {
         removed = fProjects.remove(project);
         if (removed)
         {
            notify(new Event(project, PROJECT_REMOVED));
         }
      }

      return removed;
   }


   @Override
   public boolean changeStatus(Todo todo, boolean newStatus)
   {
      if (todo == null) throw new NullPointerException("Todo must not be null");

      boolean changed = true;

      // setStatus always returns true, so STATUS_CHANGED fires even when the status does not
      // change.
      if (changed = todo.setStatus(newStatus))
      {
         notify(new Event(todo, Todo.STATUS_CHANGED));
      }
      return changed;
   }
}
