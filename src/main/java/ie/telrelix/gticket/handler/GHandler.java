/*
 * Abstract base holding two display strings, an activity title and a selection-required text,
 * which subclasses share through protected fields and public accessors.
 */
package ie.telrelix.gticket.handler;

public abstract class GHandler {

	protected String activityTitle;
	protected String selectionRequiredText;
	
	public String getActivityTitle() {
		return activityTitle;
	}
	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}
	public String getSelectionRequiredText() {
		return selectionRequiredText;
	}
	public void setSelectionRequiredText(String selectionRequiredText) {
		this.selectionRequiredText = selectionRequiredText;
	}
}
