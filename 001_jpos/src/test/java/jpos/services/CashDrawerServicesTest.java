/*
 * Runs every check once for each cash drawer service. Each service is found by logical name
 * through JposServiceLoader, opened with proxy callbacks that record status updates, and driven on
 * the StandInPrinter behind its port, whose file holds every byte sent. Each run starts with the
 * drawer closed and closes the service and connection afterwards. The checks cover the drawer-open
 * command and state, opening by port name alone, waiting for the drawer to close with or without a
 * buzz, the power report on enable, and refusal before claim.
 */
package jpos.services;

import static jpos.services.PrinterTestSupport.contains;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jpos.BaseControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.events.StatusUpdateEvent;
import jpos.loader.JposServiceConnection;
import jpos.loader.JposServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import standin.StandInPrinter;

/** Each cash drawer service, hosted as the JavaPOS loader hosts it, on the stand-in printer. */
@RunWith(Parameterized.class)
public class CashDrawerServicesTest {

    @Parameters(name = "{0}")
    public static Collection<Object[]> services() {
        // Each row is logical name, port, the pin byte expected in the open command, and whether
        // waitForDrawerClose must buzz.
        return Arrays.asList(new Object[][] { { "Drawer Serial", "COM6", 1, false },
                { "Drawer1 Serial", "COM7", 0, true }, { "Drawer2 Serial", "COM8", 1, true } });
    }

    private final String logicalName;
    private final StandInPrinter device;
    private final byte pin;
    private final boolean buzzes;
    /**
     * Copy-on-write, so the test can read the list while the service adds events to it.
     */
    private final List<StatusUpdateEvent> events = new CopyOnWriteArrayList<StatusUpdateEvent>();
    private JposServiceConnection connection;
    private CashDrawerService18 drawer;

    public CashDrawerServicesTest(String logicalName, String port, int pin, boolean buzzes) {
        this.logicalName = logicalName;
        this.device = StandInPrinter.at(port);
        this.pin = (byte) pin;
        this.buzzes = buzzes;
    }

    @Before
    public void open() throws Exception {
        // The drawer is forced closed first, so no run starts from a drawer a previous run left
        // open.
        device.setDrawerOpen(false);
        connection = JposServiceLoader.findService(logicalName);
        connection.connect();
        drawer = (CashDrawerService18) connection.getService();
        // Events name a BaseControl as source; this proxy answers every call with null.
        BaseControl source = (BaseControl) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { BaseControl.class }, (proxy, method, args) -> null);
        // getEventSource returns the proxy above and status updates are recorded; every other
        // callback returns null.
        drawer.open(logicalName, (EventCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { EventCallbacks.class }, (proxy, method, args) -> {
                    if (method.getName().equals("getEventSource"))
                        return source;
                    if (method.getName().equals("fireStatusUpdateEvent"))
                        events.add((StatusUpdateEvent) args[0]);
                    return null;
                }));
    }

    @After
    public void close() throws Exception {
        drawer.close();
        connection.disconnect();
    }

    private int sentSoFar() {
        // Nothing may have been written to this port yet, so a missing file counts as zero bytes.
        return device.getFile().exists() ? (int) device.getFile().length() : 0;
    }

    private byte[] sentSince(int before) throws Exception {
        byte[] sent = Files.readAllBytes(device.getFile().toPath());
        return Arrays.copyOfRange(sent, before, sent.length);
    }

    private void claimAndEnable() throws Exception {
        drawer.claim(1000);
        drawer.setDeviceEnabled(true);
    }

    @Test
    public void opensTheDrawerAndReportsItOpen() throws Exception {
        assertEquals(JposConst.JPOS_S_IDLE, drawer.getState());
        claimAndEnable();
        assertFalse(drawer.getDrawerOpened());
        int before = sentSoFar();
        drawer.openDrawer();
        Thread.sleep(200);
        // The expected command is 0x1B 'p', the pin byte from the parameters, then 0x7D and 0xFF;
        // Drawer1 uses pin 0, the other two pin 1.
        assertTrue(contains(sentSince(before), (byte) 0x1B, (byte) 'p', pin, (byte) 0x7D, (byte) 0xFF));
        assertTrue(device.isDrawerOpen());
        assertTrue(drawer.getDrawerOpened());
    }

    @Test
    public void anEntryWithOnlyPortNameOpensThatPort() throws Exception {
        // The service set up by open() is closed first, so it can be opened again from the shared
        // registry entry after portName has been removed. The finally block puts portName back
        // whatever happens, because the entry outlives this test.
        close();
        JposEntry entry = JposServiceLoader.getManager().getEntryRegistry().getJposEntry(logicalName);
        Object portName = entry.removeProperty("portName");
        try {
            open();
            claimAndEnable();
        } finally {
            entry.addProperty("portName", portName);
        }
        drawer.openDrawer();
        Thread.sleep(200);
        assertTrue(device.isDrawerOpen());
    }

    /**
     * The timeout ends the test if waitForDrawerClose never returns.
     */
    @Test(timeout = 20000)
    public void waitForDrawerCloseEndsWhenTheDrawerCloses() throws Exception {
        claimAndEnable();
        drawer.openDrawer();
        new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            device.setDrawerOpen(false);
        }).start();
        int before = sentSoFar();
        // The arguments follow the JavaPOS order: beep timeout, frequency, duration and delay.
        // With a 100 ms timeout the buzzing starts well before the other thread closes the drawer
        // after one second.
        drawer.waitForDrawerClose(100, 1000, 100, 100);
        assertTrue(!device.isDrawerOpen());
        // Only the services with buzzes true may send 0x1B 0x1E while waiting; the service on COM6
        // must not.
        assertEquals(buzzes, contains(sentSince(before), (byte) 0x1B, (byte) 0x1E));
    }

    @Test
    public void enablingReportsThePowerState() throws Exception {
        claimAndEnable();
        // Polls up to 50 times 20 ms, one second in all, for the first status event, which must
        // report power online.
        for (int i = 0; i < 50 && events.isEmpty(); i++)
            Thread.sleep(20);
        assertEquals(JposConst.JPOS_SUE_POWER_ONLINE, events.get(0).getStatus());
    }

    @Test
    public void openDrawerBeforeClaimIsRefused() {
        try {
            // Without claim and enable, openDrawer is expected to fail with JPOS_E_FAILURE.
            drawer.openDrawer();
            fail("drawer opened");
        } catch (JposException e) {
            assertEquals(JposConst.JPOS_E_FAILURE, e.getErrorCode());
        }
    }
}
