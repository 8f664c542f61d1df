/*
 * Lets the user pick a car brand from a list fetched from the server. The list has letter section
 * headers, a side letter index that jumps through it, and a text box that filters brands by name.
 * loadCarBrands fetches on an io thread and delivers on the main thread into the brands field,
 * which then backs BrandAdapter. The adapter constructor also copies the full list into allBrands
 * and builds letterPositions and letterSections for the index bar. BrandFilter matches against
 * allBrands and rewrites brands in place, so the adapter reads the filtered list. Picking a row
 * saves the brand name in preferences and returns the name and id to the caller with result code
 * 2.
 */
package cn.weltanor.linlitravel.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.widget.CityPrefsHelper;
import cn.weltanor.linlitravel.widget.MyLetterListView;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.CarBrand;
import com.easemob.easeui.domain.CarListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarListActivity extends BaseActivity {

    private TextView              overlayText;
    private Handler               handler;
    /**
     * A single reused runnable, so a pending hide can be cancelled and rescheduled.
     */
    private HideOverlayTask       hideOverlayTask;
    /**
     * Created lazily by BrandAdapter.getFilter and kept here so later filter calls reuse the same
     * instance.
     */
    private BrandFilter           filter;
    /**
     * The current, possibly filtered list shown by the adapter; publishResults clears and refills
     * it in place.
     */
    private ArrayList<CarBrand>    brands;
    /**
     * An unfiltered copy made when the adapter is built; filtering reads from it so brands can be
     * cleared without losing data.
     */
    List<CarBrand> allBrands;

    @BindView(R.id.city_search_edittext)
    EditText                      citySearchEdittext;
    @BindView(R.id.public_allcity_list)
    ListView publicAllcarList;
    @BindView(R.id.cityLetterListView)
    MyLetterListView              carLetterListView;
    BrandAdapter      adapter;
    WindowManager                 windowManager;
    /**
     * Maps each first letter to the index of its first brand in the list as loaded, e.g. A→0 and
     * B→2 for letters A, A, B.
     */
    private HashMap<String, Integer> letterPositions;
    /**
     * Same length as the loaded list; only an index where a new letter starts holds that letter,
     * and the others stay null.
     */
    private String[]                 letterSections;

    // Floating letter shown in the middle of the screen while the index bar is touched.
    private void initOverlay() {
		overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlayText.setVisibility(View.INVISIBLE);
        // Not touchable and not focusable, so touches pass through to the list underneath; the
        // translucent format allows a see-through background.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // The view lives in its own window, which is why onDestroy must remove it explicitly.
        windowManager.addView(overlayText, lp);
    }
	
	/**
	 * Shows a progress dialog, then requests the brand list. Both callbacks run on the main
	 * thread, so they can dismiss the dialog and touch views directly.
	 */
	public void loadCarBrands()
	{
		final ProgressDialog pd = new ProgressDialog(CarListActivity.this);
		pd.setMessage("加载中...");
		pd.show();

		YouYibilingFactory.getYYBLSingeleton().getCarBrand(1)

			.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<CarListModel>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// The dialog is dismissed on both the error and the success path, so it
						// does not stay on screen after an error.
						if(pd.isShowing())
							pd.dismiss();
						Toast.makeText(CarListActivity.this,"出错啦，请稍后再试",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNext(CarListModel carListModel) {
						if(pd.isShowing())
							pd.dismiss();
						// The result list itself becomes brands, and setBrandList passes that same
						// list into the adapter.
						brands=(ArrayList)carListModel.getResult().getBranditems();
						setBrandList(brands);
					}
				});
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        ButterKnife.bind(this);
		// Results are delivered through the main thread, so onNext runs only after onCreate
		// returns and the views and listeners below are set up.
		loadCarBrands();
        carLetterListView.setOnTouchingLetterChangedListener(new LetterChangeListener());
        handler = new Handler();
        hideOverlayTask = new HideOverlayTask();
        initOverlay();
        publicAllcarList.setOnItemClickListener(new BrandItemClickListener());
        citySearchEdittext.addTextChangedListener(new AddTextChangeListener());

    }

    @Override
    protected void onDestroy() {
        // The pending hide is cancelled first so it cannot run against an overlay that has been
        // removed from the window.
        handler.removeCallbacks(hideOverlayTask);
        windowManager.removeView(overlayText);
        super.onDestroy();
    }
	private void setBrandList(List<CarBrand> brandlist) {
		// A null list leaves the adapter unset, and the search box then has nothing to filter.
		if (brandlist != null) {
			adapter = new BrandAdapter(this,1,brandlist);
			publicAllcarList.setAdapter(adapter);
		}
	}


    class AddTextChangeListener implements TextWatcher {
    
		@Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Typing before the brands have loaded is ignored, since there is no adapter to filter
			// yet.
			if (adapter != null) {
				// Filtering runs on the Filter's worker thread, and the result arrives later
				// through publishResults.
				adapter.getFilter().filter(s);
			}
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
    }

	private class BrandAdapter extends ArrayAdapter<CarBrand> {
        
        private LayoutInflater inflater;
        
		public BrandAdapter(Context activity,int id,List<CarBrand> list) {
           super(activity,id,list);
            inflater = LayoutInflater.from(activity);
            // allBrands is rebuilt each time an adapter is created, as a separate list from the
            // one passed in.
            allBrands = new ArrayList<CarBrand>();
			allBrands.addAll(list);
			letterPositions = new HashMap<String,Integer>();
			letterSections = new String[list.size()];
            // Record the first position of each initial letter for the index bar.
            for (int i = 0; i < list.size(); i++) {
				String currentStr = list.get(i).getBfirstletter();
                // The first item is compared against a space, so it starts a section unless its
                // own letter is a space.
                String previewStr = (i - 1) >= 0 ? list.get(i - 1).getBfirstletter() : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = list.get(i).getBfirstletter();
                    letterPositions.put(name, i);
                    letterSections[i] = name;
                }
            }
        }
        
		@Override
        public int getCount() {
			// Size, item and row all read the activity's brands field, so refilling that list in
			// place shows filtered results without building a new adapter.
			return brands.size();
        }
        
		@Override
		public CarBrand getItem(int position) {
			return brands.get(position);
        }
        
		@Override
        public long getItemId(int position) {
            return position;
        }
        
		@Override
		public Filter getFilter() {
			if (filter == null) {
				// Built with the current brands list, while the matching itself reads allBrands.
				filter = new BrandFilter(brands);
			}
			return filter;
        }
        
		@Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
			final CarBrand brand;
            if (view == null) {
                view = inflater.inflate(R.layout.public_cityhot_item, null);
                holder = new ViewHolder();
                holder.alphaView = (TextView) view.findViewById(R.id.alpha);
                holder.nameView = (TextView) view.findViewById(R.id.public_cityhot_item_textview);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
			brand = brands.get(position);
			holder.nameView.setText(brand.getName());
			String currentStr = brands.get(position).getBfirstletter();
            String previewStr = (position - 1) >= 0 ? brands.get(position - 1).getBfirstletter() : " ";
            // A header shows only where the letter differs from the row above in the current list,
            // e.g. first letters A, B, B give headers on the first two rows and none on the third.
            if (!previewStr.equals(currentStr)) {
                holder.alphaView.setVisibility(View.VISIBLE);
				holder.alphaView.setText(currentStr);
            } else {
                holder.alphaView.setVisibility(View.GONE);
            }
            return view;
        }

        private class ViewHolder {
			TextView alphaView;
            TextView nameView;
        }
        
    }

    protected class BrandFilter extends Filter {

		List<CarBrand> brands = null;

		public BrandFilter(List<CarBrand> list) {
			brands = list;
        }
        
		@Override
        protected synchronized FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
			if (brands == null) {
				brands = new ArrayList<CarBrand>();
            }
            // An empty query restores the full list from allBrands.
            if (constraint == null || constraint.length() == 0) {
				results.values = allBrands;
				results.count = allBrands.size();
            } else {
                String filterString = constraint.toString();
                int length = allBrands.size();
				int count = length;
				ArrayList<CarBrand> newList = new ArrayList<CarBrand>();
                for (int i = 0; i < count; i++) {
					CarBrand brand = allBrands.get(i);
                    String name = brand.getName();
                    // Case-insensitive substring match on the whole name, e.g. the query "ben"
                    // matches "Mercedes Benz" because "MERCEDES BENZ" contains "BEN".
                    boolean matches = name.toUpperCase().contains(filterString.toUpperCase());
                    if (matches) {
                        newList.add(brand);
                    } else {
                        // Otherwise each space-separated word of the name is tested in lower case,
                        // and the break adds the brand at most once.
                        String[] split = name.split(" ");
                        for (String str : split) {
                            matches = str.toLowerCase().contains(filterString.toLowerCase());
                            if (matches) {
                                newList.add(brand);
                                break;
                            }
                            
                        }
                    }
                }
                results.values = newList;
                results.count = newList.size();
            }
            return results;
        }
        
		@Override
        protected synchronized void publishResults(CharSequence constrain, FilterResults results) {
            if (results.values != null) {
                // Clearing first does not lose data because results.values is either allBrands or
                // a new list, both separate from brands.
                CarListActivity.this.brands.clear();
				CarListActivity.this.brands.addAll((List<CarBrand>)results.values);
            }
            // An empty result invalidates the list instead of only refreshing it.
            if (results.count > 0) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetInvalidated();
            }

        }
        
    }
	private class LetterChangeListener  implements MyLetterListView.OnLetterChangedListener {
        
        @Override
        public void onLetterChanged(String s) {
            // Letters with no brand are ignored, as are touches before the list has loaded.
            if (letterPositions != null && letterPositions.get(s) != null) {
                int position = letterPositions.get(s);
                publicAllcarList.setSelection(position);
                overlayText.setText(letterSections[position]);
                overlayText.setVisibility(View.VISIBLE);
                // Cancelling before reposting restarts the 1500 ms timer, so the overlay stays up
                // while the finger keeps moving and hides 1.5 s after the last letter change.
                handler.removeCallbacks(hideOverlayTask);
                handler.postDelayed(hideOverlayTask, 1500);
            }
        }
    }

    private class HideOverlayTask implements Runnable {

        @Override
        public void run() {
            overlayText.setVisibility(View.GONE);
        }
        
    }


    @OnClick(R.id.city_search_edittext)
    public void onClick() {
    }
    class BrandItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int location, long id) {
			// The item is read through the list's adapter, so location refers to the rows
			// currently shown.
			CarBrand brand = (CarBrand) publicAllcarList.getAdapter().getItem(location);
            if (brand!=null) {

				// The name is stored in preferences under the key "name" before the result is
				// returned.
				CityPrefsHelper.saveString(CarListActivity.this,"name",brand.getName());
				Intent intent=new Intent();
				intent.putExtra("name",brand.getName());
				intent.putExtra("typeId",brand.getId());
				// The caller receives result code 2 with the brand name and id in the extras
				// "name" and "typeId".
				setResult(2,intent);
				finish();

            }
        }
        
    }
}
