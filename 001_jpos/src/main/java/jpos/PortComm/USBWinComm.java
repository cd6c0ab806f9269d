/*
 * Drives a printer through a native USB handle. The constructor opens the device and starts a read
 * thread. That thread waits for BasePrinterService.autoStatusEnabled and sends one status query.
 * It then polls readUSBData every 200 ms, and whenever BasePrinterService.NeedStat is set it runs
 * three queries that fill BasePrinterService.RetStat rows 0 to 2. sendArrayResults keeps the
 * latest bytes in arrayResults; the query methods copy from it after their read, and short replies
 * are also forwarded to DataUpdateListeners. outputData writes the next queued job in chunks of at
 * most CBM_iOutMaxLen bytes. closeCommPort clears CBM_shouldContinue, which stops both the polling
 * loop and any chunk loop.
 */
package jpos.PortComm;

import java.util.Enumeration;
import java.util.Vector;

import jpos.PortComm.events.DataUpdateEvent;
import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputErrorEvent;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;
import jpos.config.JposEntry;
import jpos.services.BasePrinterService;

public class USBWinComm extends Comm
{
    /**
     * The device is opened here, so a constructed object always has a nonzero handle and a running
     * read thread; a zero handle makes the constructor throw.
     */
    public USBWinComm(String argv, JposEntry obj) throws CommControlException
    {
        super(argv, obj);
        openDevice(argv);
    }

    //platform dependent data structure
    protected long CBM_usbWinDeviceHandle = 0;
    /**
     * Set true just before the read thread starts and cleared only by closeCommPort; the read loop
     * and the chunk loop in outputData both stop once it is false.
     */
    protected boolean CBM_shouldContinue = false;
    /**
     * Null until the first addDataUpdateListener call creates it.
     */
    protected Vector CBM_vDataAvailableListener = null;

    // max number of bytes that the usb core can hold
    protected int CBM_iOutMaxLen = 255; //max data to be send to usb core
    static byte pows =0;
    /**
     * Length of the last array passed to sendArrayResults, or -1 before any.
     */
    int arraySize=-1;
    /**
     * Copy of the last reply, null until sendArrayResults first runs. It is never reset between
     * queries, so a read that delivers nothing leaves the previous reply here for copyReply.
     */
    byte [] arrayResults;

    public void openDevice(String strDeviceString) throws CommControlException
    {

        // Zero is the only value treated as failure; any other value is kept as the handle for
        // later native calls.
        CBM_usbWinDeviceHandle = openUSBDevice(strDeviceString);
        if (CBM_usbWinDeviceHandle == 0)
        {
            throw new CommControlException("Can not open the device");
        }
        startInputThread();    
    }

    public void startInputThread()
    {
        // The flag is set before start so that the new thread's first loop test sees true.
        CBM_shouldContinue = true;
        new USBReadThread().start();
    }

    class USBReadThread extends Thread
    {
        public void run()
        {
            Boolean lock = new Boolean(true);
            // Blocks until BasePrinterService.autoStatusEnabled is true, so polling starts only after that.
            getstatus();
            // The flag is tested only at the top of each pass, so a pass already under way still
            // finishes its read, its sleep and any pending queries after close.
            while (CBM_shouldContinue)
            {
                readUSBData(lock);
                
                try
                {
                        Thread.sleep(200);

                }
                catch (Exception ie)
                {
                    ie.printStackTrace();
                }
               
                if(BasePrinterService.NeedStat)
                  {
                      // The thread reads once more, then runs the three queries in a fixed order.
                      // Their sleeps of 3, 2 and 2 seconds pause polling for at least 7 seconds.
                      // Clearing NeedStat afterwards makes the queries run once per request.
                      Boolean lock2 = new Boolean(true);
                      readUSBData(lock2);
                      retrieveVersion();
                      retrieveManufacturer();
                      retrieveModel();
                      
                      BasePrinterService.NeedStat =false;
                  }    

            }
        }
    }// end thread

    public void addDataUpdateListener(DataUpdateListener dataupdatelistener)
    {
        // Duplicates are ignored, so a listener added twice still receives each event once.
        if (CBM_vDataAvailableListener == null)
        {
            CBM_vDataAvailableListener = new Vector();
        }

        if (!CBM_vDataAvailableListener.contains(dataupdatelistener))
        {
            CBM_vDataAvailableListener.addElement(dataupdatelistener);
        }
    }

