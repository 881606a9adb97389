/*
 * Broadcast receiver that acts only on the "board_ease_head" action. It opens
 * ArtistHomepageActivity for the user id carried in the "username" extra, which is passed in a
 * Bundle under "uid" with "signed" set to the string "false".
 */
package com.example.he.lookyi.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.he.lookyi.activity.ArtistHomepageActivity;
import com.example.he.lookyi.utils.ActivityManager;

public class HeadUrlReceiver extends BroadcastReceiver {
    /**
     * The app's own ActivityManager singleton (not android.app.ActivityManager), fetched once per
     * receiver instance and used to start the next activity.
     */
    ActivityManager activityManager = ActivityManager.getInstance();
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent!=null){
            String action = intent.getAction();
            // With the constant on the left, a null action falls through instead of throwing.
            if ("board_ease_head".equals(action)){
                String uid = intent.getStringExtra("username");
                Bundle bundle=new Bundle();
                bundle.putString("uid",uid);
                bundle.putString("signed","false");
                activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, bundle);
            }
        }
    }
}
