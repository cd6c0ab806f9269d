package jpos.loader.simple;

import java.lang.reflect.Constructor;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;
import jpos.services.CommonService;

/**
 * Simple JPOS Service Instance factory. supports interface to create service
 * instance for loader to use. The service class is read from the JposEntry
 * and instantiated through its no-argument constructor.
 *
 */
public class SimpleJPOSServiceInstanceFactory implements JposServiceInstanceFactory {

    /**
     * Returns the service instance described by the JposEntry.
     *
     * @param logicalName
     * @param entry
     * @return the required service instance
     * @throws JposException
     */
    @Override
    public JposServiceInstance createInstance(String logicalName, JposEntry entry) throws JposException {
        CommonService obj = null;

        try {
            // Getting the  entry interface name for this object.
            String classname = (String) entry.getPropertyValue("serviceClass");
            // serviceClass must name a class with a public no-argument constructor that implements
            // CommonService. Any failure here, including a missing property, is reported as
            // JPOS_E_NOSERVICE.
            Class clazz = Class.forName(classname);
            Class[] argList = new Class[0];
            Constructor<CommonService> con = clazz.getConstructor(argList);
            obj = con.newInstance((Object[]) argList);
          
            // The entry is attached before the service is returned to the loader.
            obj.setEntry(entry);
         

        } catch (Exception e) {
            e.printStackTrace();
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                       "Could not create service instance. with new jar file");
        }
        return obj;

    }

}
