/*
 * Receives OutputEmptyEvents naming the output ID that was sent.
 */
package jpos.PortComm.events;

import java.util.EventListener;

public interface OutputEmptyListener extends EventListener
{
    public void outputEmptyAvailable(OutputEmptyEvent event);
}
