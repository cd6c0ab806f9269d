package jpos.PortComm;

/**
 * A serial port: DTR and RTS can be raised or dropped together.
 */
public interface ISerialComm extends IComm
{
    public void setFlowControl(boolean hold) throws CommControlException;
}
