/*
 * Runs the OCR task's background and result steps by hand on the test thread and checks that a
 * 32-character key makes it report one failure message with no text.
 */
package com.talvaren.talvarenANPRsdkPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TalvarenOCRTaskTest {

	@Test
	public void aKeyOfTheRightLengthIsRefusedAndNoPlateIsRead() {
		List<Message> messages = new ArrayList<>();
		// The message is copied because the looper recycles it once the callback returns.
		Handler handler = new Handler(Looper.getMainLooper(), message -> messages.add(Message.obtain(message)));
		Bitmap image = Bitmap.createBitmap(64, 16, Bitmap.Config.ARGB_8888);
		String key = "0123456789ABCDEF0123456789ABCDEF";
		TalvarenOCRTask task = new TalvarenOCRTask(RuntimeEnvironment.getApplication(), handler, null, image, key);

		// Called directly rather than through execute, so the steps run in order on this thread.
		Boolean read = task.doInBackground();
		task.onPostExecute(read);
		// Runs the message queued on the main looper before the asserts look at the list.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(read);
		assertEquals(1, messages.size());
		assertEquals(TalvarenOCRTask.OCR_FAILED, messages.get(0).what);
		// The message object is expected to be an OcrResult whose text is null.
		assertNull(((OcrResult) messages.get(0).obj).getText());
	}
}
