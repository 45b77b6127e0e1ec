/*
 * Shows thirteen question-and-answer sections in which tapping a section expands or collapses its
 * answer, with a back image and a bottom navigation bar. onCreate binds every question, answer,
 * arrow and section view from the layout and applies fonts. It sets each arrow to the down image
 * and registers the activity itself as the click listener of the back image and all thirteen
 * sections. onClick then tells the sources apart by view id and flips one integer flag per
 * section, which decides whether the next tap shows or hides that answer. The bottom bar opens
 * other screens through an anonymous listener.
 */
package com.pelrelio.android;
import base.BaseActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.navigation.NavigationBarMenuView;

/**
 * One click listener serves all section rows and the back image, so a fourteenth question would
 * need its own fields, findViewById and setOnClickListener calls in onCreate and a new branch in
 * onClick, all using ids that match by number.
 */
public class FAQ extends base.BaseActivity implements View.OnClickListener {




    /**
     * Bottom bar whose labels are forced on by styleBottomNavigation and whose item taps are
     * routed in onCreate.
     */
    BottomNavigationView bottomNavigation;
    /**
     * Faces loaded from asset files in onCreate; latoRegular styles the questions and answers and
     * robotoMedium the header.
     */
    Typeface robotoBold, robotoThin, latoBold, latoHeavy, latoRegular, robotoMedium;
    ImageView backButton;
    /**
     * Clickable row for each section; its id (lin1 to lin13) is what onClick matches to pick which
     * answer to toggle.
     */
    LinearLayout section1Layout, section2Layout, section3Layout, section4Layout, section5Layout, section6Layout, section7Layout,section8Layout,section9Layout,
            section10Layout,section11Layout,section12Layout,section13Layout;
    /**
     * Question texts; they are bound only to set their font, and their wording comes from the
     * layout.
     */
    TextView question1, question2, question3, question4, question5, question6, question7,question8,question9,question10,question11,question12,question13;
    /**
     * Answer texts whose visibility onClick switches between VISIBLE and GONE; GONE also frees
     * their space, so the rows below move up.
     */
    TextView answer1, answer2, answer3, answer4, answer5, answer6, answer7,answer8,answer9,answer10,answer11,answer12,answer13;
    /**
     * One arrow per section, set to the down image while its answer is collapsed and the up image
     * while it is expanded.
     */
    ImageView arrowImage1, arrowImage2, arrowImage3, arrowImage4, arrowImage5, arrowImage6, arrowImage7,arrowImage8,arrowImage9,arrowImage10,arrowImage11,arrowImage12,arrowImage13;

    // 1 while the matching answer is hidden, 0 while it is shown
    int answerHidden1 = 1, answerHidden2 = 1, answerHidden3 = 1, answerHidden4 = 1, answerHidden5 = 1, answerHidden6 = 1, answerHidden7 = 1,answerHidden8 = 1,answerHidden9 = 1
            ,answerHidden10 = 1,answerHidden11 = 1 ,answerHidden12 = 1,answerHidden13 = 1;

    /**
     * Makes the bar always show item labels. It takes child 0 of the view as the menu view, so if
     * the bar's first child is some other kind of view the cast throws ClassCastException.
     * buildMenuView is called after the mode change so the items are rebuilt under the new label
     * mode. Being public and static, it keeps no state of this screen.
     */
    public static void styleBottomNavigation(BottomNavigationView bottomNavigationView) {
        NavigationBarMenuView menuView =  (BottomNavigationMenuView)bottomNavigationView.getChildAt(0);
        menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        menuView.buildMenuView();
    }

