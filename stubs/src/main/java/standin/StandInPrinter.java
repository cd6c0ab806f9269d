package standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the receipt printer (a device), shared by the javax.comm serial and parallel
 * stand-ins and the javax.usb stand-in. It is not a printer emulator: it appends every byte it
 * receives to a file per port (folder from the system property "standin.dir", default the working
 * directory), answers the status and ID queries the services send, opens its drawer on ESC p, and
 * has setters for cover, paper, drawer and power, each change reported as the printer would.
 */
public class StandInPrinter
{
	/** Gets the bytes the printer sends back, and hears when its lines or status change. */
	public interface Link
	{
		void reply(byte[] data);

		void linesChanged();
	}

	private static final Map<String, StandInPrinter> printers = new HashMap<String, StandInPrinter>();

	/** The printer on the named port, made on first use. */
	public static synchronized StandInPrinter at(String portName)
	{
		StandInPrinter printer = printers.get(portName);
		if (printer == null)
		{
			printer = new StandInPrinter(portName);
			printers.put(portName, printer);
		}
		return printer;
	}

	private final File file;
	private final List<Link> links = new CopyOnWriteArrayList<Link>();
	private byte[] pending = new byte[0];
	private boolean automaticStatus = false;
	private volatile boolean coverOpen = false;
	private volatile boolean paperEmpty = false;
	private volatile boolean paperNearEnd = false;
	private volatile boolean drawerOpen = false;
	private volatile boolean powerOn = true;

	private StandInPrinter(String portName)
	{
		file = new File(System.getProperty("standin.dir", "."), portName.replaceAll("[^A-Za-z0-9]", "_") + ".prn");
	}

	/** The file that holds every byte this printer has received. */
	public File getFile()
	{
		return file;
	}

	public void addLink(Link link)
	{
		links.add(link);
	}

	public void removeLink(Link link)
	{
		links.remove(link);
	}

	/** Takes bytes from the host: records them, then acts on the commands they complete. */
	public synchronized void receive(byte[] data, int offset, int length) throws IOException
	{
		if (!powerOn)
			throw new IOException("The printer is off");
		FileOutputStream out = new FileOutputStream(file, true);
		try
		{
			out.write(data, offset, length);
		}
		finally
		{
			out.close();
		}
		byte[] all = Arrays.copyOf(pending, pending.length + length);
		System.arraycopy(data, offset, all, pending.length, length);
		int i = 0;
		while (i < all.length)
		{
			int size = commandSize(all, i);
			if (size < 0)
				break;
			if (size > 1)
				execute(all, i);
			i += size;
		}
		pending = Arrays.copyOfRange(all, i, all.length);
	}

	/** Bytes taken by the command at i, or -1 while it is not complete. */
	private static int commandSize(byte[] b, int i)
	{
		int left = b.length - i;
		int c = b[i] & 0xFF;
		if (c != 0x1D && c != 0x10 && c != 0x1B)
			return 1;
		if (left < 2)
			return -1;
		int c1 = b[i + 1] & 0xFF;
		int size = 1;
		if (c == 0x10 && c1 == 0x04 || c == 0x1D && (c1 == 'I' || c1 == 'a' || c1 == 'r'))
			size = 3;
		else if (c == 0x1B && c1 == 'p')
			size = 5;
		else if (c == 0x1D && c1 == 'v' && left >= 8)      // GS v 0 m xL xH yL yH and the raster
			size = 8 + word(b, i + 4) * word(b, i + 6);
		else if (c == 0x1D && c1 == '(' && left >= 5)      // GS ( fn pL pH and its parameters
			size = 5 + word(b, i + 3);
		else if (c == 0x1D && c1 == 'k' && left >= 4 && (b[i + 2] & 0xFF) >= 65)   // GS k m n and the data
			size = 4 + (b[i + 3] & 0xFF);
		else if (c == 0x1D && (c1 == 'v' || c1 == '(' || c1 == 'k'))
			return -1;
		return left < size ? -1 : size;
	}

