/*
 * Pairs each tag kind with an integer code from 1 to 3, keeps a code-to-type table filled once
 * when the class loads, and gives readable labels.
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

public enum TagType {
	
	NFC_CARD(1),BARCODE(2),QR_CODE(3); 
	
	/**
	 * The table has no fallback, so a get with any code other than 1, 2 or 3 returns null.
	 */
	public static final Map<Integer, TagType> intToTypeMap = new HashMap<Integer, TagType>();
	static {
		for (TagType type : TagType.values()) {
			intToTypeMap.put(type.getValue(), type);
		}
	}	
	
	private int value;
	
	private TagType (int value) {
		this.value = value;
	}
	
	public int getValue() {
	   return this.value;
	}
	
	public String toString() {
		
		switch(this) {
					
			case NFC_CARD: 	return "NFC Card";
			case BARCODE: 	return "Barcode";
			case QR_CODE: 	return "QR Code";
					
			default :		return "UNKNOWN";
		} 
	}
}
