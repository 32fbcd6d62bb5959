package ch.uzh.ifi.seal.testing.udoo.ui;

import ch.uzh.ifi.seal.testing.udoo.controller.ITodoListController;
import ch.uzh.ifi.seal.testing.udoo.controller.TodoListController;
import ch.uzh.ifi.seal.testing.udoo.model.ITodoListModel;
import ch.uzh.ifi.seal.testing.udoo.model.Project;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;
import ch.uzh.ifi.seal.testing.udoo.model.Todo.Priority;
import ch.uzh.ifi.seal.testing.udoo.model.TodoList;
import ch.uzh.ifi.seal.testing.udoo.model.events.Event;
import ch.uzh.ifi.seal.testing.udoo.model.events.EventID;
import ch.uzh.ifi.seal.testing.udoo.model.events.IObservable;
import ch.uzh.ifi.seal.testing.udoo.model.events.IObserver;
import ch.uzh.ifi.seal.testing.udoo.ui.model.UIState;
import ch.uzh.ifi.seal.testing.udoo.ui.table.TodoTable;
import ch.uzh.ifi.seal.testing.udoo.ui.tree.ProjectTree;
import ch.uzh.ifi.seal.testing.udoo.ui.tree.model.ProjectTreeNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Graphical User interface for the <code>TodoList</code>,
 * the mvc Controller and the mvc model.
 *
 */
public class TodoListUI implements IObserver {
    
    private final ITodoListController fController;
            
    private final ITodoListModel fModel;
    
    private JFrame fMainFrame;
    
    private ProjectTree fProjectTree;
    
    private TodoTable fTodos;
    
    private final UIState fState;
    
    private JTextArea fDescription;
    
    private JSplitPane fMainSplit;
    
    /**
     * Order matters here. The look-and-feel defaults are set before any component is created, so
     * the new table and tree use them. initMainFrame must run before initKeyBindings, which uses
     * fMainSplit, fProjectTree, fTodos and fDescription. pack runs before setVisible so that sizes
     * are computed first.
     */
    public TodoListUI(ITodoListController controller, ITodoListModel model) {

        adjustLookAndFeel();
        fController = controller;
        fModel = model;
        observe();
        fState = new UIState();
        initMainFrame();
        initKeyBindings();
        
        fMainFrame.pack();
        
        // Row 0 is the visible root, so row 1 is its first child. Selecting it fires the tree
        // selection listener, which fills the table. With only the root present, nothing is
        // selected.
        if(fProjectTree.getRowCount() > 1){
            fProjectTree.setSelectionRow(1);
        }
        fMainFrame.setVisible(true);
    }

