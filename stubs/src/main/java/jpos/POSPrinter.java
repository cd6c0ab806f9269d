/*
 * Stand-in for the JavaPOS POSPrinter device control, which no package registry serves. It finds the
 * service through the real JavaPOS loader, opens it with callbacks whose event source is this
 * control, delivers the service's events to the listeners added here, and hands each member the
 * programs call on to the service.
 */
package jpos;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.DirectIOListener;
import jpos.events.ErrorEvent;
import jpos.events.ErrorListener;
import jpos.events.OutputCompleteEvent;
import jpos.events.OutputCompleteListener;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;
import jpos.loader.JposServiceConnection;
import jpos.loader.JposServiceLoader;
import jpos.services.EventCallbacks;
import jpos.services.POSPrinterService18;

/**
 * Forwards the POSPrinter calls to the device service that open finds through the JavaPOS loader,
 * and each forwarded call throws JPOS_E_CLOSED while no service is held. Close releases both the
 * service and its loader connection. The service's events reach the listeners added here through
 * the callbacks object, which names this control as their source, and data events are dropped.
 */
public class POSPrinter implements BaseControl
{
	private JposServiceConnection connection = null;
	private POSPrinterService18 service = null;
	private final List<DirectIOListener> directIOListeners = new CopyOnWriteArrayList<DirectIOListener>();
	private final List<ErrorListener> errorListeners = new CopyOnWriteArrayList<ErrorListener>();
	private final List<OutputCompleteListener> outputCompleteListeners = new CopyOnWriteArrayList<OutputCompleteListener>();
	private final List<StatusUpdateListener> statusUpdateListeners = new CopyOnWriteArrayList<StatusUpdateListener>();

	private final EventCallbacks callbacks = new EventCallbacks()
	{
		public void fireDataEvent(DataEvent e)
		{
		}

		public void fireDirectIOEvent(DirectIOEvent e)
		{
			for (DirectIOListener l : directIOListeners)
				l.directIOOccurred(e);
		}

		public void fireErrorEvent(ErrorEvent e)
		{
			for (ErrorListener l : errorListeners)
				l.errorOccurred(e);
		}

		public void fireOutputCompleteEvent(OutputCompleteEvent e)
		{
			for (OutputCompleteListener l : outputCompleteListeners)
				l.outputCompleteOccurred(e);
		}

		public void fireStatusUpdateEvent(StatusUpdateEvent e)
		{
			for (StatusUpdateListener l : statusUpdateListeners)
				l.statusUpdateOccurred(e);
		}

		public BaseControl getEventSource()
		{
			return POSPrinter.this;
		}
	};

	/**
	 * Unchecked exceptions from the service leave the forwarding methods as they are, whereas the
	 * JavaPOS control wraps them in a JposException with JPOS_E_FAILURE.
	 */
	private POSPrinterService18 service() throws JposException
	{
		if (service == null)
			throw new JposException(JposConst.JPOS_E_CLOSED, "Control not opened");
		return service;
	}

	public void open(String logicalDeviceName) throws JposException
	{
		if (service != null)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Device already open");
		JposServiceConnection found = JposServiceLoader.findService(logicalDeviceName);
		found.connect();
		try
		{
			// Only a POSPrinterService18 is accepted and the service version is never read,
			// whereas the JavaPOS control checks the version the service reports and uses the
			// newest service interface it implements.
			POSPrinterService18 opened = (POSPrinterService18) found.getService();
			opened.open(logicalDeviceName, callbacks);
			service = opened;
			connection = found;
		}
		catch (ClassCastException e)
		{
			found.disconnect();
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Service is not a POSPrinter service", e);
		}
		catch (JposException e)
		{
			found.disconnect();
			throw e;
		}
	}

	public void close() throws JposException
	{
		service().close();
		service = null;
		connection.disconnect();
		connection = null;
	}

