package jpos.PortComm.events;

public class OutputEmptyEvent extends CommControlEvent
{
    public OutputEmptyEvent(Object objSource, int outputID)
    {
        super(objSource);
        this.outputID = outputID;
    }

    /** The output that has been sent. */
    protected int outputID = 0;
}
