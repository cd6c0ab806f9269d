/*
 * Connects a printer port to a USB device through the javax.usb API and runs a background thread
 * that polls printer status and hands each status buffer to registered data listeners. The
 * constructor maps the logical name to a product id. openDevice then walks the USB tree for
 * devices with the vendor and product id, picks the one on the port given in the name, claims its
 * interfaces and opens the bulk IN and OUT pipes. Output goes through outputData and
 * WriteToPrinter, which submit data in chunks of at most 255 bytes on the OUT pipe. A failed write
 * sets the pows, portopened and expupdate flags, and the read thread uses them to release the
 * device or call reopenDevice; the thread and callers also share static fields of
 * BasePrinterService.
 */
package jpos.PortComm;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.usb.UsbConst;
import javax.usb.UsbDevice;
import javax.usb.UsbEndpoint;
import javax.usb.UsbException;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;
import javax.usb.UsbInterface;
import javax.usb.UsbInterfacePolicy;
import javax.usb.UsbIrp;
import javax.usb.UsbPipe;
import javax.usb.UsbServices;
import javax.usb.event.UsbPipeDataEvent;
import javax.usb.event.UsbPipeErrorEvent;
import javax.usb.event.UsbPipeListener;
import javax.usb.util.UsbUtil;

import jpos.PortComm.events.DataUpdateEvent;
import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputErrorEvent;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;
import jpos.config.JposEntry;
import jpos.services.BasePrinterService;

/**
 * Extends Comm, whose constructor runs before the device is opened; CBM_lockObject,
 * CBM_outputInfo, CBM_bOutputData and CBM_vOutputErrorListener are not declared here and are used
 * as inherited members.
 */
public class LinUSBComm extends Comm {
	
	/**
	 * The pipes, the claimed interface and the pows, portopened and expupdate flags belong to each
	 * instance, so each port keeps its own device.
	 */
	protected UsbPipe pipe;
	/**
	 * Bulk IN pipe that every status read blocks on; openDevice and reopenDevice replace it each
	 * time they find a bulk IN endpoint.
	 */
	protected UsbPipe pipeIn;
	/**
	 * After the claim loop finishes, this holds the active setting of the last interface in the
	 * configuration's list, so closeCommPort and the read thread release only that interface.
	 */
	protected javax.usb.UsbInterface usbinf;
	
	private boolean hasRenumerated = false;
	private boolean hasSubmittedAsyncIn = false;
	/**
	 * Set to 1 when the first status byte has bit 0x08 set or when a write submit fails, and to 0
	 * when a status byte lacks that bit. In the read thread 1 selects writing and reading on the
	 * open pipes and 0 selects reopenDevice; openDevice starts the thread only while it is 0.
	 */
	byte pows=0;
	String devicename1;
	byte portClosed=0;
	/**
	 * Set to 1 by a failed write or by any failure inside reopenDevice; the read thread then
	 * clears NeedStat and resets it to 0 instead of sending the reset and status query.
	 */
	byte portopened =0;
	/**
	 * Set to 1 by a failed write; the read thread then aborts and closes both pipes, releases the
	 * interface and clears it back to 0.
	 */
	byte expupdate=0;
	/**
	 * Volatile so that the read loop and the segment loop in outputData see the false written by
	 * closeCommPort on another thread.
	 */
	protected volatile boolean CBM_shouldContinue = true;
	/**
	 * Created only by addDataUpdateListener. The read thread and getstatus enumerate it without a
	 * null check, so a listener must be added before the thread dispatches its first status.
	 */
	protected Vector CBM_vDataAvailableListener = null;
	/**
	 * Largest segment outputData passes to WriteToPrinter at once, which matches the chunk size
	 * WriteToPrinter uses, so each segment becomes one packet.
	 */
	protected int CBM_iOutMaxLen = 255;
	
	public void LinUSBComm(int temp){
		
	}

