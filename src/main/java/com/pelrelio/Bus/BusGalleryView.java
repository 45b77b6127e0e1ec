/*
 * Shows the bus images stored under the "BusImages" preference, which BusDetails writes. The
 * comma-separated string becomes a list of CoverItem objects shared by two views: a Gallery
 * thumbnail strip and a ViewPager2 of full pages. Each view keeps the other in step, since tapping
 * a thumbnail scrolls the pager and a page change selects the matching thumbnail. When the string
 * is blank, the image area is hidden and a no-image message is shown.
 */
package com.pelrelio.Bus;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.pelrelio.android.R;

import app.hotel.adapter.CoverFlowAdapter;
import app.hotel.adapter.CoverItem;
import app.hotel.adapter.HotelCoverAdapter;
import app.prefs.MoneyPrefs;

import java.util.ArrayList;
import java.util.List;

public class BusGalleryView extends FragmentActivity {

    Gallery gallery;

    /**
     * One list backs both adapters, so the thumbnails and the pages always have the same count and
     * order.
     */
    List<CoverItem> images;
    String imageUrls="";
    CoverFlowAdapter galleryAdapter;
    HotelCoverAdapter pagerAdapter;
    MoneyPrefs prefs;
    ViewPager2 viewPager;
    TextView noImageText;
    ImageButton backButton;
    LinearLayout imageContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_bus_gallery_view);

        prefs = MoneyPrefs.getInstance(BusGalleryView.this);

        backButton=(ImageButton)findViewById(R.id.frag_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        noImageText=(TextView)findViewById(R.id.txt_noimage);

        imageUrls =prefs.getValue("BusImages");

        images = new ArrayList<>();

        // A blank value gives zero items, because splitting an empty string would give one empty
        // entry. Otherwise "a.jpg, b.jpg" splits into two parts.
        String[] split_str = imageUrls.trim().isEmpty() ? new String[0] : imageUrls.split(",");

        for(int i=0;i<split_str.length;i++)
        {
            // Trimming removes the spaces around each URL, so " b.jpg" is stored as "b.jpg".
            String image=split_str[i].trim();
            CoverItem item=new CoverItem();
            item.setImageUrl(image);
            images.add(item);
        }

        imageContainer=(LinearLayout)findViewById(R.id.linimage);
        viewPager = findViewById(R.id.viewPager);
        gallery = findViewById(R.id.simpleGallery);
        galleryAdapter = new CoverFlowAdapter(this, images);
        pagerAdapter = new HotelCoverAdapter(this, images);

        gallery.setAdapter(galleryAdapter);
        gallery.setSpacing(30);
        viewPager.setAdapter(pagerAdapter);


        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Thumbnail positions match pager positions one to one, so the tap index is used
                // as the page index and the pager scrolls to it smoothly.
                viewPager.setCurrentItem(position, true);
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the highlighted thumbnail on the page now showing, including after swipes.
                gallery.setSelection(position);
            }
        });

        // With no images, the container holding both views is hidden and the message is shown
        // instead.
        if(split_str.length==0)
        {
            imageContainer.setVisibility(View.GONE);
            noImageText.setVisibility(View.VISIBLE);
        }
    }
}
