package jpos.loader.simple;

import java.lang.reflect.Constructor;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;
import jpos.services.CommonService;

/**
 * A very simple factory to create JPOS service instances based on the service class name.
 */
public class SimpleJPOSServiceInstanceFactory implements JposServiceInstanceFactory
{
    /**
     * Tries to instantiate a service instance with the information found in the JposEntry.
     * 
     * @param logicalName the logical device(service) name
     * @param entry the JposEntry with the device information
     * @return the JposServiceInstance
     * @throws JposException if any exception is thrown during loading of the service class
     */
    public JposServiceInstance createInstance(String logicalName, JposEntry entry)
            throws JposException
    {
        CommonService commonServiceObject = null;

        try
        {
            Class serviceClazz = Class.forName((String) entry.getPropertyValue(JposEntry.SERVICE_CLASS_PROP_NAME));
            Class[] constructorArgs = new Class[0];
            // The service class needs a public no-argument constructor; otherwise the lookup
            // throws and the caller gets JPOS_E_NOSERVICE.
            Constructor constructor = serviceClazz.getConstructor(constructorArgs);
            Object[] parameters = new Object[0];
            // The class must implement CommonService, or this cast fails and is reported the same
            // way.
            commonServiceObject = (CommonService) constructor.newInstance(parameters);
            commonServiceObject.setEntry(entry);
            return commonServiceObject;
        } catch (Exception e)
        {
            e.printStackTrace();
            // Every failure, including a missing class-name property, maps to JPOS_E_NOSERVICE;
            // the cause appears only in the printed stack trace.
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create service instance.");
        }
    }

}
