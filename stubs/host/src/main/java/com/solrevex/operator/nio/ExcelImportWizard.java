/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.nio;

import com.solrevex.gui.tools.dialogs.wizards.dataimport.DataImportWizard;
import com.solrevex.operator.OperatorException;

/** Asks for an Excel file; this host cannot read one and says so on import. */
public class ExcelImportWizard extends DataImportWizard {

    private static final long serialVersionUID = 1L;

    public ExcelImportWizard() throws OperatorException {
        super("import_excel_sheet", ".xls");
    }
}
