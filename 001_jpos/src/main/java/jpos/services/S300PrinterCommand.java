package jpos.services;

import jpos.JposException;

/**
 * Implementation class containing printer commands specific to the S300 printer controls.
 * Each method returns the raw command bytes, which can be appended to other print data
 * and sent to the printer in one go. Commands not supported by this printer return null.
 */
public class  S300PrinterCommand   implements IPrinterDirectIOCommands  {

	/**
	 * Object reference be used to get references the required super class
         @link BasePrinterService 
	 */
	private BasePrinterService basePrinterServiceLocalRef=null;

	/**
	 * Object reference for the current printer Setting
         @link CurrentPrinterSetting
	 */
	private  CurrentPrinterSetting currentSettingsRef=null;

	/**
	 * Constructor to set the referrence of the super class= @link BasePrinterService
	 * @param bs an instance of the BasePrinterService object
	 */
	public S300PrinterCommand(BasePrinterService bs)
	{
		// getFeed_PaperCutCommand calls this reference directly, so it must be set before that
		// method is used.
		basePrinterServiceLocalRef=bs;
	}

	/**
	 * Set the @link CurrentPrinterSetting
	 * @param currentPrint an instance of the current Printer setting
	 */
	public void setCurrentPrinterSettings( CurrentPrinterSetting currentPrint){
		currentSettingsRef=currentPrint;
	}

	/**
	 * Send paper cut command for full cut @see getPaperCutCommand(int percentageDesired)
        @link getPaperCutCommand(int percentageDesired)
	 * @return byte array of the command hex number
	 * @throws JposException 
         @see JposException
	 */
	public  byte[] getPaperCutCommand() throws JposException
	{
		// 100 selects the full cut in getPaperCutCommand(int).
		return getPaperCutCommand(100);
	}

	/**
	 * Generate a Paper cut command. A paper cut percentage can be specified,
         * example half cut,whole cut etc
         * @param percentageDesired wantage of paper cut
	 * @return  byte array of the command hex number
	 * @throws JposException 
         * @see JposException
	 */
	public byte[] getPaperCutCommand(int percentageDesired) throws JposException
	{
		byte[] commandArray = new byte[2];
		commandArray[0] = 0x1d;
		commandArray[1] = 0x56;

		// The command is built as a String so the mode character can be added to it. getBytes then
		// turns it back using the default charset, which keeps the two prefix bytes under
		// ASCII-compatible charsets.
		String command =new String(commandArray);

		// 1 to 99 select the partial cut ('1') and exactly 100 selects the full cut ('0'). Zero,
		// negative values and anything above 100 throw 7001. For example 50 gives 1D 56 31.
		if(percentageDesired>0&&percentageDesired<100)
			command+="1";
		else if (percentageDesired==100)
			command+="0";
		else
			throw new JposException(7001,"Cut value specified is incorrect\nValid values 1% to 100%");

		return command.getBytes();
	}

	/**
	 * Send paper cut command which inherently sets the number of lines to skip before the cut
         * is made. @see getFeed_PaperCutCommand(int percentageDesired)
        @see getFeed_PaperCutCommand(int percentageDesired)
	 * @return byte array of the command hex number
	 * @throws JposException 
         @see JposException
	 */
	public  byte[] getFeed_PaperCutCommand() throws JposException
	{
		// 100 requests a full cut after the feed.
		return getFeed_PaperCutCommand(100);
	}

