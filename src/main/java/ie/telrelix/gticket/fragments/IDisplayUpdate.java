/*
 * Defines the callback contract for objects that can be told to refresh their display, through one
 * no-argument method.
 */
package ie.telrelix.gticket.fragments;

public interface IDisplayUpdate
{
	public void updateDisplay();
}
