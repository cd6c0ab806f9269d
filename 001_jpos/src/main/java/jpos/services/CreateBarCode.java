package jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * <h1>Creating a Bar code class</h1>
 * <p>
 * This class has methods for generating a bar code. <br>
 * Can create Bar code 101, 102, 103, 104, 106(ITF), 107(Codabar/NW-7), 108(CODE39), 109(CODE93), 110(CODE128) <br>
 * </p>
 * 
 */
public class CreateBarCode implements JposConst, POSPrinterConst 
{
    /**
     * GS k header in ESC/POS form. Bytes 2 and 3 are rewritten by every create call with the
     * symbology selector and the data length, so the array holds only the last barcode's header.
     */
    byte[] BarCodeSequence = {0x1d, 0x6b, 0x00, 0x00};     // Sequence 1D 6B

    static byte[] TextPosValue = {0x02, 0x01, 0x00};

    static int[] ITF_PROP_CONST = {17, 26, 34, 43, 52};
    static int[] ITF_PROP_WIDTH = {16, 25, 32, 41, 50};
    /**
     * Indexed 0 to 8. getBarCodeWidth uses entry Level - 1 with a module width of Level + 3 dots,
     * so index 0 means 4 dots and index 8 means 12. The CONST entry is the fixed part and the
     * WIDTH entry is added once per digit.
     */
    static int[] ITF_PROP_CONST_360DPI = {34, 43, 52, 60, 69, 77, 86, 95, 103};
    static int[] ITF_PROP_WIDTH_360DPI = {32, 41, 50, 57, 66, 73, 82, 91, 98};
    static int[] ITF_PROP_CONST_DOT = {9, 17, 26, 34, 43, 52};
    static int[] ITF_PROP_WIDTH_DOT = {9, 16, 25, 32, 41, 50};
    static int[] CODABAR_PROP_MWIDE = {25, 39, 50, 64, 78};
    static int[] CODABAR_PROP_NWIDE = {22, 34, 44, 56, 68};
    /**
     * Same 0 to 8 indexing as the ITF tables. MWIDE is the per-character width for characters
     * counted in CBM_iWide, and NWIDE is used for all the others.
     */
    static int[] CODABAR_PROP_MWIDE_360DPI = {50, 64, 78, 89, 103, 114, 128, 142, 153};
    static int[] CODABAR_PROP_NWIDE_360DPI = {44, 56, 68, 78, 90, 100, 112, 124, 134};
    static int[] CODABAR_PROP_MWIDE_DOT = {14, 25, 39, 50, 64, 78};
    static int[] CODABAR_PROP_NWIDE_DOT = {12, 22, 34, 44, 56, 68};

    static int[] CODE39_PROP = {29, 45, 58, 74, 90};
    /**
     * Same 0 to 8 indexing; each entry is multiplied by the data length plus 2.
     */
    static int[] CODE39_PROP_360DPI = {58, 74, 90, 103, 119, 132, 148, 164, 177};
    static int[] CODE39_PROP_DOT = {16, 29, 45, 58, 74, 90};

    /**
     * These are the iCurPos values in checkDataCode128, where 0 means no set has been chosen yet.
     * The SHIFT states last for exactly one data character and then fall back to CODE_A or CODE_B.
     */
    static int CODE_A = 1;
    static int CODE_B = 2;
    static int CODE_C = 3;
    static int CODE_A_SHIFT = 4;
    static int CODE_B_SHIFT = 5;

    /**
     * Saves the barcode width
     */
    private int CBM_iBarCodeWidth = 0;
    /**
     * Saves the barcode height
     */
    private int CBM_iBarCodeHeight = 0;
    /**
     * Save Maximum printable width
     */
    private int CBM_iMaxWidth = 0;
    /**
     * Font information for 1 Dimensional Bar code printing (Font A or Font B)<br>
     */
    private byte CBM_byteChars = 0;   // 0x00 : A  0x01 : B
    /**
     * Storage barcode left margin
     */
    private int CBM_iLeftMargin = 0;
    /**
     * Save the right margin of the barcode
     */
    private int CBM_iRightMargin = 0;
    /**
     * Number of wide characters counted in CODABAR / NW-7 and CODE93 barcode process
     */
    private int CBM_iWide = 0;

