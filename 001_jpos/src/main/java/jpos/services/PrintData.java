package jpos.services;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * jPOS POS Printer Service utility class<br>
 * <br>
 * This object changes print-data to PrinterCommand.
 */
public class PrintData
{
	/** converted print-data buffer */
	CBM_PrintDataByteArray			CBM_Data									= null;

	/** POS Codepage (Standard default) */
	protected int					CBM_iCodePage;

	/** jPOS's MapMode */
	protected int					CBM_iMapMode;

	/** jPOS's recLineToPaperCut(jposProperty) */
	protected int					CBM_iRecLinesToPaperCut;

	/** jPOS's rotateMode */
	protected int					CBM_iRotateMode;

	/** Equivalent Printer Commands */
	protected IPrinterEquivalentCommands		printerCommands			= null;

	/** Current settings of printer */
	protected CurrentPrinterSetting	CBM_CurrentPrinterSetting					= null;

	/** Printer rotate180 flag */
	protected boolean				CBM_NowRotate180							= false;

	/** printer line to paperCut */
	protected int					CBM_iLineToPaperCut							= 0;

	/** printer CR flag */
	protected boolean				CBM_bCanCR									= false;

	/** printer cursor */
	protected int					CBM_iCursor									= 0;

	/** printer feed flag */
	protected boolean				CBM_bNeedFeed								= false;

	/** word characters */
	protected boolean				CBM_bWordChar								= false;

	/** Line centering flag */
	protected int					CBM_iAlignment								= 0;// ESC
																					// |
																					// cA
																					// - 1(cA)
																					// or
																					// ESC
																					// |
																					// rA
																					// - 2(rA)or
																					// ESC
																					// |
																					// N
																					// -
																					// 0(N)

	/** horizontal-scale */
	protected int					hScale										= 0;							// hC

	/** vertical-scale */
	protected int					vScale										= 0;							// vC

	/**
	 * Contruct a PrinterDataClass with JposConst properties
	 * 
	 * @param equivalentCommands
	 *            equivalent Printer Commands
	 */
	public PrintData(IPrinterEquivalentCommands equivalentCommands)
	{
		printerCommands = equivalentCommands;

		// create() starts a new buffer on each call, so each result holds only its own job.
		CBM_Data = new CBM_PrintDataByteArray();
	}

	/**
	 * Set printer properties
	 * 
	 * @param CurrentCodePage
	 *            current codepagea
	 * @param CurrentMapMode
	 *            current mapmode
	 * @param RecLineToPaperCut
	 *            recLineToPaperCut property
	 * @param CurrentRotateMode
	 *            rotate180 enable value
	 * @param currentPrinterSetting
	 *            current printer settings
	 */
	public void setProperties(int CurrentCodePage, int CurrentMapMode, int RecLineToPaperCut, int CurrentRotateMode,
		 CurrentPrinterSetting currentPrinterSetting)
	{
		CBM_iCodePage = CurrentCodePage;
		CBM_iMapMode = CurrentMapMode;
		CBM_iRecLinesToPaperCut = RecLineToPaperCut;
		CBM_iRotateMode = CurrentRotateMode;
		CBM_CurrentPrinterSetting = currentPrinterSetting;
	}