    /**
     * Runs the inherited back handling and then finishes this activity; the back image in the
     * layout reaches the same path through onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Dispatches on the clicked view's id, and only one branch runs per tap. Each section branch
     * reads its own flag: at 1 it shows the answer, turns the arrow up and subtracts 1; otherwise
     * it hides the answer, turns the arrow down and adds 1. Example: flag 1, a tap shows the
     * answer and the flag becomes 0; a second tap hides it and the flag returns to 1, so the value
     * only ever alternates between 1 and 0.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.lin1){
            // Flag at 1 means collapsed, so this tap expands the first answer.
            if(answerHidden1 == 1){
                answer1.setVisibility(View.VISIBLE);
                arrowImage1.setImageResource(R.drawable.ic_arrow_up);
                // Dropping the flag to 0 sends the next tap into the collapse branch; view and
                // flag change in the same branch so they stay in step.
                answerHidden1 = answerHidden1 - 1;

            }
            else{
                // GONE removes the answer from the layout rather than leaving blank space, which
                // is what lets the section shrink back to its question.
                answer1.setVisibility(View.GONE);
                arrowImage1.setImageResource(R.drawable.ic_arrow_down);
                // Back to 1, the value the field starts with, so the section is ready to expand
                // again.
                answerHidden1 = answerHidden1 +1;

            }
        }
        else if(v.getId() == R.id.lin2){
            // Same toggle as the first section, using the second answer, arrow and flag; each
            // section keeps its own flag, so sections open and close independently and several can
            // be open at once.
            if(answerHidden2 == 1){
                answer2.setVisibility(View.VISIBLE);
                arrowImage2.setImageResource(R.drawable.ic_arrow_up);

                answerHidden2 = answerHidden2 - 1;

            }
            else{
                answer2.setVisibility(View.GONE);
                arrowImage2.setImageResource(R.drawable.ic_arrow_down);

                answerHidden2 = answerHidden2 +1;


            }
        }
        else if(v.getId() == R.id.lin3){
            if(answerHidden3 == 1){
                answer3.setVisibility(View.VISIBLE);
                arrowImage3.setImageResource(R.drawable.ic_arrow_up);

                answerHidden3 = answerHidden3 - 1;

            }
            else{
                answer3.setVisibility(View.GONE);
                arrowImage3.setImageResource(R.drawable.ic_arrow_down);

                answerHidden3 = answerHidden3 +1;

            }
        }
        else if(v.getId() == R.id.lin4){
            if(answerHidden4 == 1){
                answer4.setVisibility(View.VISIBLE);
                arrowImage4.setImageResource(R.drawable.ic_arrow_up);

                answerHidden4 = answerHidden4 - 1;

            }
            else{
                answer4.setVisibility(View.GONE);
                arrowImage4.setImageResource(R.drawable.ic_arrow_down);

                answerHidden4 = answerHidden4 +1;

            }
        }
        else if(v.getId() == R.id.lin5){
            if(answerHidden5 == 1){
                answer5.setVisibility(View.VISIBLE);
                arrowImage5.setImageResource(R.drawable.ic_arrow_up);

                answerHidden5 = answerHidden5 - 1;

            }
            else{
                answer5.setVisibility(View.GONE);
                arrowImage5.setImageResource(R.drawable.ic_arrow_down);

                answerHidden5 = answerHidden5 +1;

            }
        }
        else if(v.getId() == R.id.lin6){
            if(answerHidden6 == 1){
                answer6.setVisibility(View.VISIBLE);
                arrowImage6.setImageResource(R.drawable.ic_arrow_up);

                answerHidden6 = answerHidden6 - 1;

            }
            else{
                answer6.setVisibility(View.GONE);
                arrowImage6.setImageResource(R.drawable.ic_arrow_down);

                answerHidden6 = answerHidden6 +1;

            }
        }
        else if(v.getId() == R.id.lin7){
            // Seventh section, same pattern; copying a branch means changing the id, answer, arrow
            // and flag together, or one tap would move another section's state.
            if(answerHidden7 == 1){
                answer7.setVisibility(View.VISIBLE);
                arrowImage7.setImageResource(R.drawable.ic_arrow_up);

                answerHidden7 = answerHidden7 - 1;

            }
            else{
                answer7.setVisibility(View.GONE);
                arrowImage7.setImageResource(R.drawable.ic_arrow_down);

                answerHidden7 = answerHidden7 +1;

            }
        }

        else if(v.getId() == R.id.lin8){
            if(answerHidden8 == 1){
                answer8.setVisibility(View.VISIBLE);
                arrowImage8.setImageResource(R.drawable.ic_arrow_up);

                answerHidden8 = answerHidden8 - 1;

            }
            else{
                answer8.setVisibility(View.GONE);
                arrowImage8.setImageResource(R.drawable.ic_arrow_down);

                answerHidden8 = answerHidden8 +1;

            }
        }
        else if(v.getId() == R.id.lin9){
            if(answerHidden9 == 1){
                answer9.setVisibility(View.VISIBLE);
                arrowImage9.setImageResource(R.drawable.ic_arrow_up);

                answerHidden9 = answerHidden9 - 1;

            }
            else{
                answer9.setVisibility(View.GONE);
                arrowImage9.setImageResource(R.drawable.ic_arrow_down);

                answerHidden9 = answerHidden9 +1;

            }
        }
        else if(v.getId() == R.id.lin10){
            // Tenth section; the test is an exact match on 1, so the flag's starting value of 1
            // decides that the first tap expands.
            if(answerHidden10 == 1){
                answer10.setVisibility(View.VISIBLE);
                arrowImage10.setImageResource(R.drawable.ic_arrow_up);

                answerHidden10 = answerHidden10 - 1;

            }
            else{
                answer10.setVisibility(View.GONE);
                arrowImage10.setImageResource(R.drawable.ic_arrow_down);

                answerHidden10 = answerHidden10 +1;

            }
        }
        else if(v.getId() == R.id.lin11){
            if(answerHidden11 == 1){
                answer11.setVisibility(View.VISIBLE);
                arrowImage11.setImageResource(R.drawable.ic_arrow_up);

                answerHidden11 = answerHidden11 - 1;

            }
            else{
                answer11.setVisibility(View.GONE);
                arrowImage11.setImageResource(R.drawable.ic_arrow_down);

                answerHidden11 = answerHidden11 +1;

            }
        }
        else if(v.getId() == R.id.lin12){
            if(answerHidden12 == 1){
                answer12.setVisibility(View.VISIBLE);
                arrowImage12.setImageResource(R.drawable.ic_arrow_up);

                answerHidden12 = answerHidden12 - 1;

            }
            else{
                answer12.setVisibility(View.GONE);
                arrowImage12.setImageResource(R.drawable.ic_arrow_down);

                answerHidden12 = answerHidden12 +1;

            }
        }
        else if(v.getId() == R.id.lin13){
            // Last section; fields and ids 1 to 13 must line up by number here, as in every branch
            // above.
            if(answerHidden13 == 1){
                answer13.setVisibility(View.VISIBLE);
                arrowImage13.setImageResource(R.drawable.ic_arrow_up);

                answerHidden13 = answerHidden13 - 1;

            }
            else{
                answer13.setVisibility(View.GONE);
                arrowImage13.setImageResource(R.drawable.ic_arrow_down);

                answerHidden13 = answerHidden13 +1;

            }
        }

        else if(v.getId() == R.id.fragback){
            // The back image goes through onBackPressed, so it behaves the same as the system back
            // key.
            onBackPressed();

        }
    }

    /**
     * Prepares the window before setContentView, then binds views, fonts, listeners and the bottom
     * bar. Every findViewById has to come after setContentView, otherwise it returns null and the
     * later setTypeface and setOnClickListener calls fail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal is requested before any content is set, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window;
        window = this.getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the status bar itself, which
        // setStatusBarColor needs for the colour to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        // The screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String versionName = SplashscreenActivity.appVersion;
        // Inflates the layout that holds the header, back image, thirteen sections and bottom bar.
        setContentView(R.layout.activity_faq);

        bottomNavigation = findViewById(R.id.bottom_layout);
        // Six faces are read from the app's asset folder by file name each time this screen is
        // created.
        robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        backButton = (ImageView)findViewById(R.id.fragback);
        TextView headerText = (TextView)findViewById(R.id.txt_header);
        headerText.setTypeface(robotoMedium);

        // Ids qus1 to qus13, ans1 to ans13, img1 to img13 and lin1 to lin13 pair up by number, and
        // onClick relies on that pairing.
        question1 = (TextView) findViewById(R.id.qus1);
        question2 = (TextView) findViewById(R.id.qus2);
        question3 = (TextView) findViewById(R.id.qus3);
        question4 = (TextView) findViewById(R.id.qus4);
        question5 = (TextView) findViewById(R.id.qus5);
        question6 = (TextView) findViewById(R.id.qus6);
        question7 = (TextView) findViewById(R.id.qus7);
        question8 = (TextView) findViewById(R.id.qus8);
        question9 = (TextView) findViewById(R.id.qus9);
        question10 = (TextView) findViewById(R.id.qus10);
        question11 = (TextView) findViewById(R.id.qus11);
        question12 = (TextView) findViewById(R.id.qus12);
        question13 = (TextView) findViewById(R.id.qus13);

        answer1 = (TextView) findViewById(R.id.ans1);
        answer2 = (TextView) findViewById(R.id.ans2);
        answer3 = (TextView) findViewById(R.id.ans3);
        answer4 = (TextView) findViewById(R.id.ans4);
        answer5 = (TextView) findViewById(R.id.ans5);
        answer6 = (TextView) findViewById(R.id.ans6);
        answer7 = (TextView) findViewById(R.id.ans7);
        answer8 = (TextView) findViewById(R.id.ans8);
        answer9 = (TextView) findViewById(R.id.ans9);
        answer10 = (TextView) findViewById(R.id.ans10);
        answer11 = (TextView) findViewById(R.id.ans11);
        answer12 = (TextView) findViewById(R.id.ans12);
        answer13 = (TextView) findViewById(R.id.ans13);

        arrowImage1 = (ImageView) findViewById(R.id.img1);
        arrowImage2 = (ImageView) findViewById(R.id.img2);
        arrowImage3 = (ImageView) findViewById(R.id.img3);
        arrowImage4 = (ImageView) findViewById(R.id.img4);
        arrowImage5 = (ImageView) findViewById(R.id.img5);
        arrowImage6 = (ImageView) findViewById(R.id.img6);
        arrowImage7 = (ImageView) findViewById(R.id.img7);
        arrowImage8 = (ImageView) findViewById(R.id.img8);
        arrowImage9 = (ImageView) findViewById(R.id.img9);
        arrowImage10 = (ImageView) findViewById(R.id.img10);
        arrowImage11 = (ImageView) findViewById(R.id.img11);
        arrowImage12 = (ImageView) findViewById(R.id.img12);
        arrowImage13 = (ImageView) findViewById(R.id.img13);

        section1Layout = (LinearLayout)findViewById(R.id.lin1);
        section2Layout = (LinearLayout)findViewById(R.id.lin2);
        section3Layout = (LinearLayout)findViewById(R.id.lin3);
        section4Layout = (LinearLayout)findViewById(R.id.lin4);
        section5Layout = (LinearLayout)findViewById(R.id.lin5);
        section6Layout = (LinearLayout)findViewById(R.id.lin6);
        section7Layout = (LinearLayout)findViewById(R.id.lin7);
        section8Layout = (LinearLayout)findViewById(R.id.lin8);
        section9Layout = (LinearLayout)findViewById(R.id.lin9);
        section10Layout = (LinearLayout)findViewById(R.id.lin10);
        section11Layout = (LinearLayout)findViewById(R.id.lin11);
        section12Layout = (LinearLayout)findViewById(R.id.lin12);
        section13Layout = (LinearLayout)findViewById(R.id.lin13);



        // The activity itself is passed as listener, so all these taps land in onClick and are
        // told apart by id.
        backButton.setOnClickListener(this);
        section1Layout.setOnClickListener(this);
        section2Layout.setOnClickListener(this);
        section3Layout.setOnClickListener(this);
        section4Layout.setOnClickListener(this);
        section5Layout.setOnClickListener(this);
        section6Layout.setOnClickListener(this);
        section7Layout.setOnClickListener(this);
        section8Layout.setOnClickListener(this);
        section9Layout.setOnClickListener(this);
        section10Layout.setOnClickListener(this);
        section11Layout.setOnClickListener(this);
        section12Layout.setOnClickListener(this);
        section13Layout.setOnClickListener(this);

        // Questions and answers share one face.
        question1.setTypeface(latoRegular);
        question2.setTypeface(latoRegular);
        question3.setTypeface(latoRegular);
        question4.setTypeface(latoRegular);
        question5.setTypeface(latoRegular);
        question6.setTypeface(latoRegular);
        question7.setTypeface(latoRegular);
        question8.setTypeface(latoRegular);
        question9.setTypeface(latoRegular);
        question10.setTypeface(latoRegular);
        question11.setTypeface(latoRegular);
        question12.setTypeface(latoRegular);
        question13.setTypeface(latoRegular);

        answer1.setTypeface(latoRegular);
        answer2.setTypeface(latoRegular);
        answer3.setTypeface(latoRegular);
        answer4.setTypeface(latoRegular);
        answer5.setTypeface(latoRegular);
        answer6.setTypeface(latoRegular);
        answer7.setTypeface(latoRegular);
        answer8.setTypeface(latoRegular);
        answer9.setTypeface(latoRegular);
        answer10.setTypeface(latoRegular);
        answer11.setTypeface(latoRegular);
        answer12.setTypeface(latoRegular);
        answer13.setTypeface(latoRegular);

        // Every arrow starts pointing down, matching the flags' starting value of 1.
        arrowImage1.setImageResource(R.drawable.ic_arrow_down);
        arrowImage2.setImageResource(R.drawable.ic_arrow_down);
        arrowImage3.setImageResource(R.drawable.ic_arrow_down);
        arrowImage4.setImageResource(R.drawable.ic_arrow_down);
        arrowImage5.setImageResource(R.drawable.ic_arrow_down);
        arrowImage6.setImageResource(R.drawable.ic_arrow_down);
        arrowImage7.setImageResource(R.drawable.ic_arrow_down);
        arrowImage8.setImageResource(R.drawable.ic_arrow_down);
        arrowImage9.setImageResource(R.drawable.ic_arrow_down);
        arrowImage10.setImageResource(R.drawable.ic_arrow_down);
        arrowImage11.setImageResource(R.drawable.ic_arrow_down);
        arrowImage12.setImageResource(R.drawable.ic_arrow_down);
        arrowImage13.setImageResource(R.drawable.ic_arrow_down);

        // Labels are styled before the selection listener is attached; the listener then routes
        // the four items by id.
        styleBottomNavigation(bottomNavigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {


                // Home and profile start their screen and finish this one, so back from there does
                // not return here; support and notification are pushed on top and leave this
                // screen underneath to return to.
                switch (item.getItemId()) {
                    case R.id.home_bottom:

                        Intent home_Intent = new Intent(FAQ.this, Home_pelrelio.class);
                        startActivity(home_Intent);
                        finish();


                        break;
                    case R.id.support_bottom:

                        Intent support_Intent = new Intent(FAQ.this, Agency_support.class);
                        startActivity(support_Intent);

                        break;
                    case R.id.notification_bottom:

                        Intent notification_Intent = new Intent(FAQ.this, Notification.class);
                        startActivity(notification_Intent);


                        break;
                    case R.id.profile_bottom:

                        Intent profile_Intent = new Intent(FAQ.this, MyAccount.class);
                        startActivity(profile_Intent);
                        finish();

                        break;
                }
                // Returning true for any item, including ids not in the switch, marks the tapped
                // item as selected.
                return true;
            }
        });

    }

}