	public void claim(int timeout) throws JposException
	{
		service().claim(timeout);
	}

	public void release() throws JposException
	{
		service().release();
	}

	public void setDeviceEnabled(boolean deviceEnabled) throws JposException
	{
		service().setDeviceEnabled(deviceEnabled);
	}

	public String getDeviceControlDescription()
	{
		// Fixed text rather than the JavaPOS control's own description.
		return "JavaPOS POSPrinter control stand-in";
	}

	public int getDeviceControlVersion()
	{
		// Reads as 1.14.0 in the JavaPOS encoding of major × 1000000 + minor × 1000 + build,
		// though only the 1.8 service interface is called.
		return 1014000;
	}

	public int getState()
	{
		try
		{
			return service == null ? JposConst.JPOS_S_CLOSED : service.getState();
		}
		catch (JposException e)
		{
			return JposConst.JPOS_S_ERROR;
		}
	}

	/**
	 * Listeners can only be added here, while the JavaPOS control also has a matching remove
	 * method for each kind.
	 */
	public void addDirectIOListener(DirectIOListener l)
	{
		directIOListeners.add(l);
	}

	public void addErrorListener(ErrorListener l)
	{
		errorListeners.add(l);
	}

	public void addOutputCompleteListener(OutputCompleteListener l)
	{
		outputCompleteListeners.add(l);
	}

	public void addStatusUpdateListener(StatusUpdateListener l)
	{
		statusUpdateListeners.add(l);
	}

	public void checkHealth(int arg0) throws JposException
	{
		service().checkHealth(arg0);
	}

	public void cutPaper(int arg0) throws JposException
	{
		service().cutPaper(arg0);
	}

	public void directIO(int arg0, int[] arg1, Object arg2) throws JposException
	{
		service().directIO(arg0, arg1, arg2);
	}

	public int getCapCharacterSet() throws JposException
	{
		return service().getCapCharacterSet();
	}

	public boolean getCapConcurrentJrnRec() throws JposException
	{
		return service().getCapConcurrentJrnRec();
	}

	public boolean getCapConcurrentJrnSlp() throws JposException
	{
		return service().getCapConcurrentJrnSlp();
	}

	public boolean getCapConcurrentRecSlp() throws JposException
	{
		return service().getCapConcurrentRecSlp();
	}

	public boolean getCapCoverSensor() throws JposException
	{
		return service().getCapCoverSensor();
	}

	public boolean getCapJrn2Color() throws JposException
	{
		return service().getCapJrn2Color();
	}

	public boolean getCapJrnBold() throws JposException
	{
		return service().getCapJrnBold();
	}

	public int getCapJrnCartridgeSensor() throws JposException
	{
		return service().getCapJrnCartridgeSensor();
	}

	public int getCapJrnColor() throws JposException
	{
		return service().getCapJrnColor();
	}

	public boolean getCapJrnDhigh() throws JposException
	{
		return service().getCapJrnDhigh();
	}

	public boolean getCapJrnDwide() throws JposException
	{
		return service().getCapJrnDwide();
	}

	public boolean getCapJrnDwideDhigh() throws JposException
	{
		return service().getCapJrnDwideDhigh();
	}

	public boolean getCapJrnEmptySensor() throws JposException
	{
		return service().getCapJrnEmptySensor();
	}

	public boolean getCapJrnItalic() throws JposException
	{
		return service().getCapJrnItalic();
	}

	public boolean getCapJrnNearEndSensor() throws JposException
	{
		return service().getCapJrnNearEndSensor();
	}

	public boolean getCapJrnPresent() throws JposException
	{
		return service().getCapJrnPresent();
	}

	public boolean getCapJrnUnderline() throws JposException
	{
		return service().getCapJrnUnderline();
	}

	public boolean getCapMapCharacterSet() throws JposException
	{
		return service().getCapMapCharacterSet();
	}

