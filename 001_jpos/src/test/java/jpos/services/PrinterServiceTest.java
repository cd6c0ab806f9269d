/*
 * Drives the S300 service on COM1 through the POSPrinter that PrinterTestSupport opens. Each test
 * checks the bytes that reach the StandInPrinter's file, the events recorded, or the error codes
 * thrown. Each test gets a fresh PrinterTestSupport and closes it afterwards. mark and
 * sentSinceMark limit each check to the bytes sent since the last mark, and contains looks for a
 * sequence anywhere in them. A few tests open another model or the parallel port in their own
 * PrinterTestSupport and close it in a finally block.
 */
package jpos.services;

import static jpos.services.PrinterTestSupport.contains;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.events.OutputCompleteEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules every printer service shares, run through POSPrinter over a serial port. */
public class PrinterServiceTest {

    /**
     * Every print call passes the receipt station, except the journal call that must be refused.
     */
    private static final int R = POSPrinterConst.PTR_S_RECEIPT;
    private PrinterTestSupport p;

    @Before
    public void open() throws Exception {
        p = new PrinterTestSupport("S300 Serial", "COM1");
    }

    @After
    public void close() throws Exception {
        p.close();
    }

    @Test
    public void printNormalTurnsEscapeSequencesIntoPrinterCommands() throws Exception {
        // Each expected sequence is a printer command followed directly by the first letter of the
        // text after its escape, which shows the escape is replaced in place. Bold gives ESC G '1'
        // then 'b', underline ESC - '1' then 'u', centering ESC a '1' then 'm', and the three-line
        // feed ESC d 3.
        p.printer.printNormal(R, "plain\u001b|bCbold\u001b|uCunder\u001b|cAmid\n\u001b|3lF");
        byte[] sent = p.sentSinceMark();
        assertTrue(contains(sent, "plain".getBytes()));
        assertTrue(contains(sent, (byte) 0x1B, (byte) 'G', (byte) '1', (byte) 'b'));
        assertTrue(contains(sent, (byte) 0x1B, (byte) '-', (byte) '1', (byte) 'u'));
        assertTrue(contains(sent, (byte) 0x1B, (byte) 'a', (byte) '1', (byte) 'm'));
        assertTrue(contains(sent, (byte) 0x1B, (byte) 'd', (byte) 3));
        p.mark();
        p.printer.printNormal(R, "\u001b|49fTx");
        // The escape with 49 before fT is expected to become ESC M 49, followed straight by the
        // text 'x'.
        assertTrue(contains(p.sentSinceMark(), (byte) 0x1B, (byte) 'M', (byte) 49, (byte) 'x'));
    }

    @Test
    public void cutPaperSendsAPartialOrFullCut() throws Exception {
        p.printer.cutPaper(50);
        // cutPaper(50) sends the partial cut, GS V '1', while the ESC|fP escape below sends GS V
        // '0'.
        assertTrue(contains(p.sentSinceMark(), (byte) 0x1D, (byte) 'V', (byte) '1'));
        p.mark();
        p.printer.printNormal(R, "\u001b|fP");
        assertTrue(contains(p.sentSinceMark(), (byte) 0x1D, (byte) 'V', (byte) '0'));
        p.mark();
        p.printer.printNormal(R, "tail\u001b|P");
        // For the bare ESC|P escape only "tail" followed by a newline is checked.
        assertTrue(contains(p.sentSinceMark(), "tail\n".getBytes()));
    }

