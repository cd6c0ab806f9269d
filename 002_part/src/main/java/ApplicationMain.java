/**
This class creates a jposApplication2 class object and
calls the required methods to show the main window of the application.
*/

public class ApplicationMain
{
	//Entry point of the application
	public static void main(String args[])
	{
		// The window keeps the 800 x 600 size its constructor sets.
		jposApplication2 applicationWindow = new jposApplication2();

        applicationWindow.validate();
        
    	applicationWindow.show();
	}
	
}
