/*
 * Drives a cash drawer through a printer's communication port. open reads port settings from the
 * JposEntry and starts the event thread. claim opens the port and registers this object for line
 * and power status callbacks, and release and close undo this. setDeviceEnabled and the two status
 * callbacks share the power state field and the flags above, and queue a StatusUpdateEvent when
 * that state changes. openDrawer writes a command to the port, and getDrawerOpened and
 * waitForDrawerClose poll a port line, so all three need the port opened by claim.
 */
package jpos.services;

import java.awt.Toolkit;

import javax.comm.CommDriver;

import jpos.JposConst;
import jpos.JposException;
import jpos.PortComm.CommControl;
import jpos.PortComm.IComm;
import jpos.PortComm.events.LineStatusEvent;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.PowerStatusEvent;
import jpos.PortComm.events.PowerStatusListener;
import jpos.events.StatusUpdateEvent;

/**
 * Acts as its own line and power status listener, so the port calls back into the methods below
 * for as long as it is open.
 */
public class CashDrawerService extends CommonService implements CashDrawerService18 , LineStatusListener, PowerStatusListener{
    /**
     * CBM_bFireEvent gates the status callbacks while setDeviceEnabled recomputes the state.
     * CBM_bPowerOn holds the last power event (1 means on) and is forced true by claim.
     * CBM_bFlagWhenIdle and CBM_bIdleEvent allow a single idle status event.
     */
    private boolean CBM_bFireEvent = false, CBM_bPowerOn = false, CBM_bFlagWhenIdle = false,
            CBM_bIdleEvent = false, CBM_bPowerOff = false;
    
    /**
     * Set from the PortName entry in readJposEntry and passed to portOpen; it stays null if that
     * entry is absent.
     */
    private String CBM_strPortName = null;
    
    private String logicalName;
    
    private int drawerOpened;
    
    private int iportCloseType;
    
  
  
     public CashDrawerService(){
        CBM_strPhysicalDeviceDescription = "CBM CT-S300 Line Thermal Printer";
        CBM_strDeviceServiceDescription = "CBM CT-S300 Service";
        // Follows the JavaPOS version encoding major*1000000 + minor*1000 + build, so 1008000
        // reads as 1.8.0.
        CBM_iDeviceServiceVersion = 1008000;
      
    }
    
