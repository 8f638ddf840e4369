/*
 * Holds what a summary display needs: two button labels defaulting to OBSERVE and TICKET, their
 * enabled flags, styled summary text and a location.
 */
package ie.telrelix.gticket.requests;

import android.text.SpannableStringBuilder;

public class SummaryRequest {
	
	public String leftButtonText = "OBSERVE";
	public String rightButtonText = "TICKET";
	public boolean enableRightButton = true;
	public boolean enableLeftButton = true;
	public SpannableStringBuilder summaryTextBuilder;
	public String currentLocation = "";
	
	public SummaryRequest(SpannableStringBuilder summaryTextBuilder) {
		this.summaryTextBuilder = summaryTextBuilder;
	}
	
}
