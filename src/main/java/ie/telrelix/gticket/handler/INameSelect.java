/*
 * Contract for list pickers: names to show, select by index, current index.
 */
package ie.telrelix.gticket.handler;

import java.util.ArrayList;

public interface INameSelect {

	public ArrayList<String> getNames();
	public void updateSelection(int position);
	public int getCurrentPosition();
	
}
