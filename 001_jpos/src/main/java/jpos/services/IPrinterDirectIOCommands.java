package jpos.services;

/**
 * Adds positioning, margin, print-area and tab commands to the equivalent command set. Unlike the
 * inherited getters, these return a CBM_PrintDataByteArray instead of byte[] and declare no
 * JposException, so callers need no exception handling for them. getPrintArea_PG_Command is
 * documented as a page-mode command, and horizontal and vertical positions each have their own
 * getters.
 */
public interface IPrinterDirectIOCommands extends IPrinterEquivalentCommands {

	/**
	 * <br>, Get Specifies the horizontal tab position command.
	 * </br>
	 * @return   Specifies the horizontal tab position command
	 */
	public CBM_PrintDataByteArray getHorizontalTabCommand();

	/**
	 * <br>, Get Specifies the absolute print position in horizontal direction command.
	 * </br>
	 * @return   Specifies the absolute print position in horizontal direction command
	 */
	public CBM_PrintDataByteArray getAbsolutePositionCommand();


	/**
	 * <br>, </br>Get	Specifies the horizontal tab position command.
	 * </br>
	 * @return   Specifies the horizontal tab position  command
	 * 
	 */
	public CBM_PrintDataByteArray getHorizontalTabPositionCommand();


	/**
	 * <br>, Specifies the character printing direction command.
	 * </br>
	 * @return  Specifies the character printing direction command
	 */
	public CBM_PrintDataByteArray getCharacterPrintingDirection_PM_Command();

	/**
	 * <br>, Specifies the print area command (page mode)
	 * </br>
	 * @return  print area command
	 */
	public CBM_PrintDataByteArray getPrintArea_PG_Command();


	/**
	 * <br>, Specifies the relative print position in the horizontal direction command
	 * </br>
	 * @return   Specifies the relative print position in the horizontal direction command
	 */
	public CBM_PrintDataByteArray getRelPositionCommand();

	/**
	 * <br>, Specifies the absolute print position in the vertical direction command
	 * </br>
	 * @return  absolute vertical position command
	 */
	public CBM_PrintDataByteArray getAbsVerPositionCommand();

	/**
	 * <br>, </br>Get Specifies the left margin position command
	 * </br>
	 * @return Specifies the left margin position command
	 */
	public CBM_PrintDataByteArray getLeftMarginCommand();


	/**
	 * <br>, Specifies the print area width command
	 * </br>
	 * @return  Specifies the print area width command
	 */
	public CBM_PrintDataByteArray getPrintAreaWidthCommand();




	/**
	 * <br>, Specifies the vertical tab movement value (page)
	 * , </br>command.
	 * @return  Specifies the vertical tab movement value (page)
	 */
	public CBM_PrintDataByteArray getRelVerPosition_PG_Command();
}