	/**
	 * Each accepted logical name sets a product id, and only the last one also changes the vendor
	 * id; any other name throws 1001 before any USB access. The name must also carry a port number
	 * from index 11 on, which deviceOnPort parses.
	 */
	public LinUSBComm(String logicalName, JposEntry jposentry) throws CommControlException {
		super(logicalName, jposentry);
		
		if(jposentry.getLogicalName().equals("CITIZEN 1000II USB Linux")){
			this.staticProductId=0x1004;}
		
		else if(jposentry.getLogicalName().equals("CITIZEN S300 USB Linux")){
			this.staticProductId=0x1004;
		}
		else if(jposentry.getLogicalName().equals("CITIZEN S2000 USB Linux")){
			this.staticProductId = 0x2002;
		}
		else if(jposentry.getLogicalName().equals("CITIZEN S310 USB Linux")){
			this.staticProductId = 0x1004;
		}else if(jposentry.getLogicalName().equals("CITIZEN CT-S4000 USB Linux")){
			this.staticProductId = 0x2008;
		}else if(jposentry.getLogicalName().equals("CITIZEN PMU-2xxx USB Linux")){
			this.staticProductId = 0x2019;
		}else if(jposentry.getLogicalName().equals("CITIZEN S281 USB Linux")){
			this.staticProductId = 0x201A;
			this.staticVendorId = 0x1D90;
		}else throw new CommControlException(1001);
		
		// devicename1 is stored only after openDevice returns; reopenDevice is later called with
		// it from the read thread.
		openDevice(logicalName);	
		devicename1 = logicalName;
	}

	/**
	 * Finds the device, claims every interface of its active configuration and opens its bulk
	 * pipes. It throws 1009 when no device has the ids or none sits on the named port. If the
	 * device is not configured it returns without opening any pipe.
	 */
	public void openDevice(String deviceName) throws CommControlException{
        try
        {
        	
                UsbHub virtualRootUsbHub = getVirtualRootUsbHub();

                List usbDevices = null;
                List list = new ArrayList();
                UsbDevice usbDevice = null;
                              
                // The search starts at the virtual root hub and recurses through every hub, so
                // devices behind external hubs are found too.
                usbDevices = getUsbDevicesWithId(virtualRootUsbHub, getVendorId(), getProductId());
                
                if(usbDevices.size() == 0)
                {
                	throw new CommControlException(1009);
                }
                usbDevice = deviceOnPort(usbDevices, deviceName);
                // An unconfigured device is skipped silently, leaving pipe and pipeIn unset.
                if(usbDevice.isConfigured())
                {
                        List ifaces = usbDevice.getActiveUsbConfiguration().getUsbInterfaces();

                        // Obtain each UsbInterface object on this configuration.
                        for (int i = 0; i < ifaces.size(); i++)
                        {
                                UsbInterface usbInterface = (UsbInterface) ifaces.get(i);
                                list.add(usbInterface);
                        }
                        for(int j=0; j<list.size(); j++)
                        {
                        	usbinf = (UsbInterface) list.get(j);
                        	try
                        	{
                        		try
                        		{
                        			// Switches usbinf to the interface's active alternate setting
                        			// before the claim, so endpoints are read from that setting.
                        			usbinf = usbinf.getActiveSetting();
                        			usbinf.claim();
                        		}
                        		catch(Exception e)
                        		{
                        			// A plain claim failed, so the claim is retried with Policy,
                        			// whose forceClaim answers true to ask javax.usb to take the
                        			// interface even if it is already held.
                        			usbinf.claim(new Policy());
                        		}
                        		if(usbinf.isClaimed())
                        		{
                        			try
                        			{
                        				List ep = new ArrayList();
                        				ep = usbinf.getUsbEndpoints();

                        				for(int k = 0; k < ep.size(); k++)
                        				{
                        					UsbEndpoint ub = (UsbEndpoint)ep.get(k);
                        					ub.getUsbEndpointDescriptor();

                        					//Searching for bulk endpoint and finding out the IN endpoint and its pipe to save the status


                        					if(((ub.getType() == UsbConst.ENDPOINT_TYPE_BULK)) && (ub.getDirection() == UsbConst.ENDPOINT_DIRECTION_IN)){
                        						// If several interfaces have a bulk IN endpoint, the
                        						// last one found is the pipe that stays in pipeIn.
                        						pipeIn = ub.getUsbPipe();		          	
                        						pipeIn.open();
                        					}

                        					//Searching for bulk endpoint and finding out the OUT endpoint and its pipe to send the data to the printer

                        					if((ub.getType() == UsbConst.ENDPOINT_TYPE_BULK) && (ub.getDirection() == UsbConst.ENDPOINT_DIRECTION_OUT))
                        					{
                        						pipe = ub.getUsbPipe();
                        						// The listener is attached before the pipe is
                        						// opened; its handlers are empty, so submit errors
                        						// show up only as exceptions from syncSubmit.
                        						pipe.addUsbPipeListener(outPipeListener);
                        						pipe.open();
                        					}
                        				}
                        				// The status thread is started only while pows is 0, which
                        				// it is on a first open.
                        				if(pows==0){
                        				//Invoking Initial Status Insquiry 
                        				    startInputThread();
                        				}
											
                        			}catch(Exception exp)
                        			{
                        				throw new RuntimeException("Error : "+exp.getMessage());
                        			}
                        		}
                        	}catch(Exception exp)
            			{
            				throw new RuntimeException("Error : "+exp.getMessage());
            			}
                        }
                }
        }
        catch(Throwable t)
        {
            // A CommControlException passes as it is; anything else becomes a RuntimeException
            // with the specified message.
            if(t instanceof CommControlException) throw (CommControlException)t;
            throw new RuntimeException("Error : "+t.getMessage());
        }
	}

