/*
 * Exercises the CommControl registry against the StandInPrinter for each port name, reading what
 * reaches the printer back from its file. It covers one shared object per open port with a count
 * of opens, serial and parallel writes, entries without a port name, reserving and locking writes
 * to one owner, retrying after a failed write, refused port types and names, and the printer's ID
 * answer. Each test uses its own port name so no port object or open count carries over between
 * tests.
 */
package jpos.PortComm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.nio.file.Files;

import jpos.config.simple.SimpleEntry;
import jpos.services.BasePrinterService;

import org.junit.Test;

import standin.StandInPrinter;

public class CommControlTest {

    /**
     * One shared registry for all tests, which is why every test picks a different port name.
     */
    private final CommControl control = CommControl.instance();

    private static long length(String port) {
        return StandInPrinter.at(port).getFile().length();
    }

    /** What reached the printer on the port after the first {@code from} bytes. */
    private static byte[] sent(String port, long from, int length) throws Exception {
        // Polls every 10 ms, at most 200 times (about two seconds), until the file has grown by
        // length bytes, because bytes can reach it after writeData returns. It then returns
        // everything after from, so stray extra bytes also show up in the comparison.
        for (int i = 0; i < 200 && length(port) < from + length; i++)
            Thread.sleep(10);
        byte[] all = Files.readAllBytes(StandInPrinter.at(port).getFile().toPath());
        return java.util.Arrays.copyOfRange(all, (int) from, all.length);
    }

    @Test
    public void oneSerialPortObjectPerNameWithAnOpenCount() throws Exception {
        Comm first = (Comm) control.portOpen(0, "COM11", null);
        Comm second = (Comm) control.portOpen(0, "COM11", null);
        assertSame(first, second);
        // Both opens return the same object and the count is 2; the first portClose only brings it
        // back to 1.
        assertEquals(2, first.CBM_openCount.getValue());
        first.portClose();
        assertEquals(1, first.CBM_openCount.getValue());
        first.portClose();
        // The second close takes the count to zero and the object stops being alive, so the next
        // portOpen for the name builds a new one.
        assertFalse(first.isAlive());
        Comm reopened = (Comm) control.portOpen(0, "COM11", null);
        assertNotSame(first, reopened);
        reopened.portClose();
    }

    @Test
    public void serialWritesReachThePrinter() throws Exception {
        // The file can hold bytes from earlier runs, so only what follows this offset is compared.
        long from = length("COM12");
        IComm port = (IComm) control.portOpen(0, "COM12", null);
        port.writeData(this, "serial text\n".getBytes(), 1);
        port.portClose();
        assertArrayEquals("serial text\n".getBytes(), sent("COM12", from, 12));
    }

    @Test
    public void parallelWritesReachThePrinter() throws Exception {
        long from = length("LPT12");
        IComm port = (IComm) control.portOpen(1, "LPT12", null);
        port.writeData(this, "parallel text\n".getBytes(), 1);
        port.portClose();
        assertArrayEquals("parallel text\n".getBytes(), sent("LPT12", from, 14));
    }

    @Test
    public void anEntryWithoutAPortNameKeepsThePassedNameAndSetsItsBaudRate() throws Exception {
        // An entry with no portName property: portOpen still opens COM17 and takes baudRate 9600
        // from the entry.
        SimpleEntry entry = new SimpleEntry("no port name", null);
        entry.addProperty("baudRate", "9600");
        SerialComm serial = (SerialComm) control.portOpen(0, "COM17", entry);
        assertEquals(9600, serial.getBaudRate());
        serial.portClose();
        ((Comm) control.portOpen(1, "LPT13", entry)).portClose();
    }

    @Test
    public void writesByOthersAreRefusedWhileReservedOrLocked() throws Exception {
        long from = length("COM13");
        Comm port = (Comm) control.portOpen(0, "COM13", null);
        Object owner = new Object();
        Object other = new Object();
        try {
            // Reserving alone already refuses other writers, and locking afterwards keeps them
            // refused.
            port.reserveLockWriteData(owner);
            assertRefused(port, other);
            port.lockWriteData(owner);
            assertRefused(port, other);
            port.writeData(owner, new byte[] { 'o' }, 1);
            port.unlockWriteData(owner);
            // Once unlocked another writer gets through, and the file holds the owner's byte
            // before the other's, "ox".
            port.writeData(other, new byte[] { 'x' }, 1);
            assertArrayEquals("ox".getBytes(), sent("COM13", from, 2));
        } finally {
            port.portClose();
        }
    }

    @Test
    public void aClearedOwnersWriteAfterAFailedWriteReachesThePrinter() throws Exception {
        StandInPrinter printer = StandInPrinter.at("COM16");
        long from = length("COM16");
        Comm port = (Comm) control.portOpen(0, "COM16", null);
        Object owner = new Object();
        try {
            // With the printer off the next write fails with result code 1009.
            printer.setPowerOn(false);
            try {
                port.writeData(owner, new byte[] { 'f' }, 1);
                fail("written to a printer that is off");
            } catch (CommControlException e) {
                assertEquals(1009, e.getResultCode());
            }
            printer.setPowerOn(true);
            // The owner's failed write is cleared before the retry; the expected bytes are exactly
            // 'n', so the failed 'f' must never reach the printer.
            port.clearWriteData(owner);
            port.writeData(owner, new byte[] { 'n' }, 1);
            assertArrayEquals(new byte[] { 'n' }, sent("COM16", from, 1));
        } finally {
            printer.setPowerOn(true);
            port.portClose();
        }
    }

    /**
     * Fails the test unless a write by writer is refused with result code 1005.
     */
    private static void assertRefused(Comm port, Object writer) {
        try {
            port.writeData(writer, new byte[] { 1 }, 1);
            fail("write accepted");
        } catch (CommControlException e) {
            assertEquals(1005, e.getResultCode());
        }
    }

    @Test
    public void unknownPortTypeAndUnknownPortAreRefused() {
        try {
            // An unknown port type, 9, and an unknown port name are both expected to fail with the
            // same code, 1001.
            control.portOpen(9, "COM14", null);
            fail("opened");
        } catch (CommControlException e) {
            assertEquals(1001, e.getResultCode());
        }
        try {
            control.portOpen(0, "NOPORT", null);
            fail("opened");
        } catch (CommControlException e) {
            assertEquals(1001, e.getResultCode());
        }
    }

    @Test
    public void printerIdAnswerLandsInRetStat() throws Exception {
        SerialComm port = (SerialComm) control.portOpen(0, "COM15", null);
        try {
            // The printer's answer is stored in the static BasePrinterService.RetStat, row 1: an
            // underscore and then the manufacturer name.
            port.retrieveManufacturer();
            assertEquals('_', BasePrinterService.RetStat[1][0]);
            assertEquals("STAND-IN", new String(BasePrinterService.RetStat[1], 1, 8));
        } finally {
            port.portClose();
        }
    }
}
