/*
 * Command set that reuses S300PrinterCommand as is; its setCurrentPrinterSettings only forwards to
 * the superclass.
 */
package jpos.services;

public class CBM1000PrinterCommand extends S300PrinterCommand 
{
	private BasePrinterService basePrinterServiceLocalRef=null;
	private CurrentPrinterSetting currentSettingsRef=null;
	public CBM1000PrinterCommand(BasePrinterService bps){
		super(bps);		
	}
	
	 public void setCurrentPrinterSettings(CurrentPrinterSetting cps)
	    {
		super.setCurrentPrinterSettings(cps);
	      
	       }
	    
}
