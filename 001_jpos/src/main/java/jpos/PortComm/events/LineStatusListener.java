/*
 * Receives LineStatusEvents giving a line code and its new state.
 */
package jpos.PortComm.events;

import java.util.EventListener;

public interface LineStatusListener extends EventListener
{
    public void lineStatusAvailable(LineStatusEvent event);
}
