/*
 * Stand-in for the javax.comm API, which no package registry serves: only the members the port
 * classes and services call, each port wired to the printer stand-in (standin.StandInPrinter).
 */
package javax.comm;

public class NoSuchPortException extends Exception
{
	public NoSuchPortException(String message)
	{
		super(message);
	}
}
