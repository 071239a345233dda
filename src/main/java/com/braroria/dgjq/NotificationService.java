/*
 * Started service that queues notification messages and posts each one once it is due. onStart
 * adds each message from an intent to a static list, or removes the entries with a given id, and a
 * timer checks the list every second. The timer's GetNextMsg and onStart are both synchronized on
 * the service, so they take turns on the list. Each due message is shown through showNotification
 * under one fixed id, so a new notification replaces the last one.
 */
package com.braroria.dgjq;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("NewApi")
public class NotificationService extends Service {
	
	NotificationMessage m_Message = null;
	private Timer m_Timer = null;
	/**
	 * Static, so the queue belongs to the process rather than to one service instance and stays
	 * after onDestroy.
	 */
	static List<NotificationMessage> m_MessageAdd = new ArrayList<NotificationMessage>();
	public NotificationService(Context context) {  
		super();  
	}  
	  
	public NotificationService() {  
		super();
	}  
	  
	@Override  
	public IBinder onBind(Intent intent) {  
		return null;  
	}  
	@Override  
	public void onCreate() {  
		super.onCreate();	
		// A daemon timer that first runs at once and then every 1000 ms.
		m_Timer = new Timer(true);
        m_Timer.schedule(new TimerTask(){
             public void run() {
            		 if (GetNextMsg())
            			 showNotification();
             }
	    },0,1000);
	}  
	
	/**
	 * Takes the first due message in list order, one per tick. The timer thread and onStart take
	 * turns on the list.
	 */
	public synchronized boolean GetNextMsg(){
		long aCurTime = System.currentTimeMillis();
        int aSize = m_MessageAdd.size();
        System.out.println("MessageAdd" + aSize + "StillLive");
        if (aSize>0){
        	for (int i=0; i<aSize; i++){
        		long boxTime = m_MessageAdd.get(i).getTime();
                // A message is due only when its time is strictly earlier than now; several due
                // messages leave the list one per tick, so they appear a second apart.
                if ( boxTime < aCurTime){
                	m_Message = m_MessageAdd.get(i);
                	m_MessageAdd.remove(i);
                	return true;
                }
        	}
        }
        return false;
	}
    
	@Override  
	public void onDestroy() {  
		super.onDestroy();  
		// Stops the ticks; messages still in the static list are not shown until the service
		// starts again.
		m_Timer.cancel();
	}  
	  
	@Override  
	public synchronized void onStart(Intent intent, int startid) {
		if (intent != null) {
			// Reads the extra under the same key that CJniToolkit.SendNotificationService wrote it
			// with.
			NotificationMessage message = (NotificationMessage)intent.getSerializableExtra(CJniToolkit.SER_KEY);
			// A start without a message has nothing to queue or remove.
			if (message == null)
				return;
			// The remove-by-id path sends a message with no text: it takes that id's waiting
			// messages away instead of being queued.
			if (message.getMsg() == null) {
				for (Iterator<NotificationMessage> it = m_MessageAdd.iterator(); it.hasNext();) {
					if (it.next().getSpecialID() == message.getSpecialID())
						it.remove();
				}
			} else
				m_MessageAdd.add(message);
		}

	}  
	  
	@Override  
	public int onStartCommand(Intent intent, int flags, int startId) {  
		// The default implementation forwards to onStart, which is where messages are queued or
		// removed.
		return super.onStartCommand(intent, flags, startId);  
	}  
	
	public void showNotification(){
		// The notification is built with the Cocos2d-x activity's context, while the pending
		// intent that reopens MainGame is created from the service.
		Context context = Cocos2dxActivity.getContext();
		
		Intent intent = new Intent(context, MainGame.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		boolean isBelowJellyBean = true;
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		// Notifications are built only above API level 15; on older versions due messages are
		// taken from the list but nothing is shown.
		if (sdkVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			isBelowJellyBean = false;
		}
		if (!isBelowJellyBean){
			Notification.Builder builder = new Notification.Builder(context)  
			       .setAutoCancel(true)  
			       .setContentTitle(m_Message.getTitle())  
			       .setContentText(m_Message.getMsg())  
			       .setContentIntent(contentIntent)  
			       .setSmallIcon(R.drawable.icon)  // 设置状态栏的通知图标  
			       .setWhen(m_Message.getTime());  
	 
			Notification notification = builder.build();  
			// A fixed id makes each new notification replace the previous one instead of stacking.
			int specialId = 1024;
			nm.notify(specialId, notification);
		}
	}
}