	public void startInputThread() {
		// Priority 7 places the reader above the default priority of 5 but below the maximum of
		// 10.
		USBReadThread uDataReceiveHandler_p = new USBReadThread();
		// Reset before start so a stop left over from an earlier closeCommPort does not end the
		// new loop at once.
		CBM_shouldContinue = true;
		uDataReceiveHandler_p.setPriority(7);
		uDataReceiveHandler_p.start();
	}
	
	
	class USBReadThread extends Thread {
		
		
		
		/**
		 * Reads status once through getstatus, which waits for auto status to be enabled. It then
		 * loops until CBM_shouldContinue is cleared, choosing each pass between polling the open
		 * device (pows 1) and reopening it (pows 0). Every exception in a pass is swallowed and
		 * the loop sleeps 100 ms.
		 */
		public void run() {
			
			// One 128-byte buffer is reused for every read and never cleared, so the first byte of
			// the last successful read stays in it until a later read overwrites it.
			byte[] readDataBytes = new byte[128];
			long noOfBytes=0;

			//call for the reading the status
		getstatus();
			
			while (CBM_shouldContinue) {

				try {
			
					if(pows==1){
					if(pipe.isOpen()&&pipe.isActive()){
						
					//Transmited End Status
					byte[] txEnd = {0x1d, 0x61, 15};
					 try{
						// WriteToPrinter reports submit failures by returning false and setting
						// expupdate, which the finally block below checks; this catch only marks
						// exceptions thrown before the submit.
						WriteToPrinter(txEnd);

					}catch(Exception execval)
					{
						
						expupdate=1;
					
						
					}
					finally{
						  
						  // After a failed write both pipes are closed and the interface released.
						  // Later passes skip this block because the pipe is no longer open, and
						  // pows goes back to 0 only when the buffer's first byte lacks bit 0x08.
						  if(expupdate==1){
						  BasePrinterService.NeedStat=false;
						
							pipeIn.abortAllSubmissions();
							pipeIn.close();
							pipe.abortAllSubmissions();
							pipe.close();
							usbinf.release();
						expupdate =0;
						
						}else{
							  
							  // Blocks until the IN pipe delivers data. Example: a first byte of
							  // 0x18 has bit 0x08 set, so pows stays 1; 0x10 sets pows to 0 and
							  // the next pass reopens the device.
							  pipeIn.syncSubmit(readDataBytes);
						
						if((readDataBytes[0]& 0x08)==0x08)
							pows = 1;
						else
							pows = 0;
					
						   Enumeration enum1 = CBM_vDataAvailableListener.elements();
						   DataUpdateEvent dataupdateevent = new DataUpdateEvent(this, readDataBytes, CBM_lockObject);
		                   while (enum1.hasMoreElements())
		                   {
		                        DataUpdateListener dataUpdatelistener = (DataUpdateListener)enum1.nextElement();
		                        dataUpdatelistener.dataUpdateAvailable(dataupdateevent);
		                    }
						  }
					  }	
					 
					}else{
										
						// pows is 0 here, so the device is looked up and claimed again;
						// reopenDevice throws nothing and reports failure only by setting
						// portopened to 1.
						reopenDevice(devicename1);
						if(portopened==0){
							 // portopened is still 0, so neither reopenDevice nor an earlier write
							 // failed; three commands are sent and one status reply is read.
							 byte[] ASBReset = { 0x1b, 0x40, 0x1D, 0x28, 0x45, 0x02, 0x00, (byte) 0xFF, (byte)0xFF};
				                //Asb Reset
				                WriteToPrinter(ASBReset);
							 byte[] txEnd = {0x1d, 0x61, 15};
							WriteToPrinter(txEnd);
							//Host Status Query
							byte[] hstStatus = {0x10, 0x04, 0x01};
							WriteToPrinter(hstStatus);
							int statusActive =0; 
							pipeIn.syncSubmit(readDataBytes);
							
							// Bytes are signed, so a first byte of 0x80 or more reads as negative
							// and is not dispatched here; the check after the branches still
							// dispatches it.
							if(readDataBytes[0] > 0){
								if((readDataBytes[0] & 0x08)==0x08)
								   pows = 1;
								else
							       pows = 0;
							
							   Enumeration enum1 = CBM_vDataAvailableListener.elements();
							   DataUpdateEvent dataupdateevent = new DataUpdateEvent(this, readDataBytes, CBM_lockObject);
							   
							   while (enum1.hasMoreElements())
							   {
					                DataUpdateListener dataUpdatelistener = (DataUpdateListener)enum1.nextElement();
					                dataUpdatelistener.dataUpdateAvailable(dataupdateevent);
					                
							   }
							}
							
						}
						else{
							// On a failed reopen the flag is reset so the next pass, with pows
							// still 0, tries to reopen again.
							BasePrinterService.NeedStat=false;
							portopened=0;
						}
								
				}
					}
						
					
					// NeedStat is set outside this class. When it is true, the version,
					// manufacturer and model queries fill rows 0, 1 and 2 of RetStat, and the flag
					// is cleared so they run once per request.
					if(BasePrinterService.NeedStat==Boolean.TRUE)
		            {
						retrieveVersion();

		    			//Retrieve Manufacturer
		    			retrieveManufacturer();
		    			
		    			//Retrieve Model
		    			retrieveModel();
		    			BasePrinterService.NeedStat=false;
		            }else{
						//Transmited End Status
						byte[] txEnd = {0x1d, 0x61, 15};
						
						
						 try 
						 {
							 
								 Thread.sleep(100);
						         
						    } catch (Exception exception) {
						    }
						 
						
						// With no query pending, each pass waits 100 ms and then blocks on a
						// status read.
						pipeIn.syncSubmit(readDataBytes);
							
						
						}
		            
				}
				catch (Exception exception) {
				}

		            // Runs after every pass, including passes whose exceptions were swallowed; the
		            // length test is always true for the 128-byte buffer. A status already
		            // dispatched inside the branches is therefore sent to the listeners again
		            // here.
		            if(readDataBytes.length>0 && readDataBytes[0] != 0x00){ 
			           
			           if((readDataBytes[0] & 0x08)==0x08)
			           	pows = 1;
			           else
			           pows = 0;
						
						Enumeration enum1 = CBM_vDataAvailableListener.elements();
						DataUpdateEvent dataupdateevent = new DataUpdateEvent(this, readDataBytes, CBM_lockObject);
		                while (enum1.hasMoreElements()) {
		                         DataUpdateListener dataUpdatelistener = (DataUpdateListener)enum1.nextElement();
		                         dataUpdatelistener.dataUpdateAvailable(dataupdateevent);
		                    }
		                 
					
		            }//End Of Status Receive

				 // Together with the waits above, this gives each polling pass at least 100 ms,
				 // plus 100 ms more on the path without a query.
				 try 
				 {
				         Thread.sleep(100);
				         
				    } catch (Exception exception) {
				    }
			}
		}
	}
	