    /*------------------------ JPOS Methods -------------------------*/
    /**
     * Enables or disables use of the physical device.
     */
    public synchronized void setDeviceEnabled(boolean enable) throws JposException {
        checkOpenClaim();
        // Repeating the current setting returns early, so enabling twice does not queue a second
        // power status event.
        if (CBM_bDeviceEnabled==enable)
            return;
        // While this is false, lineStatusAvailable and powerStatusAvailable ignore port events, so
        // they cannot race with the state being set below; it is restored just before
        // notifyJposEvent.
        CBM_bFireEvent = false;
        CBM_bDeviceEnabled = enable;
        if (CBM_bDeviceEnabled) {            
            if (CBM_iPowerNotify == JposConst.JPOS_PN_ENABLED) {
                // Power Notify is enabled
                // Get current power status
                int statuscode = JposConst.JPOS_SUE_POWER_ONLINE;
                // Online is the default. If the port reports a low line and CBM_iCapPowerReporting
                // is neither standard nor advanced, neither branch runs and the state stays
                // online.
                CBM_iPowerState = JposConst.JPOS_PS_ONLINE;
                try {
                    // line 4 = CTS
                    if (CBM_BaseCommPort.getLineStatus(4)) {
                        CBM_iPowerState = JposConst.JPOS_PS_ONLINE;
                        statuscode = JposConst.JPOS_SUE_POWER_ONLINE;
                    } else if (CBM_iCapPowerReporting == JposConst.JPOS_PR_STANDARD) {
                        CBM_iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
                        statuscode = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
                    } else if (CBM_iCapPowerReporting == JposConst.JPOS_PR_ADVANCED) {
                        // With advanced reporting, a low line is split by CBM_bPowerOn. For
                        // example, if the last power event carried 0, the state becomes
                        // JPOS_PS_OFF and SUE_POWER_OFF is queued. Right after claim the flag is
                        // true, so the result is offline instead.
                        if (CBM_bPowerOn) {
                            CBM_iPowerState = JposConst.JPOS_PS_OFFLINE;
                            statuscode = JposConst.JPOS_SUE_POWER_OFFLINE;
                        } else {
                            CBM_iPowerState = JposConst.JPOS_PS_OFF;
                            statuscode = JposConst.JPOS_SUE_POWER_OFF;
                        }
                    }
                } catch (Exception e) {
                    // A failed line read, including a null port, leaves statuscode at its online
                    // default, but the check below keeps that event from being queued.
                    CBM_iPowerState = JposConst.JPOS_PS_UNKNOWN;
                }
                StatusUpdateEvent event = new StatusUpdateEvent(
                        CBM_EventSource, statuscode);
                // An unknown power state queues no status event.
                if (CBM_iPowerState != JposConst.JPOS_PS_UNKNOWN) addEventObject(event);
            }            
            // Nothing in this class resets CBM_bIdleEvent, so this event is queued at most once
            // per instance.
            if (CBM_bFlagWhenIdle && (CBM_iState == JposConst.JPOS_S_IDLE) &&
                    !CBM_bIdleEvent) {
                CBM_bIdleEvent = true;
                StatusUpdateEvent event = new StatusUpdateEvent(
                        CBM_EventSource, 1001);
                addEventObject(event);
            }
            
        } else {
            // Disabling so device power state become unknown
            CBM_iPowerState = JposConst.JPOS_PS_UNKNOWN;
        }
        CBM_bFireEvent = true;        
        notifyJposEvent();
    }
    /**
     * A JposException is thrown if an error occurs upon opening the port.
     */
    protected void openPort() throws JposException {
        try {
            // The driver is loaded by reflection, and any failure is swallowed, so opening still
            // goes on to CommControl when that driver class is absent.
            String driverName = "com.sun.comm.Win32Driver";
            try {
                CommDriver driver = (CommDriver) Class.forName(driverName).newInstance();
                driver.initialize();
            } catch (Exception e) {
            }
            CommControl CBM_CommPortControl = CommControl.instance();
            // Port type and name come from readJposEntry, so open must run before claim. Any
            // exception from opening or from adding listeners is reported as JPOS_E_NOHARDWARE,
            // and the cause is discarded.
            CBM_BaseCommPort = (IComm) CBM_CommPortControl.portOpen(CBM_iPortType,
                    CBM_strPortName, this.CBM_JposEntry);
            // The line number registered here must match the one removed in closePort, or the
            // listener would stay attached.
            CBM_BaseCommPort.addLineStatusListener(this, 4);
            CBM_BaseCommPort.addPowerStatusListener(this);
        } catch (Exception e) {
            throw new JposException(JposConst.JPOS_E_NOHARDWARE,
                    "The physical device is not connected to the system or is "
                    + "not powered on");
        }
    }
    /**
     * get the value or state of an open drawer
     */

