/*
 * Lets a signed-in user set a new password by requesting a one-time code and then sending that
 * code with the new password. onCreate picks a layout by the stored app name, binds the views, and
 * keeps the new-password box, the six OTP boxes and the Change button disabled. GenerateOtpTask
 * unlocks them when its reply has ResultCode "1", shows the masked mobile and email from
 * RefMessage, and starts a 30 second countdown that blocks another request through otpflag. The
 * Change button checks the password against isValidPassword, joins the six boxes into eotp and
 * runs VerifyOtpTask. The fields response, error and errorcode are shared by both tasks: each
 * doInBackground writes them and its onPostExecute reads them, as does the OK button of
 * showMessagePopup.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;

import base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity 
implements View.OnClickListener
{

	/**
	 * Latest parsed server reply. Each task's doInBackground replaces it before building its own
	 * request.
	 */
	JSONObject response;

	/**
	 * Both dialogs are created once in onCreate and reused. ft shows the password rules and popmsg
	 * shows server messages, and each show call sets the content view again.
	 */
	Dialog ft,popmsg;

	EditText et_oldpsw,et_newpsw,et_conpsw;

	SharedPreferences preference;

	Button but_Home,but_BookedHis,but_AccBalance,but_Support,
	but_Clear,but_Change;

	TextView txt_header;
	Typeface hdtf,dftf;
	MoneyPrefs sessionManager;


	/*OTP*/
	EditText edt_otp1,edt_otp2,edt_otp3,edt_otp4,edt_otp5,edt_otp6;
	Button btn_generateotp;
	LinearLayout linsubmit;
	TextView txt_timer;
	/**
	 * eotp is the six OTP boxes joined in order. errorcode holds ResultCode and error holds the
	 * Error text from whichever task last parsed a reply, and "1" is treated as success.
	 */
	String eotp="",errorcode="",error="";
	/**
	 * Gate for the generate button. It is set true in onCreate, false while the resend countdown
	 * runs and true again when the countdown finishes.
	 */
	boolean otpflag=false;
	TextView txtresend,txtpass,txtotp;
	LinearLayout linmsg;
	/**
	 * Whether the rules popup may still appear when the first OTP box gains focus. An edit to the
	 * new password while it has focus sets it true, and showing the popup clears it, so the popup
	 * appears once per edit.
	 */
	boolean newpswfoucs=true;

	/**
	 * mob and eml are parsed from reftext, the RefMessage of a successful OTP request. They keep
	 * their values across later requests unless a new RefMessage overwrites them.
	 */
	String mob="",eml="",reftext;


	/*Bottom navigation*/
	BottomNavigationView navigation;
	/*Bottom navigation*/

	public static boolean isValidPassword(final String password) {

		Pattern pattern;
		Matcher matcher;

		// The lookaheads require at least one uppercase letter, one lowercase letter, one digit
		// and one character that is neither a letter nor a digit, and .{8,} requires at least 8
		// characters. "Abcdef1!" passes, "abcdef1!" fails for lack of an uppercase letter, and
		// "Ab1!" fails on length.
		final String PASSWORD_PATTERN = "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[^a-zA-Z0-9]).{8,}$";

		pattern = Pattern.compile(PASSWORD_PATTERN);
		matcher = pattern.matcher(password);

		// matches() tests the whole string, not a substring, so the anchors and length rule apply
		// to the full password.
		return matcher.matches();

	}


	/*Bottom navigation*/
	@SuppressLint("RestrictedApi")
	public static void disableBottomNavShiftMode(BottomNavigationView bottomNavigationView) {
		// Relies on the menu view being the first child of the BottomNavigationView.
		BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
		// Labels are always shown, not only for the selected item.
		menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
		menuView.buildMenuView();
	}
	/*Bottom navigation*/


	public void showPasswordRulesPopup()
	{

		try
		{
			// Called both from the Change button and from the first OTP box gaining focus. Both
			// buttons only close the popup, and it cannot be cancelled by tapping outside.
			ft.setContentView(R.layout.popup_alertpopup);
			ft.setCancelable(false);
			Button but_ok=(Button)ft.findViewById(R.id.but_Send);
			Button but_Cancel=(Button)ft.findViewById(R.id.but_CANCEL);

			final TextView tv_otp=(TextView)ft.findViewById(R.id.Number);
			TextView popup_header=(TextView)ft.findViewById(R.id.popup_header);
			popup_header.setTypeface(hdtf);

			but_ok.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					ft.dismiss();
				}
			});


			but_Cancel.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					ft.dismiss();
				}
			});

			ft.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			ft.show();

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Shows a server message in popmsg with the secondary number line hidden. What OK does is
	 * decided by errorcode at the moment of the tap, not when the popup is built.
	 */
	public void showMessagePopup(String msg)
	{

		try
		{
			popmsg.setContentView(R.layout.popup_alertpopup);
			popmsg.setCancelable(false);
			Button but_ok=(Button)popmsg.findViewById(R.id.but_Send);
			Button but_Cancel=(Button)popmsg.findViewById(R.id.but_CANCEL);

			TextView tv_otp=(TextView)popmsg.findViewById(R.id.Number);
			TextView popup_header=(TextView)popmsg.findViewById(R.id.popup_header);
			TextView Numr=(TextView)popmsg.findViewById(R.id.Numr);

			tv_otp.setText(msg);
			popup_header.setTypeface(hdtf);
			Numr.setVisibility(View.GONE);


			but_ok.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{

					popmsg.dismiss(); 
					// Success means the password was changed, so the user is sent to Login and
					// this screen is closed. Otherwise the user stays and is returned to the first
					// OTP box to retype the code.
					if(errorcode.equals("1"))
					{
						Intent i=new Intent(ChangePasswordActivity.this,Login.class);
						startActivity(i);
						ChangePasswordActivity.this.finish();
						overridePendingTransition(R.anim.fade_in,R.anim.activity_close_fadeout);
				
					}
					else
					{

						edt_otp1.requestFocus();

						// requestFocus returns whether focus was taken, and the keyboard is forced
						// open only in that case.
						if (edt_otp1.requestFocus()) 
						{
							getWindow().setSoftInputMode(WindowManager.
								LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					
						}
					}

				}
			});


			but_Cancel.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					popmsg.dismiss();
				}
			});

			popmsg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popmsg.show();

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}


	}


	/**
	 * Builds the logout confirmation in code, with sizes in raw pixels. The button labelled "No"
	 * is the positive button and only restores the support icon. "Yes" is the negative button and
	 * opens Login.
	 */
	protected void showLogoutDialog() 
	{
		AlertDialog.Builder av = new AlertDialog.Builder(ChangePasswordActivity.this);
		av.setCancelable(false);

		LinearLayout ll=new LinearLayout(ChangePasswordActivity.this);
		ll.setOrientation(LinearLayout.VERTICAL);

		LinearLayout ll2=new LinearLayout(ChangePasswordActivity.this);
		ll2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,80));
		ll2.setGravity(Gravity.CENTER);
		ll2.setOrientation(LinearLayout.HORIZONTAL);
		TextView t=new TextView(ChangePasswordActivity.this);
		t.setLayoutParams(new LinearLayout.LayoutParams(325,LayoutParams.WRAP_CONTENT));
		t.setText("Logout");
		t.setTextColor(ChangePasswordActivity.this.getResources().getColor(R.color.popup_title_Rcolor));
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		t.setPadding(40,5,10,5);
		t.setTypeface(Typeface.DEFAULT_BOLD);
		TextView t1=new TextView(ChangePasswordActivity.this);
		t1.setLayoutParams(new LinearLayout.LayoutParams(80,80));
		t1.setBackgroundResource(R.drawable.ic_riya_logo);
		ll2.addView(t);
		ll2.addView(t1);
		ll.addView(ll2);
		TextView t2=new TextView(ChangePasswordActivity.this);
		t2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		t2.setPadding(40,10,40, 10);
		t2.setGravity(Gravity.CENTER);
		t2.setText("Do you want to Logout");

		ll.addView(t2);

		av.setView(ll);
		av.setPositiveButton("No", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				but_Support.setBackgroundResource(R.drawable.support);
				dialog.dismiss();
			}
		});
		av.setNegativeButton("Yes", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				Intent i=new Intent(ChangePasswordActivity.this,Login.class);
				// CLEAR_TASK combined with NEW_TASK starts Login in a fresh task, so back cannot
				// return to screens of the signed-in session.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				dialog.dismiss();
				ChangePasswordActivity.this.finish();


			}
		});

		AlertDialog ad = av.create();
		ad.show();

	}


	/**
	 * Single-button message dialog, used by both tasks when onPostExecute hits a
	 * NullPointerException. The RelativeLayout pins the title to the left and the logo to the
	 * right.
	 */
	public void showMessageDialog(String message)
	{

		AlertDialog.Builder av = new AlertDialog.Builder(ChangePasswordActivity.this);
		av.setCancelable(false);

		LinearLayout ll=new LinearLayout(ChangePasswordActivity.this);
		ll.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout ll2=new RelativeLayout(ChangePasswordActivity.this);
		ll2.setGravity(Gravity.CENTER);
		TextView t=new TextView(ChangePasswordActivity.this);
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,80);
		t.setLayoutParams(lp);
		t.setGravity(Gravity.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		t.setText("Northwind Suite");
		t.setTextColor(ChangePasswordActivity.this.getResources().getColor(R.color.popup_title_Rcolor));
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		t.setPadding(40,5,10,5);
		t.setTypeface(Typeface.DEFAULT_BOLD);
		TextView t1=new TextView(ChangePasswordActivity.this);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(80,80);
		t1.setBackgroundResource(R.drawable.ic_riya_logo);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		t1.setLayoutParams(lp1);
		ll2.addView(t);
		ll2.addView(t1);
		ll.addView(ll2);
		TextView t2=new TextView(ChangePasswordActivity.this);
		t2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		t2.setPadding(40,10,40, 10);
		t2.setGravity(Gravity.CENTER);
		t2.setText(message);

		ll.addView(t2);
		av.setView(ll);
		av.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});

		AlertDialog ad = av.create();
		ad.show();


	}


	/**
	 * Reports true as soon as any network is CONNECTED or CONNECTING. A connecting network counts,
	 * so true does not guarantee the request will reach the server, and false only when no network
	 * is in either state.
	 */
	protected Boolean isInternetAvailable() 
	{
		System.out.println("INTERNET");
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;

		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		if (netInfo != null)
			for (int i = 0; i < netInfo.length; i++)
				if (netInfo[i].getState() == NetworkInfo.State.CONNECTED
						|| netInfo[i].getState() == NetworkInfo.State.CONNECTING)
					return true;

		return false;
	}


	/**
	 * Wires the OTP boxes so that the focus follows typing. When a box gets one character, focus
	 * moves to the next box, and when it is emptied, focus moves back to the previous one. For
	 * example, typing into box 2 moves focus to box 3, and deleting from box 3 moves it back to
	 * box 2. Each watcher acts only while its own box has focus.
	 */
	public void setupOtpFieldWatchers()
	{
		et_newpsw.addTextChangedListener(new TextWatcher() 
		{
			public void afterTextChanged(Editable s) 
			{
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after)
			{
			}
			public void onTextChanged(CharSequence s, int start, int before,int count)
			{
				// Only edits made while the box has focus re-arm the rules popup, so clearing the
				// box from code does not.
				if(et_newpsw.hasFocus()) 
				{
					newpswfoucs = true;
				}
			}
		});

		edt_otp1.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{

				// Moving from the new password to the first OTP box triggers a validity check, so
				// the user sees the rules before typing the code.
				if(hasFocus)
				{
					String pass;

					if(newpswfoucs )
					{ 
						pass =  et_newpsw.getText().toString().trim();
						if(!isValidPassword(pass))
						{
							showPasswordRulesPopup();
							newpswfoucs =false;
						}
					}
				}

			}
		});

		edt_otp1.addTextChangedListener(new TextWatcher() 
		{
			public void afterTextChanged(Editable s) 
			{
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after)
			{
			}
			public void onTextChanged(CharSequence s, int start, int before,int count)
			{
				if(edt_otp1.hasFocus()) 
				{
					// The first box has no previous box, so emptying it does nothing.
					if(edt_otp1.getText().toString().length() == 1)
					{
						edt_otp2.requestFocus();
					}
				}

			}
		});






		edt_otp2.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s) 
			{
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{
			}
			public void onTextChanged(CharSequence s, int start, int before,int count)
			{
				if(edt_otp2.hasFocus()) 
				{
					if(edt_otp2.getText().toString().length() == 1)
					{
						edt_otp3.requestFocus();
					}
					else if(edt_otp2.getText().toString().length() == 0)
					{
						edt_otp1.requestFocus();
					}
				}

			}
		});

		edt_otp3.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{

			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after)
			{

			}
			public void onTextChanged(CharSequence s, int start, int before,int count)
			{
				if(edt_otp3.hasFocus()) 
				{
					if(edt_otp3.getText().toString().length() == 1)
					{
						edt_otp4.requestFocus();
					}
					else if(edt_otp3.getText().toString().length() == 0)
					{
						edt_otp2.requestFocus();
					}
				}
			}
		});

		edt_otp4.addTextChangedListener(new TextWatcher() 
		{
			public void afterTextChanged(Editable s) 
			{

			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after)
			{

			}
			public void onTextChanged(CharSequence s, int start, int before,int count) 
			{
				if(edt_otp4.hasFocus()) 
				{
					if(edt_otp4.getText().toString().length() == 1)
					{
						edt_otp5.requestFocus();
					}
					else if(edt_otp4.getText().toString().length() == 0)
					{
						edt_otp3.requestFocus();
					}
				}

			}
		});

		edt_otp5.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s) 
			{
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{
			}
			public void onTextChanged(CharSequence s, int start, int before,int count)
			{
				if(edt_otp5.hasFocus()) 
				{
					if(edt_otp5.getText().toString().length() == 1)
					{
						edt_otp6.requestFocus();
					}
					else if(edt_otp5.getText().toString().length() == 0)
					{
						edt_otp4.requestFocus();
					}
				}
			}
		});

		edt_otp6.addTextChangedListener(new TextWatcher() 
		{
			public void afterTextChanged(Editable s)
			{
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{
			}
			public void onTextChanged(CharSequence s, int start, int before,int count)
			{
				if(edt_otp6.hasFocus()) 
				{
					// The last box has nothing to advance to, and only emptying it moves focus
					// back to box 5.
					if(edt_otp6.getText().toString().length() == 1)
					{

					}
					else if(edt_otp6.getText().toString().length() < 1)
					{
						edt_otp5.requestFocus();
					}
				}
			}
		});
	}


	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}


	/**
	 * Handles the older navigation buttons and the Clear button, while Change and Generate have
	 * their own listeners. Home, booked history and account balance start their screens, update
	 * the icons, then fall through to reset the support icon. Support opens the logout dialog and
	 * returns early so its highlighted icon stays. Any other id returns after Clear has reset the
	 * three password boxes.
	 */
	public void onClick(View v) 
	{
		if(v.getId()==R.id.btn_home)
		{
			Intent i=new Intent(getApplicationContext(),Home_pelrelio.class);
			startActivity(i);
			but_AccBalance.setBackgroundResource(R.drawable.cashbag);
			but_BookedHis.setBackgroundResource(R.drawable.bookedhistory);
			but_Home.setBackgroundResource(R.drawable.home1);
		}
		else if(v.getId()==R.id.btn_bookedhistory)
		{
			Intent i=new Intent(getApplicationContext(),ControlPaneActivity.class);
			startActivity(i);
			but_AccBalance.setBackgroundResource(R.drawable.cashbag);
			but_BookedHis.setBackgroundResource(R.drawable.selbooked);
			but_Home.setBackgroundResource(R.drawable.home1);
		}
		else if(v.getId()==R.id.btn_accountbalance)
		{
			Intent i=new Intent(getApplicationContext(),AccountBalanceActivity.class);
			startActivity(i);
			but_AccBalance.setBackgroundResource(R.drawable.selcashbag);
			but_Home.setBackgroundResource(R.drawable.home1);
			but_BookedHis.setBackgroundResource(R.drawable.bookedhistory);
		}
		else if(v.getId()==R.id.btn_support)
		{
			showLogoutDialog();
			but_AccBalance.setBackgroundResource(R.drawable.cashbag);
			but_Home.setBackgroundResource(R.drawable.home1);
			but_BookedHis.setBackgroundResource(R.drawable.bookedhistory);
			but_Support.setBackgroundResource(R.drawable.selsupport);
			return;
		}
		else
		{
			if(v.getId() == R.id.btn_clear)
			{
				et_newpsw.setText("");
				et_conpsw.setText("");
				et_oldpsw.setText("");
				et_oldpsw.requestFocus();
			}
			return;
		}

		// Reached only by the three navigation cases.
		but_Support.setBackgroundResource(R.drawable.support);

	}






	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);


		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();// Request Status Bar in Activity
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// setStatusBarColor needs API 21, which is why NewApi is suppressed.
		window.setStatusBarColor(ChangePasswordActivity.this.getResources().getColor(R.color.top_color));
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


		String appname=SplashscreenActivity.appVersion;
		// Both tasks read the terminal id, user name, TerminalType and AIRURL from this store.
		preference = getSharedPreferences("share",Context.MODE_PRIVATE);

		hdtf=Typeface.createFromAsset(getAssets(),"Lato-Regular.ttf");
		dftf=Typeface.createFromAsset(getAssets(),"Roboto-Medium.ttf");
		sessionManager= MoneyPrefs.getInstance(ChangePasswordActivity.this);

		// The stored app name selects one of two layouts. Both must define every id looked up
		// below, since the lookups are shared.
		if(sessionManager.getString("APP-Name").equals("Eastwind"))
		{
			setContentView(R.layout.activity_changepassword);
		}
		else if(sessionManager.getString("APP-Name").equals("Riya"))
		{
			setContentView(R.layout.riya_changepaswrd);
		}

        /*OTP*/
		edt_otp1=(EditText)findViewById(R.id.OTP_1);
		edt_otp2=(EditText)findViewById(R.id.OTP_2);
		edt_otp3=(EditText)findViewById(R.id.OTP_3);
		edt_otp4=(EditText)findViewById(R.id.OTP_4);
		edt_otp5=(EditText)findViewById(R.id.OTP_5);
		edt_otp6=(EditText)findViewById(R.id.OTP_6);
        /*OTP*/

		ft=new Dialog(ChangePasswordActivity.this);
		ft.getWindow().requestFeature(Window.FEATURE_NO_TITLE);


		linmsg=(LinearLayout)findViewById(R.id.lin_messagebox);
		txt_timer=(TextView)findViewById(R.id.txttiming);
		txtresend=(TextView)findViewById(R.id.txtresend);
		txtpass=(TextView)findViewById(R.id.txtpass);
		txtpass.setTypeface(dftf);
		txtotp=(TextView)findViewById(R.id.txtotp);
		txtotp.setTypeface(dftf);
		btn_generateotp=(Button)findViewById(R.id.btn_generateotp);
		linsubmit=(LinearLayout)findViewById(R.id.linsubmit);

		// The countdown and resend text stay hidden until an OTP has been sent.
		txt_timer.setVisibility(View.GONE);
		txtresend.setVisibility(View.GONE);




		but_Home=(Button)findViewById(R.id.btn_home);
		but_BookedHis=(Button)findViewById(R.id.btn_bookedhistory);
		but_AccBalance=(Button)findViewById(R.id.btn_accountbalance);
		but_Support=(Button)findViewById(R.id.btn_support);
		but_Change=(Button)findViewById(R.id.btn_change);
		but_Clear=(Button)findViewById(R.id.btn_clear);
		txt_header=(TextView)findViewById(R.id.txt_header);
		txt_header.setTypeface(dftf);

		navigation = (BottomNavigationView) findViewById(R.id.bottom_layout);


		but_Clear.setOnClickListener(this);
		but_Home.setOnClickListener(this);
		but_BookedHis.setOnClickListener(this);

		but_AccBalance.setOnClickListener(this);
		but_Support.setOnClickListener(this);


		but_BookedHis.setBackgroundResource(R.drawable.selbooked);
		but_Home.setBackgroundResource(R.drawable.home1);



		et_oldpsw=(EditText)findViewById(R.id.edt_oldpassword);
		et_newpsw=(EditText)findViewById(R.id.edt_newpassword);
		et_conpsw=(EditText)findViewById(R.id.edt_confirmpassword);
		// These stay disabled until GenerateOtpTask receives ResultCode "1" and enables them.
		but_Change.setEnabled(false);
		et_newpsw.setEnabled(false);
		edt_otp1.setEnabled(false);
		edt_otp2.setEnabled(false);
		edt_otp3.setEnabled(false);
		edt_otp4.setEnabled(false);
		edt_otp5.setEnabled(false);
		edt_otp6.setEnabled(false);
		// Must come after the password and OTP boxes are bound, since the watchers attach to them.
		setupOtpFieldWatchers();
		popmsg=new Dialog(ChangePasswordActivity.this);
		popmsg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		ImageButton backbutton=(ImageButton)findViewById(R.id.fragback);
		backbutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});



		// Allows the first OTP request.
		otpflag=true;


		// Checks run in this order: an empty new password gives a toast, an invalid one gives the
		// rules popup, any blank OTP box gives a toast, and only then is the code joined and
		// verified. For example, boxes holding 1, 2, 3, 4, 5 and 6 give eotp "123456".
		but_Change.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{

				String pass="";

				if(et_newpsw.getText().toString().equals(""))
				{
					Toast.makeText(ChangePasswordActivity.this,"Enter Your Password",Toast.LENGTH_SHORT).show();
				}
				else
				{
					pass = et_newpsw.getText().toString().trim();
					if((!isValidPassword(pass)))
					{
						showPasswordRulesPopup();
					}
					else
					{
						if((TextUtils.isEmpty(edt_otp1.getText().toString().trim()))||(TextUtils.isEmpty(edt_otp2.getText().toString().trim()))
								||(TextUtils.isEmpty(edt_otp3.getText().toString().trim()))||(TextUtils.isEmpty(edt_otp4.getText().toString().trim()))
								||(TextUtils.isEmpty(edt_otp5.getText().toString().trim()))||(TextUtils.isEmpty(edt_otp6.getText().toString().trim())))
						{
							Toast.makeText(ChangePasswordActivity.this,"Fill All OTP",Toast.LENGTH_SHORT).show();
						}
						else
						{
							eotp=edt_otp1.getText().toString().trim()+edt_otp2.getText().toString().trim()+
									edt_otp3.getText().toString().trim()+edt_otp4.getText().toString().trim()
									+edt_otp5.getText().toString().trim()+edt_otp6.getText().toString().trim();

							new VerifyOtpTask().execute();
						}
					}
				}

			}
		});


		// While the 30 second countdown runs, otpflag is false and a tap only shows a wait toast.
		btn_generateotp.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if(otpflag==true)
				{
					new GenerateOtpTask().execute();
				}
				else if(otpflag==false)
				{
					Toast.makeText(getApplicationContext(), "wait for few seconds..", Toast.LENGTH_SHORT).show();
				}
			}
		});

		et_oldpsw.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Consuming the space key-down keeps spaces out when they arrive as key events.
				// Returning false lets all other keys through.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_SPACE)
				{
					return true;
				}
				return false;
			}
		});

		et_newpsw.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_SPACE)
				{
					return true;
				}
				return false;
			}
		});

		et_conpsw.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_SPACE)
				{
					return true;
				}
				return false;
			}
		});

		/*Bottom Nav*/
		final Menu menu = navigation.getMenu();
		// Marks the second menu item as the current screen.
		MenuItem menuItem=menu.getItem(1);
		menuItem.setChecked(true);
		disableBottomNavShiftMode(navigation);


		// Home and profile finish this screen, while notification and support keep it in the back
		// stack. Returning true shows the tapped item as selected.
		navigation.setOnNavigationItemSelectedListener
				(new BottomNavigationView.OnNavigationItemSelectedListener()
				{
					@Override
					public boolean onNavigationItemSelected(MenuItem item)
					{
						switch (item.getItemId())
						{
							case R.id.home_bottom:
								Intent i=new Intent(ChangePasswordActivity.this,Home_pelrelio.class);
								startActivity(i);
								finish();
								break;
							case R.id.notification_bottom:
								i=new Intent(ChangePasswordActivity.this,Notification.class);
								startActivity(i);
								break;
							case R.id.profile_bottom:
								i=new Intent(ChangePasswordActivity.this,MyAccount.class);
								startActivity(i);
								finish();
								break;
							case R.id.support_bottom:
								i=new Intent(ChangePasswordActivity.this,Agency_support.class);
								startActivity(i);
								break;
						}
						return true;
					}
				});
