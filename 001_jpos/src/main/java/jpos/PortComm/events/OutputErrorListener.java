/*
 * Receives OutputErrorEvents naming the failed output and its offset.
 */
package jpos.PortComm.events;

import java.util.EventListener;

public interface OutputErrorListener extends EventListener
{
    public void outputErrorAvailable(OutputErrorEvent event);
}