    @SuppressWarnings("serial")
    private void initKeyBindings(){
        final InputMap inputMap = fMainSplit.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        final ActionMap actionMap = fMainSplit.getActionMap();
        
        // When os.name contains "OS X", the shortcut uses the meta (Command) key, otherwise
        // Control; the same test is repeated for redo.
        if(System.getProperty("os.name").contains("OS X"))
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.META_DOWN_MASK),"undo");
        else
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK),"undo");
        Action undo = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                fController.undo();
            }
        };
        
        if(System.getProperty("os.name").contains("OS X"))
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.META_DOWN_MASK),"redo");
        else
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK),"redo");
        Action redo = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                fController.redo();
            }
        };
        
        
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),"delete");
        Action delete = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if(fProjectTree.isFocusOwner()) {
                    for (Project p : fProjectTree.getSelectedProjects()) {
                        fController.removeProject(p);
                    }
                }
                else {
                    for (Todo todo : fTodos.getSelectedTodos()) {
                        fController.removeTodo(todo);
                    }
                }
            }
        };
        
        // Meta+Enter commits a description edit; unlike undo and redo, it uses the meta modifier
        // on every platform.
        fDescription.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.META_DOWN_MASK),"confirm");
        Action confirm = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                changeDescription();
            }
        };
        

        actionMap.put("undo", undo);
        actionMap.put("redo", redo);
        actionMap.put("delete",delete);
        fDescription.getActionMap().put("confirm", confirm);
    }
    
    /**
     * Overrides the table and tree selection colors in the current look-and-feel defaults. The
     * tree selection background and border are fully transparent (alpha 0), so only the blue
     * foreground marks a selected node.
     */
    private void adjustLookAndFeel(){
        Object[] defaults = new Object[]{
                "Table.selectionBackground",new ColorUIResource(new Color(139,169,232)),
                "Table.focusCellBackground",new ColorUIResource(Color.white),
                "Table.focusCellForeground",new ColorUIResource(Color.black),
                "Table.focusSelectedCellHighlightBorder",new BorderUIResource(new LineBorder(new Color(139,169,232))),
                "Tree.selectionBackground",new ColorUIResource(new Color(00,00,00,00)),
                "Tree.selectionForeground",new ColorUIResource(new Color(00,00,185)),
                "Tree.selectionBorderColor",new ColorUIResource(new Color(0,0,0,0))
        };
        UIManager.getLookAndFeelDefaults().putDefaults(defaults);
     }

    private void observe() {
        ((IObservable)fModel).addObserver(TodoList.getEventIDs(),this);
        ((IObservable)fModel).addObserver(Todo.getEventIDs(),this);
        ((IObservable)fModel).addObserver(Project.getEventIDs(), this);
    }
    
    /**
     * fMainSplit holds the tree on the left and descriptionSplit on the right, and
     * descriptionSplit stacks the table above the description area.
     */
    private void initMainFrame(){
        fMainFrame = new JFrame("uDoo");
        //set close operation
        fMainFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        
        // create split pann
        fMainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        JSplitPane descriptionSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        fMainSplit.setBorder(new EmptyBorder(2, 2, 2, 2));
        descriptionSplit.setBorder(null);
        fMainSplit.setRightComponent(descriptionSplit);
        
        //init tree and tables
        initTree(fMainSplit);
        initTable(descriptionSplit);
        initDescriptionArea(descriptionSplit);
        
        fMainFrame.add(fMainSplit,BorderLayout.CENTER);
        

    }
    
    private void initTable(JSplitPane splitPane) {
        
        fTodos = new TodoTable(fController);
        fTodos.setName("todos_table");
        JScrollPane scroll = new JScrollPane(fTodos);
        
        scroll.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if(e.getClickCount() == 2 && fProjectTree.isSelected()) {
                    fController.createTodo(fProjectTree.getSelectedProject());
                }
            }
        });
                
        ListSelectionListener selListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if(!e.getValueIsAdjusting()) {
                    Todo todo = fTodos.getSelectedTodo();
                    if(todo != null)
                        fDescription.setText(todo.getDescription());
                    else {
                        fDescription.setText("");
                    }
                }
            }
        };
        
        fTodos.getSelectionModel().addListSelectionListener(selListener);
        
        scroll.setMinimumSize(new Dimension(100, 50));
        scroll.setPreferredSize(new Dimension(700, 250));
        splitPane.setTopComponent(scroll);
        
        TableColumn column;
        // Done gets a preferred width of 1 and Priority 20, while every other column gets 190, so
        // the text columns take most of the space.
        for (int i = 0; i < fTodos.getColumnCount(); i++) {
            column = fTodos.getColumnModel().getColumn(i);
            if(column.getIdentifier().equals("Done")) {
                column.setPreferredWidth(1);
            }else if(column.getIdentifier().equals("Priority")) {
                column.setPreferredWidth(20);
            }else {
                column.setPreferredWidth(190);
            }
        }
        
        //remove standard behavior of jtable - pressing enter
        InputMap map = fTodos.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).getParent();
        // JTable's default Enter binding lives in the parent of the table's ancestor input map, so
        // it is removed there; pressing Enter then no longer triggers that default action.
        map.remove(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0));
        
        fTodos.setDragEnabled(true);
    }

    private void initDescriptionArea(JSplitPane splitPane){
        fDescription= new JTextArea();
        // The area starts read-only; it becomes editable only through the double-click handler
        // below and returns to read-only in changeDescription.
        fDescription.setEditable(false);
        fDescription.setLineWrap(true);
        fDescription.setWrapStyleWord(true);
        fDescription.setName("todo_description");
        JScrollPane scroll = new JScrollPane(fDescription);
        splitPane.setBottomComponent(scroll);
        scroll.setPreferredSize(new Dimension(700,80));
        scroll.setMinimumSize(new Dimension(100, 40));
        
        fDescription.addMouseListener(new MouseAdapter() {
           @Override
            public void mouseClicked(MouseEvent e) {
               if(e.getClickCount() == 2 && fTodos.getSelectedRowCount() == 1 && !fDescription.isEditable()){
                   fDescription.setEditable(true);
                   fDescription.setCaretPosition(fDescription.getDocument().getLength());
                   fDescription.getCaret().setVisible(true);
                   fState.setSelectedTodo(fTodos.getSelectedTodo());
                   fState.setInitialDescription(fDescription.getText());
               }
                   
            } 
        });
        
        fDescription.getDocument().addDocumentListener(new DocumentListener() {
           public void changedUpdate(DocumentEvent e) {
            update();
           }
           public void insertUpdate(DocumentEvent e) {
               update();
        }
           public void removeUpdate(DocumentEvent e) {
               update();
        }
           private void update(){
              if(fTodos.getSelectedRowCount() == 1 && fTodos.getSelectedTodo() == fState.getTodo())
                  fState.setNewDescription(fDescription.getText());
           }
        });
        
        // Leaving the area commits the edit, so clicking into the table or tree saves the text.
        fDescription.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                changeDescription();
            }
        });
    }
    
    private void changeDescription(){
        // Sends the text to the controller only if fState reports a change and the area is still
        // editable, then makes the area read-only. Because of that, a second call, such as
        // Meta+Enter followed by focus loss, does nothing.
        if(fState.descriptionHasChanged() && fDescription.isEditable()) {
            fController.changeDescription(fState.getTodo(), fState.getNewDescription());
            fDescription.setEditable(false);
            fDescription.getCaret().setVisible(false);
        }
    }
    
    private void initTree(JSplitPane splitPane) {
        fProjectTree = new ProjectTree(createTreeRoot(),fController);
        fProjectTree.setName("project_tree");
        fProjectTree.setRootVisible(true);
        fProjectTree.setBorder(null);  
        JScrollPane scroll = new JScrollPane(fProjectTree);    
        
        fProjectTree.addMouseListener(new MouseAdapter() {
           public void mouseClicked(MouseEvent e) {
            TreePath path = fProjectTree.getPathForLocation(e.getX(), e.getY());
            // A double click on empty space, where no path lies under the pointer, creates a
            // project; clicks on nodes are left to the tree.
            if(path == null && e.getClickCount() == 2) {
                fController.createProject();
            }
        } 
        });
                
        fProjectTree.addTreeSelectionListener(new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) {
            if(fProjectTree.isSelected()){
                fTodos.editingCanceled(null);                        
                updateTodos();
            }
        }
        });
                
        scroll.setMinimumSize(new Dimension(120, 150));
        splitPane.setLeftComponent(scroll);
    }
    
    private void updateTodos(){
        fTodos.setTodos(new ArrayList<Todo>(fProjectTree.getTodosFromSelection()));
    }

    /**
     * The root wraps a new Project titled "projects" that is never added to the model. Each model
     * project becomes a direct child, so the tree starts one level deep.
     */
    private TreeNode createTreeRoot(){
        List<Project> projects = fModel.getProjects();
        Project allTodos = new Project("projects");
        ProjectTreeNode root = new ProjectTreeNode(allTodos);
        for (Project project : projects) {
            root.add(new ProjectTreeNode(project));
        }
        return root;
    }

    public void update(Event event) {
        EventID id = event.getEventId();
        
        //if a todo has changed or todos were added, moved or removed
        if(id.equals(Todo.DESCRIPTION_CHANGED) || id.equals(Todo.DUEDATE_CHANGED) 
                || id.equals(Todo.PRIORITY_CHANGED) || id.equals(Todo.STATUS_CHANGED) 
                || id.equals(Todo.TITLE_CHANGED)|| id.equals(TodoList.TODO_ADDED) 
                || id.equals(TodoList.TODO_MOVED) || id.equals(TodoList.TODO_REMOVED))
        {
            // Any open table edit is cancelled before the rows are replaced, so a stale editor is
            // not left over the new rows.
            fTodos.editingCanceled(null);
            updateTodos();
        }
        if(id.equals(TodoList.TODO_ADDED)){
            fTodos.editTodo((Todo)event.getSource());
        }   
        if(id.equals(Project.TITLE_CHANGED)) {
            // The event source is cast to Project, and only that node of the tree is reloaded.
            fProjectTree.reloadProject((Project)event.getSource());
        }
        if(id.equals(TodoList.PROJECT_REMOVED)) {
            fProjectTree.removeProject((Project)event.getSource());
            //allTodos changed:
            updateTodos();
        }
        if(id.equals(TodoList.PROJECT_ADDED)) {
            // A new project is added to the tree and immediately opened for title editing.
            fProjectTree.addProject((Project)event.getSource());
            fProjectTree.editProject((Project)event.getSource());
        }
    }
    
    JFrame getMainFrame(){
        return fMainFrame;
    }

    @SuppressWarnings("unused")
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                TodoList model = new TodoList();
            
                Project prj1 = new Project("s.e.a.l stuff");
                Project prj2 = new Project("private");
            
                model.addProject(prj1);
                model.addProject(prj2);
            
                Todo todo = new Todo("ui for todo list");
                model.registerEvents(todo);
                model.registerEvents(prj1);
                todo.setDueDate(new GregorianCalendar(2009, 4, 30));
                todo.setPriority(Priority.LOW);
                todo.setDescription("some description for this todo that is longer than the title just for the sake of it and for showing how this looks in the ui.");
                prj1.addTodo(todo);
            
                Todo todo2 = new Todo("add test cases for ui");
                todo2.setDueDate(new GregorianCalendar(2009, 5, 10));
                todo2.setPriority(Priority.HIGH);
                prj1.addTodo(todo2);
                prj1.addTodo(new Todo("add fancy ui fx's"));
            
                prj2.addTodo(new Todo("reserve restaurant"));
                
                ITodoListController controller = new TodoListController(model);
                new TodoListUI(controller, model);
            }
        }
        );
    }
    
}
