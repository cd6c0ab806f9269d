package jpos.PortComm.events;

public class InputErrorEvent extends CommControlEvent
{
    public InputErrorEvent(Object objSource, int error)
    {
        super(objSource);
        this.error = error;
    }

    /** The error code: 7 overrun, 8 parity, 9 framing. */
    protected int error = 0;
}
