/*
 * Checks that printableErrorMessage puts the class tag, ID, description and class name on separate
 * lines, and that getErrorCode returns the ID passed in.
 */
package jpos.Common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JposExceptionExtendedTest {

    @Test
    public void printableMessageGivesIdMessageAndClassName() {
        JposExceptionExtended e = new JposExceptionExtended(106, "Illegal", "BasePrinterService");
        assertEquals("[JposExceptionExtended]\nException ID: 106\nDescription: Illegal"
                + "\nClassName: BasePrinterService", e.printableErrorMessage());
        assertEquals(106, e.getErrorCode());
    }
}
