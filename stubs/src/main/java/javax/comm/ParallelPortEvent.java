/*
 * Stand-in for the javax.comm API, which no package registry serves: only the members the port
 * classes and services call, each port wired to the printer stand-in (standin.StandInPrinter).
 */
package javax.comm;

import java.util.EventObject;

public class ParallelPortEvent extends EventObject
{
	public static final int PAR_EV_ERROR = 1;

	private final int eventType;

	public ParallelPortEvent(ParallelPort source, int eventType)
	{
		super(source);
		this.eventType = eventType;
	}

	public int getEventType()
	{
		return eventType;
	}
}
