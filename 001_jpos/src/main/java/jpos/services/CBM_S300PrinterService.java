package jpos.services;

import java.util.StringTokenizer;

import jpos.JposConst;
import jpos.JposException;

/**
 * JavaPOS printer service that fills the base class properties for this model and answers
 * statistics requests with UnifiedPOS statistics XML. Only the receipt station is reported
 * present; journal and slip capabilities are all off.
 */
public class CBM_S300PrinterService extends BasePrinterService implements CBMS300_DirectIOConst {

	/**
	 * Constructor for the service class, initial the member variables
	 */
	public CBM_S300PrinterService() {

		super();
		CBM_strPhysicalDeviceDescription = "CBM CT-S300 Line Thermal Printer";
		CBM_strDeviceServiceDescription = "CBM CT-S300 Service";
		// JavaPOS versions are major * 1000000 + minor * 1000 + build, so 1008000 is 1.8.0,
		// matching the version written in the statistics XML.
		CBM_iDeviceServiceVersion = 1008000;

	}

	/**
	 * Assigned in setSpecificProperties; until then it is null and performDirectIO throws
	 * NullPointerException.
	 */
	IPrinterDirectIOCommands s300Command = null;

	protected void setSpecificProperties() {
		// Order matters: the settings object is built from the command object and then handed back
		// to it. setJposSetting uses CBM_CurrentPrinterSetting and the width and spacing fields
		// set here, so it relies on this method having run first.
		s300Command = new S300PrinterCommand(this);
		printerCommands = s300Command;
		CBM_CurrentPrinterSetting = new CurrentPrinterSetting(s300Command);
		s300Command.setCurrentPrinterSettings(CBM_CurrentPrinterSetting);

		CBM_iCharacterSet = 437;
		CBM_iCodePage = 0;
		CBM_iLineHeight = 24;
		CBM_iLineSpacing = 34;

		// The 576-dot width is the same for both paper models.
		CBM_iRecLineWidth = 576;
		CBM_iRecLinesToPaperCut = 3;
		CBM_iRecSidewaysMaxChars = 24;
		CBM_iRecSidewaysMaxLines = 78;
		CBM_iMapMode = 1;

		// Each list holds the base width, 4/3 of it and 3/2 of it, truncated; for example 32 gives
		// "32,42,48", with 42.67 cut to 42. An unrecognized column value takes the first option
		// for its paper width. A null paper model throws NullPointerException, as does a null
		// column value for 58mm or 80mm.
		if (CBM_strPaperModel.equals("58mm")) {
			if (CBM_strColumns.equals("30")) {
				CBM_iLineChars = 30;
				CBM_strRecLineCharsList = "30,40,45";
			} else if (CBM_strColumns.equals("32")) {
				CBM_iLineChars = 32;
				CBM_strRecLineCharsList = "32,42,48";
			} else {
				CBM_iLineChars = 30;
				CBM_strRecLineCharsList = "30,40,45";
			}
		} else if (CBM_strPaperModel.equals("80mm")) {
			if (CBM_strColumns.equals("42")) {
				CBM_iLineChars = 42;
				CBM_strRecLineCharsList = "42,56,63";
			} else if (CBM_strColumns.equals("48")) {
				CBM_iLineChars = 48;
				CBM_strRecLineCharsList = "48,64,72";
			} else {
				CBM_iLineChars = 42;
				CBM_strRecLineCharsList = "42,56,63";
			}
		} else {
			// An unrecognized paper model gets 48 columns, not the 42 that 80mm falls back to.
			CBM_iLineChars = 48;
			CBM_strRecLineCharsList = "48,64,72";
		}

	}