    @Test
    public void printBarCodeSendsHeightWidthTextPositionAndData() throws Exception {
        p.printer.printBarCode(R, "123456789012", POSPrinterConst.PTR_BCS_JAN13, 50, 200,
                POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW);
        byte[] sent = p.sentSinceMark();
        // Height 50 is sent as is after GS h, width 200 becomes 4 after GS w, text below becomes
        // GS H 2, GS f 0 follows, and GS k 0x43 is followed by the data length, 12.
        assertTrue(contains(sent, (byte) 0x1D, (byte) 'h', (byte) 50, (byte) 0x1D, (byte) 'w', (byte) 4,
                (byte) 0x1D, (byte) 'H', (byte) 2, (byte) 0x1D, (byte) 'f', (byte) 0,
                (byte) 0x1D, (byte) 'k', (byte) 0x43, (byte) 12));
        assertTrue(contains(sent, "123456789012".getBytes()));
        p.mark();
        p.printer.printBarCode(R, "123456789012", POSPrinterConst.PTR_BCS_JAN13, 50, 570,
                POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW);
        // Width 570 becomes 6 after GS w.
        assertTrue(contains(p.sentSinceMark(), (byte) 0x1D, (byte) 'w', (byte) 6));
        // With the printer off a barcode fails with JPOS_E_FAILURE; power is restored in finally
        // so close() still works.
        p.device.setPowerOn(false);
        try {
            p.printer.printBarCode(R, "123456789012", POSPrinterConst.PTR_BCS_JAN13, 50, 200,
                    POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW);
            fail("barcode sent to a printer that is off");
        } catch (JposException e) {
            assertEquals(JposConst.JPOS_E_FAILURE, e.getErrorCode());
        } finally {
            p.device.setPowerOn(true);
        }
    }

    @Test
    public void bitmapsAndLogosAreSentAsRasterImages() throws Exception {
        // The same raster header is expected whether the image is printed directly, stored as
        // bitmap 1 and printed through ESC|1B, or set as the top logo and printed through ESC|tL.
        byte[] raster = { 0x1D, 'v', '0', 0, 2, 0, 2, 0 };
        String url = PrinterTestSupport.bitmapUrl();
        p.printer.printBitmap(R, url, POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_LEFT);
        assertTrue(contains(p.sentSinceMark(), raster));

        p.printer.setBitmap(1, R, url, POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_LEFT);
        p.mark();
        p.printer.printNormal(R, "\u001b|1B");
        assertTrue(contains(p.sentSinceMark(), raster));

        p.printer.setLogo(POSPrinterConst.PTR_L_TOP, url);
        p.mark();
        p.printer.printNormal(R, "\u001b|tL");
        assertTrue(contains(p.sentSinceMark(), raster));
    }

    @Test
    public void mapModeConvertsBetweenDotsAndItsUnits() throws Exception {
        BasePrinterService service = new CBM_S300PrinterService();
        // In metric mode 203 dots at 203 dots an inch is one inch, 25.4 mm, or 2540 in the mode's
        // hundredths of a millimetre; changeDotMode turns 2540 back into 203.
        service.CBM_iMapMode = POSPrinterConst.PTR_MM_METRIC;
        assertEquals(2540, service.changeMapMode(203, 203));
        assertEquals(203, service.changeDotMode(2540, 203));
    }

    @Test
    public void rotatePrintTurnsTheFollowingText() throws Exception {
        p.printer.rotatePrint(R, POSPrinterConst.PTR_RP_RIGHT90);
        p.printer.printNormal(R, "turned\n");
        // Turning right 90 degrees is expected to send ESC { '0' then ESC V '1', and turning 180
        // degrees ESC { '1' then ESC V '0'.
        assertTrue(contains(p.sentSinceMark(), (byte) 0x1B, (byte) '{', (byte) '0', (byte) 0x1B, (byte) 'V', (byte) '1'));
        p.mark();
        p.printer.rotatePrint(R, POSPrinterConst.PTR_RP_ROTATE180);
        p.printer.printNormal(R, "upside down\n");
        assertTrue(contains(p.sentSinceMark(), (byte) 0x1B, (byte) '{', (byte) '1', (byte) 0x1B, (byte) 'V', (byte) '0'));
    }

    @Test
    public void transactionPrintHoldsOutputUntilTheTransactionEnds() throws Exception {
        p.printer.transactionPrint(R, POSPrinterConst.PTR_TP_TRANSACTION);
        p.printer.printNormal(R, "first\n");
        p.printer.printNormal(R, "second\n");
        // While the transaction is open nothing reaches the printer; ending it with PTR_TP_NORMAL
        // sends both lines together.
        assertEquals(0, p.sentSinceMark().length);
        p.printer.transactionPrint(R, POSPrinterConst.PTR_TP_NORMAL);
        byte[] sent = p.sentSinceMark();
        assertTrue(contains(sent, "first".getBytes()));
        assertTrue(contains(sent, "second".getBytes()));
    }