	/**
	 * Send paper a complex cut command that inherently sets the number of lines to skip before
         * the cut is made. The number of lines is read from the base printer service.
         * A half/full cut can also be specified via the percentageDesired parameter.
         * 
         * @param percentageDesired
	 * @return byte array of the command hex number
	 * @throws JposException 
         @see JposException
	 */
	public byte[] getFeed_PaperCutCommand(int percentageDesired) throws JposException
	{
		// The cut is built first, so an invalid percentage throws before the line count is read
		// from the service.
		byte[] cutCommandArray=getPaperCutCommand(percentageDesired);
		byte[] feedCommandArray={0x1b,0x64};

		// The line count becomes one raw char rather than decimal text, so 5 is sent as the single
		// byte 0x05. Values up to 127 pass through getBytes as one byte; larger values depend on
		// the platform default charset.
		char RecLinestoPaperCut=(char)basePrinterServiceLocalRef.getRecLinesToPaperCut();

		// Feed comes before cut, so the paper moves forward by the configured number of lines and
		// is then cut: ESC d n, then GS V m.
		String command=new String(feedCommandArray)+RecLinestoPaperCut+new String(cutCommandArray);

		return command.getBytes();
	}

	/**
	 * Send paper cut command which inherently sets the number of lines to skip before the cut
         * is made. No stamp command is sent by this printer; this is the same as the feed and cut command.
        @see getFeed_PaperCutCommand(int)
	 * @return byte array of the command hex number
	 * @throws JposException 
         @see JposException
	 */
	public  byte[] getFeed_PaperCut_StampCommand() throws JposException
	{
		// This printer has no stamp, so this is the full-cut feed-and-cut command.
		return getFeed_PaperCutCommand(100);
	}

	/**
	 * Send a complex cut command that inherently sets the number of lines to skip before
         * the cut is made. A half/full cut can be specified via the percentageDesired parameter.
         * No stamp command is sent by this printer; this is the same as the feed and cut command.
        @see getFeed_PaperCutCommand(int)
	 * @param percentageDesired
	 * @return byte array of the command hex number
	 * @throws JposException 
         @see JposException
	 */
	public byte[] getFeed_PaperCut_StampCommand(int  percentageDesired) throws JposException
	{
		// The percentage is checked in getPaperCutCommand(int), which throws 7001 when it is out
		// of range.
		return getFeed_PaperCutCommand(percentageDesired);
	}

	/**
	 * Send a command to get a solenoid to be fired
         its not operational in this printer type
	 * @return byte array of the command hex number
	 * @throws JposException 
         @see JposException
	 */
	public byte[] getFireSolenoid() throws JposException
	{
		// Null marks an unsupported command. Callers must check for null before joining the result
		// with other print data.
		return null;
	}

	/**
	 * Send a command to print a stored bitmap. Not supported by this printer type.
	 * @param bitmapNumber number of the stored bitmap
	 * @return null
	 * @throws JposException 
         @see JposException
	 */
	public byte[] getPrintBitmapCommand(int bitmapNumber) throws JposException
	{
		// Null means this printer has no stored-bitmap command.
		return null;
	}

	/**
	 * Send a command to print a graphic. Graphics must be pre-loaded
         in a Flash memory or other storage device on the printer.
	 * @return byte array of the command hex number
	 * @throws JposException 
         @see JposException
	 */
	public byte[] getPrintLogoCommand() throws JposException
	{
            // FS p 1 0 prints the first stored image.
            byte[] logoArray={0x1C,0x70,0x01,0x00};
            // The array is returned as it is, with no String round trip, so the default charset
            // does not matter.
            return logoArray;
	}

	/**
	 * Send a command to print the first image file in the list of graphics
         that should already be loaded on the printer.
	 * @return byte array of the command hex number
	 * @throws JposException 
         @see JposException
	 */
	public byte[] getPrintTopLogoCommand() throws JposException
	{
            // The third byte selects the first stored image.
            byte[] logoArray={0x1C,0x70,0x01,0x00};
            return logoArray;
	}

	/**
	 * Send a command to print the second image file in the list of
         * graphics that should already be loaded on the printer.
	 * @return byte array of the command hex number
	 * @throws JposException 
         @see JposException
	 */
	public byte[] getPrintBottonLogoCommand() throws JposException
	{
            // The third byte selects the second stored image.
            byte[] logoArray={0x1C,0x70,0x02,0x00};
            return logoArray;
	}