	protected void setJposSetting() {

		CBM_bCapUpdateStatistics = true;
		CBM_bCapStatisticsReporting = true;

		CBM_iOutputID = 0;

		/** Character set capability */
		CBM_iCapCharacterSet = 998;

		/** Journal Capability */

		/** Have concurrent journal & receipt */
		CBM_bCapConcurrentJrnRec = false;
		/** Have concurrent journal & slip */
		CBM_bCapConcurrentJrnSlp = false;
		/** Have concurrent receipt & slip */
		CBM_bCapConcurrentRecSlp = false;
		/** Have cover sensor */
		CBM_bCapCoverSensor = true;
		/** Have map mode capabilities */
		CBM_bCapMapCharacterSet = true;
		/** Can do transaction mode printing */
		CBM_bCapTransaction = true;
		/** Journal station present */
		CBM_bCapJrnPresent = false;
		/** Has 2 colors */
		CBM_bCapJrn2Color = false;
		/** Can print in Bold */
		CBM_bCapJrnBold = false;
		CBM_iCapJrnCartridgeSensor = 0x10000000;
		CBM_iCapJrnColor = 0;
		/** Can print in double-high characters */
		CBM_bCapJrnDhigh = false;
		/** Can print in double-wide characters */
		CBM_bCapJrnDwide = false;
		/** Can print in double-high, double-wide characters */
		CBM_bCapJrnDwideDhigh = false;
		/** Device has an empty sensor */
		CBM_bCapJrnEmptySensor = false;
		/** Has italic characters */
		CBM_bCapJrnItalic = false;
		/** Has near end sensor */
		CBM_bCapJrnNearEndSensor = false;
		/** Can print in Underline mode */
		CBM_bCapJrnUnderline = false;
		/** List of valid char / line */
		CBM_strJrnLineCharsList = "";
		/** Width of printing area in dots */
		CBM_iJrnLineWidth = 0;
		/** Journal paper-empty sensor flag */
		CBM_bJrnEmpty = false;
		/** Journal paper-near-end sensor flag */
		CBM_bJrnNearEnd = false;
		/** State of journal cartridge sensors */
		CBM_iJrnCartridgeState = 0x10000000;
		/** Current journal cartridge */
		CBM_iJrnCurrentCartridge = 0x10000000;

		/** Receipt Capability */

		CBM_bCapRecPresent = true;
		CBM_bCapRec2Color = true;
		CBM_bCapRecBarCode = true;
		CBM_bCapRecBitmap = true;
		CBM_bCapRecBold = true;
		CBM_iCapRecCartridgeSensor = 0;
		CBM_iCapRecColor = 2;
		CBM_bCapRecDhigh = true;
		CBM_bCapRecDwide = true;
		CBM_bCapRecDwideDhigh = true;
		CBM_bCapRecEmptySensor = true;
		CBM_bCapRecItalic = false;
		CBM_bCapRecLeft90 = true;
		CBM_iCapRecMarkFeed = 0;
		CBM_bCapRecNearEndSensor = true;
		CBM_bCapRecPapercut = true;
		CBM_bCapRecRight90 = true;
		CBM_bCapRecRotate180 = true;
		CBM_bCapRecStamp = false;
		CBM_bCapRecUnderline = true;

		/** Slip Capability */

		CBM_bCapSlpPresent = false;
		CBM_bCapSlpFullslip = false;
		CBM_bCapSlp2Color = false;
		CBM_bCapSlpBarCode = false;
		CBM_bCapSlpBitmap = false;
		CBM_bCapSlpBothSidesPrint = false;
		CBM_iCapSlpCartridgeSensor = 0;
		CBM_iCapSlpColor = 0;
		CBM_bCapSlpBold = false;
		CBM_bCapSlpDhigh = false;
		CBM_bCapSlpDwide = false;
		CBM_bCapSlpDwideDhigh = false;
		CBM_bCapSlpEmptySensor = false;
		CBM_bCapSlpItalic = false;
		CBM_bCapSlpLeft90 = false;
		CBM_bCapSlpNearEndSensor = false;
		CBM_bCapSlpRight90 = false;
		CBM_bCapSlpRotate180 = false;
		CBM_bCapSlpUnderline = false;
		CBM_bRecEmpty = true;
		CBM_bRecNearEnd = true;
		// This holds the same value as setSpecificProperties. Changing only one of them makes the
		// result depend on which method runs later.
		CBM_iRecLinesToPaperCut = 3;
		CBM_strRecBarCodeRotationList = "0";
		CBM_strRecBitmapRotationList = "0";
		/** State of receipt cartridge sensors */
		CBM_iRecCartridgeState = 0x10000000;
		/** Current receipt cartridge */
		CBM_iRecCurrentCartridge = 0x10000000;

		// /////////////////////////////////////////////////////////////////////////
		/** Get/Set Properties and Default Property Value */
		// /////////////////////////////////////////////////////////////////////////

		/** default mode: sync */
		CBM_bAsyncMode = false;

		/** Selects which type of cartridge notification will occur */
		CBM_iCartridgeNotify = 0;

		/** Selects which character set will be used */
		CBM_strCharacterSetList = "437,850,860,863,865,852,866,857,858,864,874,932,998,999";

		/** State of the cover */
		CBM_bCoverOpen = false;

		/** Error level */
		CBM_iErrorLevel = 0;

		/** Station where the error occurred */
		CBM_iErrorStation = 2;

		/** String containing the error message */
		CBM_strErrorString = "";

		/** List of available font type numbers */
		CBM_strFontTypefaceList = "0,1,2";

		/** Is flagWhenIdle raised */
		CBM_bFlagWhenIdle = true;

		/** Character set mapping enabled */
		CBM_bMapCharacterSet = true;

		/** Determines whether special 90 rotation is to be used */
		CBM_iRotateSpecial = 0;

		/** List of valid chars / line */
		CBM_strSlpLineCharsList = "";

		/** Width of printing area in dots */
		CBM_iSlpLineWidth = 0;

		/** Slip paper-empty sensor flag */
		CBM_bSlpEmpty = false;

		/** Slip paper-near-end sensor flag */
		CBM_bSlpNearEnd = false;

		/** Slip sided printing maximum lines */
		CBM_iSlpSidewaysMaxLines = 0;

		/** Slip sided printing maximum chars */
		CBM_iSlpSidewaysMaxChars = 0;

		/** Maximum lines for slip presentation */
		CBM_iSlpMaxLines = 0;

		/** Max distance from end of page slp exit slot */
		CBM_iSlpLinesNearEndToEnd = 0;

		/** Allowable barcode rotations */
		CBM_strSlpBarCodeRotationList = "";

		/** Allowable bitmap rotations */
		CBM_strSlpBitmapRotationList = "";

		/** Currently active slip printing sides */
		CBM_iSlpPrintSide = 0;

		/** State of slip cartridge sensors */
		CBM_iSlpCartridgeState = 0x10000000;

		/** Current slip cartridge */
		CBM_iSlpCurrentCartridge = 1;

		CBM_CurrentPrinterSetting.set2Color(false);
		CBM_CurrentPrinterSetting.setDPIInfomation(
				180, 180, 2, 1);
		CBM_CurrentPrinterSetting
				.setCharacterInfomation(12, 24, 21);
		CBM_CurrentPrinterSetting
				.setLetterQuality(false);
		CBM_CurrentPrinterSetting.setLineChars(0);
		// This passes the 576-dot width, 34 line spacing and 24 sideways chars set in
		// setSpecificProperties.
		CBM_CurrentPrinterSetting.setLineInfomation(
				CBM_iRecLineWidth, CBM_iLineSpacing, CBM_iRecSidewaysMaxChars);
		CBM_CurrentPrinterSetting
				.setRotate180Infomation(true, true, true);
		CBM_CurrentPrinterSetting
				.setSidewayInfomation(true, true, true);
		CBM_CurrentPrinterSetting
				.setDoubleCharcterInfomation(0, 0, 0);
		CBM_CurrentPrinterSetting.setCanCR(true);

	}