/*Bottom Nav*/


	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_changepassword, menu);
		return true;
	}




	/**
	 * Sends the OTP and the new password. onPreExecute shows a blocking loader only when a network
	 * is available and shows a toast otherwise, but doInBackground runs in both cases.
	 */
	public class VerifyOtpTask extends AsyncTask<String, Integer, String>
	{

		/**
		 * The field initializer gives progressDialog an object even on the offline path, so the
		 * cancel in onPostExecute always has a dialog to act on.
		 */
		ProgressDialog progressDialog = new ProgressDialog(ChangePasswordActivity.this, R.style.Theme_MyDialog);

		protected void onPreExecute()
		{
			super.onPreExecute();
			if (!isInternetAvailable())
			{
				Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.",
						Toast.LENGTH_SHORT).show();
			}
			else
			{

				progressDialog = LoadingDialog.create(ChangePasswordActivity.this);
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		}

		/**
		 * Builds the request from the stored preferences. OldPassword and NewPassword are sent
		 * empty, and the new password travels in OTPPAssword next to OTP. Results are left in the
		 * shared fields. A JSONException is only logged, so error or errorcode stays empty when
		 * the reply lacks it.
		 */
		protected String doInBackground(String... passw)
		{
			try
			{
				et_oldpsw.getText().toString();
				et_newpsw.getText().toString();
				et_conpsw.getText().toString();

				String Terminalid = preference.getString("Terminalid",
						null);
				String username = preference.getString("Username", null);
				// AgentID is the first 12 characters of the terminal id.
				String tmid = Terminalid.substring(0, 12);
				String url=preference.getString("AIRURL",null);

				response = new JSONObject();

				TravelApiClient client = new TravelApiClient(getApplicationContext());

				String ipadd = TravelApiClient.getLocalIpv4Address();


				JSONObject requestObject = new JSONObject();
				requestObject.put("TerminalID", Terminalid);
				requestObject.put("UserName", username);
				requestObject.put("AgentID", tmid);
				requestObject.put("IpAddress", ipadd);
				requestObject.put("OldPassword", "");
				requestObject.put("NewPassword", "");
				requestObject.put("TerminalType", preference.getString("TerminalType", null));
				requestObject.put("OTP", eotp);
				requestObject.put("OTPPAssword", et_newpsw.getText().toString().trim());

				error = "";
				errorcode = "";
				response = client.verifyOtpWithPasswordUpdate(requestObject,url);
				error = response.getString("Error");
				errorcode = response.getString("ResultCode");


			}
			catch (JSONException e)
			{
				System.out.println("ChangePass-Exception-" + e.toString());
			}

			return null;
		}

		/**
		 * On success, the stored FP-PW and FP-UN entries are blanked and the message is shown, and
		 * its OK opens Login. Otherwise the message is shown and the OTP boxes are emptied and
		 * unfocused, so the same password can be retried with a new code.
		 */
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			progressDialog.cancel();

			try
			{
				if (errorcode.equals("1"))
				{

					sessionManager.putString("FP-PW", "");
					sessionManager.putString("FP-UN", "");

					showMessagePopup(error);

				}
				else
				{
					showMessagePopup(error);

				edt_otp1.setText("");
				edt_otp2.setText("");
				edt_otp3.setText("");
				edt_otp4.setText("");
				edt_otp5.setText("");
				edt_otp6.setText("");



				edt_otp1.clearFocus();
				edt_otp2.clearFocus();
				edt_otp3.clearFocus();
				edt_otp4.clearFocus();
				edt_otp5.clearFocus();
				edt_otp6.clearFocus();

				}




			}
			catch (NullPointerException e)
			{
				// A NullPointerException raised while handling the result is reported as a failed
				// connection.
				showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
			}
		}
	}


	/**
	 * Requests an OTP with the same request shape as VerifyOtpTask, but with OTP and password
	 * fields empty. It also keeps RefMessage in reftext, which carries where the code was sent.
	 */
	public class GenerateOtpTask extends AsyncTask<String, Integer, String>
	{

		ProgressDialog progressDialog = new ProgressDialog(ChangePasswordActivity.this, R.style.Theme_MyDialog);

		protected void onPreExecute()
		{
			super.onPreExecute();


			if (!isInternetAvailable())
			{
				Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.",
						Toast.LENGTH_SHORT).show();
			}

			else
			{

				progressDialog = LoadingDialog.create(ChangePasswordActivity.this);
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

		}

		protected String doInBackground(String... passw)
		{
			try
			{
				String Terminalid = preference.getString("Terminalid",
						null);
				String username = preference.getString("Username", null);

				String tmid = Terminalid.substring(0, 12);

				String url=preference.getString("AIRURL",null);

				response = new JSONObject();

				TravelApiClient client = new TravelApiClient(getApplicationContext());

				String ipadd = TravelApiClient.getLocalIpv4Address();

				JSONObject requestObject = new JSONObject();
				requestObject.put("TerminalID", Terminalid);
				requestObject.put("UserName", username);
				requestObject.put("AgentID", tmid);
				requestObject.put("IpAddress", ipadd);
				requestObject.put("OldPassword", "");
				requestObject.put("NewPassword", "");
				requestObject.put("TerminalType",preference.getString("TerminalType", null));
				requestObject.put("OTP", "");
				requestObject.put("OTPPAssword", "");

				// The three fields are read one after another, so if Error or ResultCode is
				// missing, the later reads are skipped and the earlier values remain.
				response = client.generateOtpForForgetPassword(requestObject,url);

				error = response.getString("Error");
				errorcode = response.getString("ResultCode");
				reftext=response.getString("RefMessage");


			}
			catch (JSONException e)
			{
				System.out.println("ChangePass-Exception-" + e.toString());
			}

			return null;
		}

		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			progressDialog.cancel();

			try
			{

				// Success unlocks the form, restyles the inputs, greys the generate button and
				// shows the message box with the masked contacts.
				if (errorcode.equals("1"))
				{
					linmsg.setVisibility(View.VISIBLE);

					et_newpsw.setBackgroundResource(R.drawable.riya_box_clr);
					edt_otp1.setBackgroundResource(R.drawable.riya_box_clr);
					edt_otp2.setBackgroundResource(R.drawable.riya_box_clr);
					edt_otp3.setBackgroundResource(R.drawable.riya_box_clr);
					edt_otp4.setBackgroundResource(R.drawable.riya_box_clr);
					edt_otp5.setBackgroundResource(R.drawable.riya_box_clr);
					edt_otp6.setBackgroundResource(R.drawable.riya_box_clr);
					but_Change.setBackgroundResource(R.drawable.riya_curve_butt);
					btn_generateotp.setBackgroundResource(R.drawable.grayriya_curve_butt);

					TextView mno=(TextView)findViewById(R.id.txt_mobileno);
					TextView eid=(TextView)findViewById(R.id.txt_emailid);

					// RefMessage holds "mobile|email"
					if ((reftext.contains("|")))
					{
						// split takes a regex, so the pipe must be escaped. A RefMessage of "M|E"
						// gives mob "M" and eml "E".
						String data[] =  reftext.split("\\|");
						int dt=data.length;
						if(dt==2)
						{
							mob=data[0];
							eml=data[1];
						}
						else
						{
							// Reached when split yields one part, as with "M|", whose trailing
							// empty part is dropped, or with three or more parts. Only the mobile
							// is taken in that case.
							mob=data[0];
						}
					}



					// "-" is shown for any contact that was not supplied.
					String e_updt = "-";
					String m_updt = "-";


					// Keeps the first and last characters of the local part and the domain. For
					// example, "abcde@d" is shown as "a****e@d".
					if (!eml.isEmpty()) {
						String anew[] = eml.split("@");
						String nm = anew[0];
						String dmn = anew[1];
						String st = "" + (nm.charAt(0)) + "****" + nm.charAt(nm.length() - 1);
						e_updt = st + "@" + dmn;
					}
					if (!mob.isEmpty())
					{
						// Only the last four characters stay visible. For example, a number ending
						// in 1234 is shown as "xxxxxx1234".
						String st1 = mob.substring(mob.length() - 4);
						m_updt = "xxxxxx" + st1;
					}


					mno.setText(m_updt);
					eid.setText(e_updt);
					txtpass.setTextColor(getResources().getColor(R.color.textcolor));
					txtotp.setTextColor(getResources().getColor(R.color.textcolor));

					but_Change.setEnabled(true);
					et_newpsw.setEnabled(true);
					edt_otp1.setEnabled(true);
					edt_otp2.setEnabled(true);
					edt_otp3.setEnabled(true);
					edt_otp4.setEnabled(true);
					edt_otp5.setEnabled(true);
					edt_otp6.setEnabled(true);

					// Clears anything left from an earlier attempt, so the next verification uses
					// only the freshly sent code.
					et_newpsw.setText("");
					edt_otp1.setText("");
					edt_otp2.setText("");
					edt_otp3.setText("");
					edt_otp4.setText("");
					edt_otp5.setText("");
					edt_otp6.setText("");

					Toast.makeText(ChangePasswordActivity.this, error, Toast.LENGTH_SHORT).show();

					linsubmit.setVisibility(View.VISIBLE);
					txt_timer.setVisibility(View.VISIBLE);
					txtresend.setVisibility(View.VISIBLE);
					// otpflag goes false before the countdown starts, so Generate is blocked at
					// once. The countdown lasts 30000 ms and ticks every 1000 ms.
					otpflag=false;
					new CountDownTimer(30000, 1000)
					{
						// 30000 = 30sec
						public void onTick(long millisUntilFinished)
						{
							// The "ss" pattern formats the remaining milliseconds as seconds of a
							// minute. For example, 29400 ms is shown as "29 sec".
							SimpleDateFormat df = new SimpleDateFormat("ss");
							txt_timer.setText(df.format(new Date(millisUntilFinished))+" sec");

						}
						public void onFinish()
						{

							// Re-allows a new OTP request and restores the button's active
							// background. The form stays enabled.
							otpflag=true;
							btn_generateotp.setBackgroundResource(R.drawable.riya_curve_butt);
							txt_timer.setVisibility(View.INVISIBLE);
							txtresend.setVisibility(View.INVISIBLE);
						}
					}.start();




				} else
				{
					// On failure only a toast is shown. The form stays as it was, which is
					// disabled on a first attempt.
					Toast.makeText(ChangePasswordActivity.this, error, Toast.LENGTH_SHORT).show();
				}

			}
			catch (NullPointerException e)
			{
				showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
			}
		}
	}

}
