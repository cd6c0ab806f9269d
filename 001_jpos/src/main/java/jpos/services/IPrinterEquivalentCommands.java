package jpos.services;

import jpos.JposException;

public interface IPrinterEquivalentCommands {

	/**
	 *  <br>, Sets the current printer settings</br>
	 *  @param printersettings printer setting data structure
	 */
	public void setCurrentPrinterSettings(CurrentPrinterSetting printersettings);

	/**
	 * <br>, Get paper cutting (full paper cutting).
	 * </br>
	 * @return    paper cutting command
	 * @throws jpos.JposException
	 */
	public byte[] getPaperCutCommand() throws JposException;

	/**
	 * <br>, get partial paper cutting command
	 * </br>
	 * @param percentage  partial paper cutting
	 * @return   paper cutting command
	 * @throws jpos.JposException
	 */
	public byte[] getPaperCutCommand(int percentage) throws JposException;

	/**
	 * <br>, Get feed paper cutting ( full paper cutting) command.
	 * </br>
	 * @return   feed paper cutting command
	 * @throws jpos.JposException
	 */
	public byte[] getFeed_PaperCutCommand() throws JposException;

	/**
	 * <br>, get feed partial paper cutting command
	 * </br>
	 * @param percentage partial paper cutting
	 * @return  feed partial paper cutting command
	 * @throws jpos.JposException
	 */
	public byte[] getFeed_PaperCutCommand(int percentage) throws JposException;

	/**
	 * <br>, Get feed paper cutting command(full paper cutting)
	 * </br>
	 * @return   feed paper cutting command
	 * @throws jpos.JposException
	 */
	public byte[] getFeed_PaperCut_StampCommand() throws JposException;

	/**
	 * <br>, get feed partial paper cutting command
	 * </br>
	 * @param percentage partial paper cutting
	 * @return feed partial paper cutting command
	 * @throws jpos.JposException
	 */
	public byte[] getFeed_PaperCut_StampCommand(int percentage) throws JposException;

	/**
	 * <br>, Get cash drawer open command
	 * </br>
	 * @return   cash drawer open command
	 * @throws jpos.JposException
	 */
	public byte[] getFireSolenoid() throws JposException;

	/**
	 * <br>, Get print one or two -color bitmap command
	 * </br>
	 * @param iBmpNum bitmap no
	 * @return print bitmap command
	 * @throws jpos.JposException
	 */
	public byte[] getPrintBitmapCommand(int iBmpNum) throws JposException;

	/**
	 * <br>,print high-speed upper logo
	 * </br>
	 * @return upper logo potting command
	 * @throws jpos.JposException
	 */
	public byte[] getPrintTopLogoCommand() throws JposException;

	/**
	 * <br>,print high-speed lower logo
	 * </br>
	 * @return lower logo potting command
	 * @throws jpos.JposException
	 */
	public byte[] getPrintBottonLogoCommand() throws JposException;

	/**
	 * <br>,print a line feed command
	 * </br>
	 * @return  line feed command
	 * @throws jpos.JposException
	 */
	public byte[] getFeedLineCommand() throws JposException;

	/**
	 * <br>,get feed lines command
	 * </br>
	 * @param lines line numbers
	 * @return feed lines command
	 * @throws jpos.JposException
	 */
	public byte[] getFeedLineCommand(int lines) throws JposException;

	/**
	 * <br>,feed in dot units(pixel command)
	 * </br>
	 * @return dot units command
	 * @throws jpos.JposException
	 */
	public byte[] getFeedUnitCommand() throws JposException;

	/**
	 * <br>, multi-dot units feed command
	 * </br>
	 * @param units dot units
	 * @return get dot units feed command
	 * @throws jpos.JposException
	 */
	public byte[] getFeedUnitCommand(int units) throws JposException;

	/**
	 * <br>,Feed a line in the reverse direction
	 * </br>
	 * @return Feed a line in the reverse direction
	 * @throws jpos.JposException
	 */
	public byte[] getFeedReverseCommand() throws JposException;

	/**
	 * <br>, </br>Feed multi-lines in the reverse direction
	 * @param lines line numbers
	 * @return Feed multi-lines in the reverse direction
	 * @throws jpos.JposException
	 */
	public byte[] getFeedReverseCommand(int lines) throws JposException;

	/**
	 * <br>,PassThrough command
	 * </br>
	 * @param psData PassThrough request command
	 * @return response command
	 * @throws jpos.JposException
	 */
	public byte[] getPassThroughDirectly(byte[] psData) throws JposException;


	/**
	 * <br>, font type settings
	 * </br>
	 * @param iType  font type
	 * @return font type settings
	 * @throws jpos.JposException
	 */
	public byte[] getFontTypefaceSelectionCommand(int iType) throws JposException;

	/**
	 * <br>,Specify bold type
	 * </br>
	 * @return  bold type
	 * @throws jpos.JposException
	 */
	public byte[] getBold_DoubleStrikeCommand() throws JposException;

	/**
	 * <br>,</br>Retain character format
	 * @return  character format
	 * @throws jpos.JposException
	 */
	public byte[] getResetBold_DoubleStrikeCommand() throws JposException;

	/**
	 * <br>,Specify underline
	 * </br>
	 * @return underline command
	 * @throws jpos.JposException
	 */
	public byte[] getUnderlineCommand() throws JposException;

	/**
	 * <br>, Restore previous format after underline command processing
	 * </br>
	 * @return  previous format command
	 * @throws jpos.JposException
	 */
	public byte[] getResetUnderlineCommand() throws JposException;

