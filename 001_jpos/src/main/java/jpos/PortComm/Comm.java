/*
 * Base for port classes that queue outgoing byte blocks and arbitrate write access among several
 * caller objects. Each write is wrapped as an OutputDataStructure entry in CBM_outputInfo, and
 * then outputData, implemented by each subclass, is called. A caller first reserves the port, then
 * promotes the reservation to an exclusive lock, and finally unlocks it; meanwhile other callers'
 * writes are refused. CBM_openCount tracks how many users share the port, so only the last
 * portClose actually closes it.
 */
package jpos.PortComm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.InputErrorListener;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputEmptyListener;
import jpos.PortComm.events.OutputEndEvent;
import jpos.PortComm.events.OutputEndListener;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;
import jpos.config.JposEntry;
import jpos.services.POSPrinterService12;

public abstract class Comm implements IComm, CommConst {

    /**
     * Count of users sharing this port, where nonzero means open; portClose locks on this object
     * while changing it.
     */
    public OpenCount CBM_openCount = new OpenCount();
    protected String CBM_strPortName;
    protected int CBM_iPortType;
    protected OutputStream CBM_objOutstream = null;
    protected InputStream CBM_objInstream = null;
    protected OutputDataInfo CBM_outputInfo = new OutputDataInfo();
    protected Vector CBM_vDataUpdateListener = null;
    protected Vector CBM_vInputErrorListener = null;
    protected Vector CBM_vOutputEmptyListener = null;
    protected Vector CBM_vOutputErrorListener = null;
    protected Vector CBM_vOutputEndListener = null;
    /**
     * Owner of the exclusive write lock, or null; only lockWriteData sets it, and only for a
     * caller already holding the reservation.
     */
    protected Object CBM_lockObject = null;
    /**
     * Owner of the reservation taken in reserveLockWriteData, or null. lockWriteData leaves it
     * set, so the lock holder stays the reserver until unlockWriteData clears both.
     */
    protected Object CBM_reserveObject = null;
    /**
     * Set when a reservation is granted while output is still pending; cleared when that
     * reservation becomes a lock or is released.
     */
    protected boolean CBM_bReserveFlag = false;
    protected boolean CBM_bOutputData = false;
    /**
     * Records the caller whose queued data was cleared while output was in progress.
     */
    protected Object CBM_objClearFlag = null;
    protected int CBM_iTimeout = 1000;
    protected int CBM_iRetryWait = 10;
    protected POSPrinterService12 CBM_pairObject = null;
    protected JposEntry CBM_JposEntry = null;
    protected boolean CBM_bUIBSupportFlowControl = true; //use for UIB device which support flow control or not

    public Comm(String strPortName, JposEntry objJposEntry) throws CommControlException {
    	
        // A nonzero open count fails construction with code 10001.
        if (CBM_openCount.getValue() != 0) {
            throw new CommControlException(10001);
        }
        CBM_JposEntry = objJposEntry;
        CBM_lockObject = null;
        CBM_reserveObject = null;
        CBM_bReserveFlag = false;
        CBM_pairObject = null;
    }

    public boolean isAlive() {
        return CBM_openCount.getValue() != 0;
    }

    /**
     * The shorter overloads fill in defaults: timeout -1, bTop false and flow control true.
     */
    public synchronized void writeData(Object objID, byte[] pbData, int iSize) throws CommControlException {
        writeData(objID, pbData, iSize, -1, false, true);
    }

    public synchronized void writeData(Object objID, byte[] pbData, int iSize, int iTimeout) throws CommControlException {
        writeData(objID, pbData, iSize, iTimeout, false, true);
    }

    public synchronized void writeData(Object objID, byte[] pbData, int iSize, int iTimeout, boolean bTop) throws CommControlException {
        writeData(objID, pbData, iSize, iTimeout, bTop, true);
    }

    public synchronized void writeData(Object objID, byte[] pbData, int iSize, boolean bTop,
            boolean bFlowControl) throws CommControlException {
        writeData(objID, pbData, iSize, -1, bTop, bFlowControl);
    }

