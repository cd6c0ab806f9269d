/*
 * Declares what a service can do with an open port. It can check that the port is alive, write
 * bytes on behalf of an owning object, read one line's state and close it. It can also pair the
 * port with a printer service and register listeners for incoming data, input and output errors,
 * emptied output, power changes and single line changes.
 */
package jpos.PortComm;

import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.InputErrorListener;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputEmptyListener;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;
import jpos.services.POSPrinterService12;

/**
 * A port as the services see it, returned by CommControl.portOpen.
 */
public interface IComm
{
    public boolean isAlive();

    /**
     * objID names the writer; CommControlTest expects writes from any other object to be refused
     * with result code 1005 while the port is reserved or locked for an owner.
     */
    public void writeData(Object objID, byte[] pbData, int iSize) throws CommControlException;

    public boolean getLineStatus(int iLineNo) throws CommControlException;

    public void portClose() throws CommControlException;

    public void setPairDevice(POSPrinterService12 printerPeripheral);

    public void addDataUpdateListener(DataUpdateListener listener);

    public void removeDataUpdateListener(DataUpdateListener listener);

    public void addInputErrorListener(InputErrorListener listener);

    public void addOutputErrorListener(OutputErrorListener listener);

    public void removeOutputErrorListener(OutputErrorListener listener);

    public void addOutputEmptyListener(OutputEmptyListener listener);

    public void removeOutputEmptyListener(OutputEmptyListener listener);

    public void addPowerStatusListener(PowerStatusListener listener);

    public void removePowerStatusListener(PowerStatusListener listener);

    /**
     * Line listeners are registered per line code, the same code a LineStatusEvent carries.
     */
    public void addLineStatusListener(LineStatusListener listener, int iLineNo);

    public void removeLineStatusListener(LineStatusListener listener, int iLineNo);
}
