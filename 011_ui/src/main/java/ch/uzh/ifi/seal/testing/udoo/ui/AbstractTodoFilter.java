package ch.uzh.ifi.seal.testing.udoo.ui;

import ch.uzh.ifi.seal.testing.udoo.model.Todo;

public abstract class AbstractTodoFilter implements ITodoFilter {

    private ITodoFilter fNextFilter;

    public AbstractTodoFilter(ITodoFilter nextFilter){
        fNextFilter = nextFilter;
    }

    public final Todo filter(Todo todo) {
        if(todo != null)
            return fNextFilter.filter(applyFilter(todo));
        return null;    
    }
    
    public abstract Todo applyFilter(Todo todo);
}
