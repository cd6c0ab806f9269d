/*
 * Opens one USB printer for the whole class and checks it end to end. Each test reads the bytes
 * that reached the StandInPrinter on port USB1. Print and cut commands, statistics retrieval, a
 * second printer on its own port, a port that has no printer, and cover and paper status events
 * are each covered. Because every test shares p, a test that changes the device's state puts it
 * back before it ends.
 */
package jpos.services;

import static jpos.services.PrinterTestSupport.contains;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.PortComm.CommControlException;
import jpos.PortComm.LinUSBComm;
import jpos.config.simple.SimpleEntry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The printer the console program opens, over LinUSBComm and the javax.usb stand-in. The device is
 * opened once, as a program does.
 */
public class UsbPrinterTest {

    private static PrinterTestSupport p;

    @BeforeClass
    public static void open() throws Exception {
        // The logical name is resolved by POSPrinter's loader. The bytes checked later are those
        // StandInPrinter keeps for "USB1".
        p = new PrinterTestSupport("CITIZEN S310 USB Linux", "USB1");
    }

    @AfterClass
    public static void close() throws Exception {
        p.close();
    }

    @Test
    public void printingReachesThePrinter() throws Exception {
        // The mark is renewed because earlier tests share this printer and its file.
        p.mark();
        p.printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, "over usb\n");
        p.printer.cutPaper(100);
        byte[] sent = p.sentSinceMark();
        assertTrue(contains(sent, "over usb".getBytes()));
        // This three-byte sequence is what the test expects cutPaper(100) to have sent.
        assertTrue(contains(sent, (byte) 0x1D, (byte) 'V', (byte) '0'));
    }

    @Test
    public void statisticsAreReadFromThePrinter() throws Exception {
        // RetStat is a static table of BasePrinterService, so this write is seen by the service
        // behind p.
        BasePrinterService.RetStat[0][0] = 0;
        p.mark();
        String[] statistics = { "" };
        p.printer.retrieveStatistics(statistics);
        assertTrue(statistics[0], statistics[0].contains("<FirmwareRevision>1.00"));
        assertTrue(statistics[0], statistics[0].contains("<Manufacturer>STAND-IN"));
        // Retrieving statistics also writes a request to the printer, and the test checks for it
        // here.
        assertTrue(contains(p.sentSinceMark(), (byte) 0x1D, (byte) 'I', (byte) 'A'));
    }

    @Test
    public void aSecondUsbPrinterKeepsItsOwnDevice() throws Exception {
        // The second printer has its own port and device file. Its constructor sets its own mark,
        // so only p is marked below.
        PrinterTestSupport second = new PrinterTestSupport("CITIZEN S2000 USB Linux", "USB2");
        try {
            p.mark();
            second.printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, "second\n");
            p.printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, "first\n");
            // Each printer's text must appear in its own file, even though the printers were
            // written in the opposite order.
            assertTrue(contains(second.sentSinceMark(), "second".getBytes()));
            assertTrue(contains(p.sentSinceMark(), "first".getBytes()));
            // With the power off, the next print has to fail with JPOS_E_FAILURE rather than
            // succeed.
            second.device.setPowerOn(false);
            try {
                second.printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, "lost\n");
                fail("printed to a printer that is off");
            } catch (JposException e) {
                assertEquals(JposConst.JPOS_E_FAILURE, e.getErrorCode());
            }
        } finally {
            // Power is restored before close, and close runs in finally, so the second printer is
            // released even when an assertion fails.
            second.device.setPowerOn(true);
            second.close();
        }
    }

    @Test
    public void aPortWithoutThatPrinterIsRefused() throws Exception {
        try {
            // The port object is built directly with a device path. The test expects construction
            // to be refused with result code 1009.
            new LinUSBComm("/dev/usb/lp7", new SimpleEntry("CITIZEN S310 USB Linux", null));
            fail("opened a printer on another port");
        } catch (CommControlException e) {
            assertEquals(1009, e.getResultCode());
        }
    }

    @Test
    public void statusChangesReachTheService() throws Exception {
        p.device.setCoverOpen(true);
        // awaitStatus scans every event since open, so a matching event from earlier would also
        // satisfy it.
        assertTrue(p.awaitStatus(POSPrinterConst.PTR_SUE_COVER_OPEN));
        assertTrue(p.printer.getCoverOpen());
        // The cover is shut again before the paper change, and the test checks getCoverOpen
        // follows it back to false.
        p.device.setCoverOpen(false);
        p.device.setPaperEmpty(true);
        assertTrue(p.awaitStatus(POSPrinterConst.PTR_SUE_REC_EMPTY));
        assertTrue(p.printer.getRecEmpty());
        assertFalse(p.printer.getCoverOpen());
        p.device.setPaperEmpty(false);
        // This waits up to about two seconds for RecEmpty to clear, so later tests start with
        // paper loaded.
        for (int i = 0; i < 100 && p.printer.getRecEmpty(); i++)
            Thread.sleep(20);
    }
}
