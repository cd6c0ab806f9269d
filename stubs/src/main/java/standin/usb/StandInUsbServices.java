/*
 * Stand-in for a javax.usb implementation (the API is the served usb-api; no implementation is
 * served and there is no USB printer here). javax.usb.properties names it. Its root hub carries
 * one printer stand-in (standin.StandInPrinter, named "USB" and the hub port) per product that
 * LinUSBComm asks for, each with one interface holding a bulk OUT pipe into the printer and a bulk
 * IN pipe with its answers. Only the members LinUSBComm calls do work; the others throw
 * UnsupportedOperationException.
 */
package standin.usb;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.usb.UsbAbortException;
import javax.usb.UsbConst;
import javax.usb.UsbException;
import javax.usb.UsbHub;
import javax.usb.UsbIrp;
import javax.usb.UsbNotOpenException;
import javax.usb.UsbServices;
import javax.usb.event.UsbServicesListener;
import javax.usb.util.DefaultUsbIrp;

import standin.StandInPrinter;

public class StandInUsbServices implements UsbServices
{
	/** vendor id, product id, one row per hub port from 1 on */
	private static final short[][] PRODUCTS = { { 0x2730, 0x1004 }, { 0x2730, 0x2002 }, { 0x1D90, 0x201A } };

	private static UsbHub rootHub;

	public synchronized UsbHub getRootUsbHub()
	{
		if (rootHub == null)
		{
			List<Object> devices = new ArrayList<Object>();
			for (int i = 0; i < PRODUCTS.length; i++)
				devices.add(new Device(i + 1, PRODUCTS[i][0], PRODUCTS[i][1]).proxy);
			rootHub = (UsbHub) proxy(UsbHub.class, (p, m, a) -> {
				switch (m.getName())
				{
					case "isUsbHub": return true;
					case "getAttachedUsbDevices": return Collections.unmodifiableList(devices);
					case "getUsbDeviceDescriptor": return descriptor((short) 0x1D6B, (short) 0x0001);
					default: return unsupported(m);
				}
			});
		}
		return rootHub;
	}

	/**
	 * Listeners are dropped, so no attach or detach event ever arrives, unlike a javax.usb
	 * implementation, which reports hot-plugged devices.
	 */
	public void addUsbServicesListener(UsbServicesListener listener)
	{
	}

	public void removeUsbServicesListener(UsbServicesListener listener)
	{
	}

	public String getApiVersion()
	{
		return "1.0.2";
	}

	public String getImpVersion()
	{
		return "1.0";
	}

	public String getImpDescription()
	{
		return "javax.usb stand-in with printer stand-ins";
	}