	/**
	 * Performs device specific direct I/O operations. Returns the S300
	 * specific direct i/o command for the given command number, or null.
	 */
	protected CBM_PrintDataByteArray performDirectIO(int command, int[] data,
			Object object) throws JposException {
		// Command numbers not listed, including 1032 and 1035, return null; data and object are
		// not read.
		CBM_PrintDataByteArray byteArray = null;
		switch (command) {
		case HORIZONTAL_TAB:
			byteArray = s300Command.getHorizontalTabCommand();
			break;
		case SPECIFY_ABSOLUTE_POSITION:
			byteArray = s300Command.getAbsolutePositionCommand();
			break;
		case SET_HORIZONTAL_TAB_POSITION:
			byteArray = s300Command.getHorizontalTabPositionCommand();
			break;
		case SELECT_CHARACTERPRINTING_DIRECTION_PAGEMODE:
			byteArray = s300Command.getCharacterPrintingDirection_PM_Command();
			break;
		case DEFINE_PRINTAREA_PAGEMODE:
			byteArray = s300Command.getPrintArea_PG_Command();
			break;
		case SPECIFY_RELATIVEPOSITION:
			byteArray = s300Command.getRelPositionCommand();
			break;
		case SPECIFY_ABSOLUTE_VERTICALPOSITION_PAGEMODE:
			byteArray = s300Command.getAbsVerPositionCommand();
			break;
		case SETTING_LEFTMARGIN:
			byteArray = s300Command.getLeftMarginCommand();
			break;
		case SPECIFY_RELATIVE_VERTICALPOSITION_PAGEMODE:
			byteArray = s300Command.getRelVerPosition_PG_Command();
			break;
		}
		return byteArray;
	}

