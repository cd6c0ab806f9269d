/*
 * Describes a thermal receipt printer to the jpos printer base service. The constructor sets the
 * description strings. setSpecificProperties installs the S300PrinterCommand builder and derives
 * the line widths from the configured paper model and column count. setJposSetting fills the
 * capability and state fields and pushes line metrics into the shared CurrentPrinterSetting, which
 * setSpecificProperties creates, so setJposSetting has to run after it. performDirectIO maps nine
 * direct-IO codes to command bytes from the same builder, and retrieveStatistics waits on the
 * static NeedStat flag shared with BasePrinterService before building a statistics XML reply.
 */
package jpos.services;

import java.util.StringTokenizer;

import jpos.JposConst;
import jpos.JposException;

//-------------------------------------------------------------------------
/// <summary>
///  CBM-310s POS Printer Class.
/// </summary>
public class Citizen310PrinterServices extends BasePrinterService implements CBMS300_DirectIOConst {
    /**
     * Command builder shared with printerCommands and CBM_CurrentPrinterSetting; it stays null
     * until setSpecificProperties runs, so calling performDirectIO before that throws a
     * NullPointerException.
     */
    IPrinterDirectIOCommands s300Command = null;

    //----------------------------------------------------------------------
    /// <summary>
    /// Constructor
    /// </summary>
    //----------------------------------------------------------------------
    public Citizen310PrinterServices() {
        // Initialize private variable
        CBM_strPhysicalDeviceDescription = "CBM CT-S310 Line Thermal Printer";
        CBM_strDeviceServiceDescription  = "CBM CT-S310 Service";
        // The integer version 1008000 matches the version 1.8.0 that retrieveStatistics writes
        // into its XML reply.
        CBM_iDeviceServiceVersion = 1008000;
    }

    //----------------------------------------------------------------------
    /// <summary>
    /// CBM-S310 Printer Specific Property Setting.
    /// </summary>
    //----------------------------------------------------------------------
    protected void setSpecificProperties() {
        // Override Printer Command Instance
        s300Command = new S300PrinterCommand(this);
        // Assigning the same instance to printerCommands makes both fields refer to one builder
        // object.
        printerCommands = s300Command;

        // Initialize current printer setting.
        CBM_CurrentPrinterSetting = new CurrentPrinterSetting(s300Command);
        // The setting is built from the builder and then handed back to it, so each holds a
        // reference to the other once this line has run.
        s300Command.setCurrentPrinterSettings(CBM_CurrentPrinterSetting);
        // Character Set.
        CBM_iCharacterSet = 437;
        // Code Page
        CBM_iCodePage = 0;
        // Line Height
        CBM_iLineHeight  = 24;
        // Line Spacing
        CBM_iLineSpacing = 34;
        // Line Print Width
        CBM_iRecLineWidth = 576;
        // Lines to Paper Cut.
        CBM_iRecLinesToPaperCut = 3;
        // Sideways Print Max Chars
        CBM_iRecSidewaysMaxChars = 24;
        // Sideways Print Max Lines
        CBM_iRecSidewaysMaxLines = 78;
        // Map Mode
        CBM_iMapMode = 1;
        // Number of Character in Line.
        if (CBM_strPaperModel.equals("58mm")) {
            // For 58mm paper, "30" and "32" select themselves and anything else falls back to 30.
            // In each list the later entries are 4/3 and 3/2 of the first, rounded down, so 32
            // gives 42 and 48.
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
            // For 80mm paper, "42" and "48" select themselves and anything else falls back to 42;
            // for example, columns "40" gets 42 characters with the list "42,56,63".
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
            // Any model other than the two exact strings, including a different case such as
            // "80MM", lands here with 48 columns, and CBM_strColumns is not consulted.
            // CBM_strPaperModel must be non-null because equals is called on it.
            CBM_iLineChars = 48;
            CBM_strRecLineCharsList = "48,64,72";
        }
    }

