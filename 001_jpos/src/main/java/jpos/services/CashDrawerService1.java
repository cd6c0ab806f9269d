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

/**
 * Same power handling as CashDrawerService, plus a DataUpdateListener. Bit 0 of incoming data
 * marks the drawer open, and waitForDrawerClose waits on that flag.
 */
public class CashDrawerService1 extends CommonService implements CashDrawerService18 , LineStatusListener, PowerStatusListener,DataUpdateListener{
    private boolean CBM_bFireEvent = false, CBM_bPowerOn = false, CBM_bFlagWhenIdle = false,
            CBM_bIdleEvent = false, CBM_bPowerOff = false;
    private String CBM_strPortName = null;
    private String logicalName;
    private int drawerOpened;
    private int iportCloseType;
    DataUpdateEvent event;
    /**
     * Each instance keeps its own last status byte and open flag.
     */
    private byte returndata;
     private volatile boolean draweropen=false;
     public CashDrawerService1(){
        CBM_strPhysicalDeviceDescription = "CBM JPOS Thermal Printer Controlled Cash Drawer";
        CBM_strDeviceServiceDescription = "CBM Cash Drawer Service";
        CBM_iDeviceServiceVersion = 1008000;
      
    }
    
    /*------------------------ JPOS Methods -------------------------*/
    /**
     * Enables or disables use of the physical device.
     */
    public synchronized void setDeviceEnabled(boolean enable) throws JposException {
        checkOpenClaim();
        if (CBM_bDeviceEnabled==enable)
            return;
        // Cleared first so the line and power listeners queue nothing while the enabled flag and
        // power state are changing. It is set again just before notifyJposEvent.
        CBM_bFireEvent = false;
        CBM_bDeviceEnabled = enable;
        if (CBM_bDeviceEnabled) {            
            if (CBM_iPowerNotify == JposConst.JPOS_PN_ENABLED) {
                // Power Notify is enabled
                // Get current power status
                int statuscode = JposConst.JPOS_SUE_POWER_ONLINE;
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
                        // With CTS low and CBM_iCapPowerReporting 2, CBM_bPowerOn from the last
                        // power event decides between 2003 and 2002.
                        if (CBM_bPowerOn) {
                            CBM_iPowerState = JposConst.JPOS_PS_OFFLINE;
                            statuscode = JposConst.JPOS_SUE_POWER_OFFLINE;
                        } else {
                            CBM_iPowerState = JposConst.JPOS_PS_OFF;
                            statuscode = JposConst.JPOS_SUE_POWER_OFF;
                        }
                    }
                } catch (Exception e) {
                    CBM_iPowerState = JposConst.JPOS_PS_UNKNOWN;
                }
                StatusUpdateEvent event = new StatusUpdateEvent(
                        CBM_EventSource, statuscode);
                // An unknown power state queues no status event.
                if (CBM_iPowerState != JposConst.JPOS_PS_UNKNOWN) addEventObject(event);

            }            
            // CBM_bIdleEvent stays set once raised, so the 1001 event is queued at most once.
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
            // Driver load failures are swallowed and the port is still opened through CommControl.
            String driverName = "com.sun.comm.Win32Driver";
            try {
                CommDriver driver = (CommDriver) Class.forName(driverName).newInstance();
                driver.initialize();
            } catch (Exception e) {
            }
            CommControl CBM_CommPortControl = CommControl.instance();
            CBM_BaseCommPort = (IComm) CBM_CommPortControl.portOpen(CBM_iPortType,
                    CBM_strPortName, this.CBM_JposEntry);
            CBM_BaseCommPort.addLineStatusListener(this, 4);
            CBM_BaseCommPort.addPowerStatusListener(this);
            CBM_BaseCommPort.addDataUpdateListener(this);
        } catch (Exception e) {

            // Any failure while opening or registering listeners becomes JposException 107 with
            // this message.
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
        // Only -1 and non-negative timeouts pass. In the loop condition below, -1 means no time
        // limit.
        if (time<-1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    "Invalid timeout value specified");
        }
        if (CBM_bClaimed)
            return;
        long start = System.currentTimeMillis();
        // CBM_bClaimed is set inside the body, so the body runs once. If openPort throws, claim
        // ends with that JposException and CBM_bClaimed stays false.
        do {
            openPort();
            CBM_bClaimed = true;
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
        // Releasing first closes the port and clears the event queue before the base close runs.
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
        if (CBM_bOpened) {
              throw new JposException(JposConst.JPOS_E_ILLEGAL, 
                                      "Control already open");   
          }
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
        // This runs while still claimed because setDeviceEnabled begins with checkOpenClaim. It
        // also sets the power state to 2000.
        setDeviceEnabled(false);
        CBM_bClaimed = false;
        closePort();
        // Events queued during this claim are dropped, so none reach the application after
        // release.
        CBM_JposEventQueue.clearAll();
        CBM_iState = JposConst.JPOS_S_IDLE;
    }
    /**
     * Releases comm port , comm port event listeners
     */
    
    protected void closePort() {
        // Listeners are removed before closing. The reference is nulled at the end, so each
        // closePort needs an openPort before it.
        CBM_BaseCommPort.removeLineStatusListener(this, 4);
        CBM_BaseCommPort.removePowerStatusListener(this);
        CBM_BaseCommPort.removeDataUpdateListener(this);
        
        
        try {
            CBM_BaseCommPort.portClose();
        } catch (Exception e) {
        }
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
          // This command differs from the one in CashDrawerService only in this third byte.
          temp[2] = (byte) 0x00;
          temp[3] = (byte) 0x7D;
          temp[4] = (byte) 255;
          // Any failure, including CBM_BaseCommPort being null while not claimed, comes back as
          // JposException 111.
          CBM_BaseCommPort.writeData(this, temp,1);

      }
       catch(Exception ex)
        {  
            throw new JposException(JposConst.JPOS_E_FAILURE);
           
        }
        
         
        
    }
