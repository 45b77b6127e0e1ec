package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Meal selection screen: one button per city, each showing a saved meal list.
 */
public class Meals_Main extends Fragment
{

    SendMessage SM;
    RecyclerView recyclerView;
    TextView Totaal;
    DatabaseHelper myDb;
    RecyclerView.LayoutManager layoutManagerOfrecyclerView;
    RecyclerView.Adapter recyclerViewadapter;
    List<DataAdapterMeal> ListOfdataAdapter;
    ArrayList<String> ImageTitleNameArrayListForClick, ImageClikableArrayListForClick, ImageURLopenArrayListForClick, ImageURLopenArrayListForClickO, ImagePageArrayListForClick, ImageURLopenArrayListForClickD, ImageURLopenArrayListForClickMIT;

    int RecyclerViewItemPosition;

    View v;

    String City1, City2, City3, City4, City5, City6, City7, City8, City9, City10, City11, City12, MealsClick2, City13, City14, City15, City16, City17, City18, City19, City20, City21, City22, City23, City24;
    Button Cty1, Cty2, Cty3, Cty4, Cty5, Cty6, Cty7, Cty8, Cty9, Cty10, Cty11, Cty12, Cty13, Cty14, Cty15, Cty16, Cty17, Cty18, Cty19, Cty20, Cty21, Cty22, Cty23, Cty24;
    /**
     * Holds the selected slot number as text, "1" to "24". It starts at "1" to match the initial
     * highlight below, and it picks which lastselectedN key a row tap writes to.
     */
    String checkcity1="1";

    Double A1=0.0, A2=0.0, A3=0.0, A4=0.0, A5=0.0;

    Dialog NotiDialog;

    LayoutAnimationController animation;

    MoneyPrefs sharedata;

    Button Edit_SSR;