	private UsbPipeListener inPipeListener = new UsbPipeListener()
    {
		public void dataEventOccurred(UsbPipeDataEvent updE)
        {
        }

		public void errorEventOccurred(UsbPipeErrorEvent upeE)
        {
            if(hasRenumerated && hasSubmittedAsyncIn)
            {
                //Do nothing. Ignore error because it is expected.
            }
        }
    };
    

    /**
     * Attached to the OUT pipe in openDevice and reopenDevice and removed in closeCommPort; both
     * handlers ignore their events.
     */
    private UsbPipeListener outPipeListener = new UsbPipeListener()
    {
        public void dataEventOccurred(UsbPipeDataEvent updE)
        {
        }
        public void errorEventOccurred(UsbPipeErrorEvent upeE)
        {
        }
    };
	
	/**
	 * The Vector is created on first use, and a listener already present by equals is not added
	 * twice.
	 */
	public void addDataUpdateListener(DataUpdateListener dataUpdatelistener) {
		if (CBM_vDataAvailableListener == null) {
			CBM_vDataAvailableListener = new Vector();
		}
		if (!CBM_vDataAvailableListener.contains(dataUpdatelistener)) {
			CBM_vDataAvailableListener.addElement(dataUpdatelistener);
		}
	}
	
	//To Remove Data Update Listener
	public void removePowerStatusListener(DataUpdateListener pwrUpdatelistener) {
		// Removes one listener and trims the Vector's capacity to its new size.
		if (CBM_vDataAvailableListener != null
				&& CBM_vDataAvailableListener.contains(pwrUpdatelistener)) {
			CBM_vDataAvailableListener.removeElement(pwrUpdatelistener);
			CBM_vDataAvailableListener.trimToSize();
		}
	}
	