	private static int word(byte[] b, int i)
	{
		return (b[i] & 0xFF) + (b[i + 1] & 0xFF) * 256;
	}

	private void execute(byte[] b, int i)
	{
		int c = b[i] & 0xFF;
		if (c == 0x1B && b[i + 1] == 'p')
		{
			setDrawerOpen(true);
			return;
		}
		if (c == 0x10 && b[i + 1] == 0x04)
		{
			int n = b[i + 2];
			int status = 0x12;
			if (n == 1)
				status |= (drawerOpen ? 0x04 : 0) | (isOffline() ? 0x08 : 0);
			else if (n == 2)
				status |= (coverOpen ? 0x04 : 0) | (paperEmpty ? 0x20 : 0);
			else if (n == 4)
				status |= (paperNearEnd ? 0x0C : 0) | (paperEmpty ? 0x60 : 0);
			send(new byte[] { (byte) status });
			return;
		}
		if (c != 0x1D)
			return;
		int n = b[i + 2] & 0xFF;
		switch (b[i + 1])
		{
			case 'I':
				String answer = n == 'A' ? "1.00" : n == 'B' ? "STAND-IN" : n == 'C' ? "RECEIPT" : null;
				if (answer != null)
					send(("_" + answer + "\0").getBytes());
				break;
			case 'a':
				automaticStatus = n != 0;
				if (automaticStatus)
					send(status());
				break;
			case 'r':
				if (n == 1)
					send(new byte[] { (byte) ((paperNearEnd ? 0x03 : 0) | (paperEmpty ? 0x0C : 0)) });
				else if (n == 2)
					send(new byte[] { (byte) (drawerOpen ? 0x01 : 0x00) });
				break;
		}
	}

	/**
	 * The automatic status: byte 0 has the fixed bit 0x10, 0x01 drawer open, 0x20 cover open, 0x08
	 * offline; byte 2 has 0x0C paper empty and 0x03 near end.
	 */
	private byte[] status()
	{
		byte first = (byte) (0x10 | (drawerOpen ? 0x01 : 0) | (coverOpen ? 0x20 : 0) | (isOffline() ? 0x08 : 0));
		byte third = (byte) ((paperEmpty ? 0x0C : 0) | (paperNearEnd ? 0x03 : 0));
		return new byte[] { first, 0, third, 0 };
	}

	/** Offline, which is also the parallel error line: powered off, cover open or out of paper. */
	public boolean isOffline()
	{
		return coverOpen || paperEmpty || !powerOn;
	}

	private void send(byte[] data)
	{
		for (Link link : links)
			link.reply(data);
	}

	private synchronized void changed()
	{
		if (automaticStatus)
			send(status());
		for (Link link : links)
			link.linesChanged();
	}

	/** DSR: high while the printer is powered. */
	public boolean isDSR()
	{
		return powerOn;
	}

	/** CTS: high while the drawer is open, the line the serial drawer service reads. */
	public boolean isCTS()
	{
		return powerOn && drawerOpen;
	}


	public boolean isPaperEmpty()
	{
		return paperEmpty;
	}

	public boolean isDrawerOpen()
	{
		return drawerOpen;
	}

	public void setCoverOpen(boolean open)
	{
		coverOpen = open;
		changed();
	}

	public void setPaperEmpty(boolean empty)
	{
		paperEmpty = empty;
		changed();
	}

	public void setPaperNearEnd(boolean nearEnd)
	{
		paperNearEnd = nearEnd;
		changed();
	}

	public void setDrawerOpen(boolean open)
	{
		drawerOpen = open;
		changed();
	}

	/** Powering off reports offline, then forgets the automatic status setting as a restart does. */
	public void setPowerOn(boolean on)
	{
		powerOn = on;
		changed();
		if (!on)
			automaticStatus = false;
	}
}
