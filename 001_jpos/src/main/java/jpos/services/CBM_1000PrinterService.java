package jpos.services;

import java.util.StringTokenizer;

import jpos.JposConst;
import jpos.JposException;

public class CBM_1000PrinterService extends CBM_S300PrinterService implements CBMS300_DirectIOConst {
    
    IPrinterDirectIOCommands CBM1000Command = null;
    
    public CBM_1000PrinterService(){
        super();
        CBM_strPhysicalDeviceDescription ="CBM1000 II Line Thermal Printer";
        CBM_strDeviceServiceDescription ="CBM1000 II Service";
        CBM_iDeviceServiceVersion = 1008000;
    }
    
    protected void setSpecificProperties() {
        CBM1000Command = new CBM1000PrinterCommand(this);
        printerCommands = CBM1000Command;
        CBM_CurrentPrinterSetting = new CurrentPrinterSetting(CBM1000Command);
        CBM1000Command.setCurrentPrinterSettings(CBM_CurrentPrinterSetting);
        CBM_iCharacterSet = 437 ;
        CBM_iCodePage = 0 ;
        CBM_iLineHeight = 24 ;
        CBM_iLineSpacing = 34 ;
        CBM_iRecLineWidth = 576;
        CBM_iRecLinesToPaperCut = 3 ;
        CBM_iRecSidewaysMaxChars = 24 ;
        CBM_iRecSidewaysMaxLines = 78;
        CBM_iMapMode = 1 ;
        
        if(CBM_strPaperModel.equals("58mm")){
            if(CBM_strColumns.equals("30")){
               CBM_iLineChars = 30 ;
               CBM_strRecLineCharsList = "30,40";
            }else if(CBM_strColumns.equals("36")){
               CBM_iLineChars = 36 ;
               CBM_strRecLineCharsList = "36,48";
            }else{//default for 30             
                CBM_iLineChars = 30 ;
                CBM_strRecLineCharsList = "30,40";
            }
        }else if(CBM_strPaperModel.equals("80mm")){
            if(CBM_strColumns.equals("42")){
               CBM_iLineChars = 42 ;
               CBM_strRecLineCharsList = "42,56";
            }else if(CBM_strColumns.equals("48")){
               CBM_iLineChars = 48 ;
               CBM_strRecLineCharsList = "48,64";
            }else{//default for 42               
                CBM_iLineChars = 42 ;
                CBM_strRecLineCharsList = "42,56";
            }
        }else{//default for 48
            CBM_iLineChars = 48 ;
            CBM_strRecLineCharsList = "48,64";
        }
    }
    
