/*
 * Reports whether any bonded Bluetooth device accepts a connection. It opens an RFCOMM socket on
 * channel 1 to each bonded device of the default adapter and returns true at the first successful
 * connect. Each failure is logged and the loop moves on; it returns false when there is no adapter
 * or when no device connects.
 */
package ie.telrelix.clientlib.hardware;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BluetoothHelper
{
	private final static Logger logger = LoggerFactory.getLogger(BluetoothHelper.class);

	public boolean checkBondedDevicesConnection()
	{
		boolean connected = false;

		final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null)
		{
			return connected;
		}

		for (BluetoothDevice b : mBluetoothAdapter.getBondedDevices())
		{
			BluetoothSocket bluetoothSocket = null;
			try
			{
				// The reflective lookup and call sit inside the per-device try, so a reflection
				// failure skips only that device.
				Method bluetoothMethod = b.getClass().getMethod("createRfcommSocket", int.class);
				bluetoothSocket = (BluetoothSocket) bluetoothMethod.invoke(b, 1);
				// Blocks until the connection succeeds or throws IOException.
				bluetoothSocket.connect();
				logger.info(b.getName() + " is connected");
				return true;
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
				logger.info("NoSuchMethodException: " + e.getLocalizedMessage());
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
				logger.info("IllegalArgumentException: " + e.getLocalizedMessage());
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
				logger.info("InvocationTargetException: " + e.getLocalizedMessage());
			}
			catch (IOException e)
			{
				e.printStackTrace();
				logger.info(b.getName() + " is NOT connected");
			}
			finally
			{
				// This also runs after the return on success, so even a socket that connected is
				// closed before the method returns and no connection is kept open.
				if (bluetoothSocket != null)
				{
					try
					{
						bluetoothSocket.close();
					}
					catch (IOException e)
					{
						logger.info("IOException on close: " + e.getLocalizedMessage());
					}
				}
			}
		}

		return connected;
	}
}
