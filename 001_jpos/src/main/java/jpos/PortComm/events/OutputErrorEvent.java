package jpos.PortComm.events;

public class OutputErrorEvent extends CommControlEvent
{
    public OutputErrorEvent(Object objSource, int outputID, int offset)
    {
        super(objSource);
        this.outputID = outputID;
        this.offset = offset;
    }

    /** The output that failed. */
    protected int outputID = 0;

    /** The number of bytes of that output already sent. */
    protected int offset = 0;
}