	public int getCapPowerReporting() throws JposException
	{
		return service().getCapPowerReporting();
	}

	public boolean getCapRec2Color() throws JposException
	{
		return service().getCapRec2Color();
	}

	public boolean getCapRecBarCode() throws JposException
	{
		return service().getCapRecBarCode();
	}

	public boolean getCapRecBitmap() throws JposException
	{
		return service().getCapRecBitmap();
	}

	public boolean getCapRecBold() throws JposException
	{
		return service().getCapRecBold();
	}

	public int getCapRecCartridgeSensor() throws JposException
	{
		return service().getCapRecCartridgeSensor();
	}

	public int getCapRecColor() throws JposException
	{
		return service().getCapRecColor();
	}

	public boolean getCapRecDhigh() throws JposException
	{
		return service().getCapRecDhigh();
	}

	public boolean getCapRecDwide() throws JposException
	{
		return service().getCapRecDwide();
	}

	public boolean getCapRecDwideDhigh() throws JposException
	{
		return service().getCapRecDwideDhigh();
	}

	public boolean getCapRecEmptySensor() throws JposException
	{
		return service().getCapRecEmptySensor();
	}

	public boolean getCapRecItalic() throws JposException
	{
		return service().getCapRecItalic();
	}

	public boolean getCapRecLeft90() throws JposException
	{
		return service().getCapRecLeft90();
	}

	public int getCapRecMarkFeed() throws JposException
	{
		return service().getCapRecMarkFeed();
	}

	public boolean getCapRecNearEndSensor() throws JposException
	{
		return service().getCapRecNearEndSensor();
	}

	public boolean getCapRecPapercut() throws JposException
	{
		return service().getCapRecPapercut();
	}

	public boolean getCapRecPresent() throws JposException
	{
		return service().getCapRecPresent();
	}

	public boolean getCapRecRight90() throws JposException
	{
		return service().getCapRecRight90();
	}

	public boolean getCapRecRotate180() throws JposException
	{
		return service().getCapRecRotate180();
	}

	public boolean getCapRecStamp() throws JposException
	{
		return service().getCapRecStamp();
	}

	public boolean getCapRecUnderline() throws JposException
	{
		return service().getCapRecUnderline();
	}

	public boolean getCapSlp2Color() throws JposException
	{
		return service().getCapSlp2Color();
	}

	public boolean getCapSlpBarCode() throws JposException
	{
		return service().getCapSlpBarCode();
	}

	public boolean getCapSlpBitmap() throws JposException
	{
		return service().getCapSlpBitmap();
	}

	public boolean getCapSlpBold() throws JposException
	{
		return service().getCapSlpBold();
	}

	public boolean getCapSlpBothSidesPrint() throws JposException
	{
		return service().getCapSlpBothSidesPrint();
	}

	public int getCapSlpCartridgeSensor() throws JposException
	{
		return service().getCapSlpCartridgeSensor();
	}

	public int getCapSlpColor() throws JposException
	{
		return service().getCapSlpColor();
	}

	public boolean getCapSlpDhigh() throws JposException
	{
		return service().getCapSlpDhigh();
	}

	public boolean getCapSlpDwide() throws JposException
	{
		return service().getCapSlpDwide();
	}

	public boolean getCapSlpDwideDhigh() throws JposException
	{
		return service().getCapSlpDwideDhigh();
	}

	public boolean getCapSlpEmptySensor() throws JposException
	{
		return service().getCapSlpEmptySensor();
	}

	public boolean getCapSlpFullslip() throws JposException
	{
		return service().getCapSlpFullslip();
	}

	public boolean getCapSlpItalic() throws JposException
	{
		return service().getCapSlpItalic();
	}

	public boolean getCapSlpLeft90() throws JposException
	{
		return service().getCapSlpLeft90();
	}

	public boolean getCapSlpNearEndSensor() throws JposException
	{
		return service().getCapSlpNearEndSensor();
	}