    public synchronized void writeData(Object objID, byte[] pbData,
            int iSize, int iTimeout, boolean bTop,
            boolean bFlowControl) throws CommControlException {
        // A write fails with 1005 when another object holds the lock or the reservation. For
        // example, if A has reserved the port, a write by B is refused, while a write by A goes
        // through; with no holder, any write goes through.
        if (CBM_lockObject != null && CBM_lockObject != objID
                || CBM_reserveObject != null && CBM_reserveObject != objID)
        {
            throw new CommControlException(1005);
        }
        PortData pdata = new PortData(pbData, iSize, bFlowControl, -1);
        OutputDataStructure oids = new OutputDataStructure(objID, pdata);
        // bTop is passed through to setData, and outputData is then called while this method still
        // holds the object's monitor.
        CBM_outputInfo.setData(oids, bTop);
        outputData();
    }

    public void reserveLockWriteData(Object objID) throws CommControlException {
        // Granted when nothing is held or when the caller already holds the reservation; a lock or
        // reservation held by another object gives 10004.
        if ((CBM_lockObject == null && CBM_reserveObject == null) || CBM_reserveObject == objID) {
            CBM_reserveObject = objID;
            // If output is in progress or entries are queued, the flag records the pending
            // reservation. Otherwise a caller registered as an OutputEndListener is notified at
            // once with an OutputEndEvent.
            if (CBM_bOutputData || CBM_outputInfo.getSize() != 0) {
                CBM_bReserveFlag = true;
            } else {
                if (CBM_vOutputEndListener != null && CBM_vOutputEndListener.contains(objID)) {
                    OutputEndEvent oe = new OutputEndEvent(this);
                    (((OutputEndListener) objID)).outputEndAvailable(oe);
                }
            }
        } else {
            throw new CommControlException(10004);
        }
    }

    public void lockWriteData(Object objID) throws CommControlException {
        // A repeat call by the current lock holder does nothing; otherwise only the reserver can
        // take a free lock, and any other caller gets 10004.
        if (CBM_lockObject != objID)
        {
            if (CBM_lockObject == null && CBM_reserveObject == objID)
            {
                CBM_bReserveFlag = false;
                CBM_lockObject = objID;
            } else {
                throw new CommControlException(10004);
            }
        }
    }

    public void unlockWriteData(Object objID) throws CommControlException {
        // Holding either role is enough to release both the lock and the reservation together; a
        // non-null caller holding neither gets 10004.
        if (CBM_lockObject == objID || CBM_reserveObject == objID)
        {
            CBM_bReserveFlag = false;
            CBM_lockObject = null;
            CBM_reserveObject = null;
        } else {
            throw new CommControlException(10004);
        }
    }

    public synchronized void clearWriteData(Object objID) throws CommControlException {
        // Drops this caller's queued entries with info 0, records the caller if output is in
        // progress, then has the subclass empty the port's own buffer.
        clearWriteData(objID, 0);
        if (CBM_bOutputData) {
            CBM_objClearFlag = objID;
        }
        clearPortBuffer();
    }

    public synchronized void clearWriteData(Object objID, int iInfo) throws CommControlException {
        CBM_outputInfo.removeID(objID, iInfo);
    }

    public synchronized void clearReadData() throws CommControlException {
        int iSize;
        try {
            // An IOException from available is treated as nothing pending.
            iSize = CBM_objInstream.available();
        } catch (IOException ie) {
            iSize = 0;
        }

        if (iSize == 0) {
            return;
        }
        // discard whatever input is currently pending
        byte[] buf = new byte[iSize];
        try {
            // A single read call of up to iSize bytes; read errors are ignored.
            CBM_objInstream.read(buf);
        } catch (IOException ioe) {
        }
    }

    public synchronized void portClose() throws CommControlException {
        // Nested lock on the counter so that changes to it are serialized in addition to this
        // object's monitor.
        synchronized (CBM_openCount) {
            if (CBM_openCount.getValue() == 0) {
                return;
            }

            // Other users remain, so only the count drops and the port stays open.
            if (CBM_openCount.getValue() > 1) {
                CBM_openCount.decrement();
            } else {
                try {
                    closeCommPort();
                } catch (Throwable te) {
                    // A failed close leaves the count unchanged, so isAlive still reports true.
                    throw new CommControlException(10000);
                }

                CBM_openCount.decrement();
                // Once the last user is gone, the CommControl singleton is told the port closed,
                // keyed by type and name, and setData is handed null.
                CommControl cc = CommControl.instance();
                cc.portClose(CBM_iPortType, CBM_strPortName);
                CBM_outputInfo.setData(null, false);
            }
        }
    }
    

