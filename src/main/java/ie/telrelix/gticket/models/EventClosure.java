/*
 * Holds one closure belonging to an event, with its map styling (colour, line style and width,
 * icon path, size and bitmap, label text and font size) and its points as a single string. The
 * class has no logic: only a no-argument constructor, an all-fields constructor and a getter and
 * setter for each of its thirteen fields.
 */
package ie.telrelix.gticket.models;

import android.graphics.Bitmap;

public class EventClosure {
	private int ClosureID;
	private int EventID;
	private String ClosureName;
	private String ClosureType;
	/**
	 * Color, IconSize, TextOnMap and Points are kept as raw strings; nothing in this class parses
	 * or validates them.
	 */
	private String Color;
	private String LineStyle;
	private int LineWidth;
	private String IconPath;
	private String IconSize;
	private String TextOnMap;
	private int FontSize;
	private String Points;
	private Bitmap Icon;

	/**
	 * Leaves every field at zero or null; callers fill it through the setters.
	 */
	public EventClosure() {
		super();
	}

	/**
	 * Assigns each argument to its field in order. The Bitmap is stored by reference, so the
	 * caller and this object share the same image.
	 */
	public EventClosure(int closureID, int eventID, String closureName, String closureType, String color,
			String lineStyle, int lineWidth, String iconPath, String iconSize, String textOnMap, int fontSize,
			String points, Bitmap icon) {
		super();
		ClosureID = closureID;
		EventID = eventID;
		ClosureName = closureName;
		ClosureType = closureType;
		Color = color;
		LineStyle = lineStyle;
		LineWidth = lineWidth;
		IconPath = iconPath;
		IconSize = iconSize;
		TextOnMap = textOnMap;
		FontSize = fontSize;
		Points = points;
		Icon = icon;
	}

	public int getClosureID() {
		return ClosureID;
	}

	public void setClosureID(int closureID) {
		ClosureID = closureID;
	}

	public int getEventID() {
		return EventID;
	}

	public void setEventID(int eventID) {
		EventID = eventID;
	}

	public String getClosureName() {
		return ClosureName;
	}

	public void setClosureName(String closureName) {
		ClosureName = closureName;
	}

	public String getClosureType() {
		return ClosureType;
	}

	public void setClosureType(String closureType) {
		ClosureType = closureType;
	}

	public String getColor() {
		return Color;
	}

	public void setColor(String color) {
		Color = color;
	}

	public String getLineStyle() {
		return LineStyle;
	}

	public void setLineStyle(String lineStyle) {
		LineStyle = lineStyle;
	}

	public int getLineWidth() {
		return LineWidth;
	}

	public void setLineWidth(int lineWidth) {
		LineWidth = lineWidth;
	}

	public String getIconPath() {
		return IconPath;
	}

	public void setIconPath(String iconPath) {
		IconPath = iconPath;
	}

	public String getIconSize() {
		return IconSize;
	}

	public void setIconSize(String iconSize) {
		IconSize = iconSize;
	}

	public String getTextOnMap() {
		return TextOnMap;
	}

	public void setTextOnMap(String textOnMap) {
		TextOnMap = textOnMap;
	}

	public int getFontSize() {
		return FontSize;
	}

	public void setFontSize(int fontSize) {
		FontSize = fontSize;
	}

	public String getPoints() {
		return Points;
	}

	public void setPoints(String points) {
		Points = points;
	}

	public Bitmap getIcon() {
		return Icon;
	}

	public void setIcon(Bitmap icon) {
		Icon = icon;
	}

}
