package jpos.services;

/**
 * One asynchronous output: the bytes to send and the output ID reported in its
 * OutputCompleteEvent.
 */
public class AsyncDataStructure
{
	public byte[] Data = null;
	public int OutputID = 0;

	public AsyncDataStructure(byte[] data, int outputID)
	{
		Data = data;
		OutputID = outputID;
	}
}
