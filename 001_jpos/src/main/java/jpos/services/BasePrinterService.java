/*
 * Implements the shared part of a JavaPOS receipt printer service over a port object obtained from
 * CommControl, for subclasses that add device-specific properties and direct I/O. open reads the
 * configuration entry and starts the event and async threads, claim opens the port and registers
 * this object as its listener, and setDeviceEnabled probes power and line state before the print
 * methods, which need an enabled device, may run. Print paths build a byte array and then buffer
 * it while a transaction is open, hand it to the async thread under a new output ID, or write it
 * to the port at once. Port callbacks turn status bytes, power changes and output errors into
 * StatusUpdateEvent and ErrorEvent objects queued through addEventObject. The journal and slip
 * properties other than capabilities, and the slip handling methods, always throw, and the static
 * fields are shared by every instance in the process.
 */
package jpos.services;

import java.io.File;
import java.net.URI;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.comm.CommDriver;

import jpos.BaseControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.PortComm.CommControl;
import jpos.PortComm.CommControlException;
import jpos.PortComm.IComm;
import jpos.PortComm.events.DataUpdateEvent;
import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.InputErrorEvent;
import jpos.PortComm.events.InputErrorListener;
import jpos.PortComm.events.LineStatusEvent;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputEmptyEvent;
import jpos.PortComm.events.OutputEmptyListener;
import jpos.PortComm.events.OutputErrorEvent;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusEvent;
import jpos.PortComm.events.PowerStatusListener;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

/**
 * Subclasses supply setSpecificProperties and performDirectIO. This class never assigns
 * CBM_CurrentPrinterSetting or printerCommands, so they must be set before enabling, printing or
 * changing receipt line settings, which all dereference them. Most public members are synchronized
 * on the service, so a blocking write or sleep inside one holds back every other synchronized
 * call.
 */
