package jpos.PortComm;

/**
 * A parallel port.
 */
public interface ILptComm extends IComm
{
}
