package ie.telrelix.gticket.receivers.result;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Carries DatabaseBackupService's results back to the screen that started it. The service sends
 * code 1 when it starts and code 2, with the message under "ResultReceiverResultData", when it
 * ends; each is handed to the current Receiver on the given handler's thread. With no Receiver set
 * (the screen is gone) results are dropped.
 */
public class DatabaseBackupResultReceiver extends ResultReceiver {

    private Receiver receiver;

    public interface Receiver {
        void OnDatabaseBackupResult(int resultCode, Bundle resultData);

        void OnDatabaseUploadResult(int resultCode, Bundle resultData);
    }

    public DatabaseBackupResultReceiver(Handler handler) {
        super(handler);
    }

    /**
     * Pass null to stop delivering results, as the screens do when they are destroyed.
     */
    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (receiver != null) {
            receiver.OnDatabaseBackupResult(resultCode, resultData);
        }
    }
}
