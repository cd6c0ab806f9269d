/*
 * Configures a POS printer service for a receipt-only line thermal printer and answers its
 * direct-IO and statistics requests. setSpecificProperties creates one command object and shares
 * it as printerCommands and with a CurrentPrinterSetting. It also picks receipt line characters
 * from the paper model and column settings. setJposSetting then fills capability and status fields
 * and writes metrics into that same setting, reading the width and spacing assigned earlier, so
 * setSpecificProperties is expected to run first. retrieveStatistics waits on the shared NeedStat
 * flag and then builds UnifiedPOS statistics XML in the caller's buffer.
 */
package jpos.services;

import java.util.StringTokenizer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

public class CBM_S2000PrinterService extends CBM_S300PrinterService implements CBMS300_DirectIOConst {

	/**
	 * Command builder for this model. It stays null until setSpecificProperties runs, and
	 * performDirectIO calls it without a null check, so direct IO before that call throws
	 * NullPointerException.
	 */
	IPrinterDirectIOCommands CBMS2000Command = null;

	public CBM_S2000PrinterService() {
		// The superclass constructor runs first, so the description strings and version assigned
		// below are the values left in these fields when construction ends.
		super();

		CBM_strPhysicalDeviceDescription = "CBM_CTS2000 Line Thermal Printer";
		CBM_strDeviceServiceDescription = "CBM_CTS2000 Service";
		CBM_iDeviceServiceVersion = 1008000;

	}

	/**
	 * Reads CBM_strPaperModel and CBM_strColumns, which must be non-null because equals is called
	 * on them. The column setting only chooses among the widths allowed for the matched paper
	 * model; any other value falls back to that model's default.
	 */
	protected void setSpecificProperties() {

		// One object serves as both the model-specific command field and the inherited
		// printerCommands, so both references reach the same instance.
		CBMS2000Command = new CBM1000PrinterCommand(this);

		printerCommands = CBMS2000Command;

		// The setting and the command object end up referring to each other: the setting is built
		// from the commands and then handed back to them.
		CBM_CurrentPrinterSetting = new CurrentPrinterSetting(CBMS2000Command);
		CBMS2000Command.setCurrentPrinterSettings(CBM_CurrentPrinterSetting);

		CBM_iCharacterSet = 437;
		CBM_iCodePage = 0;

		CBM_iLineHeight = 24;
		CBM_iLineSpacing = 34;

		CBM_iRecLineWidth = 640;
		CBM_iRecLinesToPaperCut = 3;
		CBM_iRecSidewaysMaxChars = 24;
		CBM_iRecSidewaysMaxLines = 78;
		CBM_iMapMode = POSPrinterConst.PTR_MM_DOTS;

		// Each list starts with the chosen count and adds two larger ones. Worked cases: "80mm"
		// with "48" gives 48 and "48,64,72"; "80mm" with any other columns value gives 42 and
		// "42,56,64"; "58mm" with an unknown value gives 30. "60mm" and "83mm" ignore the column
		// value, and any unrecognised model gets 53 and "53,71,80".
		if (CBM_strPaperModel.equals("58mm")) {
			if (CBM_strColumns.equals("30")) {
				CBM_iLineChars = 30;
				CBM_strRecLineCharsList = "30,40,45";
			} else {
				if (CBM_strColumns.equals("36")) {
					CBM_iLineChars = 36;
					CBM_strRecLineCharsList = "36,48,54";
				} else {
					CBM_iLineChars = 30;
					CBM_strRecLineCharsList = "30,40,45";
				}
			}
		} else {
			if (CBM_strPaperModel.equals("60mm")) {
				if (CBM_strColumns.equals("36")) {
					CBM_iLineChars = 36;
					CBM_strRecLineCharsList = "36,48,54";
				} else {
					CBM_iLineChars = 36;
					CBM_strRecLineCharsList = "36,48,54";
				}
			} else {
				if (CBM_strPaperModel.equals("80mm")) {
					if (CBM_strColumns.equals("42")) {
						CBM_iLineChars = 42;
						CBM_strRecLineCharsList = "42,56,64";
					} else {
						if (CBM_strColumns.equals("48")) {
							CBM_iLineChars = 48;
							CBM_strRecLineCharsList = "48,64,72";
						} else {
							CBM_iLineChars = 42;
							CBM_strRecLineCharsList = "42,56,64";
						}
					}
				} else {
					if (CBM_strPaperModel.equals("83mm")) {
						if (CBM_strColumns.equals("53")) {
							CBM_iLineChars = 53;
							CBM_strRecLineCharsList = "53,71,80";
						} else {
							CBM_iLineChars = 53;
							CBM_strRecLineCharsList = "53,71,80";
						}
					} else {
						CBM_iLineChars = 53;
						CBM_strRecLineCharsList = "53,71,80";
					}
				}
			}
		}
	}