    //----------------------------------------------------------------------
    /// <summary>
    /// JPOS Property Setting.
    /// </summary>
    //----------------------------------------------------------------------
    protected void setJposSetting() {
        // These two flags are the ones resetStatistics and updateStatistics test; with both true,
        // those methods return without throwing.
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
        // The journal station is declared absent: every journal capability is false or zero, and
        // its line chars list is empty.
        CBM_bCapJrnPresent = false;
        CBM_bCapJrn2Color = false;
        CBM_bCapJrnBold = false;
        // The same constant 268435456 is used for this capability and for the journal, receipt and
        // slip cartridge state fields below.
        CBM_iCapJrnCartridgeSensor = 268435456;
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
        CBM_iJrnCartridgeState = 268435456;
        CBM_iJrnCurrentCartridge = 268435456;
        // -- RecPrinter
        CBM_bCapRecPresent = true;
        // The receipt station is the only station marked present. It supports bar codes, bitmaps,
        // double-size text, paper cut and all three rotations, but not italic or stamp.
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
        // -- Slip Printer
        CBM_bCapSlpPresent = false;
        // The slip station is declared absent, with zero sizes and empty rotation lists set
        // further down.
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
        // -- Printer State Settings
        CBM_bRecEmpty =  true;
        // The paper empty and near-end flags both start true, and this method sets no other value
        // for them.
        CBM_bRecNearEnd = true;
        // Repeats the value of 3 assigned in setSpecificProperties.
        CBM_iRecLinesToPaperCut = 3;
        CBM_strRecBarCodeRotationList = "0";
        CBM_strRecBitmapRotationList = "0";
        CBM_iRecCartridgeState = 268435456;
        CBM_iRecCurrentCartridge = 268435456;
        // -- Common Settings
        CBM_bAsyncMode = false;
        CBM_iCartridgeNotify = 0;
        // The first entry, 437, matches the CBM_iCharacterSet value that setSpecificProperties
        // assigns.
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
        CBM_iSlpCartridgeState = 268435456;
        // Unlike the other cartridge fields, the slip current cartridge is set to 1 rather than
        // 268435456.
        CBM_iSlpCurrentCartridge = 1;

        // Initialize Current Printer Setting.
        CBM_CurrentPrinterSetting.set2Color(false);
        // CBM_CurrentPrinterSetting is created in setSpecificProperties, so every call in this
        // block depends on that method having run first.
        CBM_CurrentPrinterSetting.setDPIInfomation(180, 180, 2, 1);
        CBM_CurrentPrinterSetting.setCharacterInfomation(12, 24, 21);
        CBM_CurrentPrinterSetting.setLetterQuality(false);
        CBM_CurrentPrinterSetting.setLineChars(0);
        // Copies the receipt width 576, spacing 34 and sideways limit 24 that
        // setSpecificProperties assigned.
        CBM_CurrentPrinterSetting.setLineInfomation(CBM_iRecLineWidth, CBM_iLineSpacing, CBM_iRecSidewaysMaxChars);
        CBM_CurrentPrinterSetting.setRotate180Infomation(true, true, true);
        CBM_CurrentPrinterSetting.setSidewayInfomation(true, true, true);
        CBM_CurrentPrinterSetting.setDoubleCharcterInfomation(0, 0, 0);
        CBM_CurrentPrinterSetting.setCanCR(true);
    }