    /**
     * Saves the number of characters (charset code + string length) in barcode 110 (CODE128)
     */
    private int CBM_iCode128Length = 0;

    /**
     * Current station type (RECEIPT or SLIP)
     */
    private int CBM_iStationType = 0x00000001;

    /**
      * Description of function which creates 1 dimensional Bar code data of the specified format.<br>
      *
      * @param   data Printing string
      * @param   barCodeType Bar code type
      * @param   height Bar code height
      * @param   width Printing width
      * @param   alignment Position
      * @return  Bar code data of the specified format
      */
    public byte[] create( String data, int barCodeType, int height, int width, int alignment ) throws JposException
    {
        byte[] result = new byte[0];
        int OriginalDot = 0;
        int FunctionB;              // Function B
        byte[] CheckData = null;

        // Only the Codabar and Code93 checks add to CBM_iWide. It must be cleared before they run,
        // or counts from an earlier call would widen this barcode.
        CBM_iWide = 0;
        if (height > 255)
        {   // Illegal height
            throw new JposException( JPOS_E_ILLEGAL, 7004 );
        }    
        switch( barCodeType )
        {
            case PTR_BCS_UPCA:          // UPC-A
                CheckData = checkDataNum( data );
                // 11 or 12 digits are accepted; checkDataNum has already refused any non-digit.
                if( (CheckData.length >= 11) && (CheckData.length <= 12) )   // Variable
                {
                    FunctionB = 0x41;    // M = 0x41
                    OriginalDot = getBarCodeWidth(barCodeType, width, CheckData.length);
                }
                else
                {   // Illegal Length
                    throw new JposException( JPOS_E_ILLEGAL, 7002 );
                }
                break;
            case PTR_BCS_UPCE:          // UPC-E
                // UPC-E is accepted only when the first character is '0', and it must then hold 11
                // or 12 digits like UPC-A.
                if(data.length() > 0 && data.charAt(0) == '0')
                {
                    CheckData = checkDataNum( data );
                    if( (CheckData.length >= 11) && (CheckData.length <= 12) )   // Variable
                    {
                        FunctionB = 0x42;    // M = 0x42
                        OriginalDot = getBarCodeWidth(barCodeType, width, CheckData.length);
                    }
                    else
                    {               // Illegal Length
                        throw new JposException( JPOS_E_ILLEGAL, 7002 );
                    }
                }
                else
                {
                    throw new JposException( JPOS_E_ILLEGAL, 7002 );
                }
                break;
            case PTR_BCS_JAN8:          // JAN8(EAN8)
                CheckData = checkDataNum( data );
                if( (CheckData.length >= 7) && (CheckData.length <= 8) )     // Variable
                {
                    FunctionB = 0x44;    // M = 0x44
                    OriginalDot = getBarCodeWidth(barCodeType, width, CheckData.length);
                }
                else
                {               // Illegal Length
                    throw new JposException( JPOS_E_ILLEGAL, 7002 );
                }
                break;
            case PTR_BCS_JAN13:         // JAN13(EAN13)
                CheckData = checkDataNum( data );
                if( (CheckData.length >= 12) && (CheckData.length <= 13) )   // Variable
                {
                    FunctionB = 0x43;    // M = 0x43
                    OriginalDot = getBarCodeWidth(barCodeType, width, CheckData.length);
                }
                else
                {               // Illegal Length
                    throw new JposException( JPOS_E_ILLEGAL, 7002 );
                }
                break;

            case PTR_BCS_ITF:           // Interleaved 2 of 5
                CheckData = checkDataNum( data );    // even number of digits only
                // The length must be even, from 2 to 254 digits. Interleaved 2 of 5 encodes digits
                // in pairs, and the length goes into a single header byte.
                if( (CheckData.length >= 1) && (CheckData.length <= 255) && ((CheckData.length % 2) != 1) )
                {                           // Variable
                    FunctionB = 0x46;    // M = 0x46+
                    OriginalDot = getBarCodeWidth(barCodeType, width, CheckData.length);
                }
                else
                {               // Illegal Length
                    throw new JposException( JPOS_E_ILLEGAL, 7002 );
                }
                break;
                
            case PTR_BCS_Codabar:       // Codabar(NW-7)
                // There is no length window here. checkDataCodaber caps the data at 255 bytes and
                // fills CBM_iWide, which getBarCodeWidth reads on the next line, so these two
                // calls must stay in this order.
                CheckData = checkDataCodaber( data );
                FunctionB = 0x47;    // M = 0x47+
                OriginalDot = getBarCodeWidth(barCodeType, width, CheckData.length);
                break;
                
            case PTR_BCS_Code39:        // Code39
                CheckData = checkDataCode39( data );
                FunctionB = 0x45;    // M = 0x45+
                OriginalDot = getBarCodeWidth(barCodeType, width, CheckData.length);
                break;
                
            case PTR_BCS_Code93:        // Code93
                CheckData = checkDataCode93( data );
                FunctionB = 0x48;    // M = 0x48+
                OriginalDot = getBarCodeWidth(barCodeType, width, CheckData.length);
                break;
                
            case PTR_BCS_Code128:       // Code128
                // checkDataCode128 sets CBM_iCode128Length, which getBarCodeWidth needs, so the
                // check must come before the width call.
                CheckData = checkDataCode128( data );
                FunctionB = 0x49;    // M = 0x49+
                OriginalDot = getBarCodeWidth(barCodeType, width, CheckData.length);
                break;
            default:                    //Check the barCodeType not exist
                throw new JposException( JPOS_E_ILLEGAL, 7003 );
        }

        if(OriginalDot < 1)
        {
            throw new JposException( JPOS_E_ILLEGAL, "BarCode data is too big." );
        }

        CBM_PrintDataByteArray BarCodeData = new CBM_PrintDataByteArray();
        BarCodeSequence[2] = (byte)FunctionB;       // Set the function character
        // The cast keeps the low 8 bits. Every accepted length is at most 255, so it fits; for
        // example, 200 becomes 0xC8.
        BarCodeSequence[3] = (byte)CheckData.length;   // Character length

        // GS h height, GS w module width, GS H text position and GS f font come before the header.
        BarCodeData.append( new byte[] {0x1d, 0x68, (byte)height, 0x1d, 0x77, (byte)OriginalDot,
                                        0x1d, 0x48, (byte)alignment, 0x1d, 0x66, CBM_byteChars} );
        // No terminator follows the data, because the length byte tells the printer where the data
        // ends.
        BarCodeData.append( BarCodeSequence );
        BarCodeData.append( CheckData );

        // The output is the settings, the four header bytes and the checked data; ITF "1234" ends
        // with 1D 6B 46 04 31 32 33 34.
        result = BarCodeData.getBytes();
        return result;
    }