	/**
	 * Power status is not reported over USB, so adding and removing power and line status
	 * listeners has no effect.
	 */
	public void removePowerStatusListener(PowerStatusListener pwrUpdatelistener) {
	}
	
	public void addPowerStatusListener(PowerStatusListener pwrUpdatelistener) {
	}
	
	public void removeLineStatusListener(
			LineStatusListener lineStatusListener_p, int iLineId_p) {
	}
	
	public void addLineStatusListener(LineStatusListener lineStatusListener_p,
			int iLineId_p) {
	}

	/**
	 * USB has no baud rate, so -1 is returned.
	 */
	public int getBaudRate() {
		//Not required for USB
		return -1;
	}

	public boolean getLineStatus(int iLineToGet_p) throws CommControlException {
		//NOt required for USB
		return true;
	}

	public void clearPortBuffer() {
		
	}

	/**
	 * Sends the end-status request, then aborts pending submissions on each pipe before closing
	 * it, because javax.usb refuses to close a pipe with pending submissions, and finally releases
	 * the interface. Any failure prints its stack trace and skips the remaining steps.
	 */
	public void closeCommPort() {
		   // CBM_shouldContinue is cleared first, so the read thread stops even if a later step
		   // throws.
		   CBM_shouldContinue = false;
		   try
	        {
	            pipe.removeUsbPipeListener(outPipeListener);            
	            pipeIn.removeUsbPipeListener(inPipeListener);
	            byte[] Reset = {0x1d, 0x61, 15};	
	            WriteToPrinter(Reset);
	            pipeIn.abortAllSubmissions();
	            pipeIn.close();
	            pipe.abortAllSubmissions();
	            pipe.close();
	            usbinf.release();
	        }
	        catch(Exception exp)
	        {
	            exp.printStackTrace();
	        }
	}


	@Override
	boolean checkFlowControl(int iFlowCtrl_p) {
		// Not required for USB
		return true;
	}

	@Override
	int getFlowControl() {
		// Not required for USB
		return -1;
	}

