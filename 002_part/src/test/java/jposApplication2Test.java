/*
 * Drives the jposApplication2 window the way a user would, through its static component fields, on
 * the "S300 Serial" printer whose StandInPrinter is on COM1. Each action runs on the Swing event
 * thread through invokeAndWait. The tests run in name order because each relies on the state the
 * previous one left. The order is: claim before open, then open/claim/enable, then text printing,
 * barcode printing, and finally close and reopen. Printed output is checked by reading the COM1
 * device file from a byte offset recorded beforehand.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.StandInPrinter;

/** The test program driven as a user drives it, on the printer "S300 Serial" (stand-in on COM1). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class jposApplication2Test {

    private static jposApplication2 app;
    /**
     * This is a byte offset into the COM1 device file, set by mark() and used by sinceMark().
     */
    private static int mark;

    @BeforeClass
    public static void start() throws Exception {
        // The window is built and shown on the event thread, and the printer type is chosen before
        // any test clicks.
        SwingUtilities.invokeAndWait(() -> {
            app = new jposApplication2();
            app.setVisible(true);
            jposApplication2.cbprintertype.setSelectedItem("S300 Serial");
        });
    }

    @AfterClass
    public static void stop() throws Exception {
        // The printer is closed through the UI first, so the device is released before the window
        // goes away.
        click(jposApplication2.bclose);
        SwingUtilities.invokeAndWait(app::dispose);
    }

    private static void click(AbstractButton button) throws Exception {
        // doClick runs the button's listeners synchronously, and invokeAndWait waits for it. So
        // the handler has finished when this returns.
        SwingUtilities.invokeAndWait(button::doClick);
    }

    private static String sinceMark() throws Exception {
        // The pause gives the service time to write before the file is read.
        Thread.sleep(300);
        byte[] all = Files.readAllBytes(StandInPrinter.at("COM1").getFile().toPath());
        // ISO-8859-1 maps each byte to one char, so the byte offset stays valid in the string. For
        // example, with a mark of 100 and a 130-byte file, this gives a 30-char string.
        return new String(all, mark, all.length - mark, "ISO-8859-1");
    }

    private static void mark() throws Exception {
        java.io.File file = StandInPrinter.at("COM1").getFile();
        // If the file does not exist yet, nothing has been printed, so the mark is 0.
        mark = file.exists() ? (int) file.length() : 0;
    }

    /**
     * This is a depth-first search that returns the first matching component, or null if none
     * matches. When a nested container holds a match, the search is run again to return it.
     */
    private static Component find(Container in, java.util.function.Predicate<Component> wanted) {
        for (Component c : in.getComponents()) {
            if (wanted.test(c))
                return c;
            if (c instanceof Container && find((Container) c, wanted) != null)
                return find((Container) c, wanted);
        }
        return null;
    }

    @Test
    public void a_claimBeforeOpenLandsInTheResultConsole() throws Exception {
        // Claiming before open should only show an error in the result area, not throw.
        click(jposApplication2.bclaim);
        assertTrue(jposApplication2.printarea.getText(),
                jposApplication2.printarea.getText().contains("Control not opened"));
        // Closing here leaves the next test starting from a closed printer.
        click(jposApplication2.bclose);
    }

    @Test
    public void b_openFillsTheCapabilitiesTable() throws Exception {
        click(jposApplication2.bprinteropen);
        // Row 0 column 1 and row 1 column 1 show the values read from the service once open
        // succeeds.
        assertEquals("CT-S300", jposApplication2.tproperties.getValueAt(0, 1));
        assertEquals("CBM CT-S300 Line Thermal Printer", jposApplication2.tproperties.getValueAt(1, 1));
        assertTrue(jposApplication2.tproperties.getRowCount() > 60);
        assertTrue(jposApplication2.cbcharactercode.getItemCount() > 0);
        // Claim and enable are left in place for the printing tests that follow.
        click(jposApplication2.bclaim);
        click(jposApplication2.bdeviceenablet);
    }

    @Test
    public void c_printTextSendsTheStyledText() throws Exception {
        mark();
        // The text and bold setting must be in place before the print button is clicked.
        SwingUtilities.invokeAndWait(() -> {
            jposApplication2.textprintarea.setText("styled");
            jposApplication2.cbbold.setSelected(true);
        });
        click(jposApplication2.bpropprinttext);
        // The test expects the bold setting to put that sequence directly before the text.
        assertTrue(sinceMark().contains("\u001bG1styled"));
    }

    @Test
    public void d_printBarcodeSendsTheChosenSymbology() throws Exception {
        mark();
        BarCodeFrame frame = jposApplication2.barcodeFrame;
        // The combo chosen is the one whose model contains "Code39", and the empty text area is
        // taken to be the data field.
        SwingUtilities.invokeAndWait(() -> {
            ((JComboBox) find(frame, c -> c instanceof JComboBox
                    && ((javax.swing.DefaultComboBoxModel) ((JComboBox) c).getModel()).getIndexOf("Code39") >= 0))
                    .setSelectedItem("Code39");
            ((javax.swing.JTextArea) find(frame, c -> c instanceof javax.swing.JTextArea
                    && ((javax.swing.JTextArea) c).getText().isEmpty())).setText("12345678");
        });
        // The print button is found by its label rather than by a field.
        click((AbstractButton) find(frame, c -> c instanceof AbstractButton
                && "Print Barcode".equals(((AbstractButton) c).getText())));
        String sent = sinceMark();
        // The result area is used as the failure message, so any error the application showed is
        // reported.
        assertTrue(jposApplication2.printarea.getText(), sent.contains("\u001dkE"));
        assertTrue(sent.contains("12345678"));
    }

    @Test
    public void e_closeWhileEnabledThenOpenAgainGivesNoErrors() throws Exception {
        // Clearing the area first means only messages from this close and reopen are checked.
        SwingUtilities.invokeAndWait(() -> jposApplication2.printarea.setText(""));
        // The printer is still enabled from the earlier tests when it is closed here.
        click(jposApplication2.bclose);
        click(jposApplication2.bprinteropen);
        String shown = jposApplication2.printarea.getText();
        assertTrue(shown, !shown.contains("Exception"));
    }
}
