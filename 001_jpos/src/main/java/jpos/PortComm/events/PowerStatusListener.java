/*
 * Receives PowerStatusEvents carrying a port's power state as an int.
 */
package jpos.PortComm.events;

import java.util.EventListener;

public interface PowerStatusListener extends EventListener
{
    public void powerStatusAvailable(PowerStatusEvent event);
}