    public void removePowerStatusListener(DataUpdateListener dataupdatelistener)
    {
        // Removing a listener that is not registered, or calling before any add, does nothing.
        if ((CBM_vDataAvailableListener != null) && (CBM_vDataAvailableListener.contains(dataupdatelistener)))
        {
            CBM_vDataAvailableListener.removeElement(dataupdatelistener);
            CBM_vDataAvailableListener.trimToSize();
        }
    }

    public void removePowerStatusListener(PowerStatusListener powerstatuslistener)
    {
    }

    public void addPowerStatusListener(PowerStatusListener powerstatuslistener)
    {
    }



    public void removeLineStatusListener(LineStatusListener linestatuslistener, int lines)
    {
    }

    public void addLineStatusListener(LineStatusListener linestatuslistener, int lines)
    {
    }


    public int getBaudRate()
    {
        return -1;
    }

    public boolean getLineStatus(int lines) throws CommControlException
    {
        return true;
    }

    public void clearPortBuffer()
    {
    }
    public void closeCommPort()
    {
        try
        {
            // The flag is cleared before the handle is closed so that the read thread and
            // outputData stop issuing native calls; any exception from the close is printed and
            // swallowed.
            CBM_shouldContinue = false;

            closeUSBDevice();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void outputData() throws CommControlException
    {
        int sumDataLength = 0;
        // Takes the next listener and data pair; when none is queued, the method only resets
        // CBM_bOutputData.
        OutputDataStructure outputdatastructure = CBM_outputInfo.getData();
        if (outputdatastructure != null)
        {
            CBM_bOutputData = true;
            Object obj = outputdatastructure.CBM_Obj;
            PortData portdata = (PortData) outputdatastructure.CBM_PortData;
            byte[] byteData = portdata.getByteData();
            int j = portdata.getOutputID();
            // For 600 bytes with CBM_iOutMaxLen at 255, the loop writes 255, 255 and 90 bytes from
            // offsets 0, 255 and 510 held in sumDataLength.
            int outDataLength = byteData.length;


            while (outDataLength > 0)
            {
                // Closing the port between chunks drops the remaining bytes without any error or
                // event.
                if (!CBM_shouldContinue)
                {
                    break;
                }
                try
                {

                    Thread.sleep(5);
                }
                catch (Exception ie)
                {
                    ie.printStackTrace();
                }

                // send at most CBM_iOutMaxLen bytes per USB write
                int writeCount = outDataLength >= CBM_iOutMaxLen ? CBM_iOutMaxLen : outDataLength;
                try
                {
                    byte[] writeBytes = new byte[writeCount];
                    for(int i =0; i < writeCount; i++)
                    {
                        writeBytes[i] = byteData[sumDataLength + i];
                    }
                    writeUSBData(writeBytes);
                    sumDataLength += writeCount;
                    outDataLength -= writeCount;
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                    // sumDataLength counts only the chunks written in full, so the event reports
                    // the bytes sent before the failing chunk: 255 when the second chunk of 600
                    // fails. Only a listener registered in CBM_vOutputErrorListener is told; the
                    // exception is thrown either way.
                    if (CBM_vOutputErrorListener.contains(obj))
                    {
                        OutputErrorEvent outputerrorevent = new OutputErrorEvent(this, j, sumDataLength);
                        ((OutputErrorListener) obj).outputErrorAvailable(outputerrorevent);
                    }
                    throw new CommControlException(1009);
                }
            } // end while
        }
        CBM_bOutputData = false;
    }

    boolean checkFlowControl(int i)
    {
        return true;
    }

    int getFlowControl()
    {
        return -1;
    }

    /**
     * These four calls are implemented in native code; openDevice treats a zero return from
     * openUSBDevice as failure.
     */
    native long openUSBDevice(String devicehandle);
    native void closeUSBDevice();
    native int readUSBData(Boolean lock);
    native int writeUSBData(byte data[]);

    public void sendArrayResults(byte[] array)
    {
        // The array is copied, so later changes to the caller's buffer do not reach arrayResults.
        arraySize=array.length;
        arrayResults = new byte [array.length];
        System.arraycopy(array, 0, arrayResults, 0, arraySize);
        
        // Only replies of 1 to 4 bytes reach listeners. A 3-byte reply is forwarded, while a
        // 20-byte reply is only stored for copyReply.
        if(arrayResults.length>0 && arrayResults.length<5)
        {
            
            if(CBM_vDataAvailableListener != null && !(CBM_vDataAvailableListener.isEmpty()))
            {

                Enumeration enumeration = CBM_vDataAvailableListener.elements();
                // One event built from arrayResults is delivered to each listener in the order
                // they were added.
                DataUpdateEvent DataUpdateEvent = new DataUpdateEvent(this, arrayResults, CBM_lockObject);

                while (enumeration.hasMoreElements())
                {

                    ((DataUpdateListener) enumeration.nextElement()).dataUpdateAvailable(DataUpdateEvent);

                }
            }
        }


    }


    /**
     * Clears all three RetStat rows, sends the query, waits 3 s, reads, then copies arrayResults
     * up to its first zero byte into row 0. A write failure leaves the rows as they were, as in
     * the other two queries.
     */
    void retrieveVersion()
    {
        
        byte[] bytData = new byte[3];

        bytData[0] = ( byte )(0x1D);
        bytData[1] = ( byte )(0x49);
        bytData[2] = ( byte )(0x41);

        try
        {

            writeUSBData(bytData);
            for(int j=0; j<3; j++)
               {
                for(int k=0; k<14; k++)
                   BasePrinterService.RetStat[j][k]=0;
               }
            // After the 3 s wait comes a single read whose return value is ignored, so copyReply
            // works from whatever arrayResults holds.
            Thread.sleep(3000);
        } 
        catch (Exception e) 
        { 
            System.out.println("Exception while retrieving Version"); 
            return;
        } 

        Boolean lock = new Boolean(true);
        readUSBData(lock);
        
        copyReply(0);

    }

    void retrieveManufacturer()
    {
        byte[] bytData = new byte[3];

        bytData[0] = ( byte )(0x1D);
        bytData[1] = ( byte )(0x49);
        bytData[2] = ( byte )(0x42);

        try
        {
            // Row 1 is not cleared here; when the read thread runs the three queries in sequence,
            // retrieveVersion has already cleared all three rows.
            writeUSBData(bytData);

            Thread.sleep(2000);
        } 
        catch (Exception e) 
        { 
            System.out.println("Exception while retrieving Manufacturer"); 
            return;
        } 
        
        Boolean lock = new Boolean(true);
        readUSBData(lock);

        copyReply(1);

    }

    /**
     * Copies arrayResults into RetStat[row], up to its first zero byte, its end or the end of the
     * row. Nothing is copied when no reply came back.
     */
    private void copyReply(int row)
    {
        // For arrayResults {5, 7, 0, 9}, the loop copies 5 and 7 and stops at the zero; a reply
        // with no zero stops at its own end or at the row length.
        for(int i=0; arrayResults != null && i < arrayResults.length && i < BasePrinterService.RetStat[row].length && arrayResults[i]!=0; i++)
        {  BasePrinterService.RetStat[row][i] =  arrayResults[i];
        }
    }

    void retrieveModel()
    {
        byte[] bytData = new byte[3];

        bytData[0] = ( byte )(0x1D);
        bytData[1] = ( byte )(0x49);
        bytData[2] = ( byte )(0x43);

        try 
        { 
            writeUSBData(bytData); 
            Thread.sleep(2000);
        } 
        catch (Exception e) 
        { 
            System.out.println("Exception while retrieving Model"); 
            return;
        } 
        
        Boolean lock = new Boolean(true);
        readUSBData(lock);

        copyReply(2);

    }

    void getstatus()
    {
        int iDataLength = 256; 
        byte[] readDataBytes = new byte[iDataLength];

        byte[] bytData = new byte[3];

        bytData[0] = ( byte )(0x1D);
        bytData[1] = ( byte )(0x61);
        bytData[2] = ( byte )(0x0f);
        
        // busy-wait until the printer service signals start
        while(!BasePrinterService.autoStatusEnabled);

        try
        {
            writeUSBData(bytData);
            // Waits 900 ms between the query and the read. Any exception is only printed, and the
            // listeners below are notified anyway.
            Thread.sleep(900);
            Boolean lock = new Boolean(true);
            readUSBData(lock);
        } 
        catch (Exception e) 
        { 
            System.out.println(" zxc "); 
        } 
        // Requires addDataUpdateListener to have run first, because the vector is null until then.
        // Listeners receive the bytes returned by the read, or the all-zero 256-byte readDataBytes
        // when nothing came back.
        Enumeration enumeration = CBM_vDataAvailableListener.elements();
        DataUpdateEvent DataUpdateEvent = new DataUpdateEvent(this, arrayResults != null ? arrayResults : readDataBytes, CBM_lockObject);

        while (enumeration.hasMoreElements())
        {

            ((DataUpdateListener) enumeration.nextElement()).dataUpdateAvailable(DataUpdateEvent);

        }

    }

}
