/*
 * Shows an indeterminate progress dialog built from a custom layout with a frame animation. create
 * builds it, show starts the animation after Dialog's own show has run onCreate, and dismiss stops
 * it.
 */
package app.prefs;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.pelrelio.android.R;

public class LoadingDialog  extends ProgressDialog{

    private AnimationDrawable animation;
    
    public LoadingDialog(Context context) {
        super(context);
    }

    public static ProgressDialog create(Context context) {
    	LoadingDialog dialog = new LoadingDialog(context);

        dialog.setIndeterminate(true);

        // With cancelable false, back presses cannot close the dialog, so the caller must call
        // dismiss.
        dialog.setCancelable(false);
        
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        
        // animation is set in onCreate only, so it is null if the dialog was never shown.
        if (animation != null) animation.stop();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	try {
    		 super.onCreate(savedInstanceState);	
    		 setContentView(R.layout.custom_progress);

            ImageView imageView = (ImageView) findViewById(R.id.animation);

            imageView.setBackgroundResource(R.drawable.custom_progress_dialog_animation);

            // The cast needs the background drawable to be an AnimationDrawable; otherwise the
            // ClassCastException is caught below and animation stays null.
            animation = (AnimationDrawable) imageView.getBackground();
		} catch (Exception e) {
			Exception ex =e;
			
			StringBuilder sb=new StringBuilder();
	        sb.append(""+ex);		
	       
		}
       
    }

    @Override
    public void show() {
        // Must run before animation.start(), because the first show is what calls onCreate, where
        // animation is assigned.
        super.show();
        
        animation.start();
    }
}