    /**
      * Description of function which creates data representing numbers.<br>
      *
      * @param   data Data to check
      * @return  Numeric data only
      */
    private byte[] checkDataNum( String data ) throws JposException
    {
        byte[] temp = null;

        // The string is turned into bytes and each byte is tested, so one byte outside '0' to '9'
        // fails the whole call. An empty string returns an empty array and is left to the caller's
        // length check.
        CBM_PrintDataByteArray CorrectData = new CBM_PrintDataByteArray();
        CBM_PrintDataByteArray BeforeData = new CBM_PrintDataByteArray();

        BeforeData.append( data );
        temp = BeforeData.getBytes();

        for( int i = 0; i < temp.length; i++ )
        {
            if( (temp[i] >= 0x30) && (temp[i] <= 0x39) )
            {       // Only numbers
                CorrectData.append( temp[i] );
            }
            else
            {
                throw new JposException( JPOS_E_ILLEGAL, 7002 );
            }
        }

        temp = CorrectData.getBytes();
        return temp;
    }

    /**
      * Description of function which creates data of valid alphanumeric string for codabar.<br>
      *
      * @param   data Data to check
      * @return  Check passing data only
      */
    private byte[] checkDataCodaber( String data ) throws JposException
    {
        byte[] temp = null;

        // A to D and : / . + are counted in CBM_iWide and sized with the MWIDE table, while
        // digits, $ and - use NWIDE. The count is only added to here, never reset.
        CBM_PrintDataByteArray CorrectData = new CBM_PrintDataByteArray();
        CBM_PrintDataByteArray BeforeData = new CBM_PrintDataByteArray();

        BeforeData.append( data );
        temp = BeforeData.getBytes();

        for( int i = 0; i < temp.length; i++ )
        {
            if( (temp[i] >= 0x30) && (temp[i] <= 0x39) )
            {       // Numbers 0 to 9
                CorrectData.append( temp[i] );
            }
            else if( (temp[i] >= 0x41) && (temp[i] <= 0x44) )
            {  // A,B,C,D
                CorrectData.append( temp[i] );
                CBM_iWide++;
            }
            else if( (temp[i] == 0x3a) || (temp[i] == 0x2f) || (temp[i] == 0x2e) || (temp[i] == 0x2b) )
            {  // :,/,.,+
                CorrectData.append( temp[i] );
                CBM_iWide++;
            }
            else if( (temp[i] == 0x24) || (temp[i] == 0x2d) )
            {  // $,-
                CorrectData.append( temp[i] );
            }
            else
            {       // Except above
                throw new JposException( JPOS_E_ILLEGAL, 7002 );
            }
        }

        // The limit keeps the length within the one-byte count in the command header.
        if( CorrectData.length() > 255 )
        {
            throw new JposException( JPOS_E_ILLEGAL, 7002 );
        }

        temp = CorrectData.getBytes();
        return temp;
    }

