/*
 * Stand-in for the javax.comm API, which no package registry serves: only the members the port
 * classes and services call, each port wired to the printer stand-in (standin.StandInPrinter).
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import standin.StandInPrinter;

/** An open port: its output stream goes to the printer stand-in on that port. */
public abstract class CommPort
{
	protected final String name;
	protected final StandInPrinter printer;
	private final OutputStream out;

	protected CommPort(String name)
	{
		this.name = name;
		this.printer = StandInPrinter.at(name);
		this.out = new OutputStream()
		{
			public void write(int b) throws IOException
			{
				write(new byte[] { (byte) b }, 0, 1);
			}

			public void write(byte[] b, int off, int len) throws IOException
			{
				printer.receive(b, off, len);
			}
		};
	}

	public OutputStream getOutputStream() throws IOException
	{
		return out;
	}

	public abstract InputStream getInputStream() throws IOException;

	public void close()
	{
		CommPortIdentifier.release(name);
	}
}