	/**
	 * Send the command  to get the printhead to feed by 1 line
         * @return byte array of the command hex number
	 * @throws JposException 
         @see JposException
	 */
	public byte[] getFeedLineCommand() throws JposException
	{
            return getFeedLineCommand(1);
	}

	/**
	 * Send the command to set the number of lines to feed
         * @param  feedlines number of lines to feed
         * @return byte array of the command hex number
	 * @throws JposException 
         @see JposException
	 */
	public byte[] getFeedLineCommand(int feedlines) throws JposException
	{
		checkValues(feedlines,0,255,"Line feed value");

		byte[] commandArray=new byte[3];
		commandArray[0]=0x1b;
		commandArray[1]=0x64;

		// ESC d n: the count is one raw byte. The range check above runs before anything is built.
		commandArray[2]=(byte)feedlines;

		return commandArray;
	}


	/**
	 * Send the command to feed by the number of unit line(s).
         * Not supported by this printer type.
	 * @return null
	 * @throws JposException 
         @see JposException
	 */
	public byte[] getFeedUnitCommand() throws JposException
	{
            // Null means this printer has no unit-feed command.
            return null;
	}

	/**
	 * Send the command to feed a given number of units.
         * Not supported by this printer type.
         * @param feedUnits
         * feedUnits represents the number of units to feed
         * @return null
         * @throws JposException 
          @see JposException
	 */
	public byte[] getFeedUnitCommand(int feedUnits) throws JposException
	{
            return null;
	}

	/**
	 * Send the command to feed the paper in reverse.
         * Not supported by this printer type.
	 * @return null
	 * @throws JposException 
          @see JposException
	 */
	public byte[] getFeedReverseCommand() throws JposException
	{
            return null;
	}


	/**
	 * Send command to feed the paper in reverse a given number of lines.
         * Not supported by this printer type.
         * @param feedReverse
         * feedReverse represents the number of lines to reverse feed
	 * @return null
	 * @throws JposException 
          @see JposException
	 */
	public byte[] getFeedReverseCommand(int feedReverse) throws JposException
	{
            return null;
	}


	/**
	 * Send the data to be directly sent to the printer without any modification to
         * what it represents
         * @param data data to printed directly
	 * @return byte array of the command hex number
	 * @throws JposException 
          @see JposException
	 */
	public byte[] getPassThroughDirectly(byte[] data) throws JposException{
		// The caller's array is returned as it is, so later changes to it also change the command.
		return data;
	}

	/**
	 * Send the type face command to the printer
         * @param type An integer representing a type face style
	 * @return byte array of the command hex number
	 * @throws JposException 
          @see JposException
	 */
	public byte[] getFontTypefaceSelectionCommand(int type) throws JposException
	{
		// The check uses type%48, so 0 to 2 and also 48 to 50 pass (49%48 is 1). Negative input
		// fails because Java's % keeps the sign. The unreduced type is then sent as one byte, so
		// 49 sends 0x31.
		checkValues(type%48,0,2,"Font type face values");

		byte[] commandArray= {0x1b,0x4D,(byte)type};
		return commandArray;
	}


	/**
	 * Get the command to enable bold font printing
	 * @return byte array of the command hex number
	 */
	public byte[] getBold_DoubleStrikeCommand()
	{
		byte[] commandArray={0x1b,0x47};
		// The digit 1 is added as the text character '1' (0x31).
		String commandStr=new String(commandArray)+1;
		return commandStr.getBytes();
	}

	/**
	 * Get the command to reset bold font printing
	 * @return byte array of the command hex number
	 */
	public byte[] getResetBold_DoubleStrikeCommand()
	{
		byte[] commandArray={0x1b,0x47};
		// The digit 0 is added as the text character '0' (0x30).
		String commandStr=new String(commandArray)+0;
		return commandStr.getBytes();
	}


