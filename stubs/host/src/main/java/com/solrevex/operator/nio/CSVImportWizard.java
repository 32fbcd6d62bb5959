/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.nio;

import com.solrevex.gui.tools.dialogs.wizards.dataimport.DataImportWizard;
import com.solrevex.operator.OperatorException;

public class CSVImportWizard extends DataImportWizard {

    private static final long serialVersionUID = 1L;

    public CSVImportWizard() throws OperatorException {
        super("import_csv_file", ".csv");
    }
}