    //----------------------------------------------------------------------
    /// <summary>
    /// CBM-310s DirectIO Extend.
    /// </summary>
    ///
    /// <param name="iCommand">
    /// Command Code
    /// </param>
    /// <param name="aICards">
    /// Not used.
    /// </param>
    /// <param name="oCardData">
    /// Not used.
    /// </param>
    /// <returns>
    /// Printer command bytes for the command code, or null if the code is not handled.
    /// </returns>
    //----------------------------------------------------------------------
    protected CBM_PrintDataByteArray performDirectIO(int iCommand, int[] aICards, Object oCardData) throws JposException {

        // Setting the return value
        CBM_PrintDataByteArray aReturnValue = null;
        // Each handled code returns the matching getter result from s300Command, and any other
        // code, such as 0x408 or 0x40B between handled ones, leaves aReturnValue null. The getters
        // take no arguments, so aICards and oCardData have no effect on the bytes returned.
        switch (iCommand) {
            case HORIZONTAL_TAB: //0x402
                aReturnValue = s300Command.getHorizontalTabCommand();
                break;
            case SPECIFY_ABSOLUTE_POSITION: //0x403
                aReturnValue = s300Command.getAbsolutePositionCommand();
                break;
            case SET_HORIZONTAL_TAB_POSITION: //0x404
                aReturnValue = s300Command.getHorizontalTabPositionCommand();
                break;
            case SELECT_CHARACTERPRINTING_DIRECTION_PAGEMODE: //0x405
                aReturnValue = s300Command.getCharacterPrintingDirection_PM_Command();
                break;
            case DEFINE_PRINTAREA_PAGEMODE: //0x406
                aReturnValue = s300Command.getPrintArea_PG_Command();
                break;
            case SPECIFY_RELATIVEPOSITION: //0x407
                aReturnValue = s300Command.getRelPositionCommand();
                break;
            case SPECIFY_ABSOLUTE_VERTICALPOSITION_PAGEMODE: //0x409
                aReturnValue = s300Command.getAbsVerPositionCommand();
                break;
            case SETTING_LEFTMARGIN: //0x40A
                aReturnValue = s300Command.getLeftMarginCommand();
                break;
            case SPECIFY_RELATIVE_VERTICALPOSITION_PAGEMODE: //0x40C
                aReturnValue = s300Command.getRelVerPosition_PG_Command();
                break;
        }

        // Return the result
        return aReturnValue;
    }

    //----------------------------------------------------------------------
    /// <summary>
    /// Reports that statistics reporting is supported.
    /// </summary>
    ///
    /// <returns>
    /// Always 'true'.
    /// </returns>
    //----------------------------------------------------------------------
    public boolean getCapStatisticsReporting() throws JposException {
        // Returns the literal true rather than CBM_bCapStatisticsReporting, so the result does not
        // follow changes to that field.
        return true;
    }

    //----------------------------------------------------------------------
    /// <summary>
    /// Reports that statistics updating is supported.
    /// </summary>
    ///
    /// <returns>
    /// Always 'true'.
    /// </returns>
    //----------------------------------------------------------------------
    public boolean getCapUpdateStatistics() throws JposException {
        // Returns the literal true regardless of CBM_bCapUpdateStatistics.
        return true;
    }

    //----------------------------------------------------------------------
    /// <summary>
    /// ResetStatistics(String statisticsBuffer)
    /// *** INTERFACE FOR PRINTER AND CASH DRAWER ***
    /// Accepts the request when statistics reporting and updating are enabled; nothing is reset.
    /// </summary>
    ///
    /// <param name="Not used. ">
    /// reset_count
    /// </param>
    ///
    /// <remarks>
    /// </remarks>
    //----------------------------------------------------------------------
    public void resetStatistics(String Not_used) throws JposException {
        // If CapStatisticsReporting and CapUpdateStatistics are true.
        if ( CBM_bCapStatisticsReporting  && CBM_bCapUpdateStatistics )
        {
            // With the values set in setJposSetting, both flags are true, so the call returns here
            // without touching any counter and the throw below is not reached.
            return;
        }
        // If CapStatisticsReporting or CapUpdateStatistics is false
        throw new JposException(JposConst.JPOS_E_ILLEGAL,
                "CapStatisticsReporting or CapUpdateStatistics is false, or " +
                "the named statistic is not defined/resettable.");
    }