	/**
	 * Only the receipt station is reported present; journal and slip capabilities are false, with
	 * zero widths and empty lists. Both statistics capability fields are set true here, which is
	 * what lets resetStatistics and updateStatistics return without an exception.
	 */
	protected void setJposSetting() {
		CBM_bCapUpdateStatistics = true;
		CBM_bCapStatisticsReporting = true;
		CBM_iOutputID = 0;
		CBM_iCapCharacterSet = 998;
		CBM_bCapConcurrentJrnRec = false;
		CBM_bCapConcurrentJrnSlp = false;
		CBM_bCapConcurrentRecSlp = false;
		CBM_bCapCoverSensor = true;
		CBM_bCapMapCharacterSet = true;
		CBM_bCapTransaction = true;

		// Journal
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
		CBM_iJrnLineWidth = 0;
		CBM_bJrnEmpty = false;
		CBM_bJrnNearEnd = false;
		CBM_iJrnCartridgeState = 0x10000000;
		CBM_iJrnCurrentCartridge = 0x10000000;

		// Receipt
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

		// Slip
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
		CBM_iRecLinesToPaperCut = 3;
		CBM_strRecBarCodeRotationList = "0";
		CBM_strRecBitmapRotationList = "0";
		CBM_iRecCartridgeState = 0x10000000;
		CBM_iRecCurrentCartridge = 0x10000000;

		CBM_bAsyncMode = false;
		CBM_iCartridgeNotify = POSPrinterConst.PTR_CN_DISABLED;
		// The list includes 437, the value setSpecificProperties puts in CBM_iCharacterSet.
		CBM_strCharacterSetList = "437,850,860,863,865,852,866,857,858,864,874,932,998,999";
		CBM_bCoverOpen = false;
		CBM_iErrorLevel = 0;
		CBM_iErrorStation = POSPrinterConst.PTR_S_RECEIPT;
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

		// These calls write into the CurrentPrinterSetting created in setSpecificProperties; if
		// that object is still null here, the first call throws NullPointerException.
		CBM_CurrentPrinterSetting.set2Color(false);
		CBM_CurrentPrinterSetting.setDPIInfomation(0xb4, 0xb4, 2, 1);
		CBM_CurrentPrinterSetting.setCharacterInfomation(0xc, 0x18, 0x15);
		CBM_CurrentPrinterSetting.setLetterQuality(false);
		CBM_CurrentPrinterSetting.setLineChars(0);
		// Line width and spacing come from setSpecificProperties, so with its values this passes
		// 640, 34 and 24.
		CBM_CurrentPrinterSetting.setLineInfomation(CBM_iRecLineWidth, CBM_iLineSpacing, CBM_iRecSidewaysMaxChars);
		CBM_CurrentPrinterSetting.setRotate180Infomation(true, true, true);
		CBM_CurrentPrinterSetting.setSidewayInfomation(true, true, true);
		CBM_CurrentPrinterSetting.setDoubleCharcterInfomation(0, 0, 0);
		CBM_CurrentPrinterSetting.setCanCR(true);

	}

