package jpos.Common;

/**
 * Marker for the printer constants shared by the printer classes. JposExceptionExtended implements
 * it and reads none of its members.
 */
public interface JposPrinterConstant {
}
