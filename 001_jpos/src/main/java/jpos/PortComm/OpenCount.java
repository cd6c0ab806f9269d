package jpos.PortComm;

/**
 * How many times a port object has been opened and not yet closed.
 */
public class OpenCount
{
    public synchronized int getValue()
    {
        return count;
    }

    public synchronized void increment()
    {
        count++;
    }

    public synchronized void decrement()
    {
        count--;
    }

    private int count = 0;
}
