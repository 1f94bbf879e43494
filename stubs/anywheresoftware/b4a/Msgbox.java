// Stand-in for the runtime's modal dialogs: shows a dialog and runs the main thread's messages until it is answered.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
	public static boolean isDismissing;
	private static AlertDialog current;

	public static int show(Context context, String message, String title, String positive, String cancel, String negative) {
		final int[] result = { DialogInterface.BUTTON_NEUTRAL };
		final boolean[] answered = { false };
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				result[0] = which;
			}
		};
		AlertDialog.Builder b = new AlertDialog.Builder(context).setMessage(message).setTitle(title).setCancelable(false);
		if (positive.length() > 0)
			b.setPositiveButton(positive, click);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, click);
		if (negative.length() > 0)
			b.setNegativeButton(negative, click);
		AlertDialog dialog = b.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				answered[0] = true;
			}
		});
		current = dialog;
		dialog.show();
		runPendingMessages(answered);
		current = null;
		return result[0];
	}

	public static void dismiss(boolean onPause) {
		if (current != null) {
			isDismissing = true;
			current.dismiss();
		}
	}

	/** Runs the main thread's messages: until done[0] is set, or with null only those already due. */
	public static void runPendingMessages(boolean[] done) {
		try {
			MessageQueue queue = Looper.myQueue();
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			while (done == null ? !queue.isIdle() : !done[0]) {
				Message m = (Message) next.invoke(queue);
				if (m == null)
					return;
				m.getTarget().dispatchMessage(m);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