    //----------------------------------------------------------------------
    /// <summary>
    /// UpdateStatistics(String statisticsBuffer)
    /// *** INTERFACE FOR PRINTER AND CASH DRAWER ***
    /// Accepts the request when statistics reporting and updating are enabled; nothing is updated.
    /// </summary>
    ///
    /// <param name="Not used. ">
    /// Pass counter to be added.
    /// </param>
    ///
    /// <remarks>
    /// </remarks>
    //----------------------------------------------------------------------
    public void updateStatistics(String Not_used) throws JposException {
        // If CapStatisticsReporting and CapUpdateStatistics are true.
        if ( CBM_bCapStatisticsReporting  && CBM_bCapUpdateStatistics )
        {
            // Same test as resetStatistics; with both flags true, the call returns without
            // changing anything.
            return;
        }
        // If CapStatisticsReporting or CapUpdateStatistics is false
        throw new JposException(JposConst.JPOS_E_ILLEGAL,
                "CapStatisticsReporting or CapUpdateStatistics is false, or " +
                "the named statistic is not defined/updatable.");
    }

    //----------------------------------------------------------------------
    /// <summary>
    /// RetrieveStatistics(string[] pStatisticsBuffer)
    /// *** INTERFACE FOR THE PRINTER AND CASH DRAWER AND SCANNER ***
    /// Check the status of each item.
    /// </summary>
    ///
    /// <param name="pStatisticsBuffer">
    /// Statistics item
    /// </param>
    ///
    /// <remarks>
    /// ① Specify a list of the desired statistic names in pStatisticsBuffer, separated by commas.
    ///    An empty string or "U_" requests all statistics.
    ///
    /// ② When "M_" is specified, only the equipment information is returned.
    ///
    /// After executing RetrieveStatistics, pStatisticsBuffer[0] holds the result as a UPOSStat XML string.
    /// </remarks>
    //----------------------------------------------------------------------
    public void retrieveStatistics(String[] pStatisticsBuffer) throws JposException {
        //
        // For performance tuning, this value 'count' should be check.
        long count = 0;

        // If CapStatisticsReporting is false.
        if ( !CBM_bCapStatisticsReporting )
        {
            // Only CapStatisticsReporting is checked here; CBM_bCapUpdateStatistics does not
            // affect retrieval.
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    "CapStatisticsReporting is false or the named statistic " +
                    "is not defined.");
        }

        // For port type 2, if the first byte of RetStat[0] is not '_', a status request is
        // flagged, and on Linux send() is called at once. On other systems nothing is sent before
        // the wait.
        if ( CBM_iPortType == 2 ) {
            if (BasePrinterService.RetStat[0][0] != (byte)'_') {
            	BasePrinterService.NeedStat = true;

                // os.name is lower-cased so that any casing of Linux matches the indexOf test.
                String os = System.getProperty("os.name").toLowerCase();
                if (os.indexOf("linux") != -1) { send(); }		/* Manually Get ( Status, FirmwareVersion, ManufacturerName, ModelName ) */
            }
        }

        // Port type 0 only raises the flag and never calls send() here. For any other port type
        // this method does not set NeedStat, so the wait below is skipped unless the flag is
        // already true.
        if ( CBM_iPortType == 0 ) {
            if (BasePrinterService.RetStat[0][0] != (byte)'_') {
            	BasePrinterService.NeedStat = true;
            }
        }