	/**
	 * <br>,Specify underline by ordering the line width
	 * </br>
	 * @param iWidth line width
	 * @return specify underline command
	 * @throws jpos.JposException
	 */
	public byte[] getUnderlineCommand(int iWidth) throws JposException;

	/**
	 * <br>, Specify italic format
	 * </br>
	 * @return Specify italic format
	 * @throws jpos.JposException
	 */
	public byte[] getItalicCommand() throws JposException;

	/**
	 * <br>, Specify reverse printing ( default : reverse color)
	 * </br>
	 * @return  reverse printing command
	 */
	public byte[] getAlternateColorCommand();

	/**
	 * <br>, </br>Specify reverse printing
	 * @param iColor reverse color
	 * @return reverse printing command
	 * @throws jpos.JposException
	 */
	public byte[] getAlternateColorCommand(int iColor) throws JposException;

	/**
	 * <br>, Abort reverse printing
	 * </br>
	 * @return  abort reverse printing command
	 */
	public byte[] getResetAlternateColorCommand();

	/**
	 * <br>, Gray shading ( default : 50%)
	 * </br>
	 * @return Gray shading command
	 * @throws jpos.JposException
	 */
	public byte[] getShadingCommand() throws JposException;

	/**
	 * <br>, Gray shading 
	 * </br>
	 * @param iValue shading value(0-10)
	 * @return Gray shading command
	 * @throws jpos.JposException
	 */
	public byte[] getShadingCommand(int iValue) throws JposException;

	/**
	 * <br>, Specify CPI ( default 1 .5x default size).
	 * </br>
	 * @return CPI command
	 * @throws jpos.JposException
	 */
	public byte[] getWideHeightCommand() throws JposException;

	/**
	 * <br>, CPI
	 * </br>
	 * @param iWidth ,</br>default width:1.5<br>
	 * iWidth:1.0*1.5<br>
	 * iWidth:1.5*1.5<br>
	 * iWidth:2.0*1.5<br></br>
	 * @param iHeight </br>default height:1.5<br>
	 * iHeight:1.0*1.5<br>
	 * iHeight:1.5*1.5<br>
	 * iHeight:2.0*1.5<br></br>
	 * @return CPI command
	 * @throws jpos.JposException
	 */
	public byte[] getWideHeightCommand(int iWidth, int iHeight) throws JposException;

	/**
	 * <br>, </br>Reset character scaling to default value
	 * @return Reset character scaling command
	 */
	public byte[] getScaleResetCommand();

	/**
	 * <br>, Rotate-printing ( default : 180 deg.)
	 * </br>
	 * @param iFlag rotate 180 degrees flag
	 * @return Rotate-printing command
	 */
	public byte[] getRotateCommand(int iFlag);

	/**
	 * <br>, Change the char size (50%-200%)
	 * </br>
	 * @param iHorizontal Horizontal Del scaling(unit1% 50-200)<br>
	 * index & 0x1 -> 1 : H_SIZE-1, 0 : H_SIZE-2<br></br>
	 * @param iVertical vertical Del scaling<br>
	 * index & 0x10 -> 1 : V_SIZE-1, 0 : V_SIZE-2<br></br>
	 * @return Change the char size command
	 * @throws jpos.JposException
	 */
	public byte[] getScaleHorizontalVerticalCommand(int iHorizontal, int iVertical) throws JposException;

	/**
	 * <br>, Specify color printing (RGB)(default black)
	 * </br>
	 * @return Specify color command
	 * @throws jpos.JposException
	 */
	public byte[] getRGBColorCommand() throws JposException;

	/**
	 * <br>, Specify color command
	 * </br>
	 * @param iRGB color (R-G-B) , 8 bits is a color
	 * @return color command
	 * @throws jpos.JposException
	 */
	public byte[] getRGBColorCommand(long iRGB) throws JposException;

	/**
	 * <br>, Specify subscript
	 * </br>
	 * @return subscript command
	 * @throws jpos.JposException
	 */
	public byte[] getSubScriptCommand() throws JposException;

	/**
	 * <br>,Specify superscript
	 * </br>
	 * @return superscript command
	 * @throws jpos.JposException
	 */
	public byte[] getSuperScriptCommand() throws JposException;

	/**
	 * <br>,Specify left align
	 * </br>
	 * @return align command
	 * @throws jpos.JposException
	 */
	public byte[] getLeftAllignCommand() throws JposException;

	/**
	 * <br>,Specify aligh right
	 * </br>
	 * @return align right command
	 * @throws jpos.JposException
	 */
	public byte[] getRightAllignCommand() throws JposException;

	/**
	 * <br>,</br>Specify align center
	 * @return center align command
	 * @throws jpos.JposException
	 */
	public byte[] getCenterAllignCommand() throws JposException;

	/**
	 * <br>,</br>Printer Reset Command
	 * @return printer reset command
	 * @throws jpos.JposException
	 */
	public byte[] getPrinterResetCommand() throws JposException;

	/**
	 * <br>,code page
	 * </br>
	 * @param CodePageIndex code page index
	 * @return code page command
	 */
	public byte[] getPageCodeCommand(int CodePageIndex);



	/**
	 * <br>,Get printer sensor command
	 * </br>
	 * @return printer sensor command
	 */
	public byte[] getPrinterSensorCommand();


	/**
	 * <br>,</br>Get character typesetting command
	 * @return character typesetting command
	 */
	public byte[] getBasicCalculationPitchCommand();
}
