/*
 * Stand-in for the javax.comm API, which no package registry serves: only the members the port
 * classes and services call, each port wired to the printer stand-in (standin.StandInPrinter).
 */
package javax.comm;

import java.util.EventListener;

public interface ParallelPortEventListener extends EventListener
{
	void parallelEvent(ParallelPortEvent event);
}
