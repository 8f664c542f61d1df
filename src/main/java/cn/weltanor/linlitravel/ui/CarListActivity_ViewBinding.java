/*
 * Binds the car list screen's search box, brand list and letter index into CarListActivity's
 * fields, and forwards clicks on the search box to its no-argument onClick. The constructor needs
 * the inflated layout as source. unbind clears every field, removes the search box listener and
 * marks itself done, so calling it twice throws.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.widget.MyLetterListView;

public class CarListActivity_ViewBinding implements Unbinder {
  private CarListActivity target;

  /**
   * Kept so unbind can remove the click listener from the search box.
   */
  private View viewCitySearchEdittext;

  public CarListActivity_ViewBinding(final CarListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.city_search_edittext, "field 'citySearchEdittext' and method 'onClick'");
    target.citySearchEdittext = Utils.castView(view, R.id.city_search_edittext, "field 'citySearchEdittext'", EditText.class);
    viewCitySearchEdittext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Clicks are debounced, and onClick takes no view because only this one view is wired to
        // it.
        target.onClick();
      }
    });
    target.publicAllcarList = Utils.findRequiredViewAsType(source, R.id.public_allcity_list, "field 'publicAllcarList'", ListView.class);
    target.carLetterListView = Utils.findRequiredViewAsType(source, R.id.cityLetterListView, "field 'carLetterListView'", MyLetterListView.class);
  }

  @Override
  public void unbind() {
    CarListActivity target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.citySearchEdittext = null;
    target.publicAllcarList = null;
    target.carLetterListView = null;

    viewCitySearchEdittext.setOnClickListener(null);
    viewCitySearchEdittext = null;
  }
}