    protected void setJposSetting(){
        CBM_bCapUpdateStatistics = true;
        CBM_bCapStatisticsReporting = true;
        CBM_iOutputID = 0;
        CBM_bCapConcurrentJrnRec = false ;
        CBM_iCapCharacterSet = 998;
        CBM_bCapConcurrentJrnSlp = false ;
        CBM_bCapConcurrentRecSlp = false ;
        CBM_bCapCoverSensor = true;
        CBM_bCapMapCharacterSet = true;
        CBM_bCapTransaction = true;
        
        CBM_bCapJrnPresent = false ;
        CBM_bCapJrn2Color = false ;
        CBM_bCapJrnBold = false ;
        CBM_iCapJrnCartridgeSensor = 268435456;
        CBM_iCapJrnColor = 0 ;
        CBM_bCapJrnDhigh = false ;
        CBM_bCapJrnDwide = false ;
        CBM_bCapJrnDwideDhigh = false ;
        CBM_bCapJrnEmptySensor = false ;
        CBM_bCapJrnItalic = false ;
        CBM_bCapJrnNearEndSensor = false ;
        CBM_bCapJrnUnderline = false ;
        CBM_strJrnLineCharsList = "";
        CBM_iJrnLineWidth = 0 ;
        CBM_bJrnEmpty = false ;
        CBM_bJrnNearEnd = false ;
        CBM_iJrnCartridgeState = 268435456;
        CBM_iJrnCurrentCartridge = 268435456;
        
        CBM_bCapRecPresent = true ;
        CBM_bCapRec2Color = true ;
        CBM_bCapRecBarCode = true ;
        CBM_bCapRecBitmap = true ;
        CBM_bCapRecBold = true ;
        CBM_iCapRecCartridgeSensor = 0 ;
        CBM_iCapRecColor = 2;
        CBM_bCapRecDhigh = true ;
        CBM_bCapRecDwide = true ;
        CBM_bCapRecDwideDhigh = true ;
        CBM_bCapRecEmptySensor = true ;
        CBM_bCapRecItalic = false ;
        CBM_bCapRecLeft90 = true ;
        CBM_iCapRecMarkFeed = 0 ;
        CBM_bCapRecNearEndSensor = true ;
        CBM_bCapRecPapercut = true ;
        CBM_bCapRecRight90 = true ;
        CBM_bCapRecRotate180 = true ;
        CBM_bCapRecStamp = false ;
        CBM_bCapRecUnderline = true ;
        
        CBM_bCapSlpPresent = false ;
        CBM_bCapSlpFullslip = false ;
        CBM_bCapSlp2Color = false ;
        CBM_bCapSlpBarCode = false ;
        CBM_bCapSlpBitmap = false ;
        CBM_bCapSlpBothSidesPrint = false ;
        CBM_iCapSlpCartridgeSensor = 0 ;
        CBM_iCapSlpColor = 0 ;
        CBM_bCapSlpBold = false ;
        CBM_bCapSlpDhigh = false ;
        CBM_bCapSlpDwide = false ;
        CBM_bCapSlpDwideDhigh = false ;
        CBM_bCapSlpEmptySensor = false ;
        CBM_bCapSlpItalic = false ;
        CBM_bCapSlpLeft90 = false ;
        CBM_bCapSlpNearEndSensor = false ;
        CBM_bCapSlpRight90 = false ;
        CBM_bCapSlpRotate180 = false ;
        CBM_bCapSlpUnderline = false ;
        
        CBM_bRecEmpty = true ;
        CBM_bRecNearEnd = true;
        CBM_iRecLinesToPaperCut = 3;
        CBM_strRecBarCodeRotationList = "0";
        CBM_strRecBitmapRotationList = "0";
        CBM_iRecCartridgeState = 268435456;
        CBM_iRecCurrentCartridge = 268435456;
        
        CBM_bAsyncMode = false;
        CBM_iCartridgeNotify = 0;
        CBM_strCharacterSetList ="437,850,860,863,865,852,866,857,932,998,999";
        CBM_bCoverOpen = false;
        CBM_iErrorLevel = 0;
        CBM_iErrorStation = 2;
        CBM_strErrorString = "";
        CBM_strFontTypefaceList = "0,1";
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
        CBM_iSlpCurrentCartridge = 1;
        
        
        CBM_CurrentPrinterSetting.set2Color(false);
        CBM_CurrentPrinterSetting.setDPIInfomation(180, 180, 2, 1);
        CBM_CurrentPrinterSetting.setCharacterInfomation(12, 24, 21);
        CBM_CurrentPrinterSetting.setLetterQuality(false);
        CBM_CurrentPrinterSetting.setLineChars(0);
        CBM_CurrentPrinterSetting.setLineInfomation(CBM_iRecLineWidth, CBM_iLineSpacing, CBM_iRecSidewaysMaxChars);
        CBM_CurrentPrinterSetting.setRotate180Infomation(true, true, true);
        CBM_CurrentPrinterSetting.setSidewayInfomation(true, true, true);
        CBM_CurrentPrinterSetting.setDoubleCharcterInfomation(0, 0, 0);
        CBM_CurrentPrinterSetting.setCanCR(true);
    }
    
  
    /*** Command ***/
    protected CBM_PrintDataByteArray performDirectIO(int command,int[] data,Object object)  throws JposException {
        CBM_PrintDataByteArray directIOData = null;
        switch(command){
            case HORIZONTAL_TAB:
                directIOData = CBM1000Command.getHorizontalTabCommand();
                break;
            case SPECIFY_ABSOLUTE_POSITION:
                directIOData = CBM1000Command.getAbsolutePositionCommand();
                break;
            case SET_HORIZONTAL_TAB_POSITION:
                directIOData = CBM1000Command.getHorizontalTabPositionCommand();
                break;
            case SELECT_CHARACTERPRINTING_DIRECTION_PAGEMODE:
                directIOData = CBM1000Command.getCharacterPrintingDirection_PM_Command();
                break;
            case DEFINE_PRINTAREA_PAGEMODE:
                directIOData = CBM1000Command.getPrintArea_PG_Command();
                break;
            case SPECIFY_RELATIVEPOSITION:
                directIOData = CBM1000Command.getRelPositionCommand();
                break;
            case SPECIFY_ABSOLUTE_VERTICALPOSITION_PAGEMODE:
                directIOData = CBM1000Command.getAbsVerPositionCommand();
                break;
            case SETTING_LEFTMARGIN:
                directIOData = CBM1000Command.getLeftMarginCommand();
                break;
            case SPECIFY_RELATIVE_VERTICALPOSITION_PAGEMODE:
                directIOData = CBM1000Command.getRelVerPosition_PG_Command();
                break;
        }
        return directIOData;
    }
    
