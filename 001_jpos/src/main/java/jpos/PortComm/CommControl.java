/*
 * Keeps one shared Comm object per port name for each port type and hands it out to callers.
 * portOpen searches the list kept for the requested type. On a miss it builds the concrete Comm
 * subclass by reflection through its (String, JposEntry) constructor and records it; on a hit it
 * returns the recorded object. Either way the object's open count is raised. portClose drops the
 * matching record from that type's list, and both methods synchronize on the single instance
 * returned by instance(), so searches and updates of every list are serialized.
 */
package jpos.PortComm;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import jpos.config.JposEntry;

public class CommControl implements CommConst, ICommControl
{

	/**
	 * Returns the one object created in the static field initializer below; nothing shown
	 * reassigns it, so every caller shares the same port lists.
	 */
	public static synchronized CommControl
	instance()
	{
		return CBM_instance;
	}

    protected CommControl()
	{
		// Each port type has its own list, so the same name opened under two different types gives
		// two separate entries.
		CBM_seriVector = new Vector(0);
		CBM_lptVector = new Vector(0);
		CBM_USBVector = new Vector(0);
        CBM_EnetVector  = new Vector(0);
        CBM_WirelessVector = new Vector(0);
		CBM_seriVector.setSize(0);
		CBM_lptVector.setSize(0);
		CBM_USBVector.setSize(0);
        CBM_EnetVector.setSize(0);
        CBM_WirelessVector.setSize(0);
	}

