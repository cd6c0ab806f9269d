package jpos.services;

import jpos.BaseControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.PortComm.IComm;
import jpos.config.JposEntry;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.loader.simple.SimpleServiceInstance;

/**
 * Base for the device services. It holds the open, claim and enable flags and the power state, and
 * it owns the event and async threads with their queues.
 */
public abstract class CommonService implements BaseService, SimpleServiceInstance {

	public abstract void release() throws JposException;

	public abstract void open(String logicalName, EventCallbacks cb) throws JposException;

	public abstract void directIO(int command, int[] data, Object object) throws JposException;

	public abstract void checkHealth(int level) throws JposException;
	
	protected EventCallbacks cb = null;

	/**
	 * The value is set to reference the Event Source
	 */
	protected BaseControl CBM_EventSource = null;

	/**
	 * The queue contributes to a event processing
	 */
	protected CBMEventQueue CBM_JposEventQueue = null;

	/**
	 * The thread contributes to a event processing
	 */
	protected CBMEventThread CBM_JposEventThread = null;
	
	/**
	 * The thread contributes to a async processing
	 */
	protected AsyncThreadHandler CBM_JposAsyncThread = null;

	/**
	 * The queue contributes to a async processing
	 */
	protected CBMAsyncThreadQueue CBM_JposAsyncQueue = null;
	/**
	 * Indicates whether or not the device is opened. Set to true when a call to
	 * open() completes successfully and set to false when a call to close()
	 * completes successfully.
	 */
	protected boolean CBM_bOpened = false;

	/**
	 * Access to the device is set to true when a call to claim() completes
	 * successfully and set to false when a call to release() completes
	 * successfully.
	 */
	protected volatile boolean CBM_bClaimed = false;

	/**
	 * Indicates whether or not the device is available for I/O. Set to true
	 * when a call to setDeviceEnabled(true) completes successfully and set to
	 * false when a call to setDeviceEnabled(false) completes successfully.
	 */
	protected volatile boolean CBM_bDeviceEnabled = false;

	/**
	 * Contains the text from the most recent call to checkHealth.
	 */
	protected String CBM_strCheckHealthText = null;

	/**
	 * The constructor overrides this initializer with true.
	 */
	protected volatile boolean CBM_bDataEventEnabled = false;

	/**
	 * Indicates whether or not event delivery is frozen. Changed by
	 * setFreezeEvents().
	 */
	protected volatile boolean CBM_bFreezeEvents = false;

	/**
	 * A descriptive string provided by the device service.
	 */
	protected String CBM_strDeviceServiceDescription = null;

	/**
	 * A device service manufacturer - supplied numeric value for the device
	 * service version. The format of the version is MMmm### where MM is the
	 * major version, mm is the minor version, and ### is the release version.
	 */
	protected int CBM_iDeviceServiceVersion = 0;

	/**
	 * A description of the physical device.
	 */
	protected String CBM_strPhysicalDeviceDescription = null;

	/**
	 * The physical device name.
	 */
	protected String CBM_strPhysicalDeviceName = null;

	protected String CBM_strPaperModel = null;

	protected String CBM_strColumns = null;

	/**
	 * The state of the device: 1 closed, 2 idle.
	 */
	protected volatile int CBM_iState = JposConst.JPOS_S_CLOSED;

	/**
	 * The type of power reporting implemented: 0 none, 1 standard, 2 advanced.
	 */
	protected int CBM_iCapPowerReporting = 0;

	/**
	 * Power notification setting: 1 enabled, 0 disabled. If the service is
	 * not capable of the requested level of power reporting, setPowerNotify
	 * fails and throws a JposException.
	 */
	protected volatile int CBM_iPowerNotify = 1;

	/**
	 * The current state of the physical power of the device (2000 unknown).
	 */
	protected volatile int CBM_iPowerState = JposConst.JPOS_PS_UNKNOWN;

	/**
	 * Checked flag for the claimed state, passed to the event thread.
	 */
	protected boolean CBM_bCheckedClaimed = true;

