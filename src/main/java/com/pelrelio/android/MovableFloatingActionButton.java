/*
 * A floating action button that the user can drag around inside its parent view, while a short tap
 * still counts as a click. The constructor registers the button as its own touch listener. On
 * press, onTouch records where the finger went down and how far it is from the view's corner. Each
 * move then places the view under the finger, kept inside the parent minus the view's margins. On
 * release, the total distance travelled decides between a click and the end of a drag.
 */
package com.pelrelio.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {

	/**
	 * Raw screen point of the press, kept until release to measure the total travel of the
	 * gesture.
	 */
	private float downRawX, downRawY;
	/**
	 * View position minus the raw press point, so adding it to a later raw point keeps the same
	 * spot of the button under the finger.
	 */
	private float offsetX, offsetY;

	public MovableFloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerTouchListener();
	}



	private void registerTouchListener() {
		this.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			// Example: view at x=100 and press at raw x=150 give offsetX=-50, so a finger moved to
			// 250 puts the view at 200.
			offsetX = view.getX() - downRawX;
			offsetY = view.getY() - downRawY;

			return true; // Consumed

		} else if (action == MotionEvent.ACTION_MOVE) {
			int viewWidth = view.getWidth();
			int viewHeight = view.getHeight();

			View viewParent = (View)view.getParent();
			int parentWidth = viewParent.getWidth();
			int parentHeight = viewParent.getHeight();

			float newX = event.getRawX() + offsetX;
			// The clamp keeps x between leftMargin and parentWidth - viewWidth - rightMargin; with
			// a 1080 parent, a 150 view and 16 margins that is 16 to 914.
			newX = Math.max(
					layoutParams.leftMargin,                                 // Minimum X
					newX                                                     // Current X
			);
			newX = Math.min(
					parentWidth - viewWidth - layoutParams.rightMargin,      // Maximum X
					newX                                                     // Current X
			);

			float newY = event.getRawY() + offsetY;
			newY = Math.max(
					layoutParams.topMargin,                                  // Minimum Y
					newY                                                     // Current Y
			);
			newY = Math.min(
					parentHeight - viewHeight - layoutParams.bottomMargin,   // Maximum Y
					newY                                                     // Current Y
			);


			// A zero-duration animation moves the view to the new spot at once.
			view.animate()
					.x(newX)
					.y(newY)
					.setDuration(0)
					.start();

			return true; // Consumed

		} else if (action == MotionEvent.ACTION_UP) {

			float upRawX = event.getRawX();
			float upRawY = event.getRawY();

			float upDX = upRawX - downRawX;
			float upDY = upRawY - downRawY;

			// Less than 10 raw pixels on both axes counts as a tap, for example 6 right and 3
			// down; 12 on either axis counts as a drag and fires no click.
			if (Math.abs(upDX) < 10 && Math.abs(upDY) < 10) { // A click
				return performClick();
			} else { // A drag
				return true; // Consumed
			}

		} else {
			// Other actions, such as a cancel, fall back to the button's normal touch handling.
			return super.onTouchEvent(event);
		}
	}

}
