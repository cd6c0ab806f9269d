package jpos;

import java.lang.reflect.Proxy;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.loader.JposServiceConnection;
import jpos.loader.JposServiceLoader;
import jpos.services.CashDrawerService18;
import jpos.services.EventCallbacks;
import standin.StandInPrinter;

/**
 * Example of the host's part for a cash drawer service: it finds the service named in jpos.xml
 * through the JavaPOS loader, opens, claims and enables it, opens the drawer, reads its state and
 * waits for it to close. Here the stand-in printer's drawer is closed after two seconds.
 * Arguments: logical name and port (default "Drawer1 Serial" on COM7).
 */
public class CashDrawerExample
{
	public static void main(String[] args) throws Exception
	{
		String logicalName = args.length > 0 ? args[0] : "Drawer1 Serial";
		String port = args.length > 1 ? args[1] : "COM7";
		// The events name a control as their source; this example has none, so any call on it does
		// nothing.
		final BaseControl source = (BaseControl) Proxy.newProxyInstance(BaseControl.class.getClassLoader(),
				new Class[] { BaseControl.class }, (proxy, method, arguments) -> null);
		EventCallbacks callbacks = new EventCallbacks()
		{
			public void fireDataEvent(DataEvent e) {}
			public void fireDirectIOEvent(DirectIOEvent e) {}
			public void fireErrorEvent(ErrorEvent e) {}
			public void fireOutputCompleteEvent(OutputCompleteEvent e) {}
			public void fireStatusUpdateEvent(StatusUpdateEvent e)
			{
				System.out.println("Status update: " + e.getStatus());
			}
			public BaseControl getEventSource()
			{
				return source;
			}
		};

		JposServiceConnection connection = JposServiceLoader.findService(logicalName);
		connection.connect();
		CashDrawerService18 drawer = (CashDrawerService18) connection.getService();
		drawer.open(logicalName, callbacks);
		drawer.claim(1000);
		drawer.setDeviceEnabled(true);

		drawer.openDrawer();
		Thread.sleep(500);
		System.out.println("Drawer opened: " + drawer.getDrawerOpened());

		new Thread(() -> {
			try
			{
				Thread.sleep(2000);
			}
			catch (InterruptedException e)
			{
			}
			System.out.println("Closing the drawer");
			StandInPrinter.at(port).setDrawerOpen(false);
		}).start();
		drawer.waitForDrawerClose(1000, 1000, 100, 500);
		System.out.println("Drawer closed");

		drawer.setDeviceEnabled(false);
		drawer.release();
		drawer.close();
		connection.disconnect();
		System.exit(0);
	}
}
