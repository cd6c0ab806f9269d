/*
 * Drives a parallel port through javax.comm as a Comm subclass. The constructor opens the port,
 * reading timing and chunk settings from the JposEntry, and on Windows also sets the port mode and
 * registers itself for buffer and error events. outputData takes one queued request, waits on
 * Windows until checkFlowControl reports the printer ready, and writes the bytes in chunks,
 * reporting failures as OutputErrorEvents. parallelEvent sets flags and wakes a waiting thread,
 * and closeCommPort raises CBM_bClosing so a pending wait loop stops before the port closes.
 */
package jpos.PortComm;

import java.io.IOException;
import java.util.Enumeration;
import java.util.TooManyListenersException;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.ParallelPort;
import javax.comm.ParallelPortEvent;
import javax.comm.ParallelPortEventListener;
import javax.comm.PortInUseException;

import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputErrorEvent;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;
import jpos.config.JposEntry;

public class LptComm extends Comm implements ILptComm,
											 CommConst,
											 ParallelPortEventListener
{
	//	생성자
	public LptComm(
		String strEPort,
		JposEntry JPOSEnt)
	throws CommControlException
	{
		super(strEPort,JPOSEnt);
		CBM_ParallelPort	= null;
		CBM_iThreshold		= 8;
		CBM_iOutMaxLen		= 10;
		CBM_bClosing		= false;
		CBM_iMode			= 1;
		try
		{
			// openCommPort reads CBM_JposEntry, so it must run before that reference is cleared;
			// the reference is dropped on success and on failure alike.
			this.openCommPort(strEPort);
			CBM_JposEntry = null;
		}
		catch(CommControlException e)
		{
			CBM_JposEntry = null;
			throw e;
		}
		// The stored name is the one passed in, even when a PortName property made openCommPort
		// open a different port, because that override only changed its local copy.
		CBM_strPortName = strEPort;
		CBM_iPortType = 1;

	}

	private void
	openCommPort(
        String strEPort)
    throws CommControlException
	{
		CommPortIdentifier	CPI = null;

		if(strEPort == null)
		{
			throw new CommControlException(1001);
		}
		// Defaults are 10 ms between readiness checks, 5000 ms before a timeout event and 10-byte
		// chunks. Each property below replaces its default only when it is present and a valid
		// integer; a missing value makes parseInt throw and the default stays.
		CBM_iRetryWait		= 10;
		CBM_iTimeout		= 5000;
		CBM_iOutMaxLen		= 10;
		try 
		{
			// A PortName property overrides the name that was passed in; without one it stays.
			if(CBM_JposEntry.hasPropertyWithName("PortName"))
				strEPort = (String)CBM_JposEntry.getPropertyValue("PortName");
		}
		catch (final Exception e)  {}
		try 
		{
			CBM_iRetryWait = Integer.parseInt((String)CBM_JposEntry.getPropertyValue("RetryTime"));
		}
		catch (final Exception e)  {}
		try 
		{
			CBM_iTimeout = Integer.parseInt((String)CBM_JposEntry.getPropertyValue("TimeoutTime"));
		}
		catch (final Exception e)  {}
		try 
		{
			CBM_iOutMaxLen = Integer.parseInt((String)CBM_JposEntry.getPropertyValue("OutputLength"));
		}
		catch (final Exception e)  {}
		try 
		{
			CPI = CommPortIdentifier.getPortIdentifier(strEPort);
			try
			{
				// The second argument is the open timeout in milliseconds. A port held by another
				// owner gives 1002 and an unknown name gives 1001.
				CBM_ParallelPort = (ParallelPort) CPI.open("JavaPOS Parallel Port", 0);
			}
			catch(PortInUseException e)
			{
				throw new CommControlException(1002);
			}
		}
		catch(NoSuchPortException e2)
		{
			throw new CommControlException(1001);
		}

		if(CBM_ParallelPort == null)
		{
			 throw new CommControlException(1001);
		}
		try
		{
			CBM_objOutstream = CBM_ParallelPort.getOutputStream();
		}
		catch(IOException e)
		{
			// The port is closed before throwing, so a failed open does not leave it held.
			CBM_ParallelPort.close();
			throw new CommControlException(10002);
		}
		String osName = System.getProperty("os.name");
		osName = osName.toLowerCase();
		// Mode, listener and notifications are set only when os.name contains "win"; on other
		// systems this code registers no event listener.
		if(osName.indexOf("win") != -1)
		{
			try
			{
				CBM_ParallelPort.setMode(CBM_iMode);
			}
			catch(Exception e3)
			{
				CBM_ParallelPort.close();
				throw new CommControlException(1001);
			}
			try
			{
				// If a listener is already registered, the exception is ignored and opening
				// continues.
				CBM_ParallelPort.addEventListener(this);
			}
			catch(TooManyListenersException e4) {}
			CBM_ParallelPort.notifyOnBuffer(true);
			CBM_ParallelPort.notifyOnError(true);
		}
		CBM_bClosing		= false;
		CBM_bOutputData		= false;
	}

	//	data를 출력하기 직전에 가능한 상태를 확인한다.
	//  return value : 성공 시 true, 실패 시 false
	protected boolean
	checkFlowControl(int x)
	{
		// The argument is ignored. Busy, paper-out and printer-error states are checked in that
		// order, and any one of them makes the port not ready.
		if(CBM_ParallelPort.isPrinterBusy())
		{
			return false;
		}
		if(CBM_ParallelPort.isPaperOut())
		{
			return false;
		}
		if(CBM_ParallelPort.isPrinterError())
		{
			return false;
		}
		return true;
	}

	/**
	 * These status-listener registration methods accept their arguments and do nothing.
	 */
	public void addPowerStatusListener( PowerStatusListener listener )
	{}
	public void removePowerStatusListener( PowerStatusListener listener )
	{}
	public void addLineStatusListener( LineStatusListener listener , int idx)
	{}
	public void removeLineStatusListener( LineStatusListener listener , int idx)
	{}

	/**
	 * Blocks in getData until a request is queued, then writes all of its bytes. CBM_bOutputData
	 * stays true while this runs and is reset on normal completion or a closing break, but not
	 * when a write throws.
	 */
	protected void
	outputData()
    throws CommControlException 
	{
		int					nBufPos = 0;
		int					iBytesLen;
		int					iLoop = 0;
		int					i;
		OutputDataStructure	structOutput;
		byte[]				outputBuffer = null;
		byte[]				outBuf = null;

		structOutput = null;
		int					iOutputId;
		Object				objTempAddr = null;

		long				StartTime;
		long				EndTime;
		long				RealTime;
		boolean				bWindows = false;

		structOutput = CBM_outputInfo.getData();
		CBM_bOutputData = true;
		objTempAddr = structOutput.CBM_Obj;
		outputBuffer = ((PortData)structOutput.CBM_PortData).getByteData();
		String osName = System.getProperty("os.name").toLowerCase();
		if(osName.indexOf("win") != -1)
			bWindows = true;
		iOutputId = ((PortData)structOutput.CBM_PortData).getOutputID();
		((PortData)structOutput.CBM_PortData).getResponse();
		iBytesLen = outputBuffer.length;
		while(iBytesLen > 0)
		{
			StartTime = System.currentTimeMillis();
			EndTime = 0;
			RealTime = 0;
			// On Windows, readiness is polled every CBM_iRetryWait ms until the printer is ready,
			// closing starts, or CBM_iTimeout ms pass. An interrupted sleep only updates the
			// elapsed time, and polling continues.
			if(bWindows)
			{
				do
				{
					try
					{
						if(checkFlowControl(0) || CBM_bClosing)
						{
							break;
						}
						Thread.sleep(CBM_iRetryWait);
						EndTime = System.currentTimeMillis();
						RealTime = EndTime - StartTime;
					}
					catch(InterruptedException e)
					{
						EndTime = System.currentTimeMillis();
						RealTime = EndTime - StartTime;
					}
				} while(RealTime < CBM_iTimeout);
				if(CBM_bClosing && bWindows)
				{
					break;
				}
				// After a timeout, the requester gets an event carrying the count of bytes already
				// sent, if it is a registered output error listener. continue then retries the
				// same remaining bytes with a fresh timer, so with the defaults a printer that
				// stays busy produces one event about every 5000 ms.
				if(RealTime >= CBM_iTimeout)
				{
					if(CBM_vOutputErrorListener.contains(objTempAddr))
					{
						OutputErrorEvent oee = new OutputErrorEvent(this,iOutputId,nBufPos);
						((OutputErrorListener)objTempAddr).outputErrorAvailable(oee);
					}
					continue;
				}
			}
			else
			{
				// Elsewhere there is no readiness check, only a 5 ms pause before each chunk.
				try
				{
					Thread.sleep(5L);
				}
				catch(Exception exception1) {}
			}
			// For example, 25 bytes with OutputLength 10 are sent as 10, 10 and 5. On Windows the
			// chunk is bounded by the free space in the output buffer instead.
			iLoop = iBytesLen < CBM_iOutMaxLen ? iBytesLen : CBM_iOutMaxLen;
			if(bWindows)
			{
				iLoop = iBytesLen < CBM_ParallelPort.getOutputBufferFree() ? iBytesLen : CBM_ParallelPort.getOutputBufferFree();
			}
			try
			{
				CBM_bOutputBufferEmpty	= false;
				CBM_bOutputError			= false;
				outBuf = new byte[iLoop];
				// Copies the next chunk, starting at nBufPos, the count of bytes already written.
				for(i = 0; i < iLoop; i++)
				{
					outBuf[i] = outputBuffer[nBufPos + i];
				}

				CBM_objOutstream.write(outBuf);
				nBufPos	+= iLoop;	//	Output String에서의 현재 위치
				iBytesLen -= iLoop;	//	현재 Output String에서 출력해야 할 길이
			}
			catch(Exception e)
			{
				// A failed write reports the current position to the requester, if it is
				// registered, and abandons the rest of the request with 1009.
				if(CBM_vOutputErrorListener.contains(objTempAddr))
				{
					OutputErrorEvent oee = new OutputErrorEvent(this,iOutputId,nBufPos);
					((OutputErrorListener)objTempAddr).outputErrorAvailable(oee);
				}
				throw new CommControlException(1009);
			}
		}
		CBM_bOutputData = false;
	}

	protected void
	closeCommPort()
	{
		// The volatile flag lets a Windows wait loop in outputData, running on another thread,
		// break out before the port is closed. Notifications and the listener are removed before
		// close.
		CBM_bClosing = true;
		CBM_ParallelPort.notifyOnBuffer(false);
		CBM_ParallelPort.notifyOnError(false);
		CBM_ParallelPort.removeEventListener();
		CBM_ParallelPort.close();
		CBM_bClosing = false;
	}

	public void
	parallelEvent(ParallelPortEvent parallelPortEvent)
	{
		Enumeration		vecElements;
		OutputErrorEvent	oee;
		// Type 1 sets the error flag, wakes one thread waiting on this object, and sends every
		// registered output error listener an event with ID -1 and position 0. Type 2 sets the
		// buffer-empty flag and wakes one waiter; other types are ignored.
		switch(parallelPortEvent.getEventType())
		{
			case 1:
				synchronized(this)
				{
					CBM_bOutputError = true;
					this.notify();
				}
				if(CBM_vOutputErrorListener == null || CBM_vOutputErrorListener.isEmpty())
				{
					break;
				}
				vecElements = CBM_vOutputErrorListener.elements();
				oee = new OutputErrorEvent(this,-1,0);
				while(vecElements.hasMoreElements())
				{
					((OutputErrorListener)vecElements.nextElement()).outputErrorAvailable(oee);
				}
				break;
			case 2:
				synchronized(this)
				{
					CBM_bOutputBufferEmpty = true;
					this.notify();
				}
				break;
			default:
				break;
		}
	}

	public	boolean	getLineStatus(int x)
	{
		return checkFlowControl(x);
	}

	public	int
	getBaudRate()
	{
		// A parallel port has no baud rate, so -1 is returned; getFlowControl below also returns
		// -1.
		return -1;
	}

	public	void
	clearPortBuffer()
	{
	}

	protected int
	getFlowControl()
	{
		return -1;
	}



	private	ParallelPort	CBM_ParallelPort		= null;
	private boolean			CBM_bOutputBufferEmpty	= false;
	private boolean			CBM_bOutputError		= false;
	private int				CBM_iThreshold			= 0;
	private int				CBM_iOutMaxLen			= 0;
	private volatile boolean	CBM_bClosing			= false;
	private int				CBM_iMode				= 0;
}
