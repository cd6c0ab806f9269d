/*
 * FIFO of AsyncDataStructure entries, guarded by this object's monitor. addObject appends and
 * wakes one waiter. peekObject returns the head without removing it, getObject removes it, and
 * both block while the queue is empty.
 */
package jpos.services;

import java.util.Vector;

public class CBMAsyncThreadQueue {

    private Vector CBM_vAsyncDataQ = null;
    private volatile int CBM_iSize = 0;
    private volatile boolean CBM_bFlag = false;

    public CBMAsyncThreadQueue() {
        super();
        CBM_vAsyncDataQ = new Vector(0);
        CBM_bFlag = false;
        CBM_iSize = 0;
    }

    public void setFlag(boolean bFlag) {
        CBM_bFlag = bFlag;
    }

    public synchronized void addObject(AsyncDataStructure Obj) {
        CBM_vAsyncDataQ.addElement(Obj);
        CBM_iSize++;
        notify();
    }

    public synchronized AsyncDataStructure peekObject() throws InterruptedException {
        while (CBM_iSize == 0) {
            try {
                wait();
            } catch (InterruptedException Ie) {
                // An interrupt is rethrown only if setFlag(true) came first, and the flag is reset
                // when it is; otherwise the reader goes back to waiting.
                if (CBM_bFlag == true) {
                    CBM_bFlag = false;
                    throw Ie;
                }
            }
        }
        return (AsyncDataStructure) CBM_vAsyncDataQ.firstElement();
    }

    public synchronized AsyncDataStructure getObject() throws InterruptedException {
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
        AsyncDataStructure Obj = (AsyncDataStructure) CBM_vAsyncDataQ.firstElement();
        CBM_iSize--;
        CBM_vAsyncDataQ.removeElementAt(0);
        return Obj;
    }

   
    public synchronized boolean isEmpty() {
        return (CBM_iSize == 0);
    }

    /**
     * No waiter is woken; blocked readers keep waiting for the next addObject.
     */
    public synchronized void clearAll() {
        CBM_vAsyncDataQ.removeAllElements();
        CBM_vAsyncDataQ.trimToSize();
        CBM_iSize = 0;
    }
}
