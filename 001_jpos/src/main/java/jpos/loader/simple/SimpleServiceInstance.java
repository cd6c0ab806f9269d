package jpos.loader.simple;

import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;

/**
 * A service the simple factories create: it is handed its JposEntry before the loader gets it.
 */
public interface SimpleServiceInstance extends JposServiceInstance
{
    public void setEntry(JposEntry entry);
}
