/*
 * Background thread that drains BasePrinterService's async print queue one entry at a time. It
 * waits while the queue is empty and skips work while the device is disabled. Otherwise it writes
 * the head entry through the service's comm port. Only when the service then shows no pending
 * output does it remove the entry and queue an OutputCompleteEvent. On pending output it sets the
 * service's error fields and acts on the error event's response: it retries, clears everything, or
 * leaves the entry queued.
 */
package jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

public class AsyncThreadHandler extends Thread {

    /**
     * Cleared by stopThread or by an interrupted peek; the outer loop ends once it is false.
     */
    volatile boolean CBM_bAsyncThread = false;
    BasePrinterService PrinterService = null;
    int errorCode;
    int errorCodeExtended;
    int errorLocus;
    int errorResponse;
    int OutputID;
    /**
     * True from construction until stopThread; while it is true, an empty queue makes the thread
     * wait.
     */
    boolean CBM_bFreezeEvents = false;

    public AsyncThreadHandler(BasePrinterService ps) {
        super();
        CBM_bAsyncThread = true;
        PrinterService = ps;
        CBM_bFreezeEvents = true;
    }

    //Used to Wakeup the AsyncThread when device gets reenabled
    public synchronized void setFlag() {
        // The thread waits on this object's monitor, not the queue's, so the notify in
        // CBMAsyncThreadQueue.addObject does not wake it; this call does.
        notify();
    }

    public synchronized void stopThread() {
        CBM_bAsyncThread = false;
        CBM_bFreezeEvents = false;
        notify();
    }

    public void run() {
        while (CBM_bAsyncThread) {
            AsyncDataStructure PrintData = null;
            {
                synchronized (this) {
                    while (CBM_bFreezeEvents && PrinterService.CBM_JposAsyncQueue.isEmpty()) {
                        try {
                            wait();
                        } catch (InterruptedException Ie) {
                        }
                    }
                    if (!CBM_bAsyncThread) {
                        return;
                    }
                }

                // While the device is disabled and data is queued, the loop goes round again at
                // once, because the wait above blocks only on an empty queue.
                if (!PrinterService.CBM_bDeviceEnabled) {
                    continue;
                }

                try {
                    // The entry is peeked, not removed, so a retry resends the same data; it is
                    // removed only after a write that leaves no pending output.
                    PrintData = PrinterService.CBM_JposAsyncQueue.peekObject();
                } catch (InterruptedException Ie) {
                    CBM_bAsyncThread = false;
                    return;
                }

                if (PrintData == null) {
                    break;
                }

                PrinterService.CBM_iState = JposConst.JPOS_S_BUSY;
                OutputID = PrintData.OutputID;
                boolean bRetryFlag;
                do {
                    bRetryFlag = false;

                    try {
                        PrinterService.CBM_BaseCommPort.writeData(PrinterService, PrintData.Data, PrintData.OutputID);
                    } catch (Exception e) { //Needs investigation.. Should be no exception
                    }

                    if (!PrinterService.CBM_bOutputPending) {
                        try {
                            PrinterService.CBM_JposAsyncQueue.getObject();
                        } catch (Exception Ex) {
                        }
                        OutputCompleteEvent CompleteEvent = new OutputCompleteEvent(PrinterService.CBM_EventSource, OutputID);
                        PrinterService.CBM_JposEventQueue.addObject(CompleteEvent);
                    } else {
                        PrinterService.CBM_bOutputPending = false;
                        if (PrinterService.CBM_bCoverOpen && PrinterService.CBM_bRecEmpty) {
                            PrinterService.CBM_iErrorLevel = 2;
                            PrinterService.CBM_strErrorString = "See ResultCodeExtended";
                        } else {
                            PrinterService.CBM_iErrorLevel = 3;
                            PrinterService.CBM_strErrorString = "";
                        }
                        PrinterService.CBM_iErrorStation = 2;
                        try {
                            Thread.sleep(10);
                        } catch (Exception ie) {
                        }
                        errorResponse = PrinterService.CBM_eErrorEvent.getErrorResponse();
                        
                        System.out.println("Exception is found"+errorResponse);
                        // RETRY resends only if the device is still enabled. CLEAR and
                        // CONTINUEINPUT drop all queued output. Any other response leaves the
                        // entry at the head without retrying here, so the next outer pass writes
                        // it again.
                        switch (errorResponse) {
                            case JposConst.JPOS_ER_RETRY: {
                                bRetryFlag = PrinterService.CBM_bDeviceEnabled;
                                break;
                            }
                            case JposConst.JPOS_ER_CLEAR:
                            case JposConst.JPOS_ER_CONTINUEINPUT: {
                                bRetryFlag = false;
                                try {
                                    PrinterService.clearOutput();
                                } catch (JposException JE) {
                                    // A failed clear ends this thread with the runtime exception.
                                    throw new RuntimeException("Unable to clear all left outputs");
                                }
                                PrinterService.CBM_JposAsyncQueue.clearAll();
                                break;
                            }
                        }
                        PrinterService.CBM_iErrorLevel = 1; //set back to normal state
                        PrinterService.CBM_strErrorString = "";
                    }

                    // This is checked after every attempt. With FlagWhenIdle set, the idle event
                    // follows the attempt that leaves the queue empty, and OutputID is reset to 0.
                    if (PrinterService.CBM_bFlagWhenIdle && PrinterService.CBM_JposAsyncQueue.isEmpty()) {
                        PrinterService.CBM_iOutputID = 0;
                        PrinterService.CBM_iState = JposConst.JPOS_S_IDLE;
                        StatusUpdateEvent Event = new StatusUpdateEvent(PrinterService.CBM_EventSource, POSPrinterConst.PTR_SUE_IDLE);
                        PrinterService.CBM_JposEventQueue.addObject(Event);
                    }
                } while (bRetryFlag);
            }
        }// while
    }
}