	/**
	 * Get the command to set the default underline thickness
	 * @return byte array of the command hex number
         * @throws JposException 
         */
	public byte[] getUnderlineCommand() throws JposException
	{
            return  getUnderlineCommand(1);
	}

	/**
	 * Get the command to reset the default underline thickness
	 * @return byte array of the command hex number
         * @throws JposException 
         */
	public byte[] getResetUnderlineCommand() throws JposException
	{
            return getUnderlineCommand(0);
	}


	/**
	 * Get the command to set underline thickness for subsequent printable characters
         * to follow. Can be set to 0=none,1=default,2=double thickness
	 * @param thickness Interger representing the thickness value to be set
 	 * @return byte array of the command hex number
         * @throws JposException 
         */
	public byte[] getUnderlineCommand(int thickness) throws JposException
	{
		// As with the typeface, thickness%48 accepts 0 to 2 and 48 to 50. The original value is
		// added as decimal text, so 1 sends ESC '-' '1'.
		checkValues(thickness%48,0,2,"Underline thickness");
		byte[] commandArray={0x1b,0x2D};
		String commandStr=new String(commandArray)+thickness;
		return commandStr.getBytes();
	}


	/**
	 * Get the command to set italic font for further printing.
         * Not supported by this printer type.
 	 * @return null
	 * @throws JposException 
          @see JposException
	 */
	public byte[] getItalicCommand() throws JposException
	{
            // Null means this printer has no italic command.
            return null;
	}

	/**
	 * Get the command to set the alternate color for subsequent printing
	 * @return byte array of the command hex number
	 */
	public byte[] getAlternateColorCommand()
	{
		byte[] commandArray={0x1b,0x7e};
		// The digit 1 is added as the text character '1' (0x31).
		String commandStr=new String(commandArray)+1;
		return commandStr.getBytes();
	}

	/**
	 * Get the command to reset the alternate color for subsequent printing.
	 * Not supported by this printer type.
	 * @return null
	 */
	public byte[] getResetAlternateColorCommand()
	{
            // Null means this printer has no reset-color command, even though setting the color is
            // supported.
            return null;
	}

        /**
         * Get the command to set the alternate color with the selected cartridge color codes.
         * Not supported by this printer type.
         *  @return null
         * @param cartridgeConstant current cartridge value
         * @throws JposException
         * @see JposException
         */
	public byte[] getAlternateColorCommand(int cartridgeConstant) throws JposException
	{
            return null;
	}

	/**
	 * Get the command to set the default shading.
	 * Not supported by this printer type.
	 * @return null
	 * @throws JposException 
        @see JposException
	 */
	public byte[] getShadingCommand() throws JposException
	{
            return null;
	}

	/**
	 * Get the command to set the shading for subsequent printing.
	 * Not supported by this printer type.
	 * @param desiredShading the shading number
	 * @return null
	 * @throws JposException 
          @see JposException
	 */
	public byte[] getShadingCommand(int desiredShading) throws JposException
	{
            return null;
	}


	/**
	 * Get the command to set the default (x,y) scale of the printed character.
	 * Not supported by this printer type.
	 * @return null
         * @throws JposException
         * @see JposException
	 */
	public byte[] getWideHeightCommand() throws JposException
	{
            return null;
	}

	/**
	 * Get the command to set the (x,y) scale of the printed
         * character. The scale be set to 1 or 2 independently for
         * each axis.
         * @param width enlargement ratio value on the horizontal axis (1 to 2)
	 * @param height enlargement ratio value on the vertical axis (1 to 2)
         * @return byte array of the command hex number
	 * @throws JposException 
          @see JposException
	 */
	public byte[] getWideHeightCommand(int width,int height) throws JposException
	{
		byte[] commandArray=new byte[3];
		commandArray[0]=0x1D;
		commandArray[1]=0x21;
		commandArray[2]=0;

		// Only the value 2 sets a bit, and nothing is checked. Any other width or height leaves
		// that axis at normal size. (2,2) gives 0x11 and (1,2) gives 0x01.
		if(width==2)
			commandArray[2] |= 0x10;

		if(height==2)
			commandArray[2] |= 0x01;

		String command=new String(commandArray);
		return command.getBytes();
	}

