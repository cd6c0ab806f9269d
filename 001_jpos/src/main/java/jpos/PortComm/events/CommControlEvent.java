package jpos.PortComm.events;

import java.util.EventObject;

//----------------------------------------------------------------------------------------------------------------
// Class name       CommControlEvent
//----------------------------------------------------------------------------------------------------------------

public abstract class CommControlEvent extends EventObject
{
    // ****************************************************************************************************************
    // Public constructor
    // ****************************************************************************************************************
    public CommControlEvent(Object objSource)
    {
        super(objSource);
        // The source is also kept in this class's own field so setSource can replace what
        // getSource returns.
        source = objSource;
        updateSequenceNumber();
    }

    // ****************************************************************************************************************
    // JavaPOS Get/Set Methods
    // ****************************************************************************************************************

    /**
    * return Source of the event.
    *
    */
    public Object getSource()
    {
        return source;
    }

    /**
    * (Updates) Source of the event.
    *
    */
    public void setSource(Object objSource)
    {
        source = objSource;
    }

    // ****************************************************************************************************************
    // sequence number support methods
    // ****************************************************************************************************************

    /**
    * update the 'EventNumber' of the current event (=sequenceNumber)
    *
    */
    public final synchronized void updateSequenceNumber()
    {
        // The counter is taken from the class-synchronized static method, so events built on
        // different threads never get the same number.
        sequenceNumber = incrSequenceNumber();
    }

    /**
    * generate the next sequence number
    *
    */
    public final static synchronized long incrSequenceNumber()
    {
        // Pre-increment returns the new value: the first event gets 1, the second gets 2.
        return globalSequenceNumber += 1;
    }

    // ************************************************************************
    // protected members
    // ************************************************************************
    /**
    * The current source of the event.
    *
    */
    protected Object source                     = null;

    /**
    * the number of the current event (increments from event to event)
    *
    */
    protected long sequenceNumber               = 0;

    // ************************************************************************
    // private members
    // ************************************************************************

    /**
    * number of events that have been created so far
    *
    */
    private static long globalSequenceNumber    = 0;
}
