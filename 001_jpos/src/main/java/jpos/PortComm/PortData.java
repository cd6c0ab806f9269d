package jpos.PortComm;

//----------------------------------------------------------------------------------------------------------------
// Class name       PortData
//----------------------------------------------------------------------------------------------------------------

public class PortData
{

    // ****************************************************************************************************************
    // constructor
    // ****************************************************************************************************************

    /**
     * Creates a new instance of PortData
     * @param byteData
     * @param intOutputId
     * @param bResponse
     * @param iFlowControl     
     */
    public PortData(byte[] byteData, int intOutputId, boolean bResponse, int iFlowControl)
    {
        // The empty array is replaced at once; the caller's array is kept by reference, so
        // changing it afterwards changes the bytes that are sent.
        ma_byteData = new byte[0];
        ma_byteData = byteData;
        CBM_iOutputId = intOutputId;
        CBM_bResponse = bResponse;
        CBM_iFlowControl = iFlowControl;
    }

    // ****************************************************************************************************************
    // Public Set Methods
    // ****************************************************************************************************************

    /**
     *
     * Sets byteData 
     * @param byteData Specifies the byte stream to be sent to the PrinterService
     */
    public void setByteData(byte byteData[])
    {
        // Stored by reference; a null here makes USBWinComm.outputData fail when it reads the
        // length.
        ma_byteData = byteData;
    }

    /**
     *
     * Sets OutputID 
     * @param intOutputId Specifies Used to track the output data
     */
    public void setOutputID(int intOutputId)
    {
        // USBWinComm passes this ID in the OutputErrorEvent when a USB write fails.
        CBM_iOutputId = intOutputId;
    }

    /**
     *
     * Sets Response 
     * @param bResponse Specifies Response
     */
    public void setResponse(boolean bResponse)
    {
        CBM_bResponse = bResponse;
    }

    /**
     *
     * Sets the Response flag (the flow control value is not changed)
     * @param twoWayFlag new Response value
     */
    public void setFlowControl(boolean twoWayFlag)
    {
        // The flow control value is private and assigned only in the constructor, so no setter can
        // change it.
        CBM_bResponse = twoWayFlag;
    }

    // ****************************************************************************************************************
    // Get Public Methods 
    // ****************************************************************************************************************

    /**
     *
     * Gets ByteData 
     * @return byteData     Specifies the byte stream to be sent to the PrinterService
     */
    public byte[] getByteData()
    {
        // Returns the stored array itself, not a copy; callers that modify it also modify this
        // PortData.
        return ma_byteData;
    }

    /**
     *
     * Gets OutputId 
     * @return CBM_iOutputId Specifies Used to track the output data
     */
    public int getOutputID()
    {
        return CBM_iOutputId;
    }

    /**
     *
     * Gets Response 
     * @return bResponse Specifies Response 
     */
    public boolean getResponse()
    {
        return CBM_bResponse;
    }

    /**
     *
     * Gets FlowControl 
     * @return int FlowControl value
     */
    public int getFlowControl()
    {
        // USBWinComm does not read this value; its own getFlowControl always returns -1.
        return CBM_iFlowControl;
    }

    // ****************************************************************************************************************
    // private members
    // ****************************************************************************************************************
    /**
     * Used to track individual data due to a write method
     */
    private int CBM_iOutputId = 0;

    /**
     * Response
     */
    private boolean CBM_bResponse = false;

    /**
     * FlowControl
     */
    private int CBM_iFlowControl = 0;

    /**
     * This stores the data from the user
     */
    private byte[] ma_byteData = null;
}
