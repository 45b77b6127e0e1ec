/*
 * Receives Firebase Cloud Messaging messages and turns each one into a local notification that
 * opens SplashscreenActivity. A message with any data payload is handled from its data map, even
 * if it also has a notification part; otherwise its notification title and body are used. Both
 * paths fill an AgentSession and hand it, with the intent, to NotificationHelper, then play a
 * sound.
 */
package com.pelrelio.android;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.prefs.AgentSession;
import app.prefs.NotificationHelper;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	
	 @Override
  	public void onMessageReceived(RemoteMessage remoteMessage) {
         if (remoteMessage.getData().size() > 0) {
               showDataMessage(remoteMessage.getData());

         } else if (remoteMessage.getNotification() != null) {
             showNotificationMessage(remoteMessage.getNotification());

         }
   }
     private void showDataMessage(Map<String, String> data){

         // Data keys map to session fields as they stand: title to agent id, message to terminal
         // id, image to user name, action to sequence id and action_destination to IP address; a
         // missing key gives null.
         String agent_id = data.get("title");
         String terminal_id 			= data.get("message");
         String UserName 				= data.get("image");
         String SequenceID 			    = data.get("action");
         String IPAddress 				= data.get("action_destination");


         AgentSession agentSession = new AgentSession();
         agentSession.setAgentId(agent_id);
         agentSession.setTerminalId(terminal_id);
         agentSession.setUserName(UserName);
         agentSession.setSequenceId(SequenceID);
         agentSession.setIpAddress(IPAddress);


         Intent resultIntent = new Intent(getApplicationContext(), SplashscreenActivity.class);
         NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
         notificationHelper.showNotification(agentSession,resultIntent );
         notificationHelper.playSound();
     }

     /**
      * Only the agent and terminal ids are set here; the user name, sequence id and IP address
      * keep whatever AgentSession holds by default.
      */
     private void showNotificationMessage(RemoteMessage.Notification remoteMessage) {

         String agent_id = remoteMessage.getTitle();
         String terminal_id = remoteMessage.getBody();


         AgentSession agentSession = new AgentSession();
         // The title goes to the agent id and the body to the terminal id, as with the data
         // payload.
         agentSession.setAgentId(agent_id);
         agentSession.setTerminalId(terminal_id);


         Intent resultIntent = new Intent(getApplicationContext(), SplashscreenActivity.class);
         NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
         notificationHelper.showNotification(agentSession,resultIntent );
         notificationHelper.playSound();

     }
 


     /**
      * It only defers to the superclass; the new token is neither stored nor sent anywhere here.
      */
     @Override
     public void onNewToken(String s) {
         super.onNewToken(s);
     }
}
