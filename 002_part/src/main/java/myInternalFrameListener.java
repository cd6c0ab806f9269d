/*
 * Keeps a check-box menu item in step with an internal frame's open state: opening the frame
 * selects the item, and closing or closed clears it.
 */
import javax.swing.JCheckBoxMenuItem;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class  myInternalFrameListener extends InternalFrameAdapter
{
	/**
	 * Menu item whose check mark mirrors the frame.
	 */
	JCheckBoxMenuItem chkMenu=null;
	public myInternalFrameListener(JCheckBoxMenuItem chkitem)
	{
		chkMenu=chkitem;
	}
	
	
	  public void internalFrameClosing(InternalFrameEvent e)
	  {
	  	chkMenu.setSelected(false);	  	
	  }
	  
	  /**
	   * Activation and deactivation leave the menu item unchanged.
	   */
	  public void internalFrameActivated(InternalFrameEvent e)
	  {
	  }
	  
	  public void internalFrameDeactivated(InternalFrameEvent e)
	  {
	  }
	  
	  public void internalFrameClosed(InternalFrameEvent e) 
	  {
	  	chkMenu.setSelected(false);
	  }

	  public void internalFrameOpened(InternalFrameEvent e) 
	  {
	  	chkMenu.setSelected(true);
	  }
	  
}
