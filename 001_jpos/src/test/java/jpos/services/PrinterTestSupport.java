/*
 * Opens a POSPrinter by logical name, claims and enables it, and lets tests see what reached that
 * printer's StandInPrinter by reading the device's file. Status-update and output-complete events
 * are gathered into a thread-safe list for the life of the object. A mark records how many bytes
 * the file held, and sentSinceMark returns only what was appended after it. So a test marks, acts,
 * then reads.
 */
package jpos.services;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jpos.POSPrinter;
import jpos.events.JposEvent;
import standin.StandInPrinter;

/** Opens a printer through POSPrinter and the real loader, and reads what reached its stand-in. */
class PrinterTestSupport {

    final POSPrinter printer = new POSPrinter();
    /**
     * A CopyOnWriteArrayList lets awaitStatus iterate while listener threads add events. The list
     * is never cleared.
     */
    final List<JposEvent> events = new CopyOnWriteArrayList<JposEvent>();
    final StandInPrinter device;
    private int mark;

    PrinterTestSupport(String logicalName, String port) throws Exception {
        device = StandInPrinter.at(port);
        // The listeners are added before open so that no event from open, claim or enable is
        // missed.
        printer.addStatusUpdateListener(events::add);
        printer.addOutputCompleteListener(events::add);
        printer.open(logicalName);
        printer.claim(1000);
        printer.setDeviceEnabled(true);
        // Setup traffic sent during open, claim and enable is recorded here, so later reads
        // exclude it.
        mark();
    }

    /**
     * This undoes the constructor in reverse order: disable, release, then close.
     */
    void close() throws Exception {
        printer.setDeviceEnabled(false);
        printer.release();
        printer.close();
    }

    void mark() throws Exception {
        // The pause lets output still in flight reach the file before its length is taken.
        Thread.sleep(100);
        mark = sent().length;
    }

    private byte[] sent() throws Exception {
        File file = device.getFile();
        // If no file exists yet, nothing has been sent, so mark becomes 0.
        return file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
    }

    /** What reached the printer since the last mark, once the port has had time to send it. */
    byte[] sentSinceMark() throws Exception {
        Thread.sleep(200);
        byte[] all = sent();
        // For example, with a mark of 40 and a 52-byte file, the last 12 bytes are returned.
        return java.util.Arrays.copyOfRange(all, mark, all.length);
    }

    static boolean contains(byte[] data, byte... sequence) {
        // This is a plain sliding comparison. An empty sequence matches at index 0 whenever the
        // loop runs, so it gives true.
        outer: for (int i = 0; i + sequence.length <= data.length; i++) {
            for (int j = 0; j < sequence.length; j++)
                if (data[i + j] != sequence[j])
                    continue outer;
            return true;
        }
        return false;
    }

    boolean awaitStatus(int status) throws Exception {
        // This polls up to 100 times, 20 ms apart, about two seconds in all. It matches any event
        // since construction, not only new ones.
        for (int i = 0; i < 100; i++) {
            for (JposEvent e : events)
                if (e instanceof jpos.events.StatusUpdateEvent && ((jpos.events.StatusUpdateEvent) e).getStatus() == status)
                    return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** A small black-and-white .bmp the services can print. */
    static String bitmapUrl() throws Exception {
        File file = File.createTempFile("logo", ".bmp");
        file.deleteOnExit();
        // The 16×2 RGB image starts black; only pixel (0,0) is set to white.
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(16, 2, java.awt.image.BufferedImage.TYPE_INT_RGB);
        picture.setRGB(0, 0, 0xFFFFFF);
        javax.imageio.ImageIO.write(picture, "bmp", file);
        return file.toURI().toString();
    }
}
