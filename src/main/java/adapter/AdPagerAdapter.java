/*
 * Supplies ViewPager pages for a list of AdSlide entries. Each page is a new ImageView that Glide
 * fills from the slide's image URL. The view is added to the container when the page is created
 * and removed when it is destroyed.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.pelrelio.android.R;

import java.util.List;

import model.AdSlide;

/** Pages of Home's ad carousel: one image per AdSlide, loaded from its URL. */
public class AdPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<AdSlide> slides;

    public AdPagerAdapter(Context context, List<AdSlide> slides) {
        this.context = context;
        this.slides = slides;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page object, so an identity check is
        // enough to match a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // Glide loads the image asynchronously and shows the placeholder until it arrives. FIT_XY
        // stretches the image to fill the whole page.
        Glide.with(context).load(slides.get(position).getImageUrl()).placeholder(R.drawable.ic_placeholder).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
