/*
 * Configures a receipt-only line thermal printer service on top of BasePrinterService, using an
 * S300PrinterCommand object as its source of printer command bytes. setSpecificProperties creates
 * that command object and a CurrentPrinterSetting that refers to it. setJposSetting then fills the
 * capability fields and writes resolution, character and line data into that same setting object.
 * performDirectIO turns a direct-IO code into the matching command bytes from the shared command
 * object. The statistics methods check the statistics capability fields, and retrieveStatistics
 * waits for a device status reply before it returns a UnifiedPOS statistics XML string.
 */
package jpos.services;

import java.util.StringTokenizer;

import jpos.JposConst;
import jpos.JposException;

/**
 * Service object for the CBM CT-S281 printer, driven with the S300 printer
 * command set.
 */
public class Citizen281PrinterServices extends BasePrinterService implements CBMS300_DirectIOConst {
	/**
	 * Holds the same object that setSpecificProperties also stores in printerCommands; it stays
	 * null until that method runs, and every performDirectIO case dereferences it.
	 */
	IPrinterDirectIOCommands s300Command = null;

	/**
	 * Fills only the descriptive strings and the service version number; the command objects and
	 * capability values are built later by the two setup overrides.
	 */
	public Citizen281PrinterServices() {
		CBM_strPhysicalDeviceDescription = "CBM CT-S281 Line Thermal Printer";
		CBM_strDeviceServiceDescription = "CBM CT-S281 Service";
		CBM_iDeviceServiceVersion = 1008000;
	}

	/**
	 * Builds the command object and the printer setting, which refer to each other, then sets the
	 * receipt geometry defaults. The setting is constructed with the command object and then
	 * handed back to it through setCurrentPrinterSettings, so both must exist before that last
	 * call.
	 */
	@Override
	protected void setSpecificProperties() {
		s300Command = new S300PrinterCommand(this);
		printerCommands = s300Command;
		CBM_CurrentPrinterSetting = new CurrentPrinterSetting(s300Command);
		s300Command.setCurrentPrinterSettings(CBM_CurrentPrinterSetting);

		// Default character set 437 is the first entry of CBM_strCharacterSetList, which
		// setJposSetting assigns.
		CBM_iCharacterSet = 437;

		CBM_iCodePage = 0;

		// 32 is the first value in CBM_strRecLineCharsList below; with the 384-dot line width this
		// gives 384 / 32 = 12 dots per character column.
		CBM_iLineChars = 32;
		CBM_iLineHeight = 24;
		CBM_iLineSpacing = 34;
		// Printable area length = 384 dots
		CBM_iRecLineWidth = 384;

		// Comma-separated chars-per-line choices; at 48 characters each column gets 384 / 48 = 8
		// dots.
		CBM_strRecLineCharsList = "32,42,48";

		CBM_iRecLinesToPaperCut = 3;

		// Maximum number of characters per row printed sideways.
		CBM_iRecSidewaysMaxChars = 24;

		// Maximum number of rows printed sideways.
		CBM_iRecSidewaysMaxLines = 78;

		// Map mode.
		CBM_iMapMode = 1;
	}