/**
 * Gets an event of the data arraival from device and checks the data status of the device and draweropen State 
 */
    public void dataUpdateAvailable(DataUpdateEvent event) {
        
     // Data arriving while the device is disabled is ignored.
     if(CBM_bDeviceEnabled){   
      
       // Only the first byte is examined. Bit 0 set, e.g. 0x01 or 0x03, marks the drawer open, and
       // bit 0 clear marks it closed.
       returndata=event.getData()[0];
           if((returndata&1)==1){
       
               draweropen=true;
              
               // GS r 2: request drawer status
               byte temp[] = new byte[3];               
               temp[0]=(byte)0x1D;
               temp[1]=(byte)0x72;
               temp[2]=(byte)0x02;

               String port=new String(temp);
                
                // Each open report sends a new status request. Write errors are ignored.
                try{
                 CBM_BaseCommPort.writeData(this, port.getBytes(),1);
                 
                }catch(Exception e){}
                
               
           }
           else
               draweropen=false;
      
        }
     }
     /**
     * Waits until the drawer is closed; after beepTimeout it sends a buzzer command every beepDelay milliseconds.
     */

    public void waitForDrawerClose(int beepTimeout,
	 int beepFrequency,
	 int beepDuration,
	 int beepDelay)
	 throws JposException
	{   
		// All four arguments must lie in 1..30000 inclusive.
		if (beepTimeout < 1 || beepTimeout > 30000)
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid beepTimeout argument");
		if (beepFrequency < 1 || beepFrequency > 30000)
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid beepFrequency argument");
		if (beepDuration < 1 || beepDuration > 30000)
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid beepDuration argument");
		if (beepDelay < 1 || beepDelay > 30000)
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid beepDelay argument");
		int time = 0;
               
           
                // GS r 2: request drawer status
                byte temp[] = new byte[3];               
                temp[0]=(byte)0x1D;
                temp[1]=(byte)0x72;
                temp[2]=(byte)0x02;
              
                
                String port=new String(temp);
                
                try{
                 // A status request is sent first, then a 300 ms sleep lets a reply update
                 // draweropen before the loop tests it. A failed write is ignored.
                 CBM_BaseCommPort.writeData(this, port.getBytes(),1);
                }catch(Exception e){}
               
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    throw new JposException(JposConst.JPOS_E_FAILURE, "Internal delay failure");
                }                  
                               
                // The loop tests draweropen, not getDrawerOpened.
                while (draweropen)
                {
                        if (time < beepTimeout)
                        {
                                try
                                {
                                    // Waits in steps of the full beepTimeout, so time reaches
                                    // beepTimeout after one sleep. With beepTimeout 2000, the
                                    // first buzzer command goes out about 2300 ms after the call,
                                    // counting the 300 ms wait.
                                    Thread.sleep(beepTimeout);                                
                                    time = time+beepTimeout;
                                }
                                catch (InterruptedException e)
                                {
                             throw new JposException(JposConst.JPOS_E_FAILURE, "Internal delay failure");
                                }
                        }
                        else
                        {
                                // Buzzer command. It is sent once per pass, then beepDelay
                                // milliseconds pass before the next; write errors are ignored.
                                byte temp1[] = new byte[2];                               
                                temp1[0]=(byte)0x1B;
                                temp1[1]=(byte)0x1E;
                                
                                String port1=new String(temp1);
                                try{
                                     CBM_BaseCommPort.writeData(this, port1.getBytes(),1);
                                }catch(Exception e){}
            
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
        // CBM_bPowerOn follows every power event, claimed or not. setDeviceEnabled uses it when
        // CTS is low.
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
                // An event is queued only when firing is allowed, power notify is on and the
                // device is enabled. Other CBM_iCapPowerReporting values leave fire false.
                if (CBM_bFireEvent) {
                    if (CBM_iPowerNotify==JposConst.JPOS_PN_ENABLED) {
                        if (CBM_bDeviceEnabled) {
                            int statuscode = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
                            boolean fire = false;
                            if (CBM_iCapPowerReporting == JposConst.JPOS_PR_STANDARD) {
                                // fire is set only on a change, so repeated events with the same
                                // value queue one event.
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
         // Nothing changes unless firing is allowed, power notify is on and the device is enabled.
         if (CBM_bFireEvent &&
                (CBM_iPowerNotify == JposConst.JPOS_PN_ENABLED)) {
            int statuscode = JposConst.JPOS_SUE_POWER_ONLINE;
            boolean fire = false;
            if (CBM_bDeviceEnabled) {
               
                if (event.getValue()) {
                    
                    // High CTS always maps to 2001. A second high event in a row queues nothing.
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
                        // Here low CTS with CBM_iCapPowerReporting 2 always maps to 2003, while
                        // setDeviceEnabled may pick 2002 from CBM_bPowerOn.
                        if (CBM_iPowerState !=
                                JposConst.JPOS_PS_OFFLINE) {
                            fire = true;
                        }
                        CBM_iPowerState = JposConst.JPOS_PS_OFFLINE;
                        statuscode = JposConst.JPOS_SUE_POWER_OFFLINE;
                    }
                }
                if (fire) {
                    StatusUpdateEvent sevent = new StatusUpdateEvent(
                            CBM_EventSource, statuscode);
                    addEventObject(sevent);
                }
            }
        }
    }

  
    /**
     * Maps a deviceBus name to a port type: 0 = RS232, 1 = parallel, 2 = USB.
     */
    protected int getPortValue(String strVal) {
        // The match is case-insensitive, e.g. "USB" gives 2. Any other name gives 0, and a null
        // name throws NullPointerException, which readJposEntry catches.
        strVal = strVal.toLowerCase();
        if (strVal.equals("rs232"))
            return 0;
        else if (strVal.equals("parallel"))
            return 1;
        else if (strVal.equals("usb"))
            return 2;
        else return 0;
    }
    /**
     * Reads properties from xml file users propertyvalues
     */
    protected void readJposEntry(String logicalDeviceName) {
        String strCompare;
        // Each property is read in its own try, so a missing or mistyped one leaves its field at
        // the earlier value.
        try {
            strCompare = (String) CBM_JposEntry.getPropertyValue("LogicalDevice");                  
            logicalDeviceName = strCompare;
        } catch (Exception e) {
           
        }

        try {
            // The port type comes from the deviceBus name, not from a numeric PortType entry.
            strCompare = (String) CBM_JposEntry.getPropertyValue("deviceBus");
            CBM_iPortType = getPortValue(strCompare);
        } catch (Exception e) {}
 
        try {
            strCompare = (String) CBM_JposEntry.getPropertyValue("PortName");
            CBM_strPortName = strCompare;
        } catch (Exception e) { }
        // CBM_iPortType has just been set, so for rs232 or an unrecognised bus, a lowercase
        // portName entry that reads as a String overrides PortName.
        if(CBM_iPortType==0){
            try {
                strCompare = (String) CBM_JposEntry.getPropertyValue("portName");
                if (strCompare != null) CBM_strPortName = strCompare;
            } catch (Exception e) { }
        }
                
        

       
       try {
            strCompare = (String) CBM_JposEntry.getPropertyValue("PhysicalDevice");
            CBM_strPhysicalDeviceName = strCompare;
        } catch (Exception e) {}
       
    } 
  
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
