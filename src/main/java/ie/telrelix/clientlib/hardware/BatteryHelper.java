/*
 * Takes a snapshot of the battery state from a battery-status Intent. The constructor reads each
 * extra once into final fields and uses -1 (or false, or null for the technology string) when an
 * extra is absent. The static maps turn the status, health and plug codes into text for toString,
 * and each map has a -1 entry so a missing extra prints as "Not Reported".
 */
package ie.telrelix.clientlib.hardware;

import android.content.Intent;
import android.os.BatteryManager;
import android.util.SparseArray;

public class BatteryHelper
{
	public final int batteryLevel;
	public final int batteryMaxLevel;
	public final int chargedPercentage;
	public final int batteryStatus;
	public final int batteryHealth;
	public final int batteryPlugged;
	public final String batteryTech;
	public final float batteryVoltage;
	public final float batteryTemp;
	public final boolean battery;

	private static final SparseArray<String> healthValueMap = new SparseArray<String>()
	{
		{
			put(BatteryManager.BATTERY_HEALTH_DEAD, "Dead");
			put(BatteryManager.BATTERY_HEALTH_GOOD, "Good");
			put(BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE, "Over voltage");
			put(BatteryManager.BATTERY_HEALTH_OVERHEAT, "Over heating");
			put(BatteryManager.BATTERY_HEALTH_UNKNOWN, "Unknown");
			put(BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, "Failure, but unknown");
			put(-1, "Not Reported");
		}
	};

	private static final SparseArray<String> statusValueMap = new SparseArray<String>()
	{
		{
			put(BatteryManager.BATTERY_STATUS_CHARGING, "Charging");
			put(BatteryManager.BATTERY_STATUS_DISCHARGING, "Discharging");
			put(BatteryManager.BATTERY_STATUS_FULL, "Full");
			put(BatteryManager.BATTERY_STATUS_NOT_CHARGING, "Not Charging");
			put(BatteryManager.BATTERY_STATUS_UNKNOWN, "Unknown");
			put(-1, "Not Reported");
		}
	};

	private static final SparseArray<String> pluggedValueMap = new SparseArray<String>()
	{
		{
			put(BatteryManager.BATTERY_PLUGGED_AC, "On AC");
			put(BatteryManager.BATTERY_PLUGGED_USB, "On USB");
			put(-1, "Not Reported");
		}
	};

	public BatteryHelper(Intent intent)
	{
		batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		batteryMaxLevel = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// Integer arithmetic truncates: a level of 45 on a scale of 50 gives 4500 / 50 = 90, and 2
		// of 3 gives 66.
		chargedPercentage = batteryLevel * 100 / batteryMaxLevel;
		batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		batteryHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
		batteryPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		batteryTech = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
		// The voltage extra is divided by 1000, so 4200 becomes 4.2 volts; the -1 default becomes
		// -0.001.
		batteryVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1) / 1000f;
		battery = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
		// Temperature is divided by 10, so 253 becomes 25.3; the -1 default becomes -0.1.
		batteryTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10f;
	}

	/**
	 * Reads the level and scale from the Intent it is given, not from the snapshot, each
	 * defaulting to 1, and uses float division. For example, 14 of 100 gives 0.14 and returns
	 * true.
	 */
	public boolean batteryLevelLow(Intent intent)
	{
		float chargePercent = (float) intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 1) / intent
				.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
		return chargePercent < 0.15D;
	}

	public int getChargingLevel()
	{
		// Returns 0 when the level is missing or the scale is zero or missing, instead of
		// dividing.
		return (batteryLevel >= 0) && (batteryMaxLevel > 0) ? batteryLevel * 100 / batteryMaxLevel : 0;
	}

	@Override
	public String toString()
	{
		// For a code that is not in a map, such as an unlisted plug type, SparseArray.get returns
		// null, which is concatenated as the text null.
		String output = "Battery Info:\n" + "Health=" + healthValueMap.get(this.batteryHealth) + "; Status="
				+ statusValueMap.get(this.batteryStatus) + "; Charged % = " + chargedPercentage + "%; Plugged = "
				+ pluggedValueMap.get(this.batteryPlugged) + "; Type = " + batteryTech + "; Voltage = "
				+ batteryVoltage + " volts; Temperature = " + batteryTemp + "; Battery present = " + battery + "\n";
		return output;
	}
}