	public boolean getCapSlpPresent() throws JposException
	{
		return service().getCapSlpPresent();
	}

	public boolean getCapSlpRight90() throws JposException
	{
		return service().getCapSlpRight90();
	}

	public boolean getCapSlpRotate180() throws JposException
	{
		return service().getCapSlpRotate180();
	}

	public boolean getCapSlpUnderline() throws JposException
	{
		return service().getCapSlpUnderline();
	}

	public boolean getCapStatisticsReporting() throws JposException
	{
		return service().getCapStatisticsReporting();
	}

	public boolean getCapTransaction() throws JposException
	{
		return service().getCapTransaction();
	}

	public boolean getCapUpdateStatistics() throws JposException
	{
		return service().getCapUpdateStatistics();
	}

	public String getCharacterSetList() throws JposException
	{
		return service().getCharacterSetList();
	}

	public String getCheckHealthText() throws JposException
	{
		return service().getCheckHealthText();
	}

	public boolean getClaimed() throws JposException
	{
		return service().getClaimed();
	}

	public boolean getCoverOpen() throws JposException
	{
		return service().getCoverOpen();
	}

	public boolean getDeviceEnabled() throws JposException
	{
		return service().getDeviceEnabled();
	}

	public String getDeviceServiceDescription() throws JposException
	{
		return service().getDeviceServiceDescription();
	}

	public int getDeviceServiceVersion() throws JposException
	{
		return service().getDeviceServiceVersion();
	}

	public String getFontTypefaceList() throws JposException
	{
		return service().getFontTypefaceList();
	}

	public boolean getFreezeEvents() throws JposException
	{
		return service().getFreezeEvents();
	}

	public String getPhysicalDeviceDescription() throws JposException
	{
		return service().getPhysicalDeviceDescription();
	}

	public String getPhysicalDeviceName() throws JposException
	{
		return service().getPhysicalDeviceName();
	}

	public int getPowerNotify() throws JposException
	{
		return service().getPowerNotify();
	}

	public int getPowerState() throws JposException
	{
		return service().getPowerState();
	}

	public boolean getRecEmpty() throws JposException
	{
		return service().getRecEmpty();
	}

	public int getRecLinesToPaperCut() throws JposException
	{
		return service().getRecLinesToPaperCut();
	}

	public void printBarCode(int arg0, String arg1, int arg2, int arg3, int arg4, int arg5, int arg6) throws JposException
	{
		service().printBarCode(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
	}

	public void printBitmap(int arg0, String arg1, int arg2, int arg3) throws JposException
	{
		service().printBitmap(arg0, arg1, arg2, arg3);
	}

	public void printNormal(int arg0, String arg1) throws JposException
	{
		service().printNormal(arg0, arg1);
	}

	public void retrieveStatistics(String[] arg0) throws JposException
	{
		service().retrieveStatistics(arg0);
	}

	public void rotatePrint(int arg0, int arg1) throws JposException
	{
		service().rotatePrint(arg0, arg1);
	}

	public void setAsyncMode(boolean arg0) throws JposException
	{
		service().setAsyncMode(arg0);
	}

	public void setBitmap(int arg0, int arg1, String arg2, int arg3, int arg4) throws JposException
	{
		service().setBitmap(arg0, arg1, arg2, arg3, arg4);
	}

	public void setCharacterSet(int arg0) throws JposException
	{
		service().setCharacterSet(arg0);
	}

	public void setFreezeEvents(boolean arg0) throws JposException
	{
		service().setFreezeEvents(arg0);
	}

	public void setLogo(int arg0, String arg1) throws JposException
	{
		service().setLogo(arg0, arg1);
	}

	public void setMapMode(int arg0) throws JposException
	{
		service().setMapMode(arg0);
	}

	public void transactionPrint(int arg0, int arg1) throws JposException
	{
		service().transactionPrint(arg0, arg1);
	}
}
