/*
 * Feeds an Android ExpandableListView with flight results, where each group is a list of leg maps
 * keyed by names such as Origin, Destination, DepartureDateTime and FlightNumber. A group row sums
 * up the whole journey from its first and last legs, and a child row shows a single leg. The list
 * widget calls the count methods and the view methods; the view methods inflate a layout only when
 * no recycled view is passed in, then fill every widget from the maps. Logos come from the
 * AirwaysLogo asset folder through getBitmapFromAsset, and date-time strings are split at index
 * 12, with the date before and the time after.
 */
package com.pelrelio.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ExpanableListAdapter extends BaseExpandableListAdapter{

	private Context expcontext;
	private ArrayList<ArrayList<HashMap<String , String>>>parentflight_list;
	private ArrayList<ArrayList<HashMap<String , String>>>childflight_list;
	AssetManager images;
	CheckBox checkBox;
	String Flag;
	SharedPreferences sharedata;
	
	
	/**
	 * Flag later decides whether the commission line may show, and Flag.equals is called on it, so
	 * a null flag makes getGroupView throw.
	 */
	public ExpanableListAdapter(Context cxt,ArrayList<ArrayList<HashMap<String ,String   >>>parentflight_list,ArrayList<ArrayList<HashMap<String , String>>>childflight_list,AssetManager images,CheckBox checkbox,String flag)
	{
		this.expcontext=cxt;
		this.parentflight_list=parentflight_list;
		this.childflight_list=parentflight_list;
		this.images=images;
		Flag=flag;
		Log.e("---------", "----My_PArent ListDATAAAA----"+parentflight_list.toString());

	}	
		
	
	
	
	@Override
	public Object getChild(int groupPosition, int childPosition) 
	{
		return this.childflight_list.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,	boolean isLastChild, View convertView, ViewGroup parent) 
	{
		
		//here we inflate the Child Layout View 
		if(convertView==null)
		{
			// A layout is inflated only for a new row; a recycled convertView still holds the
			// previous row's content, which is why every widget below is set again on each call.
			LayoutInflater inflater=(LayoutInflater)expcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.flightlistchilditem, null );
		}
		
		ImageView imgFlightlogo=(ImageView)convertView.findViewById(R.id.img_subflightlogo);
		TextView txtflightnumber=(TextView)convertView.findViewById(R.id.txt_subflightnumber);
		TextView txtfromcity=(TextView)convertView.findViewById(R.id.txt_subfromcity);
		TextView txttocity=(TextView)convertView.findViewById(R.id.txt_subtocity);
		TextView txtfromdate=(TextView)convertView.findViewById(R.id.txt_subfromdate);
		TextView txttodate=(TextView)convertView.findViewById(R.id.txt_subtodate);
		TextView txtfromtime=(TextView)convertView.findViewById(R.id.txt_subfromtime);
		TextView txttotime=(TextView)convertView.findViewById(R.id.txt_subtotime);
		TextView txtflyintime=(TextView)convertView.findViewById(R.id.txt_flyingtime);
		TextView txtclass=(TextView)convertView.findViewById(R.id.txt_class);
		TextView txtBaggage=(TextView)convertView.findViewById(R.id.txt_myBaggage);
		ImageView imgRefundable=(ImageView)convertView.findViewById(R.id.img_myRefundable);
		
		
		// Both positions must be in range, or get throws IndexOutOfBoundsException.
		HashMap<String , String>flightitem=childflight_list.get(groupPosition).get(childPosition);
		
		String flightnumber=flightitem.get("FlightNumber");
		String fromcity=flightitem.get("Origin");
		String tocity=flightitem.get("Destination");
		String fromtimest = flightitem.get("DepartureDateTime");
		String totimestamp = flightitem.get("ArrivalDateTime");
		String flyintime=flightitem.get("FlyingTime");
		String flightlogo=flightitem.get("FlightLogo");
		String clss=flightitem.get("Class");
	  
		//Date and time are separated from the DepartureDateTime and ArrivalDateTime values
		txtflightnumber.setText(flightnumber);
		txtfromcity.setText(fromcity);
		txttocity.setText(tocity);
		// The first 12 characters are the date and the rest is the time; e.g. a 20-character value
		// gives the date from indexes 0 to 11 and the time from 12 to 19. A value shorter than 12
		// characters, or a missing key, throws here, outside any try.
		txtfromdate.setText(fromtimest.substring(0,12));
		txttodate.setText(totimestamp.substring(0,12));
		txtfromtime.setText(fromtimest.substring(12,fromtimest.length()));
		txttotime.setText(totimestamp.substring(12,totimestamp.length()));
		txtflyintime.setText(flyintime);
		txtclass.setText(clss);
		
		
		//the refundable icon depends on the text of the Refundable value
		String Baggage=flightitem.get("Baggage");
		String refundable=flightitem.get("Refundable");

        txtBaggage.setText(Baggage);
       // A null Refundable value throws inside this try. The exception is logged and the
       // icon is hidden.
       try{
		// The test is case-sensitive: "True", or text containing it, shows the refundable icon;
		// "false", or text containing "False", shows the other icon; any other value, such as
		// "TRUE" or "", hides the icon.
		if(refundable.contains("True")||refundable.equals("true"))
		{
			imgRefundable.setVisibility(imgRefundable.VISIBLE);
			imgRefundable.setImageResource(R.drawable.z_refun);
		}
		else if(refundable.contains("False")||refundable.equals("false"))
		{
			imgRefundable.setImageResource(R.drawable.z_refun_no);
			imgRefundable.setVisibility(View.VISIBLE);
		}
		else
		{
			imgRefundable.setVisibility(View.GONE);
		}
		}
		catch (Exception e)
		{
			Log.e("-----------", "------Refundable ImageVIew Wxceptionnn-------"+e.toString());
			imgRefundable.setVisibility(View.GONE);
		}
		try{
			// The asset name is the first two characters of the flight number in upper case plus
			// ".Png", e.g. "ab123" gives "AB.Png"; a null result falls back to Noflight.Png. A
			// null or one-character flight number throws and is only printed, so a recycled view
			// keeps its previous logo.
			Bitmap	bmpName1=getBitmapFromAsset(flightnumber.substring(0,2).toUpperCase().toString().trim()+".Png");
			if(bmpName1!=null)
			{
				
				imgFlightlogo.setImageBitmap(bmpName1);
			}
			else
			{
				  Bitmap	bmpName2=getBitmapFromAsset("Noflight.Png");
				  imgFlightlogo.setImageBitmap(bmpName2);
			}
			}
			catch (Exception e)
			{
				System.out.println("--Exception 1st me-- "+e.toString()); 
			}
		
		
		
		
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) 
	{
		return childflight_list.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) 
	{
		return parentflight_list.get(groupPosition);
	}

	@Override
	public int getGroupCount() 
	{
		return parentflight_list.size();
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent)
	{
		if(convertView==null)
		{
		LayoutInflater grp=(LayoutInflater)expcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView=grp.inflate(R.layout.flightlistparentitem, null);
		}
		
		ImageView flightlogo=(ImageView)convertView.findViewById(R.id.img_flightlogo);
		TextView  flightnumber=(TextView)convertView.findViewById(R.id.txt_flightnumber);
		TextView fromtimestamp=(TextView)convertView.findViewById(R.id.txt_fromtime);
		TextView totimestamp=(TextView)convertView.findViewById(R.id.txt_totime);
		TextView fromtozcity=(TextView)convertView.findViewById(R.id.txt_fromtocity);
		TextView journeytime=(TextView)convertView.findViewById(R.id.txt_journeytime);
		TextView grossfare=(TextView)convertView.findViewById(R.id.txt_grossfare);
		TextView min_stops=(TextView)convertView.findViewById(R.id.txt_stops);
		TextView commission=(TextView)convertView.findViewById(R.id.txt_comm);
		TextView avilableseats=(TextView)convertView.findViewById(R.id.txt_mySeats);
		
		// The group's leg list must be non-empty, since get(0) on an empty list throws
		// IndexOutOfBoundsException; with one leg the first and last maps are the same.
		ArrayList<HashMap<String, String>> childlist=parentflight_list.get(groupPosition);
		Log.e("---------", "---Arraylist----"+parentflight_list.toString());

		
		//the group row is built from the first and the last leg of the list
		HashMap<String, String> firstelementpx=childlist.get(0);
		System.out.println(childlist.size());
		int lastelement=childlist.size()-1;
		HashMap<String, String > lastelementpx=childlist.get(lastelement);
		System.out.println(lastelementpx.size());
		
		// GrossFare and the arrival time come from the last leg, while flight number, journey
		// time, trip type, commission and seats come from the first.
		String grsfare=lastelementpx.get("GrossFare");
		String InitialFromCity=firstelementpx.get("Origin");
		String lastelementtocity=lastelementpx.get("Destination");

		String initialFlyloogo=firstelementpx.get("FlightLogo");		
		String InitialFlightNumber=firstelementpx.get("FlightNumber");
		String InitialJourneyTime=firstelementpx.get("JourneyTime");
		String lastelementarrivaltime=lastelementpx.get("ArrivalDateTime");
		// This departure date-time is read from the first leg's map.
		String InitialDepartureDateTime=firstelementpx.get("DepartureDateTime");
		String InitialTriptype=firstelementpx.get("Triptype");
		String InitialComm=firstelementpx.get("Commission");
		String InitialSeats=firstelementpx.get("AvailSeat");
		
		
		
		try{
		Bitmap	bmpName=getBitmapFromAsset(InitialFlightNumber.substring(0,2).toUpperCase().toString().trim()+".Png");
		if(bmpName!=null)
		{
			
			flightlogo.setImageBitmap(bmpName); 
		}
		else
		{
			  Bitmap	bmpName1=getBitmapFromAsset("Noflight.Png");
			  flightlogo.setImageBitmap(bmpName1); 
		}
		}
		catch (Exception e)
		{
			System.out.println("--Exception 2nd me-- "+e.toString()); 
		}
		
		
		
		flightnumber.setText(InitialFlightNumber);
		if(InitialTriptype.equals("O"))
		{
			fromtozcity.setText(InitialFromCity+"-"+lastelementtocity);
		}
		else
		{
			fromtozcity.setText(InitialFromCity+"-"+lastelementtocity);
		}
		
		//the time part of the date-time string starts at index 12
		String strFrom=InitialDepartureDateTime.substring(12,InitialDepartureDateTime.length());
		// Because the arrival comes from the last leg, a multi-leg row spans the first departure
		// to the final arrival.
		String strToTime=lastelementarrivaltime.substring(12,lastelementarrivaltime.length());
		fromtimestamp.setText(strFrom);
		totimestamp.setText(strToTime);
		journeytime.setText(InitialJourneyTime);
	 	// The fare text is shown as given after "Rs ", e.g. "4500" becomes "Rs 4500"; a missing
	 	// value shows "Rs null".
	 	grossfare.setText("Rs "+ grsfare);
	 	
	 	    
        // A missing or empty seat count hides the label; otherwise the value must parse as an int,
        // or NumberFormatException escapes this method. E.g. "4" shows "4 Seats", while "0" or
        // "-1" hides it.
        if(InitialSeats == null || InitialSeats.equals(""))
        {
            avilableseats.setVisibility(View.GONE);
        }
        else{
            int availSeatsint =Integer.parseInt(InitialSeats);
            if (availSeatsint>0)
            {
                avilableseats.setVisibility(View.VISIBLE);
                avilableseats.setText(InitialSeats+" Seats");
            }
            else{
                avilableseats.setVisibility(View.GONE);
            }

        }

	 	System.out.println("-----------v Commisonnn--------"+InitialComm);
	 	
	 	
	 	commission.setText("Earnings: "+InitialComm);
	 	    // Shown only when Flag is exactly "Y" and the text has more than one character, e.g.
	 	    // "50" shows but "0" stays hidden; a null commission throws on length().
	 	    if(Flag.equals("Y") && InitialComm.length()>1)
		 	    {
		 		commission.setVisibility(View.VISIBLE);
		 	    }
		 		else  
		 		{
		 			commission.setVisibility(View.GONE);
		 		}
	 	    
	 	
	 	// Evaluated left to right, the subtraction runs before the string concatenation: three
	 	// legs give "2Stop(s)" and one leg gives "0Stop(s)".
	 	min_stops.setText(childlist.size()-1+"Stop(s)");
	 	
		return convertView;
	
	}

	@Override
	public boolean hasStableIds() 
	{
		// The ids are plain positions, which shift when the data changes, so stable ids are not
		// claimed.
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) 
	{
		return true;
	}
 
	/**
	 * Opens AirwaysLogo/strName from the assets and decodes it. If opening fails, the IOException
	 * is printed and istr stays null, so the null check skips close; callers fall back to
	 * Noflight.Png when the result is null. A failure while closing is only printed.
	 */
	private Bitmap getBitmapFromAsset(String strName)
	{
		InputStream istr = null;
		try 
		{
			istr =images.open("AirwaysLogo"+"/"+strName);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
									
			Bitmap bitmap = BitmapFactory.decodeStream(istr);
			if(istr!=null)
			{
				try
				{
					istr.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			return bitmap;
	}













	
}