	/**
	 * Each matched code returns the byte array the command object builds for it. Any other code
	 * leaves byteArray null and null is returned, so callers must handle a null result.
	 */
	protected CBM_PrintDataByteArray performDirectIO(int command, int[] data, Object object) throws JposException {
		CBM_PrintDataByteArray byteArray = null;
		switch (command) {
		case HORIZONTAL_TAB:
			byteArray = CBMS2000Command.getHorizontalTabCommand();
			break;
		case SPECIFY_ABSOLUTE_POSITION:
			byteArray = CBMS2000Command.getAbsolutePositionCommand();
			break;
		case SET_HORIZONTAL_TAB_POSITION:
			byteArray = CBMS2000Command.getHorizontalTabPositionCommand();
			break;
		case SELECT_CHARACTERPRINTING_DIRECTION_PAGEMODE:
			byteArray = CBMS2000Command.getCharacterPrintingDirection_PM_Command();
			break;
		case DEFINE_PRINTAREA_PAGEMODE:
			byteArray = CBMS2000Command.getPrintArea_PG_Command();
			break;
		case SPECIFY_RELATIVEPOSITION:
			byteArray = CBMS2000Command.getRelPositionCommand();
			break;
		case SPECIFY_ABSOLUTE_VERTICALPOSITION_PAGEMODE:
			byteArray = CBMS2000Command.getAbsVerPositionCommand();
			break;
		case SETTING_LEFTMARGIN:
			byteArray = CBMS2000Command.getLeftMarginCommand();
			break;
		case SPECIFY_RELATIVE_VERTICALPOSITION_PAGEMODE:
			byteArray = CBMS2000Command.getRelVerPosition_PG_Command();
			break;
		}

		return byteArray;
	}

	/**
	 * Returns true whatever CBM_bCapStatisticsReporting holds; the statistics methods below test
	 * the fields instead.
	 */
	public boolean getCapStatisticsReporting() throws JposException {
		return true;
	}

	public boolean getCapUpdateStatistics() throws JposException {
		return true;
	}

	/**
	 * Returns when both statistics capability fields are true and throws JPOS_E_ILLEGAL otherwise.
	 * No counter is reset and the buffer is not examined.
	 */
	public void resetStatistics(String statisticsBuffer) throws JposException {
		if (CBM_bCapStatisticsReporting && CBM_bCapUpdateStatistics) {
			return;
		}

		throw new JposException(JposConst.JPOS_E_ILLEGAL, "CapStatisticsReporting or CapUpdateStatistics is false, " + "or the named statistic is not defined/resettable.");
	}

	/**
	 * Same check and outcome as resetStatistics; nothing is recorded.
	 */
	public void updateStatistics(String statisticsBuffer) throws JposException {
		if (CBM_bCapStatisticsReporting && CBM_bCapUpdateStatistics) {
			return;
		}

		throw new JposException(JposConst.JPOS_E_ILLEGAL, "CapStatisticsReporting or CapUpdateStatistics is false, " + "or the named statistic is not defined/updatable.");
	}

