/*
 * A synchronized queue of pending output requests, shared between the threads that add requests
 * and the writing thread. setData adds at the back, or at the front when bFront is true, and wakes
 * one waiter. getData blocks until an entry exists and then removes the head. size counts entries
 * alongside the vector, and every add and remove path updates both.
 */
package jpos.PortComm;

import java.util.Vector;

//-----------------------------------------------------------------------------

class	OutputDataInfo
{
	public	OutputDataInfo(){
		CBM_vODS = new Vector(0);
		size = 0;
	}


	public synchronized void
	setData(OutputDataStructure CBM_ODS,
	        boolean bFront)
	{
		if(bFront)
			CBM_vODS.insertElementAt(CBM_ODS, 0);
		else
			CBM_vODS.addElement(CBM_ODS);              
		size++;
		this.notify();
	} 

	public	synchronized void
	removeAt(int num)
	{
		// An out-of-range index is ignored rather than throwing.
		if(num >= size)
			return;
		CBM_vODS.removeElementAt(num);
		CBM_vODS.trimToSize();
		size--;
		
	}// End of removeAt()


	public synchronized void
	removeID(Object obj, int outputID)
	{
		boolean		bFind = false;
		if( outputID == 0)
		{
			// Scanning from the end keeps the indices of unvisited entries valid after each
			// removal. An outputID of 0 drops every entry of the requester; any other value drops
			// only entries with that ID.
			for( int x = CBM_vODS.size()-1; x >= 0; x--)
			{
				if( ((OutputDataStructure) CBM_vODS.elementAt(x))
					  .CBM_Obj.equals(obj) )
				{
					removeAt(x);
				}
			}
		}
		else
		{
			for( int x = CBM_vODS.size()-1; x >= 0; x--)
			{
				if(((OutputDataStructure)CBM_vODS.elementAt(x)).CBM_Obj
				  .equals(obj) && ((PortData)((OutputDataStructure)CBM_vODS.elementAt(x)).CBM_PortData).getOutputID()
				   == outputID )
				{
					removeAt(x);
				}
			}
		}
	}

	public synchronized void
	removeAll()
	{
		CBM_vODS.removeAllElements();
		size = 0;
	}

	public synchronized OutputDataStructure
	getData()
	{
		while(size == 0)
		{
			// An interrupt is swallowed and the wait resumes, so this returns only once it has
			// data.
			try { this.wait(); } catch(InterruptedException e) { };
		}
  		OutputDataStructure	data;
		data = (OutputDataStructure) CBM_vODS.firstElement();
		removeAt(0);
		return data;
	}
	
	public synchronized int
	getSize()
	{
		if( CBM_vODS != null ) {
			// Reports the vector's own length rather than the size counter.
			return CBM_vODS.size();
		} else
			return 0;
	}
	
	public synchronized boolean
	checkDTRDSR()
	{
		int		x;
		for(x = 0; x < size; x++)
		{
			if(((PortData)( ((OutputDataStructure)CBM_vODS.elementAt(x))).CBM_PortData).getFlowControl() == 1)
				return true;
		}
		return false;
	}

	public synchronized boolean
	checkNONFLOW()
	{
		int		x;
		for(x = 0; x < size; x++)
		{
			if(((PortData)( ((OutputDataStructure)CBM_vODS.elementAt(x))).CBM_PortData).getFlowControl() == 0)
				return true;
		}
		return false;
	}

	protected Vector	CBM_vODS = null;
	private   int		size = 0;

}
