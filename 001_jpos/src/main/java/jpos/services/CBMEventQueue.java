/*
 * Holds JavaPOS events for delivery in FIFO order, guarded by this object's monitor, except that
 * ErrorEvents with the input-data locus go to the head. addObject wakes one waiter, and peekObject
 * and getObject block while the queue is empty. clearOutput and clearInput remove selected events
 * in place. Every method that changes the vector also adjusts CBM_iSize to match.
 */
package jpos.services;

import java.util.Vector;

import jpos.JposConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;

public class CBMEventQueue {

    private Vector CBM_vEventQ = null;
    private volatile int CBM_iSize = 0;
    private volatile boolean CBM_bFlag = false;

    public CBMEventQueue() {
        super();
        CBM_vEventQ = new Vector(0);
        CBM_bFlag = false;
        CBM_iSize = 0;
    }

    public void setFlag(boolean bFlag) {
        CBM_bFlag = bFlag;
    }

    public synchronized void addObject(JposEvent Obj) {
        //ErrorEvents with the input-data locus are prioritized and put
        //at the head of the queue; all other events are appended.
        if (Obj instanceof ErrorEvent) //Error Event
        {
            ErrorEvent ee = (ErrorEvent) Obj;
            if (ee.getErrorLocus() == JposConst.JPOS_EL_INPUT_DATA)// locus is input data then
            {
                //put the errorevent at first position of the queue
                CBM_vEventQ.insertElementAt(Obj, 0);
            } else {
                CBM_vEventQ.addElement(Obj);
            }
        } else {
            CBM_vEventQ.addElement(Obj);
        }

        CBM_iSize++;
        notify();
    }

    public synchronized JposEvent peekObject() throws InterruptedException {
        while (CBM_iSize == 0) {
            try {
                wait();
            } catch (InterruptedException Ie) {
                // An interrupt is rethrown only if setFlag(true) came first, and the flag is reset
                // when it is; otherwise the reader keeps waiting.
                if (CBM_bFlag == true) {
                    CBM_bFlag = false;
                    throw Ie;
                }
            }
        }
        // Leaves the event in place; only getObject removes it.
        return (JposEvent) CBM_vEventQ.firstElement();
    }

    public synchronized JposEvent getObject() throws InterruptedException {
        while (CBM_iSize == 0) {
            try {
                wait();
            } catch (InterruptedException Ie) {
                if (CBM_bFlag == true) {
                    CBM_bFlag = false;
                    throw Ie;
                }
            }
        }
        JposEvent Obj = (JposEvent) CBM_vEventQ.firstElement();
        CBM_iSize--;
        CBM_vEventQ.removeElementAt(0);
        return Obj;
    }

   
    public synchronized boolean isEmpty() {
        return (CBM_iSize == 0);
    }

    /**
     * No waiter is woken; blocked readers keep waiting for the next addObject.
     */
    public synchronized void clearAll() {
        CBM_vEventQ.removeAllElements();
        CBM_vEventQ.trimToSize();
        CBM_iSize = 0;
    }

    public synchronized void clearOutput() {
        Object Obj;
        int i;
        // Walking from the end means each removal shifts only elements already visited. For [X,
        // Eout, Y, Eout], both output errors are removed and [X, Y] remains.
        for (i = CBM_iSize - 1; i >= 0; i--) {
            Obj = CBM_vEventQ.elementAt(i);
            if (Obj instanceof ErrorEvent) {
                ErrorEvent ee = (ErrorEvent) Obj;
                if (ee.getErrorLocus() == JposConst.JPOS_EL_OUTPUT) {
                    CBM_vEventQ.removeElementAt(i);
                    CBM_iSize--;
                }
            }
        }
    }

    /**
     * Removes input and input-data ErrorEvents and every DataEvent; output errors and other events
     * stay in their order.
     */
    public synchronized void clearInput() {
        Object Obj;
        int i;
        for (i = CBM_iSize - 1; i >= 0; i--) {
            Obj = CBM_vEventQ.elementAt(i);
            if (Obj instanceof ErrorEvent) {
                int j = ((ErrorEvent) Obj).getErrorLocus();
                if (j == JposConst.JPOS_EL_INPUT || j == JposConst.JPOS_EL_INPUT_DATA) {
                    CBM_vEventQ.removeElementAt(i);
                    CBM_iSize--;
                }
            } else if (Obj instanceof DataEvent) {
                CBM_vEventQ.removeElementAt(i);
                CBM_iSize--;
            }
        }
    }
}
