/*
 * Builds a minimal SimpleEntry with a logical name, a service class and a device category, and
 * asks SimpleJPOSServiceInstanceFactory for the service. A known class name must yield a
 * CBM_S300PrinterService. An unknown one must raise a JposException with JPOS_E_NOSERVICE.
 */
package jpos.loader.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.simple.SimpleEntry;
import jpos.services.CBM_S300PrinterService;

import org.junit.Test;

public class SimpleFactoryCopyTest {

    private static SimpleEntry entry(String serviceClass) {
        // No populator is given; the three properties below are all the factory sees.
        SimpleEntry entry = new SimpleEntry((jpos.config.JposRegPopulator) null);
        entry.addProperty("logicalName", "test");
        entry.addProperty("serviceClass", serviceClass);
        entry.addProperty("deviceCategory", "POSPrinter");
        return entry;
    }

    @Test
    public void createsTheServiceNamedInTheEntry() throws Exception {
        Object service = new SimpleJPOSServiceInstanceFactory().createInstance("test",
                entry("jpos.services.CBM_S300PrinterService"));
        assertTrue(service instanceof CBM_S300PrinterService);
    }

    @Test
    public void aBadServiceClassGivesNoService() {
        try {
            new SimpleJPOSServiceInstanceFactory().createInstance("test", entry("jpos.services.NoSuchService"));
        } catch (JposException e) {
            assertEquals(JposConst.JPOS_E_NOSERVICE, e.getErrorCode());
            // Returning inside the catch ends the test. Reaching the throw below means no
            // exception was raised.
            return;
        }
        throw new AssertionError("no exception");
    }
}