	/**
	 * Checked flag for the enabled state, passed to the event thread.
	 */
	protected boolean CBM_bCheckedDeviceEnabled = true;

	/**
	 * Checked flag for the data event enabled state, passed to the event thread.
	 */
	protected boolean CBM_bCheckedDataEventEnabled = false;

	/**
	 * Serial,Parallel or USB port
	 */
	protected int CBM_iPortType = 0;

	/**
	 * Device Service Version constant
	 */
	public static final int DEVICE_SERVICE_VERSION = 18;

	/**
	 * Jpos Entry configuration
	 */
	protected JposEntry CBM_JposEntry = null;

	/**
	 * This is static, so constructing any instance on Windows sets it for all. Nothing shown sets
	 * it back to false.
	 */
	public static boolean g_bWindows = false;

	protected IComm CBM_BaseCommPort = null;

	public CommonService() {

		CBM_JposEntry = null;
		cb = null;
		CBM_EventSource = null;
		CBM_JposEventThread = null;
		CBM_JposEventQueue = null;
		CBM_JposAsyncThread = null;
		CBM_JposAsyncQueue = null;
		CBM_bOpened = false;
		CBM_strCheckHealthText = "";
		CBM_bClaimed = false;
		CBM_bDeviceEnabled = false;
		CBM_bDataEventEnabled = true;
		CBM_bFreezeEvents = false;
		CBM_strDeviceServiceDescription = "";
		CBM_iDeviceServiceVersion = 0;
		CBM_strPhysicalDeviceDescription = "";
		CBM_strPhysicalDeviceName = "";
		CBM_iState = JposConst.JPOS_S_CLOSED;
		CBM_iCapPowerReporting = 0;
		CBM_iPowerNotify = 1;
		CBM_iPowerState = JposConst.JPOS_PS_UNKNOWN;
		CBM_bCheckedClaimed = true;
		CBM_bCheckedDeviceEnabled = true;
		CBM_bCheckedDataEventEnabled = false;
		CBM_iPortType = 0;
		CBM_strPaperModel = "";
		CBM_strColumns = "";
		String strOSName = System.getProperty("os.name");
		strOSName = strOSName.toLowerCase();
		// Matches any os.name that contains "window", in any case.
		if (strOSName.indexOf("window") != -1) {
			g_bWindows = true;
		}
	}

	public void deleteInstance() throws JposException {
		// Closes only when open, so checkOpened inside close cannot throw.
		if (CBM_bOpened) {
			close();
		}
	}

	public void setEntry(JposEntry jposEntry) {
		CBM_JposEntry = jposEntry;
	}

	public String getCheckHealthText() throws JposException {
		checkOpened();
		return CBM_strCheckHealthText;
	}

	public boolean getClaimed() throws JposException {
		checkOpened();
		return CBM_bClaimed;
	}

	public boolean getDeviceEnabled() throws JposException {
		checkOpened();
		return CBM_bDeviceEnabled;
	}

	public synchronized void callNotify() {
		// notifyAll requires this object's monitor, which is why the method is synchronized. It
		// wakes every thread waiting on this service.
		notifyAll();
	}

	public String getDeviceServiceDescription() throws JposException {
		checkOpened();
		return CBM_strDeviceServiceDescription;
	}

	public int getDeviceServiceVersion() throws JposException {
		// There is no checkOpened here, so the version can be read before open.
		return CBM_iDeviceServiceVersion;
	}

	public String getPhysicalDeviceDescription() throws JposException {
		checkOpened();
		return CBM_strPhysicalDeviceDescription;
	}

	public String getPhysicalDeviceName() throws JposException {
		checkOpened();
		return CBM_strPhysicalDeviceName;
	}

	public boolean getFreezeEvents() throws JposException {
		checkOpened();
		return CBM_bFreezeEvents;
	}

	public synchronized void setFreezeEvents(boolean bParam) throws JposException {
		checkOpened();
		// The event thread flags are pushed only when the value actually changes.
		if (CBM_bFreezeEvents != bParam) {
			CBM_bFreezeEvents = bParam;
			notifyJposEvent();
		}
	}

