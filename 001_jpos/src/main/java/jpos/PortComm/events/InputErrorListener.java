/*
 * Receives InputErrorEvents carrying the code of a port's input error.
 */
package jpos.PortComm.events;

import java.util.EventListener;

public interface InputErrorListener extends EventListener
{
    public void inputErrorAvailable(InputErrorEvent event);
}