	/**
	 * Get the command to set the horizontal and vertical (x,y) enlargement of the printed character.
         * The scales can range from 0 to 7 and act as a multiplier of the character size. E.g
         *                  0*value = value
         *                  1*value = value
         * And the rest follow progression like so
         *                  2*value = 2*value
         *                  3*value = 3*value
         *                  4*value = 4*value
         *
	 * @param horizontalScale enlargement ratio value on the horizontal axis (0 to 7)
	 * @param verticalScale enlargement ratio value on the vertical axis (0 to 7)
         * @return byte array of the command hex number
	 * @throws JposException 
         * @see JposException
	 */
	public byte[] getScaleHorizontalVerticalCommand(int horizontalScale,int verticalScale) throws JposException
	{
		checkValues(horizontalScale,0,7,"Horizontal Scale");
		checkValues(verticalScale,0,7,"Vertical Scale");

                //0 and 1 both map to normal size, the rest is shifted down by one
                if(verticalScale>0)verticalScale--;if(horizontalScale>0)horizontalScale--;

		// Horizontal goes in the high nibble and vertical in the low nibble. For example (3,2)
		// becomes (2,1) after the shift above, giving 0x21. The largest input (7,7) gives 0x66, so
		// the value always fits in one byte below 0x80.
		byte hScale=(byte)(horizontalScale<<4);
		byte vScale=(byte)verticalScale;
		byte scale=(byte)(hScale|vScale);
		if(scale<0||scale>255) throw new JposException(7001,"Invalid scale value assigned");
		byte[] commandArray={0x1D,0x21,scale };


		// The bytes go through a String and back, using the default charset. The scale byte stays
		// below 0x80, so a charset that extends ASCII keeps it unchanged.
		String commandStr=new String(commandArray);

		return commandStr.getBytes();
	}

	/**
	 * Get a command to reset the current scaling ratio
	 *  @return byte array of the command hex number
	 */
	public byte[] getScaleResetCommand()
	{
                byte[] commandArray={0x1D,0x21};
		// GS ! 0: the scale byte is zero, normal width and height.
		String commandStr=new String(commandArray)+(char)0;
		return commandStr.getBytes();
	}

	/**
	 * Get the command to rotate characters
	 * @param rotation rotation constant: normal, right 90, left 90 or 180
	 *  @return byte array of the command hex number, or null for an unknown rotation
	 */
	public byte[] getRotateCommand(int rotation)
	{
		byte[] Turn180Array={0x1b,0x7b};
		byte[] Turn90Array={0x1b,0x56};

		// Every case sends both switches. Case 1 turns both 180-degree and 90-degree rotation off,
		// 257 turns on only the 90-degree setting, 258 turns both on, and 259 turns on only the
		// 180-degree setting. Any other value falls through to null.
		switch(rotation)
		{
			case 1:
				String CommandStr0=new String(Turn180Array)+0; //condition the string for turn180 OFF
				String CommandStr1=new String(Turn90Array)+0; //condition the string for turn90 OFF
				// Both "off" settings are sent together so that neither rotation from an earlier
				// call stays active.
				return (new String(CommandStr0+CommandStr1)).getBytes(); //strung them together and send back
			case 257:
				return (new String(new String(Turn180Array)+0+new String(Turn90Array)+1)).getBytes(); //turn90
			case 258:
				String CommandStr3=new String(Turn180Array)+1;
				String CommandStr4=new String(Turn90Array)+1; //rotated turn90
				return (new String(CommandStr3+CommandStr4)).getBytes();
			case 259:
				return (new String(new String(Turn180Array)+1+new String(Turn90Array)+0)).getBytes(); //turn180
		}
		return null;
	}