abstract public class BasePrinterService extends CommonService implements POSPrinterService18, 
																		  LineStatusListener, PowerStatusListener,
																		  OutputEmptyListener, OutputErrorListener, DataUpdateListener, InputErrorListener
{ 
	/**
	 * setLogo replaces row 0 for a top logo and row 1 for a bottom logo with the complete raster
	 * command it builds, so a row's length becomes that command's length rather than 800. Being
	 * static, a logo set through one service instance is what every instance sees here.
	 */
	static byte[][] logos=new byte[2][800]; 
	/**
	 * Three rows of 16 bytes shared by every instance; retStatText reads them, and no method in
	 * this class writes them.
	 */
	public static byte[][] RetStat=new byte[3][16];

	/**
	 * The text in a RetStat row: index 0 is skipped, and the text runs from index 1 up to the
	 * first zero byte or the end of the row. Bytes are cast straight to char.
	 */
	static String retStatText(int row)
	{
		StringBuffer text = new StringBuffer();
		// Example: a row holding an ignored first byte, then 'O', 'K' and 0 yields "OK"; a row
		// without any zero byte yields all 15 bytes after the first.
		for (int i = 1; i < RetStat[row].length && RetStat[row][i] != 0; i++)
			text.append((char) RetStat[row][i]);
		return text.toString();
	}

	public static volatile boolean NeedStat=false;
	/**
	 * lastStatusByte0 and lastStatusByte2 keep bytes 0 and 2 of the last status packet
	 * dataUpdateAvailable acted on; a packet whose bytes 0 and 2 both match these is skipped
	 * whole, so the cutter jam flag read from byte 1 changes only together with one of them.
	 * Starting at 0 means a first packet with both bytes 0 is skipped as well.
	 */
	public byte lastStatusByte0=0;
	public byte lastStatusByte2=0;
	/**
	 * Set to true by setDeviceEnabled once the line status check on port type 0 or 2 passes; as a
	 * static field it is shared by all instances.
	 */
	public static volatile boolean autoStatusEnabled = false;
	/**
	 * These field defaults are overwritten by the constructor, and setCommonProperties resets the
	 * state fields again on each open.
	 */
	protected boolean CBM_bCapStatisticsReporting = false;
	protected boolean CBM_bCapUpdateStatistics = false;
	protected int CBM_iOutputID = 0;
	protected int CBM_iCapCharacterSet = 0;
	protected boolean CBM_bCapConcurrentJrnRec = false;
	protected boolean CBM_bCapConcurrentJrnSlp = false;
	protected boolean CBM_bCapConcurrentRecSlp = false;
	protected boolean CBM_bCapCoverSensor = false;
	protected boolean CBM_bCapMapCharacterSet = false;
	protected boolean CBM_bCapTransaction = false;
	protected boolean CBM_bCapJrnPresent = false;
	protected boolean CBM_bCapJrn2Color = false;
	protected boolean CBM_bCapJrnBold = false;
	protected int CBM_iCapJrnCartridgeSensor = 0;
	protected int CBM_iCapJrnColor = 0;
	protected boolean CBM_bCapJrnDhigh = false;
	protected boolean CBM_bCapJrnDwide = false;
	protected boolean CBM_bCapJrnDwideDhigh = false;
	protected boolean CBM_bCapJrnEmptySensor = false;
	protected boolean CBM_bCapJrnItalic = false;
	protected boolean CBM_bCapJrnNearEndSensor = false;
	protected boolean CBM_bCapJrnUnderline = false;
	protected boolean CBM_bCapRecPresent = false;
	protected boolean CBM_bCapRec2Color = false;
	protected boolean CBM_bCapRecBarCode = false;
	protected boolean CBM_bCapRecBitmap = false;
	protected boolean CBM_bCapRecBold = false;
	protected int CBM_iCapRecCartridgeSensor = 0;
	protected int CBM_iCapRecColor = 0;
	protected boolean CBM_bCapRecDhigh = false;
	protected boolean CBM_bCapRecDwide = false;
	protected boolean CBM_bCapRecDwideDhigh = false;
	protected boolean CBM_bCapRecEmptySensor = false;
	protected boolean CBM_bCapRecItalic = false;
	protected boolean CBM_bCapRecLeft90 = false;
	protected int CBM_iCapRecMarkFeed = 0;
	protected boolean CBM_bCapRecNearEndSensor = false;
	protected boolean CBM_bCapRecPapercut = false;
	protected boolean CBM_bCapRecRight90 = false;
	protected boolean CBM_bCapRecRotate180 = false;
	protected boolean CBM_bCapRecStamp = false;
	protected boolean CBM_bCapRecUnderline = false;
	protected boolean CBM_bCapSlpPresent = false;
	protected boolean CBM_bCapSlpFullslip = false;
	protected boolean CBM_bCapSlp2Color = false;
	protected boolean CBM_bCapSlpBarCode = false;
	protected boolean CBM_bCapSlpBitmap = false;
	protected boolean CBM_bCapSlpBothSidesPrint = false;
	protected int CBM_iCapSlpCartridgeSensor = 0;
	protected int CBM_iCapSlpColor = 0;
	protected boolean CBM_bCapSlpBold = false;
	protected boolean CBM_bCapSlpDhigh = false;
	protected boolean CBM_bCapSlpDwide = false;
	protected boolean CBM_bCapSlpDwideDhigh = false;
	protected boolean CBM_bCapSlpEmptySensor = false;
	protected boolean CBM_bCapSlpItalic = false;
	protected boolean CBM_bCapSlpLeft90 = false;
	protected boolean CBM_bCapSlpNearEndSensor = false;
	protected boolean CBM_bCapSlpRight90 = false;
	protected boolean CBM_bCapSlpRotate180 = false;
	protected boolean CBM_bCapSlpUnderline = false;
	protected boolean CBM_bAsyncMode = false;
	protected int CBM_iCartridgeNotify = 0;
	protected int CBM_iCharacterSet = 0;
	protected String CBM_strCharacterSetList = null;
	protected boolean CBM_bCoverOpen = false;
	protected int CBM_iErrorLevel = 0;
	protected int CBM_iErrorStation = 0;
	protected String CBM_strErrorString = null;
	protected String CBM_strFontTypefaceList = null;
	protected boolean CBM_bFlagWhenIdle = false;
	protected boolean CBM_bMapCharacterSet = false;
	protected int CBM_iMapMode = 0;
	protected int CBM_iRotateSpecial = 0;
	protected int CBM_iLineChars = 0;
	protected int CBM_iLineHeight = 0;
	protected int CBM_iLineSpacing = 0;
	protected boolean CBM_bLetterQuality = false;
	protected String CBM_strJrnLineCharsList = null;
	protected int CBM_iJrnLineWidth = 0;
	protected boolean CBM_bJrnEmpty = false;
	protected boolean CBM_bJrnNearEnd = false;
	protected int CBM_iJrnCartridgeState = 0;
	protected int CBM_iJrnCurrentCartridge = 0;
	protected String CBM_strRecLineCharsList = null;
	protected int CBM_iRecLineWidth = 0;
	protected boolean CBM_bRecEmpty = false;
	protected boolean CBM_bRecNearEnd = false;
	protected int CBM_iRecSidewaysMaxLines = 0;
	protected int CBM_iRecSidewaysMaxChars = 0;
	protected int CBM_iRecLinesToPaperCut = 0;
	protected int CBM_iRecCurrentCartridge = 0;
	protected String CBM_strRecBarCodeRotationList = null;
	protected String CBM_strRecBitmapRotationList = null;
	protected String CBM_strSlpLineCharsList = null;
	protected int CBM_iSlpLineWidth = 0;
	protected boolean CBM_bSlpEmpty = false;
	protected boolean CBM_bSlpNearEnd = false;
	protected int CBM_iSlpSidewaysMaxLines = 0;
	protected int CBM_iSlpSidewaysMaxChars = 0;
	protected int CBM_iSlpMaxLines = 0;
	protected int CBM_iSlpLinesNearEndToEnd = 0;
	protected String CBM_strSlpBarCodeRotationList = null;
	protected String CBM_strSlpBitmapRotationList = null;
	protected int CBM_iSlpPrintSide = 0;
	protected int CBM_iSlpCartridgeState = 0;
	protected int CBM_iSlpCurrentCartridge = 0;
	protected int CBM_iRecCartridgeState = 0;
	protected int CBM_iCodePage = 0;
	/**
	 * Rotation passed to PrintData by printImmediate for every printNormal or printImmediate call;
	 * rotatePrint changes it and it then stays until changed again.
	 */
	protected int CBM_iRotateMode = 1;
	protected int CBM_iOrgRotateMode = 1;
	protected int CBM_iBarcodeRotateMode = 0;
	protected int CBM_iBitmapRotateMode = 0;
	/**
	 * Checked by the port callbacks, which are not synchronized; setDeviceEnabled clears it while
	 * it switches state and sets it again before waking the event thread, so callbacks arriving
	 * during the switch queue nothing.
	 */
	protected volatile boolean CBM_bFireEvent = false;
	/**
	 * True while an idle StatusUpdateEvent is queued but not yet delivered; setState queues no
	 * second one until fireStatusUpdateEvent clears it.
	 */
	protected boolean CBM_bIdleEvent = false;
	protected int CBM_iCharFontType = 0;
	protected String CBM_strPortName = null;
	protected String CBM_strSupportSymbology = null;
	protected int CBM_iBaudRate = 0;
	/**
	 * actualPrintBarcode maps only 0, 1 and 2 to a Code 128 code set prefix; with this starting
	 * value of 110 no prefix is added and the data passes through unchanged.
	 */
	protected int CBM_iCode128Type = 110;
	/**
	 * Holds logos, stored bitmaps, character metrics and the printer command set that the print
	 * and validation paths read.
	 */
	protected CurrentPrinterSetting CBM_CurrentPrinterSetting;
	/**
	 * Supplies the sensor command written when the device is enabled and on each true line status
	 * event.
	 */
	protected IPrinterEquivalentCommands printerCommands = null;
	/**
	 * Buffered print commands, one byte[] per print call in call order; transactionPrint with
	 * PTR_TP_NORMAL sends them and removes each from the front.
	 */
	protected Vector transactionPrint = new Vector<>();
	protected boolean bTransactionPrint = false;
	/**
	 * The last error event queued by outputErrorAvailable; CBM_bOutputPending below marks that
	 * such an error arrived while async mode was on.
	 */
	protected ErrorEvent CBM_eErrorEvent = null;
	protected boolean CBM_bOutputPending = false;
	/**
	 * printNormal sets this before calling printImmediate, which queues to the async thread only
	 * while it is set; only that async branch clears it, so after a synchronous or buffered
	 * printNormal a later direct printImmediate call still finds it set.
	 */
	protected boolean CBM_bPrintNormalFlag = false;
	/**
	 * Updated from bit 0x08 of status byte 1 in dataUpdateAvailable; while it is set, cutPaper
	 * refuses a valid percentage with code 100001.
	 */
	protected boolean CBM_bCutterJam = false;

	/**
	 * Writes a fixed three-byte command to the port and swallows every exception, including the
	 * NullPointerException raised after release, when closePort has set the port to null. The same
	 * bytes are written after a successful enable and on each true line status event.
	 */
	public void send()
	{
		try
		{
				CBM_BaseCommPort.writeData(this, new byte[]{0x1D,0x61,0x0F},1);
		}
		catch(Exception e)
		{}	
	}

	/**
	 * Describes a receipt-only printer: journal and slip capabilities are all false, while receipt
	 * text styles, bitmaps, barcodes, rotation, stamp and cutting are offered but italic is not.
	 * Several values set here, such as CBM_iCharacterSet, CBM_iErrorLevel, CBM_iErrorStation and
	 * CBM_bFlagWhenIdle, are overwritten by setCommonProperties when open runs.
	 */
	public BasePrinterService()
	{
		// Intializing the common properties of Printer Service
		CBM_bCapStatisticsReporting   = false;
		CBM_bCapUpdateStatistics      = false;
		CBM_iOutputID                 = 0;
		CBM_iCapCharacterSet          = 998;
		CBM_bCapConcurrentJrnRec      = false;
		CBM_bCapConcurrentJrnSlp      = false;
		CBM_bCapConcurrentRecSlp      = false;
		CBM_bCapCoverSensor           = false;
		// A true CBM_bCapMapCharacterSet lets setMapCharacterSet accept true; CBM_bCapTransaction
		// is only reported through its getter.
		CBM_bCapMapCharacterSet       = true;
		CBM_bCapTransaction           = true;
		
		// Initializing the properties of Journal
		CBM_bCapJrnPresent            = false;
		CBM_bCapJrn2Color             = false;
		CBM_bCapJrnBold               = false;
		CBM_iCapJrnCartridgeSensor    = 0;
		CBM_iCapJrnColor              = 0;
		CBM_bCapJrnDhigh              = false;
		CBM_bCapJrnDwide              = false;
		CBM_bCapJrnDwideDhigh         = false;
		CBM_bCapJrnEmptySensor        = false;
		CBM_bCapJrnItalic             = false;
		CBM_bCapJrnNearEndSensor      = false;
		CBM_bCapJrnUnderline          = false;
		
		// Initializing the properties of Receipt 
		CBM_bCapRecPresent            = true;
		CBM_bCapRec2Color             = true;
		CBM_bCapRecBarCode            = true;
		CBM_bCapRecBitmap             = true;
		CBM_bCapRecBold               = true;
		CBM_iCapRecCartridgeSensor    = 0;
		CBM_iCapRecColor              = 2; // Initializing the receipt color
		CBM_bCapRecDhigh              = true;
		CBM_bCapRecDwide              = true;
		CBM_bCapRecDwideDhigh         = true;
		CBM_bCapRecEmptySensor        = true;
		CBM_bCapRecItalic             = false;
		CBM_bCapRecLeft90             = true;
		CBM_iCapRecMarkFeed           = 0;
		CBM_bCapRecNearEndSensor      = true;
		CBM_bCapRecPapercut           = true;
		CBM_bCapRecRight90            = true;
		CBM_bCapRecRotate180          = true;  
		CBM_bCapRecStamp              = true;
		CBM_bCapRecUnderline          = true;
		
		//Initializing the properties of Slip
		CBM_bCapSlpPresent            = false;
		CBM_bCapSlpFullslip           = false;
		CBM_bCapSlp2Color             = false;
		CBM_bCapSlpBarCode            = false;
		CBM_bCapSlpBitmap             = false;
		CBM_bCapSlpBothSidesPrint     = false;
		CBM_iCapSlpCartridgeSensor    = 0;
		CBM_iCapSlpColor              = 0;
		CBM_bCapSlpBold               = false;
		CBM_bCapSlpDhigh              = false;
		CBM_bCapSlpDwide              = false;
		CBM_bCapSlpDwideDhigh         = false;
		CBM_bCapSlpEmptySensor        = false;
		CBM_bCapSlpItalic             = false;
		CBM_bCapSlpLeft90             = false;
		CBM_bCapSlpNearEndSensor      = false;
		CBM_bCapSlpRight90            = false;
		CBM_bCapSlpRotate180          = false;
		CBM_bCapSlpUnderline          = false;
		
		//States
		CBM_bRecEmpty                    = false;
		CBM_bRecNearEnd                  = false;
		CBM_iRecLinesToPaperCut          = 0;
		CBM_strRecBarCodeRotationList    = "";
		CBM_strRecBitmapRotationList     = "";
		CBM_iRecCartridgeState           = 268435456;
		CBM_iRecCurrentCartridge         = 1;
		
		//Async properties
		CBM_bAsyncMode    = false;
		 
		//Other properties
		CBM_iCartridgeNotify             = 0;
		CBM_iCharacterSet                = 0;
		// setCharacterSet accepts only numbers found in this list, so its switch cases for sets
		// outside it (18, 255, 858, 864, 866, 918, 998, 999 and 1256) run only if a subclass
		// replaces the list.
		CBM_strCharacterSetList           = "437,850,852,857,860,863,865,900,952";
		CBM_bCoverOpen                   = false;
		CBM_iErrorLevel                  = 0;
		CBM_iErrorStation                = 2;
		CBM_strErrorString                = "";
		CBM_strFontTypefaceList           = "";
		CBM_bFlagWhenIdle                = true;
		CBM_bMapCharacterSet             = true;
		CBM_iMapMode                     = POSPrinterConst.PTR_MM_DOTS;
		CBM_iRotateSpecial               = POSPrinterConst.PTR_RP_NORMAL;
	   
	   
	    //Initializing the properties for Journal states
		CBM_strJrnLineCharsList          = "";
		CBM_iJrnLineWidth                = 0;
		CBM_bJrnEmpty                    = false;
		CBM_bJrnNearEnd                  = false;
		CBM_iJrnCartridgeState           = 268435456;
		CBM_iJrnCurrentCartridge         = 1;
				
		//Initializing the properties for Slip States
		CBM_strSlpLineCharsList             = "";
		CBM_iSlpLineWidth                   = 0;
		CBM_bSlpEmpty                       = false;
		CBM_bSlpNearEnd                     = false;
		CBM_iSlpSidewaysMaxLines            = 0;
		CBM_iSlpSidewaysMaxChars            = 0;
		CBM_iSlpMaxLines                    = 0;
		CBM_iSlpLinesNearEndToEnd           = 0;
		CBM_iSlpPrintSide                   = 0;
		CBM_iSlpCartridgeState              = 268435456;
		CBM_iSlpCurrentCartridge            = 1;
	}
	
	/**
	 * Hook that open runs after setSpecificProperties and before the event and async threads
	 * start; empty here.
	 */
	protected void setJposSetting()
	{}
	
	/**
	 * The application sets to a new value, the numeric code corresponding to a desired character set.
	 */
	public synchronized void setCharacterSet(int CharacterSet) throws JposException
	{  
		// check if device is claimed and enabled
		checkOpenClaimEnable();
		
		// The list is split on commas and each trimmed token is compared as text with the decimal
		// form of the request, so a token " 850" matches 850; a request missing from the list
		// throws code 7004 and leaves both the character set and the code page unchanged.
		boolean supported    = false;		
		StringTokenizer CharacterSetList = new StringTokenizer(CBM_strCharacterSetList,",");
		while (CharacterSetList.hasMoreTokens()) 
	    {
			// check if requested is supported by the device
			String s = CharacterSetList.nextToken().trim();
			if (s.equals(Integer.toString(CharacterSet)))
			{
				// requested character set supported
				supported = true;
				break;
			}
		}
		if (supported)
		{
			// A listed set with no switch case keeps code page 0. Example: 850 selects code page 2
			// and 952 selects 9; printImmediate passes CBM_iCodePage to PrintData for all later
			// print data.
			CBM_iCodePage = 0;
			// Specify character set
			switch(CharacterSet)
			{
				case 18:
					CBM_iCodePage = 26;
					CBM_iCharacterSet = CharacterSet;
					break;
				case 255:
					CBM_iCodePage = 255;
					CBM_iCharacterSet = CharacterSet;
					break;
				case 437:
					CBM_iCodePage = 0;
					CBM_iCharacterSet = CharacterSet;
					break;
				case 850:
					CBM_iCodePage = 2;
					CBM_iCharacterSet = CharacterSet;
					break;
				case 852:
					CBM_iCodePage = 6;
					CBM_iCharacterSet = CharacterSet;
					break;
				case 857:
					CBM_iCodePage = 8;
					CBM_iCharacterSet = CharacterSet;
					break;
				case 858:
					CBM_iCodePage = 19;
					CBM_iCharacterSet = CharacterSet;
					break;
				case 860:
					CBM_iCodePage = 3;
					CBM_iCharacterSet = CharacterSet;
					break;
				case 863:
					CBM_iCodePage = 4;
					CBM_iCharacterSet = CharacterSet;
					break;
				case 864:
					CBM_iCodePage = 40;
					CBM_iCharacterSet = CharacterSet;
					break;
				case 865:
					CBM_iCodePage = 5;
					CBM_iCharacterSet = CharacterSet;
					break;
				case 866:
					CBM_iCodePage = 7;
					CBM_iCharacterSet = CharacterSet;
					break;
				case 900:
					CBM_iCodePage = 1;
					CBM_iCharacterSet = CharacterSet;
					break;
				case 918:
					CBM_iCodePage = 26;
					CBM_iCharacterSet = CharacterSet;
					break;
				case 952:
				case 998:
				case 999:
					CBM_iCodePage = 9;
					CBM_iCharacterSet = CharacterSet;
					break;
				case 1256:
					CBM_iCodePage = 9;
					CBM_iCharacterSet = CharacterSet;
					break;
			 }
			// Stores the request whether or not a switch case matched.
			CBM_iCharacterSet = CharacterSet; 
		}
		else
	    	throw new JposException(7004, "Can not set the specified Character set");
	}
   
	/*
	 * getCharacterSetList public property
	 *  lists the character sets supported by the device;
	 *  character sets are numeric, so they are listed in numerical order
	 *  separated by commas.
	*/    
	public String  getCharacterSetList() throws JposException
	{
		checkOpened();
		return CBM_strCharacterSetList;
	}
	
	/* Function to override super class functions
	 * we want our own Fire to Application Threads
	 */
	protected BaseControl getEventSource()
	{
	    // Every event this class creates also uses CBM_EventSource as its source.
	    return CBM_EventSource;
	}

	
	/* 
	 * SetState
	 * private function to set the state 
	 */
	protected synchronized void setState(int newState)
	{
		// A BUSY state passed here is stored as IDLE at once. When FlagWhenIdle is on and no idle
		// event is pending, entering IDLE queues one PTR_SUE_IDLE event; fireStatusUpdateEvent
		// clears both flags when it delivers it.
		CBM_iState = newState;
		if (CBM_iState == JposConst.JPOS_S_BUSY)
			CBM_iState = JposConst.JPOS_S_IDLE;
			
		if (CBM_bFlagWhenIdle && CBM_iState == JposConst.JPOS_S_IDLE)
		{
			if(!CBM_bIdleEvent)
			{
				CBM_bIdleEvent = true;		
				// adding the Idle event
				StatusUpdateEvent SUE = new StatusUpdateEvent(CBM_EventSource, POSPrinterConst.PTR_SUE_IDLE);				
				addEventObject(SUE);
			}
		}
	}
	   
	protected void fireDataEvent(DataEvent e)
	{
		// Each fire method passes its event unchanged to cb; only fireStatusUpdateEvent updates
		// state first.
		cb.fireDataEvent(e);
	}
	
	protected void fireDirectIOEvent(DirectIOEvent e)
	{
    	cb.fireDirectIOEvent(e);
    }
	
	protected void fireErrorEvent(ErrorEvent e)
	{
		cb.fireErrorEvent(e);
	}
	
	protected void fireOutputCompleteEvent(OutputCompleteEvent e)
	{
		cb.fireOutputCompleteEvent(e);
	}
	
	protected void fireStatusUpdateEvent(StatusUpdateEvent SUE)
	{
		// Delivering an idle event clears the pending mark and turns FlagWhenIdle off, so the
		// application must set FlagWhenIdle again to receive another idle event.
		if (SUE.getStatus() == POSPrinterConst.PTR_SUE_IDLE)
		{
			CBM_bIdleEvent = false;
			CBM_bFlagWhenIdle = false;
		}
		cb.fireStatusUpdateEvent(SUE);
	}
	//JavaPOS Functions Implemented
	/**
	 * ValidateData method checks the data and its escape sequences against the receipt station.
	 * The data string is not actually sent to the Device.
	 * 
	 * @param station Station to be used
	 * @param data Data to validate
	 *             
	 * @throws JposException if the station is not the receipt station or the data contains
	 *                       an escape sequence that is not supported */
	public synchronized void validateData(int station, String data) throws JposException
	{
		//check if the device is opened,claimed and enabled
		checkOpenClaimEnable(); 
		
		// Only the receipt station is accepted; the data is parsed and checked, and nothing is
		// written to the printer.
		if(station!= POSPrinterConst.PTR_S_RECEIPT)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The specified station does not exist.");		
		
		checkData(data);
	}

	//Function to check data
	protected void checkData(String data) throws JposException
	{
		// iNoNewLine counts characters since the last newline; checkESC returns the updated count
		// so sequences that cut, print a bitmap or feed lines can reset it to 0, while plain
		// characters add one each.
		int start    = 0;          
	    int iNoNewLine = 0;  
	    
	    for (int i = 0; i < data.length(); i++)
		{
	        char c = data.charAt(i);
		    if (c == '\n')
		    {
		    	iNoNewLine = 0;
			}
		    else if (data.startsWith("\033|", i))
		    {
				// For each ESC '|' pair, checkESC parses from the character after '|' and writes
				// the sequence length into the array, and the loop skips that many characters, its
				// own i++ covering the ESC. Example: "\033|bC" at index 0 gives length 3, so i
				// becomes 3 and then 4, the end of the string.
				start = 2;
				int[] inoNewLine = new int[1]; 
				inoNewLine[0]= iNoNewLine;
				// returns the character count, the array receives the escape sequence length
				iNoNewLine = checkESC(data, i+start,inoNewLine);
				i += inoNewLine[0];
		    }
		    else
		        iNoNewLine++;
		}
	}
	
	// General ESC check.  
	// Reads the optional numeric parameter and checks the receipt instruction that follows it.
	protected int checkESC(String data, int iOffset, int[] iNoNewLine) throws JposException
	{
		// Example: for "\033|50P" with offset 2 the digits give pos 50 and leave iOffset on 'P' at
		// index 4; checkReceiptESC then reports length 4, covering '|', the two digits and 'P',
		// and checkData resumes at index 5, the end.
		int i            = 0;  
	    int pos          = 0;
	    int length       = 1;
	    int start        = iNoNewLine[0];
	    boolean bNumber  = false;
	
		// An ESC '|' at the very end of the data passes: the length is set to 1 to skip the '|',
		// and the count is returned as it was.
		if (iOffset > (data.length() - 1))
		{
			iNoNewLine[0] = length;
			return start;
		}
		// At most nine digits are read, so pos stays within int range at 999999999 or below; a
		// tenth digit becomes the instruction start, matches nothing and is rejected as an
		// unsupported escape sequence.
		if ((data.charAt(iOffset) >= '0') && (data.charAt(iOffset) <= '9'))
		{
			// read up to nine digits of the numeric parameter
			for (i = iOffset; (i < (iOffset+9)) && (i < data.length()); i++)
			{
				char c = data.charAt(i);
				if (c < '0' || c > '9')
					break; 
				pos = pos * 10 + (c - '0');
			}
		    length += (i - iOffset);
		    iOffset = i;
		    bNumber = true;
		}
		// -1 marks a sequence without numeric parameter
		if (!bNumber)
			pos = -1;
	    
		// Now, iOffset is the index of the instruction.
		start        = checkReceiptESC(data, pos, iOffset,iNoNewLine);
	    return start;
	}
	
	/**
	 * Validates one instruction against the receipt capabilities, writes the sequence length into
	 * the array and returns the character count, reset to 0 by sequences that cut, print a bitmap
	 * or feed lines.
	 */
	protected int checkReceiptESC(String data, int pos, int instrStart, int[] iNoNewLine) throws JposException
	{
		int length = 1;
	    
	    // The length is rebuilt from pos rather than from the characters read: 1 for '|', plus the
	    // digits of pos, plus the instruction letters added below.
	    if (pos != -1)
	        length += Integer.toString(pos).length();
	    
	    int iNonewLine = iNoNewLine[0];
	    boolean bBreak = true; 
	    // Instructions that take no number match only when none was given; a number before one of
	    // them, as in "\033|2bC", falls through to the second group, finds no match there and is
	    // rejected.
	    if  (pos == -1)
	    {
	        // Logo markers need the matching logo to be stored in CBM_CurrentPrinterSetting, which
	        // setLogo does.
	        if (data.startsWith("tL", instrStart))
	        {
	 			length += 2;
				if (CBM_CurrentPrinterSetting.getTopLogo() == null)
				    throw new JposException(JposConst.JPOS_E_ILLEGAL, "Top logo does not exist");
		        
				bBreak = false;
	        }
	        else if (data.startsWith("bL", instrStart))
	        {   
				length += 2;
	            if (CBM_CurrentPrinterSetting.getBottomLogo() == null)
	                throw new JposException(JposConst.JPOS_E_ILLEGAL, "Bottom logo does not exist");
	            
	            bBreak = false;
	        }
	        else if (data.startsWith("sL", instrStart))
	        {
	            if( !CBM_bCapRecStamp )
	                throw new JposException(JposConst.JPOS_E_ILLEGAL, "Stamp is not supported.");
	            length += 2;
				bBreak = false;
	        }
	        else if (data.startsWith("bC", instrStart))
	        {
	            if(!CBM_bCapRecBold)
	                throw new JposException(JposConst.JPOS_E_ILLEGAL, "Bold is not supported.");
	            
	            length += 2;
	            bBreak = false;
	        }
	        else if (data.startsWith("iC", instrStart))
	        {
	            if(!CBM_bCapRecItalic)
	                throw new JposException(JposConst.JPOS_E_ILLEGAL, "Italic is not supported.");
	            
	            length += 2;
	            bBreak = false;
	        }
	        else if (data.startsWith("rvC", instrStart))
	        {
	            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Reverse video is not supported.");
	        }
	        else if (data.startsWith("tbC", instrStart))
	        {
	            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Subscript is not supported.");
	        }
	        else if (data.startsWith("tpC", instrStart))
	        {
	            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Superscript video is not supported.");
	        }
	        else
	        {
	    		// "N" without a number is accepted and adds one character to the length.
	    		if (data.startsWith("N", instrStart))
	    		{
	    			length ++;
					bBreak = false;
	    		}
	        }
	    }
	    
	    // bBreak stays true when a number was given or nothing in the first group matched; each
	    // branch below adds its instruction letters to the length.
	    if (bBreak)
	    {
	    	if (data.startsWith("P", instrStart))
	    	{
	    	    if( !CBM_bCapRecPapercut )
	    	        throw new JposException(JposConst.JPOS_E_ILLEGAL, "Paper cut is not supported.");
	    	    
	            // Without a number pos is -1, which passes this limit; 0 also passes.
	            if(pos > 100 )
	    	        throw new JposException(JposConst.JPOS_E_ILLEGAL, "Paper cut value is not supported.");
	            
	    		length++;
	    		iNonewLine = 0;
	    	}
	    	else if (data.startsWith("fP", instrStart))
	    	{
	    	    if(!CBM_bCapRecPapercut)
	    	        throw new JposException(JposConst.JPOS_E_ILLEGAL, "Feed and cut is not supported.");
	    	    
	            if(pos  > 100)
	    	        throw new JposException(JposConst.JPOS_E_ILLEGAL, "Paper cut value is not supported.");   
	    	    
	            length += 2;
	            iNonewLine = 0;
	    	}
	    	else if (data.startsWith("sP", instrStart))
	    	{
	    	    if(!CBM_bCapRecPapercut || !CBM_bCapRecStamp)
	    	        throw new JposException(JposConst.JPOS_E_ILLEGAL, "Feed, cut and stamp is not supported.");
	    	    
	            if(pos > 100)
	    	        throw new JposException(JposConst.JPOS_E_ILLEGAL, "Feed, cut and stamp is not supported.");
	            length += 2;
	            iNonewLine = 0;
	    	}
	    	else if (data.startsWith("B", instrStart))
	    	{
	            // pos must name a bitmap from 1 to CBM_iTempBmpInfoNum, so "\033|B" without a
	            // number, where pos is -1, is always rejected.
	            if(pos  < 1 || pos  > CBM_CurrentPrinterSetting.CBM_iTempBmpInfoNum || !CBM_bCapRecBitmap )
	    	        throw new JposException(JposConst.JPOS_E_ILLEGAL, "Bitmap number is not supported.");
	            length++;
	            iNonewLine = 0;
	    	}
	    	else if (data.startsWith("lF", instrStart))
	    	{
	    		// Only a count other than 0 resets the character count: "\033|0lF" keeps it, while
	    		// "\033|lF" with pos -1 resets it.
	    		length += 2;
				if (pos != 0)
					iNonewLine = 0;
	    	}
	        else if (data.startsWith("uF", instrStart))
	        {
	        	throw new JposException(JposConst.JPOS_E_ILLEGAL, "Unit feed is not supported.");
	        }
	        else if (data.startsWith("rF", instrStart))
	        {
	        	throw new JposException(JposConst.JPOS_E_ILLEGAL, "Reverse feed is not supported.");
	        }
	        else if (data.startsWith("E", instrStart))
	        {
	            // pos gives the number of embedded bytes, 1 when absent and at most 999, and those
	            // bytes are skipped without being counted. Example: in "\033|3EABC" pos is 3 with
	            // 'E' at index 3; the 7-character data passes because 7 > 6, the length becomes 2
	            // + 4 = 6, and checkData resumes past 'C'.
	            if (pos == -1)
	                pos = 1;
	            
	            else if (pos > 999)
	                pos = 999;
	            
	            if(data.length() <= (instrStart + pos))
	                throw new JposException(JposConst.JPOS_E_ILLEGAL, "Embedded data length is shorter than specified length."); 
	            length += (pos + 1);
	        }
	        else if (data.startsWith("fT", instrStart))
	        {
	            length += 2;
	        }
	        else if (data.startsWith("uC", instrStart))
	        {
	        	// Underline needs the capability and an explicit 0, 1 or 2; a missing number gives
	        	// pos -1 and is rejected.
	        	if (!CBM_bCapRecUnderline)
	                throw new JposException(JposConst.JPOS_E_ILLEGAL, "Underline is not supported.");
	            else if(pos < 0 || pos > 2)
	                throw new JposException(JposConst.JPOS_E_ILLEGAL, "Underline is not supported.");
	            
	            length += 2;
	        }
	        else if (data.startsWith("rC", instrStart))
	        {
	        	// Without two-color support only color 1 passes and a missing number is rejected;
	        	// with it, no number, 1 or 2 pass.
	        	if (!CBM_bCapRec2Color)
	        	{
	                if ( pos != 1)
	                    throw new JposException(JposConst.JPOS_E_ILLEGAL, "This color is not supported.");
	        	}
	            else if (pos != -1 && pos != 1 && pos != 2)
	                throw new JposException(JposConst.JPOS_E_ILLEGAL, "This color is not supported.");
	            
	            length += 2;
	        }
	        else if (data.startsWith("sC", instrStart))
	        {
	        	throw new JposException(JposConst.JPOS_E_ILLEGAL, "shadow is not supported.");
	        }
	        else if (data.startsWith("C", instrStart))
	        {
	        	// Font numbers 1 to 4 pass; a missing number gives pos -1 and is rejected.
	        	if (pos < 1 || pos > 4)
	                throw new JposException(JposConst.JPOS_E_ILLEGAL, "fontsize is not supported.");
	        	length++;
	        }
	        else if (data.startsWith("hC", instrStart))
	        {
	        	// Horizontal and vertical scales from 1 to 8 pass; a missing number is rejected.
	        	if (pos < 1 || pos > 8)
	                throw new JposException(JposConst.JPOS_E_ILLEGAL, "Horizontal scaling of " + pos + " is not supported.");
	        	length += 2;
	        }
	        else if (data.startsWith("vC", instrStart))
	        {
				if(pos < 1 || pos > 8)
	                throw new JposException(JposConst.JPOS_E_ILLEGAL, "Vertical scaling of " + pos + " is not supported.");
				length += 2;
	        }
	        else if (data.startsWith("fC", instrStart))
	        {
	            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Full color is not supported.");
	        }
	        else
	            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Escape sequence is not supported."); 
	    }
	    
	    // the array receives the sequence length, the character count is returned
	    iNoNewLine[0] = length;
	    return iNonewLine;
	}
	   
	// JavaPOS Properties Implemented
	/* DeviceEnabled        property
	 */
	public boolean  getDeviceEnabled()throws JposException
	{
		checkOpenClaim(); 
		return CBM_bDeviceEnabled;
	}
	
	/**
	 * The order below matters: the enabled flag changes before any port traffic, events are held
	 * back during the switch, and the hardware check runs last.
	 */
	public synchronized void setDeviceEnabled(boolean deviceEnabled)throws JposException
	{ 	
		try
		{
			// Enabling or disabling to the current value returns before any flag changes or port
			// traffic.
			checkOpenClaim();
		  	if (CBM_bDeviceEnabled == deviceEnabled)
		  		return;
		  		
		  	// Clearing CBM_bFireEvent first keeps port callbacks from queueing events while the
		  	// state switches.
		  	CBM_bFireEvent = false;
		  	CBM_bDeviceEnabled = deviceEnabled;
		  	
		  	if (deviceEnabled)
		  	{
		    	// Only port types 0 and 2, "rs232" and "usb" in getPortValue, get the power probe,
		    	// and only when power notification is enabled; a true result from line status 4
		    	// counts as online.
		    	if (CBM_iPortType == 0 || CBM_iPortType == 2)
		  		{
		    		if (CBM_iPowerNotify == JposConst.JPOS_PN_ENABLED)
		    		{
		    			int posStatus  = JposConst.JPOS_SUE_POWER_ONLINE;
		    			CBM_iPowerState = JposConst.JPOS_PS_ONLINE;
		    			try
		    			{
		    				if( CBM_BaseCommPort.getLineStatus(4))
		    				{
		    					posStatus = JposConst.JPOS_SUE_POWER_ONLINE;
		    					CBM_iPowerState = JposConst.JPOS_PS_ONLINE;
		    				}
		    				else
		    				{
		    					// Otherwise the power state follows CBM_iCapPowerReporting, which
		    					// setCommonProperties sets to advanced for port type 2: standard
		    					// reports OFF_OFFLINE, while advanced reports OFFLINE while
		    					// CBM_bPowerOn is set, as claim leaves it, and OFF once a power
		    					// event has cleared it.
		    					if (CBM_iCapPowerReporting == JposConst.JPOS_PR_STANDARD)
		    					{
		    						posStatus    = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
		    						CBM_iPowerState   = JposConst.JPOS_PS_OFF_OFFLINE;
		    					}
		    					else if (CBM_iCapPowerReporting == JposConst.JPOS_PR_ADVANCED)
		    					{
		    						if(CBM_bPowerOn == true)
		    						{
				    					posStatus     = JposConst.JPOS_SUE_POWER_OFFLINE;
				    					CBM_iPowerState    = JposConst.JPOS_PS_OFFLINE;		    							
		    						}
		    						else
		    						{
				    					posStatus     = JposConst.JPOS_SUE_POWER_OFF;
				    					CBM_iPowerState    = JposConst.JPOS_PS_OFF;		    							
		    						}
		    					}	
		    				}		
		    			}		
		    			catch(Exception e)	
		    			{		    				
		    				CBM_iPowerState = JposConst.JPOS_PS_UNKNOWN;		    				
		    			}		    						    				    			
		    			StatusUpdateEvent statusUpdate = new StatusUpdateEvent(CBM_EventSource, posStatus);
		    			// An unknown power state queues no status event.
		    			if (CBM_iPowerState != JposConst.JPOS_PS_UNKNOWN) addEventObject(statusUpdate);
		    		}	
		    	}			 			
		  	}
		  	else
			  {
			  	// Disabling only marks the power state unknown; no status event is queued.
			  	CBM_iPowerState 	= JposConst.JPOS_PS_UNKNOWN;
			  }
		  	
		  	CBM_bFireEvent = true;
		  	// notifyJposEvent wakes the event thread to deliver anything queued above.
		  	notifyJposEvent();
		  	
		  	if (deviceEnabled == true)
		  	{
					// After enabling, the sensor command is written for every port type, but only
					// types 0 and 2 read line states 1 and 2: when both are false the printer
					// counts as absent; otherwise two fixed commands are written and the thread
					// sleeps one second while holding the service lock. A CommControlException
					// from any of these writes also counts as absent.
					boolean connected = true;
					try
					{		    							
						CBM_BaseCommPort.writeData(this, printerCommands.getPrinterSensorCommand(),1);
						if (CBM_iPortType == 0 || CBM_iPortType == 2)
			  			{
				  			if(!(CBM_BaseCommPort.getLineStatus(1)) && !(CBM_BaseCommPort.getLineStatus(2)))
				  			{
				  				connected = false;
				  			}
								else
								{
									CBM_BaseCommPort.writeData(this, new byte[] {0x1b, 0x40, 0x1D, 0x28, 0x45, 2, 0, (byte) 255, (byte) 255},1);	
									CBM_BaseCommPort.writeData(this, new byte[] {0x1D, 0x61, 0x0F},1);
									Thread.sleep(1000);
									// autoStatusEnabled is static and therefore shared by all service
									// instances.
									autoStatusEnabled = true;
								}
							}
					}
					catch ( CommControlException e)
					{ 
						connected = false;
					}
				  
					if(connected == false)
					{
						throw new JposException(JposConst.JPOS_E_NOHARDWARE, 
						"The physical device is not connected to the system or is not powered on");
					}
		  	} 
   		}
   		catch(JposException e)
   		{
   			throw e;
   		}
   		catch(Exception e)
   		{
   			// JposException passes through unchanged; any other exception, such as an interrupted
   			// sleep or a null printerCommands, is printed and swallowed, so the call returns
   			// normally.
   			e.printStackTrace();
   		}
	}
	
	/* FreezeEvents        property
	 */
	public synchronized void setFreezeEvents(boolean bFreeze)throws JposException
	{
		checkOpened();
		// Only a real change is stored and wakes the event thread, so thawing lets events queued
		// while frozen be delivered.
		if (CBM_bFreezeEvents != bFreeze)
		{
			CBM_bFreezeEvents = bFreeze;
			notifyJposEvent();
		}
	}

	/**
	 * Incremented once for each job handed to the async thread; synchronous writes and buffered
	 * transaction data leave it unchanged until the transaction is sent in async mode.
	 */
	public int getOutputID()  throws JposException 
	{
		checkOpened();
		return CBM_iOutputID; 
	}
	
	//Capabilities Property
	public int  getCapCharacterSet()		 throws JposException 
	{ 
		checkOpened();
		return CBM_iCapCharacterSet;
	}
	
	/**
	 * Capability getters need only an open service, not a claim, and return the values the
	 * constructor or a subclass set.
	 */
	public boolean  getCapConcurrentJrnRec() throws JposException 
	{
		checkOpened();
		return CBM_bCapConcurrentJrnRec; 
	}
	
	public boolean  getCapConcurrentJrnSlp() throws JposException 
	{ 
		checkOpened();
		return CBM_bCapConcurrentJrnSlp; 
	}
	
	public boolean  getCapConcurrentRecSlp() throws JposException 
	{ 
		checkOpened();
		return CBM_bCapConcurrentRecSlp; 
	}
	
	public boolean  getCapCoverSensor()		 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapCoverSensor; 
	}
	
	public boolean  getCapMapCharacterSet()  throws JposException 
	{ 
		checkOpened();
		return CBM_bCapMapCharacterSet; 
	}
	
	public boolean  getCapTransaction()  	 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapTransaction; 
	}
	
	//Capabilities of JOURNAL
	public boolean  getCapJrnPresent()		 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapJrnPresent; 
	}
	
	public boolean  getCapJrn2Color() 		 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapJrn2Color; 
	}
	
	public boolean  getCapJrnBold() throws JposException 
	{
		checkOpened();
		return CBM_bCapJrnBold; 
	}
	
	public int  getCapJrnCartridgeSensor()	 throws JposException 
	{ 
		checkOpened();
		return CBM_iCapJrnCartridgeSensor; 
	}
	
	public int  getCapJrnColor() 	 	 throws JposException 
	{ 
		checkOpened();
		return CBM_iCapJrnColor; 
	}
	
	public boolean  getCapJrnDhigh()		 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapJrnDhigh; 
	}
	
	public boolean  getCapJrnDwide()		 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapJrnDwide; 
	}
	
	public boolean  getCapJrnDwideDhigh()    throws JposException 
	{ 
		checkOpened();
		return CBM_bCapJrnDwideDhigh; 
	}
	
	public boolean  getCapJrnEmptySensor()	 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapJrnEmptySensor; 
	}
	
	public boolean  getCapJrnItalic()		 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapJrnItalic; 
	}
	
	public boolean  getCapJrnNearEndSensor() throws JposException 
	{ 
		checkOpened();
		return CBM_bCapJrnNearEndSensor; 
	}
	
	public boolean  getCapJrnUnderline()	 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapJrnUnderline; 
	}
	
	//Capabilities of RECEIPT
	public boolean  getCapRecPresent()		 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapRecPresent; 
	}
	
	public boolean  getCapRec2Color() 		 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapRec2Color; 
	}
	
	public boolean  getCapRecBarCode()		 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapRecBarCode; 
	}
	
	public boolean  getCapRecBitmap()		 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapRecBitmap; 
	}
	
	public boolean  getCapRecBold()  		 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapRecBold; 
	}
	
	public int  getCapRecCartridgeSensor()	 throws JposException 
	{ 
		checkOpened();
		return CBM_iCapRecCartridgeSensor; 
	}
	
	public int  getCapRecColor() 	 	 	 throws JposException 
	{ 
		checkOpened();
		return CBM_iCapRecColor; 
	}
	
	public boolean  getCapRecDhigh()		 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapRecDhigh; 
	}
	
	public boolean  getCapRecDwide()		 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapRecDwide; 
	}
	
	public boolean  getCapRecDwideDhigh()    throws JposException 
	{ 
		checkOpened();
		return CBM_bCapRecDwideDhigh; 
	}
	
	public boolean  getCapRecEmptySensor()	 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapRecEmptySensor; 
	}
	
	public boolean  getCapRecItalic()		 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapRecItalic; 
	}
	
	public boolean  getCapRecLeft90()		 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapRecLeft90; 
	}

	public int getCapRecMarkFeed()            throws JposException 
	{ 
		checkOpened();	 
		return CBM_iCapRecMarkFeed; 
	}
	
	public boolean  getCapRecNearEndSensor() throws JposException 
	{ 
		checkOpened();
		return CBM_bCapRecNearEndSensor; 
	}
	
	public boolean  getCapRecPapercut()	  throws JposException 
	{ 
		checkOpened();
		return CBM_bCapRecPapercut; 
	}
	
	public boolean  getCapRecRight90() 	  throws JposException 
	{ 
		checkOpened();	
		return CBM_bCapRecRight90; 
	}
	
	public boolean  getCapRecRotate180()	  throws JposException 
	{ 
		checkOpened();
		return CBM_bCapRecRotate180; 
	}
	
	public boolean  getCapRecStamp()		  throws JposException 
	{ 
		checkOpened();
		return CBM_bCapRecStamp; 
	}
	
	public boolean  getCapRecUnderline()	  throws JposException 
	{ 
		checkOpened();
		return CBM_bCapRecUnderline; 
	}
	
	//Capabilities of SLIP
	public boolean  getCapSlpPresent()		throws JposException 
	{ 
		checkOpened();
		return CBM_bCapSlpPresent; 
	}
	
	public boolean  getCapSlpFullslip()		throws JposException 
	{ 
		checkOpened();
		return CBM_bCapSlpFullslip; 
	}
	
	public boolean  getCapSlp2Color() 		throws JposException 
	{ 
		checkOpened();
		return CBM_bCapSlp2Color; 
	}
	
	public boolean  getCapSlpBarCode()		throws JposException 
	{ 
		checkOpened();
		return CBM_bCapSlpBarCode; 
	}
	
	public boolean  getCapSlpBitmap()		throws JposException 
	{ 
		checkOpened();
		return CBM_bCapSlpBitmap; 
	}

	public boolean  getCapSlpBothSidesPrint()throws JposException 
	{ 
		checkOpened();
		return CBM_bCapSlpBothSidesPrint; 
	}
	
	public int  getCapSlpCartridgeSensor()   throws JposException 
	{ 
		checkOpened();
		return CBM_iCapSlpCartridgeSensor; 
	}
	
	public int  getCapSlpColor() 	 	 	 throws JposException 
	{ 
		checkOpened();
		return CBM_iCapSlpColor; 
	}
	
	public boolean  getCapSlpBold()  		 throws JposException 
	{
		checkOpened();
		return CBM_bCapSlpBold; 
	}
	
	public boolean  getCapSlpDhigh()		 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapSlpDhigh; 
	}
	
	public boolean  getCapSlpDwide()		 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapSlpDwide; 
	}
	
	public boolean  getCapSlpDwideDhigh()    throws JposException 
	{ 
		checkOpened();
		return CBM_bCapSlpDwideDhigh; 
	}
	
	public boolean  getCapSlpEmptySensor()	 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapSlpEmptySensor; 
	}
	
	public boolean  getCapSlpItalic()		 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapSlpItalic; 
	}
	
	public boolean  getCapSlpLeft90()		 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapSlpLeft90; 
	}
	
	public boolean  getCapSlpNearEndSensor() throws JposException 
	{ 
		checkOpened();
		return CBM_bCapSlpNearEndSensor; 
	}
	
	public boolean  getCapSlpRight90()       throws JposException 
	{ 
		checkOpened();
		return CBM_bCapSlpRight90; 
	}
	
	public boolean  getCapSlpRotate180()	 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapSlpRotate180; 
	}
	
	public boolean  getCapSlpUnderline()	 throws JposException 
	{ 
		checkOpened();
		return CBM_bCapSlpUnderline; 
	}

	//Other Properties 
	public boolean  getAsyncMode() throws JposException 
	{ 
		checkOpened();
		return CBM_bAsyncMode; 
	}
	
	/**
	 * Needs only an open service; the value steers printNormal, printBitmap, printBarCode and the
	 * sending of a finished transaction, and printImmediate only through CBM_bPrintNormalFlag.
	 */
	public synchronized void setAsyncMode(boolean bAsyncMode) throws JposException 
	{ 
		checkOpened();
		CBM_bAsyncMode = bAsyncMode;
	}
	
	public int getCartridgeNotify() throws JposException 
	{
		checkOpened(); 
		return CBM_iCartridgeNotify; 
	}
	
	public synchronized void setCartridgeNotify(int cartridgeNotify) throws JposException 
	{ 
		checkOpened(); 
		// Every call throws after the open check: JPOS_E_DISABLED when CBM_bDeviceEnabled is true,
		// JPOS_E_NOEXIST otherwise, and CBM_iCartridgeNotify keeps its value.
		if (CBM_bDeviceEnabled == true)
		{
			throw new JposException(JposConst.JPOS_E_DISABLED,"Device not enabled");
		}
		else
		{
			throw new JposException(JposConst.JPOS_E_NOEXIST,"Device does not have a cartridge sensor"); 
		}
	}
	
	/*END OF Other Properties */
	
	
	public int  getCharacterSet() throws JposException 
	{ 
		// Unlike getCharacterSetList, reading the current set needs the device open, claimed and
		// enabled.
		checkOpenClaimEnable();
		return CBM_iCharacterSet; 
	}
	
	public boolean  getCoverOpen() throws JposException 
	{ 
		checkOpenClaimEnable();
		return CBM_bCoverOpen; 

	}
	
	
	public int getErrorLevel() throws JposException 
	{ 
		checkOpened();
		return CBM_iErrorLevel; 
	}
	
	public int  getErrorStation() throws JposException 
	{ 
		checkOpened();
		return CBM_iErrorStation; 
	}
	
	public String  getErrorString() throws JposException 
	{ 
		checkOpened();
		return CBM_strErrorString; 
	}
	
	public String  getFontTypefaceList() throws JposException 
	{ 
		checkOpened();
		return CBM_strFontTypefaceList; 
	}
	
	public boolean  getFlagWhenIdle() throws JposException 
	{ 
		checkOpened();
		return CBM_bFlagWhenIdle; 
	}
	
	public synchronized void  setFlagWhenIdle(boolean bFlagWhenIdle) 
		   		throws JposException 
	{ 
		checkOpened();
		// Turning the flag on while enabled and idle queues an idle event at once; turning it off
		// does not withdraw one already queued, which fireStatusUpdateEvent still delivers.
		if (CBM_bFlagWhenIdle != bFlagWhenIdle)
		{
			CBM_bFlagWhenIdle = bFlagWhenIdle;
			if (CBM_bDeviceEnabled && CBM_bFlagWhenIdle)
			{
				if (CBM_iState == JposConst.JPOS_S_IDLE)
				{
					CBM_bIdleEvent = true;
					// adding the Idle event
					StatusUpdateEvent SUE = new StatusUpdateEvent(CBM_EventSource, POSPrinterConst.PTR_SUE_IDLE);
					addEventObject(SUE);
				}
			}
		}
	}
	
	public boolean  getMapCharacterSet() throws JposException 
	{ 
		checkOpened();
		return CBM_bMapCharacterSet; 
	}
	
	public synchronized void  setMapCharacterSet(boolean bMapCharacterSet) 
		   		throws JposException 
	{ 
		checkOpened();
		// Only a request for true is checked against the capability; false is always stored.
		if (CBM_bCapMapCharacterSet == false && bMapCharacterSet == true )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");	
		
		CBM_bMapCharacterSet = bMapCharacterSet;
	}
	
	public int  getMapMode() throws JposException   
	{ 
		checkOpened();
		return CBM_iMapMode; 
	}
	
	public synchronized void  setMapMode(int mapMode)  throws JposException   
	{ 
		checkOpened();
		
		// JavaPOS numbers the map modes 1 to 4 (dots, twips, English, metric), so the range test
		// accepts exactly those four.
		if(mapMode < POSPrinterConst.PTR_MM_DOTS || mapMode > POSPrinterConst.PTR_MM_METRIC)
			throw new JposException(JposConst.JPOS_E_ILLEGAL,"Invalid Map Value");
		CBM_iMapMode = mapMode;
	}
			
	public int  getRotateSpecial() throws JposException 
	{ 
		checkOpened();
		return CBM_iRotateSpecial; 
	}
	
	public synchronized void setRotateSpecial(int rotateSpecial) throws JposException 
	{ 
		checkOpened();
		
		// The first test rejects values other than the four rotations and the next two reject the
		// 90-degree ones, so only normal and 180 degrees are stored; actualPrintBarcode reads this
		// value for its rotation command.
		if(    (rotateSpecial != POSPrinterConst.PTR_RP_NORMAL)
			&& (rotateSpecial != POSPrinterConst.PTR_RP_RIGHT90)
			&& (rotateSpecial != POSPrinterConst.PTR_RP_LEFT90)
			&& (rotateSpecial != POSPrinterConst.PTR_RP_ROTATE180)  )		
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");	
				
		if(rotateSpecial == POSPrinterConst.PTR_RP_RIGHT90)	
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");	
		if(rotateSpecial == POSPrinterConst.PTR_RP_LEFT90)	
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		if(rotateSpecial == POSPrinterConst.PTR_RP_ROTATE180)	
			CBM_iRotateSpecial = POSPrinterConst.PTR_RP_ROTATE180;
		
		if(rotateSpecial == POSPrinterConst.PTR_RP_NORMAL)	
			CBM_iRotateSpecial = POSPrinterConst.PTR_RP_NORMAL;
				
	}
	//RECEIPT PROPERTIES	
	public int   getRecLineChars() throws JposException       
	{ 
		checkOpenClaimEnable();
		if( !CBM_bCapRecPresent )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		// setCommonProperties resets this to 0 on open, and setRecLineChars is the only method
		// here that sets it.
		return CBM_iLineChars;  
	}
	public synchronized void  setRecLineChars(int recLineChars)throws JposException 	      
	{ 
		checkOpenClaimEnable();
		
		if( !CBM_bCapRecPresent )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		
		// CBM_strRecLineCharsList must hold at least one number in ascending order, since its last
		// entry is taken as the maximum and the loop picks the first entry not below the request.
		// Example: with "42,56" a request of 48 selects 56 and font 1, and setRecCharacterFontInfo
		// then sets line height 17; 42 selects font 0 and height 24; 57 is rejected. A token that
		// is not a number throws NumberFormatException.
		StringTokenizer myTokenizer = new StringTokenizer(CBM_strRecLineCharsList, ",");
		int[] recLinesCharsList = new int[myTokenizer.countTokens()];
		
		int i = 0;
		while (myTokenizer.hasMoreTokens())
			recLinesCharsList[i++] = Integer.parseInt(myTokenizer.nextToken().trim());
		
		if( recLineChars <= 0 )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		if( recLineChars > recLinesCharsList[recLinesCharsList.length -1] )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		for(int j=0; j< recLinesCharsList.length ; j++ )
		{
			if( recLineChars <= recLinesCharsList[j])
			{
				// The fields and printer setting change before the font command is written, so a
				// failed write throws JPOS_E_FAILURE with them already changed.
				CBM_iCharFontType = j;	
				CBM_iLineChars = recLinesCharsList[j]; 
		    	CBM_CurrentPrinterSetting.setLineChars(j);
				try
				{
					byte fontFormat = (byte)j; // ESC M selects the character font
					byte[] cmd = {0x1B,0x4D,fontFormat}; 
					CBM_BaseCommPort.writeData(this,cmd,1);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					throw new JposException( JposConst.JPOS_E_FAILURE,"The device can not perform the requested operation");
				}
				break;
			}				
		}	
		setRecCharacterFontInfo();
	}	
	public String  getRecLineCharsList()throws JposException   
	{ 
		checkOpened();
		
		if( !CBM_bCapRecPresent )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");	
		return CBM_strRecLineCharsList; 
	}
	public int   getRecLineHeight() throws JposException       
	{ 
		checkOpenClaimEnable();
		if( !CBM_bCapRecPresent )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		// Reported in the current map mode through changeMapMode. Example: 24 dots read in metric
		// mode give 24 * 2540 / 203 = 300.
		return changeMapMode(CBM_iLineHeight,CBM_CurrentPrinterSetting.getVDPI());   
	}
	public synchronized void setRecLineHeight(int recLineHeight) throws JposException 
	{ 
		checkOpenClaimEnable();
		if( !CBM_bCapRecPresent )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		// Heights of zero or less are rejected with JPOS_E_ILLEGAL.
		if( recLineHeight <= 0  )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	public int   getRecLineSpacing() throws JposException      
	{
		checkOpenClaimEnable();
		if( !CBM_bCapRecPresent )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		return changeMapMode(CBM_iLineSpacing,CBM_CurrentPrinterSetting.getVDPI());     
	}
	public synchronized void setRecLineSpacing(int recLineSpacing)throws JposException   
	{ 
		checkOpenClaimEnable();
		if( !CBM_bCapRecPresent )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		if( recLineSpacing <= 0  )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		
		// upper limit for the spacing byte of the command
		int temp =255/( CBM_CurrentPrinterSetting.getVPich());	
		// The request is converted to dots and capped at 255 divided by getVPich(). Example: 400
		// in metric mode becomes 400 * 203 / 2540 = 31 dots, which stands as long as the cap is 31
		// or more.
		CBM_iLineSpacing = changeDotMode(recLineSpacing,CBM_CurrentPrinterSetting.getVDPI());
		if(CBM_iLineSpacing>temp)
			CBM_iLineSpacing = temp;  

		// The value stored and sent is in dots and getRecLineSpacing converts it back, so 31 dots
		// read as 31 * 2540 / 203 = 387 in metric mode rather than the 400 that was set.
		byte[] commandArray = {0x1B,0x33,(byte)CBM_iLineSpacing}; 
		try
		{
			CBM_BaseCommPort.writeData(this,commandArray,1);
		}
		catch(Exception e)
		{
			e.printStackTrace();		
			throw new JposException( JposConst.JPOS_E_FAILURE,"The device can not perform the requested operation");
		}	
		// The printer setting is updated only after the write succeeds, while CBM_iLineSpacing was
		// already changed before it.
		CBM_CurrentPrinterSetting.setLineSpace(CBM_iLineSpacing);
	}

	public int getRecLineWidth() throws JposException 
	{ 
		checkOpenClaimEnable();	
		if( !CBM_bCapRecPresent )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		return changeMapMode(CBM_iRecLineWidth,CBM_CurrentPrinterSetting.getHDPI());
	}

	public boolean getRecLetterQuality() throws JposException    
	{ 
		checkOpenClaimEnable();
		if( !CBM_bCapRecPresent )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		return CBM_bLetterQuality; 
	}
	
	public synchronized void setRecLetterQuality(boolean recLetterQuality) throws JposException 
	{ 
		checkOpenClaimEnable();
		if( !CBM_bCapRecPresent )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		// Kept both here and in the printer setting, which PrintData receives for later print
		// data.
		CBM_bLetterQuality = recLetterQuality; 
		CBM_CurrentPrinterSetting.setLetterQuality(recLetterQuality);
	}
	public boolean  getRecEmpty()throws JposException 
	{
		checkOpenClaimEnable();
		if( !CBM_bCapRecPresent )
			throw new JposException(JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		// Reflects the last status packet handled by dataUpdateAvailable; setCommonProperties
		// clears it on open, as it does the near-end flag.
		return CBM_bRecEmpty;
	}
	
	public boolean getRecNearEnd() throws JposException 
	{
		checkOpenClaimEnable();
        if( !CBM_bCapRecPresent )
            throw new JposException(JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		return CBM_bRecNearEnd;
	}
	public int  getRecSidewaysMaxChars() throws JposException 
	{ 
		checkOpenClaimEnable();
		if( !CBM_bCapRecPresent )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		// Returns 0 without left-90 support; otherwise the stored sideways width is divided by the
		// character width, so 576 with width 12 gives 48 characters.
		if( !CBM_bCapRecLeft90)
			return 0;
		else
			return (CBM_iRecSidewaysMaxChars/CBM_CurrentPrinterSetting.getCharWidth());
		
	}
	
	public int  getRecSidewaysMaxLines()   throws JposException 
	{ 
		checkOpenClaimEnable();
		if( !CBM_bCapRecPresent )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		if(!CBM_bCapRecLeft90)
			return 0;
		else
		{
			// The larger of line spacing and character height is used per line. Example: a stored
			// value of 500 with spacing 30 and character height 24 gives (500 - 9) / 30 + 1 = 17
			// lines.
			int beginFontSize = 0;
			if(CBM_iLineSpacing > CBM_CurrentPrinterSetting.getCharHeight())	
				beginFontSize = CBM_iLineSpacing;
			else
				beginFontSize = CBM_CurrentPrinterSetting.getCharHeight();	
			return ((CBM_iRecSidewaysMaxLines - 9)/( beginFontSize) +1);	
		}
	}
	public int  getRecLinesToPaperCut() throws JposException	   
	{ 
		checkOpenClaimEnable();
		if( !CBM_bCapRecPresent )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		int tempPaperCut =0;
		// Example: CBM_iRecLinesToPaperCut 100 with spacing 30 gives 1 + 100 % 30 = 11, and 20
		// with spacing 30 gives 0 + 20 = 20; a spacing of 0 returns 0 without dividing.
		if(CBM_iLineSpacing!=0)
		{  	
			int lines =0;
			if(CBM_iRecLinesToPaperCut / CBM_iLineSpacing !=0)
				lines = 1;
			tempPaperCut =  lines + (CBM_iRecLinesToPaperCut % CBM_iLineSpacing);
		}
		return tempPaperCut;
	}

	public String getRecBarCodeRotationList() throws JposException 
	{ 
		checkOpened(); 
		if( !CBM_bCapRecPresent )
			 throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		return CBM_strRecBarCodeRotationList; 
	}
	public String getRecBitmapRotationList() throws JposException 
	{ 
		checkOpened();
		if( !CBM_bCapRecPresent )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		return CBM_strRecBitmapRotationList; 
	}

	/**
	 * Needs only a claim and skips the receipt capability check, returning the cartridge state the
	 * constructor set.
	 */
	public int  getRecCartridgeState() throws JposException 
	{ 
		checkOpenClaim();
		return CBM_iRecCartridgeState; 
	}

	public int  getRecCurrentCartridge() throws JposException 
	{ 
		checkOpenClaimEnable();
		if( !CBM_bCapRecPresent )
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		
		return CBM_iRecCurrentCartridge; 
	}

	public synchronized void setRecCurrentCartridge(int recCurrentCartridge) throws JposException
	{
		checkOpenClaimEnable();
		// Every call throws JPOS_E_ILLEGAL after the state check.
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
	
	//JOURNAL PROPERTIES	
	public int   getJrnLineChars() throws JposException       
	{ 
		// Each journal member checks the service state first, so a closed, unclaimed or disabled
		// device gets that error before the JPOS_E_ILLEGAL every one of these members throws.
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
	

	public synchronized void   setJrnLineChars(int jrnLineChars) throws JposException 
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
	
	public String getJrnLineCharsList()throws JposException   
	{ 
		checkOpened();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	public int   getJrnLineHeight() throws JposException       
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
	public synchronized void setJrnLineHeight(int jrnLineHeight) throws JposException 
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	public int   getJrnLineSpacing() throws JposException      
	{
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
	public synchronized void setJrnLineSpacing(int jrnLineSpacing)throws JposException   
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	public int getJrnLineWidth() throws JposException 
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	public boolean getJrnLetterQuality() throws JposException    
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
	
	public synchronized void setJrnLetterQuality(boolean jrnLetterQuality) throws JposException 
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
	public boolean  getJrnEmpty()throws JposException 
	{
		checkOpenClaimEnable();
		throw new JposException(JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
	
	public boolean getJrnNearEnd() throws JposException 
	{
		checkOpenClaimEnable();
		throw new JposException(JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	public int  getJrnCartridgeState() throws JposException 
	{ 
		checkOpenClaim();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
	public int  getJrnCurrentCartridge() throws JposException 
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}	
	
	public synchronized void setJrnCurrentCartridge(int jrnCurrentCartridge) throws JposException 
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
	
	//SLIP properties
	public int  getSlpLineChars() throws JposException       
	{ 
		// Each slip member likewise checks the service state first and then always throws
		// JPOS_E_ILLEGAL, whatever argument it is given.
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	public synchronized void setSlpLineChars(int slpLineChars)	throws JposException       
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
	
	public String  getSlpLineCharsList()   throws JposException       
	{ 
		checkOpened();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	public int   getSlpLineHeight()     throws JposException       
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	public synchronized void setSlpLineHeight(int slpLineHeight)	throws JposException 
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	public int getSlpLineSpacing()      throws JposException
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	public synchronized void setSlpLineSpacing(int slpLineSpacing) throws JposException 
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
	
	public int   getSlpLineWidth() throws JposException   
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
	public boolean getSlpLetterQuality()   throws JposException 
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
	public synchronized void setSlpLetterQuality(boolean  slpLetterQuality)    throws JposException 
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
	
	public boolean getSlpEmpty()  throws JposException   
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
	
	public boolean getSlpNearEnd()    throws JposException     
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
	
	public int  getSlpSidewaysMaxChars()   throws JposException   
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}	

	public int  getSlpSidewaysMaxLines()   throws JposException   
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}	
	
	public int  getSlpMaxLines() throws JposException 
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}	

	public int  getSlpLinesNearEndToEnd() throws JposException 
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}	 
		
	public String getSlpBarCodeRotationList() throws JposException 
	{ 
		checkOpened();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
	
	public String getSlpBitmapRotationList() throws JposException 
	{ 
		checkOpened();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
		
	public int  getSlpPrintSide()  throws JposException   
	{
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}
	public int  getSlpCartridgeState() throws JposException 
	{ 
		checkOpenClaim();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	public int  getSlpCurrentCartridge() throws JposException 
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	public synchronized void setSlpCurrentCartridge (int slpCurrentCartridge) throws JposException 
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	/**
	 * The slip insertion and removal methods here always throw JPOS_E_ILLEGAL after the state
	 * check, with a message naming the mode the printer is not in.
	 */
	public synchronized void endInsertion() throws JposException
	{
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"The printer is not in slip insertion mode");
	}

	public synchronized void endRemoval() throws JposException
	{
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"The printer is not in slip removal mode");
	}

	public synchronized void changePrintSide(int side) throws JposException
	{
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	/*
	 * cutPaper
	 * Sends the paper cut escape sequence with the given percentage to the receipt station.
	 */
	public synchronized void cutPaper(int percentage) throws JposException
	{
		// Checks run in this order: service state, cutter capability, a percentage from 1 to 100,
		// then the cutter jam flag, so an out-of-range percentage is reported as illegal even
		// during a jam.
		checkOpenClaimEnable();
		if (!CBM_bCapRecPapercut)
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"The receipt printer does not have paper cutting ability");
		if (percentage >= 1 && percentage <= 100)
		{
			if (CBM_bCutterJam)
				throw new JposException (100001,"Cutter jam ");
			// The cut goes through printNormal as an escape sequence, so cutPaper(90) prints
			// "\033|90P" and is buffered, queued with an output ID in async mode, or written like
			// any printNormal data.
			printNormal(POSPrinterConst.PTR_S_RECEIPT, "\033|" + percentage + "P");
			return;
		}
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"The invalid percentage was specified");
	}

	public synchronized void open(String logicalName, EventCallbacks eventCallbacks) throws JposException
	{
		if (CBM_bOpened)
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"Control already open");
		// readJposEntry reads every property from CBM_JposEntry and keeps the previous value for
		// any it cannot read. setCommonProperties runs after it because it derives the power
		// reporting capability from the port type read there, and setSpecificProperties runs after
		// that, so subclass values replace the common ones.
		readJposEntry(logicalName);
		setCommonProperties();
		setSpecificProperties();
		setJposSetting();
		startJposEventThread(eventCallbacks);
		startJposAsyncThread();
		// If any step above throws, CBM_bOpened stays false and a later open is not refused as
		// already open.
		CBM_bOpened = true;
	}

	public synchronized void close() throws JposException
	{
		checkOpened();
		// A claimed service is released first, which disables it and closes the port, before the
		// superclass close runs.
		if (CBM_bClaimed)
			release();
		super.close();
		CBM_bOpened = false;
	}

	public synchronized void release() throws JposException
	{
		checkOpened();
		if (!CBM_bClaimed)
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"Device not claimed");
		// Disabling resets the power state; closePort then drops the listeners and sets the port
		// to null, and the queued events are discarded, so nothing queued before release reaches
		// the application.
		setDeviceEnabled(false);
		CBM_bClaimed = false;
		closePort();
		CBM_JposEventQueue.clearAll();
		CBM_iState = JposConst.JPOS_S_IDLE;
	}

	/*
	 * openPort
	 * Initializes the serial driver of the operating system, opens the port and registers the listeners.
	 */
	protected void openPort() throws JposException
	{
		try
		{
			String driverName = null;
			// The driver class is chosen from os.name: names containing "win" load the Win32
			// driver, names containing "linux" the RXTX one, and any other system is refused.
			String osName = System.getProperty("os.name").toLowerCase();
			System.out.println("Operating System is: " + osName);
			if (osName.indexOf("win") != -1)
			{
				driverName = "com.sun.comm.Win32Driver";
			}
			else
			{
				// This refusal is caught by the outer handler below and replaced by the generic
				// claim failure, so the caller never sees the operating system message.
				if (osName.indexOf("linux") == -1)
					throw new JposException (JposConst.JPOS_E_ILLEGAL,"The printer driver can not work on " + osName + " Operating System.");
				driverName = "gnu.io.RXTXCommDriver";
			}
			try
			{
				// Failures to load or initialize the driver class are ignored, and the port is
				// still opened through CommControl.
				CommDriver commDriver = (CommDriver) Class.forName(driverName).newInstance();
				commDriver.initialize();
			}
			catch(Exception e)
			{
			}
			CommControl commControl = CommControl.instance();
			CBM_BaseCommPort = (IComm) commControl.portOpen(CBM_iPortType, CBM_strPortName, CBM_JposEntry);
			// The service registers as the port's pair device and as listener for power, output
			// error, output empty, input error, data and line status events; line status is
			// registered with 4, the same number setDeviceEnabled passes to getLineStatus.
			CBM_BaseCommPort.setPairDevice(this);
			CBM_BaseCommPort.addPowerStatusListener(this);
			CBM_BaseCommPort.addOutputErrorListener(this);
			CBM_BaseCommPort.addOutputEmptyListener(this);
			CBM_BaseCommPort.addInputErrorListener(this);
			CBM_BaseCommPort.addDataUpdateListener(this);
			CBM_BaseCommPort.addLineStatusListener(this, 4);
		}
		catch(Exception e)
		{
			// Any failure, including a JposException from above, becomes JPOS_E_ILLEGAL with a
			// claim failure message.
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"The physical device can not be claimed for exclusive access.");
		}
	}

	public synchronized void claim(int timeout) throws JposException
	{
		checkOpened();
		// A timeout below -1 is rejected. The loop body runs once: a failing openPort throws out
		// of claim, and a successful one is followed by setting CBM_bClaimed, which ends the loop
		// and passes the final test.
		if (timeout < -1)
			throw new JposException (JposConst.JPOS_E_ILLEGAL,"Invalid timeout value specified");
		if (CBM_bClaimed)
			return;
		long startTime = System.currentTimeMillis();
		do
		{
			openPort();
			CBM_bClaimed = true;
			// CBM_bPowerOn starts as true on each claim; setDeviceEnabled reads it for advanced
			// power reporting, and powerStatusAvailable updates it.
			CBM_bPowerOn = true;
			super.callNotify();
			sleep(10L);
		} while (!CBM_bClaimed && (System.currentTimeMillis() - startTime < timeout || timeout == -1));
		if (!CBM_bClaimed)
			throw new JposException (JposConst.JPOS_E_TIMEOUT,"Device was not claimed");
	}

	/*
	 * checkHealth
	 * Only the external health check (level 2) is supported.
	 */
	public synchronized void checkHealth(int level) throws JposException
	{
		checkOpenClaimEnable();
		// Only the external level writes anything, and success means only that the write raised no
		// exception, as no reply is read. Level 3 is refused like the internal level, and any
		// other number returns with no effect and the health text unchanged.
		switch(level)
		{
			case JposConst.JPOS_CH_INTERNAL:
				throw new JposException (JposConst.JPOS_E_ILLEGAL,"The specified health check level is not supported by the Device Service");
			case JposConst.JPOS_CH_EXTERNAL:
				try
				{
					byte[] cmd = {0x1D,0x28,0x41,0x02,0x00,0x00,0x02};
					CBM_BaseCommPort.writeData(this, cmd,1);
					CBM_strCheckHealthText = "External HCheck: Successful";
				}
				catch(Exception e)
				{
					e.printStackTrace();
					CBM_strCheckHealthText = "External HCheck: Not Responding";
					throw new JposException ( JposConst.JPOS_E_FAILURE,"The device can not perform the requested operation");
				}
				break;
			case 3:
				throw new JposException (JposConst.JPOS_E_ILLEGAL,"The specified health check level is not supported by the Device Service");
			default:
				break;
		}
	}

	public synchronized void clearOutput() throws JposException
	{
		checkOpenClaim();
		// Buffered transaction data is dropped while bTransactionPrint keeps its value, so an open
		// transaction keeps buffering afterwards; the error fields go back to level 1 and an empty
		// string.
		transactionPrint = new Vector<>();
		CBM_iState = JposConst.JPOS_S_IDLE;
		CBM_iErrorLevel = 1;
		CBM_strErrorString = "";
	}

	public synchronized void directIO(int command, int[] data, Object object) throws JposException
	{
		checkOpenClaimEnable();
		// performDirectIO, supplied by the subclass, receives the arguments unchanged, and the
		// data bytes are appended to the array it returns.
		CBM_PrintDataByteArray byteArray = performDirectIO(command, data, object);
		// A null result from performDirectIO sends nothing. Each value of data follows the
		// command prefix as one byte.
		if (byteArray != null)
		{
			// The cast keeps the low eight bits of each value, so 300 is sent as 44 and -1 as
			// 0xFF.
			for (int i = 0; data != null && i < data.length; i++)
			{
				byteArray.append((byte)data[i]);
			}
			try
			{
				CBM_BaseCommPort.writeData(this, byteArray.getBytes(),1);
			}
			catch(Exception e)
			{
				// Only a failed write becomes JPOS_E_FAILURE; a JposException from performDirectIO
				// passes through unchanged.
				throw new JposException ( JposConst.JPOS_E_FAILURE,"The device can not perform the requested operation");
			}
		}
	}
		
	//JavaPOS Methods Implemented
	/*
	 * beginInsertion
	 * This method prepares the printer to accept paper insertion.
	 * Since Slips are not supported in this device we throw exception 
	 * for this method
	*/
	public synchronized void beginInsertion(int timeout) throws JposException
	{
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"The slip station does not exist.");
	}

	/*
	 * beginRemoval
	 * The method prepares the printer for removal of slips.
	 * Since Slips are not supported in this device we throw exception 
	 * for this method
	*/
	public synchronized void beginRemoval(int timeout) throws JposException
	{
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"The slip station does not exist");
	}

	/*
	 * markFeed
	 * Only type 2 is supported; it sends the GS FF command to the printer.
	 */
	public synchronized void markFeed(int type) throws JposException
	{
		checkOpenClaimEnable();
		// Only type 2 is accepted and writes a fixed two-byte command; type 1 and every other
		// value are rejected with JPOS_E_ILLEGAL.
		switch(type)
		{
			case 1:
				throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
			
			case 2:
				try
				{		
					byte[] cmd = {0x1D,0x0C};   
					CBM_BaseCommPort.writeData(this, cmd,1);
				}
				catch(Exception e)
				{
					e.printStackTrace();		
					throw new JposException ( JposConst.JPOS_E_FAILURE,"The device can not perform the requested operation");
				}	
			break;
			
			default:
				throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
		}
	}

	/*
	 * printTwoNormal
	 * not supported by this device.
	 */
	public synchronized void printTwoNormal(int station, String data1, String data2)    throws JposException 
	{ 
		checkOpenClaimEnable();
		throw new JposException (JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
						"or unsupported operation with the Device, or an invalid parameter value is used.");
	}

	/* (non-Javadoc)
	 * setLogo function
	 * Allows the caller to set one of the predetermined printer logo locations
	 * from a bitmap file given as URI.
	 */
	public synchronized void setLogo(int location, String data)throws JposException
	{
		checkOpenClaimEnable();
		File	bmpfile = null;
		// data must be an absolute file URI: a string that fails URI parsing becomes
		// JPOS_E_NOEXIST, while a parsed URI that File cannot use makes new File(URI) throw
		// IllegalArgumentException, which is not converted.
		if (data==null)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL,  "File name not found.");
		}
		URI loc = null;
		try
		{
			loc = new URI(data);
		}
		catch(Exception e)
		{
			throw new JposException(JposConst.JPOS_E_NOEXIST,  "File name not found.");
		}
		bmpfile = new File(loc);
		if (!bmpfile.exists())
		{
			throw new JposException(JposConst.JPOS_E_NOEXIST,  "File name not found.");
		}
		String filename = bmpfile.getName();
		// The part after the last dot must be "bmp" in any letter case, so "Logo.BMP" passes and
		// "logo.png" fails with extended code 114.
		String extension = filename.substring(filename.lastIndexOf('.')+1, filename.length()).toLowerCase();
		if (!extension.equalsIgnoreCase("bmp"))
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL,  114,"The specified file is either not a bitmap file, or it is in an unsupported format");
		}
		
		CBM_PrintDataByteArray logo1=new CBM_PrintDataByteArray();
		CBM_BitMapHandler bmph=new CBM_BitMapHandler();
		byte[] bytesarrbit=null;
		int no=1;
		try
		{
			// Conversion failures of any kind become JPOS_E_EXTENDED with code 207.
			bytesarrbit=bmph.getBMPBytes(bmpfile.getPath(), -11,CBM_iMapMode);
		}
		catch(Exception e)
		{
			throw new JposException(JposConst.JPOS_E_EXTENDED,  207,"The specifed file is either not a bitmap file, or it is an unsupported format.");
		}
		// The converted raster and its size are stored in CBM_CurrentPrinterSetting, where
		// checkReceiptESC looks for the top or bottom logo; an invalid location throws only after
		// the file has been read and converted.
		switch(location)
		{
			case POSPrinterConst.PTR_L_TOP:
				CBM_CurrentPrinterSetting.setTopLogo(new CBM_PrintDataByteArray(bytesarrbit),bmph.width,bmph.height);				
				if(CBM_CurrentPrinterSetting.CBM_refBottomLogo!=null)
					no=2;
				break;

			case POSPrinterConst.PTR_L_BOTTOM:
				CBM_CurrentPrinterSetting.setBottomLogo(new CBM_PrintDataByteArray(bytesarrbit),bmph.width,bmph.height);
				if(CBM_CurrentPrinterSetting.CBM_refTopLogo!=null)
					no=2;
				break;
				
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL,  "An invalid location was specified");
		}
		// The command is a fixed four-byte header, width and height each as a low part then a high
		// part, then the raster; width 300 gives 44 then 1. The result replaces row 0 or row 1 of
		// the static logos array.
		logo1.append(new byte[] {0x1D,0x76,0x30,0x00});
		if(location==POSPrinterConst.PTR_L_TOP)
		{
			CBM_LogoInfo l1=CBM_CurrentPrinterSetting.getTopLogo();
			logo1.append(l1.CBM_iLogoWidth%256);
			logo1.append(l1.CBM_iLogoWidth/256);
			logo1.append(l1.CBM_iLogoHeight%256);
			logo1.append(l1.CBM_iLogoHeight/256);
			logo1.append(l1.CBM_LogoData.getBytes());
			logos[0]=logo1.getBytes();

		}
		if(location==POSPrinterConst.PTR_L_BOTTOM)
		{
				CBM_LogoInfo l2=CBM_CurrentPrinterSetting.getBottomLogo();
				logo1.append(l2.CBM_iLogoWidth%256);
				logo1.append(l2.CBM_iLogoWidth/256);
				logo1.append(l2.CBM_iLogoHeight%256);
				logo1.append(l2.CBM_iLogoHeight/256);
				logo1.append(l2.CBM_LogoData.getBytes());
				logos[1]=logo1.getBytes();
			}

	}

	/**
	 * transactionPrint function
	 * The transactionPrint method initiates printing at the printer.
	 */
	public synchronized void transactionPrint(int station, int control)   
	                                         throws JposException 
	{ 
		checkOpenClaimEnable();
	
		// Only the receipt station and the two control values are accepted; other values throw
		// JPOS_E_ILLEGAL without a message.
		if(station != POSPrinterConst.PTR_S_RECEIPT)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	
		if( (control != POSPrinterConst.PTR_TP_TRANSACTION) && (control != POSPrinterConst.PTR_TP_NORMAL) )
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	
		if(control == POSPrinterConst.PTR_TP_TRANSACTION)
		{
			// Starting a transaction replaces the buffer, so data left by an earlier unfinished
			// transaction is dropped.
			bTransactionPrint = true;
			transactionPrint = new Vector <byte[]> (1000);
		}
		else if(control == POSPrinterConst.PTR_TP_NORMAL)
		{
			// Ending a transaction turns buffering off first, then sends each buffered entry from
			// the front in order: in async mode each gets its own output ID and wakes the async
			// thread, otherwise each is written directly. An entry is removed only after being
			// handed on, so a failed write throws JPOS_E_FAILURE with that entry and all later
			// ones still buffered.
			bTransactionPrint = false;
			int iCounter = transactionPrint.size();
			for(int i= 0; i < iCounter; i++)
			{
				byte[] sendingbyte=(byte[])transactionPrint.firstElement();
				
				if(CBM_bAsyncMode)
				{
					CBM_iOutputID += 1;
					AsyncDataStructure AsyncData = new AsyncDataStructure(sendingbyte, CBM_iOutputID);
					super.addAsyncObject(AsyncData);
					super.notifyJposAsync();
				}
				else
				{
					try
					{
						CBM_BaseCommPort.writeData(this,sendingbyte,1);
					}
					catch(Exception e)
					{
						throw new JposException( JposConst.JPOS_E_FAILURE,"The device can not perform the requested operation");
					}				
				}	
	
				transactionPrint.removeElementAt(0);			
			}
		}	
	}

	/*
	 * SetBitmap
	 * Stores the converted bitmap under the given number in the current printer setting
	 * for later printing.
	 */
	public synchronized void setBitmap(int bitmapNumber, int station, String fileName,
							 int width,int alignment) throws JposException
	{
		checkOpenClaimEnable();
		// Numbers 1 to 20 are accepted here; checkReceiptESC separately limits "\033|nB" to
		// CBM_iTempBmpInfoNum.
		if (bitmapNumber < 1 || bitmapNumber >20 )
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Bitmap number is invalid");
		}
		try
		{
			// The stored bytes are what printBitmap would send, alignment command included. Every
			// failure, including a JposException from getBitmapData such as a bad alignment or a
			// missing file, is reported as JPOS_E_FAILURE, because the catch takes all exceptions.
			CBM_PrintDataByteArray bitmapArrayData = getBitmapData( station, fileName,
							 width, alignment);
			CBM_CurrentPrinterSetting.addBMPImage(bitmapNumber,bitmapArrayData);

		}
		catch(Exception e)
		{
			throw new JposException( JposConst.JPOS_E_FAILURE,"The device can not perform the requested operation");
		}	
	}

	/*
	 * RotatePrint Method
	 * Stores the rotation mode used for the following receipt printing.
	 */
	public synchronized void rotatePrint(int station, int rotation) throws JposException
	{
		checkOpenClaimEnable();
		if(station != POSPrinterConst.PTR_S_RECEIPT)
			throw new JposException(JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		// Only the four rotations are stored, and nothing is sent to the printer; printImmediate
		// applies the stored mode to later text, and 4096, 8192 and every other value are rejected
		// the same way.
		switch (rotation)
		{
			case POSPrinterConst.PTR_RP_NORMAL:
				CBM_iRotateMode = POSPrinterConst.PTR_RP_NORMAL;
			break;
			
			case POSPrinterConst.PTR_RP_RIGHT90:
				CBM_iRotateMode = POSPrinterConst.PTR_RP_RIGHT90;
			break;
			
			case POSPrinterConst.PTR_RP_LEFT90:
				CBM_iRotateMode = POSPrinterConst.PTR_RP_LEFT90;
			break;
			
			case POSPrinterConst.PTR_RP_ROTATE180:
				CBM_iRotateMode = POSPrinterConst.PTR_RP_ROTATE180;
			break;
			
			case 4096:
				throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid value specified for rotation");
			
			case 8192:
				throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid value specified for rotation");
			
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid value specified for rotation");		
		}
	}

	/*
	 * PrintNormal method
	 * Only PTR_S_RECEIPT is supported.
	 */
	public synchronized void printNormal(int station, String data)   throws JposException 
	{ 
		checkOpenClaimEnable();
		if (data == null)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		}
		if(station!= POSPrinterConst.PTR_S_RECEIPT)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The specified station does not exist");
		
		// Marking the call as printNormal lets printImmediate queue it to the async thread in
		// async mode; a direct printImmediate call does not set the flag.
		CBM_bPrintNormalFlag = true;
		printImmediate( station, data);
	}

	/* 
	 * PrintImmediate Method
	 */
	public synchronized void printImmediate(int station, String data) throws JposException
	{
		checkOpenClaimEnable();
		if (data == null)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		}
		// Empty data is rejected here, so printNormal with an empty string fails too.
		if (data.length() <= 0)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		}
		if(station!= POSPrinterConst.PTR_S_RECEIPT)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The specified station does not exist.");
		// PrintData turns the text and its escape sequences into printer bytes, using the code
		// page from setCharacterSet, the map mode, the lines to paper cut, the rotation from
		// rotatePrint and the current printer setting.
		PrintData pd =new PrintData (CBM_CurrentPrinterSetting.printerCommand);
		pd.setProperties(CBM_iCodePage, CBM_iMapMode,  CBM_iRecLinesToPaperCut,CBM_iRotateMode,CBM_CurrentPrinterSetting);
		byte[] prints=pd.create(data);
		// Routing order: an open transaction always buffers; otherwise async mode queues only data
		// that came through printNormal, with a new output ID; everything else is written at once,
		// and a write error becomes JPOS_E_FAILURE.
		if(bTransactionPrint)
		{
			transactionPrint.add(prints);
		}	
		else if(CBM_bAsyncMode && CBM_bPrintNormalFlag)
		{
			CBM_iOutputID += 1;
			AsyncDataStructure AsyncData = new AsyncDataStructure(prints, CBM_iOutputID);
			CBM_bPrintNormalFlag = false;
			super.addAsyncObject(AsyncData);
			super.notifyJposAsync();	
		}
		else
		{
			try
			{
				CBM_BaseCommPort.writeData(this,prints,1);
			}
			catch(Exception e)
			{
				throw new JposException( JposConst.JPOS_E_FAILURE,"The device can not perform the requested operation");
			}
		}
	}
		
	/* printBitmap
	 * Method prints the given bitmap to the receipt
	 */
	public synchronized void printBitmap(int station, String fileName,
							 int width,int alignment) throws JposException
	{
		checkOpenClaimEnable();
		try
		{
			CBM_PrintDataByteArray bitmapArrayData = getBitmapData( station, fileName,
							 width, alignment); 
			
			// Same routing as printImmediate, except that async mode always queues, with no
			// printNormal flag involved.
			if(bTransactionPrint)
			{
				byte[] byteBitmapData = bitmapArrayData.getBytes();				
				transactionPrint.add(byteBitmapData);
			}
			else if(CBM_bAsyncMode)
			{
				CBM_iOutputID += 1;
				AsyncDataStructure AsyncData = new AsyncDataStructure(bitmapArrayData.getBytes(), CBM_iOutputID);
				super.addAsyncObject(AsyncData);
				super.notifyJposAsync();
			}
			else
			{
				CBM_BaseCommPort.writeData(this,bitmapArrayData.getBytes(),1);
			}
		}
		catch(JposException je)
		{
			throw je;
		}
		catch(Exception e)
		{
			// A JposException from getBitmapData passes through unchanged; any other error is
			// printed and becomes JPOS_E_FAILURE.
			e.printStackTrace();
			throw new JposException( JposConst.JPOS_E_FAILURE,"The device can not perform the requested operation");
		}		
	}
	public CBM_PrintDataByteArray getBitmapData(int station, String fileName,
							 int width,int alignment)throws JposException
	{
		// Builds, without sending, the alignment command followed by a raster command for the
		// bitmap; setBitmap and printBitmap both use it.
		if(station != POSPrinterConst.PTR_S_RECEIPT)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The specified station does not exist.");
		File	bmpfile = null;
		if (fileName==null)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL,  "File name not found.");
		}
		if(!g_bWindows)
			fileName=fileName.replaceAll("file://","file:///");
		fileName = fileName.replaceAll(" " , "%20");
		URI loc = null;
		URI loc2 = null;
		try
		{
			loc = new URI(fileName);

			// parseServerAuthority throws when the authority part is not a valid server name, and
			// that, like any syntax error, is reported as JPOS_E_NOEXIST.
			loc2 = loc.parseServerAuthority();
		}
		catch(Exception e)
		{
			throw new JposException(JposConst.JPOS_E_NOEXIST,  "File name not found.");
		}
		bmpfile = new File(loc2);
		if (!bmpfile.exists())
		{
			throw new JposException(JposConst.JPOS_E_NOEXIST,  "File name not found.");
		}
		String filename = bmpfile.getName();
		String extension = filename.substring(filename.lastIndexOf('.')+1, filename.length()).toLowerCase();
		if (!extension.equalsIgnoreCase("bmp"))
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL,  114,"The specified file is either not a bitmap file, or it is in an unsupported format");
		}
		CBM_PrintDataByteArray bitmaps=new CBM_PrintDataByteArray();
		// Alignment must be one of the three PTR_BC alignment constants; any other value is
		// rejected here, after the file checks have passed.
		if(alignment==POSPrinterConst.PTR_BC_LEFT)
			{
				bitmaps.append(CBM_CurrentPrinterSetting.printerCommand.getLeftAllignCommand());
			}
			else if(alignment==POSPrinterConst.PTR_BC_RIGHT)
			{
				bitmaps.append(CBM_CurrentPrinterSetting.printerCommand.getRightAllignCommand());
			}
			else if(alignment==POSPrinterConst.PTR_BC_CENTER)
			{
				bitmaps.append(CBM_CurrentPrinterSetting.printerCommand.getCenterAllignCommand());
				
			}
			else
			{
				throw new JposException( JposConst.JPOS_E_ILLEGAL,"Alignment is invalid or too long" );
			}
		CBM_BitMapHandler bmph=new CBM_BitMapHandler();
		byte[] bytesarrbit=null;
		try
		{
			// width and the map mode are passed on to getBMPBytes, which also sets the handler's
			// width and height; a JposException from it passes unchanged and any other failure
			// becomes extended code 207.
			bytesarrbit=bmph.getBMPBytes(bmpfile.getPath(),width,CBM_iMapMode);
		}
		catch (JposException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new JposException(JposConst.JPOS_E_EXTENDED,  207,"The specifed file is either not a bitmap file, or it is an unsupported format.");
		}
		// Same layout as setLogo: fixed header, width and height from the handler each as low then
		// high part, then the raster; a height of 120 gives 120 then 0.
		bitmaps.append(new byte[] {0x1D,0x76,0x30,0x00});
		bitmaps.append(bmph.width%256);
		bitmaps.append(bmph.width/256);
		bitmaps.append(bmph.height%256);
		bitmaps.append(bmph.height/256);	
		bitmaps.append(bytesarrbit);	
		return bitmaps;
	}
	/*
	 * printBarCode method
	 * This method prints the barcode to the receipt
	 */
	public synchronized void printBarCode(int station, String data, int symbology,
							  int height, int width,
							  int alignment, int textposition) throws JposException
	{
		checkOpenClaimEnable();

		if (data==null)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL,"An attempt was made to perform an illegal " +
							"or unsupported operation with the Device, or an invalid parameter value is used.");
		}

		if(station!= POSPrinterConst.PTR_S_RECEIPT)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The specified station does not exist");
		 // checkSymbology runs before the size checks, so an unsupported symbology is reported
		 // first.
		 checkSymbology(symbology);
		boolean hriPrinting=false;
		
		if(height<=0) 
	    {
	    	throw new JposException(JposConst.JPOS_E_ILLEGAL, "Barcode Height is Invalid");
	    }
		if(width<=0)
		{
	    	throw new JposException(JposConst.JPOS_E_ILLEGAL, "Barcode Width is Invalid");
		}
		// The test reduces to alignment < -3: -1 to -3 and every non-negative value pass, while -4
		// and below are rejected.
		if(alignment<0 &&( alignment>-1 || alignment<-3) )
		{
	    	throw new JposException(JposConst.JPOS_E_ILLEGAL, "Barcode Alignment is Invalid");
		}
	  	// Height and width are converted from the map mode to dots before the width is compared
	  	// with the printer line width. Example: a width of 3000 in metric mode becomes 3000 * 203
	  	// / 2540 = 239 dots.
	  	width = changeDotMode( width, (CBM_CurrentPrinterSetting.getHDPI()) ); 
	  	height = changeDotMode( height, (CBM_CurrentPrinterSetting.getVDPI()) ); 

		int Pwidth = CBM_CurrentPrinterSetting.getLineWidth(); 

   		if( width > Pwidth )
   	   	{
		    throw new JposException(JposConst.JPOS_E_ILLEGAL, "Barcode Width is Invalid.");
		}
		// Leading and trailing spaces are trimmed from the data before encoding.
		actualPrintBarcode( station,  data.trim(),  symbology,
		   height,  width,
		 	alignment,  textposition);
	   }

	/**
	 * Apart from empty data, this method checks nothing itself, so callers that bypass
	 * printBarCode skip its station, size, alignment and symbology checks.
	 */
	public synchronized void actualPrintBarcode(int station, String data, int symbology,
	   int height, int width,
	 	int alignment, int textposition) throws JposException
	{ 
		// adding this extra check for code128 type
		if(symbology==POSPrinterConst.PTR_BCS_Code128)
		{
			if( data.length() == 0 )
			{
				throw new JposException( JposConst.JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology.");
			}
			// Data without a code set prefix gets one from CBM_iCode128Type: 0 gives "{A", 1 "{B",
			// 2 "{C", and any other value adds nothing. Example: type 1 with "12345" sends
			// "{B12345".
			if( !(data.startsWith("{A")) && !(data.startsWith("{B")) && !(data.startsWith("{C")) )
			{
				// prefix the code set selected by CBM_iCode128Type
				String strTypecodeID = new String("");
				switch (CBM_iCode128Type)
				{
					case 0:
						strTypecodeID = "{A";
						break;
					case 1:
						strTypecodeID = "{B";
						break;
					case 2:
						strTypecodeID = "{C";
						break;
				}
				data = strTypecodeID + data;
			}
		}
		CreateBarCode cbr=new CreateBarCode(CBM_CurrentPrinterSetting.getLineWidth(),2);
		CBM_PrintDataByteArray barcodeObj=new CBM_PrintDataByteArray();
		cbr.setFont((byte)CBM_iCharFontType);
		
		//Checking whether values are valid or not not
		if( data.length() == 0 )
		{
			// This empty check covers symbologies other than Code 128, whose data was checked
			// above.
			throw new JposException( JposConst.JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology.");
		}
		// Before the barcode come a newline, the printer command set's bold and underline reset
		// commands and the rotation command for CBM_iRotateSpecial, then the alignment command and
		// finally the CreateBarCode output.
		barcodeObj.append("\n");
		barcodeObj.append(CBM_CurrentPrinterSetting.printerCommand.getResetBold_DoubleStrikeCommand());	
		barcodeObj.append(CBM_CurrentPrinterSetting.printerCommand.getResetUnderlineCommand());	
		barcodeObj.append(CBM_CurrentPrinterSetting.printerCommand.getRotateCommand(CBM_iRotateSpecial));	

		// Text position maps PTR_BC_TEXT_ABOVE to 1, PTR_BC_TEXT_BELOW to 2 and anything else,
		// PTR_BC_TEXT_NONE included, to 0 for CreateBarCode.
		int CBM_iBarcodeTextPosition = 0;

   
   		//To identify whether text printing should occur or not  PTR_BC_TEXT_ABOVE = -12, PTR_BC_TEXT_BELOW = -13,PTR_BC_TEXT_NONE = -11  
	    if ( textposition == POSPrinterConst.PTR_BC_TEXT_ABOVE )
	    {
	    	CBM_iBarcodeTextPosition=1;
		}
		else if ( textposition == POSPrinterConst.PTR_BC_TEXT_BELOW )  
		{
			CBM_iBarcodeTextPosition=2;
		}
		
        // A non-negative alignment, which printBarCode lets through, adds no alignment command.
        if (alignment== POSPrinterConst.PTR_BC_LEFT)
		{
		 	barcodeObj.append(CBM_CurrentPrinterSetting.printerCommand.getLeftAllignCommand());	
		}

		else if (alignment== POSPrinterConst.PTR_BC_CENTER ) 
		 {
		 	barcodeObj.append(CBM_CurrentPrinterSetting.printerCommand.getCenterAllignCommand());	
		 }

		 else if (alignment==POSPrinterConst.PTR_BC_RIGHT  )
		 {
		 	barcodeObj.append(CBM_CurrentPrinterSetting.printerCommand.getRightAllignCommand());	
		 }
		 barcodeObj.append(cbr.create(data,symbology,height,width,CBM_iBarcodeTextPosition));       
		 
		byte[] sendingbytebarcode =  barcodeObj.getBytes();
		// Same routing as printBitmap: buffered during a transaction, queued with a new output ID
		// in async mode, otherwise written with failures reported as JPOS_E_FAILURE.
		if(bTransactionPrint)
		{
			byte[] byteBarcodeData = barcodeObj.getBytes();
			transactionPrint.add(byteBarcodeData);
		}
		else if(CBM_bAsyncMode)	
		{
			CBM_iOutputID += 1;
			AsyncDataStructure AsyncData = new AsyncDataStructure(barcodeObj.getBytes(), CBM_iOutputID);
			super.addAsyncObject(AsyncData);
			super.notifyJposAsync();
		}
		else
		{
			try
			{
				CBM_BaseCommPort.writeData(this,barcodeObj.getBytes(),1);
			}
			catch(Exception e)
			{				
				throw new JposException( JposConst.JPOS_E_FAILURE,"The device can not perform the requested operation");
			}		
		}
	}
   
	/* Functions specific to this device*/
	protected int getPortValue(String strVal)
	{
		// Matching ignores case and unknown names fall back to 0, the same as "rs232"; a null name
		// throws NullPointerException, which readJposEntry catches, keeping the previous port
		// type.
		String myVal;
		int ivalue = 0;
		myVal = strVal.toLowerCase();
		if (myVal.equals("rs232"))
		{
			ivalue = 0;
		}
		else if (myVal.equals("parallel"))
		{
			ivalue = 1;
		}
		else if (myVal.equals("usb"))
		{
			ivalue = 2;
		}
		else
		{
			ivalue = 0;
		}
		return ivalue;
	}
	
	/*
	 * readJposEntry function
	 * to read the jpos.xml properties
	 */
	protected void readJposEntry(String LogicalName)
	{
		// Each property is read in its own try block, so one missing or malformed entry leaves
		// only that field at its previous value.
		String logicalDevice = LogicalName;
		Object objPropVal;
		String strVal;
	   
	   // read the Logical Name
	    try
	    {
	    	logicalDevice = (String)CBM_JposEntry.getPropertyValue("LogicalDevice");
	    }
	    catch (Exception e)
	    {
	    	// do nothing
	    }
	   // read the port type
	    try
	    {
			strVal = (String) CBM_JposEntry.getPropertyValue("deviceBus");
			CBM_iPortType = getPortValue(strVal);      
	    }
	    catch (Exception e)
	    {
	    	// do nothing 
	    }
	    
	   // read the port name
	    try
	    {
	    	CBM_strPortName = (String)CBM_JposEntry.getPropertyValue("PortName");
	    }
		catch (Exception e)
	    {
	    	// do nothing
	    }
	    
	   //read the paper model
	    try
	    {
			// A present value is stored; an absent one reaches equals on null, throws
			// NullPointerException and is caught, leaving the field as it was.
			objPropVal = (String) CBM_JposEntry.getPropertyValue("PaperModel");

			if(objPropVal.equals(null))
				CBM_strPaperModel = "";
			else
				CBM_strPaperModel = (String) objPropVal;
				
	    }
	    catch (Exception e)
	    {
	    	// do nothing 
	    }   
	    
	    try
	    {
			objPropVal = (String) CBM_JposEntry.getPropertyValue("Columns");

			if(objPropVal.equals(null))
				CBM_strColumns = "";
			else
				CBM_strColumns = (String) objPropVal;
				
	    }
	    catch (Exception e)
	    {
	    	// do nothing 
	    }   
	    
	    // read the baud rate if port type is RS232
	    if( CBM_iPortType == 0 )
	    {
	    	// For port type 0 the baud rate is parsed as a decimal integer, and any failure, a
	    	// missing entry included, stores -1; the port name is read a second time here.
	    	try
	    	{
	    		CBM_iBaudRate = Integer.parseInt((String)CBM_JposEntry.getPropertyValue("BaudRate"));
	    	}
	    	catch(Throwable e1)
	    	{ 
	    		CBM_iBaudRate = -1;
	    	}
	    	try
	    	{
		    	// read the port name
	    		CBM_strPortName = (String)CBM_JposEntry.getPropertyValue("PortName");
	    	}
	    	catch(Exception e)
	    	{
	    		e.printStackTrace();
	    	}	
		}
	   	    
	    try
	    {
			CBM_strPhysicalDeviceName =  (String)CBM_JposEntry.getPropertyValue("PhysicalDevice");
	    }
	    catch (Exception e)
	    {
	    	// do nothing 
	    }
	}

	
   /*
    * setCommonProperties
	* 
	*/
	protected void setCommonProperties()
	{
	   	// Runs on every open and resets the service state, error fields, receipt and slip status,
	   	// map mode, rotation and character set to fixed starting values, so these do not carry
	   	// over from an earlier session.
	   	CBM_strCheckHealthText			  	 = "";
   		CBM_bClaimed						 = false;
		CBM_bDeviceEnabled					 = false;
		CBM_bFreezeEvents					 = false;
		
		CBM_iState							 = JposConst.JPOS_S_IDLE;
		CBM_iOutputID                        = 0;		
		CBM_iErrorLevel 					 = 1;
		CBM_iErrorStation					 = 0;
		CBM_strErrorString				 	 = "";
		CBM_bAsyncMode							 = false; 
		CBM_bCoverOpen						 = false;
		CBM_bFlagWhenIdle					 = false;
		CBM_iMapMode 						 = POSPrinterConst.PTR_MM_DOTS;
		CBM_iRotateSpecial				     = POSPrinterConst.PTR_RP_NORMAL;
		CBM_iCharacterSet 					 = 437;
		CBM_bLetterQuality					 = false;
	    CBM_iLineChars						 = 0;
		CBM_iLineHeight						 = 0;
		CBM_iLineSpacing					 = 0;		
	    CBM_bJrnEmpty						 = false;
		CBM_strJrnLineCharsList			     = "";
		CBM_iJrnLineWidth					 = 0;
		CBM_bJrnNearEnd				 		 = false;
		CBM_bRecEmpty						 = false;
		CBM_bRecNearEnd 					 = false;
		CBM_bSlpEmpty 						 = false;
		CBM_iSlpMaxLines					 = 0;
		CBM_bSlpNearEnd						 = false;
		CBM_iSlpSidewaysMaxChars			 = 0;
		CBM_iSlpSidewaysMaxLines	   		 = 0;
	    // Each comma-separated single character stands for one barcode symbology: checkSymbology
	    // casts the requested symbology number to a char and looks for it in this list.
	    char myNum[] = {'e', ',', 'f', ',', 'g', ',', 'h', ',', 'l', ',', 'j', ',', 'k', ',', 'm', ',', 'n', ',', 'x', ',','{'} ;
	    CBM_strSupportSymbology = new String(myNum); 
  
	       	// Power reporting is standard unless the port type read by readJposEntry is 2 or 3.
	       	CBM_iCapPowerReporting  = JposConst.JPOS_PR_STANDARD;
		if (CBM_iPortType == 2 ||
			CBM_iPortType == 3)
		{
			CBM_iCapPowerReporting  = JposConst.JPOS_PR_ADVANCED;  	
	    }
	    //Initialization Complete
	}
	
	/**
	 * Returns value * unit / 203, truncated; the ResolutionReso argument is not read. setMapMode
	 * and setCommonProperties store only the four listed modes.
	 */
	protected int  changeMapMode(int  value , int  ResolutionReso )
	{
		int  returnVal = value ;
		int  reso = 0 ;
		// Example: 24 dots read in twips mode give 24 * 1440 / 203 = 170.
		switch( CBM_iMapMode )	
	    {
	    	case POSPrinterConst.PTR_MM_DOTS:
	    		return value;
						 
			case  POSPrinterConst.PTR_MM_TWIPS:
		   		reso = 1440;
		   		break;
		   		 
			case POSPrinterConst.PTR_MM_ENGLISH:
		   		reso = 1000;
			   	break;
			   	 
			case  POSPrinterConst.PTR_MM_METRIC:
		   		reso = 2540;
			   	break ;
			 		   
	    }
		// 203 is the printer resolution in dpi
		returnVal = ((value * reso)/203);
		return returnVal ;
		   
	}
	protected int changeDotMode(int  value  , int  ResolutionReso )
	{ // converts a value given in the current map mode to printer dots
		if (CBM_iMapMode == POSPrinterConst.PTR_MM_DOTS)
		{ 
			return value;
		}
		
		// The resolution argument is not read here either. Example: 1440 in twips, 1000 in
		// PTR_MM_ENGLISH or 2540 in PTR_MM_METRIC all give 203 dots, and 100 twips gives 20300 /
		// 1440 = 14 after truncation.
		int  returnVal = 0 ;
		int  reso = 203; // printer resolution in dpi
     
		switch( CBM_iMapMode )	
		{
			case  POSPrinterConst.PTR_MM_TWIPS:
				reso = 1440;
				break;
				   
			case POSPrinterConst.PTR_MM_ENGLISH:
					reso = 1000;
				break;
							   
			case  POSPrinterConst.PTR_MM_METRIC:
					reso = 2540 ;
				break;
				   
		}
		
		// Truncation in both directions means a value can shrink on a round trip: 170 twips become
		// 170 * 203 / 1440 = 23 dots, one less than the 24 they were read from.
		returnVal = ((value*203)/reso);
		
		return returnVal;   
	}
	protected void clearOutputEvent() throws JposException 
	{ 
		CBM_JposEventQueue.clearOutput();
	}
	/*************************************************************************
		checkSymbology Check Function
	 *************************************************************************/
	protected void checkSymbology(int symbology) throws JposException
	{
		// Symbology numbers 101 to 123, 131, 132, 201, 202 and 501 must also appear in
		// CBM_strSupportSymbology, 502 to 505 pass without any list check, and all other numbers
		// are rejected.
		StringTokenizer sym = new StringTokenizer("");
		switch (symbology)
		{
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
			case 111:
			case 112:
			case 113:
			case 114:
			case 115:
			case 116:
			case 117:
			case 118:
			case 119:
			case 120:
			case 121:
			case 122:
			case 123:
			case 131:
			case 132:
			case 201:
			case 202:
			case 501:
				sym = new StringTokenizer(CBM_strSupportSymbology,",");
				break;
			default:
				if (symbology > 501 && symbology <= 505)//for supporting user defined bar code
					return;
				else
					throw new JposException(JposConst.JPOS_E_ILLEGAL, "Symbology not supported");
		}
		
		String st;
		boolean bSymbolFound = false; 
		do
		{
			// The symbology number cast to char is compared with each one-character token: 101
			// becomes "e" and is found in the default list, while 105 becomes "i" and is rejected.
			// The list needs at least one token, because nextElement runs before the first test.
			st = (String) sym.nextElement();
			if (st.equals(new String( new char[]{(char)symbology})))
			{
				bSymbolFound = true;
				break;
			}
		} while (sym.hasMoreElements());
		if (!bSymbolFound)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Symbology not supported");
		}
	}
	
	
	
	//check Function
	/*******************************************************************************
	 setSpecificProperties
	 * This method will be overridden by each implementation to read 
	 *  the jpos.xml parameters and set their values accordingly
	 ******************************************************************************* */
	protected abstract void setSpecificProperties(); 
	/**
	 * Called by directIO with its arguments unchanged; the returned array gets the data bytes
	 * appended and is then written.
	 */
	protected abstract   CBM_PrintDataByteArray performDirectIO(int command, int[] data,Object obj) throws JposException ;

	/**
	 * Listeners are removed before the port closes; a port reporting not alive is left as it is,
	 * close errors are ignored, and the reference is always set to null, so writes after release
	 * fail until claim opens a new port.
	 */
	protected void closePort()
	{
		  // remove listeners
			CBM_BaseCommPort.removeDataUpdateListener(this);
		    CBM_BaseCommPort.removeLineStatusListener(this, 4);
			CBM_BaseCommPort.removePowerStatusListener(this);


		    
			CBM_BaseCommPort.removeOutputErrorListener(this);
			CBM_BaseCommPort.removeOutputEmptyListener(this);
		   
		    
		    try
		    {
		    	if (CBM_BaseCommPort.isAlive() == true)
		    	{
		    		CBM_BaseCommPort.portClose();
		    	}
		    }
		    catch(Exception e)
		    {
		    	// do nothing
		    }
		    
		    CBM_BaseCommPort = null;
	}
	public void outputEmptyAvailable(OutputEmptyEvent e) 
	{
	}
////////////////////////////////////////////////////////////////////////////////	
	/**
	 * This method is part of implementation which implements the OutputErrorListener interface listining for commport error
	 * events.
	 */	
	public void outputErrorAvailable(OutputErrorEvent e) 
	{
		// Acts only while events are allowed and the device is enabled; each error queues an
		// ErrorEvent with extended code 201, output locus and a retry response, remembers it in
		// CBM_eErrorEvent and, in async mode, marks output as pending.
		if (CBM_bFireEvent && CBM_bDeviceEnabled)
		{
			ErrorEvent errorEvent = new ErrorEvent(this.CBM_EventSource, JposConst.JPOS_E_FAILURE, 201, JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
			CBM_eErrorEvent = errorEvent;
			addEventObject(errorEvent);
			if(CBM_bAsyncMode)
				CBM_bOutputPending = true;
		}
	}	

	
	/**
	 * Written by claim and powerStatusAvailable and read by setDeviceEnabled for advanced power
	 * reporting.
	 */
	protected volatile boolean CBM_bPowerOn = false;	
	
	public void powerStatusAvailable(PowerStatusEvent e) 
	{
			// A value of 1 counts as power on and any other value as power off.
			if (e.getValue() == 1)
			{
					CBM_bPowerOn = true;
			}
			else
			{
					CBM_bPowerOn = false;
			}
			
			if (CBM_bClaimed)
			{
					if (e.getValue() == 1)
					{
						if (CBM_bPowerOn)
						{
								CBM_bPowerOn = false;
						}
					}
					else
					{
							// A power-off value while claimed and enabled, with events allowed and
							// power notification on, moves the power state to OFF_OFFLINE under
							// standard reporting or OFF under advanced reporting, and queues a
							// StatusUpdateEvent only when the state changed, so repeated off
							// values report once.
							if (CBM_bFireEvent && CBM_iPowerNotify == JposConst.JPOS_PN_ENABLED && CBM_bDeviceEnabled)
							{
									int posStatus  = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
									boolean changed = false;
									
									if (CBM_iCapPowerReporting == JposConst.JPOS_PR_STANDARD)	
									{
											if (CBM_iPowerState != JposConst.JPOS_PS_OFF_OFFLINE)
													changed = true;
											CBM_iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
											posStatus = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
									}
									else if (CBM_iCapPowerReporting == JposConst.JPOS_PR_ADVANCED)	
									{
											if (CBM_iPowerState != JposConst.JPOS_PS_OFF)
													changed = true;
											 
											CBM_iPowerState = JposConst.JPOS_PS_OFF;
											posStatus = JposConst.JPOS_SUE_POWER_OFF;
									}
									 
									if (changed)
									{
											StatusUpdateEvent statusUpdate = new StatusUpdateEvent(CBM_EventSource, posStatus);
											addEventObject(statusUpdate);
									}
							 
							}
							CBM_bPowerOn = false;
					}
			 
			}
	}
	
	/** 
	 * This method is part of implementation which implements the LineStatusListenner interface listining for commport line status
	 * events.
	 */	
	 public void lineStatusAvailable(LineStatusEvent e) 
   {
	   
	   // Only a true value writes anything, and write failures are ignored. The method is not
	   // synchronized, and its last write passes -1 where every other write in this class passes
	   // 1.
	   try
	   {
		   	if(e.getValue() == true )
		   	{
				CBM_BaseCommPort.writeData(this,new byte[] {0x1D,0x28,0x45,2,0,(byte)255,(byte)255},1);
				CBM_BaseCommPort.writeData(this,printerCommands.getPrinterSensorCommand(),1);		
				CBM_BaseCommPort.writeData(this,new byte[] {0x1D,0x61,0x0F},-1);		
		   	}
	   }
		catch(Exception exception)
		{			
		}
   }

	protected void setRecCharacterFontInfo()
	{
		// Only font indexes 0 and 1 have metrics here: 0 sets line height 24 and character
		// information (12, 24, 21), 1 sets 17 and (9, 17, 16); any other index leaves both
		// unchanged.
		switch (CBM_iCharFontType)
		{
			case 0:
				CBM_iLineHeight = 24;
				CBM_CurrentPrinterSetting.setCharacterInfomation( 12, 24, 21);
				break;
			case 1:
				CBM_iLineHeight = 17;
				CBM_CurrentPrinterSetting.setCharacterInfomation( 9, 17, 16);
				break;
			default:
				break;
		}	
	}

    public void dataUpdateAvailable(DataUpdateEvent event)
    {
    	// Runs from the port's data callback; it is ignored unless events are allowed and the
    	// device is enabled, and it reads bytes 0 to 2 of the packet.
    	if (CBM_bFireEvent && CBM_bDeviceEnabled)
    	{
	 		byte data[] = event.getData();
	 		if (lastStatusByte0!=data[0]||lastStatusByte2!=data[2])
	 		{
				lastStatusByte0=data[0];
				lastStatusByte2=data[2];
	   
				// raising status update
	    		if((data[0]&0x20) == 0x20 && !CBM_bCoverOpen)
		    	{
	    			// Cover events fire only when bit 0x20 of byte 0 disagrees with
	    			// CBM_bCoverOpen, which is then updated and which getCoverOpen reports.
	    			StatusUpdateEvent SUE = new StatusUpdateEvent(CBM_EventSource, POSPrinterConst.PTR_SUE_COVER_OPEN);
					addEventObject(SUE);
					CBM_bCoverOpen = true;
		    	}
				else if((data[0]&0x20) == 0x00 && CBM_bCoverOpen)
				{
					StatusUpdateEvent SUE = new StatusUpdateEvent(CBM_EventSource, POSPrinterConst.PTR_SUE_COVER_OK);
					addEventObject(SUE);
					CBM_bCoverOpen = false;
				}
	    	 	
	    	 	// A set bit 0x08 in byte 0 counts as offline, reported as OFF_OFFLINE under
	    	 	// standard and OFFLINE under advanced power reporting; a StatusUpdateEvent is
	    	 	// queued only when the power state actually changes.
	    	 	if(CBM_iPowerNotify == JposConst.JPOS_PN_ENABLED && CBM_bDeviceEnabled)
	    	 	{
	    	 		int posStatus  = JposConst.JPOS_SUE_POWER_ONLINE;
	    	 		boolean changed = false;
	    	 		
	    	 		if ((data[0]&0x08) != 0x08)	// printer is online      
					{
						if (CBM_iPowerState != JposConst.JPOS_PS_ONLINE)
		     			 	changed = true;
		 				
						CBM_iPowerState = JposConst.JPOS_PS_ONLINE;
		 				posStatus = JposConst.JPOS_SUE_POWER_ONLINE;
					}
					else
					{
						if (CBM_iCapPowerReporting == JposConst.JPOS_PR_STANDARD)
						{
							if (CBM_iPowerState != JposConst.JPOS_PS_OFF_OFFLINE)
								changed = true;
							
							CBM_iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
							posStatus = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;	
						}
						else if (CBM_iCapPowerReporting == JposConst.JPOS_PR_ADVANCED)
						{
							if (CBM_iPowerState != JposConst.JPOS_PS_OFFLINE)
		 					{
		 						changed = true;
		 					}
		 					CBM_iPowerState = JposConst.JPOS_PS_OFFLINE;
		 					posStatus = JposConst.JPOS_SUE_POWER_OFFLINE;		   
		 				}	
					}

					if (changed)
					{
						StatusUpdateEvent statusUpdate = new StatusUpdateEvent(CBM_EventSource, posStatus);
						addEventObject(statusUpdate);
					}
	    	 	}
	    	 	
	    	 	// Updates the jam flag that cutPaper checks before cutting.
	    	 	if((data[1]&0x08)==0x08)
	    	 		CBM_bCutterJam = true;
	    	 	else
	    	 		CBM_bCutterJam = false;
	    	 	
	    	 	// Example: a packet with byte 2 equal to 0x0F, while receipt empty and near end
	    	 	// are both clear, queues PTR_SUE_REC_EMPTY and then PTR_SUE_REC_NEAREMPTY; a later
	    	 	// 0x00 queues PTR_SUE_REC_PAPEROK twice, once per cleared flag, and a partial
	    	 	// pattern such as 0x04 leaves both flags as they are.
	    	 	if(((data[2]&0x0c) == 0x00) && CBM_bRecEmpty)
	    	 	{
	    	 		StatusUpdateEvent SUE = new StatusUpdateEvent(CBM_EventSource, POSPrinterConst.PTR_SUE_REC_PAPEROK);
					addEventObject(SUE);
					CBM_bRecEmpty = false;
	    	 	}
	    	 	else if(((data[2]&0x0c) == 0x0c) && !CBM_bRecEmpty)
				{
					StatusUpdateEvent SUE = new StatusUpdateEvent(CBM_EventSource, POSPrinterConst.PTR_SUE_REC_EMPTY);
					addEventObject(SUE);
					CBM_bRecEmpty = true;
				}
				
	    	 	if(((data[2]&0x03) == 0x00) && CBM_bRecNearEnd)
	    	 	{
	    	 		StatusUpdateEvent SUE = new StatusUpdateEvent(CBM_EventSource, POSPrinterConst.PTR_SUE_REC_PAPEROK);
					addEventObject(SUE);
					CBM_bRecNearEnd = false;
	    	 	}
	    	 	else if(((data[2]&0x03) == 0x03) && !CBM_bRecNearEnd)
				{
					StatusUpdateEvent SUE = new StatusUpdateEvent(CBM_EventSource, POSPrinterConst.PTR_SUE_REC_NEAREMPTY);
					addEventObject(SUE);
					CBM_bRecNearEnd = true;
				}
	 		}
    	}
    }		
    
	/**
	 * This method is part of implementation which implements the InputErrorListener interface listening for commport error
	 * events.
	 */	
    public void inputErrorAvailable(InputErrorEvent e) 
    {
    	// kept empty as no error event to be raised
    }	
	
}
