package jpos.PortComm;

/**
 * Constants shared by the port classes.
 */
public interface CommConst
{
}
