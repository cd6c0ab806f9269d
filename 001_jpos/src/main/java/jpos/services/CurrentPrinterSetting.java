package jpos.services;

/**
 * <h1>Current Printer Settings Class</h1>
 * <p>
 * This Class contains current printer settings.<br>
 * includes vertical DPI (resolution), horizon DPI, vertical PICH, horizontal, PICH, <br>
 * font width, font height, line width of each line, interval between the dots of<br>
 * the row, page mode print field width, baseline length, printer characteristics value, etc.
 * </p>
 *  
 */
public class CurrentPrinterSetting 
{
	/**
	 * Vertical DPI
	 */
	private int			CBM_iVerticalDPI = 0;
	/**
	 * Horizontal DPI
	 */
	private int			CBM_iHorizonDPI = 0;
	/**
	 * Vertical PICH
	 */
	private int			CBM_iVerticalPICH = 0;
	/**
	 * Horizontal PICH
	 */
	private int			CBM_iHorizonPICH = 0;
	/**
	 * The width of the character of the current font(unit : dot)
	 */
	private int			CBM_iCurrentCharWidth = 0;	
	/**
	 * The height of the current font character(unit : dot)
	 */
	private int			CBM_iCurrentCharHeight = 0;
	/**
	 * Effective print field width of the current printer(STATION unit)
	 */
	private int			CBM_iLineWidth = 0;
	/**
	 * Interval between dots of row
	 */
	private int			CBM_iLineSpace = 0;
	/**
	 * Default interval between dots of row
	 */
	private int			CBM_iDefaultLineSpace = 0;
	/**
	 * Page mode print field width(only receipt)
	 */
	private int			CBM_iPageModeWidth = 0;
	/**
	 * Baseline length(unit : dot), the baseline length of normal characters
	 */
	private int			CBM_iBaseLine = 0;
	/**
	 * The width of double character(unit : dot)
	 */
	private int			CBM_iDoubleCurrentCharWidth = 0;	
	/**
	 * The height of the dual character(unit : dot)
	 */
	private int			CBM_iDoubleCurrentCharHeight = 0;
	/**
	 * Double character baseline length(unit : dot)
	 */
	private int			CBM_iDoubleBaseLine = 0;
	/**
	 * Number of fonts per line at the current font.
	 */
	private int			CBM_iLineChars = 0;
	/**
	 * Letter Quality mode
	 */
	private boolean		CBM_bLetterQuality = false;
	/**
	 * Paper size item type
	 */
	private int			CBM_iPaperSize = 0;
	/**
	 * 2 Color printer
	 */
	private boolean		CBM_bSupport2Color = false;
	/**
	 * Cap / Sideway(90 ° rotation) / character print
	 */
	private boolean		CBM_bCapSidewayCharPrint = false;
	/**
	 * Cap / Sideway(90 ° rotation) / barcode print
	 */
	private boolean     CBM_bCapSidewayBarCodePrint = false;
	/**
	 * Cap / Sideway (90 ° rotation) / image print
	 */
	private boolean		CBM_bCapSidewayImagePrint = false;
	/**
	 * CAP / Rotate 180 / character print
	 */
	private boolean		CBM_bCapRotate180CharPrint = false;
	/**
	 * CAP / Rotate 180 / Barcode print
	 */
	private boolean		CBM_bCapRotate180BarCodePrint = false;
	/**
	 * CAP / Rotate 180 / image print
	 */
	private boolean		CBM_bCapRotate180ImagePrint = false;
	/**
	* CR instruction issue possible PRINTER / 0x0d
	 */
	private boolean		CBM_bCanCR = false;
	/**
      * Printer command object reference
	 */
	public IPrinterEquivalentCommands printerCommand = null;
	/**
	 * For converting image files, one of the information is temporarily stored
	 */
	public int CBM_iTempBmpInfoNum = 0;
	/**
	 * Top logo set by setLogo, null until then
	 */
	public CBM_LogoInfo CBM_refTopLogo = null;
	/**
	 * Bottom logo set by setLogo, null until then
	 */
	public CBM_LogoInfo CBM_refBottomLogo = null;
	/**
	 * Bitmaps stored by setBitmap, keyed by bitmap number (Integer to CBM_PrintDataByteArray)
	 */
	public java.util.Hashtable CBM_BmpData = new java.util.Hashtable();

	public void setTopLogo(CBM_PrintDataByteArray logoData, int width, int height)
	{
		CBM_refTopLogo = new CBM_LogoInfo(width, height, logoData);
	}

