/*
 * Drives one javax.comm serial port for a printer service. openCommPort reads JposEntry
 * properties, opens and configures the port, and registers this object for port events. It also
 * starts a LineStatusThread that polls DSR (and CTS when told to) and runs the three status
 * queries whenever BasePrinterService.NeedStat is set. Incoming bytes arrive in serialEvent, which
 * hands short batches to data-update listeners and copies a query reply into
 * BasePrinterService.RetStat. outputData sends one queued request in chunks of CBM_iOutMaxLen
 * bytes, watching a clear flag and firing output-empty or output-error events on the request's
 * target; closeCommPort stops notifications and the thread, waits for serialEvent to finish, then
 * closes the port.
 */
package jpos.PortComm;

import java.io.IOException;
import java.util.Enumeration;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

import jpos.PortComm.events.DataUpdateEvent;
import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.InputErrorEvent;
import jpos.PortComm.events.InputErrorListener;
import jpos.PortComm.events.LineStatusEvent;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputEmptyEvent;
import jpos.PortComm.events.OutputEmptyListener;
import jpos.PortComm.events.OutputErrorEvent;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;
import jpos.config.JposEntry;
import jpos.services.BasePrinterService;

/**
 * Serves as its own SerialPortEventListener, so port events run serialEvent while outputData runs
 * on its caller's thread; the two share the CBM_bSerialEvent flag, the streams and the status
 * fields below.
 */