    public boolean getCapStatisticsReporting() throws JposException{
        return true;
    }
    
    public boolean getCapUpdateStatistics() throws JposException{
        return true;
    }
    
    public void resetStatistics(String statisticsBuffer) throws JposException{    
        if(CBM_bCapStatisticsReporting&&CBM_bCapUpdateStatistics){
            // Not implemented
        }else{
            throw new JposException(JposConst.JPOS_E_ILLEGAL,"CapStatisticsReporting or "+
                                    "CapUpdateStatistics is false, "+ "or "+
                                    "the named statistic is not defined/resettable.");
        }
    }
    
    
    public void updateStatistics(String statisticsBuffer) throws JposException{    
        if(CBM_bCapStatisticsReporting&&CBM_bCapUpdateStatistics){
            // Not implemented
        }else{
            throw new JposException(JposConst.JPOS_E_ILLEGAL,"CapStatisticsReporting or "+
                                    "CapUpdateStatistics is false, "+ "or "+
                                    "the named statistic is not defined/updatable.");
        }
    }
    
    
    public void retrieveStatistics(String[] statisticsBuffer) throws JposException{
        String xmlString;
        long waitCount=0;
        if(!CBM_bCapStatisticsReporting){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,"CapStatisticsReporting is false or "+"the named statistic is not defined.");
        }
        if(CBM_iPortType==2){
            if(BasePrinterService.RetStat[0][0]!=0x5F){
                BasePrinterService.NeedStat=true;
                String osName = System.getProperty("os.name").toLowerCase();
                if(osName.indexOf("linux")!=-1){
                    send();
                }
            }
        }
        if(CBM_iPortType==0) {
            if(BasePrinterService.RetStat[0][0]!=0x5F){
                BasePrinterService.NeedStat=true;
            }
        }
        // wait until the device has delivered its status data, giving up after about 90 seconds
        try{
            while(BasePrinterService.NeedStat) {
                if(CBM_iPowerState==JposConst.JPOS_PS_OFFLINE){
                    BasePrinterService.NeedStat=false;
                    throw new JposException(JposConst.JPOS_E_OFFLINE,"The Physical Device is off-line.");
                }
                
                if(waitCount>90){
                    BasePrinterService.NeedStat=false;
                    send();
                    throw new JposException(JposConst.JPOS_E_OFFLINE,"The Physical Device is off-line.");
                }
                waitCount++;
                Thread.sleep(1000);
            }
        }catch(JposException je){
            throw je;
        }catch(Exception e){
            statisticsBuffer[0] ="\u0000";
            e.printStackTrace();
            return;
        }
        
        String FirmwareVersion=retStatText(0);
        String ManufacturerName=retStatText(1);
        String ModelName=retStatText(2);
        
        xmlString ="<?xml version='1.0' ?>";
        xmlString +="<UPOSStat version=\"1.8.0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"http://www.nrf-arts.org/IXRetail/namespace/\" xsi:schemaLocation=\"http://www.nrf-arts.org/IXRetail/namespace/ UPOSStat.xsd\">";
        
