/*
 * Shows a dialog asking the user to turn on location, with a single button that opens the system
 * location-source settings screen. The dialog is built with AlertDialog.Builder on the hosting
 * activity, and the button click starts the settings activity through this fragment.
 */
package ie.telrelix.gticket.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import ie.telrelix.gticket.R;

public class EnableGpsDialogFragment extends DialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		return builder
				.setTitle(R.string.gps_service_enable_gps)
				.setMessage(R.string.gps_service_enable_message)
				.setPositiveButton(R.string.gps_service_enable_gps,
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(intent);
							}
						}).create();
	}
}