	/**
	 * Print-data Change method
	 * 
	 * @param data
	 *            print-data from TOP application
	 * @return jPOS specific Printer Commands
	 * @exception JposException
	 *                In case of errors
	 */
	public byte[] create(String data) throws JposException
	{
		// create() reads CBM_CurrentPrinterSetting, so setProperties must run first.
		int iDataLen;
		int iCursor = -1;
		int iCount;

		CBM_bWordChar = false;
		CBM_bNeedFeed = false;
		CBM_iAlignment = 0;
		CBM_Data = new CBM_PrintDataByteArray();

		// rotate180-command append
		CBM_Data.append(printerCommands.getRotateCommand(CBM_iRotateMode));

		// BAsic Calculation Pitch Command append
		CBM_Data.append(new String(new StringBuffer().append(new String(printerCommands
			.getBasicCalculationPitchCommand()))
			.append(Integer.toHexString(CBM_CurrentPrinterSetting.getHDPI()))
					.toString()));

		 
		// Restore default print command append.
		CBM_Data.append(getRestoreDefaultCommand());

		// Page Code Selection Command append
		CBM_Data.append(getPageCodeSelectionCommand());

		// main loop of data-change
		iDataLen = data.length();

		// check loop1
		for (iCount = 0; iCount < iDataLen; iCount++)
		{
			/*
			 * check 1:Append LF(0x0a) to data that faced end of line.
			 */
			if (data.charAt(iCount) == '\n')
			{
				CBM_Data.append("\n");

				// String output
				if (iCursor != -1)
				{
					CBM_Data.append(setData(data, iCursor, iCount));
					iCursor = -1;
				}

				CBM_iCursor = 0;

				// repeat check
				// LF + CR -> LF
				if ((iCount < (iDataLen - 1))
					&& (data.charAt(iCount + 1) == '\r'))
					iCount++;
			}
			/*
			 * check 2:Append CR(0x0d) (Can use this printer) or LF(0x0a)(It
			 * cannot use this printer) to data that faced end of line.
			 */
			else if (data.charAt(iCount) == '\r')
			{
				if (iCursor != -1)
				{
					CBM_Data.append(setData(data, iCursor, iCount));
					iCursor = -1;
				}
				else
					;

				// Append command
				if (CBM_iCursor != 0)
					if (!(iCount < (iDataLen - 1))
						|| (data.charAt(iCount + 1) != '\n'))
					{
						if (CBM_bCanCR)
							CBM_Data.append("\r");
						else
							CBM_Data.append("\n");

						CBM_Data.append(getRestoreDefaultCommand());
						CBM_iCursor = 0;
					}
					else
						;
				else
					;

			}
			/*
			 * check 3:Append ESC control data.
			 */
			else if (data.startsWith("\u001b|", iCount))
			{
				if (iCursor != -1)
				{
					CBM_Data.append(setData(data, iCursor, iCount));
					iCursor = -1;
				}
				else
					;

				int[] len = new int[1];
				CBM_Data.append(checkESC(data, iCount + 2, len));
				// checkESC starts its count at 1 for the '|' and the loop's own increment covers
				// the ESC. For "ESC|bC" at index 0, len is 3, so iCount lands on 'C' and the next
				// pass reads index 4.
				iCount += (len[0]);
			}
			else
			{
				CBM_Data.append((byte) data.charAt(iCount));
				CBM_iCursor++;
			}
		}

		// String output2
		if (iCursor != -1)
		{
			CBM_Data.append(setData(data, iCursor, data.length()));
			iCursor = -1;
		}
		else
			;

		// The cursor is always 0 when create() returns, so the next call starts at column 0.
		if (CBM_iCursor != 0)
		{
			CBM_iCursor = 0;
		}
		return CBM_Data.getBytes();
	}

