/*
 * Collects a start place, an end place and car/person choices, then hands them to the travel
 * detail screen. Places arrive three ways: the current-location button fills the start from the
 * location service, a tap on either field opens the map picker whose choice returns as a
 * LocInMapEvent, and a TravelListEvent loads a saved plan whole. locations holds the route with
 * the start at index 0 and the end at the last index, and pickTarget records which field the next
 * map event fills. The fragment listens on the default EventBus from onActivityCreated until
 * onDestroy.
 */
package cn.weltanor.linlitravel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.travel.plan.Placeholder;
import cn.weltanor.linlitravel.utils.SerializableList;

import com.easemob.easeui.Constant;
import com.easemob.easeui.bean.entity.TravelDetails;
import com.easemob.easeui.domain.LocationItem;
import com.easemob.easeui.event.LocInMapEvent;
import com.easemob.easeui.event.TravelListEvent;
import com.easemob.easeui.utils.PreferenceManager;
import com.zhy.m.permission.MPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * 有无目标。目标地址：有目标
 */
public class HaveGoalFragment extends Fragment implements Placeholder {
	@BindView(R.id.bt_next)
	Button bt_next;
	@BindView(R.id.tv_begin)
	TextView et_begin;
	@BindView(R.id.tv_end)
	TextView et_end;
	@BindView(R.id.cb_car)
	CheckBox cb_car;
	@BindView(R.id.cb_people)
	CheckBox cb_people;
	/**
	 * The last chosen start and end; the route itself is kept in locations.
	 */
	LocationItem beginLocation;
	LocationItem endLocation;

	/**
	 * Set only by a TravelListEvent and forwarded unchanged, so it is null for a route built from
	 * scratch.
	 */
	TravelDetails travelDetails;
	List<LocationItem> locations = new ArrayList<>();
	/**
	 * 0 means no field has been picked yet, so map events are ignored; 1 fills the start and 2
	 * fills the end.
	 */
	int pickTarget = 0;

	@SuppressLint("CutPasteId")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Two placeholders with empty addresses stand for the start and end slots; setBt_next
		// treats an empty address as not chosen yet.
		locations.add(new LocationItem("",0.0,0.0));
		locations.add(new LocationItem("",0.0,0.0));
		// The guard keeps an instance that is already registered from registering again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_have_goal, container,false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the registration made in onActivityCreated.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public void onEventMainThread(LocInMapEvent event){
		// Only fresh events that carry a place are used.
		if (event.isFresh()&&event.getLocationItem()!=null){
			if (pickTarget==1){
				et_begin.setText(event.getLocationItem().getAddress());

				beginLocation=event.getLocationItem();
				locations.set(0,beginLocation);
			}else if(pickTarget==2){
				et_end.setText(event.getLocationItem().getAddress());
				endLocation=event.getLocationItem();
				// The end always goes in the last slot, so a longer route loaded from a
				// TravelListEvent keeps its middle stops.
				locations.set(locations.size()-1,endLocation);

			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Passes permission results to MPermissions so it can dispatch them to this fragment.
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


	@OnClick(R.id.bt_next)
	public void setBt_next() {
		Intent intent = new Intent(getActivity(), TravelDetailActivity.class);
		String begin = et_begin.getText().toString();
		String end = et_end.getText().toString();
		boolean isCar = cb_car.isChecked();
		boolean isPeople = cb_people.isChecked();
		SerializableList listMap = new SerializableList();
		// The start needs an address. The next check also catches a list shorter than two.
		if (locations.size()>0&&TextUtils.isEmpty(locations.get(0).getAddress())){
			Toast.makeText(getActivity(),"请输入始发地",Toast.LENGTH_SHORT).show();
			return;
		}

		if (locations.size()<2||TextUtils.isEmpty(locations.get(locations.size()-1).getAddress())){
			Toast.makeText(getActivity(),"请输入目的地",Toast.LENGTH_SHORT).show();
			return;
		}


		// At least one of car or person must be ticked; then the route, both flags and any loaded
		// plan go to the detail screen.
		if (isCar||isPeople) {
			intent.putExtra("isCar",isCar);
			intent.putExtra("isPeople",isPeople);
			listMap.setItems(locations);
			intent.putExtra("listMap",listMap);
			intent.putExtra("travelDetails",travelDetails);
			startActivity(intent);
		}else {
			Toast.makeText(getActivity(),"至少选择一个分类",Toast.LENGTH_SHORT).show();
		}
	}
    
	@OnClick(R.id.iv_begin_addr_select)
	public void setCurrentAddr(){

		// Prefers "city·street", for example city A and street B give "A·B". Otherwise it uses the
		// plain address. If neither is set, the text is unchanged and beginLocation keeps whatever
		// it held before, which is written to slot 0 only if it is set.
		String addr = LocationService.address;
		String city = LocationService.city;
		String street = LocationService.street;
		if (!TextUtils.isEmpty(city)&&!TextUtils.isEmpty(street)){
			String addr1  = city+"·"+street;
			et_begin.setText(addr1);
			beginLocation = new LocationItem(addr1, LocationService.latitude, LocationService.longitude);
		}else if (!TextUtils.isEmpty(addr)){
			et_begin.setText(addr);
			beginLocation = new LocationItem(addr, LocationService.latitude, LocationService.longitude);
		}
		if (beginLocation != null) {
			locations.set(0,beginLocation);
		}

	}
    
    @OnClick(R.id.tv_begin)
    public void setTv_begin_addr_select(){
    	// Set before the picker opens so the LocInMapEvent it posts lands in the start field.
    	pickTarget = 1;
    	Intent intentPick = new Intent(getActivity(),SelectAddressInMapActivity.class);
		//1 普通地址
		intentPick.putExtra(Constant.MAP_SELECT_ADDRESS_TYPE,1);
		startActivity(intentPick);
    }
    
    
    @OnClick(R.id.tv_end)
    public void setTv_end_addr_select(){
		pickTarget = 2;
		Intent intentPick = new Intent(getActivity(),SelectAddressInMapActivity.class);
		intentPick.putExtra(Constant.MAP_SELECT_ADDRESS_TYPE,1);
		startActivity(intentPick);

    }
    
    @OnClick(R.id.tv_history)
    public void sethistory(){
    	Intent intent = new Intent(getActivity(), TravelPlanHistoryActivity.class);
		intent.putExtra("userId", PreferenceManager.getInstance().getCurrentuserUsrid());
		startActivity(intent);

    }

	public void onEventMainThread(TravelListEvent event){
		if (event.isFresh()&&event.getLocationItems()!=null){
			// Replaces the route list itself, so the placeholders are dropped and the event's last
			// item becomes the end slot.
			locations = event.getLocationItems();
			et_begin.setText(locations.get(0).getAddress());
			et_end.setText(locations.get(locations.size()-1).getAddress());
			travelDetails = event.getTravelDetails();
			// The checkboxes are only ever ticked here, never cleared, so a tick made by hand
			// earlier stays.
			if (travelDetails.getTravelCar()){
				cb_car.setChecked(true);
			}
			if (travelDetails.getTravelPeople()){
				cb_people.setChecked(true);
			}
		}
	}
}
