/*
 * Stand-in for the javax.comm API, which no package registry serves: only the members the port
 * classes and services call, each port wired to the printer stand-in (standin.StandInPrinter).
 */
package javax.comm;

import java.util.HashSet;
import java.util.Set;

/**
 * Names a port: COMn and /dev/tty* are serial, LPTn, /dev/lp* and /dev/parport* are parallel. A
 * port is owned by one opener until it is closed.
 */
public class CommPortIdentifier
{
	public static final int PORT_SERIAL = 1;
	public static final int PORT_PARALLEL = 2;

	private static final Set<String> owned = new HashSet<String>();

	private final String name;
	private final int portType;

	private CommPortIdentifier(String name, int portType)
	{
		this.name = name;
		this.portType = portType;
	}

	public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException
	{
		if (portName != null && (portName.matches("COM\\d+") || portName.startsWith("/dev/tty")))
			return new CommPortIdentifier(portName, PORT_SERIAL);
		if (portName != null && (portName.matches("LPT\\d+") || portName.startsWith("/dev/lp") || portName.startsWith("/dev/parport")))
			return new CommPortIdentifier(portName, PORT_PARALLEL);
		throw new NoSuchPortException("No such port: " + portName);
	}

	public CommPort open(String appName, int timeout) throws PortInUseException
	{
		synchronized (owned)
		{
			if (!owned.add(name))
				throw new PortInUseException(name + " is owned by another application");
		}
		return portType == PORT_SERIAL ? (CommPort) new SerialPort(name) : new ParallelPort(name);
	}

	static void release(String name)
	{
		synchronized (owned)
		{
			owned.remove(name);
		}
	}
}
