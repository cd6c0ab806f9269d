package jpos.PortComm.events;

public class DataUpdateEvent extends CommControlEvent
{
    public DataUpdateEvent(Object objSource, byte[] data, Object lockObject)
    {
        super(objSource);
        this.data = data;
        this.lockObject = lockObject;
    }

    public byte[] getData()
    {
        return data;
    }

    /** The bytes read from the port. */
    protected byte[] data = null;

    /** The object holding the port lock when the bytes arrived. */
    protected Object lockObject = null;
}