        /* Wait until Ret_Stat Received */
        try {
            // NeedStat is static and shared, and inside this loop only the two throwing paths
            // clear it, so a normal exit needs another part of the program to clear it. count
            // starts at 0 and is tested before it is incremented, so the timeout fires on the
            // check after the 91st one-second sleep, roughly 91 seconds.
            while (true == BasePrinterService.NeedStat) {
                // When it is Offline, it is Exit.
                if ( CBM_iPowerState == JposConst.JPOS_PS_OFFLINE  ) {
                    // Clears the shared flag before leaving, so the next wait does not start with
                    // it already raised.
                    BasePrinterService.NeedStat = false;
                    throw new JposException(JposConst.JPOS_E_OFFLINE, "The Physical Device is off-line.");
                }

                // Timeout check ------------
                if (count > 90){
                    // Stop waiting.
                    BasePrinterService.NeedStat = false;

                    // Request the Ret_stat
                    send();

                    // On timeout, send() is issued once more, yet the method reports offline
                    // without waiting for that reply.
                    throw new JposException(JposConst.JPOS_E_OFFLINE, "The Physical Device is off-line.");
                }
                count++;
                // An interruption of this sleep raises an InterruptedException, which the generic
                // catch below turns into the "\0" result; that path does not clear NeedStat.
                Thread.sleep(1000);
            }
        } catch(JposException je) {
            // Both offline exceptions thrown in the loop above reach the caller.
            throw je;
        } catch(Exception ex) {
            // Any other failure returns normally with "\0" in pStatisticsBuffer[0] and only
            // prints the trace.
            pStatisticsBuffer[0] = "\0";
            ex.printStackTrace();
            return;
        }

        //
        // Firmware Version, Manufacturer Name and Model Name extraction
        String FirmwareVersion = retStatText(0);
        // The three strings come from retStatText with indexes 0, 1 and 2 and go into
        // FirmwareRevision, Manufacturer and ModelName respectively.
        String ManufacturerName = retStatText(1);
        String ModelName = retStatText(2);

