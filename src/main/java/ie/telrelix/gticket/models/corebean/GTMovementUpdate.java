/*
 * Holds a device's motion reading (level, orientation, step count and X, Y, Z values, all as
 * Strings) tagged with the HHID and device timestamp. toString renders these as newline-separated
 * key:value lines. The X, Y and Z setters ignore null or empty input, so those fields keep their
 * previous value or the "0" default.
 */
package ie.telrelix.gticket.models.corebean;

public class GTMovementUpdate {
	private String HHID = "N/A";
	private String HHDateTime = "N/A";
	private String MovementLevel = "NONE";
	private String MovementOrientation = "N/A";
	/**
	 * Step count and axis values default to "0" rather than "N/A", so an unset reading prints as
	 * zero.
	 */
	private String MovementSteps = "0";
	private String MovementX = "0";
	private String MovementY = "0";
	private String MovementZ = "0";

	public GTMovementUpdate() {
		super();
	}

	public GTMovementUpdate(String HHID, String HHDatetime, String MovementLevel, String MovementOrientation, String MovementSteps, String MovementX, String MovementY, String MovementZ) {
		super();
		this.HHID = HHID;
		this.HHDateTime = HHDatetime;
		this.MovementLevel = MovementLevel;
		this.MovementOrientation = MovementOrientation;
		this.MovementSteps = MovementSteps;
		this.MovementX = MovementX;
		this.MovementY = MovementY;
		this.MovementZ = MovementZ;
	}

	@Override
	public String toString() {
		String HHIDkey = "U_HHID:";
		HHIDkey += this.HHID + "\n";

		String MovementOrientationkey = "U_MovementOrientation:";
		MovementOrientationkey += this.MovementOrientation + "\n";

		String MovementLevelkey = "U_MovementLevel:";
		MovementLevelkey += this.MovementLevel + "\n";

		String MovementStepskey = "U_MovementNoOfSteps:";
		MovementStepskey += this.MovementSteps + "\n";

		// The axis keys are MovementOrientationX, Y and Z without the U_ prefix the other keys
		// use. Lines come out in the order HHID, orientation, level, steps, X, Y, Z, timestamp.
		String MovementXkey = "MovementOrientationX:";
		MovementXkey += this.MovementX + "\n";

		String MovementYkey = "MovementOrientationY:";
		MovementYkey += this.MovementY + "\n";

		String MovementZkey = "MovementOrientationZ:";
		MovementZkey += this.MovementZ + "\n";

		String HHDateTimekey = "U_HHDateTime:";
		HHDateTimekey += this.HHDateTime + "\n";

		return HHIDkey + MovementOrientationkey + MovementLevelkey + MovementStepskey + MovementXkey + MovementYkey + MovementZkey + HHDateTimekey;
	}

	public String getHHDateTime() {
		return HHDateTime;
	}

	public void setHHDateTime(String HHDatetime) {
		this.HHDateTime = HHDatetime;
	}

	public String getHHID() {
		return HHID;
	}

	public void setHHID(String HHID) {
		this.HHID = HHID;
	}

	public String getMovementLevel() {
		return MovementLevel;
	}

	public void setMovementLevel(String MovementLevel) {
		this.MovementLevel = MovementLevel;
	}

	public String getMovementOrientation() {
		return MovementOrientation;
	}

	public void setMovementOrientation(String MovementOrientation) {
		this.MovementOrientation = MovementOrientation;
	}

	public String getMovementSteps() {
		return MovementSteps;
	}

	public void setMovementSteps(String MovementSteps) {
		this.MovementSteps = MovementSteps;
	}

	public String getMovementX() {
		return MovementX;
	}

	public void setMovementX(String MovementX) {
		// A null or empty string is skipped and the current value kept, so setMovementX("") on a
		// fresh object leaves "0". The constructor assigns directly and does not apply this check.
		if ((MovementX != null) && (MovementX.length() > 0)) {
			this.MovementX = MovementX;
		}
	}

	public String getMovementY() {
		return MovementY;
	}

	public void setMovementY(String MovementY) {
		if ((MovementY != null) && (MovementY.length() > 0)) {
			this.MovementY = MovementY;
		}
	}

	public String getMovementZ() {
		return MovementZ;
	}

	public void setMovementZ(String MovementZ) {
		if ((MovementZ != null) && (MovementZ.length() > 0)) {
			this.MovementZ = MovementZ;
		}
	}
}
