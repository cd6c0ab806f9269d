/*
 * Runs once for each printer model, opened through PrinterTestSupport on its own serial port. Each
 * run checks the physical device description the service reports, and that its statistics name the
 * StandInPrinter's manufacturer and the RECEIPT model and parse as XML.
 */
package jpos.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/** Each printer service, loaded through jpos.xml: its own settings and its statistics. */
@RunWith(Parameterized.class)
public class PrinterModelsTest {

    @Parameters(name = "{0}")
    public static Collection<Object[]> services() {
        // Each row gives the logical name, the port and the exact description the service must
        // report; every model uses a different port.
        return Arrays.asList(new Object[][] {
                { "S300 Serial", "COM1", "CBM CT-S300 Line Thermal Printer" },
                { "1000II Serial", "COM2", "CBM1000 II Line Thermal Printer" },
                { "S2000 Serial", "COM3", "CBM_CTS2000 Line Thermal Printer" },
                { "S281 Serial", "COM4", "CBM CT-S281 Line Thermal Printer" },
                { "S310 Serial", "COM5", "CBM CT-S310 Line Thermal Printer" } });
    }

    private final String logicalName;
    private final String port;
    private final String description;

    public PrinterModelsTest(String logicalName, String port, String description) {
        this.logicalName = logicalName;
        this.port = port;
        this.description = description;
    }

    @Test
    public void opensWithItsOwnSettingsAndReportsStatistics() throws Exception {
        PrinterTestSupport p = new PrinterTestSupport(logicalName, port);
        try {
            assertEquals(description, p.printer.getPhysicalDeviceDescription());
            // The service returns its statistics in element 0 of this array.
            String[] statistics = { "" };
            p.printer.retrieveStatistics(statistics);
            // The whole statistics text is the assert message, so a failure shows what came back.
            assertTrue(statistics[0], statistics[0].contains("<Manufacturer>STAND-IN"));
            assertTrue(statistics[0], statistics[0].contains("<ModelName>RECEIPT<"));
            // Parsing throws if the statistics are not well-formed XML, which fails the test.
            javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new org.xml.sax.InputSource(new java.io.StringReader(statistics[0])));
        } finally {
            // Closed in finally, so the printer is released whether or not an assert fails.
            p.close();
        }
    }
}