    @Test
    public void asyncPrintingEndsWithAnOutputCompleteEvent() throws Exception {
        p.printer.setAsyncMode(true);
        p.printer.printNormal(R, "later\n");
        // In async mode printNormal returns before printing, so the test polls up to 100 times 20
        // ms for an OutputCompleteEvent and expects output ID 1 for this first async output.
        for (int i = 0; i < 100 && p.events.stream().noneMatch(e -> e instanceof OutputCompleteEvent); i++)
            Thread.sleep(20);
        assertTrue(p.events.stream().anyMatch(e -> e instanceof OutputCompleteEvent
                && ((OutputCompleteEvent) e).getOutputID() == 1));
        assertTrue(contains(p.sentSinceMark(), "later".getBytes()));
    }

    @Test
    public void directIOSendsTheServiceCommandWithItsValues() throws Exception {
        // Command 1027 with values 5 and 1 is expected to send ESC $ followed by those two values.
        p.printer.directIO(1027, new int[] { 5, 1 }, new StringBuffer());
        assertTrue(contains(p.sentSinceMark(), (byte) 0x1B, (byte) '$', (byte) 5, (byte) 1));
    }

    @Test
    public void checkHealthSendsTheExternalCheck() throws Exception {
        // An external check sends GS ( A and sets the health text; an internal check is refused
        // with JPOS_E_ILLEGAL.
        p.printer.checkHealth(JposConst.JPOS_CH_EXTERNAL);
        assertEquals("External HCheck: Successful", p.printer.getCheckHealthText());
        assertTrue(contains(p.sentSinceMark(), (byte) 0x1D, (byte) '(', (byte) 'A'));
        try {
            p.printer.checkHealth(JposConst.JPOS_CH_INTERNAL);
            fail("internal check accepted");
        } catch (JposException e) {
            assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
        }
    }

    @Test
    public void coverAndPaperChangesGiveStatusEvents() throws Exception {
        p.device.setCoverOpen(true);
        assertTrue(p.awaitStatus(POSPrinterConst.PTR_SUE_COVER_OPEN));
        assertTrue(p.printer.getCoverOpen());
        p.device.setCoverOpen(false);
        assertTrue(p.awaitStatus(POSPrinterConst.PTR_SUE_COVER_OK));
        p.device.setPaperEmpty(true);
        assertTrue(p.awaitStatus(POSPrinterConst.PTR_SUE_REC_EMPTY));
        assertTrue(p.printer.getRecEmpty());
        // No status is awaited when the paper comes back; getRecEmpty is polled for up to two
        // seconds instead.
        p.device.setPaperEmpty(false);
        for (int i = 0; i < 100 && p.printer.getRecEmpty(); i++)
            Thread.sleep(20);
        assertFalse(p.printer.getRecEmpty());
    }

    @Test
    public void powerChangesGiveStatusEvents() throws Exception {
        // Enabling in setup reports power online first; after power goes off, re-enabling fails
        // with JPOS_E_NOHARDWARE.
        assertTrue(p.awaitStatus(JposConst.JPOS_SUE_POWER_ONLINE));
        p.device.setPowerOn(false);
        assertTrue(p.awaitStatus(JposConst.JPOS_SUE_POWER_OFF_OFFLINE));
        p.printer.setDeviceEnabled(false);
        try {
            p.printer.setDeviceEnabled(true);
            fail("enabled without a printer");
        } catch (JposException e) {
            assertEquals(JposConst.JPOS_E_NOHARDWARE, e.getErrorCode());
        } finally {
            // Events are cleared before power returns, so a power-online event found afterwards
            // can only come from power being restored.
            p.events.clear();
            p.device.setPowerOn(true);
        }
        assertTrue(p.awaitStatus(JposConst.JPOS_SUE_POWER_ONLINE));
    }

