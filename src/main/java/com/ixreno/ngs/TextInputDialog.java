/*
 * Asks for a name in an inner AlertDialog built with a Builder. The instance itself is never
 * shown. OK stores the text and sends "TextInput" to UIManager. CANCEL or the back key clears the
 * text and sends "TextInputCancel". Callers collect the result through getInputText.
 */
package com.ixreno.ngs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

class TextInputDialog extends AlertDialog
{
	private EditText txtInput;

	private String text;
	/**
	 * Set by either show method and cleared only by getInputText, not by dismissing the dialog.
	 */
	private boolean actived;
	private AlertDialog dialog;

	public TextInputDialog(Context context)
	{
		super(context);
		init(context);
	}

	public void init(Context ct) 
	{
		txtInput = new EditText(ct);

		AlertDialog.Builder builder = new AlertDialog.Builder(ct);
		builder.setTitle("YOUR NAME");
		builder.setView(txtInput);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				// Stored before manage runs, so the handler can already read it through
				// getInputText.
				text = txtInput.getText().toString();
				UIManager.getManager().manage("TextInput");
				dialog.dismiss();
			}
		}).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				text = null;
				UIManager.getManager().manage("TextInputCancel");
				dialog.dismiss();
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog)
			{
				text = null;
				UIManager.getManager().manage("TextInputCancel");
				dialog.dismiss();
			}
		});

		dialog = builder.create();
		// Touching outside does not close it, but back still does through the cancel listener.
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Opens with an empty field and, unlike the overload, plays no sound.
	 */
	public void show()
	{
		txtInput.setText("");
		dialog.show();
		actived = true;
	}

	public void show(String defaultText)
	{
		SoundManager.soundPool.play(SoundManager.button, 1, 1, 0, 0, 1);
		txtInput.setText(defaultText);
		dialog.show();
		actived = true;
	}

	public String getInputText()
	{
		// Reading the result marks the dialog inactive; a cancelled input returns null.
		actived = false;
		return text;
	}

	public boolean isActived()
	{
		return actived;
	}
}