	/**
	 * Sets the default capability and property values of the device.
	 */
	@Override
	protected void setJposSetting() {
		// The statistics capability fields start true; resetStatistics, updateStatistics and
		// retrieveStatistics test these fields, while the two capability getters return true as
		// literals.
		CBM_bCapUpdateStatistics = true;

		CBM_bCapStatisticsReporting = true;
		CBM_iOutputID = 0;
		CBM_iCapCharacterSet = 998;

		// Concurrent printing is off and every journal capability below is false or zero, since
		// only the receipt station is reported present.
		CBM_bCapConcurrentJrnRec = false;
		CBM_bCapConcurrentJrnSlp = false;
		CBM_bCapConcurrentRecSlp = false;
		CBM_bCapCoverSensor = true;
		CBM_bCapMapCharacterSet = true;
		CBM_bCapTransaction = true;
		CBM_bCapJrnPresent = false;
		CBM_bCapJrn2Color = false;
		CBM_bCapJrnBold = false;
		CBM_iCapJrnCartridgeSensor = 0x10000000;
		CBM_iCapJrnColor = 0;
		CBM_bCapJrnDhigh = false;
		CBM_bCapJrnDwide = false;
		CBM_bCapJrnDwideDhigh = false;
		CBM_bCapJrnEmptySensor = false;
		CBM_bCapJrnItalic = false;
		CBM_bCapJrnNearEndSensor = false;
		CBM_bCapJrnUnderline = false;
		CBM_strJrnLineCharsList = "";
		// Journal printable area length
		CBM_iJrnLineWidth = 0;
		CBM_bJrnEmpty = false;
		CBM_bJrnNearEnd = false;
		CBM_iJrnCartridgeState = 0x10000000;
		CBM_iJrnCurrentCartridge = 0x10000000;
		// The receipt station advertises two colors, barcode, bitmap, rotation and paper cut, but
		// not italic or stamp.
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
		// The slip station is reported absent, so all of its capabilities and sizes are cleared.
		CBM_bCapSlpPresent = false;
		// Slip Printer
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
		// The receipt empty and near-end flags start true.
		CBM_bRecEmpty = true;
		CBM_bRecNearEnd = true;

		CBM_iRecLinesToPaperCut = 3;
		CBM_strRecBarCodeRotationList = "0";
		CBM_strRecBitmapRotationList = "0";

		CBM_iRecCartridgeState = 0x10000000;
		CBM_iRecCurrentCartridge = 0x10000000;
		CBM_bAsyncMode = false;
		CBM_iCartridgeNotify = 0;
		CBM_strCharacterSetList = "437,850,860,863,865,852,866,857,858,864,874,932,998,999";
		CBM_bCoverOpen = false;
		CBM_iErrorLevel = 0;
		CBM_iErrorStation = 2;
		CBM_strErrorString = "";
		CBM_strFontTypefaceList = "0,1,2";
		CBM_bFlagWhenIdle = true;
		CBM_bMapCharacterSet = true;
		CBM_iRotateSpecial = 0;
		CBM_strSlpLineCharsList = "";
		CBM_iSlpLineWidth = 0;
		CBM_bSlpEmpty = false;
		CBM_bSlpNearEnd = false;
		CBM_iSlpSidewaysMaxLines = 0;
		CBM_iSlpSidewaysMaxChars = 0;
		CBM_iSlpMaxLines = 0;
		CBM_iSlpLinesNearEndToEnd = 0;
		CBM_strSlpBarCodeRotationList = "";
		CBM_strSlpBitmapRotationList = "";
		CBM_iSlpPrintSide = 0;
		CBM_iSlpCartridgeState = 0x10000000;
		CBM_iSlpCurrentCartridge = 1;

		// These calls write into the CurrentPrinterSetting created in setSpecificProperties;
		// without that object they throw NullPointerException.
		CBM_CurrentPrinterSetting.set2Color(false);
		CBM_CurrentPrinterSetting.setDPIInfomation(180, 180, 2, 1);
		CBM_CurrentPrinterSetting.setCharacterInfomation(12, 24, 21);
		CBM_CurrentPrinterSetting.setLetterQuality(false);
		CBM_CurrentPrinterSetting.setLineChars(0);
		// Passes the 384, 34 and 24 assigned in setSpecificProperties, so changing those fields
		// there also changes what the setting receives here.
		CBM_CurrentPrinterSetting.setLineInfomation(CBM_iRecLineWidth, CBM_iLineSpacing, CBM_iRecSidewaysMaxChars);
		CBM_CurrentPrinterSetting.setRotate180Infomation(true, true, true);
		CBM_CurrentPrinterSetting.setSidewayInfomation(true, true, true);
		CBM_CurrentPrinterSetting.setDoubleCharcterInfomation(0, 0, 0);
		CBM_CurrentPrinterSetting.setCanCR(true);
	}

	/**
	 * Maps a direct-IO command code to the command bytes built by the shared S300 command object.
	 * The result depends only on command, and any code not listed in the switch returns null,
	 * which callers must be ready for.
	 */
	protected CBM_PrintDataByteArray performDirectIO(int command, int[] data, Object string) throws JposException {
		CBM_PrintDataByteArray commandData = null;

		switch (command) {
		case HORIZONTAL_TAB:
			commandData = s300Command.getHorizontalTabCommand();
			break;
		case SPECIFY_ABSOLUTE_POSITION:
			commandData = s300Command.getAbsolutePositionCommand();
			break;
		case SET_HORIZONTAL_TAB_POSITION:
			commandData = s300Command.getHorizontalTabPositionCommand();
			break;
		case SELECT_CHARACTERPRINTING_DIRECTION_PAGEMODE:
			commandData = s300Command.getCharacterPrintingDirection_PM_Command();
			break;
		case DEFINE_PRINTAREA_PAGEMODE:
			commandData = s300Command.getPrintArea_PG_Command();
			break;
		case SPECIFY_RELATIVEPOSITION:
			commandData = s300Command.getRelPositionCommand();
			break;
		case SPECIFY_ABSOLUTE_VERTICALPOSITION_PAGEMODE:
			commandData = s300Command.getAbsVerPositionCommand();
			break;
		case SETTING_LEFTMARGIN:
			commandData = s300Command.getLeftMarginCommand();
			break;
		case SPECIFY_RELATIVE_VERTICALPOSITION_PAGEMODE:
			commandData = s300Command.getRelVerPosition_PG_Command();
			break;

		default:
			break;
		}

		return commandData;
	}