	/**
	 * The type selects both the list and the class: 0 SerialComm, 1 LptComm, 2 USB, 3 EnetComm, 5
	 * WirelessComm. JPOSEnt reaches the constructor only on the first open of a name; a later open
	 * of the same name and type returns the recorded object and ignores it. For example, opening
	 * "COM1" as type 0 twice returns the same object, with its open count raised twice.
	 */
	public synchronized Object
	portOpen(
		int		iPortType,
		String	strPortName,
		JposEntry JPOSEnt)
	throws CommControlException
	{
		if(iPortType == 2)
		{
			/*-----USBComm인경우-----*/
			int			i = 0;
			boolean		bFind;
			Comm		objTempComm = null;
			boolean     bWin = false;

            // Any os.name containing "window" selects USBWinComm and loads the native CBMUSBComm
            // library first; other systems get LinUSBComm with no native load.
            String strOs = System.getProperty("os.name");
            strOs = strOs.toLowerCase();
			if(strOs.indexOf("window") != -1)
			{
				bWin = true;
				System.loadLibrary("CBMUSBComm");
			}

			// On a match the loop breaks with i still at the matching index, which the else branch
			// below reads; with no match, i ends at the list size and is not used.
			for(i = 0, bFind = false; i < CBM_USBVector.size(); i++)
			{
				PortHashTable	obj = (PortHashTable)CBM_USBVector.elementAt(i);
				if(obj.portName.equals(strPortName))
				{
					bFind = true;
					break;
				}
			}
			if(bFind == false)
			{
				try
				{
					Class objUSB;
					if(bWin == false)
					{
						objUSB = Class.forName("jpos.PortComm.LinUSBComm");
					}
					else
					{
						objUSB = Class.forName("jpos.PortComm.USBWinComm");
					}					
					Class[] nameSpace = {String.class, JposEntry.class};
					Constructor constructor = objUSB.getConstructor(nameSpace);
					// Reflection defers loading the class until this port type is first opened. In
					// this branch every failure, including a CommControlException thrown by the
					// constructor, has its stack trace printed and is replaced by code -1.
					objTempComm = (Comm)constructor.newInstance(strPortName,JPOSEnt);
				}catch(Exception e)
				{
					e.printStackTrace();
					throw new CommControlException(-1);
				}
				PortHashTable	newEntry = new PortHashTable();
				newEntry.portName = strPortName;
				newEntry.portObject = objTempComm;
				
				CBM_USBVector.addElement(newEntry);
			}
			else
			{
				PortHashTable obj = (PortHashTable)CBM_USBVector.elementAt(i);
				objTempComm = obj.portObject;
			}
			objTempComm.CBM_openCount.increment();	//open count를 증가시킨다.
			return objTempComm;
		}
		else if(iPortType == 0)
		{
			/*-----SerialComm인경우-----*/
			int			i = 0;
			boolean		bFind;
			Comm		objTempComm = null;

			for(i = 0, bFind = false; i < CBM_seriVector.size(); i++)
			{
				PortHashTable	obj = (PortHashTable)CBM_seriVector.elementAt(i);
				if(obj.portName.equals(strPortName))
				{
					bFind = true;
					break;
				}
			}
			if(bFind == false)
			{
				try
				{
					Class objSER = Class.forName("jpos.PortComm.SerialComm");
					Class[] nameSpace = {String.class, JposEntry.class};
					Constructor constructor = objSER.getConstructor(nameSpace);
					objTempComm = (Comm)constructor.newInstance(strPortName,JPOSEnt);
				}catch(Exception e)
				{
					// A constructor's own exception arrives wrapped in InvocationTargetException.
					// Unwrapping it keeps its result code for the caller, and only other failures
					// become -1.
					if (e instanceof CommControlException)
						throw (CommControlException)e;

					if (e instanceof InvocationTargetException
						&& ((InvocationTargetException)e).getTargetException() instanceof CommControlException)
						throw (CommControlException)((InvocationTargetException)e).getTargetException();

					throw new CommControlException(-1);
				}

				PortHashTable	newEntry = new PortHashTable();
				newEntry.portName = strPortName;
				newEntry.portObject = objTempComm;
				CBM_seriVector.addElement(newEntry);
			}
			else
			{
				PortHashTable obj = (PortHashTable)CBM_seriVector.elementAt(i);
				objTempComm = obj.portObject;
			}
			objTempComm.CBM_openCount.increment();	//open count를 증가시킨다.
			return objTempComm;
		}
		else if(iPortType == 1)
		{
			/*-----LptComm인경우-----*/
			int			i = 0;
			boolean		bFind;
			Comm		objTempComm = null;

			for(i = 0, bFind = false; i < CBM_lptVector.size(); i++)
			{
				PortHashTable	obj = (PortHashTable)CBM_lptVector.elementAt(i);
				if(obj.portName.equals(strPortName))
				{
					bFind = true;
					break;
				}
			}
			if(bFind == false)
			{
				try
				{
					Class objLPT = Class.forName("jpos.PortComm.LptComm");
					Class[] nameSpace = {String.class, JposEntry.class};
					Constructor constructor = objLPT.getConstructor(nameSpace);
					
					objTempComm = (Comm)constructor.newInstance(strPortName,JPOSEnt);
				}catch(InvocationTargetException ite)
				{
					Throwable t = ite.getTargetException();

					if (t instanceof CommControlException)
						throw (CommControlException)t;

					throw new CommControlException(-1);
				}
				catch(Exception e)
				{
					throw new CommControlException(-1);
				}


				PortHashTable	newEntry = new PortHashTable();
				newEntry.portName = strPortName;
				newEntry.portObject = objTempComm;
				CBM_lptVector.addElement(newEntry);
			}
			else
			{
				PortHashTable obj = (PortHashTable)CBM_lptVector.elementAt(i);
				objTempComm = obj.portObject;
			}
			objTempComm.CBM_openCount.increment();	//open count를 증가시킨다.
			return objTempComm;
		}
        else if(iPortType == 3)
        {
            /*-----EnetComm인경우-----*/
            int			i = 0;
            boolean		bFind;
            Comm		objTempComm = null;

            for(i = 0, bFind = false; i < CBM_EnetVector.size(); i++)
            {
                PortHashTable	obj = (PortHashTable)CBM_EnetVector.elementAt(i);
                if(obj.portName.equals(strPortName))
                {
                    bFind = true;
                    break;
                }
            }
            if(bFind == false)
            {
                try
                {
                    Class objENET = Class.forName("jpos.PortComm.EnetComm");
                    Class[] nameSpace = {String.class, JposEntry.class};
                    Constructor constructor = objENET.getConstructor(nameSpace);
                    objTempComm = (Comm)constructor.newInstance(strPortName,JPOSEnt);

                    // Here the entry is added inside the try, right after construction, so a
                    // failed constructor leaves the list unchanged, as in the other branches.
                    PortHashTable	newEntry = new PortHashTable();
                    newEntry.portName = strPortName;
                    newEntry.portObject = objTempComm;
                    CBM_EnetVector.addElement(newEntry);
                }catch(InvocationTargetException ite)
                {
                    Throwable t = ite.getTargetException();

                    if (t instanceof CommControlException)
                        throw (CommControlException)t;

                    throw new CommControlException(-1);
                }
                catch(Exception e)
                {
                    throw new CommControlException(-1);
                }
            }
            else
            {
                PortHashTable obj = (PortHashTable)CBM_EnetVector.elementAt(i);
                objTempComm = obj.portObject;
            }
            objTempComm.CBM_openCount.increment();	//open count를 증가시킨다.
            return objTempComm;
        }
        else if (iPortType == 5) {
            /*-----WirelessComm인경우-----*/
            int			i = 0;
            boolean		bFind;
            Comm		objTempComm = null;

            for (i = 0, bFind = false; i < CBM_WirelessVector.size(); i++) {
                PortHashTable	obj = (PortHashTable)CBM_WirelessVector.elementAt(i);
                if (obj.portName.equals(strPortName)) {
                    bFind = true;
                    break;
                }
            }
            if (bFind == false) {
                try {
                    Class objWIRELESS = Class.forName("jpos.PortComm.WirelessComm");
                    Class[] nameSpace = {String.class, JposEntry.class};
                    Constructor constructor = objWIRELESS.getConstructor(nameSpace);
                    objTempComm = (Comm)constructor.newInstance(strPortName,JPOSEnt);

                }catch(InvocationTargetException ite) {
                    Throwable t = ite.getTargetException();

                    if (t instanceof CommControlException)
                        throw (CommControlException)t;

                    throw new CommControlException(-1);
                }
                catch(Exception e) {
                    throw new CommControlException(-1);
                }

                PortHashTable newEntry = new PortHashTable();
                newEntry.portName = strPortName;
                newEntry.portObject = objTempComm;
                CBM_WirelessVector.addElement(newEntry);
            }
            else {
                PortHashTable obj = (PortHashTable)CBM_WirelessVector.elementAt(i);
                objTempComm = obj.portObject;
            }
            objTempComm.CBM_openCount.increment();	//open count를 증가시킨다.
            return objTempComm;
        }
		else
		{
			// Any other type, such as 4, fails with 1001 before any list is touched.
			throw new CommControlException(1001);
		}	
	}

