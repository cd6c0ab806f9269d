import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
This class is used to exit the application on closing
the application Window
*/
class ExitOnCloseListener extends WindowAdapter 
{

	private final jposApplication2 app;

	ExitOnCloseListener(jposApplication2 app) {
		this.app = app;
	}

	//overrides the windowClosing() method to exit the application
	public void windowClosing(WindowEvent e) 
	{
		// Ends the JVM with status 0 as soon as the window closes, with no other cleanup here
		// first.
		System.exit(0);
	}

}
