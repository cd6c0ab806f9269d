/*
 * Pairs a listener with the data it asked to send; USBWinComm.outputData casts CBM_PortData to
 * PortData.
 */
package jpos.PortComm;

class OutputDataStructure
{

    public OutputDataStructure(Object listener, Object portData)
    {
        CBM_Obj = null;
        CBM_PortData = null;
        CBM_Obj = listener;
        CBM_PortData = portData;
    }

    protected Object CBM_Obj = null;
    protected Object CBM_PortData = null;
}