	/**
	 * ESC Conversion data Change method
	 * 
	 * @param data
	 *            print-data from TOP application
	 * @param CurrentErrPosition
	 *            position following the ESC | prefix
	 * @param iLengthToIndex
	 *            receives the number of characters consumed
	 * @return jPOS specific Printer Commands translated from ESC data
	 * @exception JposException
	 *                In case of errors
	 */
	protected byte[] checkESC(String data, int CurrentErrPosition,
		 int[] iLengthToIndex) throws JposException
	{
		CBM_PrintDataByteArray CBM_ESCData = new CBM_PrintDataByteArray();
		boolean bNum = false;
		int number = 0;

		int iDataLen = 1;
		boolean bIllegalOperator = true;

		// A numeric prefix only reaches the commands of the second group. "ESC|2bC" consumes just
		// "ESC|2" and leaves "bC" to print as text.
		if (CurrentErrPosition <= data.length() - 1)
		{
			/*
			 * check 1 : numeric parameter (up to 10 digits)
			 */
			if ((data.charAt(CurrentErrPosition) >= '0')
				&& (data.charAt(CurrentErrPosition) <= '9'))
			{
				try
				{
					int iCount;
					// At most 10 digits are read. Later digits are left in place for the command
					// check.
					for (iCount = CurrentErrPosition; (iCount < (CurrentErrPosition + 10))
						&& (iCount < data.length()); iCount++)
						if ((data.charAt(iCount) >= '0')
							&& (data.charAt(iCount) <= '9'))
							number = number * 10
								+ (data.charAt(iCount) - '0');
						else
							break;

					iDataLen += iCount - CurrentErrPosition;
					CurrentErrPosition = iCount;
					bNum = true;

				}
				catch (Throwable e)
				{
					/*
					 * error
					 */
					;
					iLengthToIndex[0] = 1;
					return CBM_ESCData.getBytes();
				}
			}
			/*
			 * check 2-1 : tL - TOP logo(Use of cash register)
			 */
			else if (data.startsWith("tL", CurrentErrPosition))
			{
				// The two letters are consumed even when no top logo is set, but then nothing is
				// emitted.
				iDataLen += 2;

				// Check bitmap data
				if (CBM_CurrentPrinterSetting.getTopLogo() != null)
				{
					byte[] backupdata = new byte[CBM_ESCData.length()];
					backupdata = CBM_ESCData.getBytes();
					CBM_ESCData.append(BasePrinterService.logos[0]);

					bIllegalOperator = false;
				}
			}
			/*
			 * check 2-2 : bL - BottomTOP logo(Use of cash register)
			 */
			else if (data.startsWith("bL", CurrentErrPosition))
			{
				iDataLen += 2;

				// Check bitmap data
				if (CBM_CurrentPrinterSetting.getBottomLogo() != null)
				{
					if (CBM_CurrentPrinterSetting.getTopLogo() != null)
						CBM_ESCData.append(BasePrinterService.logos[1]);
					else
						CBM_ESCData.append(BasePrinterService.logos[1]);
				}

				bIllegalOperator = false;
			}
			/*
			 * check 2-3 : sL - Select image logo
			 */
			else if (data.startsWith("sL", CurrentErrPosition))
			{
				iDataLen += 2;

				// not Support

				bIllegalOperator = false;
			}
			/*
			 * check 2-4 : bC - Bold
			 */
			else if (data.startsWith("bC", CurrentErrPosition))
			{
				iDataLen += 2;

				CBM_ESCData.append(printerCommands
					.getBold_DoubleStrikeCommand());

				bIllegalOperator = false;
			}
			/*
			 * check 2-5 : iC - Italic character
			 */
			else if (data.startsWith("iC", CurrentErrPosition))
			{
				iDataLen += 2;

				// not Support

				bIllegalOperator = false;
			}
			/*
			 * check 2-6 : rvC - Reverse-video character
			 */
			else if (data.startsWith("rvC", CurrentErrPosition))
			{
				iDataLen += 3;

				// not Support

				bIllegalOperator = false;
			}
			/*
			 * check 2-7 : tbC - Top and bottom alone drawing
			 */
			else if (data.startsWith("tbC", CurrentErrPosition))
			{
				iDataLen += 3;

				// nor Support

				bIllegalOperator = false;
			}
			/*
			 * check 2-8 : tpC - Top and bottom drawing
			 */
			else if (data.startsWith("tpC", CurrentErrPosition))
			{
				iDataLen += 3;

				// not Support

				bIllegalOperator = false;
			}
			/*
			 * check 2-9 : cA - Center alignment
			 */
			else if (data.startsWith("cA", CurrentErrPosition))
			{
				iDataLen += 2;

				// A CR ends a partly printed line before the alignment change, and only when the
				// printer accepts CR.
				if (CBM_iCursor != 0)
					if (CBM_bCanCR)
						CBM_ESCData.append("\r");
					else
						;
				else
					;

				CBM_ESCData.append(printerCommands.getCenterAllignCommand());
				// The stored alignment lets N know whether a left-align or line break is needed.
				CBM_iAlignment = 1;

				bIllegalOperator = false;
			}
			/*
			 * check 2-10 : rA - Right alignment
			 */
			else if (data.startsWith("rA", CurrentErrPosition))
			{
				iDataLen += 2;

				if (CBM_iCursor != 0)
					if (CBM_bCanCR)
						CBM_ESCData.append("\r");
					else
						;
				else
					;

				CBM_ESCData.append(printerCommands.getRightAllignCommand());
				CBM_iAlignment = 2;

				bIllegalOperator = false;
			}
			/*
			 * check 2-11 : N - non-justification
			 */
			else if (data.startsWith("N", CurrentErrPosition))
			{
				iDataLen += 1;

				// Restoring defaults already includes left alignment, so the explicit left-align
				// command is only needed when no line is ended.
				if ((CBM_iAlignment != 0)
					&& (CBM_iCursor != 0)
					&& CBM_bCanCR)
				{
					CBM_ESCData.append("\r");
					CBM_ESCData.append(getRestoreDefaultCommand());
					CBM_iCursor = 0;
				}
				else if (CBM_iAlignment != 0)
					CBM_ESCData.append(printerCommands
						.getLeftAllignCommand());
				else
					;

				CBM_iAlignment = 0;

				bIllegalOperator = false;
			}
		}
		else
			;

		// The flag stays true after a bare number, or after tL with no top logo. An unmatched
		// suffix then consumes only "ESC|" and any digits, so its letters print as plain text.
		if (bIllegalOperator)
		{
			/*
			 * check 3 : P - Paper cut
			 */
			if (data.startsWith("P", CurrentErrPosition))
			{
				// The cut amount defaults to 100 and never exceeds 100.
				if (!bNum || number > 100)
					number = 100;
				else
					;
				iDataLen += 1;

				if (CBM_iCursor != 0)
				{
					CBM_ESCData.append("\n"); 
					CBM_iCursor = 0;
				}
				else if (CBM_ESCData.length() == 0)
					CBM_bNeedFeed = true;
				else
					;
				
				CBM_ESCData.append(printerCommands.getPaperCutCommand(number));
			}
			/*
			 * check 4 : fP - Feed and Papercut
			 */
			else if (data.startsWith("fP", CurrentErrPosition))
			{
				if (!bNum || number > 100)
					number = 100;
				else
					;
				iDataLen += 2;

				int iTempLine = CBM_iLineToPaperCut;

				CBM_ESCData.append(printerCommands
					.getFeed_PaperCutCommand(number));
			}
			/*
			 * check 5 : sP - Papercut after feed to internal cut
			 */
			else if (data.startsWith("sP", CurrentErrPosition))
			{
				if (!bNum || number > 100)
					number = 100;
				else
					;
				iDataLen += 2;

				CBM_ESCData.append(printerCommands.
					getFeedUnitCommand(CBM_iRecLinesToPaperCut *
					CBM_CurrentPrinterSetting.
					getVPich()));
				
				CBM_ESCData.append(printerCommands.getPaperCutCommand(number));
			}
			/*
			 * check 6 : B - Bitmap data
			 */
			else if (data.startsWith("B", CurrentErrPosition))
			{
				// ESCB ./0(zero) -> invalid align Value
				if ((number < 1)
					|| (number > CBM_CurrentPrinterSetting.CBM_iTempBmpInfoNum))
				{
					// Error returns report a length of 1 even when digits were read. "ESC|0B"
					// skips only "ESC|", and "0B" is printed as characters.
					iLengthToIndex[0] = 1;

					return CBM_ESCData.getBytes();
				}
				else;
				iDataLen += 1;

				// check Hash
				if (CBM_CurrentPrinterSetting.CBM_BmpData
					.containsKey(new Integer(number)))
				{
					// line feed
					if (CBM_iCursor != 0)
						CBM_ESCData.append("\n");
					else
						;

					// append CBM_BmpData
					CBM_PrintDataByteArray TempCBM_PrintDataByteArray =
						(CBM_PrintDataByteArray) CBM_CurrentPrinterSetting.CBM_BmpData
							.get(new Integer(number));
					CBM_ESCData.append(TempCBM_PrintDataByteArray.getBytes());

					CBM_iCursor = 0;
				}
			}
			/*
			 * check 7 : lF - Line feed(Use Line)
			 */
			else if (data.startsWith("lF", CurrentErrPosition))
			{
				iDataLen += 2;

				if (!bNum)
					number = 1;
				else
					;
				// The count defaults to 1 when no digits are given, and values over 10000 become
				// 9999.
				if (number > 10000)
					number = 9999;
				else
					;

				// Feed command
				CBM_ESCData.append(printerCommands.getFeedLineCommand(number));
				CBM_iCursor = 0;

			}
			/*
			 * check 8 : uF - Line feed(Use Unit)
			 */
			else if (data.startsWith("uF", CurrentErrPosition))
			{
				iDataLen += 2;

				if (!bNum)
					number = 1;
				else
					;
				if (number > 10000)
					number = 9999;
				else
					;

				// Map-mode units are turned into dots first, then multiplied by the vertical
				// pitch.
				CBM_ESCData
					.append(printerCommands
						.getFeedUnitCommand(changeDOTMode(number)
							* CBM_CurrentPrinterSetting.getVPich()));
				CBM_iCursor = 0;
			}
			/*
			 * check 9 : rF - Reverse line feed
			 */
			else if (data.startsWith("rF", CurrentErrPosition))
			{
				iDataLen += 2;

				if (!bNum)
					number = 1;
				else
					;
				CBM_ESCData
					.append(printerCommands.getFeedReverseCommand(number));
				CBM_iCursor = 0;
			}
			/*
			 * check 10 : E - Print free-space
			 */
			else if (data.startsWith("E", CurrentErrPosition))
			{
				if (!bNum)
					number = 1;
				else if (number > 999)
					number = 999;
				else
					;

				// limit to the remaining data
				if (data.length() <= CurrentErrPosition + number)
				{
					// The count is clamped to the characters left after 'E'. If "E" is followed by
					// "AB" with a count of 5, the count becomes 2.
					number = data.length() - 1 - CurrentErrPosition;
				}
				else
					;

				// The extra 1 covers the 'E' itself.
				iDataLen += number + 1;

				if (number > 0)
				{
					int iCount = CurrentErrPosition + 1;
					// These characters are copied literally with the platform default charset, so
					// "\n" or ESC inside them is not interpreted.
					CBM_ESCData.append((data
						.substring(iCount, iCount + number)).getBytes());
				}
				else
					;
			}
			/*
			 * check 11 : fT - Set Typeface
			 */
			else if (data.startsWith("fT", CurrentErrPosition))
			{

				// fT needs an explicit number. Without one, only "ESC|" is skipped.
				if (!bNum)
				{
					iLengthToIndex[0] = 1;
					return CBM_ESCData.getBytes();
				}
				else
					;
				iDataLen += 2;

				CBM_ESCData
					.append(printerCommands
						.getFontTypefaceSelectionCommand(number));
			}
			/*
			 * check 12 : uC - Enable line
			 */
			else if (data.startsWith("uC", CurrentErrPosition))
			{
				iDataLen += 2;

				if (!bNum)
					number = 1;
				else
					;
				CBM_ESCData.append(printerCommands.getUnderlineCommand(number));
			}
			/*
			 * check 13 : rC - Reverse the colors of a character
			 */
			else if (data.startsWith("rC", CurrentErrPosition))
			{
				iDataLen += 2;

				CBM_ESCData
					.append(printerCommands.getAlternateColorCommand());
			}
			/*
			 * check 14 : sC - Screening
			 */
			else if (data.startsWith("sC", CurrentErrPosition))
			{
				iDataLen += 2;

				// not Support
			}
			/*
			 * check 15 : C - character size changes
			 */
			else if (data.startsWith("C", CurrentErrPosition))
			{
				int iTempWidth = 1;
				int iTempHeight = 1;

				iDataLen += 1;

				// 1 is normal, 2 double width, 3 double height, 4 both. Any other value, including
				// no digits, is rejected with a length of 1.
				switch (number)
				{
				case 1:
					iTempWidth = 1;
					iTempHeight = 1;
					break;
				case 2:
					iTempWidth = 2;
					iTempHeight = 1;
					break;
				case 3:
					iTempWidth = 1;
					iTempHeight = 2;
					break;
				case 4:
					iTempWidth = 2;
					iTempHeight = 2;
					break;
				default:
					iLengthToIndex[0] = 1;
					return CBM_ESCData.getBytes();
				}

				CBM_ESCData.append(printerCommands.getWideHeightCommand(
					iTempWidth, iTempHeight));
			}
			/*
			 * check 16-1: hC - horizontal-scale
			 */
			else if (data.startsWith("hC", CurrentErrPosition))
			{
				iDataLen += 2;

				if (!bNum)
					number = 1;
				else
					;

				// Both scales are always sent together, so the stored vScale keeps the vertical
				// setting while the horizontal one changes.
				CBM_ESCData.append(printerCommands
					.getScaleHorizontalVerticalCommand(number, vScale));
				hScale = number;
			}
			/*
			 * check 16-2: vC - vertical-scale
			 */
			else if (data.startsWith("vC", CurrentErrPosition))
			{
				iDataLen += 2;

				if (!bNum)
					number = 1;
				else
					;

				// The stored hScale keeps the horizontal setting while the vertical one changes.
				CBM_ESCData.append(printerCommands
					.getScaleHorizontalVerticalCommand(hScale, number));
				vScale = number;
			}			/*
			 * check 17: fC - not supported, skipped
			 */
			else if (data.startsWith("fC", CurrentErrPosition))
			{
				iDataLen += 2;
			}

		}

		else
			;

		iLengthToIndex[0] = iDataLen;

		return CBM_ESCData.getBytes();
	}

