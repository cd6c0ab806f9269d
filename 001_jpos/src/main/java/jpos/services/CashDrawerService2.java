/*
 * Runs a cash drawer through a printer on a serial, parallel or USB port. open reads the port
 * settings from the JposEntry and starts the event thread, claim opens the port and registers this
 * object for line, power and data callbacks, and setDeviceEnabled turns status events on. The
 * callbacks run on the port's threads and share the power state, enable flags and drawer-open flag
 * with the caller-facing methods. Calls go in the order open, claim, setDeviceEnabled; release and
 * close undo them in reverse.
 */
package jpos.services;

import javax.comm.CommDriver;

import jpos.JposConst;
import jpos.JposException;
import jpos.PortComm.CommControl;
import jpos.PortComm.IComm;
import jpos.PortComm.events.DataUpdateEvent;
import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.LineStatusEvent;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.PowerStatusEvent;
import jpos.PortComm.events.PowerStatusListener;
import jpos.events.StatusUpdateEvent;

public class CashDrawerService2 extends CommonService implements CashDrawerService18, LineStatusListener, PowerStatusListener, DataUpdateListener{

	private boolean CBM_bFireEvent = false; 
	private boolean CBM_bPowerOn = false;
	private boolean CBM_bFlagWhenIdle = false;
	private boolean CBM_bIdleEvent = false; 
	private boolean CBM_bPowerOff = false;
	private String CBM_strPortName = null;
	
	private int iportCloseType; 
	private int drawerOpened; 
	private String logicalName;

	public CashDrawerService2() {
		
		this.CBM_strPhysicalDeviceDescription = "CBM JPOS Thermal Printer Controlled Cash Drawer";
		this.CBM_strDeviceServiceDescription = "CBM Cash Drawer Service";
		// Read in the MMmm### format kept by CommonService, 1008000 is major 1, minor 08, release
		// 000.
		this.CBM_iDeviceServiceVersion = 1008000;
		
	}
	
	@Override
	public boolean getCapStatisticsReporting() throws JposException {
		return false;
	}

	@Override
	public boolean getCapStatus() throws JposException {
		return false;
	}

	@Override
	public boolean getCapStatusMultiDrawerDetect() throws JposException {
		return false;
	}

	@Override
	public boolean getCapUpdateStatistics() throws JposException {
		return false;
	}
	
	@Override
	public synchronized void setDeviceEnabled(boolean bParam)
			throws JposException {

		this.checkOpenClaim();
		if (this.CBM_bDeviceEnabled == bParam) {
			return;
		}
		// Keeps the line and power callbacks from queuing status events while the power state
		// below is recomputed.
		CBM_bFireEvent = false; 
		// Set before any event is queued, because addEventObject drops StatusUpdateEvents while
		// the device is disabled.
		this.CBM_bDeviceEnabled = bParam;
		if (bParam == true) {
			if (this.CBM_iPowerNotify == JposConst.JPOS_PN_ENABLED) {
				// power states: 2000 unknown, 2001 online, 2002 off, 2003 offline, 2004 off/offline
				int iStatus = JposConst.JPOS_SUE_POWER_ONLINE;
				this.CBM_iPowerState = JposConst.JPOS_PS_ONLINE;
				try {
					if (this.CBM_BaseCommPort.getLineStatus(4)) {
						this.CBM_iPowerState = JposConst.JPOS_PS_ONLINE;
						iStatus = JposConst.JPOS_SUE_POWER_ONLINE;
					} else {
						 if (this.CBM_iCapPowerReporting == JposConst.JPOS_PR_STANDARD) {
							this.CBM_iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
							iStatus = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
						} else if (this.CBM_iCapPowerReporting == JposConst.JPOS_PR_ADVANCED) {
							// Under advanced reporting, a port reporting power but a line reading
							// false counts as offline; no power at all counts as off.
							if (this.CBM_bPowerOn) {
								this.CBM_iPowerState = JposConst.JPOS_PS_OFFLINE;
								iStatus = JposConst.JPOS_SUE_POWER_OFFLINE;
							} else {
								this.CBM_iPowerState = JposConst.JPOS_PS_OFF;
								iStatus = JposConst.JPOS_SUE_POWER_OFF;
							}
						} 
					}
				} catch (Exception e) {
					// A failed line read leaves iStatus at online, but the check below stops that
					// event from being queued.
					this.CBM_iPowerState = JposConst.JPOS_PS_UNKNOWN;
				}
				StatusUpdateEvent statusevent = new StatusUpdateEvent(
						this.CBM_EventSource, iStatus);
				// An unknown power state queues no status event.
				if (this.CBM_iPowerState != JposConst.JPOS_PS_UNKNOWN) addEventObject(statusevent);
			}

			if (this.CBM_bFlagWhenIdle) {
				// CBM_bIdleEvent makes this event go out at most once for the life of the
				// instance, across any number of enables.
				if ((this.CBM_iState == JposConst.JPOS_S_IDLE) && (!this.CBM_bIdleEvent)) {
					this.CBM_bIdleEvent = true;
					StatusUpdateEvent statusevent = new StatusUpdateEvent(
							this.CBM_EventSource, 1001);
					addEventObject(statusevent);
				}
			}
		} else {
			// Disabling forgets the power state; the next enable reads it again from the port.
			this.CBM_iPowerState = JposConst.JPOS_PS_UNKNOWN;
		}
		// notifyJposEvent passes the new claimed, enabled and freeze flags to the event thread so
		// it can deliver or hold queued events.
		this.CBM_bFireEvent = true;
		notifyJposEvent();
	}
	
