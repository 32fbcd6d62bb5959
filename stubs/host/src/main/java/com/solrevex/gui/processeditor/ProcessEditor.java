/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.gui.processeditor;

import com.solrevex.Process;
import com.solrevex.operator.Operator;

import java.util.List;

/** Is told when the main frame shows another process, when it changed, and what is selected in it. */
public interface ProcessEditor {

    void processChanged(Process process);

    void setSelection(List<Operator> selection);

    void processUpdated(Process process);
}
