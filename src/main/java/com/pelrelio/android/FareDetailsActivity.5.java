/*
 * Shows fare and flight details for a booking. buildFlightList turns a JSON array of flight legs
 * into FlightSegment rows for the RecyclerView, taking per-leg names from carrierNames and
 * aircraftNames by index. extractRoutes collects origin and destination codes into two parallel
 * lists. The single shared Dialog is used by both popups and the share dialog; each replaces its
 * content view before showing it. captureRecyclerView renders every row off screen into one tall
 * bitmap for sharing, and sessionStore is the key-value store read for trip type, baggage and app
 * name and cleared by resetPassengerFields.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StrictMode;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.FareDetailsAdapter;
import app.prefs.FlightSegment;
import app.prefs.MoneyPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FareDetailsActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Shared by showPopupWithCancel, showPopupWithoutCancel and showWhatsappDialog; it must be
	 * created before any of them runs, and each call swaps its layout, so a later call replaces
	 * what an earlier one showed.
	 */
	Dialog dialog;
	Button actionButton;
	JSONArray destinationArray;
	RecyclerView.Adapter adapter;
	/**
	 * Rows handed to FareDetailsAdapter; buildFlightList appends to it and never clears it, so it
	 * must exist before that call and repeated calls keep earlier segments.
	 */
	List<FlightSegment> fareItems; //Flights
	/**
	 * Holds String.valueOf of the last segment filled in buildFlightList; it is overwritten on
	 * every leg whose try block runs to the end.
	 */
	String flightSummary;
	ArrayList<HashMap<String, String>> fareList;
	TextView fareDetailsView;
	ImageView imageView;
	CardView detailCard;
	CardView infoCard;
	CardView fareCard;
	TextView fareIdDetailText;
	TextView fareRuleText;
	LinearLayout container1;
	JSONArray fareBreakup;
	RecyclerView flightRecyclerView;
	Typeface headerTypeface;
	Typeface headerFont;
	JSONObject currentJson;
	AssetManager assetManager;
	HashMap<String, String> currentRow;
	String fareRuleKey;
	String airportCode;
	List<String> itinRefs = new ArrayList<>();
	List<String> destinationNames = new ArrayList<>();
	String lastArrivalDateTime="";
	MoneyPrefs sessionStore;
	/**
	 * Static, so the last captured screenshot is shared by every instance of this activity and
	 * outlives any one of them.
	 */
	static Bitmap screenshotBitmap=null;
	String flightTime;
	/**
	 * JSON keys buildFlightList uses to read each leg; extractRoutes reads Origin and Destination
	 * as literals instead of through these fields.
	 */
	String originKey="Origin";
	String destinationLabel="Destination";
	String departureKey="DepartureDateTime";
	String arrivalKey="ArrivalDateTime";
	String flightLabel="FlightNumber";
	String classKey="Class";

	/**
	 * Filled together by extractRoutes: index i of both lists holds the origin and destination of
	 * the same leg.
	 */
	ArrayList<String> labelList1=new ArrayList<>();
	ArrayList<String> destinationList =new ArrayList<>();
	/**
	 * Read by leg position in buildFlightList, so each must hold at least as many entries as the
	 * flight array has legs.
	 */
	ArrayList<String> carrierNames =new ArrayList<>();
	ArrayList<String> aircraftNames =new ArrayList<>();

	/**
	 * Converts each leg of json_ into a FlightSegment, then shows the list. A JSONException on any
	 * key stops filling that leg only; the partly filled segment is still added, because
	 * fareItems.add sits outside the try. An IndexOutOfBoundsException from the name lists or a
	 * NumberFormatException from FlyingTime is not caught and ends the whole call before the
	 * adapter is set.
	 */
	public void buildFlightList(JSONArray json_) {

		new StringBuilder().append("----").append(json_);
		for (int i = 0; i <json_.length(); i++) {
			FlightSegment segment=new FlightSegment();
			try {
				JSONObject obj=json_.getJSONObject(i);
				new StringBuilder().append("----").append(i);
				segment.setFlightNo(obj.getString(flightLabel));
				segment.setOrgCode(obj.getString(originKey));
				segment.setDate(obj.getString(departureKey));
				segment.setDepartureTime(obj.getString(departureKey));
				segment.setDesCode(obj.getString(destinationLabel));
				segment.setArrivalTime(obj.getString(arrivalKey));
				segment.setRemarks(obj.getString(arrivalKey));
				segment.setClassType(obj.getString(classKey));
				segment.setAirlineName(obj.getString("AirlineName"));
				// Trip type O puts the stored CheckinBag value in the cabin field, R sets it
				// empty, and any other value leaves the cabin as the new segment had it.
				String triptype= sessionStore.getString("triptypes");
				if(triptype.equals("O")){
					segment.setCabin(sessionStore.getString("CheckinBag"));
				}else if(triptype.equals("R")){
					segment.setCabin("");
				}
				String fcode=obj.getString("FareBasisCode");
				// An empty basis code gives "F Code : N/A"; a code Y gives "F Code : Y".
				segment.setFareBasisCode(fcode.isEmpty()?"F Code : N/A":"F Code : "+fcode);
				// FlyingTime arrives as a string and must be a plain integer: "135" is stored back
				// as "135", while a value such as "2h15" throws out of the method.
				int duration= Integer.parseInt(obj.getString("FlyingTime"));
				duration=duration+0;
				new StringBuilder().append("").append(obj.getString("FareBasisCode"));
				new StringBuilder().append("").append(duration);
				segment.setDuration(String.valueOf(duration));

				String origincd=obj.getString(originKey);
				String destincd=obj.getString(destinationLabel);
				// These names come from the lists by the leg's index, not from the JSON object, so
				// list order must match the array order.
				String carrname=carrierNames.get(i);
				segment.setOrgName(carrname);
				String aircname=aircraftNames.get(i);
				segment.setDesName(aircname);

				new StringBuilder().append("").append(carrname);
				new StringBuilder().append("").append(aircname);

				segment.setAirlineCode(obj.getString("PlatingCarrier"));

				flightSummary=String.valueOf(segment);
				new StringBuilder().append("-------Checking Empty---------").append(String.valueOf(segment));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			fareItems.add(segment);
		}
		// A new adapter is built over the whole fareItems list on each call, and the detail
		// container is shown in place of the info card.
		adapter = new FareDetailsAdapter(fareItems, this, assetManager);
		flightRecyclerView.setAdapter(adapter);
		infoCard.setVisibility(View.GONE);
		container1.setVisibility(View.VISIBLE);

	}




    
    /**
     * Fills the shared dialog with the alert layout: msh goes to the header view in headerFont,
     * head to the message view. The cancel button is made invisible and the dialog is not
     * cancelable, so only the send button, which dismisses, closes it. Any exception, including
     * one from an unset dialog, is printed and the popup is not shown.
     */
    public void showPopupWithCancel(String head, String msh) {
    	try {

    		dialog.setContentView(R.layout.activity_popup_alert);
    		dialog.setCancelable(false);
    		final Button butSend = (Button) dialog.findViewById(R.id.but_Send);
    		final Button butCancel = (Button) dialog.findViewById(R.id.but_CANCEL);
    		final TextView msgtxt=(TextView) dialog.findViewById(R.id.Number);
    		final TextView morethanOne=(TextView) dialog.findViewById(R.id.popup_header);

    		morethanOne.setText(msh);
    		morethanOne.setTypeface(headerFont);
    		butCancel.setVisibility(View.INVISIBLE);
    		msgtxt.setText(head);
    		butSend.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				dialog.dismiss();
    			}
    		});

    		butCancel.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				dialog.dismiss();
    			}
    		});
    		// Replaces the default window background with a transparent one so only the layout's
    		// own drawing is visible.
    		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    		dialog.show();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    
    /**
     * Same layout and behaviour as showPopupWithCancel except that the header uses headerTypeface;
     * the cancel button is likewise hidden.
     */
    public void showPopupWithoutCancel(String head, String msh) {
    	try {

    		dialog.setContentView(R.layout.activity_popup_alert);
    		dialog.setCancelable(false);
    		final Button butSend = (Button) dialog.findViewById(R.id.but_Send);
    		final Button butCancel = (Button) dialog.findViewById(R.id.but_CANCEL);
    		final TextView msgtxt=(TextView) dialog.findViewById(R.id.Number);
    		final TextView morethanOne=(TextView) dialog.findViewById(R.id.popup_header);

    		msgtxt.setText(head);
    		morethanOne.setTypeface(headerTypeface);
    		morethanOne.setText(msh);
    		butSend.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				dialog.dismiss();
    			}
    		});
    		butCancel.setVisibility(View.INVISIBLE);
    		butCancel.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				dialog.dismiss();

    			}
    		});

    		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    		dialog.show();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    

    /**
     * Blanks the stored title, first and last name for adult slots 1 to 9, infant slots 1 to 4 and
     * child slots 1 to 8, then sets SQLTOTS to "0.0" rather than empty and clears lastselected2.
     * Keys outside these slot ranges keep their values.
     */
    public void resetPassengerFields() {
		sessionStore.putString("psgtitleadt1","");
		sessionStore.putString("psgfnameadt1","");
		sessionStore.putString("psglnameadt1","");

		sessionStore.putString("psgtitleadt2","");
		sessionStore.putString("psgfnameadt2","");
		sessionStore.putString("psglnameadt2","");

		sessionStore.putString("psgtitleadt3","");
		sessionStore.putString("psgfnameadt3","");
		sessionStore.putString("psglnameadt3","");

		sessionStore.putString("psgtitleadt4","");
		sessionStore.putString("psgfnameadt4","");
		sessionStore.putString("psglnameadt4","");

		sessionStore.putString("psgtitleadt5","");
		sessionStore.putString("psgfnameadt5","");
		sessionStore.putString("psglnameadt5","");

		sessionStore.putString("psgtitleadt6","");
		sessionStore.putString("psgfnameadt6","");
		sessionStore.putString("psglnameadt6","");

		sessionStore.putString("psgtitleadt7","");
		sessionStore.putString("psgfnameadt7","");
		sessionStore.putString("psglnameadt7","");

		sessionStore.putString("psgtitleadt8","");
		sessionStore.putString("psgfnameadt8","");
		sessionStore.putString("psglnameadt8","");

		sessionStore.putString("psgtitleadt9","");
		sessionStore.putString("psgfnameadt9","");
		sessionStore.putString("psglnameadt9","");

		sessionStore.putString("psgtitleinf1","");
		sessionStore.putString("psgfnameinf1","");
		sessionStore.putString("psglnameinf1","");

		sessionStore.putString("psgtitleinf2","");
		sessionStore.putString("psgfnameinf2","");
		sessionStore.putString("psglnameinf2","");

		sessionStore.putString("psgtitleinf3","");
		sessionStore.putString("psgfnameinf3","");
		sessionStore.putString("psglnameinf3","");

		sessionStore.putString("psgtitleinf4","");
		sessionStore.putString("psgfnameinf4","");
		sessionStore.putString("psglnameinf4","");

		sessionStore.putString("psgtitlechd1","");
		sessionStore.putString("psgfnamechd1","");
		sessionStore.putString("psglnamechd1","");

		sessionStore.putString("psgtitlechd2","");
		sessionStore.putString("psgfnamechd2","");
		sessionStore.putString("psglnamechd2","");

		sessionStore.putString("psgtitlechd3","");
		sessionStore.putString("psgfnamechd3","");
		sessionStore.putString("psglnamechd3","");

		sessionStore.putString("psgtitlechd4","");
		sessionStore.putString("psgfnamechd4","");
		sessionStore.putString("psglnamechd4","");

		sessionStore.putString("psgtitlechd5","");
		sessionStore.putString("psgfnamechd5","");
		sessionStore.putString("psglnamechd5","");

		sessionStore.putString("psgtitlechd6","");
		sessionStore.putString("psgfnamechd6","");
		sessionStore.putString("psglnamechd6","");

		sessionStore.putString("psgtitlechd7","");
		sessionStore.putString("psgfnamechd7","");
		sessionStore.putString("psglnamechd7","");

		sessionStore.putString("psgtitlechd8","");
		sessionStore.putString("psgfnamechd8","");
		sessionStore.putString("psglnamechd8","");


		sessionStore.putString("SQLTOTS","0.0");
		sessionStore.putString("lastselected2","");
	}


	/**
	 * Asks for text and, on send, shares a screenshot of the flight list. Unlike the popups this
	 * has no try block, so an unset dialog throws to the caller.
	 */
	public void showWhatsappDialog() {
		dialog.setContentView(R.layout.pop_whatsapp);
		dialog.setCancelable(false);

		final Button butSend = (Button) dialog.findViewById(R.id.but_Send);
		final Button butCancel = (Button) dialog.findViewById(R.id.but_CANCEL);
		final EditText msgtxt=(EditText) dialog.findViewById(R.id.Number);
		butSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The capture is kept in the static screenshotBitmap before saving, so it stays
				// reachable after the dialog closes; captureRecyclerView returns null when the
				// list has no adapter.
				Bitmap b=captureRecyclerView(flightRecyclerView);
				screenshotBitmap = b;
				saveBitmapToFile(b, "Share563522" + ".PNG");

				// Installs a VM policy built with no checks enabled, replacing the current policy
				// for the whole process before the file is handed on.
				StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
				StrictMode.setVmPolicy(builder.build());

				// The folder is appFolderName inside the app's own Downloads directory on external
				// storage; mkdirs also creates missing parents, and the File uses the same
				// Share563522.PNG name given to saveBitmapToFile.
				String FilePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
						+ File.separator + "appFolderName";
				File dir = new File(FilePath);
				if(!dir.exists())
					dir.mkdirs();
				File file = new File(FilePath, "Share563522"+".PNG");

				StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
				StrictMode.setVmPolicy(builder1.build());
				// The trimmed text from the input field is passed along with the file, and the
				// dialog closes only after the share call returns.
				sharePdfViaWhatsApp(file, msgtxt.getText().toString().trim());
				dialog.dismiss();
			}
		});

		butCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
	}


	/**
	 * Appends the trimmed Origin and Destination of each leg without clearing either list. Both
	 * strings are read before either add, so a leg missing a key is skipped whole and the lists
	 * stay the same length; legs BOM-DEL and DEL-BLR add BOM, DEL to labelList1 and DEL, BLR to
	 * destinationList.
	 */
	public void extractRoutes(JSONArray jsonArray){
		for (int i = 0; i <jsonArray.length(); i++) {
			try {
				JSONObject json=new JSONObject();
				json=jsonArray.getJSONObject(i);
				String seg = json.getString("Origin").trim();
				String des = json.getString("Destination").trim();

				labelList1.add(seg);
				destinationList.add(des);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/* Logout Dialog for Logout */
	protected void showLogoutDialog() {
		// Builds the title row by hand: a RelativeLayout with the title on the left at 80 px high
		// and an 80 by 80 px logo on the right, above a centred question. Title text, colour and
		// logo depend on the stored APP-Name; for any other value the title stays empty and the
		// logo view gets no background.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FareDetailsActivity.this);
		alertDialogBuilder.setCancelable(false);

		LinearLayout layout1 = new LinearLayout(FareDetailsActivity.this);
		layout1.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout layout2 = new RelativeLayout(FareDetailsActivity.this);
		layout2.setGravity(Gravity.CENTER);

		TextView textView= new TextView(FareDetailsActivity.this);
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);  //width,height
		textView.setLayoutParams(rparams);
		textView.setGravity(Gravity.CENTER_VERTICAL);

		rparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		TextView TextView01= new TextView(FareDetailsActivity.this);

		if (sessionStore.getString("APP-Name").equals("Riya")) {
			textView.setText("Northwind Travel");
			textView.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));

			TextView01.setBackgroundResource(R.drawable.ic_riya_logo);
		}else if (sessionStore.getString("APP-Name").equals("Travrays")) {
			textView.setText("Logout");
			textView.setTextColor(getResources().getColor(R.color.popup_title_text_color));

			TextView01.setBackgroundResource(R.drawable.reallogo);
		}


		// Text size, padding and the logo box are raw pixels, so they do not scale with screen
		// density.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		textView.setPadding(40, 5, 10, 5);
		textView.setTypeface(Typeface.DEFAULT_BOLD);

		RelativeLayout.LayoutParams rparams1 = new RelativeLayout.LayoutParams(80, 80);  //width,height
		rparams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		TextView01.setLayoutParams(rparams1);

		layout2.addView(textView);
		layout2.addView(TextView01);
		layout1.addView(layout2);

		TextView messageView = new TextView(FareDetailsActivity.this);
		LinearLayout.LayoutParams rparams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //width,height

		messageView.setLayoutParams(rparams2);
		messageView.setPadding(40, 10, 40, 10);
		messageView.setGravity(Gravity.CENTER);
		messageView.setText("Do you want to Logout");

		layout1.addView(messageView);
		alertDialogBuilder.setView(layout1);

		// The positive button is labelled No and only dismisses; the negative button, labelled
		// Yes, performs the logout.
		alertDialogBuilder.setPositiveButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		alertDialogBuilder.setNegativeButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.dismiss();
						Intent intent = new Intent(FareDetailsActivity.this,
								Login.class);
						// CLEAR_TASK together with NEW_TASK empties the current task before Login
						// starts, so Back cannot return to this screen or any below it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				});
		alertDialogBuilder.show();

	}

	/* Simple message Dialog */
	public void showMessageDialog(String message) {
		// Same hand-built layout as the logout dialog, but title and logo are fixed rather than
		// chosen by APP-Name, the body is the message argument, and a single OK button dismisses.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FareDetailsActivity.this);
		alertDialogBuilder.setCancelable(false);

		LinearLayout layout1 = new LinearLayout(FareDetailsActivity.this);
		layout1.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout layout2 = new RelativeLayout(FareDetailsActivity.this);
		layout2.setGravity(Gravity.CENTER);

		TextView textView= new TextView(FareDetailsActivity.this);
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);  //width,height
		textView.setLayoutParams(rparams);
		textView.setGravity(Gravity.CENTER_VERTICAL);

		rparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		TextView TextView01= new TextView(FareDetailsActivity.this);


		textView.setText("Northwind Travel");
		textView.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));

		TextView01.setBackgroundResource(R.drawable.ic_riya_logo);


		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		textView.setPadding(40, 5, 10, 5);
		textView.setTypeface(Typeface.DEFAULT_BOLD);

		RelativeLayout.LayoutParams rparams1 = new RelativeLayout.LayoutParams(80, 80);  //width,height
		rparams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		TextView01.setLayoutParams(rparams1);

		layout2.addView(textView);
		layout2.addView(TextView01);
		layout1.addView(layout2);

		TextView messageView = new TextView(FareDetailsActivity.this);
		LinearLayout.LayoutParams rparams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //width,height

		messageView.setLayoutParams(rparams2);
		messageView.setPadding(40, 10, 40, 10);
		messageView.setGravity(Gravity.CENTER);
		messageView.setText(message);
		layout1.addView(messageView);
		alertDialogBuilder.setView(layout1);

		alertDialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}



	/**
	 * Draws every adapter position, including rows not on screen, into one white-backed bitmap as
	 * wide as the RecyclerView, obtaining and measuring a holder for each index through the
	 * adapter and stacking the results top to bottom. Returns null when the view has no adapter.
	 */
	public  Bitmap captureRecyclerView(RecyclerView view) {
		RecyclerView.Adapter adapter = view.getAdapter();
		Bitmap bigBitmap = null;

		if (adapter != null) {
			int size = adapter.d();
			int height = 0;
			Paint paint = new Paint();
			int iHeight = 0;
			final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

			// Use 1/8th of the available memory for this memory cache.
			final int cacheSize = maxMemory / 8;
			// Capacity is the heap limit in KB divided by 8, so a 256 MB limit gives 262144 / 8 =
			// 32768; since sizeOf is not overridden each entry counts as 1, making this a limit on
			// entry count, far above the rows drawn.
			LruCache bitmapCache = new LruCache<String, Bitmap>(cacheSize);
			for (int i = 0; i < size; i++) {
				RecyclerView.ViewHolder holder = adapter.c(view, adapter.f(i));
				adapter.k(holder, i);
				// Each row is measured at exactly the RecyclerView's current width with unbounded
				// height, so it takes its natural height; the list must already be laid out, or
				// that width is 0.
				holder.a.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				holder.a.layout(0, 0, holder.a.getMeasuredWidth(), holder.a.getMeasuredHeight());
				holder.a.setDrawingCacheEnabled(true);
				holder.a.buildDrawingCache();
				Bitmap drawingCache = holder.a.getDrawingCache();
				if (drawingCache != null) {
					bitmapCache.put(String.valueOf(i), drawingCache);
				}
				// Total height is the sum of row heights: rows of 120, 200 and 80 px give a 400 px
				// tall bitmap.
				height += holder.a.getMeasuredHeight();
			}

			// ARGB_8888 uses 4 bytes per pixel, so a 1080 by 400 px capture takes 1080 × 400 × 4 =
			// 1,728,000 bytes, and memory grows with the length of the list.
			bigBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
			Canvas bigCanvas = new Canvas(bigBitmap);
			bigCanvas.drawColor(Color.WHITE);

			for (int i = 0; i < size; i++) {
				Bitmap bitmap = (Bitmap) bitmapCache.get(String.valueOf(i));
				bigCanvas.drawBitmap(bitmap, 0f, iHeight, paint);
				// Each row is drawn at the running offset, so the rows above land at y = 0, 120
				// and 320.
				iHeight += bitmap.getHeight();

				bitmap.recycle();
			}
		}
		return bigBitmap;
	}


	/** *Function to get network available or not*Input is void*/
	protected Boolean isNetworkConnected() {
		// Returns true as soon as any network known to ConnectivityManager is connected or still
		// connecting, so a link that is only connecting counts as available; no service, no info
		// array or no such network gives false.
		System.out.println("INTERNET");
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connMgr==null){
			return false;
		}

		NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
		if (networkInfo == null)
			return false;

		for (int i = 0; i < networkInfo.length; i++) {
			NetworkInfo netInfo = networkInfo[i];
			if (netInfo.getState() == NetworkInfo.State.CONNECTED
					|| netInfo.getState() == NetworkInfo.State.CONNECTING) {
				return true;
			}
		}
		return false;
	}


	/** *Function to get network available or not*Input is context*/
	public Boolean isNetworkConnectedIn(Context _context) {
		// Same check as isNetworkConnected, but the ConnectivityManager comes from the given
		// context, so callers can pass a context other than this activity.
		System.out.println("INTERNET");
		ConnectivityManager connMgr = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connMgr==null){
			return false;
		}

		NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
		if (networkInfo == null)
			return false;

		for (int i = 0; i < networkInfo.length; i++) {
			NetworkInfo netInfo = networkInfo[i];
			if (netInfo.getState() == NetworkInfo.State.CONNECTED
					|| netInfo.getState() == NetworkInfo.State.CONNECTING) {
				return true;
			}
		}
		return false;
	}



}
