/*
 * Stand-in for the javax.comm API, which no package registry serves: only the members the port
 * classes and services call, each port wired to the printer stand-in (standin.StandInPrinter).
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.util.TooManyListenersException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.StandInPrinter;

/**
 * A serial port to the printer stand-in: its answers arrive on the input stream with a
 * DATA_AVAILABLE event, DSR and CTS follow its state, and events come on one thread of the port.
 */
public class SerialPort extends CommPort implements StandInPrinter.Link
{
	public static final int FLOWCONTROL_NONE = 0;
	public static final int FLOWCONTROL_RTSCTS_OUT = 2;
	public static final int STOPBITS_1 = 1;
	public static final int STOPBITS_2 = 2;

	/** Milliseconds before an answer starts to arrive. */
	private static final int LINE_DELAY = 20;

	private final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "serial events " + name);
		thread.setDaemon(true);
		return thread;
	});
	private final byte[] input = new byte[4096];
	private int inputCount = 0;
	private SerialPortEventListener listener;
	private boolean notifyData, notifyCTS, notifyDSR;
	private boolean lastCTS, lastDSR;

	SerialPort(String name)
	{
		super(name);
		lastCTS = printer.isCTS();
		lastDSR = printer.isDSR();
		printer.addLink(this);
	}

	public InputStream getInputStream() throws IOException
	{
		return new InputStream()
		{
			public int available()
			{
				synchronized (input)
				{
					return inputCount;
				}
			}

			public int read()
			{
				synchronized (input)
				{
					if (inputCount == 0)
						return -1;
					int b = input[0] & 0xFF;
					System.arraycopy(input, 1, input, 0, --inputCount);
					return b;
				}
			}
		};
	}

	/** The answer reaches the input after the time the line takes to carry it. */
	public void reply(final byte[] data)
	{
		if (events.isShutdown())
			return;
		events.execute(() -> {
			try
			{
				Thread.sleep(LINE_DELAY + data.length);
			}
			catch (InterruptedException e)
			{
				return;
			}
			synchronized (input)
			{
				int length = Math.min(data.length, input.length - inputCount);
				System.arraycopy(data, 0, input, inputCount, length);
				inputCount += length;
			}
			if (notifyData)
				fire(SerialPortEvent.DATA_AVAILABLE);
		});
	}

	public void linesChanged()
	{
		boolean cts = printer.isCTS();
		boolean dsr = printer.isDSR();
		if (cts != lastCTS && notifyCTS)
			fire(SerialPortEvent.CTS);
		if (dsr != lastDSR && notifyDSR)
			fire(SerialPortEvent.DSR);
		lastCTS = cts;
		lastDSR = dsr;
	}

	private void fire(final int type)
	{
		final SerialPortEventListener target = listener;
		if (target != null && !events.isShutdown())
			events.execute(() -> target.serialEvent(new SerialPortEvent(this, type)));
	}

	public void addEventListener(SerialPortEventListener lsnr) throws TooManyListenersException
	{
		if (listener != null)
			throw new TooManyListenersException();
		listener = lsnr;
	}

	public void removeEventListener()
	{
		listener = null;
	}

	public void notifyOnDataAvailable(boolean enable)
	{
		notifyData = enable;
	}

	public void notifyOnCTS(boolean enable)
	{
		notifyCTS = enable;
	}

	public void notifyOnDSR(boolean enable)
	{
		notifyDSR = enable;
	}

	public void notifyOnOverrunError(boolean enable)
	{
	}

	public void notifyOnParityError(boolean enable)
	{
	}

	public void notifyOnFramingError(boolean enable)
	{
	}

	public boolean isCTS()
	{
		return printer.isCTS();
	}

	public boolean isDSR()
	{
		return printer.isDSR();
	}

	public boolean isCD()
	{
		return printer.isDSR();
	}

	public void setDTR(boolean dtr)
	{
	}

	public void setRTS(boolean rts)
	{
	}

	public void setFlowControlMode(int flowcontrol) throws UnsupportedCommOperationException
	{
	}

	public void setSerialPortParams(int baudrate, int dataBits, int stopBits, int parity) throws UnsupportedCommOperationException
	{
	}

	public void enableReceiveTimeout(int rcvTimeout) throws UnsupportedCommOperationException
	{
	}

	public void close()
	{
		printer.removeLink(this);
		events.shutdown();
		super.close();
	}
}