	@Override
	void outputData() throws CommControlException {
		// Takes the next queued output; with none queued it only clears CBM_bOutputData.
		OutputDataStructure outdata = CBM_outputInfo.getData();
		byte abyData[];
		if (outdata != null) {
			CBM_bOutputData = true;
			Object objOutputInterested = outdata.CBM_Obj;
			PortData rsp_po = (PortData)outdata.CBM_PortData;
			abyData = rsp_po.getByteData();
			int outpID = rsp_po.getOutputID();
			// The response object is fetched but not used.
			rsp_po.getResponse();
			
			int iLen = abyData.length;
			int iStartPt = 0;
			// Sends the data in segments of at most CBM_iOutMaxLen bytes. Example: 600 bytes give
			// segments of 255, 255 and 90, with iStartPt moving 0, 255, 510.
			while (iLen > 0) {
				System.currentTimeMillis();
				long timeFrame = 0;
				// closeCommPort stops output between segments; the remaining bytes are dropped and
				// no error is raised.
				if (!CBM_shouldContinue) {
					break;
				}
				
				try{
					// A 5 ms pause precedes each segment.
					Thread.sleep(5);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					
				int iSegLen = (iLen >= CBM_iOutMaxLen) ? (CBM_iOutMaxLen) : iLen;
								
				try {
					byte[] b = new byte[iSegLen];
					for(int index=0;index<iSegLen;index++){
						b[index] = abyData[iStartPt + index];
					}
					boolean statuss = WriteToPrinter(b);
					// A false return is turned into error 1009 so the catch below reports it.
					if (!statuss) throw new CommControlException(1009);
					iStartPt = iStartPt + iSegLen;
					iLen = iLen - iSegLen;
				} catch (Exception e) {
					e.printStackTrace();
					// The owner of the output is told only if it is registered as an output error
					// listener; the event carries the output id and iStartPt, the count of bytes
					// sent before the failing segment.
					if (CBM_vOutputErrorListener.contains(objOutputInterested)) {
						OutputErrorEvent outputerror = new OutputErrorEvent(
								this, outpID, iStartPt);
						OutputErrorListener outputerrorChecker = (OutputErrorListener) objOutputInterested;
						outputerrorChecker.outputErrorAvailable(outputerror);
					}
					
					throw new CommControlException(1009);
				}
			}
		}
		CBM_bOutputData = false;
	}
	

	/**
	 * Splits b into IRPs of at most 255 bytes and submits them as one synchronous batch on the OUT
	 * pipe. Example: 600 bytes give IRPs covering offsets 0 to 254, 255 to 509 and 510 to 599. An
	 * empty array creates no IRP and submits an empty list.
	 */
	public boolean WriteToPrinter(byte[] b) {

		// A closed or inactive pipe makes this return false without sending anything; so does a
		// failed submit.
		if(!pipe.isOpen()||!pipe.isActive())
			return false;
		
		
		List ls = new ArrayList();
		 
        int len = b.length;
        int nbuffer = 0;    // Start of next buffered output
        int offset = 0;             // Starts from beginning of b.
        int Port_Buff = 255;
        int dataprinted = 0;

        while (len > 0) {
            // Break up output string into chunks if needed.
            if (len > Port_Buff) {
                // nbuffer is the end index, exclusive, of the chunk being built, and offset is its
                // start.
                nbuffer += Port_Buff;
            } else
                nbuffer += len;

            int BufferLength = nbuffer - offset;

            try {
				ls.add(createPacket(pipe, b, offset, BufferLength));
				len -= BufferLength;
                offset += BufferLength;
            }
			catch(Exception exp){
				throw new RuntimeException("Error : "+exp.getMessage());
			}
        }
            // Write the packets
            try{
            // Blocks until every IRP in the list has completed or failed.
            pipe.syncSubmit(ls);
            ls.clear();
            }catch(Exception ex){
            	
            	// Submit failures set these three flags and return false, never an exception. The
            	// read thread checks expupdate and portopened to decide whether to tear down or
            	// reopen.
            	pows=1;
            	portopened=1;
            	expupdate=1;
            	return false;
            }
		
        return true;
	}
	
    /**
     * Wraps a slice of data in a new IRP for the given pipe; setting it up does not submit it.
     */
    public static UsbIrp createPacket(UsbPipe pipe,byte[] data, int offset, int BufferLength)
    {
        try
        {
            UsbIrp ui = pipe.createUsbIrp();            
            ui.setData(data,offset,BufferLength);
            return ui;
        }
        catch(Exception exp)
        {
                throw new RuntimeException("Error : "+exp.getMessage());
        }
    }

    /**
     * Looks up the javax.usb services and returns their virtual root hub; a UsbException or
     * SecurityException from either step becomes a RuntimeException.
     */
    public static UsbHub getVirtualRootUsbHub()
    {
            UsbServices services = null;
            UsbHub virtualRootUsbHub = null;
            
            try
            {
                    services = UsbHostManager.getUsbServices();                                                                          
            }
            catch (UsbException uE)
            {	
                    throw new RuntimeException("Error : "+uE.getMessage());
            }
            catch(SecurityException sE)
            {
                    throw new RuntimeException("Error : "+sE.getMessage());
            }

            try
            {
                    virtualRootUsbHub = services.getRootUsbHub();
            }
            catch(UsbException uE)
            {
                    throw new RuntimeException("Error : "+uE.getMessage());
            }
            catch(SecurityException sE)
            {
                    throw new RuntimeException("Error : "+sE.getMessage());
            }

            return virtualRootUsbHub;
    }

    /**
     * Depth-first search that tests the given device itself before its children, so devices come
     * back in tree order. Both sides of the id test are shorts, so ids above 0x7FFF still compare
     * equal as long as both are stored the same way.
     */
    public static List getUsbDevicesWithId(UsbDevice usbDevice, short vendorId, short productId)
    {
            List list = new ArrayList();

            if((vendorId == usbDevice.getUsbDeviceDescriptor().idVendor())&& (productId == usbDevice.getUsbDeviceDescriptor().idProduct()))
            {
                    list.add(usbDevice);
            }

            if(usbDevice.isUsbHub())
            {
                    List devices = ((UsbHub) usbDevice).getAttachedUsbDevices();
                    for(int i = 0; i < devices.size(); i++)
                    {
                            list.addAll(getUsbDevicesWithId((UsbDevice) devices.get(i), vendorId, productId));
                    }
            }

            return list;
    }
    
	/**
	 * Returns the listed device whose parent port number minus one equals the number in the
	 * logical name from index 11 on, so port 1 matches suffix 0, and throws 1009 when none does.
	 * A non-numeric or shorter name throws as well.
	 */
	private UsbDevice deviceOnPort(List usbDevices, String deviceName) throws CommControlException
	{
		for(int NoD = 0; NoD < usbDevices.size(); NoD++)
		{
			UsbDevice usbDevice = (UsbDevice)usbDevices.get(NoD);
			int portNumber = UsbUtil.unsignedInt(usbDevice.getParentUsbPort().getPortNumber()) - 1;
			// The suffix is parsed again on every pass; a parse error ends the search with a
			// NumberFormatException instead of 1009.
			if(Integer.parseInt(deviceName.substring(11)) == portNumber)
				return usbDevice;
		}
		throw new CommControlException(1009);
	}

	/**
	 * Both ids start from the field defaults below unless the constructor set them.
	 */
	public short getVendorId()
    {
            return staticVendorId;
    }

    public short getProductId()
    {
            return staticProductId;
    }
	
	/**
	 * Field initializers run after super returns and before the constructor body, so the values
	 * the constructor assigns are the ones that stay.
	 */
	private short staticVendorId = 0x2730;
	private short staticProductId = 0x1004;
	
	/**
	 * Passed to claim so that javax.usb forces the claim of an interface whose plain claim failed.
	 */
	class Policy implements UsbInterfacePolicy {
        public boolean forceClaim(UsbInterface usb_interface) {
            return true;
           }
         }
	
/**
 * Repeats the lookup, claim and pipe opening of openDevice, but the outer catch of Throwable also
 * catches the 1009 exceptions and the wrapped RuntimeExceptions. No exception reaches the caller,
 * which learns of a failure only through portopened being set to 1.
 */
public void reopenDevice(String deviceName) throws CommControlException
	{

		try
		{

			UsbHub virtualRootUsbHub = getVirtualRootUsbHub();

			List usbDevices = null;
			List list = new ArrayList();
			UsbDevice usbDevice = null;

			usbDevices = getUsbDevicesWithId(virtualRootUsbHub, getVendorId(), getProductId());

			if(usbDevices.size() == 0)
			{
				throw new CommControlException(1009);
			}
			usbDevice = deviceOnPort(usbDevices, deviceName);
			if(usbDevice.isConfigured())
			{
				List ifaces = usbDevice.getActiveUsbConfiguration().getUsbInterfaces();

				// Obtain each UsbInterface object on this configuration.
				for (int i = 0; i < ifaces.size(); i++)
				{
					UsbInterface usbInterface = (UsbInterface) ifaces.get(i);
					list.add(usbInterface);
				}
				for(int j=0; j<list.size(); j++)
				{
					usbinf = (UsbInterface) list.get(j);
					try
					{
						try
						{
							usbinf = usbinf.getActiveSetting();
							usbinf.claim();
						}
						catch(Exception e)
						{
							usbinf.claim(new Policy());
						}
						if(usbinf.isClaimed())
						{
							try
							{
								List ep = new ArrayList();
								ep = usbinf.getUsbEndpoints();

								for(int k = 0; k < ep.size(); k++)
								{
									UsbEndpoint ub = (UsbEndpoint)ep.get(k);
									ub.getUsbEndpointDescriptor();

									//Searching for bulk endpoint and finding out the IN endpoint and its pipe to save the status


									if(((ub.getType() == UsbConst.ENDPOINT_TYPE_BULK)) && (ub.getDirection() == UsbConst.ENDPOINT_DIRECTION_IN)){
										pipeIn = ub.getUsbPipe();		          	
										pipeIn.open();
									}

									//Searching for bulk endpoint and finding out the OUT endpoint and its pipe to send the data to the printer

									if((ub.getType() == UsbConst.ENDPOINT_TYPE_BULK) && (ub.getDirection() == UsbConst.ENDPOINT_DIRECTION_OUT))
									{
										pipe = ub.getUsbPipe();
										pipe.addUsbPipeListener(outPipeListener);
										pipe.open();
									}
								}
								if(pows==0){
									//Invoking Initial Status Insquiry 
									startInputThread();
								}
							}
							catch(Exception t)
							{
								portopened=1;
							
								   throw new RuntimeException("Error : "+t.getMessage());
								
							}
						}
					}
					catch(Exception t1)
					{
						portopened=1;
						
						   throw new RuntimeException("Error : "+t1.getMessage());
						

					}
				}
			}
		}
		catch(Throwable t)
		{
			portopened=1;
		}
		
		
	}

	/**
	 * Sends the version query, clears rows 0 to 2 and columns 0 to 13 of RetStat, waits, reads one
	 * reply and copies its bytes up to the first zero into row 0. If the read fails the buffer
	 * stays all zero, so the copy stops at once and row 0 stays cleared.
	 */
	void retrieveVersion() {
		
		 byte[] readdatbytes = new byte[128];
		 for(int i=0;i<64;i++)
	        {
			 readdatbytes[i]=0;
	        }
		//Retrieve Version
		 byte[] status1 = {0x1D, 0x49, 65};
		
		try{
			WriteToPrinter(status1);
			
			for(int i=0;i<3;i++)
				for(int j=0;j<14;j++)
					BasePrinterService.RetStat[i][j]=0;

			Thread.sleep(200);
			
			
		}catch(Exception e1){
			// WriteToPrinter reports failure by returning false, so this mainly catches an
			// interrupted sleep; unlike the manufacturer and model queries, it ends the call with
			// a RuntimeException.
			throw new RuntimeException("Error : "+e1.getMessage()); 
		}
            
    try {
					pipeIn.syncSubmit(readdatbytes);
					try{
					Thread.sleep(200);
					}catch(Exception e){
						e.printStackTrace();
					}
			}catch(Exception ex){}
	   
	    for(int i=0;readdatbytes[i]!=0;i++)
		{
	    	BasePrinterService.RetStat[0][i]= readdatbytes[i];
		}		
	    readdatbytes=null;
	    
	}//End Of Retrive Version
	
	/**
	 * Same steps as retrieveVersion with the next query code, filling row 1 of RetStat; a write or
	 * sleep failure only prints a message, and this method does not clear the rows.
	 */
	void retrieveManufacturer() {
		
		//Retrieve Manufacturer
		 byte[] readdatbytes = new byte[128];
		 for(int i=0;i<64;i++)
	        {
			 readdatbytes[i]=0;
	        }	
		byte[] status1 = {0x1D, 0x49, 66};
		try{
			WriteToPrinter(status1);
			Thread.sleep(200);
		
			
		}catch(Exception e2){
				System.out.println("Exception while retrieving Manufacturer");
			}
        try {
					pipeIn.syncSubmit(readdatbytes);
					try{
					Thread.sleep(200);
					}catch(Exception e){
						e.printStackTrace();
					}
			}catch(Exception ex){}
	    
	    for(int i=0;readdatbytes[i]!=0;i++)
		{
	    	BasePrinterService.RetStat[1][i]= readdatbytes[i];
	    }	
	    readdatbytes=null;
	}//End Of Manufacturer
	
	/**
	 * Same steps with the following query code, filling row 2 of RetStat; failures print a message
	 * or are ignored.
	 */
	void retrieveModel() {
		
		
		//Retrieve Model
		byte[] readdatbytes = new byte[128];
		for(int i=0;i<64;i++)
        {
		 readdatbytes[i]=0;
        }
		byte[] status1 = {0x1D, 0x49, 67};
			try{
			   WriteToPrinter(status1);
				Thread.sleep(200);
			}catch(Exception ex3){
				System.out.println("Exception while retrieving Model");
			}
	        
	        try {
					pipeIn.syncSubmit(readdatbytes);
					try{
					Thread.sleep(200);
					}catch(Exception e){
						
					}
			}catch(Exception ex){}
			
	   
	    for(int i=0;readdatbytes[i]!=0;i++)
		{
	    	BasePrinterService.RetStat[2][i]= readdatbytes[i];
		}
	    readdatbytes=null;
	}//End Of Model
	
	/**
	 * Runs once when the read thread starts: waits for auto status to be enabled, sends the
	 * end-status request, reads one reply into a 256-byte buffer and dispatches that buffer to
	 * every data listener. The buffer is dispatched even when the read failed, in which case it is
	 * all zero.
	 */
	void getstatus(){
		byte[] readDataBytes = new byte[256];
	
		//Status
		byte[] txEnd = {0x1d, 0x61, 15};
	
     UsbIrp getUsageIrp = pipeIn.createUsbIrp();
	
		// Spins without sleeping until BasePrinterService.autoStatusEnabled becomes true.
		while(!BasePrinterService.autoStatusEnabled){
			
		}
	     getUsageIrp.setData(readDataBytes);
         // Accepting short packets lets a reply shorter than the 256-byte buffer complete the IRP
         // without being treated as an error.
         getUsageIrp.setAcceptShortPacket( true );
	     
	        WriteToPrinter(txEnd);
         
         try {
        	 pipeIn.syncSubmit(getUsageIrp);
        				
		} catch (Exception e2) {
			// A failed read only prints a fixed marker, and the listeners below still receive the
			// buffer.
			System.out.println(" zxc ");
		}
		
		Enumeration enum1 = CBM_vDataAvailableListener.elements();
		DataUpdateEvent dataupdateevent = new DataUpdateEvent(this, readDataBytes, CBM_lockObject);
        while (enum1.hasMoreElements())
        {
             DataUpdateListener dataUpdatelistener = (DataUpdateListener)enum1.nextElement();
             dataUpdatelistener.dataUpdateAvailable(dataupdateevent);
        }

	}
	
	
}
