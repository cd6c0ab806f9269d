/*
 * Checks that JposEventThread holds StatusUpdateEvents posted while it is suspended and delivers
 * them on resume, and that it passes later events straight through. A dynamic proxy implements
 * EventCallbacks and records each fired status event in arrival order, so each check compares by
 * identity.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

import org.junit.Test;

public class JposEventThreadTest {

    private final List<Object> fired = new ArrayList<Object>();

    private EventCallbacks callbacks() {
        return (EventCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { EventCallbacks.class }, (proxy, method, args) -> {
                    // Only status updates are recorded; every other callback returns null and is
                    // ignored.
                    if (method.getName().equals("fireStatusUpdateEvent")) {
                        fired.add(args[0]);
                    }
                    return null;
                });
    }

    @Test
    public void holdsEventsWhileSuspendedAndReplaysThemOnResume() {
        JposEventThread thread = new JposEventThread(callbacks());
        StatusUpdateEvent held = new StatusUpdateEvent(this, 11);
        thread.suspend();
        thread.postEvent(held);
        // Nothing is delivered yet, so postEvent must have queued the event.
        assertEquals(0, fired.size());
        thread.resume();
        assertEquals(1, fired.size());
        assertSame(held, fired.get(0));

        StatusUpdateEvent direct = new StatusUpdateEvent(this, 12);
        // After resume the count is checked at once with no wait, so delivery here must happen
        // inside postEvent.
        thread.postEvent(direct);
        assertEquals(2, fired.size());
        assertSame(direct, fired.get(1));
    }
}