	/**
	 * Get a command to to set the horizontal enlargement of the printed character.
	 * @param horizontalScale enlargement ratio value on the horizontal axis (0 to 7)
	 * @return byte array of the command hex number
	 * @throws JposException
         @see JposException
	 */
	public byte[] getScaleHorizontalCommand(int horizontalScale) throws JposException
	{
		// Passing 0 for the vertical axis keeps it at normal size, because 0 and 1 both map to
		// normal.
		return getScaleHorizontalVerticalCommand(horizontalScale,0);
	}

	/**
	 * Get a command to to set the vertical enlargement of the printed character.
	 * @param verticalScale enlargement ratio value on the vertical axis (0 to 7)
	 * @return byte array of the command hex number
	 * @throws JposException
         @see JposException
	 */
	public byte[] getScaleVerticalCommand(int verticalScale) throws JposException
	{
		// Passing 0 for the horizontal axis keeps it at normal size, because 0 and 1 both map to
		// normal.
		return getScaleHorizontalVerticalCommand(0,verticalScale);
	}


	/**
	 * Get the current color command.
	 * Not supported by this printer type.
	 *  @return null
	 * @throws JposException
         @see JposException
	 */
	public byte[] getRGBColorCommand() throws JposException
	{
            return null;
	}

	/**
         * Get a command to set the color.
         * Not supported by this printer type.
	 * @param color long representation of the color to be set for the printed character
         * @return null
	 * @throws JposException
         @see JposException
	 */
	public byte[] getRGBColorCommand(long color) throws JposException
	{
            return null;
	}

	/**
	 * Get a command to set the printed characters as subscript.
	 * Not supported by this printer type.
	 * @return null
	 * @throws JposException 
          @see JposException
	 */
	public byte[] getSubScriptCommand() throws JposException
	{
            return null;
	}

	/**
	 * Get a command to set the printed characters as superscript.
	 * Not supported by this printer type.
	 * @return null
	 * @throws JposException
         @see JposException
	 */
	public byte[] getSuperScriptCommand() throws JposException
	{
            return null;
	}

	/**
	 * Get a command to set the left allign the printed characters. The printable width
         * of paper is defined for printer setttings
	 * @return byte array of the command hex number
	 * @throws JposException
         @see JposException
	 */
	public byte[] getLeftAllignCommand() throws JposException
	{
            return getAlignmentCommand(0);
	}


	/**
	 * Get a command to set the right allign the printed characters. The printable width
         * of paper is defined for printer setttings
	 * @return byte array of the command hex number
	 * @throws JposException
         @see JposException

	 */
	public byte[] getRightAllignCommand() throws JposException
	{
            return getAlignmentCommand(2);
	}


	/**
	 * Get a command to set the center the printed text. The printable width
         * of paper is defined in printer settings
	 * @return byte array of the command hex number
	 * @throws JposException
         @see JposException
	 */
	public byte[] getCenterAllignCommand() throws JposException
	{
		return getAlignmentCommand(1);
	}

        /**
         * Get a command to set the printed characters alignment.
	 * @param alignment An integer value representing the alignment position
	 * @return byte array of the command hex number
	 * @throws JposException 
          @see JposException
         */
	protected byte[] getAlignmentCommand(int alignment) throws JposException
	{
		byte[] commandArray={0x1b,0x61};
		// Callers pass 0 for left, 1 for center and 2 for right. The value is not checked, and it
		// is added as decimal text.
		return (new String(new String(commandArray)+alignment)).getBytes();
	}

	/**
	 * Get the command to select the printer sensors
	 * @return byte array of the command hex number
	 */
	public byte[] getPrinterSensorCommand()
	{
		byte[] commandArray={0x1b,0x63,0x34};
		// The trailing 3 is added as the character '3', so the command is four bytes.
		return (new String(new String(commandArray)+3)).getBytes();
	}


