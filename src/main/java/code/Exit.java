/*
 * Shows an exit confirmation dialog by posting a message to a Handler, so the dialog is built on
 * the looper of the thread that ran Init_Resources rather than on the caller's thread.
 * Init_Resources must run before exit(), which does nothing while no instance exists. Choosing
 * Exit in the dialog calls GameMain.finish().
 */
package code;

import Sources.GameMain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class Exit implements Handler.Callback{

	private static Exit mLOCAL_Exit;
	
	private Handler mHandler = new Handler(this);
	
	public static void Init_Resources(){
		mLOCAL_Exit = new Exit();
	}
	
	public static void Free_Resources(){
		mLOCAL_Exit.mHandler = null;
	}
	
	public static void exit(){
		if(mLOCAL_Exit != null){
			Message message = new Message();
			// handleMessage acts only on what == 1.
			message.what = 1;
			mLOCAL_Exit.mHandler.sendMessage(message);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
			case 1:
				new AlertDialog.Builder(GameMain.GetContext())  
			      .setTitle("Exit")  
			      .setMessage("Do you finish this app?")  
			      .setPositiveButton("Exit", new DialogInterface.OnClickListener() {  
			        @Override  
			        public void onClick(DialogInterface dialog, int which) {  
			        	GameMain.finish();
			          
			        }  
			      })  
			      .setNegativeButton("Cancel", null)  
			      .show();  
				break;
			default:
				break;
		}
		return false;
	}

}
