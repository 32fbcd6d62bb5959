package ch.uzh.ifi.seal.testing.udoo.model;

import java.util.Calendar;
import java.util.List;

/** The model interface */
public interface ITodoListModel
{
   // Commands
   public boolean addTodo(Todo todo);
   public boolean addTodo(Todo todo, Project project);
   public boolean addProject(Project project);
   public boolean changeDescription(Todo todo, String newDescription);
   public boolean changeDueDate(Todo todo, Calendar newDueDate);
   public boolean changePriority(Todo todo, Todo.Priority newPriority);
   public boolean changeStatus(Todo todo, boolean newStatus);
   public boolean changeTitle(Todo todo, String newTitle);
   public boolean changeTitle(Project project, String newTitle);
   public boolean removeTodo(Todo todo);
   public boolean removeProject(Project project);
   public boolean moveTodo(Todo todo, Project newProject);

   // Queries
   public List<Project> getProjects();
   /**The Todo Objects are added according to the project list sequence */
   public List<Todo> getTodos();
   public Project findProjectFor(Todo todo);

}