	/**
	 * Indicates whether the Statistics Retrieval & Reset methods are functional
	 * and reports devicespecific data.
	 */
	public boolean getCapStatisticsReporting() throws JposException {

		// This returns true whatever CBM_bCapStatisticsReporting holds; the statistics methods
		// below test the field instead.
		return true;
	}

	/** Retrieves update value. */
	public boolean getCapUpdateStatistics() throws JposException {

		// This returns true whatever CBM_bCapUpdateStatistics holds; resetStatistics and
		// updateStatistics test the field instead.
		return true;
	}

	/** Resets the counter returned by the Statistic <i>statisticsBuffer </i>. */
	public void resetStatistics(String statisticsBuffer) throws JposException {
		// With both flags true, as setJposSetting leaves them, this returns without further
		// action, and the statistic name is not read.
		if (!CBM_bCapStatisticsReporting || !CBM_bCapUpdateStatistics) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"CapStatisticsReporting or CapUpdateStatistics is false, or the named statistic "
							+ "is not defined/resettable.");
		}
	}

	/**
	 * Updates the counter returned by the Statistic <i>statisticsBuffer </i>.
	 */
	public void updateStatistics(String statisticsBuffer) throws JposException {
		// With both flags true, as setJposSetting leaves them, this returns without further
		// action, and the statistic name is not read.
		if (!CBM_bCapStatisticsReporting || !CBM_bCapUpdateStatistics) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"CapStatisticsReporting or CapUpdateStatistics is false, or the named statistic "
							+ "is not defined/updatable.");
		}
	}

	/** Returns statistical information about the device. */
	public void retrieveStatistics(String[] statisticsBuffer)
			throws JposException {
		long waitCount = 0;
		if (!CBM_bCapStatisticsReporting) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					"CapStatisticsReporting is false "
							+ "or the named statistic is not defined.");
		}
		// When the first byte of RetStat[0] is 95, no new request is made, and later calls reuse
		// the bytes already in RetStat. For port type 2 a request is sent here only on Linux; on
		// other systems the loop below just waits for NeedStat to be cleared. Any other port type
		// leaves NeedStat as it was.
		if (CBM_iPortType == 2 && RetStat[0][0] != 95) {
			NeedStat = true;
			String osName = System.getProperty("os.name").toLowerCase();
			if (osName.indexOf("linux") != -1)
				send();
		}

		if (CBM_iPortType == 0 && RetStat[0][0] != 95) {
			NeedStat = true;
		}
		try {
			// The loop ends only when NeedStat turns false. Within this method that happens only
			// on the two error paths, so a normal exit needs it to be cleared elsewhere. Each pass
			// sleeps one second, and waitCount is tested before it is incremented, so the timeout
			// fires after 91 sleeps, about 91 seconds.
			while (NeedStat) {
				if (CBM_iPowerState == JposConst.JPOS_PS_OFFLINE) {
					NeedStat = false;
					throw new JposException(
							JposConst.JPOS_E_OFFLINE,
							"The Physical Device is off-line.");
				}
				// send() runs before the timeout error is thrown. Like the offline error, this
				// exception reaches the caller.
				if (waitCount > 90) {
					NeedStat = false;
					send();
					throw new JposException(
							JposConst.JPOS_E_OFFLINE,
							"The Physical Device is off-line.");
				}
				waitCount++;
				Thread.sleep(1000);
			}
		} catch (JposException je) {
			throw je;
		} catch (Exception e) {
			statisticsBuffer[0] = "\0";
			e.printStackTrace();
			return;
		}

		String FirmwareVersion = retStatText(0);
		String ManufacturerName = retStatText(1);
		String ModelName = retStatText(2);
		String xmlString = "<?xml version='1.0' ?>";

		xmlString += "<UPOSStat version=\"1.8.0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"http://www.nrf-arts.org/IXRetail/namespace/\" xsi:schemaLocation=\"http://www.nrf-arts.org/IXRetail/namespace/ UPOSStat.xsd\">";

		// Request forms: "" or "U_" lists all 21 parameters, "M_" gives one empty Parameter, and
		// anything else is read as comma-separated names. Unknown names are dropped and repeated
		// names appear repeatedly. Every Value element is empty and Interface is always USB. A
		// null first element throws NullPointerException here.
		if (statisticsBuffer[0].equals("") || statisticsBuffer[0].equals("U_")) {
			xmlString += "<Event>";
			xmlString += "<Parameter><BarcodePrintedCount><Value></Value></BarcodePrintedCount></Parameter>";
			xmlString += "<Parameter><FormInsertionCount><Value></Value></FormInsertionCount></Parameter>";
			xmlString += "<Parameter><HomeErrorCount><Value></Value></HomeErrorCount></Parameter>";
			xmlString += "<Parameter><JournalCharacterPrintedCount><Value></Value></JournalCharacterPrintedCount></Parameter>";
			xmlString += "<Parameter><JournalLinePrintedCount><Value></Value></JournalLinePrintedCount></Parameter>";
			xmlString += "<Parameter><MaximumTempReachedCount><Value></Value></MaximumTempReachedCount></Parameter>";
			xmlString += "<Parameter><NVRAMWriteCount><Value></Value></NVRAMWriteCount></Parameter>";
			xmlString += "<Parameter><PaperCutCount><Value></Value></PaperCutCount></Parameter>";
			xmlString += "<Parameter><FailedPaperCutCount><Value></Value></FailedPaperCutCount></Parameter>";
			xmlString += "<Parameter><PrinterFaultCount><Value></Value></PrinterFaultCount></Parameter>";
			xmlString += "<Parameter><PrintSideChangeCount><Value></Value></PrintSideChangeCount></Parameter>";
			xmlString += "<Parameter><FailedPrintSideChangeCount><Value></Value></FailedPrintSideChangeCount></Parameter>";
			xmlString += "<Parameter><ReceiptCharacterPrintedCount><Value></Value></ReceiptCharacterPrintedCount></Parameter>";
			xmlString += "<Parameter><ReceiptCoverOpenCount><Value></Value></ReceiptCoverOpenCount></Parameter>";
			xmlString += "<Parameter><ReceiptLineFeedCount><Value></Value></ReceiptLineFeedCount></Parameter>";
			xmlString += "<Parameter><ReceiptLinePrintedCount><Value></Value></ReceiptLinePrintedCount></Parameter>";
			xmlString += "<Parameter><SlipCharacterPrintedCount><Value></Value></SlipCharacterPrintedCount></Parameter>";
			xmlString += "<Parameter><SlipCoverOpenCount><Value></Value></SlipCoverOpenCount></Parameter>";
			xmlString += "<Parameter><SlipLineFeedCount><Value></Value></SlipLineFeedCount></Parameter>";
			xmlString += "<Parameter><SlipLinePrintedCount><Value></Value></SlipLinePrintedCount></Parameter>";
			xmlString += "<Parameter><StampFiredCount><Value></Value></StampFiredCount></Parameter>";
			xmlString += "</Event>";
			xmlString += "<Equipment>";
			xmlString += "<UnifiedPOSVersion>1.8</UnifiedPOSVersion>";
			xmlString += "<DeviceCategory>POSPrinter</DeviceCategory>";
			xmlString += "<Manufacturer>" + ManufacturerName + "</Manufacturer>";
			xmlString += "<ModelName>" + ModelName + "</ModelName>";
			xmlString += "<FirmwareRevision>" + FirmwareVersion + "</FirmwareRevision>";
			xmlString += "<Interface>USB</Interface>";
			xmlString += "</Equipment>";
			xmlString += "</UPOSStat>";
		} else if (statisticsBuffer[0].equals("M_")) {
			xmlString += "<Event>";
			xmlString += "<Parameter />";
			xmlString += "</Event>";
			xmlString += "<Equipment>";
			xmlString += "<UnifiedPOSVersion>1.8</UnifiedPOSVersion>";
			xmlString += "<DeviceCategory>POSPrinter</DeviceCategory>";
			xmlString += "<Manufacturer>" + ManufacturerName + "</Manufacturer>";
			xmlString += "<ModelName>" + ModelName + "</ModelName>";
			xmlString += "<FirmwareRevision>" + FirmwareVersion + "</FirmwareRevision>";
			xmlString += "<Interface>USB</Interface>";
			xmlString += "</Equipment>";
			xmlString += "</UPOSStat>";
		} else {
			StringTokenizer token = new StringTokenizer(statisticsBuffer[0], ",");
			xmlString += "<Event>";
			while (token.hasMoreTokens()) {
				String tokenText = token.nextToken();
				if (tokenText.equals("BarcodePrintedCount")) {
					xmlString += "<Parameter><BarcodePrintedCount><Value></Value></BarcodePrintedCount></Parameter>";
					continue;
				} else if (tokenText.equals("FormInsertionCount")) {
					xmlString += "<Parameter><FormInsertionCount><Value></Value></FormInsertionCount></Parameter>";
					continue;
				} else if (tokenText.equals("HomeErrorCount")) {
					xmlString += "<Parameter><HomeErrorCount><Value></Value></HomeErrorCount></Parameter>";
					continue;
				} else if (tokenText.equals("JournalCharacterPrintedCount")) {
					xmlString += "<Parameter><JournalCharacterPrintedCount><Value></Value></JournalCharacterPrintedCount></Parameter>";
					continue;
				} else if (tokenText.equals("JournalLinePrintedCount")) {
					xmlString += "<Parameter><JournalLinePrintedCount><Value></Value></JournalLinePrintedCount></Parameter>";
					continue;
				} else if (tokenText.equals("MaximumTempReachedCount")) {
					xmlString += "<Parameter><MaximumTempReachedCount><Value></Value></MaximumTempReachedCount></Parameter>";
					continue;
				} else if (tokenText.equals("NVRAMWriteCount")) {
					xmlString += "<Parameter><NVRAMWriteCount><Value></Value></NVRAMWriteCount></Parameter>";
					continue;
				} else if (tokenText.equals("PaperCutCount")) {
					xmlString += "<Parameter><PaperCutCount><Value></Value></PaperCutCount></Parameter>";
					continue;
				} else if (tokenText.equals("FailedPaperCutCount")) {
					xmlString += "<Parameter><FailedPaperCutCount><Value></Value></FailedPaperCutCount></Parameter>";
					continue;
				} else if (tokenText.equals("PrinterFaultCount")) {
					xmlString += "<Parameter><PrinterFaultCount><Value></Value></PrinterFaultCount></Parameter>";
					continue;
				} else if (tokenText.equals("PrintSideChangeCount")) {
					xmlString += "<Parameter><PrintSideChangeCount><Value></Value></PrintSideChangeCount></Parameter>";
					continue;
				} else if (tokenText.equals("FailedPrintSideChangeCount")) {
					xmlString += "<Parameter><FailedPrintSideChangeCount><Value></Value></FailedPrintSideChangeCount></Parameter>";
					continue;
				} else if (tokenText.equals("ReceiptCharacterPrintedCount")) {
					xmlString += "<Parameter><ReceiptCharacterPrintedCount><Value></Value></ReceiptCharacterPrintedCount></Parameter>";
					continue;
				} else if (tokenText.equals("ReceiptCoverOpenCount")) {
					xmlString += "<Parameter><ReceiptCoverOpenCount><Value></Value></ReceiptCoverOpenCount></Parameter>";
					continue;
				} else if (tokenText.equals("ReceiptLineFeedCount")) {
					xmlString += "<Parameter><ReceiptLineFeedCount><Value></Value></ReceiptLineFeedCount></Parameter>";
					continue;
				} else if (tokenText.equals("ReceiptLinePrintedCount")) {
					xmlString += "<Parameter><ReceiptLinePrintedCount><Value></Value></ReceiptLinePrintedCount></Parameter>";
					continue;
				} else if (tokenText.equals("SlipCharacterPrintedCount")) {
					xmlString += "<Parameter><SlipCharacterPrintedCount><Value></Value></SlipCharacterPrintedCount></Parameter>";
					continue;
				} else if (tokenText.equals("SlipCoverOpenCount")) {
					xmlString += "<Parameter><SlipCoverOpenCount><Value></Value></SlipCoverOpenCount></Parameter>";
					continue;
				} else if (tokenText.equals("SlipLineFeedCount")) {
					xmlString += "<Parameter><SlipLineFeedCount><Value></Value></SlipLineFeedCount></Parameter>";
					continue;
				} else if (tokenText.equals("SlipLinePrintedCount")) {
					xmlString += "<Parameter><SlipLinePrintedCount><Value></Value></SlipLinePrintedCount></Parameter>";
					continue;
				} else if (tokenText.equals("StampFiredCount")) {
					xmlString += "<Parameter><StampFiredCount><Value></Value></StampFiredCount></Parameter>";
				}
			}
			xmlString += "</Event>";
			xmlString += "<Equipment>";
			xmlString += "<UnifiedPOSVersion>1.8</UnifiedPOSVersion>";
			xmlString += "<DeviceCategory>POSPrinter</DeviceCategory>";
			xmlString += "<Manufacturer>" + ManufacturerName + "</Manufacturer>";
			xmlString += "<ModelName>" + ModelName + "</ModelName>";
			xmlString += "<FirmwareRevision>" + FirmwareVersion + "</FirmwareRevision>";
			xmlString += "<Interface>USB</Interface>";
			xmlString += "</Equipment>";
			xmlString += "</UPOSStat>";
		}
		// The reply replaces the request text in the caller's array.
		statisticsBuffer[0] = xmlString;
		NeedStat = false;
	}

}
