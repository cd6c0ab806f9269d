/*
 * Receives OutputEndEvents, which carry nothing but their source.
 */
package jpos.PortComm.events;

import java.util.EventListener;

public interface OutputEndListener extends EventListener
{
    public void outputEndAvailable(OutputEndEvent event);
}