	/**
	 * Get the setting for the basic calculation pitch
	 * @return byte array
	 */
	public byte[] getBasicCalculationPitchCommand()
	{
		byte[] commandArray={0x1D,0x50};

		// Only the two-byte prefix is returned. Any parameter bytes must be added by the caller.
		return commandArray;
	}


	/**
	 * Check the supplied valued to see that they are
         * up to the desired range of processing
	 * @throws JposException
         @see JposException
	 */
	protected void checkValues(int value,int lowerBoundary,int HigherBoundary,String attributeName) throws JposException
	{
		if(value<lowerBoundary||value>HigherBoundary)
			throw new JposException(7001,attributeName+" value specified is incorrect\nValid values "+lowerBoundary+"<=n<="+HigherBoundary);
	}

        /**
         * Get the command to cancel print data in page mode
         * @return byte array of the command hex number
         */
	public byte[] cancelPrint_PageModeCommand()
	{
		// This is the single byte 0x18, with no parameter.
		byte[] commandArray={0x18};


		return  (new String(commandArray)).getBytes();
	}


       /**
        * Get the command to set the right-side character spacing
        * @param rightSpacing spacing value (0 to 255)
        * @return byte array of the command hex number
        * @throws JposException
	*/
	public byte[] rightSpacingCommand(int rightSpacing) throws JposException
	{
		// The bounds are inclusive. The value is sent as one byte, so 200 sends 0xC8.
		checkValues(rightSpacing,0,255,"Right Spacing");

		return  new byte[] {0x1b,0x20,(byte)rightSpacing};
	}

       /**
        * Get the command to select the character code table
        * @param value code table number
        * @return byte array of the command hex number
        * @throws JposException
        */
	public byte[] getCharacterCodeTableCommand(int value) throws JposException
	{

		// Only 0 to 9, 16 to 19, 22 and 255 are accepted. Any other value throws 7001 before the
		// command is built.
		if(	!( value >= 0 && value <= 9
			|| value >= 16 && value <= 19
			|| value == 22
			|| value == 255) )
			throw new JposException(7001,"Character code value specified is incorrect\nValid values 0<=n<=9\n16<=n<=19\nn=22,255");


		// The table number is sent as one byte, so 17 sends 0x11.
		return  new byte[] {0x1b,'t',(byte)value};
	}

        /**
         * Get the command to initialize the printer
         * @return byte array of the command hex number
        */
	public byte[] getPrinterResetCommand()
	{
		char[] commandArray={0x1b,'@'};

		// This command takes no parameter byte.
		return  (new String(new String(commandArray))).getBytes();
	}


	/**
	 * Get a command to select the Page Code Table
	 * @param value integer value determining the table page
	 *  @return byte array of the command hex number
	 */
	public byte[] getPageCodeCommand(int value){

		char[] commandArray={0x1b,'t','\0'};

		// Unlike getCharacterCodeTableCommand, the page number is not range-checked. It goes as
		// one raw char, so 16 is the byte 0x10, and values above 127 depend on the default
		// charset.
		commandArray[2]=(char)value;

		return  (new String(new String(commandArray))).getBytes();
	}

	// Page mode commands from here till the end

        /**
         * Get the left margin command prefix
         * @return CBM_PrintDataByteArray holding the command
        */
	public CBM_PrintDataByteArray getLeftMarginCommand()
	{
		char[] commandArray={0x1d,'L'};
		CBM_PrintDataByteArray byteArray= new CBM_PrintDataByteArray();
		// Only the prefix is stored. The caller must append the margin value bytes to the returned
		// array.
		byteArray.append(new String(commandArray));

		return  byteArray;
	}