    public boolean getDrawerOpened() throws JposException {
        // The drawer switch is read on the CTS line (3) of the claimed port.
        try {
            // Without a claimed port, CBM_BaseCommPort is null. The resulting exception is caught
            // below and reported as JPOS_E_FAILURE.
            return CBM_BaseCommPort.getLineStatus(3);
        } catch (Exception e) {
            throw new JposException(JposConst.JPOS_E_FAILURE, "The drawer state can not be read");
        }
    }
/**
 * Claims exclusive-use of the device through the specified port.
 */
    public synchronized void claim(int time) throws JposException {
        checkOpened();
        // -1 means wait without limit, 0 and positive values are milliseconds, and anything below
        // -1 is rejected.
        if (time<-1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    "Invalid timeout value specified");
        }
        if (CBM_bClaimed)
            return;
        long start = System.currentTimeMillis();
        // openPort throws on failure, so a failed open leaves claim with JPOS_E_NOHARDWARE at once
        // instead of retrying until the timeout.
        do {
            openPort();
            CBM_bClaimed = true;
            // Power is assumed on until a power event says otherwise. This decides offline versus
            // off in setDeviceEnabled under advanced reporting.
            CBM_bPowerOn = true;
            super.callNotify();
            sleep(10L);
        } while(!CBM_bClaimed && (((System.currentTimeMillis()-start)<time) || (time==-1)));
        if (!CBM_bClaimed) {
            throw new JposException(JposConst.JPOS_E_TIMEOUT, "Device was not" +
                    " claimed");
        }
    }
    /**
     * Stops timers,event listeners at the time of closing the port
     */
    public synchronized void close() throws JposException {
        checkOpened();
        // Releasing first disables the device and closes the port before the base class closes.
        if (CBM_bClaimed)
            release();
        super.close();
        CBM_bOpened = false;
    }

    /**
     * Not implemented; does nothing.
     */
    
    public void checkHealth(int level) throws JposException {

    }
    /**
     * Enables the device to receive requests from client applications. 
     */

    public synchronized void open(String logicalDeviceName, EventCallbacks cb) throws JposException {
        // A second open without an intervening close is rejected.
        if (CBM_bOpened) {
              throw new JposException(JposConst.JPOS_E_ILLEGAL, 
                                      "Control already open");   
          }
        // The port settings are read here, before claim needs them in openPort.
        readJposEntry(logicalDeviceName);
        startJposEventThread(cb);
        CBM_bOpened = true;   
        CBM_iState = JposConst.JPOS_S_IDLE;
    }
    /**
     * Releases exclusive-use of, and stops access to, the device or service.
     */

    public synchronized void release() throws JposException {
        checkOpened();
        if (!CBM_bClaimed)
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 
                                    "Device not claimed");                
        // Disabling runs while the claim is still held, before CBM_bClaimed is cleared and the
        // port is closed.
        setDeviceEnabled(false);
        CBM_bClaimed = false;
        closePort();
        // Events queued during the claim are cleared, so none arrive after the port is released.
        CBM_JposEventQueue.clearAll();
        CBM_iState = JposConst.JPOS_S_IDLE;
    }
    /**
     * Releases comm port , comm port event listeners
     */
    
    protected void closePort() {
        // Listeners are removed before the port closes, so no callback reaches this object after
        // release. Close errors are ignored.
        CBM_BaseCommPort.removeLineStatusListener(this, 4);
        CBM_BaseCommPort.removePowerStatusListener(this);
        try {
            CBM_BaseCommPort.portClose();
        } catch (Exception e) {
        }
        // With the port nulled, later port reads or writes fail and are turned into JposExceptions
        // by their callers.
        CBM_BaseCommPort = null;
    }
    /**
     * Opens the cash drawer by sending the drawer kick command (ESC p) to the printer.
     */


    public void openDrawer() throws JposException {
        
        try{
         byte temp[] = new byte[5];
         temp[0] = (byte) 0x1B;
         temp[1] = (byte) 0x70;
         temp[2] = (byte) 0x01;
         temp[3] = (byte) 0x7D;
         temp[4] = (byte) 255;
        CBM_BaseCommPort.writeData(this, temp, 1);
      }
       
        catch(Exception ex)
        {  
            // Any failure, including writing with no claimed port, becomes JPOS_E_FAILURE with no
            // message.
            throw new JposException(JposConst.JPOS_E_FAILURE);
           
        }
        
    }
    /**
     * Waits until the drawer is closed; after beepTimeout it beeps every beepDelay milliseconds.
     */

    public void waitForDrawerClose(int beepTimeout,
	 int beepFrequency,
	 int beepDuration,
	 int beepDelay)
	 throws JposException
	{   
		// All four arguments must lie in 1..30000, or JPOS_E_ILLEGAL is thrown before any waiting
		// starts.
		if (beepTimeout < 1 || beepTimeout > 30000)
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid beepTimeout argument");
		if (beepFrequency < 1 || beepFrequency > 30000)
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid beepFrequency argument");
		if (beepDuration < 1 || beepDuration > 30000)
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid beepDuration argument");
		if (beepDelay < 1 || beepDelay > 30000)
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid beepDelay argument");
		int time = 0;
		// The drawer state is re-read on each pass. A read failure propagates as JPOS_E_FAILURE
		// and ends the wait.
		while (getDrawerOpened())
		{
		// For example, with beepTimeout 1000 the loop makes 100 silent 10 ms polls. After that,
		// each pass beeps and then sleeps beepDelay, so a beepDelay of 500 gives about two beeps a
		// second until the drawer closes.
		if (time < beepTimeout)
		{
			try
			{
			Thread.sleep(10);
	
			time = time+10;
			}
			catch (InterruptedException e)
			{
			// An interrupt during the wait is turned into JPOS_E_FAILURE instead of being passed
			// on.
			throw new JposException(JposConst.JPOS_E_FAILURE, "Internal delay failure");
			}
		}
		else
		{
			// The beep comes from the host machine's toolkit, not from the drawer or the printer.
			Toolkit.getDefaultToolkit().beep();
			try
			{
			Thread.sleep(beepDelay);
			}
			catch (InterruptedException e)
			{
			throw new JposException(JposConst.JPOS_E_FAILURE, "Internal delay failure");
			}
		}
		}
	}
    /**
     * Empty implementation
     */
   
    public void directIO(int command,
                         int[] pdwdata,
                         Object obj) throws JposException {
    }

    /**
     * Updates the power state from a port power status event and queues
     * a StatusUpdateEvent when the state changes.
     */
     public void powerStatusAvailable(PowerStatusEvent event) {
        // Only the value 1 counts as power on. Every other value clears CBM_bPowerOn, even when
        // the device is not claimed.
        if (event.getValue()==1) { // Value for POWERONLINE
            CBM_bPowerOn = true;
        } else {
            CBM_bPowerOn = false;
        }
        if (CBM_bClaimed) {
            if (event.getValue()==1) { // Value for POWERONLINE
                if (!CBM_bPowerOff) {
                    CBM_bPowerOff = true;
                }
            } else {
                // A power-off status is queued only when events are not held back, power notify is
                // enabled and the device is enabled.
                if (CBM_bFireEvent) {
                    if (CBM_iPowerNotify==JposConst.JPOS_PN_ENABLED) {
                        if (CBM_bDeviceEnabled) {
                            int statuscode = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
                            boolean fire = false;
                            // For example, with standard reporting and the state at online, a
                            // power-off event sets OFF_OFFLINE and queues one
                            // SUE_POWER_OFF_OFFLINE. A second identical event finds the state
                            // already set and queues nothing.
                            if (CBM_iCapPowerReporting == JposConst.JPOS_PR_STANDARD) {
                                if (CBM_iPowerState != JposConst.JPOS_PS_OFF_OFFLINE) {
                                    fire = true;
                                }
                                CBM_iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
                                statuscode = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
                            } else if (CBM_iCapPowerReporting == JposConst.JPOS_PR_ADVANCED) {
                                if (CBM_iPowerState != JposConst.JPOS_PS_OFF) {
                                    fire = true;
                                }
                                CBM_iPowerState = JposConst.JPOS_PS_OFF;
                                statuscode = JposConst.JPOS_SUE_POWER_OFF;
                            }

                            if (fire) {
                                StatusUpdateEvent sevent = new StatusUpdateEvent(
                                        CBM_EventSource, statuscode);
                                addEventObject(sevent);
                            }
                        }
                    }
                }
                CBM_bPowerOff = true;
            }
        }

    }
    /**
     * Updates the power state from a CTS line status event and queues
     * a StatusUpdateEvent when the state changes.
     */

    public void lineStatusAvailable(LineStatusEvent event) {
         // Line events are ignored during setDeviceEnabled transitions and whenever power notify
         // is not enabled.
         if (CBM_bFireEvent &&
                (CBM_iPowerNotify == JposConst.JPOS_PN_ENABLED)) {
            int statuscode = JposConst.JPOS_SUE_POWER_ONLINE;
            boolean fire = false;
            if (CBM_bDeviceEnabled) {
                // A high line always means online. Under advanced reporting a low line maps to
                // offline here, while a power-off event maps to off.
                if (event.getValue()) {
                    if (CBM_iPowerState != JposConst.JPOS_PS_ONLINE) {
                        fire = true;
                    }
                    CBM_iPowerState = JposConst.JPOS_PS_ONLINE;
                    statuscode = JposConst.JPOS_SUE_POWER_ONLINE;
                } else {
                    if (CBM_iCapPowerReporting ==
                            JposConst.JPOS_PR_STANDARD) {
                        if (CBM_iPowerState != JposConst.JPOS_PS_OFF_OFFLINE) {
                            fire = true;
                        }
                        CBM_iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
                        statuscode = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
                    } else if (CBM_iCapPowerReporting ==
                            JposConst.JPOS_PR_ADVANCED) {
                        if (CBM_iPowerState !=
                                JposConst.JPOS_PS_OFFLINE) {
                            fire = true;
                        }
                        CBM_iPowerState = JposConst.JPOS_PS_OFFLINE;
                        statuscode = JposConst.JPOS_SUE_POWER_OFFLINE;
                    }
                }
                // An event is queued only when the state actually changed, so repeated line events
                // with the same value stay silent.
                if (fire) {
                    StatusUpdateEvent sevent = new StatusUpdateEvent(
                            CBM_EventSource, statuscode);
                    addEventObject(sevent);
                }
            }
        }
    }
    /**
     * Reads properties from xml file users propertyvalues
     */
    protected void readJposEntry(String logicalDeviceName) {
        String strCompare;
        // Each property is read in its own try, so a missing or wrongly typed entry leaves the
        // field's earlier value in place.
        try {
            strCompare = (String) CBM_JposEntry.getPropertyValue("LogicalDevice");
            logicalDeviceName = strCompare;
        } catch (Exception e) {}

        try {
            strCompare = CBM_JposEntry.getPropertyValue("PortType").toString();
            // A non-numeric PortType throws NumberFormatException, which is swallowed, so
            // CBM_iPortType keeps its previous value.
            CBM_iPortType = Integer.parseInt(strCompare);
        } catch (Exception e) {}

        try {
            strCompare = (String) CBM_JposEntry.getPropertyValue("PortName");
            CBM_strPortName = strCompare;
        } catch (Exception e) {}


        try {
            strCompare = (String) CBM_JposEntry.getPropertyValue("PhysicalDevice");
            CBM_strPhysicalDeviceName = strCompare;
        } catch (Exception e) {}

    }
   /**
    * The capability getters below return constant false values, whatever the device state.
    */
   public boolean getCapStatisticsReporting() throws JposException{
       
       return false;
   }
   
   
   /** This must always be accessible, even when the device is closed,
     * for the control to be of any use.
     */   
  
    public boolean getCapStatus() throws JposException {
        return false;
    }
    /**
     * The retrieveStatistics, updateStatistics, and resetStatistics methods are not supported
     * and do nothing.
     */
    
    public void retrieveStatistics(String[] pStatistics) throws JposException {
    }
    public void updateStatistics(String sStatistics) throws JposException {
    }
    public void resetStatistics(String sStatistics) throws JposException {
    }
 /**
 * Each device has a CapStatistics property indicating if it provides access to device 
 * or service statistics. For cash drawers, this value must be false.
 */ 
    public boolean getCapUpdateStatistics() throws JposException {
        return false;
    }
    /**
     * indicates whether the device is capable 
     * of detecting some cash drawer states. A CapStatus value of true or false indicates, 
     * respectively, the existence or absence of the capability for detecting some cash drawer states. 
     */    
  
    public boolean getCapStatusMultiDrawerDetect() throws JposException {
        return false;
    }

   
}
