/*
 * Carries the power state a port reports to PowerStatusListeners, read back through getValue.
 */
package jpos.PortComm.events;

public class PowerStatusEvent extends CommControlEvent
{
    public PowerStatusEvent(Object objSource, int value)
    {
        super(objSource);
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /** The power state: 1 is on. */
    protected int value = 0;
}