	public CBM_LogoInfo getTopLogo()
	{
		return CBM_refTopLogo;
	}

	public void setBottomLogo(CBM_PrintDataByteArray logoData, int width, int height)
	{
		CBM_refBottomLogo = new CBM_LogoInfo(width, height, logoData);
	}

	public CBM_LogoInfo getBottomLogo()
	{
		return CBM_refBottomLogo;
	}

	public void addBMPImage(int bitmapNumber, CBM_PrintDataByteArray bitmapData)
	{
		CBM_BmpData.put(new Integer(bitmapNumber), bitmapData);
		// PrintData prints ESC|nB only for n up to this number
		if (bitmapNumber > CBM_iTempBmpInfoNum)
			CBM_iTempBmpInfoNum = bitmapNumber;
	}
/**
  * Description of function which sets the sidewayprint service information.<br>
  * <p>
  * 
  * @param   CAP_CHAR : true in case of support, false in case of non-support
  * @param   CAP_BARCODE :  true in case of support, false in case of non-support
  * @param   CAP_IMAGE : true in case of support, false in case of non-support
  * 
  */
	public void setSidewayInfomation( boolean CAP_CHAR, boolean CAP_BARCODE, boolean CAP_IMAGE )
	{
		// This class only stores values. Every setter keeps its argument as given with no range
		// check, and every getter returns 0 or false until its setter has run.
		CBM_bCapSidewayCharPrint = CAP_CHAR;
		CBM_bCapSidewayBarCodePrint = CAP_BARCODE;
		CBM_bCapSidewayImagePrint = CAP_IMAGE;
	}
/**
  * Description of function which sets the 180 degrees rotation print service information.<br>
  * <p>
  * 
  * @param   CAP_CHAR : true in case of support, false in case of non-support
  * @param   CAP_BARCODE :  true in case of support, false in case of non-support
  * @param   CAP_IMAGE : true in case of support, false in case of non-support
  * 
  */
	public void setRotate180Infomation( boolean CAP_CHAR, boolean CAP_BARCODE, boolean CAP_IMAGE )
	{
		// These three flags are independent of the sideway flags set by setSidewayInfomation;
		// setting one group leaves the other unchanged.
		CBM_bCapRotate180CharPrint = CAP_CHAR;
		CBM_bCapRotate180BarCodePrint = CAP_BARCODE;
		CBM_bCapRotate180ImagePrint = CAP_IMAGE;
	}
/**
  * Description of function which sets the DPI and PICH information.<br>
  * <p>
  *
  * @param  lcy : vertical resolution
  * @param  lcx : horizontal resolution
  * @param  setlpi : vertical PICH
  * @param  setcpi : horizontal PICH
  * 
  */
	public void setDPIInfomation( int lcy, int lcx, int setlpi, int setcpi )
	{
		// All four values are replaced together, so a caller must pass all of them even to change
		// one.
		CBM_iVerticalDPI = lcy;
		CBM_iHorizonDPI = lcx;
		CBM_iVerticalPICH = setlpi;
		CBM_iHorizonPICH = setcpi;
	}
/**
  * Description of function which sets the character information<br>
  * <p>
  *
  * @param   setcx : width of character
  * @param   setcy : height of character
  * @param   setbase : baseline length
  * 
  */
	public void setCharacterInfomation( int setcx, int setcy, int setbase )
	{
		// This sets the normal font metrics. setCharHeight can later change the height alone,
		// leaving the width and baseline as set here.
		CBM_iCurrentCharWidth = setcx;
		CBM_iCurrentCharHeight = setcy;
		CBM_iBaseLine = setbase;
	}

/**
  * Description of function which sets the double width of characters information<br>
  * <p>
  *
  * @param   setwidth : width of character
  * @param   setheight : height of character
  * @param   setdoubleBase : baseline length
  * 
  */
	public void setDoubleCharcterInfomation( int setwidth, int setheight, int setdoubleBase )
	{
		// The double-size metrics are kept apart from the normal ones and are not derived from
		// them, so both setters must be called.
		CBM_iDoubleCurrentCharWidth = setwidth;
		CBM_iDoubleCurrentCharHeight = setheight;
		CBM_iDoubleBaseLine = setdoubleBase;
	}

/**
  * Description of function which sets the width, interval and page of the column information<br>
  * <p>
  *
  * @param   setwidth : print area width
  * @param   setspace : interval between the dots of the column
  * @param   setpagemode : page mode print area width
  * 
  */
	public void setLineInfomation( int setwidth, int setspace, int setpagemode )
	{
		CBM_iLineWidth = setwidth;
		// The same value is stored as both the current and the default spacing. resetAll restores
		// the current spacing from this default, so setLineSpace changes last only until the next
		// reset, while this call redefines the default.
		CBM_iLineSpace = setspace;
		CBM_iDefaultLineSpace = setspace;
		CBM_iPageModeWidth = setpagemode;
	}
/**
  * Description of function which sets the Interval between the dots of the column<br>
  * <p>
  *
  * @param   linesp : interval between the dots of the column
  * 
  */
	public void setLineSpace( int linesp )
	{
		// Only the current spacing changes. The default kept by setLineInfomation is untouched, so
		// resetAll undoes this.
		CBM_iLineSpace = linesp;
	}
/**
  * Description of function which sets the number of characters items of the current font <br>
  * <p>
  *
  * @param   linech : number of fonts per line 
  * 
  */
	public void setLineChars( int linech )
	{
		CBM_iLineChars = linech;
	}
/**
  * Description of function which sets the height of characters <br>
  * <p>
  *
  * @param   ch : height of characters
  * 
  */
	public void setCharHeight( int ch )
	{
		// Only the height changes; getBaseLineDot still returns the baseline from
		// setCharacterInfomation.
		CBM_iCurrentCharHeight = ch;
	}
/**
  * Description of function which sets the Letter Quality mode<br>
  * <p>
  *
  * @param   letter : Letter Quality mode
  * 
  */
	public void setLetterQuality( boolean letter )
	{
		CBM_bLetterQuality = letter;
	}
/**
  * Description of function which sets the paper size item type<br>
  * <p>
  *
  * @param   paper : Paper size item type
  * 
  */
	public void setPaperSize( int paper )
	{
		CBM_iPaperSize = paper;
	}
/**
  * Description of function which sets the 2 color printing<br>
  * <p>
  *
  * @param   b2color : 2 color printing
  * 
  */
	public void set2Color( boolean b2color )
	{
		CBM_bSupport2Color = b2color;
	}
/**
  * Description of function which sets the Can CR instruction issued possible <br>
  * <p>
  *
  * @param   b : Can CR instruction issued possible
  * 
  */
	public void setCanCR( boolean b )
	{
		CBM_bCanCR = b;
	}
/**
  * Description of function which gets the vertical resolution<br>
  * <p>
  *
  * @return   Vertical resolution
  * 
  */
	public int getVDPI( )
	{
		return CBM_iVerticalDPI;
	}
/**
  * Description of function which gets horizontal resolution<br>
  * <p>
  *
  * @return   Horizontal resolution
  * 
  */
	public int getHDPI( )
	{
		return CBM_iHorizonDPI;
	}
/**
  * Description of function which gets vertical PICH<br>
  * <p>
  *
  * @return   Vertical PICH
  * 
  */
	public int getVPich( )
	{
		return CBM_iVerticalPICH;
	}
/**
  * Description of function which gets horizontal PICH<br>
  * <p>
  *
  * @return   Horizontal PICH
  * 
  */
	public int getHPich( )
	{
		return CBM_iHorizonPICH;
	}
/**
  * Description of function which gets the width of the current characters<br>
  * <p>
  *
  * @return   Width of the current characters
  * 
  */
	public int getCharWidth( )
	{
		return CBM_iCurrentCharWidth;
	}
/**
  * Description of function which gets the current character height<br>
  * <p>
  *
  * @return   Current character height
  * 
  */
	public int getCharHeight( )
	{
		return CBM_iCurrentCharHeight;
	}
/**
  * Description of function which gets the width of the column<br>
  * <p>
  *
  * @return   Width of the column
  * 
  */
	public int getLineWidth( )
	{
		return CBM_iLineWidth;
	}
/**
  * Description of function which gets the interval between the dots of the column<br>
  * <p>
  *
  * @return   Interval between the dots of the column
  * 
  */
	public int getLineSpace( )
	{
		return CBM_iLineSpace;
	}
/**
  * Description of function which gets the print area width of  page mode <br>
  * <p>
  *
  * @return   Print area width of  page mode 
  * 
  */
	public int getPageModeWidth( )
	{
		return CBM_iPageModeWidth;
	}
/**
  * Description of function which gets the baseline length of the current font<br>
  * <p>
  *
  * @return   Baseline length of the current font
  * 
  */
	public int getBaseLineDot( )
	{
		return CBM_iBaseLine;
	}
/**
  * Description of function which gets the width of the current double width character<br>
  * <p>
  *
  * @return   Width of the current double width character
  * 
  */
	public int getDoubleCharWidth( )
	{
		return CBM_iDoubleCurrentCharWidth;
	}
/**
  * Description of function which gets the height of the current double height character<br>
  * <p>
  *
  * @return   Height of the current double height character
  * 
  */
	public int getDoubleCharHeight( )
	{
		return CBM_iDoubleCurrentCharHeight;
	}
/**
  * Description of function which gets the baseline length of the current double width character<br>
  * <p>
  *
  * @return   Baseline length of the current double width character
  * 
  */
	public int getDoubleBaseLineDot( )
	{
		return CBM_iDoubleBaseLine;
	}
/**
  * Description of function which gets the Cap / Sideway / character print<br>
  * <p>
  *
  * @return   Cap / Sideway / character print
  * 
  */
	public boolean getCapSidewayCharPrint( )
	{
		return CBM_bCapSidewayCharPrint;
	}
/**
  * Description of function which gets the Cap / Sideway / barcode print<br>
  * <p>
  *
  * @return   Cap / Sideway / barcode print
  * 
  */
	public boolean getCapSidewayBarCodePrint( )
	{
		return CBM_bCapSidewayBarCodePrint;
	}
/**
  * Description of function which gets Cap / Sideway / image print<br>
  * <p>
  *
  * @return   Cap / Sideway / image print
  * 
  */
	public boolean getCapSidewayImagePrint( )
	{
		return CBM_bCapSidewayImagePrint;
	}
/**
  * Description of function which gets the Cap / Rotate 180 / character print<br>
  * <p>
  *
  * @return   Cap / Rotate 180 / character print
  * 
  */
	public boolean getCapRotate180CharPrint( )
	{
		return CBM_bCapRotate180CharPrint;
	}
/**
  * Description of function which gets the Cap / Rotate 180 / barcode print<br>
  * <p>
  *
  * @return   Cap / Rotate 180 / barcode print
  * 
  */
	public boolean getRotate180BarCodePrint( )
	{
		return CBM_bCapRotate180BarCodePrint;
	}
/**
  * Description of function which gets the Cap / Rotate 180 / image print<br>
  * <p>
  *
  * @return   Cap / Rotate 180 / image print
  * 
  */
	public boolean getRotate180ImagePrint( )
	{
		return CBM_bCapRotate180ImagePrint;
	}
/**
  * Description of function which gets the Paper size item type<br>
  * <p>
  *
  * @return   Paper size item type
  * 
  */
	public int getPaperSize( )
	{
		return CBM_iPaperSize;
	}
/**
  * Description of function which gets the 2 color printing ability<br>
  * <p>
  *
  * @return   2 color printing ability
  * 
  */
	public boolean get2Color( )
	{
		return CBM_bSupport2Color;
	}
/**
  * Description of function which gets the Can CR instruction issued possible<br>
  * <p>
  *
  * @return   Can CR instruction issued possible
  * 
  */
	public boolean getCanCR( )
	{
		return CBM_bCanCR;
	}
/**
  * Description of function which is common variable initialization<br>
  * <p>
  *
  * <br>
  * LineChars : set to 0<br>
  * LineSpace : set to the default value<br>
  * LQ        : set to off
  * 
  */
	public void resetAll( )
	{
		// Only these three values are reset. DPI, character metrics, line width, paper size and
		// capability flags keep their values.
		CBM_iLineChars = 0;
		// If setLineInfomation has never run, the default is 0, and so is the spacing after this
		// reset.
		CBM_iLineSpace = CBM_iDefaultLineSpace;
		CBM_bLetterQuality = false;
	}
/**
  * Description of function which gets Letter Quality mode valid<br>
  * <p>
  *
  * @return   Letter Quality mode valid
  * 
  */
	public boolean getLetterQuality( )
	{
		return CBM_bLetterQuality;
	}
/**
  * Description of function which gets Number of fonts per line at the current font<br>
  * <p>
  *
  * @return   Number of fonts per line at the current font
  * 
  */
	public int getLineChars( )
	{
		return CBM_iLineChars;
	}
/**
  * Description of function which constructs a class.<br>
  * <p>
  * 
  * @param   instrSet : printer stand command object (printer, cutter, drawer)
  * 
  */
	public CurrentPrinterSetting( IPrinterEquivalentCommands instrSet )
	{
		// The reference is kept, not copied, and is also reachable through the public
		// printerCommand field.
		printerCommand = instrSet;
		// Each new settings object starts with the temporary image value at 0.
		CBM_iTempBmpInfoNum = 0;
	}	
}