	/**
	 * Returns the literal true rather than reading CBM_bCapStatisticsReporting, so assigning that
	 * field does not change what this getter reports.
	 */
	public boolean getCapStatisticsReporting() throws JposException {
		return true;
	}

	public boolean getCapUpdateStatistics() throws JposException {
		return true;
	}

	/**
	 * Throws JPOS_E_ILLEGAL when either statistics capability field is false; when both are true
	 * it returns normally without reading statisticsBuffer.
	 */
	public void resetStatistics(String statisticsBuffer) throws JposException {
		if ((!CBM_bCapStatisticsReporting) || (!CBM_bCapUpdateStatistics)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					"CapStatisticsReporting or CapUpdateStatistics is false, or the named statistic is not defined/resettable.");
		}
	}
	

	/**
	 * Applies the same check as resetStatistics: JPOS_E_ILLEGAL if either capability field is
	 * false, otherwise a normal return with the buffer untouched.
	 */
	public void updateStatistics(String statisticsBuffer) throws JposException {
		if ((!CBM_bCapStatisticsReporting) || (!CBM_bCapUpdateStatistics)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					"CapStatisticsReporting or CapUpdateStatistics is false, or the named statistic is not defined/updatable.");
		}
	}

	/**
	 * Waits for a device status reply, reads firmware, manufacturer and model text from it, and
	 * replaces statisticsBuffer[0] with a UPOSStat XML document whose content depends on the
	 * request held in statisticsBuffer[0]. Only CBM_bCapStatisticsReporting is checked here, not
	 * CBM_bCapUpdateStatistics.
	 */
	public void retrieveStatistics(String statisticsBuffer[]) throws JposException {
		// Counts the 100 ms polls of the wait loop below.
		long count = 0;

		if (!CBM_bCapStatisticsReporting) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "CapStatisticsReporting is false or the named statistic is not defined.");
		}
		
		// Request the device status unless it has already been received.
		if (CBM_iPortType == 2) {
			// For port type 2, when the first status byte is anything but 0x5f, the flag is raised
			// and send() is called to request status.
			if (RetStat[0][0] != 0x5f) {
				NeedStat = true;
				send();
			}
		}
		// Port type 0 raises NeedStat in the same case but sends nothing here; for any other port
		// type NeedStat keeps whatever value it already had.
		if (CBM_iPortType == 0) {
			if (RetStat[0][0] != 0x5f) {
				NeedStat = true;
			}
		}

		try {
			// Stand by
			while (NeedStat) {
				// The loop exits normally only once NeedStat reads false. An off-line power state
				// ends the wait at once with JPOS_E_OFFLINE, and the flag is cleared before the
				// throw.
				if (CBM_iPowerState == JposConst.JPOS_PS_OFFLINE) {
					NeedStat = false;
					throw new JposException(JposConst.JPOS_E_OFFLINE, "The Physical Device is off-line.");
				}
				
				// count is tested before it is incremented, so 91 sleeps of 100 ms (about 9.1 s)
				// pass before the 92nd test sees 91 > 90. The flag is then cleared and send() is
				// called before JPOS_E_OFFLINE is thrown.
				if (count > 90) {
					NeedStat = false;
					send();
					throw new JposException(JposConst.JPOS_E_OFFLINE, "The Physical Device is off-line.");
				} else {
					count++;
				}
				Thread.sleep(100);
			}

		} catch (JposException je) {
			// JposException is rethrown unchanged, so the off-line errors above reach the caller
			// instead of the generic handler below.
			throw je;
		} catch (Exception ex) {
			// Any other exception, such as an InterruptedException from Thread.sleep, leaves a
			// single NUL character in the buffer and returns without throwing; NeedStat is not
			// reset on this path.
			statisticsBuffer[0] = "\000";
			ex.printStackTrace();
			return;
		}

		// Firmware version, manufacturer and model name from the status response.
		String FirmwareVersion = retStatText(0);
		String ManufacturerName = retStatText(1);
		String ModelName = retStatText(2);

		// The XML is assembled by string concatenation with no escaping, so manufacturer, model or
		// firmware text is copied in as is. statisticsBuffer[0] must be non-null, because the
		// equals calls below throw NullPointerException otherwise, and only after the status wait
		// has finished.
		String strXml = "<?xml version='1.0' ?>";
		strXml += "<UPOSStat version=\"1.8.0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"http://www.nrf-arts.org/IXRetail/namespace/\" xsi:schemaLocation=\"http://www.nrf-arts.org/IXRetail/namespace/ UPOSStat.xsd\">";

		// All statistics are listed when statisticsBuffer[0] is "" or "U_".
		if (statisticsBuffer[0].equals("") || statisticsBuffer[0].equals("U_")) {
			// An empty request or U_ lists every statistic name, each with an empty Value element,
			// in the same order the token branch checks them.
			strXml += "<" + "Event" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<BarcodePrintedCount><Value></Value></BarcodePrintedCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<FormInsertionCount><Value></Value></FormInsertionCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<HomeErrorCount><Value></Value></HomeErrorCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<JournalCharacterPrintedCount><Value></Value></JournalCharacterPrintedCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<JournalLinePrintedCount><Value></Value></JournalLinePrintedCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<MaximumTempReachedCount><Value></Value></MaximumTempReachedCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<NVRAMWriteCount><Value></Value></NVRAMWriteCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<PaperCutCount><Value></Value></PaperCutCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<FailedPaperCutCount><Value></Value></FailedPaperCutCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<PrinterFaultCount><Value></Value></PrinterFaultCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<PrintSideChangeCount><Value></Value></PrintSideChangeCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<FailedPrintSideChangeCount><Value></Value></FailedPrintSideChangeCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<ReceiptCharacterPrintedCount><Value></Value></ReceiptCharacterPrintedCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<ReceiptCoverOpenCount><Value></Value></ReceiptCoverOpenCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<ReceiptLineFeedCount><Value></Value></ReceiptLineFeedCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<ReceiptLinePrintedCount><Value></Value></ReceiptLinePrintedCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<SlipCharacterPrintedCount><Value></Value></SlipCharacterPrintedCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<SlipCoverOpenCount><Value></Value></SlipCoverOpenCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<SlipLineFeedCount><Value></Value></SlipLineFeedCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<SlipLinePrintedCount><Value></Value></SlipLinePrintedCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "<" + "Parameter" + ">";
			strXml += "<StampFiredCount><Value></Value></StampFiredCount>";
			strXml += "</" + "Parameter" + ">";

			strXml += "</" + "Event" + ">";

			// Set the device information after End of event.
			strXml += "<" + "Equipment" + ">";
			// The Equipment block is identical in all three branches: UnifiedPOSVersion is written
			// as 1.8 while the root element carries version 1.8.0, and Interface is the literal
			// USB whatever CBM_iPortType holds.
			strXml += "<" + "UnifiedPOSVersion" + ">1.8</" + "UnifiedPOSVersion" + ">";

			strXml += "<" + "DeviceCategory" + ">POSPrinter</" + "DeviceCategory" + ">";

			strXml += "<" + "Manufacturer" + ">" + ManufacturerName + "</" + "Manufacturer" + ">";

			strXml += "<" + "ModelName" + ">" + ModelName + "</" + "ModelName" + ">";

			strXml += "<" + "FirmwareRevision" + ">" + FirmwareVersion + "</" + "FirmwareRevision" + ">";

			strXml += "<" + "Interface" + ">USB</" + "Interface" + ">";

			strXml += "</" + "Equipment" + ">";
			strXml += "</" + "UPOSStat" + ">";
		} else if (statisticsBuffer[0].equals("M_")) {
			// M_ yields an Event holding one empty Parameter element and no statistic entries,
			// followed by the same Equipment block.
			strXml += "<" + "Event" + ">";

			strXml += "<" + "Parameter" + " />";
			strXml += "</" + "Event" + ">";

			// Set the device information after End of event.
			strXml += "<" + "Equipment" + ">";
			strXml += "<" + "UnifiedPOSVersion" + ">1.8</" + "UnifiedPOSVersion" + ">";

			strXml += "<" + "DeviceCategory" + ">POSPrinter</" + "DeviceCategory" + ">";

			strXml += "<" + "Manufacturer" + ">" + ManufacturerName + "</" + "Manufacturer" + ">";

			strXml += "<" + "ModelName" + ">" + ModelName + "</" + "ModelName" + ">";

			strXml += "<" + "FirmwareRevision" + ">" + FirmwareVersion + "</" + "FirmwareRevision" + ">";

			strXml += "<" + "Interface" + ">USB</" + "Interface" + ">";

			strXml += "</" + "Equipment" + ">";
			strXml += "</" + "UPOSStat" + ">";
		} else {
			// Create the response for the requested statistics.
			// Delimiter is assumed as <,>
			StringTokenizer token = new StringTokenizer(statisticsBuffer[0], ",");

			// Tokens are split on commas only and not trimmed, so a request of PaperCutCount,
			// HomeErrorCount gives a second token with a leading space that matches no branch and
			// is skipped.
			strXml += "<" + "Event" + ">";

			while (token.hasMoreTokens()) {
				String tokenText = token.nextToken();

				// Each recognised name appends one Parameter with an empty Value, in request
				// order; unknown names are dropped silently and a repeated name is appended again.
				// For example, PaperCutCount,Foo,PaperCutCount produces two PaperCutCount
				// parameters and nothing for Foo.
				if (tokenText.equals("BarcodePrintedCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<BarcodePrintedCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</BarcodePrintedCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("FormInsertionCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<FormInsertionCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</FormInsertionCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("HomeErrorCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<HomeErrorCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</HomeErrorCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("JournalCharacterPrintedCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<JournalCharacterPrintedCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</JournalCharacterPrintedCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("JournalLinePrintedCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<JournalLinePrintedCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</JournalLinePrintedCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("MaximumTempReachedCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<MaximumTempReachedCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</MaximumTempReachedCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("NVRAMWriteCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<NVRAMWriteCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</NVRAMWriteCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("PaperCutCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<PaperCutCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</PaperCutCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("FailedPaperCutCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<FailedPaperCutCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</FailedPaperCutCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("PrinterFaultCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<PrinterFaultCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</PrinterFaultCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("PrintSideChangeCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<PrintSideChangeCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</PrintSideChangeCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("FailedPrintSideChangeCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<FailedPrintSideChangeCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</FailedPrintSideChangeCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("ReceiptCharacterPrintedCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<ReceiptCharacterPrintedCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</ReceiptCharacterPrintedCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("ReceiptCoverOpenCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<ReceiptCoverOpenCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</ReceiptCoverOpenCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("ReceiptLineFeedCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<ReceiptLineFeedCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</ReceiptLineFeedCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("ReceiptLinePrintedCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<ReceiptLinePrintedCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</ReceiptLinePrintedCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("SlipCharacterPrintedCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<SlipCharacterPrintedCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</SlipCharacterPrintedCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("SlipCoverOpenCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<SlipCoverOpenCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</SlipCoverOpenCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("SlipLineFeedCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<SlipLineFeedCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</SlipLineFeedCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("SlipLinePrintedCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<SlipLinePrintedCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</SlipLinePrintedCount>";
					strXml += "</" + "Parameter" + ">";
				} else if (tokenText.equals("StampFiredCount")) {
					strXml += "<" + "Parameter" + ">";
					strXml += "<StampFiredCount>";
					strXml += "<" + "Value" + ">" + "</" + "Value" + ">";
					strXml += "</StampFiredCount>";
					strXml += "</" + "Parameter" + ">";
				}
			}

			// The Event element is closed even when no token matched, which leaves an empty Event
			// before the Equipment block.
			strXml += "</" + "Event" + ">";

			// Set the device information after End of event.
			strXml += "<" + "Equipment" + ">";
			strXml += "<" + "UnifiedPOSVersion" + ">1.8</" + "UnifiedPOSVersion" + ">";

			strXml += "<" + "DeviceCategory" + ">POSPrinter</" + "DeviceCategory" + ">";

			strXml += "<" + "Manufacturer" + ">" + ManufacturerName + "</" + "Manufacturer" + ">";

			strXml += "<" + "ModelName" + ">" + ModelName + "</" + "ModelName" + ">";

			strXml += "<" + "FirmwareRevision" + ">" + FirmwareVersion + "</" + "FirmwareRevision" + ">";

			strXml += "<" + "Interface" + ">USB</" + "Interface" + ">";

			strXml += "</" + "Equipment" + ">";
			strXml += "</" + "UPOSStat" + ">";
		}

		// Save to Response.
		statisticsBuffer[0] = strXml;

		// Cleared only after a successful build; the next call tests RetStat[0][0] again to decide
		// whether to raise the flag and wait.
		NeedStat = false;
	}

}