    /**
      * Description of function which creates data of valid alphanumeric string for Code39.<br>
      *
      * @param   data Data to check
      * @return  Check passing data only
      */
    private byte[] checkDataCode39( String data ) throws JposException
    {
        byte[] temp = null;

        CBM_PrintDataByteArray CorrectData = new CBM_PrintDataByteArray();
        CBM_PrintDataByteArray BeforeData = new CBM_PrintDataByteArray();

        BeforeData.append( data );
        temp = BeforeData.getBytes();

        for( int i = 0; i < temp.length; i++ )
        {
            // The range 0x2D to 0x39 also takes '.' and '/' along with '-' and the digits.
            if( (temp[i] >= 0x2d) && (temp[i] <= 0x39) )
            {       // - to 9
                CorrectData.append( temp[i] );
            }
            else if( (temp[i] >= 0x41) && (temp[i] <= 0x5a) )
            {
                CorrectData.append( temp[i] );
            } // A to Z
            else if( (temp[i] == 0x20) || (temp[i] == 0x24) || (temp[i] == 0x25) || (temp[i] == 0x2b) )
            {    // Space,$,%,+
                CorrectData.append( temp[i] );
            }
            else
            {       // Except above
                throw new JposException( JPOS_E_ILLEGAL, 7002 );
            }
        }

        if( CorrectData.length() > 255 )
        {
            throw new JposException( JPOS_E_ILLEGAL, 7002 );
        }

        temp = CorrectData.getBytes();
        return temp;
    }

    /**
      * Description of function which creates data of valid alphanumeric string for Code93.<br>
      *
      * @param   data Data to check
      * @return  Check passing data only
      */
    private byte[] checkDataCode93( String data ) throws JposException
    {
        byte[] temp = null;

        CBM_PrintDataByteArray CorrectData = new CBM_PrintDataByteArray();
        CBM_PrintDataByteArray BeforeData = new CBM_PrintDataByteArray();

        BeforeData.append( data );
        temp = BeforeData.getBytes();

        for( int i = 0; i < temp.length; i++ )
        {
            // Java bytes are signed, so any byte from 0x80 up reads as negative and the first test
            // refuses it. The second test can never be true for a byte.
            if( (temp[i] < 0x00) || (temp[i] > 0x7f) )
            {
                throw new JposException( JPOS_E_ILLEGAL, 7002 );
            }
            else
            {
                CorrectData.append( temp[i] );
            }

            // Control characters and punctuation outside the basic Code93 set are counted in
            // CBM_iWide, and getBarCodeWidth gives each of them two character widths.
            if( (temp[i] >= 0x00) && (temp[i] <= 0x1f) )
            {  // NUL～US
                CBM_iWide++;
            }
            else if( (temp[i] >= 0x21) && (temp[i] <= 0x23) )
            {  // !,",#
                CBM_iWide++;
            }
            else if( (temp[i] >= 0x26) && (temp[i] <= 0x2a) )
            {  // &,',(,),*
                CBM_iWide++;
            }
            else if( (temp[i] == 0x2c) )
            {  // ,
                CBM_iWide++;
            }
            else if( (temp[i] >= 0x3a) && (temp[i] <= 0x40) )
            {  // :,;,<,=,>,?,@
                CBM_iWide++;
            }
            else if( (temp[i] >= 0x5b) && (temp[i] <= 0x7f) )
            {  // [ to DEL
                CBM_iWide++;
            }
        }

        if( CorrectData.length() > 255 )
        {
            throw new JposException( JPOS_E_ILLEGAL, 7002 );
        }

        temp = CorrectData.getBytes();
        return temp;
    }

