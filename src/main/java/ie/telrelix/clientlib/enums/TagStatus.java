/*
 * Maps integer status codes 1 to 5 to tag statuses through a lookup table filled once when the
 * class loads, and turns any code without an entry into UNKNOWN.
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

public enum TagStatus {
	ACTIVE(1),
	INACTIVE(2),
	LOST(3), 
	STOLEN(4),
	UNKNOWN(5)	 
	; 
	
	public static final Map<Integer, TagStatus> intToMap = new HashMap<Integer, TagStatus>();
	static {
		for (TagStatus type : TagStatus.values()) {
			intToMap.put(type.getValue(), type);
		}
	}	
	
	
	private int value;
	
	TagStatus (int value) {
		this.value = value;
	}
	
	public int getValue() {
	   return this.value;
	}
	
	/**
	 * Example: fromInt(3) returns LOST, while fromInt(0) or fromInt(9) finds no entry and returns
	 * UNKNOWN instead of null.
	 */
	public static TagStatus fromInt(int value) {
		TagStatus type =  intToMap.get(value);
		if (type==null) {
			type=UNKNOWN;
		}
		return type;
	}		
	
	public String toString() {
		
		switch(this) {
					
			case ACTIVE: 		return "ACTIVE";
			case INACTIVE: 		return "INACTIVE";
			case LOST: 			return "LOST";
			case STOLEN: 		return "STOLEN";				
			default :			return "UNKNOWN";
		} 
	}
}
