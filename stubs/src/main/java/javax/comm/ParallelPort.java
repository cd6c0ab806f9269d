/*
 * Stand-in for the javax.comm API, which no package registry serves: only the members the port
 * classes and services call, each port wired to the printer stand-in (standin.StandInPrinter).
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.util.TooManyListenersException;

import standin.StandInPrinter;

/** A parallel port to the printer stand-in: output only, with its busy, paper and error lines. */
public class ParallelPort extends CommPort implements StandInPrinter.Link
{
	private ParallelPortEventListener listener;
	private boolean notifyError;

	ParallelPort(String name)
	{
		super(name);
		printer.addLink(this);
	}

	public InputStream getInputStream() throws IOException
	{
		throw new IOException("A parallel port has no input");
	}

	public void reply(byte[] data)
	{
	}

	public void linesChanged()
	{
		ParallelPortEventListener target = listener;
		if (notifyError && target != null && isPrinterError())
			target.parallelEvent(new ParallelPortEvent(this, ParallelPortEvent.PAR_EV_ERROR));
	}

	public void setMode(int mode) throws UnsupportedCommOperationException
	{
	}

	public void addEventListener(ParallelPortEventListener lsnr) throws TooManyListenersException
	{
		if (listener != null)
			throw new TooManyListenersException();
		listener = lsnr;
	}

	public void removeEventListener()
	{
		listener = null;
	}

	public void notifyOnBuffer(boolean notify)
	{
	}

	public void notifyOnError(boolean notify)
	{
		notifyError = notify;
	}

	public boolean isPrinterBusy()
	{
		return false;
	}

	public boolean isPaperOut()
	{
		return printer.isPaperEmpty();
	}

	public boolean isPrinterError()
	{
		return printer.isOffline();
	}

	public int getOutputBufferSize()
	{
		return 512;
	}

	public int getOutputBufferFree()
	{
		return 0;
	}

	public void close()
	{
		printer.removeLink(this);
		super.close();
	}
}
