/*
 * Loads an image file through BMP, returns its bytes, and records the width and derived height in
 * public fields. changeDotMode rescales a value by 203 over a per-mode divisor.
 */
package jpos.services;

import java.io.File;

public class CBM_BitMapHandler
{
	public int height=0;
	public int width=0;

	public byte[] getBMPBytes(String fileName,int requestedDPI,int requestedDotMode) throws Exception
	{

		BMP	bmp1=new BMP(new File(fileName));

		byte byteImage[];

		byteImage = bmp1.getImage();
		
		int imageWidth = bmp1.getWidth();
		// 2400 bytes at width 80 gives height 30; a width of zero throws ArithmeticException.
		int imageHeight = byteImage.length/imageWidth;

		height = imageHeight;
		width  = imageWidth;

		return byteImage;
	}

	protected int changeDotMode(int Source,int destination)
	{
		int Temp=Source;
		int j = 203;
		switch(destination){
			case 1: return Source;
			case 2: j = 1440;
						break;
			case 3: j = 1000;
						break;
			case 4: j = 2540;
						break;
		}
		// Integer division truncates: 100 in mode 3 gives 20300/1000 = 20. Unlisted modes keep j
		// at 203 and return Source.
		Temp = Source * 203 / j;
		return Temp;
	}
}