    /**
     * Each add method creates its Vector on first use and ignores a listener that is already
     * present; each remove method does nothing for an absent listener and trims the Vector after a
     * removal.
     */
    public void addDataUpdateListener(DataUpdateListener argDataUpdateListener) {
        if (CBM_vDataUpdateListener == null) {
            CBM_vDataUpdateListener = new Vector();
        }
        if (!CBM_vDataUpdateListener.contains(argDataUpdateListener)) {
            CBM_vDataUpdateListener.addElement(argDataUpdateListener);
        }
    }

    /**
     * Power and line status listeners, baud rate, line status, buffer clearing, closing and flow
     * control are left to each port subclass.
     */
    public abstract void addPowerStatusListener(PowerStatusListener powerListener);

    public abstract void removePowerStatusListener(PowerStatusListener powerListener);

    public abstract void addLineStatusListener(LineStatusListener lineListener, int iLineNo);

    public abstract void removeLineStatusListener(LineStatusListener lineListener, int iLineNo);

    public abstract int getBaudRate();

    public abstract boolean getLineStatus(int iLineNo) throws CommControlException;

    public abstract void clearPortBuffer();

    /**
     * Called from portClose when the last user leaves; any Throwable it raises becomes code 10000.
     */
    abstract void closeCommPort();

    abstract int getFlowControl();

    public void removeDataUpdateListener(DataUpdateListener dul) {
        if (CBM_vDataUpdateListener != null && CBM_vDataUpdateListener.contains(dul)) {
            CBM_vDataUpdateListener.removeElement(dul);
            CBM_vDataUpdateListener.trimToSize();
        }
    }

    public void addInputErrorListener(InputErrorListener iel) {
        if (CBM_vInputErrorListener == null) {
            CBM_vInputErrorListener = new Vector();
        }
        if (!CBM_vInputErrorListener.contains(iel)) {
            CBM_vInputErrorListener.addElement(iel);
        }
    }

    public void removeInputErrorListener(InputErrorListener iel) {
        if (CBM_vInputErrorListener != null && CBM_vInputErrorListener.contains(iel)) {
            CBM_vInputErrorListener.removeElement(iel);
            CBM_vInputErrorListener.trimToSize();
        }
    }

    public void addOutputErrorListener(OutputErrorListener oel) {
        if (CBM_vOutputErrorListener == null) {
            CBM_vOutputErrorListener = new Vector();
        }
        if (!CBM_vOutputErrorListener.contains(oel)) {
            CBM_vOutputErrorListener.addElement(oel);
        }
    }

    public void removeOutputErrorListener(OutputErrorListener oel) {
        if (CBM_vOutputErrorListener != null && CBM_vOutputErrorListener.contains(oel)) {
            CBM_vOutputErrorListener.removeElement(oel);
            CBM_vOutputErrorListener.trimToSize();
        }
    }

    public void addOutputEmptyListener(OutputEmptyListener oel) {
        if (CBM_vOutputEmptyListener == null) {
            CBM_vOutputEmptyListener = new Vector();
        }
        if (!CBM_vOutputEmptyListener.contains(oel)) {
            CBM_vOutputEmptyListener.addElement(oel);
        }
    }

    public void removeOutputEmptyListener(OutputEmptyListener oel) {
        if (CBM_vOutputEmptyListener != null && CBM_vOutputEmptyListener.contains(oel)) {
            CBM_vOutputEmptyListener.removeElement(oel);
            CBM_vOutputEmptyListener.trimToSize();
        }
    }

    public void addOutputEndListener(OutputEndListener oel) {
        if (CBM_vOutputEndListener == null) {
            CBM_vOutputEndListener = new Vector();
        }
        if (!CBM_vOutputEndListener.contains(oel)) {
            CBM_vOutputEndListener.addElement(oel);
        }
    }

    public void removeOutputEndListener(OutputEndListener oel) {
        if (CBM_vOutputEndListener != null && CBM_vOutputEndListener.contains(oel)) {
            CBM_vOutputEndListener.removeElement(oel);
            CBM_vOutputEndListener.trimToSize();
        }
    }

    /**
     * The paired printer service is only stored here and returned by getPairDevice.
     */
    public void setPairDevice(POSPrinterService12 printerPeripheral) {
        CBM_pairObject = printerPeripheral;
    }

    public POSPrinterService12 getPairDevice() {
        return CBM_pairObject;
    }

    public boolean getUIBFlowControlInfo() {
        return CBM_bUIBSupportFlowControl;
    }

    /**
     * Called by writeData after each entry is queued, while the caller still holds this object's
     * monitor.
     */
    abstract void outputData() throws CommControlException;

    abstract boolean checkFlowControl(int iFlowControl);
}