	/**
	 * Set dataChange method
	 * 
	 * @param SourceArray
	 *            data row
	 * @param iStartCount
	 *            start position
	 * @param iStopCount
	 *            stop position
	 * @return changed print-data
	 */
	protected String setData(String SourceArray, int iStartCount, int iStopCount)
	{
		String ReturnArray = "";
		try
		{
			// Out-of-range or reversed indices yield an empty string instead of an exception.
			ReturnArray = SourceArray.substring(iStartCount, iStopCount);
		}
		catch (Exception e)
		{
		}
		return ReturnArray;
	}

	/**
	 * dotmode change method
	 * 
	 * @param inputNum
	 *            value to be changed
	 * @return changed value
	 */
	protected int changeDOTMode(int inputNum)
	{
		int ret = inputNum;
		int iScalar = 0;
		int iVdpi = CBM_CurrentPrinterSetting.getVDPI();

		// map mode unit -> dot change
		switch (CBM_iMapMode)
		{
		case POSPrinterConst.PTR_MM_DOTS:

			// In dot mode the scalar equals the DPI, so the value passes through unchanged.
			iScalar = iVdpi;
			break;

		case POSPrinterConst.PTR_MM_TWIPS: // 1/1440 inch

			iScalar = 1440;
			break;

		case POSPrinterConst.PTR_MM_ENGLISH: // 0.001 inch

			iScalar = 1000;
			break;

		case POSPrinterConst.PTR_MM_METRIC: // 0.01mm
			iScalar = 2540;
			break;

		default:

			break;
		}

		// change
		int TempMax = Integer.MAX_VALUE / iVdpi;
		if (inputNum > TempMax)
		{
			inputNum = TempMax;
		}

		// This rounds up. At 200 DPI in 0.01mm mode, 1000 gives (200000 + 2539) / 2540 = 79.
		ret = ((inputNum * iVdpi) + (iScalar - 1)) / iScalar;

		if (ret >= TempMax)
			ret = TempMax;
		else
			;

		return ret;
	}

