/**
This class creates a jposApplication2 class object and
calls the required methods to show the main window of the application.
*/

public class ApplicationMain
{
	//Entry point of the application
	public static void main(String args[])
	{
		// Pack before showing so the window opens at its components' preferred size.
		jposApplication2 applicationWindow = new jposApplication2();

    	applicationWindow.pack(); 
    	
        applicationWindow.validate();
        
    	applicationWindow.show();
	}
	
}
