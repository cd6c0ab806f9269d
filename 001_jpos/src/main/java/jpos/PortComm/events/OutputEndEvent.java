/*
 * Carries only its source and adds no fields to CommControlEvent.
 */
package jpos.PortComm.events;

public class OutputEndEvent extends CommControlEvent
{
    public OutputEndEvent(Object objSource)
    {
        super(objSource);
    }
}