	private static Object proxy(Class<?> type, InvocationHandler handler)
	{
		return Proxy.newProxyInstance(StandInUsbServices.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	private static Object unsupported(Method m)
	{
		if (m.getName().equals("toString"))
			return "javax.usb stand-in object";
		if (m.getName().equals("hashCode"))
			return 0;
		throw new UnsupportedOperationException(m.getName() + " is not part of the javax.usb stand-in");
	}

	private static Object descriptor(short vendor, short product)
	{
		return proxy(javax.usb.UsbDeviceDescriptor.class, (p, m, a) -> {
			switch (m.getName())
			{
				case "idVendor": return vendor;
				case "idProduct": return product;
				default: return unsupported(m);
			}
		});
	}

	/** A printer on one hub port, with its configuration, interface, endpoints and pipes. */
	private static class Device implements StandInPrinter.Link
	{
		final Object proxy;
		final StandInPrinter printer;
		final LinkedList<byte[]> answers = new LinkedList<byte[]>();
		boolean claimed, outOpen, inOpen;
		int aborts = 0;

		Device(int port, short vendor, short product)
		{
			printer = StandInPrinter.at("USB" + port);
			printer.addLink(this);
			Object usbPort = proxy(javax.usb.UsbPort.class, (p, m, a) ->
					m.getName().equals("getPortNumber") ? (byte) port : unsupported(m));
			Object iface = proxy(javax.usb.UsbInterface.class, (p, m, a) -> {
				switch (m.getName())
				{
					case "getActiveSetting": return p;
					case "claim": claimed = true; return null;
					case "release": claimed = false; return null;
					case "isClaimed": return claimed;
					case "getUsbEndpoints": return Arrays.asList(endpoint(false), endpoint(true));
					default: return unsupported(m);
				}
			});
			Object configuration = proxy(javax.usb.UsbConfiguration.class, (p, m, a) ->
					m.getName().equals("getUsbInterfaces") ? Collections.singletonList(iface) : unsupported(m));
			Object descriptor = descriptor(vendor, product);
			proxy = proxy(javax.usb.UsbDevice.class, (p, m, a) -> {
				switch (m.getName())
				{
					case "isUsbHub": return false;
					case "isConfigured": return true;
					case "getUsbDeviceDescriptor": return descriptor;
					case "getParentUsbPort": return usbPort;
					case "getActiveUsbConfiguration": return configuration;
					default: return unsupported(m);
				}
			});
		}

		Object endpoint(boolean in)
		{
			Object pipe = proxy(javax.usb.UsbPipe.class, (p, m, a) -> pipe(in, m, a));
			return proxy(javax.usb.UsbEndpoint.class, (p, m, a) -> {
				switch (m.getName())
				{
					case "getType": return UsbConst.ENDPOINT_TYPE_BULK;
					case "getDirection": return in ? UsbConst.ENDPOINT_DIRECTION_IN : UsbConst.ENDPOINT_DIRECTION_OUT;
					// Null here, where a javax.usb endpoint has a descriptor.
					case "getUsbEndpointDescriptor": return null;
					case "getUsbPipe": return pipe;
					default: return unsupported(m);
				}
			});
		}

		Object pipe(boolean in, Method m, Object[] a) throws Exception
		{
			switch (m.getName())
			{
				case "open": setOpen(in, true); return null;
				case "close": setOpen(in, false); return null;
				case "isOpen": return in ? inOpen : outOpen;
				case "isActive": return true;
				case "addUsbPipeListener":
				// Pipe listeners are ignored, so no data or error events follow a submission,
				// unlike javax.usb.
				case "removeUsbPipeListener": return null;
				case "createUsbIrp": return new DefaultUsbIrp();
				case "abortAllSubmissions": abort(); return null;
				case "syncSubmit": break;
				default: return unsupported(m);
			}
			if (!(in ? inOpen : outOpen))
				throw new UsbNotOpenException("The pipe is not open");
			Object data = a[0];
			if (data instanceof List)
			{
				for (Object irp : (List<?>) data)
					submit(in, (UsbIrp) irp);
				return null;
			}
			if (data instanceof UsbIrp)
			{
				submit(in, (UsbIrp) data);
				return null;
			}
			UsbIrp irp = new DefaultUsbIrp((byte[]) data);
			submit(in, irp);
			return irp.getActualLength();
		}

		synchronized void setOpen(boolean in, boolean open)
		{
			if (in)
				inOpen = open;
			else
				outOpen = open;
		}

		/** OUT: the bytes go to the printer. IN: waits for the printer's next answer. */
		void submit(boolean in, UsbIrp irp) throws UsbException
		{
			if (!in)
			{
				try
				{
					printer.receive(irp.getData(), irp.getOffset(), irp.getLength());
				}
				catch (java.io.IOException e)
				{
					throw new UsbException(e.getMessage());
				}
				irp.setActualLength(irp.getLength());
				irp.complete();
				return;
			}
			byte[] answer;
			synchronized (this)
			{
				int abortsBefore = aborts;
				while (answers.isEmpty() && aborts == abortsBefore)
				{
					try
					{
						wait();
					}
					catch (InterruptedException e)
					{
						throw new UsbAbortException("Interrupted");
					}
				}
				if (answers.isEmpty())
					throw new UsbAbortException("Submission aborted");
				answer = answers.removeFirst();
			}
			int length = Math.min(answer.length, irp.getLength());
			System.arraycopy(answer, 0, irp.getData(), irp.getOffset(), length);
			irp.setActualLength(length);
			irp.complete();
		}

		synchronized void abort()
		{
			aborts++;
			notifyAll();
		}

		public synchronized void reply(byte[] data)
		{
			if (inOpen)
			{
				answers.add(data);
				notifyAll();
			}
		}

		public void linesChanged()
		{
		}
	}
}