	protected int getPortValue(String strValue) {
		
		// Matching ignores case, so "USB" gives 2, and any other text, such as "serial", falls
		// back to 0.
		strValue = strValue.toLowerCase();
		if (strValue.equals("rs232")) {
			return 0;//rs232
		} else if (strValue.equals("parallel")) {
			return 1;//parallel
		} else if (strValue.equals("usb")) {
			return 2;//usb
		}

		return 0;//default 232
	}
	
	protected void openPort() throws JposException {
		try {
			String strDriver = "com.sun.comm.Win32Driver";
			// The driver is loaded by reflection, and any failure is ignored so the port can still
			// open without it.
			try {
				Class c = Class.forName(strDriver);
				CommDriver commDriver = (CommDriver)c.newInstance();
				commDriver.initialize();
			} catch (Exception e) {
			}
			
			CommControl CBM_CommPortControl = CommControl.instance();
			// Any failure to open the port or add a listener reaches the caller as
			// JPOS_E_NOHARDWARE.
			CBM_BaseCommPort = (IComm) CBM_CommPortControl.portOpen(this.CBM_iPortType, this.CBM_strPortName,this.CBM_JposEntry);
			CBM_BaseCommPort.addLineStatusListener(this,4);
			CBM_BaseCommPort.addPowerStatusListener(this);
			CBM_BaseCommPort.addDataUpdateListener(this);
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOHARDWARE,
					"The physical device is not connected to the system or is not powered on");
		}
	}
	
	public boolean getDrawerOpened() throws JposException {
		// The drawer switch is read on the CTS line (3) of the claimed port.
		try {
			return this.CBM_BaseCommPort.getLineStatus(3);
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_FAILURE, "The drawer state can not be read");
		}
	}

	public synchronized void claim(int iTimeout) throws JposException {

		this.checkOpened();
		// A timeout of -1 means wait without limit; 0 and positive values are milliseconds.
		if (iTimeout < -1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid timeout value specified");
		}
		if (CBM_bClaimed == true) {
			return;
		}
		
		long lClaimBeginTime = System.currentTimeMillis();
		do {
			// An openPort failure leaves the loop at once with its JposException, and CBM_bClaimed
			// stays false.
			this.openPort();
			CBM_bClaimed = true;
			CBM_bPowerOn = true;
			// Wakes any thread waiting on this service's monitor.
			super.callNotify();
			sleep(10);
		} while (!CBM_bClaimed && ((System.currentTimeMillis() - lClaimBeginTime < iTimeout) || (iTimeout == -1)));
		if (CBM_bClaimed != true) {
			throw new JposException(JposConst.JPOS_E_TIMEOUT, "Device was not claimed");
		}
	}

	public synchronized void close() throws JposException {

		this.checkOpened();
		if (this.CBM_bClaimed) {
			// Release comes first so the port is closed and the device disabled before super.close
			// stops the event thread.
			release();		
		}
		super.close();
		this.CBM_bOpened = false;
	}

	public void checkHealth(int iLevel) throws JposException {
	}

	public synchronized void open(String strLogicalName,
			EventCallbacks CBM_EventCallbacks) throws JposException {

		if (this.CBM_bOpened) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					"Control already open");
		}
		
		// Needs CBM_JposEntry from setEntry beforehand; each property is read in its own try, so a
		// missing one keeps the earlier value.
		this.readJposEntry(strLogicalName);		
		// Throws JPOS_E_ILLEGAL if the callbacks have no event source, and then the service stays
		// closed.
		this.startJposEventThread(CBM_EventCallbacks);
		this.CBM_bOpened = true;			
		this.CBM_iState = JposConst.JPOS_S_IDLE;

	}

	public synchronized void release() throws JposException {

		this.checkOpened();
		if (!CBM_bClaimed) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,"Device not claimed");
		}
		// Must run while CBM_bClaimed is still true, since setDeviceEnabled starts with
		// checkOpenClaim.
		this.setDeviceEnabled(false);
		this.CBM_bClaimed = false;
		this.closePort();
		// Drops events still queued for the released device.
		this.CBM_JposEventQueue.clearAll();
		this.CBM_iState = JposConst.JPOS_S_IDLE;
	}
	
	protected void closePort() {
		// Listeners are removed before the port closes, so no callback arrives after the port
		// field is set to null.
		this.CBM_BaseCommPort.removeLineStatusListener(this, 4);
		this.CBM_BaseCommPort.removePowerStatusListener(this);
		this.CBM_BaseCommPort.removeDataUpdateListener(this);
		try {
			this.CBM_BaseCommPort.portClose();
		} catch (Exception e) {
		}
		this.CBM_BaseCommPort = null;
	}

	public void openDrawer() throws JposException {

		try
		{

			byte[] DrawerPulse = new byte[5];
	      
	        DrawerPulse[0] = 0x1b;
	        DrawerPulse[1] = 'p';
	        DrawerPulse[2] = 1;
			DrawerPulse[3] = 125;
			DrawerPulse[4] = (byte) 255;
			
			// A null port, as after release, and any write error both reach the caller as
			// JPOS_E_FAILURE.
			this.CBM_BaseCommPort.writeData(this, DrawerPulse, 1);
			

		}
		catch (Exception e)
		{
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		
	}
	
	/**
	 * Each instance keeps its own last status byte and open flag.
	 */
	private byte returndata;
	/**
	 * Volatile because the data callback thread writes it while waitForDrawerClose polls it on the
	 * caller's thread.
	 */
	private volatile boolean draweropen=false;
	
	/**
	 * Acts only while enabled and reads only the first byte. When bit 0 is set, the drawer is
	 * marked open and the drawer status is requested again; when it is clear, the drawer is marked
	 * closed.
	 */
	public void dataUpdateAvailable(DataUpdateEvent data) {
		if (this.CBM_bDeviceEnabled) {
			returndata = data.getData()[0];

			if ((returndata & 1) == 1) {
				draweropen = true;
				
				byte[] DrawerStatus = new byte[3];
				
				DrawerStatus[0] = 0x1d;
				DrawerStatus[1] = 'r';          
				DrawerStatus[2] = 2;
				
				String strStatusCmdEn = new String(DrawerStatus);
				
				 try 
				 {
					this.CBM_BaseCommPort.writeData(this, strStatusCmdEn.getBytes(), 1);
				 } catch (Exception e) {}				
			} else {
				draweropen = false;
			}
		}		
	}
	
	public void waitForDrawerClose(int beepTimeout, int beepFrequency,
			int beepDuration, int beepDelay) throws JposException {

		// All four arguments must lie in 1 to 30000 milliseconds or the call fails before anything
		// is written.
		if((beepTimeout < 1) || (beepTimeout > 30000))
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid beepTimeout argument");
		if((beepFrequency < 1) || (beepFrequency > 30000))
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid beepFrequency argument");
		if((beepDuration < 1) || (beepDuration > 30000))
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid beepDuration argument");
		if((beepDelay < 1) || (beepDelay > 30000))
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid beepDelay argument");
		
		byte[] DrawerStatus = new byte[3];
		
		DrawerStatus[0] = 0x1d;
		DrawerStatus[1] = 'r';          
		DrawerStatus[2] = 2;
		
		String strStatusCmdEn = new String(DrawerStatus);
		
		 try 
		 {
			// Asks for the drawer status so dataUpdateAvailable refreshes draweropen; write errors
			// are ignored.
			this.CBM_BaseCommPort.writeData(this, strStatusCmdEn.getBytes(), 1);
		 } catch (Exception e) {}

		int TotalDelay = 0;
		try 
		{
			  // Gives the reply 300 ms to arrive before draweropen is first checked.
			  Thread.sleep(300);
		} catch (InterruptedException ex) 
		{
			 throw new JposException(JposConst.JPOS_E_FAILURE, "Internal delay failure");
		}
		

		// With beepTimeout 1000 and beepDelay 500: an open drawer first waits 1000 ms, making
		// TotalDelay 1000; after that each pass sends the buzzer bytes and sleeps 500 ms until a
		// status reply clears draweropen.
		while(draweropen)
		{
			if(TotalDelay < beepTimeout)
			{
				try
				{
					Thread.sleep(beepTimeout);
					TotalDelay = TotalDelay + beepTimeout;
				}
				catch (InterruptedException ex) 
				{
					throw new JposException(JposConst.JPOS_E_FAILURE, "Internal delay failure");
				}
			}
			else
			{
				byte[] Buzzer = new byte[2];
			      
				Buzzer[0] = 0x1b;
				Buzzer[1] = 0x1e;

				
				String cmdBuzzer = new String(Buzzer);
				
		        try
		        {
		        	this.CBM_BaseCommPort.writeData(this, cmdBuzzer.getBytes(), 1);
		        }
		        catch(Exception ex)
		        {
		        }
					
				try 
				{
					Thread.sleep(beepDelay);
				} catch (InterruptedException ex) 
				{
					throw new JposException(JposConst.JPOS_E_FAILURE, "Internal delay failure");
				}
				
			}
		}
	}

	public void directIO(int iObject, int[] iCount, Object pv)
			throws JposException {
	
		
	}
	
		public void powerStatusAvailable(PowerStatusEvent xps) {
		// A value of 1 means the device has power, which claim also assumes by setting
		// CBM_bPowerOn.
		if (xps.getValue() == 1) {
			this.CBM_bPowerOn = true;
		} else {
			this.CBM_bPowerOn = false;
		}
		if (this.CBM_bClaimed) {
			if (xps.getValue() == 1) {
				if (!this.CBM_bPowerOff) {
					this.CBM_bPowerOff = true;
				}
			} else {
				// Power loss is reported only while not mid-enable, with notification on and the
				// device enabled.
				if ((this.CBM_bFireEvent == true) && (this.CBM_iPowerNotify == JposConst.JPOS_PN_ENABLED)) {
					if (this.CBM_bDeviceEnabled == true) {
						int iIndex = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
						boolean bChanged = false;
						if (this.CBM_iCapPowerReporting == JposConst.JPOS_PR_STANDARD) {
							if (this.CBM_iPowerState != JposConst.JPOS_PS_OFF_OFFLINE) {
								bChanged = true;
							}
							this.CBM_iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
							iIndex = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
						} else if (this.CBM_iCapPowerReporting == JposConst.JPOS_PR_ADVANCED) {
							if (this.CBM_iPowerState != JposConst.JPOS_PS_OFF) {
								bChanged = true;
							}
							this.CBM_iPowerState = JposConst.JPOS_PS_OFF;
							iIndex = JposConst.JPOS_SUE_POWER_OFF;
						}
						// An event is queued only when the state actually changes, so repeated
						// reports give one event.
						if (bChanged) {
							StatusUpdateEvent statusevent = new StatusUpdateEvent(
									CBM_EventSource, iIndex);
							this.addEventObject(statusevent);
						}
					}
				}
				this.CBM_bPowerOff = true;
			}
		}
	}
	@Override
	public void lineStatusAvailable(LineStatusEvent lineStatusEvent) {
		if ((this.CBM_bFireEvent == true) && (this.CBM_iPowerNotify == JposConst.JPOS_PN_ENABLED)) {
			if (this.CBM_bDeviceEnabled == true) {
				int iIndex = JposConst.JPOS_SUE_POWER_ONLINE;
				boolean bChanged = false;
				// True marks the device online; false moves it to the offline state that matches
				// the power reporting level.
				if (lineStatusEvent.getValue()) {
					if (this.CBM_iPowerState != JposConst.JPOS_PS_ONLINE) {
						bChanged = true;
					}
					this.CBM_iPowerState = JposConst.JPOS_PS_ONLINE;
					iIndex = JposConst.JPOS_SUE_POWER_ONLINE;
				} else {
					if (this.CBM_iCapPowerReporting == JposConst.JPOS_PR_STANDARD) {
						if (this.CBM_iPowerState != JposConst.JPOS_PS_OFF_OFFLINE) {
							bChanged = true;
						}
						this.CBM_iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
						iIndex = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
					} else if (this.CBM_iCapPowerReporting == JposConst.JPOS_PR_ADVANCED) {
						if (this.CBM_iPowerState != JposConst.JPOS_PS_OFFLINE) {
							bChanged = true;
						}
						this.CBM_iPowerState = JposConst.JPOS_PS_OFFLINE;
							iIndex = JposConst.JPOS_SUE_POWER_OFFLINE;
					} 
				}
				if (bChanged) {
					StatusUpdateEvent statusevent = new StatusUpdateEvent(CBM_EventSource, iIndex);
					this.addEventObject(statusevent);
				}
			}
		}
	}
	
	protected void readJposEntry(String strLogicalName) {	
		/* logical name */
		try {
			strLogicalName=(String) this.CBM_JposEntry.getPropertyValue("LogicalDevice");
		} catch (Exception ex) {
		}
	
		/* port type */
		try {
			String strPortType = (String) this.CBM_JposEntry.getPropertyValue("deviceBus");
			// A deviceBus that is present but not a string makes the cast throw, which is caught,
			// and the port type stays 0.
			this.CBM_iPortType = this.getPortValue(strPortType);
		} catch (Exception ex) {
		}
		/* port name */
		try {
			this.CBM_strPortName = (String) this.CBM_JposEntry.getPropertyValue("PortName");
		} catch (Exception ex) {
		}
		if (this.CBM_iPortType == 0) {
			try {
				// For rs232 this read follows PortName, so a portName value replaces PortName.
				if (this.CBM_JposEntry.hasPropertyWithName("portName"))
					this.CBM_strPortName = (String) this.CBM_JposEntry.getPropertyValue("portName");
			} catch (Exception ex) {
			}
		}

		/* physical device name */
		try {
			this.CBM_strPhysicalDeviceName = (String) CBM_JposEntry.getPropertyValue("PhysicalDevice");
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Statistics calls do nothing here, matching the false values from getCapStatisticsReporting
	 * and getCapUpdateStatistics.
	 */
	@Override
	public void resetStatistics(String statisticsBuffer) throws JposException {
	}

	@Override
	public void retrieveStatistics(String[] statisticsBuffer) throws JposException {
	}
	
	@Override
	public void updateStatistics(String statisticsBuffer) throws JposException {
	}
}