        // The reply is built by string concatenation, and every Value element is left empty, so
        // callers receive parameter names but no counts.
        String str = "<?xml version='1.0' ?>";
        str += "<UPOSStat version=\"1.8.0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"http://www.nrf-arts.org/IXRetail/namespace/\" xsi:schemaLocation=\"http://www.nrf-arts.org/IXRetail/namespace/ UPOSStat.xsd\">";
        // pStatisticsBuffer[0] must be non-null because equals is called on it. An empty string or
        // "U_" gives all 21 parameters, "M_" gives an empty Parameter plus equipment, and anything
        // else, including lowercase "u_", is parsed as a name list.
        if ( pStatisticsBuffer[0].equals("") || pStatisticsBuffer[0].equals("U_") ) {
            str +=   "<Event>"
                    +   "<Parameter><BarcodePrintedCount><Value></Value></BarcodePrintedCount></Parameter>"
                    +   "<Parameter><FormInsertionCount><Value></Value></FormInsertionCount></Parameter>"
                    +   "<Parameter><HomeErrorCount><Value></Value></HomeErrorCount></Parameter>"
                    +   "<Parameter><JournalCharacterPrintedCount><Value></Value></JournalCharacterPrintedCount></Parameter>"
                    +   "<Parameter><JournalLinePrintedCount><Value></Value></JournalLinePrintedCount></Parameter>"
                    +   "<Parameter><MaximumTempReachedCount><Value></Value></MaximumTempReachedCount></Parameter>"
                    +   "<Parameter><NVRAMWriteCount><Value></Value></NVRAMWriteCount></Parameter>"
                    +   "<Parameter><PaperCutCount><Value></Value></PaperCutCount></Parameter>"
                    +   "<Parameter><FailedPaperCutCount><Value></Value></FailedPaperCutCount></Parameter>"
                    +   "<Parameter><PrinterFaultCount><Value></Value></PrinterFaultCount></Parameter>"
                    +   "<Parameter><PrintSideChangeCount><Value></Value></PrintSideChangeCount></Parameter>"
                    +   "<Parameter><FailedPrintSideChangeCount><Value></Value></FailedPrintSideChangeCount></Parameter>"
                    +   "<Parameter><ReceiptCharacterPrintedCount><Value></Value></ReceiptCharacterPrintedCount></Parameter>"
                    +   "<Parameter><ReceiptCoverOpenCount><Value></Value></ReceiptCoverOpenCount></Parameter>"
                    +   "<Parameter><ReceiptLineFeedCount><Value></Value></ReceiptLineFeedCount></Parameter>"
                    +   "<Parameter><ReceiptLinePrintedCount><Value></Value></ReceiptLinePrintedCount></Parameter>"
                    +   "<Parameter><SlipCharacterPrintedCount><Value></Value></SlipCharacterPrintedCount></Parameter>"
                    +   "<Parameter><SlipCoverOpenCount><Value></Value></SlipCoverOpenCount></Parameter>"
                    +   "<Parameter><SlipLineFeedCount><Value></Value></SlipLineFeedCount></Parameter>"
                    +   "<Parameter><SlipLinePrintedCount><Value></Value></SlipLinePrintedCount></Parameter>"
                    +   "<Parameter><StampFiredCount><Value></Value></StampFiredCount></Parameter>"
                    + "</Event>"
                    + "<Equipment>"
                    +   "<UnifiedPOSVersion>1.8</UnifiedPOSVersion>"
                    +   "<DeviceCategory>POSPrinter</DeviceCategory>"
                    +   "<Manufacturer>" + ManufacturerName + "</Manufacturer>"
                    +   "<ModelName>" + ModelName + "</ModelName>"
                    +   "<FirmwareRevision>" + FirmwareVersion + "</FirmwareRevision>"
                    +   "<Interface>USB</Interface>"
                    + "</Equipment>"
                    + "</UPOSStat>";
        } else if ( pStatisticsBuffer[0].equals("M_") ) {

                // The Equipment block is identical in all three branches, and its Interface
                // element is the fixed text USB.
                str +=  "<Event>"
                        + "<Parameter />"
                        + "</Event>"
                        + "<Equipment>"
                        +   "<UnifiedPOSVersion>1.8</UnifiedPOSVersion>"
                        +   "<DeviceCategory>POSPrinter</DeviceCategory>"
                        +   "<Manufacturer>" + ManufacturerName + "</Manufacturer>"
                        +   "<ModelName>" + ModelName + "</ModelName>"
                        +   "<FirmwareRevision>" + FirmwareVersion + "</FirmwareRevision>"
                        +   "<Interface>USB</Interface>"
                        + "</Equipment>"
                        + "</UPOSStat>";
        } else {
            // Names are split on commas only and compared exactly, so surrounding spaces or
            // unknown names drop silently: "PaperCutCount, HomeErrorCount" yields only
            // PaperCutCount because the second token is " HomeErrorCount". A name listed twice is
            // emitted twice, in request order.
            StringTokenizer st = new StringTokenizer(pStatisticsBuffer[0], ",");
            str += "<Event>";
            while( st.hasMoreTokens() ) {
                String one  = st.nextToken();
                // Each recognized name appends the same empty-valued element used in the full
                // list.
                if( one.equals("BarcodePrintedCount") ) { str += "<Parameter><BarcodePrintedCount><Value></Value></BarcodePrintedCount></Parameter>"; }
                else if( one.equals("FormInsertionCount") ) { str += "<Parameter><FormInsertionCount><Value></Value></FormInsertionCount></Parameter>"; }
                else if( one.equals("HomeErrorCount") ) { str += "<Parameter><HomeErrorCount><Value></Value></HomeErrorCount></Parameter>"; }
                else if( one.equals("JournalCharacterPrintedCount") ) { str += "<Parameter><JournalCharacterPrintedCount><Value></Value></JournalCharacterPrintedCount></Parameter>"; }
                else if( one.equals("JournalLinePrintedCount") ) { str += "<Parameter><JournalLinePrintedCount><Value></Value></JournalLinePrintedCount></Parameter>"; }
                else if( one.equals("MaximumTempReachedCount") ) { str += "<Parameter><MaximumTempReachedCount><Value></Value></MaximumTempReachedCount></Parameter>"; }
                else if( one.equals("NVRAMWriteCount") ) { str += "<Parameter><NVRAMWriteCount><Value></Value></NVRAMWriteCount></Parameter>"; }
                else if( one.equals("PaperCutCount") ) { str += "<Parameter><PaperCutCount><Value></Value></PaperCutCount></Parameter>"; }
                else if( one.equals("FailedPaperCutCount") ) { str += "<Parameter><FailedPaperCutCount><Value></Value></FailedPaperCutCount></Parameter>"; }
                else if( one.equals("PrinterFaultCount") ) { str += "<Parameter><PrinterFaultCount><Value></Value></PrinterFaultCount></Parameter>"; }
                else if( one.equals("PrintSideChangeCount") ) { str += "<Parameter><PrintSideChangeCount><Value></Value></PrintSideChangeCount></Parameter>"; }
                else if( one.equals("FailedPrintSideChangeCount") ) { str += "<Parameter><FailedPrintSideChangeCount><Value></Value></FailedPrintSideChangeCount></Parameter>"; }
                else if( one.equals("ReceiptCharacterPrintedCount") ) { str += "<Parameter><ReceiptCharacterPrintedCount><Value></Value></ReceiptCharacterPrintedCount></Parameter>"; }
                else if( one.equals("ReceiptCoverOpenCount") ) { str += "<Parameter><ReceiptCoverOpenCount><Value></Value></ReceiptCoverOpenCount></Parameter>"; }
                else if( one.equals("ReceiptLineFeedCount") ) { str += "<Parameter><ReceiptLineFeedCount><Value></Value></ReceiptLineFeedCount></Parameter>"; }
                else if( one.equals("ReceiptLinePrintedCount") ) { str += "<Parameter><ReceiptLinePrintedCount><Value></Value></ReceiptLinePrintedCount></Parameter>"; }
                else if( one.equals("SlipCharacterPrintedCount") ) { str += "<Parameter><SlipCharacterPrintedCount><Value></Value></SlipCharacterPrintedCount></Parameter>"; }
                else if( one.equals("SlipCoverOpenCount") ) { str += "<Parameter><SlipCoverOpenCount><Value></Value></SlipCoverOpenCount></Parameter>"; }
                else if( one.equals("SlipLineFeedCount") ) { str += "<Parameter><SlipLineFeedCount><Value></Value></SlipLineFeedCount></Parameter>"; }
                else if( one.equals("SlipLinePrintedCount") ) { str += "<Parameter><SlipLinePrintedCount><Value></Value></SlipLinePrintedCount></Parameter>"; }
                else if( one.equals("StampFiredCount") ) { str += "<Parameter><StampFiredCount><Value></Value></StampFiredCount></Parameter>"; }
            }
            // Closing tags and equipment are appended after the loop, so a list with no recognized
            // names still yields a well-formed reply with an empty Event element.
            str +=  "</Event>"
                    + "<Equipment>"
                    +   "<UnifiedPOSVersion>1.8</UnifiedPOSVersion>"
                    +   "<DeviceCategory>POSPrinter</DeviceCategory>"
                    +   "<Manufacturer>" + ManufacturerName + "</Manufacturer>"
                    +   "<ModelName>" + ModelName + "</ModelName>"
                    +   "<FirmwareRevision>" + FirmwareVersion + "</FirmwareRevision>"
                    +   "<Interface>USB</Interface>"
                    + "</Equipment>"
                    + "</UPOSStat>";
        }
        // This is reached only when the wait ended normally; the failure paths above throw or
        // return "\0" instead.
        pStatisticsBuffer[0] = str;

        // Cleared after a successful build, so the next call on port type 0 or 2 raises a new
        // request if RetStat[0] still does not start with '_'.
        BasePrinterService.NeedStat = false;
    }

}