	public int getState() {
		// Reports 1 (closed) whenever the service is not opened, whatever CBM_iState holds.
		if (!CBM_bOpened) {
			return 1;
		}
		return CBM_iState;
	}

	public int getCapPowerReporting() throws JposException {
		checkOpened();
		return CBM_iCapPowerReporting;
	}

	public int getPowerNotify() throws JposException {
		checkOpened();
		return CBM_iPowerNotify;
	}

	public void setPowerNotify(int iParam) throws JposException {
		checkOpened();
		// Only allowed while disabled. The capability check runs before the range check, so asking
		// for 1 on a service without power reporting gives 104.
		if (CBM_bDeviceEnabled) {
			throw new JposException(JposConst.JPOS_E_DISABLED, "Device is not Enabled");
		}
		if ((CBM_iCapPowerReporting == 0) && (iParam == 1)) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Device does not support power reporting");
		}
		if ((iParam == 1) || (iParam == 0)) {
			CBM_iPowerNotify = iParam;
		} else {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The parameter passed is invalid");
		}
	}

	public int getPowerState() throws JposException {
		checkOpened();
		return CBM_iPowerState;
	}

	protected void checkOpened() throws JposException {

		if (!CBM_bOpened) {
			throw new JposException(7200, "Device not opened");
		}

	}

	protected void checkOpenClaim() throws JposException {

		checkOpened();
		if (!CBM_bClaimed) {
			throw new JposException(JposConst.JPOS_E_NOTCLAIMED,"Device not claimed");
		}
	}

	protected void checkOpenEnable() throws JposException {

		checkOpened();
		if (!CBM_bDeviceEnabled) {
			throw new JposException(JposConst.JPOS_E_DISABLED, "Device not enabled");
		}
	}

	protected void checkOpenClaimEnable() throws JposException {
		checkOpened();
		if (!CBM_bClaimed) {
			throw new JposException(JposConst.JPOS_E_NOTCLAIMED,"Device not claimed");
		}
		if (!CBM_bDeviceEnabled) {
			throw new JposException(JposConst.JPOS_E_DISABLED, "Device not enabled");
		}
	}

	protected void addEventObject(JposEvent objObject) {
		// StatusUpdateEvents are dropped while disabled, and other events are always queued.
		// addEventObjectSpecial skips this filter.
		if ((objObject instanceof StatusUpdateEvent) && (!this.CBM_bDeviceEnabled)) {
			return;
		}
		CBM_JposEventQueue.addObject(objObject);
	}
	protected void addEventObjectSpecial(JposEvent objObject) {
		CBM_JposEventQueue.addObject(objObject);
	}


	protected void startJposEventThread(EventCallbacks EventCallbacks)throws JposException {
		CBM_EventSource = EventCallbacks.getEventSource();
		// An event source is required, and 106 is thrown without one. The thread is created only
		// once. It is a daemon, so it never keeps the JVM alive, and it starts with the current
		// flags. cb is replaced on every call.
		if (CBM_EventSource == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid property value");
		}
		if (CBM_JposEventThread == null) {

			CBM_JposEventThread = new CBMEventThread();
			CBM_JposEventThread.setDaemon(true);
			CBM_JposEventQueue = new CBMEventQueue();
			CBM_JposEventQueue.setFlag(false);
			CBM_JposEventThread.initialThread(this, CBM_JposEventQueue);
			CBM_JposEventThread.setCheckedFlag(CBM_bCheckedClaimed,CBM_bCheckedDeviceEnabled, CBM_bCheckedDataEventEnabled);
			CBM_JposEventThread.setFlag(CBM_bClaimed, CBM_bDeviceEnabled,CBM_bFreezeEvents, CBM_bDataEventEnabled);
			CBM_JposEventThread.start();

		}	
		cb = EventCallbacks;
	}


	protected void stopJposEventThread()
	{
		if ( CBM_JposEventThread != null )
		{
			// Marks the queue, stops the thread, and interrupts it to break any wait. It then
			// polls every 10 ms until the thread dies and nulls both fields so a later start
			// builds new ones.
			CBM_JposEventQueue.setFlag( true );
			CBM_JposEventThread.stopThread();
			CBM_JposEventThread.interrupt( );
			while(CBM_JposEventThread.isAlive()) sleep( 10 );
			CBM_JposEventThread = null;
			CBM_JposEventQueue = null;
		}	
	}
	protected void notifyJposEvent()
	{
		// Must only be called while the event thread exists, that is, between startJposEventThread
		// and stopJposEventThread.
		CBM_JposEventThread.setFlag( CBM_bClaimed ,CBM_bDeviceEnabled, CBM_bFreezeEvents,CBM_bDataEventEnabled);
	}	
	/**
	 * Sleeps the full time even when interrupted. If interrupted 4 ms into 10, it sleeps the
	 * remaining 6 ms. A value of 0 or less returns after one pass.
	 */
	public static void sleep(long lMillisecond)
	{
		long lStartTime = System.currentTimeMillis();
		long lCurrentTime = System.currentTimeMillis();
		long lSleepTime = lMillisecond;
		do
		{
			// sleep for whatever is left of the requested time
			long lRemainingTime = lMillisecond-(lCurrentTime-lStartTime);
			try
			{
				Thread.sleep( lRemainingTime );
			}	
			catch(Exception ex)
			{
			}
			lCurrentTime = System.currentTimeMillis();
		}while((lCurrentTime - lStartTime) < lMillisecond);	
	}

	protected void addAsyncObject(AsyncDataStructure objObject)
	{
		// Async work is dropped while the device is disabled.
		if(!CBM_bDeviceEnabled)
		{
			return;
		}
		CBM_JposAsyncQueue.addObject(objObject);
		
	}	
	protected void notifyJposAsync()
	{
		CBM_JposAsyncThread.setFlag( );
	}	
	protected void startJposAsyncThread() throws JposException {

		if (CBM_JposAsyncThread == null) {
			// The cast requires this service to be a BasePrinterService.
			CBM_JposAsyncThread = new AsyncThreadHandler( ( BasePrinterService ) this );
			CBM_JposAsyncQueue = new CBMAsyncThreadQueue( );
			CBM_JposAsyncQueue.setFlag( false );
			CBM_JposAsyncThread.setDaemon(true);
			CBM_JposAsyncThread.start( );
		}
	}

	protected void stopJposAsyncThread() {

		if (CBM_JposAsyncThread != null) {
			
			CBM_JposAsyncQueue.setFlag(true);
			CBM_JposAsyncThread.stopThread();
			CBM_JposAsyncThread.interrupt();
			while(CBM_JposAsyncThread.isAlive()) sleep(10);
			CBM_JposAsyncQueue = null;
			CBM_JposAsyncThread = null;
		}
	}

	public void close() throws JposException {

		// Each stop call does nothing when its thread was never started.
		stopJposEventThread();
		stopJposAsyncThread();
	}

	protected void fireDataEvent(DataEvent dataevent) {

		// The fire methods use cb, which is set only in startJposEventThread.
		cb.fireDataEvent(dataevent);
		
	}

	protected void fireDirectIOEvent(DirectIOEvent directioevent) {

		cb.fireDirectIOEvent(directioevent);
		
	}

	protected void fireErrorEvent(ErrorEvent errorevent) {
		cb.fireErrorEvent(errorevent);
	}

	protected void fireOutputCompleteEvent(OutputCompleteEvent outputcompleteevent) {
		
		cb.fireOutputCompleteEvent(outputcompleteevent);
	}

	protected void fireStatusUpdateEvent(StatusUpdateEvent statusupdateevent) {
		
		cb.fireStatusUpdateEvent(statusupdateevent);
	}

	public abstract void claim(int flag) throws JposException;
	
	public abstract void setDeviceEnabled(boolean flag) throws JposException;

}