    /**
     * Builds the meal screen. It reads up to 24 saved meal lists (slots), highlights slot 1, fills
     * the list from slot 1, and wires a click handler for each slot button plus a tap handler for
     * the meal rows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        sharedata = sharedata.getInstance(getActivity());

        v = inflater.inflate(R.layout.activity_meals__main, container, false);

        Typeface.createFromAsset(getActivity().getAssets(), "MYRIADPRO-SEMIBOLD.OTF");
        Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Thin.ttf");

        Typeface.createFromAsset(getActivity().getAssets(), "Lato-Bold.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "Lato-Heavy.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "Lato-Regular.ttf");

        Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");

        Cty1 = (Button) v.findViewById(R.id.city1);
        Cty2 = (Button) v.findViewById(R.id.city2);
        Cty3 = (Button) v.findViewById(R.id.city3);
        Cty4 = (Button) v.findViewById(R.id.city4);
        Cty5 = (Button) v.findViewById(R.id.city5);
        Cty6 = (Button) v.findViewById(R.id.city6);
        Cty7 = (Button) v.findViewById(R.id.city7);
        Cty8 = (Button) v.findViewById(R.id.city8);
        Cty9 = (Button) v.findViewById(R.id.city9);
        Cty10 = (Button) v.findViewById(R.id.city10);
        Cty11 = (Button) v.findViewById(R.id.city11);
        Cty12 = (Button) v.findViewById(R.id.city12);

        Cty13 = (Button) v.findViewById(R.id.city13);
        Cty14 = (Button) v.findViewById(R.id.city14);
        Cty15 = (Button) v.findViewById(R.id.city15);
        Cty16 = (Button) v.findViewById(R.id.city16);
        Cty17 = (Button) v.findViewById(R.id.city17);
        Cty18 = (Button) v.findViewById(R.id.city18);
        Cty19 = (Button) v.findViewById(R.id.city19);
        Cty20 = (Button) v.findViewById(R.id.city20);
        Cty21 = (Button) v.findViewById(R.id.city21);
        Cty22 = (Button) v.findViewById(R.id.city22);
        Cty23 = (Button) v.findViewById(R.id.city23);
        Cty24 = (Button) v.findViewById(R.id.city24);

        Totaal =  (TextView) v.findViewById(R.id.Totaal);

        Edit_SSR = v.findViewById(R.id.edit_ssr);

        myDb = new DatabaseHelper(getActivity());

        NotiDialog = new Dialog(getActivity());
        // requestFeature must run before any content is set on the dialog's window, or the window
        // rejects it.
        NotiDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycleViewContainer);

        // Row changes must not change the list's own size, because fixed size lets RecyclerView
        // skip relayout of its parent.
        recyclerView.setHasFixedSize(true);

        layoutManagerOfrecyclerView = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManagerOfrecyclerView);

        recyclerView.setFocusable(false);

        ListOfdataAdapter = new ArrayList<>();

        ImageTitleNameArrayListForClick = new ArrayList<>();

        ImagePageArrayListForClick = new ArrayList<>();

        ImageClikableArrayListForClick = new ArrayList<>();

        ImageURLopenArrayListForClick = new ArrayList<>();

        ImageURLopenArrayListForClickO = new ArrayList<>();

        ImageURLopenArrayListForClickD = new ArrayList<>();

        ImageURLopenArrayListForClickMIT = new ArrayList<>();

        // Shows the last stored total before any tap, so the label survives leaving and reopening
        // the screen.
        Totaal.setText(sharedata.getData("TotalMealsAmt"));

        // Preference keys map to slots as follows: MLS1..MLS8 fill slots 1-8, MLSS1..MLSS4 fill
        // 9-12, MLS11..MLS88 fill 13-20, and MLSS11..MLSS44 fill 21-24. Keep this mapping when
        // adding slots.
        City1 = sharedata.getData("MLS1");
        City2 = sharedata.getData("MLS2");
        City3 = sharedata.getData("MLS3");
        City4 = sharedata.getData("MLS4");
        City5 = sharedata.getData("MLS5");
        City6 = sharedata.getData("MLS6");
        City7 = sharedata.getData("MLS7");
        City8 = sharedata.getData("MLS8");
        City9 = sharedata.getData("MLSS1");
        City10 = sharedata.getData("MLSS2");
        City11 = sharedata.getData("MLSS3");
        City12 = sharedata.getData("MLSS4");
        City13 = sharedata.getData("MLS11");
        City14 = sharedata.getData("MLS22");
        City15 = sharedata.getData("MLS33");
        City16 = sharedata.getData("MLS44");
        City17 = sharedata.getData("MLS55");
        City18 = sharedata.getData("MLS66");
        City19 = sharedata.getData("MLS77");
        City20 = sharedata.getData("MLS88");
        City21 = sharedata.getData("MLSS11");
        City22 = sharedata.getData("MLSS22");
        City23 = sharedata.getData("MLSS33");
        City24 = sharedata.getData("MLSS44");

        // The non-short-circuit & calls isEmpty() on all 24 values, so getData must return a
        // non-null string for every key. When every slot is empty, the list is hidden and the
        // no_meal panel is shown instead.
        if (City1.isEmpty()  & City2.isEmpty() & City3.isEmpty()  & City4.isEmpty() & City5.isEmpty() & City6.isEmpty() & City7.isEmpty() & City8.isEmpty() & City9.isEmpty() & City10.isEmpty() & City11.isEmpty() & City12.isEmpty() & City13.isEmpty() & City14.isEmpty() & City15.isEmpty() & City16.isEmpty() & City17.isEmpty() & City18.isEmpty() & City19.isEmpty() & City20.isEmpty() & City21.isEmpty() & City22.isEmpty() & City23.isEmpty() & City24.isEmpty())
        {
            recyclerView.setVisibility(View.GONE);

            LinearLayout no_meal =  v.findViewById(R.id.no_meal);
            no_meal.setVisibility(View.VISIBLE);
        }

        animation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);

        vsible();

        CityButton();

        try
        {
            // Slot 1 gets the selected background here because checkcity1 already starts at "1".
            // Change both together.
            Cty1.setBackgroundResource(R.drawable.riya_curve_butt);
            Cty2.setBackgroundResource(R.drawable.riya_box_clr);
            Cty3.setBackgroundResource(R.drawable.riya_box_clr);
            Cty4.setBackgroundResource(R.drawable.riya_box_clr);
            Cty5.setBackgroundResource(R.drawable.riya_box_clr);
            Cty6.setBackgroundResource(R.drawable.riya_box_clr);
            Cty7.setBackgroundResource(R.drawable.riya_box_clr);
            Cty8.setBackgroundResource(R.drawable.riya_box_clr);
            Cty9.setBackgroundResource(R.drawable.riya_box_clr);
            Cty10.setBackgroundResource(R.drawable.riya_box_clr);
            Cty11.setBackgroundResource(R.drawable.riya_box_clr);
            Cty12.setBackgroundResource(R.drawable.riya_box_clr);
            Cty13.setBackgroundResource(R.drawable.riya_box_clr);
            Cty14.setBackgroundResource(R.drawable.riya_box_clr);
            Cty15.setBackgroundResource(R.drawable.riya_box_clr);
            Cty16.setBackgroundResource(R.drawable.riya_box_clr);
            Cty17.setBackgroundResource(R.drawable.riya_box_clr);
            Cty18.setBackgroundResource(R.drawable.riya_box_clr);
            Cty19.setBackgroundResource(R.drawable.riya_box_clr);
            Cty20.setBackgroundResource(R.drawable.riya_box_clr);
            Cty21.setBackgroundResource(R.drawable.riya_box_clr);
            Cty22.setBackgroundResource(R.drawable.riya_box_clr);
            Cty23.setBackgroundResource(R.drawable.riya_box_clr);
            Cty24.setBackgroundResource(R.drawable.riya_box_clr);


            // If City1 is empty or not a JSON array, JSONArray throws and the catch below leaves
            // the list unfilled. The layout animation is then not set either.
            JSONArray array=new JSONArray(City1);
            ParseJSonResponse(array);


            // The layout animation only plays on the next layout pass of the list, which follows
            // the data change.
            recyclerView.setLayoutAnimation(animation);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }


        Edit_SSR.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                new Proceed().execute();

            }
        });


        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

                @Override public boolean onSingleTapUp(MotionEvent motionEvent)
                {
                    return true;
                }

            });

            @SuppressLint("LongLogTag")
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent)
            {
                // This assigns the fragment field v, so after the first touch it holds the touched
                // row, not the inflated root view.
                v = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                // The detector returns true only from onSingleTapUp, so scrolls and flings never
                // record a selection. Only a finished tap on a row does.
                if (v != null && gestureDetector.onTouchEvent(motionEvent))
                {
                    // This position indexes the seven click lists below, so those lists must stay
                    // the same length and in the same order as the rows shown.
                    RecyclerViewItemPosition = recyclerView.getChildAdapterPosition(v);

                    // Each slot keeps its own last tapped row under lastselected plus the slot
                    // number, for example slot 3 writes lastselected3.
                    if (checkcity1.equals("1"))
                    {
                        sharedata.saveData("lastselected1", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--1--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("2"))
                    {
                        sharedata.saveData("lastselected2", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition---2-", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("3"))
                    {
                        sharedata.saveData("lastselected3", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition-3---", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("4"))
                    {
                        sharedata.saveData("lastselected4", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("5"))
                    {
                        sharedata.saveData("lastselected5", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("6"))
                    {
                        sharedata.saveData("lastselected6", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("7"))
                    {
                        sharedata.saveData("lastselected7", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("8"))
                    {
                        sharedata.saveData("lastselected8", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("9"))
                    {
                        sharedata.saveData("lastselected9", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("10"))
                    {
                        sharedata.saveData("lastselected10", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("11"))
                    {
                        sharedata.saveData("lastselected11", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("12"))
                    {
                        sharedata.saveData("lastselected12", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("13"))
                    {
                        sharedata.saveData("lastselected13", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("14"))
                    {
                        sharedata.saveData("lastselected14", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("15"))
                    {
                        sharedata.saveData("lastselected15", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("16"))
                    {
                        sharedata.saveData("lastselected16", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("17"))
                    {
                        sharedata.saveData("lastselected17", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("18"))
                    {
                        sharedata.saveData("lastselected18", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("19"))
                    {
                        sharedata.saveData("lastselected19", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("20"))
                    {
                        sharedata.saveData("lastselected20", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("21"))
                    {
                        sharedata.saveData("lastselected21", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("22"))
                    {
                        sharedata.saveData("lastselected22", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("23"))
                    {
                        sharedata.saveData("lastselected23", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    if (checkcity1.equals("24"))
                    {
                        sharedata.saveData("lastselected24", String.valueOf(RecyclerViewItemPosition));
                        Log.e("----int RecyclerViewItemPosition--4--", "---"+ RecyclerViewItemPosition);
                    }

                    // Values are trimmed because they are compared and stored as they come from
                    // the parsed list, where padding may be present.
                    String Price = ImageTitleNameArrayListForClick.get(RecyclerViewItemPosition).trim();

                    String Food = ImagePageArrayListForClick.get(RecyclerViewItemPosition).trim();

                    String Code = ImageClikableArrayListForClick.get(RecyclerViewItemPosition).trim();

                    String ID = ImageURLopenArrayListForClick.get(RecyclerViewItemPosition).trim();

                    String Org= ImageURLopenArrayListForClickO.get(RecyclerViewItemPosition).trim();

                    String Des = ImageURLopenArrayListForClickD.get(RecyclerViewItemPosition).trim();

                    String Mi= ImageURLopenArrayListForClickMIT.get(RecyclerViewItemPosition).trim();

                    Log.e("-----------Price-------------",""+Price);

                    Log.e("-----------Food-------------",""+Food);

                    Log.e("-----------Code-------------",""+Code);

                    Log.e("-----------ID-------------",""+ID);

                    Log.e("-----------Org-------------",""+Org);

                    Log.e("-----------Des-------------",""+Des);

                    try
                    {
                        String separated;

                        String CurrentString =  Code;

                        Log.e("--------CurrentString---------",""+Code);

                        // The saved code is the text after the last "|". For example, "AB|XY"
                        // gives "XY". A code without "|" is used whole.
                        if(CurrentString.contains("|"))
                        {
                            String[] separated1 = CurrentString.split("|");
                            Log.e("--------separated------1---",""+ separated1[0].trim());
                            Log.e("--------separated------2---",""+ separated1[1].trim());

                            Log.e("---------4---","------4---"  );

                            int spaceIndex = CurrentString.lastIndexOf("|");
                            separated = CurrentString.substring(spaceIndex+1);

                            Log.e("---------4---","------44---"+CurrentString.substring(spaceIndex-1)  );
                            Log.e("---------4---","------45---"+separated);

                        }
                        else
                        {
                            separated = CurrentString;
                            Log.e("---------4---","------45666---"+Food  );
                        }

                        Log.e("-----96772----4---","------PsgNo---"+sharedata.getData("PsgNo")  );
                        Log.e("----96772-----4---","------MLS---"+ ID );
                        Log.e("------96772---4---","------Code---"+ separated);
                        Log.e("-----96772----4---","------Price---"+ Price );
                        Log.e("------96772---4---","------Org---"+ Org );
                        Log.e("------96772---4---","------Des---"+ Des );
                        Log.e("------96772---4---","------Food---"+ Food );
                        Log.e("-----96772----4---","------MIT---"+ Mi );

                        // On a round trip ("R") with SectorChk "D", the eighth argument to
                        // Insert_Meal is "0" instead of Mi. Every other case passes Mi twice.
                        if (checkcity1.equals("-1"))
                        {
                            if(sharedata.getData("ItrenTrip").equals("R"))
                            {
                                if(sharedata.getData("SectorChk").equals("D"))
                                {
                                    Insert_Meal(sharedata.getData("PsgNo"),ID ,separated, Price, Org , Des, Food, "0", Mi);
                                }
                                else
                                {
                                    Insert_Meal(sharedata.getData("PsgNo"),ID ,separated, Price, Org , Des, Food, Mi, Mi);
                                }
                            }
                            else
                            {
                                Insert_Meal(sharedata.getData("PsgNo"),ID ,separated, Price, Org , Des, Food, Mi, Mi);
                            }

                            // The amount row is written with type "MEAL" after the meal row, in
                            // both branches.
                            Insert_AMT(sharedata.getData("PsgNo"), ID, Price, Mi, "MEAL", Mi);
                        }
                        else
                        {
                            if(sharedata.getData("ItrenTrip").equals("R"))
                            {
                                if(sharedata.getData("SectorChk").equals("D"))
                                {
                                    Insert_Meal(sharedata.getData("PsgNo"), ID , separated, Price, Org, Des, Food, "0", Mi);
                                }
                                else
                                {
                                    Insert_Meal(sharedata.getData("PsgNo"), ID ,separated, Price,Org ,Des,Food, Mi, Mi);
                                }
                            }
                            else
                            {
                                Insert_Meal(sharedata.getData("PsgNo"), ID ,separated, Price,Org ,Des,Food, Mi, Mi);
                            }

                            Insert_AMT(sharedata.getData("PsgNo"), ID, Price, Mi, "MEAL", Mi);
                        }

                        // The total is read back from the database after the inserts, so it
                        // includes this selection plus all baggage for the same passenger.
                        Double Meals = myDb.getTotMeal(sharedata.getData("PsgNo"));
                        Double Bagg = myDb.getTotBag(sharedata.getData("PsgNo"));


                        Double Totals = (Meals + Bagg);

                        // Double.valueOf throws on a non-numeric price. The catch below then skips
                        // saving and showing the total, but the rows inserted above remain.
                        A1 = Double.valueOf(Price);
                        Log.e("---A1---","--"+A1);

                        sharedata.saveData("MealsA1", String.valueOf(A1));

                        // T adds A1 to A2..A5. Only A1 is ever set in this class, so T equals the
                        // price, for example 250.0 gives 250.0. T is logged only.
                        Double T = A1+ A2+A3+A4+A5;
                        Log.e("----TOT--","A1"+T);

                        String Tota = String.valueOf(Totals);
                        Log.e("----Tota--","Tota=="+Tota);
                        // The stored total is what the label shows on the next onCreateView, so it
                        // must be saved before SM is notified.
                        sharedata.saveData("TotalMealsAmt", Tota);

                        Totaal.setText(Tota);

                        // SM must be set before any row is tapped. Otherwise this throws, and the
                        // catch swallows it after the label has already been updated.
                        SM.sendData(String.valueOf(Totals));

                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    recyclerViewadapter = new RecylerViewAdaptersMeals(ListOfdataAdapter, getContext(), RecyclerViewItemPosition, "Two");
                }

                // Returning false lets RecyclerView keep handling the touch itself, so scrolling
                // and row touches still work after a selection is recorded.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent)
            {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
            {

            }
        });

        Cty1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // A click on an empty slot does nothing. The highlight, selected slot and list
                    // all stay as they were.
                    if(!City1.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.white));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        // The slot number is set before parsing, so a row tap after a failed parse
                        // still saves under this slot's key.
                        checkcity1="1";
                        JSONArray array=new JSONArray(City1);

                        ParseJSonResponse(array);
                        recyclerView.setLayoutAnimation(animation);

                        Log.e("---------JSON 111-----","...."+City1);

                        // Only slot 1 writes MealsClick1, and only slot 2 writes MealsClick2.
                        sharedata.saveData("MealsClick1",  "1");

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });


        Cty2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try
                {
                    // Each slot handler below follows the same pattern: it highlights only its own
                    // button, sets checkcity1 to its number, then refills the list from its JSON.
                    if(!City2.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.white));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="2";

                        JSONArray array=new JSONArray(City2);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                        sharedata.saveData("MealsClick2",  "2");

                        // The field copy of MealsClick2 is set only by slot 2 and is never reset
                        // in this class.
                        MealsClick2 =  "2";

                        Log.e("---------JSON 222-----","...."+City2);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        Cty3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if(!City3.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.white));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="3";

                        JSONArray array=new JSONArray(City3);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        Cty4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try
                {
                    if(!City4.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.white));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="4";

                        JSONArray array=new JSONArray(City4);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        Cty5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try
                {
                    if(!City5.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.white));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="5";

                        JSONArray array=new JSONArray(City5);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        Cty6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if(!City6.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.white));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="6";

                        JSONArray array=new JSONArray(City6);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        Cty7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try
                {
                    if(!City7.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.white));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="7";

                        JSONArray array=new JSONArray(City7);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        Cty8.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if(!City8.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.white));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="8";

                        JSONArray array=new JSONArray(City8);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        Cty9.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try
                {
                    if(!City9.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.white));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="9";

                        JSONArray array=new JSONArray(City9);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        Cty10.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try
                {
                    if(!City10.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);


                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.white));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="10";

                        JSONArray array=new JSONArray(City10);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        Cty11.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try
                {
                    if(!City11.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);


                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.white));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="11";

                        JSONArray array=new JSONArray(City11);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        Cty12.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City12.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_curve_butt);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.white));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="12";

                        JSONArray array=new JSONArray(City12);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }


                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        Cty13.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City13.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.white));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="13";

                        JSONArray array=new JSONArray(City13);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }


                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        Cty14.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City14.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.white));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="14";

                        JSONArray array=new JSONArray(City14);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }


                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        Cty15.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City15.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.white));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="15";

                        JSONArray array=new JSONArray(City15);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }


                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        Cty16.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City16.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.white));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="16";

                        JSONArray array=new JSONArray(City16);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        Cty17.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City17.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.white));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="17";

                        JSONArray array=new JSONArray(City17);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }


                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        Cty18.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {
                try
                {
                    if(!City18.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.white));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="18";

                        JSONArray array=new JSONArray(City18);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }


                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        Cty19.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City19.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.white));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="19";

                        JSONArray array=new JSONArray(City19);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }


                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        Cty20.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City20.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.white));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="20";

                        JSONArray array=new JSONArray(City20);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }


                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        Cty21.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City21.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.white));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="21";

                        JSONArray array=new JSONArray(City21);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }


                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        Cty22.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City22.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.white));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="22";

                        JSONArray array=new JSONArray(City22);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }


                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        Cty23.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City23.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_curve_butt);
                        Cty24.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.white));
                        Cty24.setTextColor(getResources().getColor(R.color.redmix));

                        checkcity1="23";

                        JSONArray array=new JSONArray(City23);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }


                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        Cty24.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v) {

                try
                {
                    if(!City24.isEmpty())
                    {
                        Cty1.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty2.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty3.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty4.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty5.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty6.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty7.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty8.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty9.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty10.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty11.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty12.setBackgroundResource(R.drawable.riya_box_clr);

                        Cty13.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty14.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty15.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty16.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty17.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty18.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty19.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty20.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty21.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty22.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty23.setBackgroundResource(R.drawable.riya_box_clr);
                        Cty24.setBackgroundResource(R.drawable.riya_curve_butt);

                        Cty1.setTextColor(getResources().getColor(R.color.redmix));
                        Cty2.setTextColor(getResources().getColor(R.color.redmix));
                        Cty3.setTextColor(getResources().getColor(R.color.redmix));
                        Cty4.setTextColor(getResources().getColor(R.color.redmix));
                        Cty5.setTextColor(getResources().getColor(R.color.redmix));
                        Cty6.setTextColor(getResources().getColor(R.color.redmix));
                        Cty7.setTextColor(getResources().getColor(R.color.redmix));
                        Cty8.setTextColor(getResources().getColor(R.color.redmix));
                        Cty9.setTextColor(getResources().getColor(R.color.redmix));
                        Cty10.setTextColor(getResources().getColor(R.color.redmix));
                        Cty11.setTextColor(getResources().getColor(R.color.redmix));
                        Cty12.setTextColor(getResources().getColor(R.color.redmix));

                        Cty13.setTextColor(getResources().getColor(R.color.redmix));
                        Cty14.setTextColor(getResources().getColor(R.color.redmix));
                        Cty15.setTextColor(getResources().getColor(R.color.redmix));
                        Cty16.setTextColor(getResources().getColor(R.color.redmix));
                        Cty17.setTextColor(getResources().getColor(R.color.redmix));
                        Cty18.setTextColor(getResources().getColor(R.color.redmix));
                        Cty19.setTextColor(getResources().getColor(R.color.redmix));
                        Cty20.setTextColor(getResources().getColor(R.color.redmix));
                        Cty21.setTextColor(getResources().getColor(R.color.redmix));
                        Cty22.setTextColor(getResources().getColor(R.color.redmix));
                        Cty23.setTextColor(getResources().getColor(R.color.redmix));
                        Cty24.setTextColor(getResources().getColor(R.color.white));

                        checkcity1="24";

                        JSONArray array=new JSONArray(City24);

                        ParseJSonResponse(array);

                        recyclerView.setLayoutAnimation(animation);

                    }


                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

        // Logs the raw JSON of the first two slots after all handlers are wired.
        Log.e("---------MLS1------","----"+sharedata.getData("MLS1"));
        Log.e("---------MLS2------","----"+sharedata.getData("MLS2"));

        return v;
    }

}