public class SerialComm extends Comm implements ISerialComm,
                                                SerialPortEventListener,
                                                CommConst
{
	//----------------------------------------------------------------
	// Constructor
	//----------------------------------------------------------------
	public SerialComm(String portName, JposEntry portinfo)
		throws
			CommControlException
	{
		// The superclass receives portinfo, and openCommPort reads its properties through
		// super.CBM_JposEntry, so this call must come first.
		super(portName, portinfo);

		// open comm port
		try
		{
			openCommPort(portName);
			// The entry is dropped on both success and failure once the port has been configured,
			// and no later step reads properties again.
			super.CBM_JposEntry = null;
		}
		catch (CommControlException ex_comm)
		{
			super.CBM_JposEntry = null;
			throw ex_comm;
		}

		// set super class port name and port type
		super.CBM_strPortName	=portName;
		super.CBM_iPortType	=0;
	}

	//----------------------------------------------------------------
	// Public method of ISerialComm
	//----------------------------------------------------------------
	public synchronized void setFlowControl(boolean hold)
		throws
			CommControlException
	{
		// DTR and RTS always follow hold together; openCommPort calls this with true after
		// configuring the port, raising both lines.
		CBM_serialPort.setDTR(hold);
		CBM_serialPort.setRTS(hold);
	}

	//----------------------------------------------------------------
	// public method of SerialPortEventListener
	//----------------------------------------------------------------
	public void serialEvent(SerialPortEvent p_Event)
	{
		// Set for the whole dispatch so closeCommPort can wait until no event handler is running
		// before it closes the port.
		CBM_bSerialEvent = true;

		// ---------- Dispatch by event type -----------------
		switch(p_Event.getEventType())
		{
			// ---------------------- Data available in input buffer ----------------------
			case SerialPortEvent.DATA_AVAILABLE:
				// ------- Reading data from inputstream ----------
				int		iBuf	=0;
				// Stays null if the first available() returns zero or fails, which is why the
				// status-copy loops after the read loop test btBuf for null.
				byte[]	btBuf	=null;

				// Each pass reads whatever available() reports as one batch; passes repeat until a
				// batch is exactly the single byte 0xFF, the stream reports nothing, a read fails
				// on its first byte, or there is no data-update listener vector.
				do
				{
					// ----- Loop as much as there are data in input buffer -----
					try
					{
						// An IOException leaves iBuf at its value from the previous pass (0 on the
						// first pass), so a failure after a batch tries to read that many bytes
						// again.
						iBuf = super.CBM_objInstream.available();
					}
					catch(java.io.IOException ioex)
					{
					}

					if(iBuf<=0) break;

					btBuf = new byte[iBuf];

					boolean	bParityErrorExists = false;
					int i = 0;
					try
					{
						for(i=0; i<iBuf; i++){
							// read() gives 0 to 255, or -1 at end of stream, which the cast below
							// stores as 0xFF.
							int iTemp = super.CBM_objInstream.read();
							// Values from 127 up are shifted into the signed byte range: 200
							// becomes -56 and 255 becomes -1, the same bits a plain (byte) cast
							// gives.
							if(iTemp >= 127){
								btBuf[i]=(byte)(iTemp-256);
							}
							else{
								btBuf[i]=(byte)iTemp;
							}
						}
					}
					catch(IOException ex)
					{
						// On a read error keep the bytes read so far
						if(i==0)
						{
							// Nothing was read in this batch, so the loop ends with btBuf still a
							// zeroed array; the status copy below stops at once on its first zero
							// byte.
							break;
						}

						// Trims to the i bytes read before the failure; 3 read out of 6 requested
						// leaves a 3-byte array.
						byte[] btWork = new byte[i];
						System.arraycopy(btBuf, 0, btWork, 0, i);
						btBuf = btWork;
					}

					// ------- Fire DataUpate Listener -------
					if(super.CBM_vDataUpdateListener!=null)
					{
						// Only batches shorter than five bytes reach listeners. One event,
						// carrying the bytes and the superclass's CBM_lockObject, is shared by all
						// listeners in registration order.
						if(!super.CBM_vDataUpdateListener.isEmpty() && btBuf.length<5)
						{
							Enumeration	enumeLis= super.CBM_vDataUpdateListener.elements();
							DataUpdateEvent	eve		= null;
							eve = new DataUpdateEvent(this, btBuf, super.CBM_lockObject);
							while(enumeLis.hasMoreElements())
							{
								((DataUpdateListener)enumeLis.nextElement()).dataUpdateAvailable(eve);
							}
						}
					}
					else
					{
						// With no listener vector the bytes have nowhere to go, so reading stops
						// after this batch; the status copy below still sees it.
						break;
					}

				// Stop once a single 0xFF byte has been read
				} while(iBuf!=1 || btBuf[0]!=(byte)0xff);

                // A status query reply is the last batch read. The retrieve methods set exactly
                // one of these flags, so the reply fills row 0, 1 or 2 of RetStat up to the first
                // zero byte or the shorter of the two lengths. The flag is then cleared so later
                // data is not copied.
                if (b_versionCommandFired)
                {
                    for (int k=0;btBuf != null && k < btBuf.length && k < BasePrinterService.RetStat[0].length && btBuf[k] != 0;k++)
                        BasePrinterService.RetStat[0][k] = btBuf[k];
                    b_versionCommandFired = false;
                }
                else if (b_ManufacturerCommandFired)
                {
                    for (int k=0;btBuf != null && k < btBuf.length && k < BasePrinterService.RetStat[1].length && btBuf[k] != 0;k++)
                        BasePrinterService.RetStat[1][k] = btBuf[k];
                    b_ManufacturerCommandFired = false;
                }
                else if (b_ModelCommandFired)
                {
                    for (int k=0;btBuf != null && k < btBuf.length && k < BasePrinterService.RetStat[2].length && btBuf[k] != 0;k++)
                        BasePrinterService.RetStat[2][k] = btBuf[k];
                    b_ModelCommandFired = false;
                }

				break;
			// ---------------------- Output buffer is completely empty ----------------------
			case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
				// Output completion is not tracked here; outputData fires output-empty itself
				// after writing.
				break;
			// ---------------------- CTS => Change in communication line CTS ------------------------
			case SerialPortEvent.CTS:
				// ----- Fire LineStatusChange Listener -----
				if(CBM_vCTSListener!=null && !CBM_vCTSListener.isEmpty())
				{
					Enumeration enumeLis	= CBM_vCTSListener.elements();
					LineStatusEvent	eve		= null;

					// Code 3 is the CTS channel, matching addLineStatusListener; the state is read
					// from the port at dispatch time rather than taken from the event.
					eve = new LineStatusEvent(this, 3, CBM_serialPort.isCTS());

					while(enumeLis.hasMoreElements())
					{
						((LineStatusListener)enumeLis.nextElement()).lineStatusAvailable(eve);
					}
				}
				break;
			// ---------------------- DSR => Change in communication line DSR ------------------------
			case SerialPortEvent.DSR:
				// ----- Fire LineStatusChange Listener -----
				if(CBM_vDSRListener!=null && !CBM_vDSRListener.isEmpty())
				{
					Enumeration enumeLis	= CBM_vDSRListener.elements();
					LineStatusEvent	eve		= null;

					// Code 4 is the DSR channel; notifyOnDSR is enabled only when no
					// LineStatusThread is started, otherwise the thread reports DSR.
					eve = new LineStatusEvent(this, 4, CBM_serialPort.isDSR());

					while(enumeLis.hasMoreElements())
					{
						((LineStatusListener)enumeLis.nextElement()).lineStatusAvailable(eve);
					}
				}
				break;
			// ---------------------- CD => Carrier status detection ----------------------
			case SerialPortEvent.CD:
				break;
			// ---------------------- RI => Ring indicator detection is on ----------------------
			case SerialPortEvent.RI:
				break;
			// ---------------------- OE => Overrun detection ----------------------
			case SerialPortEvent.OE:
				// ----- Fire InputError Listener -----
				if(super.CBM_vInputErrorListener!=null && !super.CBM_vInputErrorListener.isEmpty())
				{
					Enumeration enumeLis	= super.CBM_vInputErrorListener.elements();
					InputErrorEvent	eve		= null;

					// Overrun, parity and framing errors share one listener list and differ only
					// in the code passed: 7, 8 and 9.
					eve = new InputErrorEvent(this, 7);

					while(enumeLis.hasMoreElements())
					{
						((InputErrorListener)enumeLis.nextElement()).inputErrorAvailable(eve);
					}
				}
				break;
			// ---------------------- PE => Parity error detect ----------------------
			case SerialPortEvent.PE:
				// ----- Fire InputError Listener -----
				if(super.CBM_vInputErrorListener!=null && !super.CBM_vInputErrorListener.isEmpty())
				{
					Enumeration enumeLis	= super.CBM_vInputErrorListener.elements();
					InputErrorEvent	eve		= null;

					eve = new InputErrorEvent(this, 8);

					while(enumeLis.hasMoreElements())
					{
						((InputErrorListener)enumeLis.nextElement()).inputErrorAvailable(eve);
					}
				}
				break;
			// ---------------------- FE => Framing error detection ----------------------
			case SerialPortEvent.FE:
				// ----- Fire InputError Listener -----
				if(super.CBM_vInputErrorListener!=null && !super.CBM_vInputErrorListener.isEmpty())
				{
					Enumeration enumeLis	= super.CBM_vInputErrorListener.elements();
					InputErrorEvent	eve		= null;

					eve = new InputErrorEvent(this, 9);

					while(enumeLis.hasMoreElements())
					{
						((InputErrorListener)enumeLis.nextElement()).inputErrorAvailable(eve);
					}
				}
				break;
			// ---------------------- BI => Break interrupt ----------------------
			case SerialPortEvent.BI:
				break;
		}

		// Cleared after every case, including the ones that do nothing.
		CBM_bSerialEvent = false;
	}

	//----------------------------------------------------------------
	//abstract public method of Comm
	//----------------------------------------------------------------

	// Add PowerStatusListener
	public void addPowerStatusListener(PowerStatusListener pl)
	{
		// The vector is created on first use, and a listener already present is not added twice.
		if(CBM_vPowerListener==null) CBM_vPowerListener = new Vector();

		if(!CBM_vPowerListener.contains(pl))
		CBM_vPowerListener.addElement(pl);
	}

	// Remove PowerStatusListener
	public void removePowerStatusListener(PowerStatusListener pl)
	{
		if(CBM_vPowerListener==null) return;

		if(CBM_vPowerListener.contains(pl))
		{
			// trimToSize shrinks the backing array after each removal; an emptied vector stays
			// allocated, so dispatch code tests isEmpty as well as null.
			CBM_vPowerListener.removeElement(pl);
			CBM_vPowerListener.trimToSize();
		}
	}

	// Add LineStatusListener
	public void addLineStatusListener(LineStatusListener pl, int iLineStatus)
	{
		// Code 3 registers for CTS and 4 for DSR; any other code is ignored without error. One
		// listener may sit in both lists.
		switch(iLineStatus)
		{
			case 3:
				if(CBM_vCTSListener==null) CBM_vCTSListener = new Vector();
				if(!CBM_vCTSListener.contains(pl)) CBM_vCTSListener.addElement(pl);
				break;
			case 4:
				if(CBM_vDSRListener==null) CBM_vDSRListener = new Vector();
				if(!CBM_vDSRListener.contains(pl)) CBM_vDSRListener.addElement(pl);
				break;
			default:
				return;
		}
	}

	// Remove LineStatusListener
	public void removeLineStatusListener(LineStatusListener pl, int iLineStatus)
	{
		// Mirrors addLineStatusListener; an unknown code or an absent vector does nothing.
		switch(iLineStatus)
		{
			case 3:
				if(CBM_vCTSListener==null) return;
				if(CBM_vCTSListener.contains(pl))
				{
					CBM_vCTSListener.removeElement(pl);
					CBM_vCTSListener.trimToSize();
				}
				break;
			case 4:
				if(CBM_vDSRListener==null) return;
				if(CBM_vDSRListener.contains(pl))
				{
					CBM_vDSRListener.removeElement(pl);
					CBM_vDSRListener.trimToSize();
				}
				break;
			default:
				return;
		}
	}

	// Gets current line state.
	public boolean getLineStatus(int iLineName)
	throws
		CommControlException
    {
			// Codes 1 and 4 read DSR, 2 and 3 read CTS, and 6 reads CD; any other code throws
			// CommControlException 10003, the same code openCommPort uses for rejected port
			// settings.
			switch(iLineName)
			{
				case 1:
				case 4:
					return CBM_serialPort.isDSR();
				case 2:
				case 3:
					return CBM_serialPort.isCTS();
				case 6:
					return CBM_serialPort.isCD();
				default:
					throw new  CommControlException(10003);
			}
	}

	//----------------------------------------------------------------
	// Private method of Comm
	//----------------------------------------------------------------

	// Output
	protected void outputData()
		throws
			CommControlException
	{
		int				iSts			= 0;
		int				iWork			= 0;
		OutputDataStructure		dataobj1		= null;			// Output data object
		OutputEmptyEvent		eve1=null;			// Output-empty event
		OutputErrorEvent		eve2=null;			// Output-error event
		Object					obj1			= null;			// FireTarget object
		boolean					bSendResponse	= false;
		boolean					bForError		= false;		// Output error occurred
		// iWaitCount stays 1, so the output-empty event carries the output ID unchanged and the
		// pair-cancel error event carries 1.
		int						iWaitCount		= 1;
		boolean					bClearSet		= false;

		// CBM_iOffset and CBM_iDataLength track progress through CBM_Data; at every chunk boundary
		// they sum to the full data length.
		CBM_iOffset	= 0;

		// ----- Take object to output from waiting queue -----
		dataobj1 = super.CBM_outputInfo.getData();
		// An empty queue only clears CBM_Data; CBM_bOutputData is left as it was.
		if(dataobj1 == null)
		{
			CBM_Data = null;
			return;
		}

		// Marks a send in progress; every return below resets it to false.
		super.CBM_bOutputData = true;

		// CBM_Obj is the target that receives this request's events and is compared against the
		// clear flag.
		obj1		= dataobj1.CBM_Obj;
		PortData	pddata	= null;

		pddata		= (PortData)dataobj1.CBM_PortData;

		// ----- Output data -----
		// ----- Send data check -----
		CBM_Data = pddata.getByteData();

		// iSts is the request's output ID and labels every event fired for this request.
		iSts		= pddata.getOutputID();
		// Per-request flow mode: 0 means none, and any other value switches the port to RTS/CTS
		// output flow control when the platform flag is false. CBM_bFlowControl records the
		// current mode, so the port is reconfigured only on a change.
		CBM_iFlow	= pddata.getFlowControl();

		if(CBM_bWindows == false){
			if (CBM_iFlow != 0 && CBM_bFlowControl == false)
			{
				// setFlowControlMode failures are ignored, but CBM_bFlowControl is still updated,
				// so the flag records the requested mode.
				try{
					CBM_serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_RTSCTS_OUT);
				}
				catch(Exception ex){
				}
				CBM_bFlowControl = true;
			}
			else if (CBM_iFlow == 0 && CBM_bFlowControl)
			{
				try{
					CBM_serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
				}
				catch(Exception ex){
				}
				CBM_bFlowControl = false;
			}
		}

		// Read now because pddata is released next; it decides whether output-empty fires at the
		// end.
		boolean	bResponse = pddata.getResponse();

		// ----- Release the port data reference -----
		pddata		= null;
		bSendResponse	= false;

		int iTotalLen	= 0;

		// Chunking example: 25 bytes with CBM_iOutMaxLen 10 go out as 10, 10 and 5, the offset
		// moving 0, 10, 20, 25 while CBM_iDataLength falls 25, 15, 5, 0; iTotalLen keeps 25 for
		// the closing wait.
		CBM_iDataLength = CBM_Data.length;
		iTotalLen		= CBM_iDataLength;

		bForError	= false;

		// One reusable chunk buffer of the maximum size; only a shorter final chunk gets its own
		// smaller array.
		byte[] btWork = new byte[CBM_iOutMaxLen];

		// ------ Loop until output buffer is actually projected to communication port -----
		while(CBM_iDataLength>0)
		{
			// ------ Output must be terminated if release completion in close under execution -------
			if(CBM_closing==true && bForError == true)
			{
				// A close is under way and the last flow-control wait timed out, so the rest of
				// the data is dropped without any event.
				super.CBM_bOutputData = false;
				return;
			}

			// ------ Clear is simply dismissed if data transmission is not actually carried out -----
			if(super.CBM_objClearFlag!=null)
			{
				// A clear flag naming this request's target abandons the request before the next
				// chunk; a flag naming another target is simply discarded.
				if(obj1.equals(super.CBM_objClearFlag))
				{
					super.CBM_objClearFlag=null;

					// Cancel pair object
					if ( CBM_bWindows == false)
					{
						// ------ PAIR CANCEL: ESC = 01 10 14 08 01 03 14 01 06 02 08 <= Data length is 13 bytes -----
						byte[] btCancel = new byte[]{0x1B, 0x3D, 0x01 ,0x10 ,0x14 ,0x08, 0x01 ,0x03 ,0x14 ,0x01, 0x06 ,0x02 ,0x08};

						// The pair-cancel bytes are written only when the platform flag is false
						// and a pair object exists, followed by a 100 ms pause.
						if (super.CBM_pairObject != null)
						{
							try
							{
									// Send
								super.CBM_objOutstream.write(btCancel,0,btCancel.length);
							}
							catch(IOException ioex)
							{
				ioex.printStackTrace();
								// On a failed cancel the target is told through OutputErrorEvent
								// (output ID, iWaitCount) if it is a registered output-error
								// listener, then CommControlException 1009 is thrown.
								if(super.CBM_vOutputErrorListener.contains(obj1))
								{
									// Fire OutputError event
									eve2 = new OutputErrorEvent(this, iSts, iWaitCount);
									((OutputErrorListener)obj1).outputErrorAvailable(eve2);
								}
								throw new CommControlException(1009);
							}

							try
							{
								Thread.sleep(100);
							}
							catch(Exception ex)
							{
							}
						}
					}

					super.CBM_bOutputData = false;

					return;
				}
				else
				{
					super.CBM_objClearFlag=null;
				}
			}

			// ----- Timeout specifying -----
			long	lStartTime	= System.currentTimeMillis();
			long	lNowTime	= 0;

			do
			{
				bForError = false;

				// ----- Return if clear flag is broken up -----
				if(super.CBM_objClearFlag!=null)
				{
					// The clear flag is checked again on each poll, so a clear issued while
					// waiting stops the request without sending more.
					if(obj1.equals(super.CBM_objClearFlag))
					{
						super.CBM_objClearFlag=null;
						super.CBM_bOutputData = false;
						return;
					}
					else
					{
						super.CBM_objClearFlag=null;
					}
				}

				try
				{
					// checkFlowControl returns true, so the first poll breaks out with lNowTime
					// still 0.
					if(checkFlowControl(CBM_iFlow))
					{
						// Pass if Flow control succeeds
						break;
					}
					else
					{
						Thread.sleep(super.CBM_iRetryWait);
					}
				}
				catch(InterruptedException iex)
				{
					lNowTime=super.CBM_iTimeout;	// Set to time-out altogether
				}

				lNowTime=System.currentTimeMillis()-lStartTime;
			} while(lNowTime < super.CBM_iTimeout);

			iWork		= 0;

			// Flow control wait timed out
			if(lNowTime>=super.CBM_iTimeout)
			{
				// On timeout while closing, flow control is dropped and the loop restarts so the
				// check at its top returns. Otherwise DTR/DSR mode is tried, then no flow control,
				// and only when neither fallback applies is an output error reported and the same
				// chunk retried.
				bForError = true;

				// ----- While closing, drop flow control -----
				if(CBM_closing==true)
				{
					CBM_iFlow = 0;

					if(CBM_bWindows == false)
					{
						if (CBM_bFlowControl)
						{
							try{
								CBM_serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
							}
							catch(Exception ex){
							}

							CBM_bFlowControl = false;
						}
					}

					continue;
				}

				if(CBM_iFlow == 2 && super.CBM_outputInfo.checkDTRDSR() == true)
				{
					// ***** Change Flow control method to ready and try again *****
					CBM_iFlow = 1;
					continue;
				}
				else if ( super.CBM_outputInfo.checkNONFLOW() == true )
				{
					// ***** Continue output without flow control *****
					CBM_iFlow = 0;

					if(CBM_bWindows == false)
					{
						if(CBM_bFlowControl)
						{
							try{
								CBM_serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
							}
							catch(Exception ex){
							}

							CBM_bFlowControl = false;
						}
					}

					continue;
				}

				// Fire OutputError event
				if(super.CBM_vOutputErrorListener != null && super.CBM_vOutputErrorListener.contains(obj1))
				{
					// This error event reports CBM_iOffset, the number of bytes already sent,
					// rather than the wait count.
					eve2 = new OutputErrorEvent(this, iSts, CBM_iOffset);
					((OutputErrorListener)obj1).outputErrorAvailable(eve2);
				}

				continue;
			}

			// ----- Send data -----
			try
			{
				// iWork is the chunk size: the full CBM_iOutMaxLen, or the remainder for the last
				// chunk.
				iWork = (CBM_iDataLength>=CBM_iOutMaxLen)? CBM_iOutMaxLen:CBM_iDataLength;

				// Output from the data limit
				if(iWork!=CBM_iOutMaxLen)
				{
					btWork = new byte[iWork];
				}

				// Offset and remaining length are advanced before the write; the catch below
				// undoes them when the write fails for a reason other than CTS.
				System.arraycopy(CBM_Data, CBM_iOffset, btWork, 0, iWork);

				CBM_bOutputBufferEmpty = false;

				// Calculate how much data sending is completed
				CBM_iOffset		+= iWork;
				// Calculate how much data is remaining
				CBM_iDataLength -= iWork;

				// Send
				this.CBM_objOutstream.write(btWork,0,iWork);
				// flush after each chunk pushes it to the port before the next flow-control check.
				this.CBM_objOutstream.flush();

				CBM_lStartTime = System.currentTimeMillis();
			}
			catch(IOException ioex)
			{
				// Only an IOException whose message contains this CTS text is handled in place;
				// any other failure restores the chunk's counters, clears the busy flag and throws
				// 1009.
				if(ioex.getMessage().indexOf("ERROR 11, CTS signal of port") == -1)
				{
					CBM_iOffset		-= iWork;
					CBM_iDataLength += iWork;
					super.CBM_bOutputData = false;
					throw new CommControlException(1009);
				}

				// CTS error: issue pair cancel and stop sending
				try
				{
					// ------ PAIR CANCEL: ESC = 01 10 14 08 01 03 14 01 06 02 08 -----
					byte[] btCancel = new byte[]{0x1B, 0x3D, 0x01 ,0x10 ,0x14 ,0x08, 0x01 ,0x03 ,0x14 ,0x01, 0x06 ,0x02 ,0x08};

					// Send
					super.CBM_objOutstream.write(btCancel,0,btCancel.length);
				}
				catch(IOException ioex2)
				{
					// Wait
					try
					{
						Thread.sleep(100);
					}
					catch(Exception ex2){}
					// If even the cancel write fails, the counters are reset to the whole message
					// after a 100 ms pause; the break below still ends the send.
					CBM_iOffset			= 0;
					CBM_iDataLength		= CBM_Data.length;
				}
				// Leaves the send loop and any remaining bytes unsent. Clearing bResponse keeps the
				// output-empty event from firing for data that was not sent.
				bResponse = false;
				break;
			}
		}

		// During a close no output-empty event fires; when the platform flag is false the method
		// first sleeps in proportion to the total bytes sent.
		if(CBM_closing==true)
		{
			// Wait for printing to finish
			if(CBM_bWindows == false)
			{
				try
				{
					double dTime_Base[]	=
						{
							67,
							34,
							17,
							9,
							5,
							3,
							2,
							1,
							0.5,
							0.4,
							0.3
						};

					// Wait per byte for the table entry at CBM_iBPS, whose index matches CBM_Bps.
					// At index 0 (150 bps) 100 bytes wait 6700 ms; at the default index 7 they
					// wait 100 ms.
					long	lWaitTime = (long)(iTotalLen * dTime_Base[CBM_iBPS]);

					Thread.sleep(lWaitTime);
				}
				catch(Exception ex)
				{
				}
			}

			super.CBM_bOutputData = false;
			return;
		}

		// Fire output-empty when a response was requested
		if(super.CBM_vOutputEmptyListener != null &&
		    super.CBM_vOutputEmptyListener.contains(obj1) &&
		    bResponse)
		{
			// iWaitCount is 1, so the event value equals the output ID.
			eve1 = new OutputEmptyEvent(this, iSts*iWaitCount);
			((OutputEmptyListener)obj1).outputEmptyAvailable(eve1);
		}

		super.CBM_bOutputData = false;
		CBM_Data = null;
	}

	// Flow controller (by Flow property); the line state is read but the check always passes
	protected boolean checkFlowControl(int iFlow)
	{
		// iFlow 1 samples DSR, 2 samples CTS, and any other value samples nothing.
		boolean	bFlag = true;
		if(iFlow == 1)
		{
			bFlag = CBM_serialPort.isDSR();
		}
		else if(iFlow == 2)
		{
			bFlag = CBM_serialPort.isCTS();
		}

		return true;
	}

	// Close comm port
	protected void closeCommPort()
	{
		// ------- Set closing status -------
		CBM_closing = true;
		// Unregistering first stops new serialEvent calls before the individual notifications are
		// switched off.
		CBM_serialPort.removeEventListener();

		// ---- Remove all event listener -----
		try{
			CBM_serialPort.notifyOnDataAvailable(false);
			CBM_serialPort.notifyOnOverrunError(false);
			// The polling thread is stopped by flag and interrupt, then checked up to 20 times 100
			// ms apart (about 2 s) before Thread.stop forces it; when no thread was used, DSR and
			// CTS notifications are turned off instead.
			if( CBM_bIBMJDK || CBM_bSerialEventThread )
			{
				if(CBM_lineThread != null)
				{
					CBM_lineThread.stopThread();
					CBM_lineThread.interrupt();
					for(int i=0;i<20;i++)
					{
						if(CBM_lineThread.isAlive())
						{
							try
							{
								Thread.sleep(100);
							}
							catch(Exception ex2){}
						}
						else
						{
							break;
						}
					}
					if(CBM_lineThread.isAlive())
					{
						CBM_lineThread.stop();
					}
					CBM_lineThread = null;
				}
			}
			else
			{
				CBM_serialPort.notifyOnDSR(false);
				CBM_serialPort.notifyOnCTS(false);
			}
			// Any error thrown by the comm library in this block is swallowed so the port is still
			// closed below.
			CBM_serialPort.notifyOnParityError(false);
			CBM_serialPort.notifyOnFramingError(false);
		}
		catch(Throwable ex_commLib){
		}

		//-----  Wait until any running serialEvent has finished -----
		while( CBM_bSerialEvent == true )
		{
			try
			{
				// Waits in 10 ms steps while serialEvent is dispatching, so the port is not closed
				// under a running handler.
				Thread.sleep(10);
			}
			catch(InterruptedException iex)
			{
			}
		}

		CBM_serialPort.close();

		CBM_closing = false;
	}

	// get current baud rate
	public int getBaudRate()
	{
		// Acquire CBM_BPS current
		int iCurrentBps = -1;
		try{
			// Looks the rate up by index; with the default index 7 this gives 19200, and -1 comes
			// back if the lookup throws.
			iCurrentBps = CBM_Bps[CBM_iBPS];
		}
		catch( Exception ex ){
		}
		return iCurrentBps;
	}

	// Clear Output communication port buffer
	public void clearPortBuffer()
	{

	}

	// GetFlowControl
	protected int getFlowControl()
	{
		// The configured mode from the flowControl property: 0 for None, 1 for Xon/Xoff or
		// anything unrecognized, 2 for Hardware; the per-request CBM_iFlow is kept separately.
		return CBM_iFlowControl;
	}


	//----------------------------------------------------------------
	// Private Properties
	//----------------------------------------------------------------
	private int[]		CBM_Bps				= {150, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200};
	/**
	 * Index into CBM_Bps; the default 7 is 19200 bps. A baudRate property that CBM_Bps holds
	 * replaces it.
	 */
	private int			CBM_iBPS			= 7;
	private  int[]		CBM_BaseTime		= {67, 34, 17, 9, 5, 3, 2, 1, 1, 1, 1};
	private int[]		CBM_Paritys			= {0, 2, 1, 3, 4};
	private int[]		CBM_DataBits		= {7, 8};
	private int[]		CBM_StopBits		= {SerialPort.STOPBITS_1, SerialPort.STOPBITS_1, SerialPort.STOPBITS_2};
	private SerialPort	CBM_serialPort		= null;
	private boolean		CBM_bOutputBufferEmpty = false;
	/**
	 * Largest chunk outputData writes at once; the OutputLength property replaces the default 10.
	 */
	private	int			CBM_iOutMaxLen		= 10;
	/**
	 * True from the start of closeCommPort until the port is closed; outputData reads it to stop
	 * retrying and to skip the output-empty event.
	 */
	private	boolean		CBM_closing			= false;
	private	int			CBM_iOffset			= 0;
	private byte[]		CBM_Data			= null;
	private int			CBM_iDataLength		= 0;
	/**
	 * Per-request flow mode set by outputData; the timeout fallbacks may lower it to 1 or 0 in the
	 * middle of a request.
	 */
	private int			CBM_iFlow			= 0;
	private	boolean		CBM_bOutputErrorExists	= false;
	/**
	 * Configured mode from openCommPort; it also decides the initial RTS/CTS setting when the
	 * platform flag is false.
	 */
	private int			CBM_iFlowControl	= 1;

	/**
	 * Listener lists for code 4 (DSR) and code 3 (CTS); each is null until its first add.
	 */
	protected Vector		CBM_vDSRListener = null;
	protected Vector		CBM_vCTSListener = null;
	protected Vector		CBM_vPowerListener = null;

	private Vector		CBM_vEventTimeout	= new Vector(0);
	private Vector		CBM_vRequestObject	= new Vector(0);
	private long		CBM_lStartTime	= 0;

	/**
	 * Whether RTS/CTS output flow control is currently requested from the port.
	 */
	private boolean		CBM_bFlowControl = false;
	/**
	 * When true, outputData skips every flow-control mode switch and openCommPort leaves the port
	 * in FLOWCONTROL_NONE.
	 */
	private boolean 	CBM_bWindows = false;
	private boolean		CBM_bSerialEvent = false;

	/**
	 * Set when the VM vendor string matches; with it, or with CBM_bSerialEventThread, line states
	 * are watched by a LineStatusThread.
	 */
	private boolean		CBM_bIBMJDK      = false;
	private LineStatusThread	CBM_lineThread	= null;
	/**
	 * True as initialized, so openCommPort starts the thread to poll DSR and lets the port report
	 * CTS through serialEvent.
	 */
	private boolean     CBM_bSerialEventThread = true;
	/**
	 * Milliseconds DSR must stay low before the thread reports the drop.
	 */
	private int			CBM_iIntervalTime = 50;
        /**
         * Which status query is awaiting a reply; the retrieve methods set exactly one, and
         * serialEvent clears it after copying the reply.
         */
        boolean             b_versionCommandFired   = false;
        boolean             b_ManufacturerCommandFired   = false;
        boolean             b_ModelCommandFired   = false;



	//----------------------------------------------------------------
	//----------------------------------------------------------------
	// Inner Class
	//----------------------------------------------------------------
	//----------------------------------------------------------------
	class LineStatusThread extends Thread
	{
		/**
		 * volatile so that stopThread, called from the closing thread, is seen by the polling
		 * loop.
		 */
		volatile boolean CBM_bRun		= false;

		/**
		 * Last line states seen, compared on each poll to detect changes.
		 */
		boolean CBM_bLastDSR		= false;
		boolean CBM_bLastCTS		= false;
		/**
		 * Which lines the loop watches; both start on, and openCommPort chooses before starting
		 * the thread.
		 */
		boolean CBM_EventDSR		= false;
		boolean CBM_EventCTS		= false;

		LineStatusThread(){
			CBM_bRun				= true;
			CBM_EventDSR			= true;
			CBM_EventCTS			= true;
		}

		public void stopThread()
		{
			CBM_bRun = false;
		}

		public void setDSRNotify(boolean bSw)
		{
			CBM_EventDSR = bSw;
		}

		public void setCTSNotify(boolean bSw)
		{
			CBM_EventCTS = bSw;
		}


		/**
		 * Polls every 10 ms until CBM_bRun is cleared. Any exception, including one from a status
		 * query, is swallowed and the loop goes on; NeedStat is cleared only after all three
		 * queries succeed, so a failed query makes the next pass repeat all three. Each query
		 * sleeps 2 s, so line polling pauses about 6 s while they run.
		 */
		public void run()
		{
			long			lDSRTime = 0;

			CBM_bRun = true;
			CBM_bLastDSR = CBM_serialPort.isDSR();
			CBM_bLastCTS = CBM_serialPort.isCTS();

			// If DSR is already low at start, the timer starts now, so listeners hear false after
			// CBM_iIntervalTime ms.
			if(CBM_bLastDSR == false)
			{
				lDSRTime = System.currentTimeMillis();
			}

			while( CBM_bRun == true )
			{
				try
				{
					// Query printer status information once when requested
					if (BasePrinterService.NeedStat) {
					SerialComm.this.retrieveVersion();
					SerialComm.this.retrieveManufacturer();
					SerialComm.this.retrieveModel();
					BasePrinterService.NeedStat = false;
					}

					// DSR
					if(CBM_EventDSR == true )
					{
						// A rising DSR is reported at once; a falling one only starts the timer,
						// and a rise within the interval resets it so the drop is never reported.
						// Example: low at t and still low at t+50 ms gives one event with false.
						if(CBM_bLastDSR!=CBM_serialPort.isDSR())
						{
							if(CBM_serialPort.isDSR()==false)
							{
								lDSRTime = System.currentTimeMillis();
							}
							else
							{
								lDSRTime = 0;
							}

							CBM_bLastDSR = CBM_serialPort.isDSR();

							if(CBM_vDSRListener!=null && CBM_serialPort.isDSR()==true && !CBM_vDSRListener.isEmpty() )
							{
								Enumeration enumeLis	= CBM_vDSRListener.elements();
								LineStatusEvent	eve		= null;
								// Here this is the thread, so these events carry the
								// LineStatusThread as source, unlike the ones from serialEvent.
								eve = new LineStatusEvent((Object)this, 4, CBM_bLastDSR);
								while(enumeLis.hasMoreElements())
									((LineStatusListener)enumeLis.nextElement()).lineStatusAvailable(eve);
							}
						}

						// The drop is reported once, because lDSRTime is zeroed before firing.
						if( CBM_vDSRListener!=null && CBM_serialPort.isDSR()==false && lDSRTime != 0 &&
							(System.currentTimeMillis() >= (lDSRTime + CBM_iIntervalTime)) )
						{
							lDSRTime = 0;
							if(!CBM_vDSRListener.isEmpty())
							{
								Enumeration enumeLis	= CBM_vDSRListener.elements();
								LineStatusEvent	eve		= null;
								eve = new LineStatusEvent((Object)this, 4, CBM_bLastDSR);
								while(enumeLis.hasMoreElements())
									((LineStatusListener)enumeLis.nextElement()).lineStatusAvailable(eve);
							}
						}

					}

					// CTS
					if(CBM_EventCTS == true)
					{
						// CTS changes are reported at once in both directions, with no delay.
						if(CBM_bLastCTS!=CBM_serialPort.isCTS())
						{
							CBM_bLastCTS = CBM_serialPort.isCTS();

							if(CBM_vCTSListener!=null && !CBM_vCTSListener.isEmpty() )
							{
								Enumeration enumeLis	= CBM_vCTSListener.elements();
								LineStatusEvent	eve		= null;
								eve = new LineStatusEvent((Object)this, 3, CBM_bLastCTS);
								while(enumeLis.hasMoreElements())
									((LineStatusListener)enumeLis.nextElement()).lineStatusAvailable(eve);
							}
						}
					}

					Thread.sleep(10); // Poll interval
				}
				catch(Exception ex)
				{
					// Ignore errors and keep polling
					continue;
				}
			}
		}
	}
	// ******************
	// * Get firmware version
	// ******************
	void retrieveVersion() {
	// Writes the query, marks it as awaiting a reply, zeroes the RetStat area, then sleeps; every
	// exception, including the 1009 for a failed write, leaves as a RuntimeException carrying its
	// message.
	try {
	    byte[] btVersionCommand = {0x1D, 0x49, 0x41};
		 try {
			this.CBM_objOutstream.write(btVersionCommand,0,btVersionCommand.length);
			// Only this flag is set, so serialEvent copies the next reply into row 0.
			b_versionCommandFired = true;
			b_ManufacturerCommandFired = false;
			b_ModelCommandFired = false;
		} catch(IOException ioex) {
			ioex.printStackTrace();
			throw new CommControlException(1009);
		}
		 // initialize after sending command
			for (int i=0;i<3;i++) {
				// The clear runs after the write and covers all three rows, so a full query cycle
				// starts from zeros; RetStat needs at least 3 rows of 14.
				for (int j=0;j<14;j++)
					BasePrinterService.RetStat[i][j] = 0;
			}
	    // This gives the printer 2 s to answer before the next query changes the flag.
	    Thread.sleep(2000);
	    }
			catch (Exception e) {
				throw (new RuntimeException("Error : " + e.getMessage()));
			}
	}

	// Get manufacturer name
	void retrieveManufacturer() {

	// Same pattern as retrieveVersion, but it fills row 1 and does not clear RetStat.
	try {
     	 byte[] btManufacturerCommand = {0x1D, 0x49, 0x42};
			try {
				this.CBM_objOutstream.write(btManufacturerCommand,0,btManufacturerCommand.length);
				b_versionCommandFired = false;
				b_ManufacturerCommandFired = true;
				b_ModelCommandFired = false;
			} catch(IOException ioex) {
				ioex.printStackTrace();
							throw new CommControlException(1009);
			    }
	    Thread.sleep(2000);
	    }
			catch (Exception e) {
			throw (new RuntimeException("Error : " + e.getMessage()));
		}
	}

	// Get model name
	void retrieveModel() {
	// Fills row 2, with the same write, flag and 2 s wait as the other queries.
	try {
			byte[] btModelCommand = {0x1D, 0x49, 0x43};
			try {
				this.CBM_objOutstream.write(btModelCommand,0,btModelCommand.length);
				b_versionCommandFired = false;
				b_ManufacturerCommandFired = false;
				b_ModelCommandFired = true;
			} catch(IOException ioex) {
				ioex.printStackTrace();
							throw new CommControlException(1009);
			    }
			Thread.sleep(2000);
	 	}
	 catch (Exception e) {
	    	throw (new RuntimeException("Error : " + e.getMessage()));
	    }
	}
    /**
     * Reads the entry's properties in a fixed order, each falling back to a default or the
     * previous value when missing or unparsable, then opens and configures the port, hooks events
     * and starts line monitoring. Each failure thrown after the port opens closes the port first.
     */
    private void openCommPort(String p_PortName)
		throws
			CommControlException
	{
		CommPortIdentifier	objPortIdentifier	= null;
		Object							obj					= null;
                //***********          Set Default Value        *******
		int							iBaudRate			= 9600;
		// These defaults stand unless a property below replaces them; no property sets iParity, so
		// it stays 0.
		int							iParity				= 0;
		int							iDataSize			= 8;
		int							iStopBit			= SerialPort.STOPBITS_1;
		int							iReceiveTimeout	    = 10;

                CBM_bWindows = false;
		String sTest = ( System.getProperty("os.name") );
		sTest        = sTest.toLowerCase();
		// check whether correspond to Windows or not
		// This determination is used in SetFlowMode
		if( sTest.indexOf("window") != -1 ){
			CBM_bWindows = true;
		}
		CBM_bWindows = true;

		// On IBM JVMs DSR/CTS changes are watched by a polling thread
		String strTmp = System.getProperty("java.vm.vendor");
		// A vendor string containing this text selects thread-based line monitoring.
		if( strTmp.indexOf("IBM") != -1 )
		{
			CBM_bIBMJDK = true;
		}

		// Port name property
		try
		{
			// A portName property replaces the name passed in; without one it stays.
			if(super.CBM_JposEntry.hasPropertyWithName("portName"))
				p_PortName = (String)super.CBM_JposEntry.getPropertyValue("portName");
		}
		catch(Exception ex)
		{
		}


	    // Baud rate property
		try
		{
			// The parsed rate goes to setSerialPortParams, and CBM_iBPS becomes its index in
			// CBM_Bps when the table holds it.
			iBaudRate = Integer.parseInt((String)super.CBM_JposEntry.getPropertyValue("baudRate"));
			// A rate not in the table still goes to setSerialPortParams but leaves CBM_iBPS
			// unchanged.
			for(int i = 0; i < CBM_Bps.length; i++)
				if(CBM_Bps[i] == iBaudRate) CBM_iBPS = i;
		}
		catch(Exception ex)
		{
		}

		// Data bits property
		try
		{
			iDataSize = Integer.parseInt((String)super.CBM_JposEntry.getPropertyValue("dataBits"));
		}
		catch(Exception ex)
		{
		}

		// compatible jpos.xml : DataLen.   int => data bits
		try
		{
			int iDataLen = Integer.parseInt((String)super.CBM_JposEntry.getPropertyValue("DataLen"));
			// Clamps the index into CBM_DataBits: 5 becomes 1 (8 bits) and -2 becomes 0 (7 bits).
			// It is read after dataBits, so DataLen wins when both are present.
			iDataLen = iDataLen >= CBM_DataBits.length ? CBM_DataBits.length - 1 : iDataLen;
			iDataLen = iDataLen >= 0 ? iDataLen : 0;
			iDataSize = CBM_DataBits[iDataLen];
		}
		catch(Exception ex)
		{
		}

		// compatible jpos.xml : StopBit.   int => stop bits
		try
		{
			int iStopBitChange = Integer.parseInt((String)super.CBM_JposEntry.getPropertyValue("StopBit"));
			// Same clamping: 0 and 1 both give one stop bit, 2 and anything higher give two, and
			// negatives give one.
			iStopBitChange = iStopBitChange >= CBM_StopBits.length ? CBM_StopBits.length - 1 : iStopBitChange;
			iStopBitChange = iStopBitChange >= 0 ? iStopBitChange : 0;
			iStopBit = CBM_StopBits[iStopBitChange];
		}
		catch(Exception ex)
		{
		}

		// --------------------- Control specification of Flow control --------------------
		try
		{
			String strWork = (String)super.CBM_JposEntry.getPropertyValue("flowControl");
			// Matching is exact and case-sensitive; any other text, or any exception, gives 1.
			if (strWork.equals("None") == true)
			{
				CBM_iFlowControl = 0;
			}
			else if (strWork.equals("Xon/Xoff") == true)
			{
				CBM_iFlowControl = 1;
			}
			else if (strWork.equals("Hardware") == true)
			{
				CBM_iFlowControl = 2;
			}
			else{
				CBM_iFlowControl = 1;
			}
		}
		catch(Exception ex_flowControl)
		{
			CBM_iFlowControl = 1;
		}

		// -------------------- Retry waiting time setting  --------------------
		try
		{
			// Milliseconds outputData sleeps between flow-control polls.
			super.CBM_iRetryWait = Integer.parseInt((String)super.CBM_JposEntry.getPropertyValue("RetryTime"));
		}
		catch(Exception ex)
		{
			super.CBM_iRetryWait = 10; 	// Set default value
		}

			// ------ Time-out time setting (has an absolute time-out time) -----
		try
		{
			// Milliseconds outputData waits on flow control for each chunk before taking the
			// timeout path.
			super.CBM_iTimeout = Integer.parseInt((String)super.CBM_JposEntry.getPropertyValue("TimeoutTime"));
		}
		catch(Exception ex)
		{
			super.CBM_iTimeout = 5000; 	// Set default value
		}

		// ------ Specify maximum output size setting -----
		try
		{
			CBM_iOutMaxLen = Integer.parseInt((String)super.CBM_JposEntry.getPropertyValue("OutputLength"));
		}
		catch(Exception ex)
		{
		}

		// ----- Setting for ReceiveTimeout -----
		try
		{
			// Passed to enableReceiveTimeout; the default is 10.
			iReceiveTimeout = Integer.parseInt((String)super.CBM_JposEntry.getPropertyValue("ReceiveTimeout"));
		}
		catch(Exception ex_propertyValue)
		{
		}

		// --------------------- Read the PhysicalDevice property (not used further) --------------------
		try
		{
			String	strPhysicalDevice = (String)super.CBM_JposEntry.getPropertyValue("PhysicalDevice");
			String strWin = "window";
			String strOsName = System.getProperty( "os.name" );
			strOsName = strOsName.toLowerCase();
			boolean	bWin = strOsName.indexOf(strWin) != -1;
		}
		catch(Exception ex)
		{
		}

		// Open CommPortIdentifier
		try
		{
			System.out.println(" port name is "+p_PortName);
			objPortIdentifier =	CommPortIdentifier.getPortIdentifier(p_PortName);
			try
			{
				// The open timeout is 0 and any failure here becomes 1002; rethrowing
				// CommControlException in the outer catch keeps the Throwable catch from turning
				// it into 1001.
				CBM_serialPort = (SerialPort)objPortIdentifier.open( "JavaPOS Serial Comm",0 );
			}
			catch(PortInUseException ex2)
			{
				throw new CommControlException(1002);
			}
			catch(Throwable th)
			{
				throw new CommControlException(1002);
			}
		}
		catch(NoSuchPortException ex1)
		{
			throw new CommControlException(1001);
		}
		catch(CommControlException ex3)
		{
			throw ex3;
		}
		catch(Throwable th)
		{
			throw new CommControlException(1001);
		}

		// ---------------------- Get OutputStream and InputStream --------------------------
		// Get OutputStream
		try
		{
			super.CBM_objOutstream	=CBM_serialPort.getOutputStream();
			super.CBM_objInstream		=CBM_serialPort.getInputStream();
		}
		catch(IOException ex_io_getOutStream)
		{
			// The port is closed before throwing so a failed open does not leave it held.
			CBM_serialPort.close();
			throw new CommControlException(10002);
		}

		// ------------------------ Set communication conditions --------------------------
		try
		{
			// Flow control is set before the line parameters, and CBM_bFlowControl mirrors the
			// mode chosen so outputData can skip needless switches.
			if( CBM_bWindows == true )
			{
				CBM_serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
			}
			else
			{
				if (CBM_iFlowControl != 0)
				{
					CBM_serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_RTSCTS_OUT);
					CBM_bFlowControl = true;
				}
				else
				{
					CBM_serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
					CBM_bFlowControl = false;
				}
			}

			CBM_serialPort.setSerialPortParams(iBaudRate, iDataSize, iStopBit, iParity);
		}
		catch(UnsupportedCommOperationException ex_unComm)
		{
			CBM_serialPort.close();
			throw new CommControlException(10003);
		}

		try
		{
			CBM_serialPort.enableReceiveTimeout( iReceiveTimeout );
		}
		catch(UnsupportedCommOperationException ue){
			CBM_serialPort.close();
			throw new CommControlException(10003);
		}

		try {
			// javax.comm accepts one listener per port; a refusal is ignored and setup goes on.
			CBM_serialPort.addEventListener( this );
		}
		catch (TooManyListenersException e) {}
		CBM_serialPort.notifyOnDataAvailable(true);
		CBM_serialPort.notifyOnOverrunError(true);
		// With the thread, DSR is polled, and CTS comes through serialEvent when
		// CBM_bSerialEventThread is set, otherwise the thread polls it too; without the thread the
		// port reports both lines.
		if(CBM_bIBMJDK || CBM_bSerialEventThread){
			if( CBM_lineThread == null )
			{
				CBM_lineThread = new LineStatusThread();
			}
			if( CBM_bSerialEventThread )
			{
				CBM_lineThread.setDSRNotify(true);
				CBM_lineThread.setCTSNotify(false);
				CBM_serialPort.notifyOnCTS(true);
			}
			else
			{
				CBM_lineThread.setDSRNotify(true);
				CBM_lineThread.setCTSNotify(true);
			}
			CBM_lineThread.start();
		}
		else
		{
			CBM_serialPort.notifyOnDSR( true );
			CBM_serialPort.notifyOnCTS( true );
		}
		CBM_serialPort.notifyOnParityError(true);
		CBM_serialPort.notifyOnFramingError(true);

		// Resets the state that closeCommPort and outputData rely on before any traffic.
		CBM_closing	=false;
		super.CBM_bOutputData=false;

		CBM_bSerialEvent = false;


		// Raises DTR and RTS, then waits 100 ms before returning to the constructor.
		setFlowControl( true );
		try{
			Thread.sleep(100);
		}
		catch(Exception ex2){}

}

}
