/*
 * Opens a port by type, name and optional JposEntry, and closes it by type and name.
 */
package jpos.PortComm;

import jpos.config.JposEntry;

/**
 * The registry of open ports.
 */
public interface ICommControl
{
    public Object portOpen(int iPortType, String strPortName, JposEntry JPOSEnt) throws CommControlException;

    public void portClose(int iPortType, String strPortName);
}