	/**
	 * statisticsBuffer[0] is both input and output. On entry it must hold a non-null selector
	 * string, since equals is called on it, and on success it is replaced by the XML document.
	 */
	public void retrieveStatistics(String[] statisticsBuffer) throws JposException {
		long waitCount =0;
		if (!CBM_bCapStatisticsReporting) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "CapStatisticsReporting is false or the named statistic is not defined.");
		}

		// Request fresh status unless the cached statistics are already marked valid (95)
		if (CBM_iPortType == 2 && BasePrinterService.RetStat[0][0] != 95) {
			NeedStat = true;
			// On Linux with port type 2 the request is sent at once; on other systems only the
			// flag is raised before the wait loop.
			String osName = System.getProperty("os.name");
			osName = osName.toLowerCase();

			if (osName.indexOf("linux") != -1) {
				send();
			}
		}
		// When RetStat[0][0] is already 95, or the port type is neither 0 nor 2, NeedStat keeps
		// its earlier value. If that value is false, the wait loop is skipped entirely.
		if (CBM_iPortType == 0 && BasePrinterService.RetStat[0][0] != 95) {
			NeedStat = true;
		}

		try {
			// The loop can only end normally when NeedStat is cleared outside it, because the body
			// clears it just before throwing. It polls once a second. After 91 sleeps (waitCount 0
			// to 90), about 91 seconds, it sends once more and reports offline.
			while (NeedStat) {
				// Checked on each pass, so a device reported off-line ends the wait after at most
				// about one second.
				if (CBM_iPowerState == JposConst.JPOS_PS_OFF_OFFLINE) {
					NeedStat = false;
					throw new JposException(JposConst.JPOS_E_OFFLINE, "The Physical Device is off-line.");
				}
				if(waitCount>90)
				{
					NeedStat = false;
					send();
					throw new JposException(JposConst.JPOS_E_OFFLINE, "The Physical Device is off-line.");
				}

				waitCount ++;
				Thread.sleep(1000);

			}

		} catch (JposException je) {
			// Rethrown from its own clause so the off-line errors do not reach the general
			// Exception handler below and become the "\0" result.
			throw je;
		} catch (Exception e) {
			// An interrupted sleep ends here. The caller gets "\0" in statisticsBuffer[0] and no
			// exception; the offline JposExceptions above reach the caller.
			statisticsBuffer[0] = "\0";
			e.printStackTrace();
			return;
		}

		// retStatText with 0, 1 and 2 supplies firmware, manufacturer and model. These values go
		// into the XML exactly as returned.
		String FirmwareVersion = retStatText(0);
		String ManufacturerName = retStatText(1);
		String ModelName = retStatText(2);

		String xmlString = "<?xml version='1.0' ?>";
		xmlString += "<UPOSStat version=\"1.8.0\" " + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
		+ "xmlns=\"http://www.nrf-arts.org/IXRetail/namespace/\" "
		+ "xsi:schemaLocation=\"http://www.nrf-arts.org/IXRetail/namespace/ UPOSStat.xsd\">";
		// Selector rules: an empty string or "U_" lists all 21 counters, "M_" gives a single empty
		// Parameter element, and anything else is read as comma-separated counter names. Every
		// Value element is left empty. The Equipment block is the same in all three forms, with
		// Interface fixed to USB.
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
			xmlString += "<Manufacturer>"+ManufacturerName+"</Manufacturer>";
			xmlString += "<ModelName>"+ModelName+"</ModelName>";
			xmlString += "<FirmwareRevision>"+FirmwareVersion+"</FirmwareRevision>";
			xmlString += "<Interface>USB</Interface>";
			xmlString += "</Equipment>";
			xmlString += "</UPOSStat>";
		} else {
			if (statisticsBuffer[0].equals("M_")) {
				xmlString += "<Event>";
				xmlString += "<Parameter />";
				xmlString += "</Event>";
				xmlString += "<Equipment>";
				xmlString += "<UnifiedPOSVersion>1.8</UnifiedPOSVersion>";
				xmlString += "<DeviceCategory>POSPrinter</DeviceCategory>";
				xmlString += "<Manufacturer>"+ManufacturerName+"</Manufacturer>";
				xmlString += "<ModelName>"+ModelName+"</ModelName>";
				xmlString += "<FirmwareRevision>"+FirmwareVersion+"</FirmwareRevision>";
				xmlString += "<Interface>USB</Interface>";
				xmlString += "</Equipment>";
				xmlString += "</UPOSStat>";
			} else {
				// Names are matched exactly and emitted in the caller's order. Unknown names are
				// skipped and repeats are emitted again, so "PaperCutCount,Foo,PaperCutCount"
				// yields two PaperCutCount parameters and nothing for Foo. A selector of only
				// commas yields an empty Event element.
				StringTokenizer token = new StringTokenizer(statisticsBuffer[0], ",");
				xmlString += "<Event>";
				while (token.hasMoreTokens()) {
					String tokenText = token.nextToken();
					if (tokenText.equals("BarcodePrintedCount")) {
						xmlString += "<Parameter><BarcodePrintedCount><Value></Value></BarcodePrintedCount></Parameter>";
					} else if (tokenText.equals("FormInsertionCount")) {
						xmlString += "<Parameter><FormInsertionCount><Value></Value></FormInsertionCount></Parameter>";
					} else if (tokenText.equals("HomeErrorCount")) {
						xmlString += "<Parameter><HomeErrorCount><Value></Value></HomeErrorCount></Parameter>";
					} else if (tokenText.equals("JournalCharacterPrintedCount")) {
						xmlString += "<Parameter><JournalCharacterPrintedCount><Value></Value></JournalCharacterPrintedCount></Parameter>";
					} else if (tokenText.equals("JournalLinePrintedCount")) {
						xmlString += "<Parameter><JournalLinePrintedCount><Value></Value></JournalLinePrintedCount></Parameter>";
					} else if (tokenText.equals("MaximumTempReachedCount")) {
						xmlString += "<Parameter><MaximumTempReachedCount><Value></Value></MaximumTempReachedCount></Parameter>";
					} else if (tokenText.equals("NVRAMWriteCount")) {
						xmlString += "<Parameter><NVRAMWriteCount><Value></Value></NVRAMWriteCount></Parameter>";
					} else if (tokenText.equals("PaperCutCount")) {
						xmlString += "<Parameter><PaperCutCount><Value></Value></PaperCutCount></Parameter>";
					} else if (tokenText.equals("FailedPaperCutCount")) {
						xmlString += "<Parameter><FailedPaperCutCount><Value></Value></FailedPaperCutCount></Parameter>";
					} else if (tokenText.equals("PrinterFaultCount")) {
						xmlString += "<Parameter><PrinterFaultCount><Value></Value></PrinterFaultCount></Parameter>";
					} else if (tokenText.equals("PrintSideChangeCount")) {
						xmlString += "<Parameter><PrintSideChangeCount><Value></Value></PrintSideChangeCount></Parameter>";
					} else if (tokenText.equals("FailedPrintSideChangeCount")) {
						xmlString += "<Parameter><FailedPrintSideChangeCount><Value></Value></FailedPrintSideChangeCount></Parameter>";
					} else if (tokenText.equals("ReceiptCharacterPrintedCount")) {
						xmlString += "<Parameter><ReceiptCharacterPrintedCount><Value></Value></ReceiptCharacterPrintedCount></Parameter>";
					} else if (tokenText.equals("ReceiptCoverOpenCount")) {
						xmlString += "<Parameter><ReceiptCoverOpenCount><Value></Value></ReceiptCoverOpenCount></Parameter>";
					} else if (tokenText.equals("ReceiptLineFeedCount")) {
						xmlString += "<Parameter><ReceiptLineFeedCount><Value></Value></ReceiptLineFeedCount></Parameter>";
					} else if (tokenText.equals("ReceiptLinePrintedCount")) {
						xmlString += "<Parameter><ReceiptLinePrintedCount><Value></Value></ReceiptLinePrintedCount></Parameter>";
					} else if (tokenText.equals("SlipCharacterPrintedCount")) {
						xmlString += "<Parameter><SlipCharacterPrintedCount><Value></Value></SlipCharacterPrintedCount></Parameter>";
					} else if (tokenText.equals("SlipCoverOpenCount")) {
						xmlString += "<Parameter><SlipCoverOpenCount><Value></Value></SlipCoverOpenCount></Parameter>";
					} else if (tokenText.equals("SlipLineFeedCount")) {
						xmlString += "<Parameter><SlipLineFeedCount><Value></Value></SlipLineFeedCount></Parameter>";
					} else if (tokenText.equals("SlipLinePrintedCount")) {
						xmlString += "<Parameter><SlipLinePrintedCount><Value></Value></SlipLinePrintedCount></Parameter>";
					} else if (tokenText.equals("StampFiredCount")) {
						xmlString += "<Parameter><StampFiredCount><Value></Value></StampFiredCount></Parameter>";
					}
				}
				xmlString += "</Event>";
				xmlString += "<Equipment>";
				xmlString += "<UnifiedPOSVersion>1.8</UnifiedPOSVersion>";
				xmlString += "<DeviceCategory>POSPrinter</DeviceCategory>";
				xmlString += "<Manufacturer>"+ManufacturerName+"</Manufacturer>";
				xmlString += "<ModelName>"+ModelName+"</ModelName>";
				xmlString += "<FirmwareRevision>"+FirmwareVersion+"</FirmwareRevision>";
				xmlString += "<Interface>USB</Interface>";
				xmlString += "</Equipment>";
				xmlString += "</UPOSStat>";
			}
		}
		// The input selector is overwritten with the finished document.
		statisticsBuffer[0] = xmlString;
		NeedStat = false;
	}

}
