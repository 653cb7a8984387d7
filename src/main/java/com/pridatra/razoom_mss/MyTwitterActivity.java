/*
 * Starts a Twitter session when the activity is created and branches on the login result. One
 * branch shows an error dialog that closes the activity; the other shows a text-entry dialog whose
 * OK button posts the entered text. The back key closes the activity at any time.
 */
package com.pridatra.razoom_mss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

public class MyTwitterActivity extends Activity {
/*
	定数
*/	

//	OAuthのコールバックとして指定するURL
	public static final String OAUTH_CALLBACK_URL = "myapp://callback";
	public static final String OAUTH_CHECK_TEXT = "https://api.twitter.com/oauth/authorize";
	
	public static final String OAUTH_URL = "oauth_url";

/*
	メンバ変数
*/
	private MyDebug		m_Debug = MyDebug.getInstance();
	private	Twitter 	twitter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	
		twitter = new Twitter(this,"YOUR_CONSUMER_KEY","YOUR_CONSUMER_SECRET" );
		// A result of -2 takes the error path, whose message asks the user to log in again later
		// or to reset the device clock. Any other result opens the posting dialog.
		int result = twitter.login();
		if (result == -2 ) {
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setTitle("Twitterエラー")
			.setMessage("しばらくして再ログインするか端末の時計を設定しなおしてください。")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					finish();
				}
			})
			.show();
		}
		else if(twitter != null) {
			final EditText	editView = new EditText(this);
			editView.setHeight(600);
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setTitle("twitterつぶやく")
			.setView(editView)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// 通信はUIスレッドではできないので別スレッドで
					final String text = editView.getText().toString();
					// The text is read on the UI thread before the thread starts, so the
					// background thread only touches the captured string and the twitter field.
					new Thread(new Runnable() {
						public void run() {
							twitter.tubuyaki(text);
						}
					}).start();
				}
			})
			.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			})
			.show();
		}
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every back-key event, press or release, calls finish, and the event is still passed on
		// to the superclass.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.dispatchKeyEvent(event);
	}
}
