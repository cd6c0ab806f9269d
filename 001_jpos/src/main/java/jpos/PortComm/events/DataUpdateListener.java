/*
 * Receives DataUpdateEvents carrying the bytes a port has read.
 */
package jpos.PortComm.events;

import java.util.EventListener;

public interface DataUpdateListener extends EventListener
{
    public void dataUpdateAvailable(DataUpdateEvent event);
}