	/**
	 * Returns restore default printer setting
	 * 
	 * @return restore default printer setting
	 * @exception JposException
	 *                In case of errors
	 */
	protected byte[] getRestoreDefaultCommand() throws JposException 
	{
		CBM_PrintDataByteArray tmpCbm_printDataByteArray = new CBM_PrintDataByteArray();

		// Zeroing the scales here keeps later hC and vC commands from carrying over an old value
		// of the other axis.
		hScale = 0;
		vScale = 0;

		tmpCbm_printDataByteArray.append(printerCommands
			.getScaleHorizontalVerticalCommand(hScale, vScale));

		tmpCbm_printDataByteArray.append(printerCommands.getLeftAllignCommand());
		
		tmpCbm_printDataByteArray.append(printerCommands
			.getResetBold_DoubleStrikeCommand());

		tmpCbm_printDataByteArray.append(printerCommands
			.getResetUnderlineCommand());

		tmpCbm_printDataByteArray.append(printerCommands
			.getResetAlternateColorCommand());

		return tmpCbm_printDataByteArray.getBytes();
	}

	/**
	 * Returns Page Code Selection Command
	 * 
	 * @return Page Code Selection Command
	 */

	protected byte[] getPageCodeSelectionCommand() 
	{
		CBM_PrintDataByteArray tmp_printDataByteArray = new CBM_PrintDataByteArray();
		tmp_printDataByteArray.append(printerCommands.getPageCodeCommand(CBM_iCodePage));
		return tmp_printDataByteArray.getBytes();
	}

}