	/**
	 * Removes only the list entry for this name under the given type; an unknown name or type does
	 * nothing. The Comm object's open count is neither read nor lowered and the object is not
	 * closed here. So one call removes the record whatever the count, and the next portOpen of
	 * that name builds a new object.
	 */
	public synchronized void
	portClose(int iPortType, String strPortName)
	{
		if(iPortType == 0)
		{
			int		i = 0;
			boolean	bFind;

			for(i = 0, bFind = false; i < CBM_seriVector.size(); i++)
			{
				PortHashTable obj = (PortHashTable)CBM_seriVector.elementAt(i);
				if(obj.portName.equals(strPortName))
				{
					bFind = true;
					break;
				}
			}
			if(bFind == true)
				CBM_seriVector.removeElementAt(i);
		}
		else if(iPortType == 1)
		{
			int		i = 0;
			boolean	bFind;

			for(i = 0, bFind = false; i < CBM_lptVector.size(); i++)
			{
				PortHashTable obj = (PortHashTable)CBM_lptVector.elementAt(i);
				if(obj.portName.equals(strPortName))
				{
					bFind = true;
					break;
				}
			}
			if(bFind == true)
				CBM_lptVector.removeElementAt(i);
		}
		else if(iPortType == 2)
		{
			int		i = 0;
			boolean	bFind;

			for(i = 0, bFind = false; i < CBM_USBVector.size(); i++)
			{
				PortHashTable obj = (PortHashTable)CBM_USBVector.elementAt(i);
				if(obj.portName.equals(strPortName))
				{
					bFind = true;
					break;
				}
			}
			if(bFind == true)
				CBM_USBVector.removeElementAt(i);
		}
        else if(iPortType == 3)
        {
            int		i = 0;
            boolean	bFind;

            for(i = 0, bFind = false; i < CBM_EnetVector.size(); i++)
            {
                PortHashTable obj = (PortHashTable)CBM_EnetVector.elementAt(i);
                if(obj.portName.equals(strPortName))
                {
                    bFind = true;
                    break;
                }
            }
            if(bFind == true)
                CBM_EnetVector.removeElementAt(i);
        }
        else if (iPortType == 5) {
            int i = 0;
            boolean bFind;

            for (i = 0, bFind = false; i < CBM_WirelessVector.size(); i++) {
                PortHashTable obj = (PortHashTable)CBM_WirelessVector.elementAt(i);
                if(obj.portName.equals(strPortName))
                {
                    bFind = true;
                    break;
                }
            }
            if (bFind == true) {
                CBM_WirelessVector.removeElementAt(i);
            }
        }
		else
			return;
	}

	/**
	 * Created during class initialization, so instance() needs no null check or lazy creation.
	 */
	private	static CommControl	CBM_instance = new CommControl();
	protected static Vector		CBM_USBInfo = new Vector(0);	//	USBSystem info

	private Vector     CBM_seriVector = null;
	private Vector     CBM_lptVector = null;
	private Vector	   CBM_USBVector = null;
    private Vector     CBM_EnetVector = null;
    protected Vector   CBM_WirelessVector = null;

	/**
	 * Name-to-object record stored in the lists; lookups compare portName with equals and walk the
	 * list linearly.
	 */
	class	PortHashTable
	{
		public	String	portName = null;
		public	Comm	portObject = null;
	}

}
