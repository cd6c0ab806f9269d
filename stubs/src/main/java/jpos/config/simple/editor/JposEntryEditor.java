/*
 * Stand-in for the JavaPOS entry editor, which no package registry serves. jposApplication2 only
 * declares a field of this type and calls none of its members.
 */
package jpos.config.simple.editor;

public class JposEntryEditor
{
}
