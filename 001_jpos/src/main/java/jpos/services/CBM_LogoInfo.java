/*
 * Holds a logo's width, height and image data as one record; the constructor and setLogoData set
 * the same three fields, so one instance can be refilled instead of replaced.
 */
package jpos.services;

class CBM_LogoInfo
{
	public int CBM_iLogoWidth = 0;			//Logo width
	public int CBM_iLogoHeight = 0;			//Logo height
	public CBM_PrintDataByteArray CBM_LogoData = null;	//Logo Image data

	CBM_LogoInfo(int arg_iLogoWidth,int arg_iLogoHight, CBM_PrintDataByteArray arg_LogoData)
	{
		CBM_iLogoWidth	= arg_iLogoWidth;
		CBM_iLogoHeight	= arg_iLogoHight;
		CBM_LogoData	= arg_LogoData;
	}
	
	void setLogoData(int arg_iLogoWidth,int arg_iLogoHight, CBM_PrintDataByteArray arg_LogoData){
		CBM_iLogoWidth	= arg_iLogoWidth;
		CBM_iLogoHeight	= arg_iLogoHight;
		CBM_LogoData	= arg_LogoData;
	}
}
