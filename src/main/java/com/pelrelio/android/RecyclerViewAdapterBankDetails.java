/*
 * Binds a list of bank account records to cards inflated from cardview_bankdetails in a
 * RecyclerView. onCreateViewHolder inflates a card, and the ViewHolder constructor finds its views
 * and applies the Lato-Regular font to them once. onBindViewHolder then fills those views from the
 * record at the given position, shows or hides the account-type row, and has Glide load the bank
 * logo. The holder constructor also fills the adapter's sharedData field from MoneyPrefs, so that
 * field is set only after the first card has been created.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class RecyclerViewAdapterBankDetails extends RecyclerView.Adapter<RecyclerViewAdapterBankDetails.ViewHolder>
{
    /**
     * Stored by reference, not copied, so both getItemCount and binding read whatever the caller's
     * list holds at that moment; it must not be null.
     */
    List<DataAdapterBankDeatails> dataAdapters;
    Context context;
    MoneyPrefs sharedData;
    AssetManager images;
    DatabaseHelper myDb;

    public RecyclerViewAdapterBankDetails(List<DataAdapterBankDeatails> getDataAdapter, Context context) {

        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;
        // A new DatabaseHelper is built from the same context on every adapter construction.
        myDb = new DatabaseHelper(context);
    }

    @Override
    public RecyclerViewAdapterBankDetails.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false lets the layout params from the XML apply while
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_bankdetails, parent, false);

        RecyclerViewAdapterBankDetails.ViewHolder viewHolder = new RecyclerViewAdapterBankDetails.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapterBankDetails.ViewHolder Viewholder, int position) {

        // The whole bind sits in one try, so an exception part way through is only logged; fields
        // set before it keep their new values, while later steps (visibility, logo) keep whatever
        // this recycled holder last showed.
        try
        {
            final DataAdapterBankDeatails getDataAdapter = dataAdapters.get(position);

            Viewholder.bank_name_hd.setText(getDataAdapter.getBank_Name());
            Viewholder.bank_accno_hd.setText(getDataAdapter.getBank_Account_Number());
            Viewholder.ifsc_hd.setText(getDataAdapter.getIFSC_Code());
            Viewholder.branch_hd.setText(getDataAdapter.getBranch_Name());
            Viewholder.acc_type.setText(getDataAdapter.getAccount_Type());

            String bankLogo = getDataAdapter.getBank_Logo();
            String accountype = getDataAdapter.getAccount_Type();
            Log.e("===============ACCOUNTTYOE-----",""+"==="+accountype);
            // Matches only the literal text "null"; an empty string leaves the row shown, and a
            // real Java null throws NullPointerException here, which the catch below logs.
            if (accountype.equals("null")){
                // The row is hidden here and shown again below for rows that have an account type.
                Viewholder.lin_acctype.setVisibility(View.GONE);
            } else {
                // Needed because holders are recycled: a card hidden for one record would
                // otherwise stay hidden for the next.
                Viewholder.lin_acctype.setVisibility(View.VISIBLE);
            }

            // The placeholder shows while the logo loads; the fallback drawable replaces it when
            // the load fails.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_riya_logo)
                    .error(R.drawable.fallback);

            // Loading into the ImageView replaces any earlier Glide request on that recycled view,
            // so an older logo is not painted over the new one.
            Glide.with(context)
                    .load(bankLogo)
                    .apply(options)
                    .into(Viewholder.logo_img_hd);

        }
        catch (Exception ex)
        {
            Log.e("--------------Recyler Exceptopn----------", "-------" + ex);
        }



    }

    @Override
    public int getItemCount() {

        return dataAdapters.size();
    }

    /**
     * Non-static inner class, so its constructor can write the adapter's sharedData field.
     */
    class ViewHolder extends RecyclerView.ViewHolder // View holder Class
    {
        public TextView bank_name_hd, bank_accno_hd,acc_type_h,acc_type, ifsc_hd, branch_hd,bank_name_tit_hd,bank_accno_tit_hd,ifsc_tit_hd,branch_tit_hd,logo_hd;
        public ImageView logo_img_hd;
        /**
         * All of these are loaded, but only LatoRegular is applied to any view below.
         */
        Typeface MYRIADPROSEMIBOLDIT,RobotoMedium,RobotoThin,LatoBold,RobotoBold,LatoHeavy,LatoRegular;
        public LinearLayout lin_acctype;

        public ViewHolder(View itemView)
        {
            super(itemView);

            // Writes the adapter's field, not a holder field; every new holder stores the
            // MoneyPrefs instance there again.
            sharedData = MoneyPrefs.getInstance(itemView.getContext());

            // Each holder creation reads and parses these font files from the app assets again.
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(),"Lato-Regular.ttf");

            // findViewById returns null when an id is missing from cardview_bankdetails, and the
            // setTypeface calls below would then throw.
            lin_acctype = (LinearLayout) itemView.findViewById(R.id.lin_acctype);
            bank_name_hd = (TextView) itemView.findViewById(R.id.bank_name_hd);
            bank_accno_hd = (TextView) itemView.findViewById(R.id.bank_accno_hd);
            acc_type_h = (TextView) itemView.findViewById(R.id.acc_type_h);
            acc_type = (TextView) itemView.findViewById(R.id.acc_type);
            ifsc_hd = (TextView) itemView.findViewById(R.id.ifsc_hd);
            branch_hd = (TextView) itemView.findViewById(R.id.branch_hd);
            logo_img_hd = (ImageView) itemView.findViewById(R.id.logo_img_hd);

            bank_name_tit_hd = (TextView) itemView.findViewById(R.id.bank_name_tit_hd);
            bank_accno_tit_hd = (TextView) itemView.findViewById(R.id.bank_accno_tit_hd);
            ifsc_tit_hd = (TextView) itemView.findViewById(R.id.ifsc_tit_hd);
            branch_tit_hd = (TextView) itemView.findViewById(R.id.branch_tit_hd);
            logo_hd = (TextView) itemView.findViewById(R.id.logo_hd);

            // Caption views and value views below all share the same regular weight.
            bank_name_tit_hd.setTypeface(LatoRegular);
            bank_accno_tit_hd.setTypeface(LatoRegular);
            ifsc_tit_hd.setTypeface(LatoRegular);
            branch_tit_hd.setTypeface(LatoRegular);
            logo_hd.setTypeface(LatoRegular);

            bank_name_hd.setTypeface(LatoRegular);
            bank_accno_hd.setTypeface(LatoRegular);
            ifsc_hd.setTypeface(LatoRegular);
            branch_hd.setTypeface(LatoRegular);
            acc_type_h.setTypeface(LatoRegular);
            acc_type.setTypeface(LatoRegular);

        }

    }

    /**
     * Opens AirwaysLogo/<strName> through the images field and decodes it; on IOException the
     * trace is printed and the null stream is passed to decodeStream, which returns null.
     */
    private Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = images;
        InputStream istr = null;
        try {
            istr = assetManager.open("AirwaysLogo/" + strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return BitmapFactory.decodeStream(istr);
    }
}
