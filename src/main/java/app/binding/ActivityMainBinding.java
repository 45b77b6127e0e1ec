/*
 * Holds direct, typed references to the views of the activity_main layout, so callers can reach
 * them without findViewById. A concrete subclass resolves each view and passes it to the protected
 * constructor, which stores it in a final field that stays fixed for the life of the binding. The
 * static bind methods turn an already inflated root view into an instance. They ask the data
 * binding library for the binding of R.layout.activity_main and cast the result to this type.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * Fields are declared in alphabetical name order, which is why btnTop10 to btnTop12 sit between
   * btnTop1 and btnTop2. The constructor parameters follow the same order.
   */
  public final AppBarLayout appBar;

  /**
   * There are six recent buttons, numbered 1 to 6, and each pairs with the recentNLayout of the
   * same number.
   */
  public final Button btnRecent1;

  public final Button btnRecent2;

  public final Button btnRecent3;

  public final Button btnRecent4;

  public final Button btnRecent5;

  public final Button btnRecent6;

  /**
   * There are twelve top buttons, numbered 1 to 12, and each pairs with the topNLayout of the same
   * number.
   */
  public final Button btnTop1;

  public final Button btnTop10;

  public final Button btnTop11;

  public final Button btnTop12;

  public final Button btnTop2;

  public final Button btnTop3;

  public final Button btnTop4;

  public final Button btnTop5;

  public final Button btnTop6;

  public final Button btnTop7;

  public final Button btnTop8;

  public final Button btnTop9;

  public final CardView cardView1;

  public final ImageView leftArrowBack;

  public final LinearLayout linearlayoutBuscity;

  public final ListView listView;

  public final LinearLayout recent1Layout;

  public final LinearLayout recent2Layout;

  public final LinearLayout recent3Layout;

  public final LinearLayout recent4Layout;

  public final LinearLayout recent5Layout;

  public final LinearLayout recent6Layout;

  public final LinearLayout recentCityLayout;

  public final LinearLayout recentSearchesLayout;

  /**
   * This is the appcompat SearchView, not android.widget.SearchView, so callers must use the
   * androidx API on it.
   */
  public final SearchView searchView;

  public final LinearLayout top1Layout;

  public final LinearLayout top10Layout;

  public final LinearLayout top11Layout;

  public final LinearLayout top12Layout;

  public final LinearLayout top2Layout;

  public final LinearLayout top3Layout;

  public final LinearLayout top4Layout;

  public final LinearLayout top5Layout;

  public final LinearLayout top6Layout;

  public final LinearLayout top7Layout;

  public final LinearLayout top8Layout;

  public final LinearLayout top9Layout;

  public final LinearLayout topCityLayout;

  /**
   * It is typed only as a plain View, so this field gives callers no widget-specific methods.
   */
  public final View view;

  /**
   * Arguments must arrive in exactly this order. Many of them share a type, so swapping two
   * Buttons or two LinearLayouts still compiles but silently wires a field to the wrong view.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, Button btnRecent1, Button btnRecent2, Button btnRecent3,
      Button btnRecent4, Button btnRecent5, Button btnRecent6, Button btnTop1, Button btnTop10,
      Button btnTop11, Button btnTop12, Button btnTop2, Button btnTop3, Button btnTop4,
      Button btnTop5, Button btnTop6, Button btnTop7, Button btnTop8, Button btnTop9,
      CardView cardView1, ImageView leftArrowBack, LinearLayout linearlayoutBuscity,
      ListView listView, LinearLayout recent1Layout, LinearLayout recent2Layout,
      LinearLayout recent3Layout, LinearLayout recent4Layout, LinearLayout recent5Layout,
      LinearLayout recent6Layout, LinearLayout recentCityLayout,
      LinearLayout recentSearchesLayout, SearchView searchView, LinearLayout top1Layout,
      LinearLayout top10Layout, LinearLayout top11Layout, LinearLayout top12Layout,
      LinearLayout top2Layout, LinearLayout top3Layout, LinearLayout top4Layout,
      LinearLayout top5Layout, LinearLayout top6Layout, LinearLayout top7Layout,
      LinearLayout top8Layout, LinearLayout top9Layout, LinearLayout topCityLayout, View view) {
    // _localFieldCount goes to the library base class, which sizes its table of observed variables
    // from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.btnRecent1 = btnRecent1;
    this.btnRecent2 = btnRecent2;
    this.btnRecent3 = btnRecent3;
    this.btnRecent4 = btnRecent4;
    this.btnRecent5 = btnRecent5;
    this.btnRecent6 = btnRecent6;
    this.btnTop1 = btnTop1;
    this.btnTop10 = btnTop10;
    this.btnTop11 = btnTop11;
    this.btnTop12 = btnTop12;
    this.btnTop2 = btnTop2;
    this.btnTop3 = btnTop3;
    this.btnTop4 = btnTop4;
    this.btnTop5 = btnTop5;
    this.btnTop6 = btnTop6;
    this.btnTop7 = btnTop7;
    this.btnTop8 = btnTop8;
    this.btnTop9 = btnTop9;
    this.cardView1 = cardView1;
    this.leftArrowBack = leftArrowBack;
    this.linearlayoutBuscity = linearlayoutBuscity;
    this.listView = listView;
    this.recent1Layout = recent1Layout;
    this.recent2Layout = recent2Layout;
    this.recent3Layout = recent3Layout;
    this.recent4Layout = recent4Layout;
    this.recent5Layout = recent5Layout;
    this.recent6Layout = recent6Layout;
    this.recentCityLayout = recentCityLayout;
    this.recentSearchesLayout = recentSearchesLayout;
    this.searchView = searchView;
    this.top1Layout = top1Layout;
    this.top10Layout = top10Layout;
    this.top11Layout = top11Layout;
    this.top12Layout = top12Layout;
    this.top2Layout = top2Layout;
    this.top3Layout = top3Layout;
    this.top4Layout = top4Layout;
    this.top5Layout = top5Layout;
    this.top6Layout = top6Layout;
    this.top7Layout = top7Layout;
    this.top8Layout = top8Layout;
    this.top9Layout = top9Layout;
    this.topCityLayout = topCityLayout;
    this.view = view;
  }

  /**
   * Shorthand for bindWithComponent, using whatever default component DataBindingUtil currently
   * holds.
   */
  public static ActivityMainBinding bind(View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bindWithComponent(View view, Object component
      ) {
    // The library looks up or creates the binding for view under the activity_main layout id. The
    // cast assumes that binding has this class's type, so a binding for another layout fails here
    // with ClassCastException.
    return (ActivityMainBinding)bind(component, view, com.pelrelio.android.R.layout.activity_main);
  }
}