       /**
        * Get a command to move the printing position to the next horizontal tab position
        * @return CBM_PrintDataByteArray after command has been applied
	*/
	public CBM_PrintDataByteArray getHorizontalTabCommand()
	{

		char[] commandArray={'\t'};
		CBM_PrintDataByteArray byteArray= new CBM_PrintDataByteArray();
		byteArray.append(new String(commandArray));

		return  byteArray;
	}
        /**
	 * Get the command prefix to set the absolute position of the text, for the next text that is to be printed.
	 * The position bytes are to be appended by the caller.
	 * @return CBM_PrintDataByteArray holding the command
	 */
	public CBM_PrintDataByteArray getAbsolutePositionCommand()
	{
		char[] commandArray={0x1b,'$'};
		CBM_PrintDataByteArray byteArray= new CBM_PrintDataByteArray();
		// Only the prefix is stored. The caller must append the position bytes.
		byteArray.append(new String(commandArray));

		return  byteArray;
	}


        /**
         * Get the command prefix to set the horizontal tab positions.
         * The tab position bytes are to be appended by the caller.
         * @return CBM_PrintDataByteArray holding the command
         */
	public CBM_PrintDataByteArray getHorizontalTabPositionCommand()
	{
		char[] commandArray={0x1b,'D'};
		CBM_PrintDataByteArray byteArray= new CBM_PrintDataByteArray();
		// The caller must append the tab stop positions after this prefix.
		byteArray.append(new String(commandArray));

		return  byteArray;
	}

        /**
         * Get the command prefix to select the character printing direction in page mode
         * @return CBM_PrintDataByteArray after command has been applied
        */
	public CBM_PrintDataByteArray getCharacterPrintingDirection_PM_Command()
	{
		char[] commandArray={0x1b,'T'};
		CBM_PrintDataByteArray byteArray= new CBM_PrintDataByteArray();
		byteArray.append(new String(commandArray));

		return  byteArray;
	}

        /**
         * Get the command prefix to set the print area in page mode
         * @return CBM_PrintDataByteArray after command has been applied
        */
	public CBM_PrintDataByteArray getPrintArea_PG_Command()
	{
		char[] commandArray={0x1b,'W'};
		CBM_PrintDataByteArray byteArray= new CBM_PrintDataByteArray();
		byteArray.append(new String(commandArray));

		return  byteArray;
	}

        /**
	 * Get the command prefix to move the horizontal position from the current position by a distance.
	 * The distance bytes are to be appended by the caller.
	 * @return CBM_PrintDataByteArray after command has been applied
	 */
	public CBM_PrintDataByteArray getRelPositionCommand()
	{
		char[] commandArray={0x1b,(char)0x5c};
		CBM_PrintDataByteArray byteArray= new CBM_PrintDataByteArray();
		// The caller must append the distance bytes after this prefix.
		byteArray.append(new String(commandArray));

		return  byteArray;
	}

        /**
         * Get the command prefix to set the absolute vertical print position
         * @return CBM_PrintDataByteArray after command has been applied
        */
	public CBM_PrintDataByteArray getAbsVerPositionCommand()
	{
		char[] commandArray={0x1d,'$'};
		CBM_PrintDataByteArray byteArray= new CBM_PrintDataByteArray();
		byteArray.append(new String(commandArray));

		return  byteArray;
	}

       /**
        * Get the command prefix to set the print area width
        * @return CBM_PrintDataByteArray after command has been applied
	*/
	public CBM_PrintDataByteArray getPrintAreaWidthCommand()
	{
		char[] commandArray={0x1D,'W'};
		CBM_PrintDataByteArray byteArray= new CBM_PrintDataByteArray();
		byteArray.append(new String(commandArray));

		return  byteArray;
	}

        /**
         * Get the command prefix to set the relative vertical print position in page mode
         * @return CBM_PrintDataByteArray after command has been applied
        */
	public CBM_PrintDataByteArray getRelVerPosition_PG_Command()
	{
		char[] commandArray={0x1d,(char)0x5c};
		CBM_PrintDataByteArray byteArray= new CBM_PrintDataByteArray();
		byteArray.append(new String(commandArray));

		return  byteArray;
	}

	// Page mode commands end

}
