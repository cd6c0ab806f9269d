package jpos.PortComm.events;

public class LineStatusEvent extends CommControlEvent
{
    public LineStatusEvent(Object objSource, int lineNo, boolean value)
    {
        super(objSource);
        this.lineNo = lineNo;
        this.value = value;
    }

    public boolean getValue()
    {
        return value;
    }

    /** The line code: 3 is CTS, 4 is DSR. */
    protected int lineNo = 0;

    /** The line state. */
    protected boolean value = false;
}