    /**
      * Description of function which creates data of valid alphanumeric string for Code128.<br>
      *
      * @param   data Data to check
      * @return  Check passing data only
      */
    private byte[] checkDataCode128( String data ) throws JposException
    {
        byte[] temp = null;
        boolean bShift = false;
        int iCurPos = 0;

        CBM_PrintDataByteArray CorrectData = new CBM_PrintDataByteArray();
        CBM_PrintDataByteArray BeforeData = new CBM_PrintDataByteArray();

        BeforeData.append( data );
        temp = BeforeData.getBytes();

        // A '{' sets bShift, and the next byte is read as a command. A, B and C select a set, S
        // shifts for one character, and 1 to 4 are functions; a second '{' is accepted only in set
        // B. Input shorter than 2 bytes is refused outright.
        if( temp.length < 2 )
        { 
            throw new JposException( JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology" );
        }
        else if( (temp[0] != 0x7b) || ((temp[1] != 0x41) && (temp[1] != 0x42) && (temp[1] != 0x43)) )
        {   // Must start with {A}, {B} or {C}
            throw new JposException( JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology" );
        }

        // This is reset on every call because getBarCodeWidth reads the total after this method
        // returns. The count includes data characters and commands but never the '{' bytes.
        CBM_iCode128Length = 0;
        for( int i = 0; i < temp.length; i++ )
        {
            if( (temp[i] < 0x00) || (temp[i] > 0x7f) )
            {
                throw new JposException( JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology" );
            }
            else
            {
                CorrectData.append( temp[i] );
            }

            if( bShift == true )
            {
                bShift = false;
                // Selecting the set already in use is refused, so a '{' followed by 'A' while
                // already in set A fails.
                if( temp[i] == 0x41 )
                { //{A}
                    // CODE_B or CODE_C -> CODE_A (1)
                    if( iCurPos == CODE_A )
                    { 
                        throw new JposException( JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology" );
                    }
                    iCurPos = CODE_A;
                    CBM_iCode128Length += 1;
                }
                else if( temp[i] == 0x42 )
                { // {B}
                    // CODE_A or CODE_C -> CODE_B (2)
                    if( iCurPos == CODE_B )
                    { 
                        throw new JposException( JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology" );
                    }
                    iCurPos = CODE_B;
                    CBM_iCode128Length += 1;
                }
                else if( temp[i] == 0x43 )
                { // {C}
                    // CODE_A or CODE_B -> CODE_C (3)
                    if( iCurPos == CODE_C )
                    { 
                        throw new JposException( JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology" );
                    }
                    iCurPos = CODE_C;
                    CBM_iCode128Length += 1;
                }
                else
                {
                    if( temp[i] == 0x53 )
                    {  // {S}
                        // {S} is valid only from set A or set B. This branch switches the state,
                        // and the later 0x53 branch only counts it.
                        if( iCurPos == CODE_A )
                        {
                            iCurPos = CODE_A_SHIFT;
                        }// CODE_A -> CODE_A_SHIFT (4)
                        else if( iCurPos == CODE_B )
                        {
                            iCurPos = CODE_B_SHIFT;
                        }// CODE_B -> CODE_B_SHIFT (5)
                        else
                        {
                            throw new JposException( JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology" );
                        } 
                    }
                    if( (temp[i] == 0x31) )
                    { // {1}
                        CBM_iCode128Length += 1;
                    }// FNC1
                    else if( (temp[i] >= 0x32) && (temp[i] <= 0x34) )
                    {  // {2} to {4}
                        if( iCurPos == CODE_C )
                        {
                            throw new JposException( JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology" );
                        }
                        CBM_iCode128Length += 1;
                    }
                    else if( temp[i] == 0x53 )
                    {
                        if( iCurPos == CODE_C )
                        {
                            throw new JposException( JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology" );
                        }
                        CBM_iCode128Length += 1;
                    }
                    else if( (temp[i] == 0x7b) )
                    {    // Start{}
                        if( iCurPos != CODE_B )
                        {
                            throw new JposException( JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology" );
                        }
                    }
                    else
                    {
                        throw new JposException( JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology" );
                    }
                }
                continue;
            }
            else
            {
                // Set A and the one character after a shift out of B refuse bytes 0x60 to 0x7F.
                // Set B and the character after a shift out of A refuse control bytes 0x00 to
                // 0x1F. Set C refuses bytes 0x64 to 0x7F.
                if( temp[i] == 0x7b )
                {
                    bShift = true;
                    continue;
                }
                else if( ((iCurPos == CODE_A) || (iCurPos == CODE_B_SHIFT)) && ((temp[i] >= 0x60) && (temp[i] <= 0x7f)) )
                {
                	throw new JposException( JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology" );
                }
                else if( ((iCurPos == CODE_B) || (iCurPos == CODE_A_SHIFT)) && ((temp[i] >= 0x00) && (temp[i] <= 0x1f)) )
                {
                	throw new JposException( JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology" );
                }
                else if( (iCurPos == CODE_C) && ((temp[i] >= 0x64) && (temp[i] <= 0x7f)) )
                {
                	throw new JposException( JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology" );
                }
                bShift = false;
                // Each plain data byte counts as one symbol character. After a shifted character
                // the state drops back to the set it came from.
                CBM_iCode128Length += 1;
                
                //Change currect char code set if the chat code is shift(eg:{B}A is diffrent from {B} finally the real code set is {A})
                if(iCurPos == CODE_A_SHIFT)
                {
                    iCurPos = CODE_A;
                }
                else if(iCurPos == CODE_B_SHIFT)
                {
                    iCurPos = CODE_B;                
                }

            }
        }

        // The limit applies to all bytes, including the '{' commands, since the header length byte
        // counts them all.
        if( CorrectData.length() > 255 )
        {
        	throw new JposException( JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology" );
        }

        temp = CorrectData.getBytes();
        return temp;
    }

    /**
      *
      * Description of function which gets the width of barcode.<br>
      *
      * Variable name and its contents
      * PTR_BCS_UPCA (101)    : UPC-A
      * PTR_BCS_UPCE (102)    : UPC-E
      * PTR_BCS_JAN8 (103)    : JAN8
      * PTR_BCS_JAN13 (104)   : JAN13
      * PTR_BCS_ITF (106)     : ITF
      * PTR_BCS_Codabar (107) : NW-7
      * PTR_BCS_Code39 (108)  : CODE39
      * PTR_BCS_Code93 (109)  : CODE93
      * PTR_BCS_Code128 (110) : CODE128
      *
      * @param   barCodeType Barcode type
      * @param   width Width of the paper
      * @param   dataLength Length of the barcode data
      * @return  The width of the barcode
      */
    private int getBarCodeWidth(int barCodeType, int width, int dataLength)
    {
        // Data type with a number indicates the barcode type.
        // The width adjustment is done after the calculation of the raw width assuming that
        // 1  dot of the barcode is 4 dot of the printer.
        int iBarCodeWidth = 0;
        // This returns the module width in dots, not the total. The total and both margins go into
        // CBM_iBarCodeWidth, CBM_iLeftMargin and CBM_iRightMargin, replacing any values from
        // setLeftMargin or setRightMargin. For the fixed-length symbologies, width / modules is
        // clamped to 4..12.
        int Level = 0;

        switch( barCodeType )
        {
            case PTR_BCS_UPCA:          // UPC-A
                Level = 95;
                // Width 576 gives 576 / 95 = 6 dots per module, a total of 570, and margins of 66
                // and 48.
                iBarCodeWidth = width / Level;
                if( iBarCodeWidth < 4 )
                {
                    iBarCodeWidth = 4;
                }
                else if( iBarCodeWidth > 12 )
                {
                    iBarCodeWidth = 12;
                }
                CBM_iBarCodeWidth = Level * iBarCodeWidth;
                CBM_iLeftMargin = 11 * iBarCodeWidth;
                CBM_iRightMargin = 8 * iBarCodeWidth;

                break;
            case PTR_BCS_UPCE:          // UPC-E
                Level = 53;
                // Width 576 gives 10 dots, a total of 530, and margins of 70 each.
                iBarCodeWidth = width / Level;

                if( iBarCodeWidth < 4 )
                {
                    iBarCodeWidth = 4;
                }
                else if( iBarCodeWidth > 12 )
                {
                    iBarCodeWidth = 12;
                }
                CBM_iBarCodeWidth = Level * iBarCodeWidth;
                CBM_iLeftMargin = 7 * iBarCodeWidth;
                CBM_iRightMargin = 7 * iBarCodeWidth;
                break;
            case PTR_BCS_JAN8:          // JAN8
                Level = 67;
                // Width 576 gives 8 dots, a total of 536, and margins of 56 each.
                iBarCodeWidth = width / Level;

                if( iBarCodeWidth < 4 )
                {
                    iBarCodeWidth = 4;
                }
                else if( iBarCodeWidth > 12 )
                {
                    iBarCodeWidth = 12;
                }
            
                CBM_iBarCodeWidth = Level * iBarCodeWidth;
                CBM_iLeftMargin = 7 * iBarCodeWidth;
                CBM_iRightMargin = 7 * iBarCodeWidth;
                break;
            case PTR_BCS_JAN13:         // JAN13
                Level = 95;
                iBarCodeWidth = width / Level;

                if( iBarCodeWidth < 4 )
                {
                    iBarCodeWidth = 4;
                }
                else if( iBarCodeWidth > 12 )
                {
                    iBarCodeWidth = 12;
                }
                        CBM_iBarCodeWidth = Level * iBarCodeWidth;
                CBM_iLeftMargin = 11 * iBarCodeWidth;
                CBM_iRightMargin = 8 * iBarCodeWidth;
                break;
                
            case PTR_BCS_ITF:           // Interleaved 2 of 5
                // Stops at the first level that no longer fits
                for( Level = 1; Level < 9; Level++ )
                {
                    // The loop stops at the first level that overflows, and the one before it is
                    // used. If index 1 already overflows, index 0 is used without being checked.
                    // If nothing overflows, Level ends at 9 and index 8 (12 dots) is used.
                    if( (ITF_PROP_CONST_360DPI[Level] + (ITF_PROP_WIDTH_360DPI[Level] * dataLength)) > width )
                    {
                        break;
                    }
                }
                // Width 600 with 10 digits needs 453 at index 1, 552 at index 2 and 630 at index
                // 3. The loop stops at 3, so the total is 552 and the module width is 6, giving
                // margins of 60.
                iBarCodeWidth = Level + 3;
                CBM_iBarCodeWidth = ITF_PROP_CONST_360DPI[Level - 1] + (ITF_PROP_WIDTH_360DPI[Level - 1] * dataLength);
                CBM_iLeftMargin = 10 * iBarCodeWidth;
                CBM_iRightMargin = 10 * iBarCodeWidth;
                break;
                
            case PTR_BCS_Codabar:       // Codabar(NW-7)
                for( Level = 1; Level < 9; Level++ )
                {
                    // "A123B" has 2 wide and 3 narrow characters, so index 1 needs 64 * 2 + 56 * 3
                    // = 296 dots.
                    if( (CODABAR_PROP_MWIDE_360DPI[Level] * CBM_iWide +
                         CODABAR_PROP_NWIDE_360DPI[Level] * (dataLength - CBM_iWide)) > width )
                    {
                        break;
                    }
                }
                iBarCodeWidth = Level + 3;
                CBM_iBarCodeWidth = CODABAR_PROP_MWIDE_360DPI[Level - 1] * CBM_iWide +
                                    CODABAR_PROP_NWIDE_360DPI[Level - 1] * (dataLength - CBM_iWide);
                CBM_iLeftMargin = 10 * iBarCodeWidth;
                CBM_iRightMargin = 10 * iBarCodeWidth;
                break;
            case PTR_BCS_Code39:        // Code39
                for( Level = 1; Level < 9; Level++ )
                {
                    // The 2 extra characters are the start and stop characters; 8 characters at
                    // index 1 need 74 * 10 = 740 dots.
                    if( (CODE39_PROP_360DPI[Level] * (dataLength + 2)) > width )
                    {
                        break;
                    }
                }
                iBarCodeWidth = Level + 3;
                CBM_iBarCodeWidth = CODE39_PROP_360DPI[Level - 1] * (dataLength + 2);
                CBM_iLeftMargin = 10 * iBarCodeWidth;
                CBM_iRightMargin = 10 * iBarCodeWidth;
                break;
                
            case PTR_BCS_Code93:        // Code93
                // Each character counts 9 modules and each wide one counts 18, plus 2 more
                // characters and 19 fixed modules. 5 characters with 1 wide give 19 + 9 * 6 + 18 =
                // 91 modules, and width 576 then gives 6 dots and a total of 546.
                Level = 19 + (9 * (dataLength - CBM_iWide + 2)) + 18 * CBM_iWide;
                iBarCodeWidth = width / Level;

                if( iBarCodeWidth < 4 )
                {
                    iBarCodeWidth = 4;
                }
                else if( iBarCodeWidth > 12 )
                {
                    iBarCodeWidth = 12;
                }
                CBM_iBarCodeWidth = Level * iBarCodeWidth;
                CBM_iLeftMargin = 10 * iBarCodeWidth;    // Left margin is variable.
                CBM_iRightMargin = 10 * iBarCodeWidth;
                break;
            case PTR_BCS_Code128:       // Code128
                // Each counted symbol character is 11 modules, plus 24 fixed. A count of 10 gives
                // 134 modules, and width 576 then gives 4 dots and a total of 536.
                Level = 24 + (11 * CBM_iCode128Length);
                iBarCodeWidth = width / Level;

                if( iBarCodeWidth < 4 )
                {
                    iBarCodeWidth = 4;
                }
                else if( iBarCodeWidth > 12 )
                {
                    iBarCodeWidth = 12;
                }
                CBM_iBarCodeWidth = Level * iBarCodeWidth;
                CBM_iLeftMargin = 10 * iBarCodeWidth;    // Left margin is variable.
                CBM_iRightMargin = 10 * iBarCodeWidth;
                break;
            default:
                break;
        }
        
        // For every symbology that create accepts, this is at least 4. Each branch either clamps
        // to 4..12 or uses Level + 3 with Level at least 1.
        return iBarCodeWidth;
    }

    /**
      * Description of function which returns the  width of Bar code(printing result).<br>
      *
      * @return  Width
      */
    public int getWidth()
    {
        // This is valid only after create has run; before that it is 0.
        return CBM_iBarCodeWidth;
    }

    /**
      * Description of function which returns the Bar code height.<br>
      *
      * @return  Height
      */
    public int getHeight()
    {
        return CBM_iBarCodeHeight;
    }

    /**
      * Description of function which returns the left margin width of Bar code.<br>
      *
      * @return  Left margin
      */
    public int getLeftMargin()
    {
        return CBM_iLeftMargin;
    }

    /**
      * Description of function which sets the left margin width for Bar code.<br>
      *
      * @param   iLeftMargin Left margin
      */
    public void setLeftMargin( int iLeftMargin )
    {
        // A margin set here is replaced by the next create call, which recomputes both margins.
        CBM_iLeftMargin = iLeftMargin;
    }

    /**
      * Description of function which returns the right margin width for Bar code.<br>
      *
      * @return  Right margin
      */
    public int getRightMargin()
    {
        return CBM_iRightMargin;
    }

    /**
      * Description of function which sets the right margin width for Bar code.<br>
      *
      * @param   iRightMargin Right margin
      */
    public void setRightMargin( int iRightMargin )
    {
        CBM_iRightMargin = iRightMargin;
    }
    /**
     * Description of function which sets the font for 1 dimensional Bar code printing.<br>
     * @param   byteChars : new font
     */
    public void setFont( byte byteChars )
    {
        CBM_byteChars = byteChars;
    }
    /**
     * Description of function which constructs a class.<br>
     * <p>
     * @param   iMaxWidth : maximum width of the barcode
     * @param   iStationType : station type
     * 
     */
    public CreateBarCode( int iMaxWidth, int iStationType )
    {
        // Both values are stored as given. create takes its width as a parameter on each call.
        CBM_iMaxWidth = iMaxWidth;
        CBM_iStationType = iStationType;
    }
}
