/*
 * Runs a POSPrinter test: it opens, claims and enables the device, prints statistics,
 * escape-sequence samples and bitmaps, then polls power and receipt status without end. Each poll
 * compares readings with the last reported value, so a message prints only when something changes.
 * The finally block disables, releases and closes the device.
 */
package jpos;

public class MyMainClass{

	public static void main( String[] args ){
		
		// Local codes that record the last reported state; they are compared only with one
		// another, never with JposConst values.
		int OKAY        = 1;
		int COVER_OPEN  = 2;
		int EMPTY       = 3;
		int LOW         = 4;
		int OFF         = 5;
		int OFFLINE     = 6;
		int OFF_OFFLINE = 7;
		int ONLINE      = 8;
		int UNKNOWN     = 9;
		
		int notify       = 1;
		// Starting at UNKNOWN means the first known power reading prints a message, while an
		// unknown first reading prints nothing.
		int power        = UNKNOWN;
		int state        = OKAY;

		POSPrinter printer = new POSPrinter();
		try{ 
			
			printer.open("CITIZEN S310 USB Linux");
			printer.claim(1);
			printer.setDeviceEnabled(true);

			Thread.sleep(1000);			
			

			String[] buff = new String[1];
			// retrieveStatistics treats the array as in/out: buff[0] carries the request on entry
			// and the statistics text on return, which is then printed.
			buff[0]    = "M_";						
			printer.retrieveStatistics(buff);

			
			printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, "\nManufacturer Specific\n");			
			printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, buff[0]);
			System.out.println("OutPut: \n" +buff[0]);
			
			
			printer.cutPaper(100);
			
			String Reset = "\033|1C";
			
			String cutText = "";
			Thread.sleep(1000);
			
			// Each sample line puts Reset before an escape sequence followed by its own name as
			// text, so each printed effect appears beside its label.
			String sendStr = "ESC|#C test\n";
			sendStr +=  Reset + "\033|1CESC|1C\n";
			sendStr +=  Reset + "\033|2CESC|2C\n";
			sendStr +=  Reset + "\033|3CESC|3C\n";
			sendStr +=  Reset + "\033|4CESC|4C\n";
			
			sendStr +=  Reset + "\n\n\n\033|1P";
			
			printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, sendStr);
			
			String line = "\n----------------------------\n";
			Thread.sleep(1000);
			
			int i = printer.getRecLinesToPaperCut();
			cutText =  "RecLinesToPaperCut: " +i; 
			cutText += "\nESC |P" + line + "\033|P";
			cutText += "ESC |fP" + line + "\033|fP";
			printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, cutText);
			
			printer.printBitmap(POSPrinterConst.PTR_S_RECEIPT, "file:///BALLOON_BIG.BMP", 10, POSPrinterConst.PTR_BM_LEFT);
			// Starting transaction mode means the two following bitmaps are buffered; the
			// PTR_TP_NORMAL call then prints them together. The first bitmap prints before this
			// and is not buffered.
			printer.transactionPrint(POSPrinterConst.PTR_S_RECEIPT, POSPrinterConst.PTR_TP_TRANSACTION);

			printer.printBitmap(POSPrinterConst.PTR_S_RECEIPT, "file:///BALLOON_BIG.BMP", 10, POSPrinterConst.PTR_BM_LEFT);
			printer.printBitmap(POSPrinterConst.PTR_S_RECEIPT, "file:///BALLOON_BIG.BMP", 10, POSPrinterConst.PTR_BM_LEFT);
			printer.transactionPrint(POSPrinterConst.PTR_S_RECEIPT, POSPrinterConst.PTR_TP_NORMAL);
			

			System.out.println("Starting status test");

			
			notify = printer.getPowerNotify();
			System.out.println("Power notify = " + notify);
									
			boolean bloop = true;
			// bloop is never set to false, so only an exception from a printer call ends the loop
			// and reaches finally.
			while( bloop ){

				int powerState = printer.getPowerState();

				int currentNotify = printer.getPowerNotify();
				if( currentNotify != notify ){
					System.out.println("Power has changed");
					notify = printer.getPowerNotify();
				}

				if( powerState == JposConst.JPOS_PS_OFF ){
					if( power != OFF ){
						System.out.println("Power is off");
						power = OFF;
					} 
				} else if( powerState == JposConst.JPOS_PS_OFFLINE ){
					if(power != OFFLINE ){
						System.out.println("Power is offline");
						power = OFFLINE;
					}
				} else if( powerState == JposConst.JPOS_PS_OFF_OFFLINE ){
					if(power != OFF_OFFLINE ){
						System.out.println("Power is off-offline");
						power = OFF_OFFLINE;
					}
				} else if( powerState == JposConst.JPOS_PS_ONLINE ){
					if(power != ONLINE ){
						System.out.println("Power is on");
						power = ONLINE;
					}
				} else {
					if(power != UNKNOWN ){
						System.out.println("Power is unknown");
						power = UNKNOWN;
					}
				}

				// An empty receipt is checked first, so with both conditions true, EMPTY is
				// reported and the open cover goes unreported.
				if(printer.getRecEmpty()){
					if( state != EMPTY ){
						System.out.println("printer.getRecEmpty() == true");
						state = EMPTY;
					}
				} else if( printer.getCoverOpen() ){
					if( state != COVER_OPEN ){
						System.out.println("printer.getCoverOpen() == true");
						state = COVER_OPEN;
					}
				} else {
					if( state != OKAY ){
						System.out.println("printer okay");
						state = OKAY;
					}
				}
				
			}

		}catch( Exception e ){
			System.out.println( e );
		} finally {
			try{
				// The empty catch means a failure in any step skips the remaining steps and the
				// finished message.
				printer.setDeviceEnabled(false);
				printer.release();
				printer.close();
				System.out.println("SimpleJPOS - finished");
			} catch( Exception z ){}
		}
		
		// The exit status is always 0, even when the catch block reported an exception.
		System.exit(0);
	}
	
}