    @Test
    public void statisticsFromAPrinterThatIsOffAreRefused() throws Exception {
        PrinterTestSupport s2000 = new PrinterTestSupport("S2000 Serial", "COM3");
        try {
            s2000.device.setPowerOn(false);
            assertTrue(s2000.awaitStatus(JposConst.JPOS_SUE_POWER_OFF_OFFLINE));
            // RetStat is a static table shared by every service, so its first byte is reset to 0
            // here rather than left as an earlier test set it.
            BasePrinterService.RetStat[0][0] = 0;
            s2000.printer.retrieveStatistics(new String[] { "" });
            fail("statistics from a printer that is off");
        } catch (JposException e) {
            assertEquals(JposConst.JPOS_E_OFFLINE, e.getErrorCode());
        } finally {
            s2000.device.setPowerOn(true);
            s2000.close();
        }
    }

    @Test
    public void illegalCallsAreRefused() throws Exception {
        try {
            p.printer.printNormal(POSPrinterConst.PTR_S_JOURNAL, "x");
            fail("journal accepted");
        } catch (JposException e) {
            assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
        }
        try {
            // Code128 data without a code set and the user-defined symbology 502 are both refused
            // with JPOS_E_ILLEGAL.
            p.printer.printBarCode(R, "12345", POSPrinterConst.PTR_BCS_Code128, 50, 200,
                    POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW);
            fail("Code128 without a code set accepted");
        } catch (JposException e) {
            assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
        }
        try {
            p.printer.printBarCode(R, "12345", 502, 50, 200, POSPrinterConst.PTR_BC_CENTER,
                    POSPrinterConst.PTR_BC_TEXT_BELOW);
            fail("user-defined symbology 502 printed");
        } catch (JposException e) {
            assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
        }
        try {
            // Bitmap number 21 is refused with JPOS_E_ILLEGAL.
            p.printer.setBitmap(21, R, PrinterTestSupport.bitmapUrl(), POSPrinterConst.PTR_BM_ASIS,
                    POSPrinterConst.PTR_BM_LEFT);
            fail("bitmap number 21 accepted");
        } catch (JposException e) {
            assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
        }
        // A disabled printer refuses to print with JPOS_E_DISABLED, and after release enabling
        // fails with JPOS_E_NOTCLAIMED.
        p.printer.setDeviceEnabled(false);
        try {
            p.printer.printNormal(R, "x");
            fail("printed while disabled");
        } catch (JposException e) {
            assertEquals(JposConst.JPOS_E_DISABLED, e.getErrorCode());
        }
        p.printer.release();
        try {
            p.printer.setDeviceEnabled(true);
            fail("enabled before claim");
        } catch (JposException e) {
            assertEquals(JposConst.JPOS_E_NOTCLAIMED, e.getErrorCode());
        }
        // Claim and enable again, so the test ends in the state it began in before close().
        p.printer.claim(1000);
        p.printer.setDeviceEnabled(true);
    }

    @Test
    public void parallelPortPrintsToo() throws Exception {
        PrinterTestSupport parallel = new PrinterTestSupport("S300 Parallel", "LPT1");
        try {
            parallel.printer.printNormal(R, "over lpt\n");
            // cutPaper(100) is a full cut, so GS V '0' is expected, unlike the '1' sent for 50.
            parallel.printer.cutPaper(100);
            byte[] sent = parallel.sentSinceMark();
            assertTrue(contains(sent, "over lpt".getBytes()));
            assertTrue(contains(sent, (byte) 0x1D, (byte) 'V', (byte) '0'));
        } finally {
            parallel.close();
        }
    }

    @Test
    public void openingAnUnknownDeviceFails() {
        try {
            // A logical name with no entry makes POSPrinter.open fail with JPOS_E_NOEXIST.
            new POSPrinter().open("No Such Printer");
            fail("opened");
        } catch (JposException e) {
            assertEquals(JposConst.JPOS_E_NOEXIST, e.getErrorCode());
        }
    }
}