        if((statisticsBuffer[0].equals(""))||(statisticsBuffer[0].equals("U_"))){
            xmlString +="<Event>";
            
            xmlString +="<Parameter><BarcodePrintedCount><Value></Value></BarcodePrintedCount></Parameter>";
            xmlString +="<Parameter><FormInsertionCount><Value></Value></FormInsertionCount></Parameter>";
            xmlString +="<Parameter><HomeErrorCount><Value></Value></HomeErrorCount></Parameter>";
            xmlString +="<Parameter><JournalCharacterPrintedCount><Value></Value></JournalCharacterPrintedCount></Parameter>";
            xmlString +="<Parameter><JournalLinePrintedCount><Value></Value></JournalLinePrintedCount></Parameter>";
            xmlString +="<Parameter><MaximumTempReachedCount><Value></Value></MaximumTempReachedCount></Parameter>";
            xmlString +="<Parameter><NVRAMWriteCount><Value></Value></NVRAMWriteCount></Parameter>";
            xmlString +="<Parameter><PaperCutCount><Value></Value></PaperCutCount></Parameter>";
            xmlString +="<Parameter><FailedPaperCutCount><Value></Value></FailedPaperCutCount></Parameter>";
            xmlString +="<Parameter><PrinterFaultCount><Value></Value></PrinterFaultCount></Parameter>";
            xmlString +="<Parameter><PrintSideChangeCount><Value></Value></PrintSideChangeCount></Parameter>";
            xmlString +="<Parameter><FailedPrintSideChangeCount><Value></Value></FailedPrintSideChangeCount></Parameter>";
            xmlString +="<Parameter><ReceiptCharacterPrintedCount><Value></Value></ReceiptCharacterPrintedCount></Parameter>";
            xmlString +="<Parameter><ReceiptCoverOpenCount><Value></Value></ReceiptCoverOpenCount></Parameter>";
            xmlString +="<Parameter><ReceiptLineFeedCount><Value></Value></ReceiptLineFeedCount></Parameter>";
            xmlString +="<Parameter><ReceiptLinePrintedCount><Value></Value></ReceiptLinePrintedCount></Parameter>";
            xmlString +="<Parameter><SlipCharacterPrintedCount><Value></Value></SlipCharacterPrintedCount></Parameter>";
            xmlString +="<Parameter><SlipCoverOpenCount><Value></Value></SlipCoverOpenCount></Parameter>";
            xmlString +="<Parameter><SlipLineFeedCount><Value></Value></SlipLineFeedCount></Parameter>";
            xmlString +="<Parameter><SlipLinePrintedCount><Value></Value></SlipLinePrintedCount></Parameter>";
            xmlString +="<Parameter><StampFiredCount><Value></Value></StampFiredCount></Parameter>";
            
            xmlString +="</Event>";
            
            xmlString +="<Equipment>";
            
            xmlString +="<UnifiedPOSVersion>1.8</UnifiedPOSVersion>";
            
            xmlString +="<DeviceCategory>POSPrinter</DeviceCategory>";
            
            xmlString +="<Manufacturer>"+ManufacturerName+"</Manufacturer>";
            
            xmlString +="<ModelName>"+ModelName+"</ModelName>";
            
            xmlString +="<FirmwareRevision>"+FirmwareVersion+"</FirmwareRevision>";
            
            xmlString +="<Interface>USB</Interface>";
            
            xmlString +="</Equipment>";
            
            xmlString +="</UPOSStat>";
            
        } else if (statisticsBuffer[0].equals("M_")) {

            xmlString +="<Event>"; 
            xmlString +="<Parameter />";
            xmlString +="</Event>"; 
            xmlString +="<Equipment>";
            xmlString +="<UnifiedPOSVersion>1.8</UnifiedPOSVersion>";
            xmlString +="<DeviceCategory>POSPrinter</DeviceCategory>";
            xmlString +="<Manufacturer>"+ManufacturerName+"</Manufacturer>";
            xmlString +="<ModelName>"+ModelName+"</ModelName>";
            xmlString +="<FirmwareRevision>"+FirmwareVersion+"</FirmwareRevision>";
            xmlString +="<Interface>USB</Interface>"; //Interface
            xmlString +="</Equipment>";
            xmlString +="</UPOSStat>";
            
        } else {//comma-separated list of statistic names
            StringTokenizer token = new StringTokenizer(statisticsBuffer[0], ",");
            
            xmlString +="<Event>";
            
            while(token.hasMoreTokens()){
                String tokenText = token.nextToken();
                if(tokenText.equals("BarcodePrintedCount")){
                    xmlString +="<Parameter><BarcodePrintedCount><Value></Value></BarcodePrintedCount></Parameter>";
                }else if(tokenText.equals("FormInsertionCount")){
                    xmlString +="<Parameter><FormInsertionCount><Value></Value></FormInsertionCount></Parameter>";
                }else if(tokenText.equals("HomeErrorCount")){
                    xmlString +="<Parameter><HomeErrorCount><Value></Value></HomeErrorCount></Parameter>";
                }else if(tokenText.equals("JournalCharacterPrintedCount")){
                    xmlString +="<Parameter><JournalCharacterPrintedCount><Value></Value></JournalCharacterPrintedCount></Parameter>";
                }else if(tokenText.equals("JournalLinePrintedCount")){
                    xmlString +="<Parameter><JournalLinePrintedCount><Value></Value></JournalLinePrintedCount></Parameter>";
                }else if(tokenText.equals("MaximumTempReachedCount")){
                    xmlString +="<Parameter><MaximumTempReachedCount><Value></Value></MaximumTempReachedCount></Parameter>";
                }else if(tokenText.equals("NVRAMWriteCount")){
                    xmlString +="<Parameter><NVRAMWriteCount><Value></Value></NVRAMWriteCount></Parameter>";
                }else if(tokenText.equals("PaperCutCount")){
                    xmlString +="<Parameter><PaperCutCount><Value></Value></PaperCutCount></Parameter>";
                }else if(tokenText.equals("FailedPaperCutCount")){
                    xmlString +="<Parameter><FailedPaperCutCount><Value></Value></FailedPaperCutCount></Parameter>";
                }else if(tokenText.equals("PrinterFaultCount")){
                    xmlString +="<Parameter><PrinterFaultCount><Value></Value></PrinterFaultCount></Parameter>";
                }else if(tokenText.equals("PrintSideChangeCount")){
                    xmlString +="<Parameter><PrintSideChangeCount><Value></Value></PrintSideChangeCount></Parameter>";
                }else if(tokenText.equals("FailedPrintSideChangeCount")){
                    xmlString +="<Parameter><FailedPrintSideChangeCount><Value></Value></FailedPrintSideChangeCount></Parameter>";
                }else if(tokenText.equals("ReceiptCharacterPrintedCount")){
                    xmlString +="<Parameter><ReceiptCharacterPrintedCount><Value></Value></ReceiptCharacterPrintedCount></Parameter>";
                }else if(tokenText.equals("ReceiptCoverOpenCount")){
                    xmlString +="<Parameter><ReceiptCoverOpenCount><Value></Value></ReceiptCoverOpenCount></Parameter>";
                }else if(tokenText.equals("ReceiptLineFeedCount")){
                    xmlString +="<Parameter><ReceiptLineFeedCount><Value></Value></ReceiptLineFeedCount></Parameter>";
                }else if(tokenText.equals("ReceiptLinePrintedCount")){
                    xmlString +="<Parameter><ReceiptLinePrintedCount><Value></Value></ReceiptLinePrintedCount></Parameter>";
                }else if(tokenText.equals("SlipCharacterPrintedCount")){
                    xmlString +="<Parameter><SlipCharacterPrintedCount><Value></Value></SlipCharacterPrintedCount></Parameter>";
                }else if(tokenText.equals("SlipCoverOpenCount")){
                    xmlString +="<Parameter><SlipCoverOpenCount><Value></Value></SlipCoverOpenCount></Parameter>";
                }else if(tokenText.equals("SlipLineFeedCount")){
                    xmlString +="<Parameter><SlipLineFeedCount><Value></Value></SlipLineFeedCount></Parameter>";
                }else if(tokenText.equals("SlipLinePrintedCount")){
                    xmlString +="<Parameter><SlipLinePrintedCount><Value></Value></SlipLinePrintedCount></Parameter>";
                }else if(tokenText.equals("StampFiredCount")){
                    xmlString +="<Parameter><StampFiredCount><Value></Value></StampFiredCount></Parameter>";
                }
            }
            
            xmlString +="</Event>"; 
            
            xmlString +="<Equipment>";
            xmlString +="<UnifiedPOSVersion>1.8</UnifiedPOSVersion>";
            xmlString +="<DeviceCategory>POSPrinter</DeviceCategory>";
            xmlString +="<Manufacturer>"+ManufacturerName+"</Manufacturer>";
            xmlString +="<ModelName>"+ModelName+"</ModelName>";
            xmlString +="<FirmwareRevision>"+FirmwareVersion+"</FirmwareRevision>";
            xmlString +="<Interface>USB</Interface>"; //Interface
            xmlString +="</Equipment>";
            xmlString +="</UPOSStat>";
        }
        
        statisticsBuffer[0] =xmlString;
        BasePrinterService.NeedStat=false;
    }
    
}
