/*
 * Shows the signed-in user's cloud photos as groups in a paged RecyclerView, with pull-to-refresh,
 * load-more and a selection mode whose items can be downloaded, collected locally or deleted on
 * the server. Every fetch calls findMyCloudPhotos on the IO scheduler and handles the result on
 * the main thread. A page-0 result replaces photoGroups, and init and onRefresh build a new
 * adapter around it while reloadFirstPage reuses the current one; onLoadMore appends later pages.
 * Selection is kept as the isSeleted flag on each CloudPhotosMediaInfo inside photoGroups, so
 * every selection helper walks the nested groups. EventBus events switch selection mode on, sync
 * the select-all icon, report collect failures and trigger refreshes.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter;
import cn.weltanor.linlitravel.adapter.CloudPhotosInfoAdapter;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.model.DirtyFlag;
import cn.weltanor.linlitravel.model.IndexHolder;
import cn.weltanor.linlitravel.model.OfflineStub;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.MyCloudPhotosDeleteResult;
import com.easemob.easeui.bean.dto.onroad.MyCloudPhotosResult;
import com.easemob.easeui.domain.CloudPhotosInfo;
import com.easemob.easeui.domain.CloudPhotosMediaInfo;
import com.easemob.easeui.event.AllSeletedEvent;
import com.easemob.easeui.event.PushCloudPhotosRecycleViewAdapterEvent;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ScreenConfig(contentViewId = R.layout.activity_cloud_photos)
public class CloudPhotosActivity extends BaseActivity implements View.OnClickListener ,BaseRecyclerAdapter.OnLoadMoreListener ,SwipeRefreshLayout.OnRefreshListener{
	@BindView(R.id.title_bar)
	EaseTitleBar title_bar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
	@BindView(R.id.tv_nodata_setting)
	TextView tv_nodata_setting;
	@BindView(R.id.tv_backupsbyhand)
	TextView tv_backupsbyhand;
	@BindView(R.id.tv_nodata_backupbyhang)
	TextView tv_nodata_backupbyhang;
	@BindView(R.id.lll_nodata)
	LinearLayout lll_nodata;
	@BindView(R.id.ll_menuitem)
	LinearLayout ll_menuitem;
	/**
	 * This bar's visibility doubles as the selection-mode flag: onKeyDown reads it to decide
	 * whether Back leaves selection or closes the screen.
	 */
	@BindView(R.id.rl_check)
	RelativeLayout rl_check;
	@BindView(R.id.ll_download)
	LinearLayout ll_download;
	@BindView(R.id.ll_collect)
	LinearLayout ll_collect;
	@BindView(R.id.ll_delete)
	LinearLayout ll_delete;
	@BindView(R.id.rl_allseleted)
	RelativeLayout rl_allseleted;
	/**
	 * Its clickable flag also records the select-all state: true after every item was marked
	 * selected, false otherwise, and the rl_allseleted handler reads it to decide which way to
	 * toggle.
	 */
	@BindView(R.id.iv_allseleted)
	ImageView iv_allseleted;
	@BindView(R.id.tv_allseleted)
	TextView tv_allseleted;
	@BindView(R.id.tv_singecheck)
	TextView tv_singecheck;
	/**
	 * Holds this activity, used for dialogs, toasts and the helper calls in collectSelected.
	 */
	Context context;
	/**
	 * pageIndex starts at 0 and onLoadMore increments it before each request.
	 */
	private int pageIndex=0;
	/**
	 * pageSize is also passed to setLoadMoreConfig. onRefresh and reloadFirstPage pass page 0
	 * directly, which matches the starting value of pageIndex.
	 */
	private int pageSize=20;
	private String userId;
	/**
	 * Replaced on each successful load in init and onRefresh; reloadFirstPage, clearSelection and
	 * the event handlers use it directly, so they expect a load to have already set it.
	 */
	private CloudPhotosInfoAdapter adapter;


	/**
	 * Rows of the loaded pages, shared by the adapter and every selection helper. It is set to
	 * null after a failed load or an empty refresh, which getSelectionState reports as state 0.
	 */
	private List<CloudPhotosInfo> photoGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_photos);
        ButterKnife.bind(this);
		// Registering lets the onEventMainThread methods below receive posted events on the main
		// thread; onDestroy unregisters so the bus stops holding this activity.
		de.greenrobot.event.EventBus.getDefault().register(CloudPhotosActivity.this);
        userId= PreferenceManager.getInstance().getCurrentuserUsrid();
		PreferenceManager.getInstance().getUserToken();
		context=this;
		tv_nodata_setting.setOnClickListener(this);
		tv_backupsbyhand.setOnClickListener(this);
		tv_nodata_backupbyhang.setOnClickListener(this);
        ll_menuitem.setOnClickListener(this);
		ll_download.setOnClickListener(this);
		ll_collect.setOnClickListener(this);
		ll_delete.setOnClickListener(this);
        title_bar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent intent=new Intent(CloudPhotosActivity.this,CloudPhotosSettingActivity.class);
				startActivity(intent);
            }
        });
        // Runs after ButterKnife.bind because init uses the bound views straight away.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		de.greenrobot.event.EventBus.getDefault().unregister(CloudPhotosActivity.this);
    }

	/**
	 * Only a true flag acts: it shows the selection bar and puts the adapter into select-all and
	 * select mode. A false flag changes nothing, so leaving the mode is up to clearSelection.
	 */
	public void onEventMainThread(AllSeletedEvent event) {
		boolean allSeleted = event.isAllSeleted();
		if(allSeleted) {
			rl_check.setVisibility(View.VISIBLE);
			adapter.setShowSelectAll(true);
			adapter.setSelectMode(true);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Back while the selection bar is shown clears the selection instead of closing the screen.
	 * Both branches return true, so the default Back handling does not also run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if(rl_check.getVisibility()==View.VISIBLE){
				clearSelection();
			}else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Pull-to-refresh fetches page 0 with 20 items and builds a new adapter, so pages added
	 * through onLoadMore are dropped. An empty page shows the no-data layout.
	 */
	@Override
	public void onRefresh() {
		// Hidden before the request because the reload replaces the list, and any selection on the
		// old rows no longer applies.
		rl_check.setVisibility(View.GONE);
		YouYibilingFactory.getYYBLSingeleton().findMyCloudPhotos(userId, 0, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MyCloudPhotosResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onNext(MyCloudPhotosResult myCloudPhotosResult) {
                swipeLayout.setRefreshing(false);
                if(myCloudPhotosResult.isSuccess()){
                    // Reset so the next onLoadMore increments to page 1 after this fresh page 0.
                    pageIndex=0;
                    photoGroups=myCloudPhotosResult.getRows();
                    if(photoGroups.size()==0){
                        lll_nodata.setVisibility(View.VISIBLE);
                        // Null rather than an empty list, so getSelectionState reports no data (0)
                        // instead of nothing selected (2).
                        photoGroups=null;
                        swipeLayout.setVisibility(View.INVISIBLE);
						rl_check.setVisibility(View.GONE);
                    }else{
                        lll_nodata.setVisibility(View.INVISIBLE);
                        swipeLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A new adapter over the new rows; the layout manager and item animator
                        // are set again along with it.
                        adapter = new CloudPhotosInfoAdapter(CloudPhotosActivity.this,photoGroups);
                        adapter.enableItemAnimation();
                        adapter.setOnLoadMoreListener(CloudPhotosActivity.this);
                        adapter.setLoadMoreConfig(pageSize,true);
                        recyclerView.setAdapter(adapter);
                        LinearLayoutManager layoutManager=new LinearLayoutManager(CloudPhotosActivity.this);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                    }
                }else {
                    // A non-success reply is shown the same way as an empty page, with the no-data
                    // layout.
                    Toast.makeText(CloudPhotosActivity.this,"暂无数据",Toast.LENGTH_SHORT).show();
                    photoGroups=null;
                    lll_nodata.setVisibility(View.VISIBLE);
                    swipeLayout.setVisibility(View.INVISIBLE);
					rl_check.setVisibility(View.GONE);
                }
            }
        });
	}

	/**
	 * Sets up the swipe listener and colours, shows the spinner, requests the first page with
	 * pageIndex (still 0 here), and wires the select-all and single-check buttons.
	 */
	private void init() {
		userId= PreferenceManager.getInstance().getCurrentuserUsrid();
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_green_light);
		// On success onNext stops the spinner; the failure paths instead hide the whole swipe
		// layout and show the no-data layout.
		swipeLayout.setRefreshing(true);

		YouYibilingFactory.getYYBLSingeleton().findMyCloudPhotos(userId,pageIndex,pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MyCloudPhotosResult>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
                recyclerView.setVisibility(View.INVISIBLE);
                swipeLayout.setVisibility(View.INVISIBLE);
				lll_nodata.setVisibility(View.VISIBLE);
                photoGroups=null;
				rl_check.setVisibility(View.GONE);
			}

			@Override
			public void onNext(MyCloudPhotosResult myCloudPhotosResult) {
				if(myCloudPhotosResult.isSuccess()){
					swipeLayout.setRefreshing(false);
					// Unlike onRefresh, an empty rows list here still gets an adapter, and the
					// no-data layout is not shown.
					photoGroups=myCloudPhotosResult.getRows();
					adapter = new CloudPhotosInfoAdapter(CloudPhotosActivity.this,photoGroups);
					adapter.enableItemAnimation();
					adapter.setOnLoadMoreListener(CloudPhotosActivity.this);
					adapter.setLoadMoreConfig(pageSize,true);
					recyclerView.setAdapter(adapter);
					LinearLayoutManager layoutManager=new LinearLayoutManager(CloudPhotosActivity.this);
					recyclerView.setLayoutManager(layoutManager);
					recyclerView.setItemAnimator(new DefaultItemAnimator());
				}else {
					Toast.makeText(CloudPhotosActivity.this,"暂无数据",Toast.LENGTH_SHORT).show();
					photoGroups=null;
					swipeLayout.setVisibility(View.INVISIBLE);
					lll_nodata.setVisibility(View.VISIBLE);
					rl_check.setVisibility(View.GONE);
				}

			}
		});

		// Toggles every item between all selected and none. Example: with two groups of 3 items
		// and iv_allseleted not clickable, all 6 flags become true and the icon turns blue; a
		// second click clears all 6. notifyDataSetChanged then redraws the checkmarks.
		rl_allseleted.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iv_allseleted.isClickable()){
					iv_allseleted.setBackgroundResource(R.drawable.cloudphotos_itemnoseleted);
					iv_allseleted.setClickable(false);
					for (int i=0;i<photoGroups.size();i++){
						CloudPhotosInfo info=photoGroups.get(i);
						List<CloudPhotosMediaInfo> data = info.getData();
						for (int j=0;j<data.size();j++){
							CloudPhotosMediaInfo photosMediaInfo = data.get(j);
							photosMediaInfo.setIsSeleted(false);
						}
					}
					// Only the clearing branch turns the adapter's select mode off; the select-all
					// branch leaves the mode as it is.
					adapter.setSelectMode(false);
				}else {
					iv_allseleted.setBackgroundResource(R.drawable.icon_gou_blue);
					iv_allseleted.setClickable(true);
					for (int i=0;i<photoGroups.size();i++){
						CloudPhotosInfo info=photoGroups.get(i);
						List<CloudPhotosMediaInfo> data = info.getData();
						for (int j=0;j<data.size();j++){
							CloudPhotosMediaInfo photosMediaInfo = data.get(j);
							photosMediaInfo.setIsSeleted(true);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		// The single-check button leaves selection mode the same way the Back key does.
		tv_singecheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSelection();
			}
		});
	}

	/**
	 * Collects selected items group by group, in list order; the result is empty when nothing is
	 * selected. It walks photoGroups directly, so that list must be loaded.
	 */
	private List<CloudPhotosMediaInfo> getSelectedItems() {
		List<CloudPhotosMediaInfo> list = new ArrayList<>();
		for (int i = 0; i < photoGroups.size(); i++) {
			CloudPhotosInfo info = photoGroups.get(i);
			List<CloudPhotosMediaInfo> data = info.getData();
			for (int j = 0; j < data.size(); j++) {
				CloudPhotosMediaInfo photosMediaInfo = data.get(j);
				boolean isSeleted = photosMediaInfo.getIsSeleted();
				if (isSeleted) {
					list.add(photosMediaInfo);
				}
			}
		}
		return list;
	}

	// 0: no data, 1: at least one item selected, 2: nothing selected
	private int  getSelectionState() {
		// Example: groups with 3 and 0 selected items give num 3 and return 1. A loaded but empty
		// list gives num 0 and returns 2, not 0.
		int num = 0;
		System.out.println("数字为："+num);
		if(photoGroups==null){
			return 0;
		}
		for(int i = 0; i < photoGroups.size(); i++) {
			CloudPhotosInfo info = photoGroups.get(i);

			List<CloudPhotosMediaInfo> data = info.getData();
			for(int j = 0; j < data.size(); j++) {
				CloudPhotosMediaInfo photosMediaInfo = data.get(j);
				if(photosMediaInfo.getIsSeleted()) {
					num++;
				}
			}
		}
		if(num>=1){
			return 1;
		}else {
			return 2;
		}
	}

	/**
	 * Joins the ids of the selected items, each followed by a comma, so ids a and b give "a,b,".
	 * They go to the server in one request behind a progress dialog. Success reloads page 0;
	 * failure or error shows a toast. Every outcome dismisses the dialog.
	 */
	private void deleteSelected(){
		String deleteids="";
		for (int i=0;i<photoGroups.size();i++){
			CloudPhotosInfo info=photoGroups.get(i);
			List<CloudPhotosMediaInfo> data = info.getData();
			for (int j=0;j<data.size();j++){
				CloudPhotosMediaInfo photosMediaInfo = data.get(j);
				boolean isSeleted = photosMediaInfo.getIsSeleted();
				String cloudPhotosDeleteId = photosMediaInfo.getId();
				if(isSeleted){
					deleteids+=cloudPhotosDeleteId+",";
				}
			}
		}
		ProgressDialog progressDialog=new ProgressDialog(context);
		// Outside touches don't close the dialog, so it stays up until the delete reply arrives.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在删除");
		progressDialog.show();
		YouYibilingFactory.getYYBLSingeleton().myCloudPhotosDelete(deleteids).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MyCloudPhotosDeleteResult>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
                progressDialog.dismiss();
				Toast.makeText(CloudPhotosActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onNext(MyCloudPhotosDeleteResult myCloudPhotosDeleteResult) {
				if(myCloudPhotosDeleteResult.isSuccess()){
					progressDialog.dismiss();
					// The list is fetched again rather than trimmed locally, so it shows the
					// server's contents after the delete.
					reloadFirstPage();
				}else {
					progressDialog.dismiss();
					Toast.makeText(CloudPhotosActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Resets both isSeleted and noSeleted on every item, then turns off the adapter's select and
	 * select-all modes and redraws. Used by Back, the single-check button and the download action.
	 */
	private void clearSelection(){
		rl_check.setVisibility(View.GONE);
		for (int i = 0; i < photoGroups.size(); i++) {
			CloudPhotosInfo info = photoGroups.get(i);
			List<CloudPhotosMediaInfo> data = info.getData();
			for (int j = 0; j < data.size(); j++) {
				CloudPhotosMediaInfo photosMediaInfo = data.get(j);
				photosMediaInfo.setIsSeleted(false);
				photosMediaInfo.setNoSeleted(false);
			}
		}
		adapter.setSelectMode(false);
		adapter.setShowSelectAll(false);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Saves each selected item through YouYibilingHelper: items whose phoType is "media" go to
	 * saveCollectVideoFile with their cover URL from getFrontImg, others to saveCollectPhotoUrl.
	 * Both pass the creation time in milliseconds. The toast shows once after the loop.
	 */
	private void collectSelected(){
		for (int i=0;i<photoGroups.size();i++){
			CloudPhotosInfo info=photoGroups.get(i);
			List<CloudPhotosMediaInfo> data = info.getData();
			for (int j=0;j<data.size();j++){
				CloudPhotosMediaInfo photosMediaInfo = data.get(j);
				boolean isSeleted = photosMediaInfo.getIsSeleted();
				String phoName = photosMediaInfo.getPhoName();
				String  phoUrl=photosMediaInfo.getPhoUrl();
				if (isSeleted){
					// equals is called on getPhoType, so each selected item needs a non-null
					// phoType.
					if(photosMediaInfo.getPhoType().equals("media")){
						String frontImgUrl = photosMediaInfo.getFrontImg().getPhoUrl();
                        // Media items are collected under the last 13 characters of phoName. A
                        // 20-character name keeps characters 7 to 19. A name shorter than 13 is
                        // taken whole.
                        YouYibilingHelper.getInstance().saveCollectVideoFile(context, phoName.substring(Math.max(0, phoName.length()-13)), frontImgUrl, phoUrl, photosMediaInfo.getPhoSize(), photosMediaInfo.getCreateTime().getTime());
					}else {
						YouYibilingHelper.getInstance().saveCollectPhotoUrl(context,phoName,photosMediaInfo.getPhoUrl(),photosMediaInfo.getCreateTime().getTime());
					}
				}
			}
		}
		Toast.makeText(context,"收藏成功",Toast.LENGTH_SHORT).show();
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_nodata_setting:
                startActivity(new Intent(CloudPhotosActivity.this, CloudPhotosSettingActivity.class));
                break;
            case R.id.tv_backupsbyhand:
            case R.id.tv_nodata_backupbyhang:
                // Both manual-backup buttons, in the normal and no-data layouts, open the same
                // picker with 0 and an empty callback.
                PhotoPickerLauncher.startPhotoPicker(CloudPhotosActivity.this,0,new PhotoPickerLauncher.PhotoPickCallback() {});
                break;
            case R.id.ll_menuitem:
                    Intent intent = new Intent(CloudPhotosActivity.this, BackupUploadListActivity.class);
                    startActivity(intent);
                break;
			case R.id.ll_download:
				// Items are queued for download before clearSelection, because clearSelection
				// resets the flags that getSelectedItems reads.
				YouYibilingDBManager.getInstance().addDownloadFile(getSelectedItems());
				clearSelection();
				Intent downloadIntent=new Intent(CloudPhotosActivity.this,BackupDownloadListActivity.class);
				startActivity(downloadIntent);
				break;
			case R.id.ll_collect:
				// Collecting runs only in state 1; states 2 and 0 each show their own toast.
				int selectionState = getSelectionState();
				if(selectionState==1){
					collectSelected();
				}else if(selectionState==2){
					Toast.makeText(this,"请先选择图片/视频",Toast.LENGTH_SHORT).show();
				}else if(selectionState==0){
					Toast.makeText(this,"没有数据",Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.ll_delete:
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示：")
						.setMessage("是否删除选中的内容")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteSelected();
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				// The dialog is built first but shown only in state 1. Confirm runs
				// deleteSelected; cancel just closes it.
				AlertDialog dialog = builder.create();
				int selectionState1 = getSelectionState();
				if(selectionState1==1){
					dialog.show();
				}else if(selectionState1==2){
					Toast.makeText(this,"请先选择图片/视频",Toast.LENGTH_SHORT).show();
				}else if(selectionState1==0){
					Toast.makeText(this,"没有数据",Toast.LENGTH_SHORT).show();
				}
				break;
        }
    }


    /**
     * onLoadMore advances pageIndex inside the posted runnable and then requests that page. An empty
     * page turns off load-more and adds the not_loading footer so no further pages are requested.
     */
    @Override
    public void onLoadMore() {
        // Posting runs the paging step after the current callback returns, so the adapter changes
        // after any RecyclerView layout or scroll pass in progress.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                ++pageIndex;
                YouYibilingFactory.getYYBLSingeleton().findMyCloudPhotos(userId,pageIndex,pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MyCloudPhotosResult>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// Rolls back the increment so the next load-more asks for the same page
						// again. Example: pageIndex 2 becomes 3 for the request; on error it
						// returns to 2, and the retry asks for 3 again.
						--pageIndex;
						Toast.makeText(CloudPhotosActivity.this,"加载失败",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNext(MyCloudPhotosResult myCloudPhotosResult) {
						if(myCloudPhotosResult.isSuccess()){
							List<CloudPhotosInfo> rows=myCloudPhotosResult.getRows();
							if(rows.size()!=0){
								// The adapter appends to photoGroups itself, the list it was built from.
								adapter.addData(rows,true);
							}else{
								adapter.setLoadMoreEnabled(false);
								// The footer is inflated against the RecyclerView's parent for
								// layout params but not attached, since the adapter shows it.
								View footView=getLayoutInflater().inflate(R.layout.not_loading,(ViewGroup)recyclerView.getParent(),false);
								adapter.setFooterView(footView);
							}
						}
					}
				});
            }
        });
    }
	/**
	 * Fetches page 0 again and pushes it into the existing adapter with setData instead of
	 * building a new adapter, so adapter must already exist. It runs after a successful delete.
	 */
	public void reloadFirstPage(){
		swipeLayout.setRefreshing(true);
		YouYibilingFactory.getYYBLSingeleton().findMyCloudPhotos(userId, 0, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MyCloudPhotosResult>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				swipeLayout.setRefreshing(false);
				Toast.makeText(CloudPhotosActivity.this,"加载失败",Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onNext(MyCloudPhotosResult myCloudPhotosResult) {
				if(myCloudPhotosResult.isSuccess()){
					// Paging restarts, so the next load-more asks for page 1.
					pageIndex=0;
					swipeLayout.setRefreshing(false);
					photoGroups=myCloudPhotosResult.getRows();
					adapter.setData(photoGroups);
					adapter.notifyDataSetChanged();
				}else {
					Toast.makeText(CloudPhotosActivity.this,"暂无数据",Toast.LENGTH_SHORT).show();
					photoGroups=null;
					rl_check.setVisibility(View.GONE);
					swipeLayout.setVisibility(View.INVISIBLE);
					lll_nodata.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	/**
	 * Redraws the list, then counts selected items against all items to sync the select-all icon.
	 * Example: 5 of 6 selected gives the grey icon with clickable false; 6 of 6 gives the blue
	 * tick with clickable true. With no items, 0 equals 0 and the tick shows.
	 */
	public void onEventMainThread(PushCloudPhotosRecycleViewAdapterEvent event) {
		boolean pushAdapter = event.isPushAdapter();
		if(pushAdapter){
			adapter.notifyDataSetChanged();
			int num = 0;
			int totalnum = 0;
			for (int i = 0; i < photoGroups.size(); i++) {
				CloudPhotosInfo info = photoGroups.get(i);
				List<CloudPhotosMediaInfo> data = info.getData();
				totalnum += data.size();
				for (int j = 0; j < data.size(); j++) {
					CloudPhotosMediaInfo photosMediaInfo = data.get(j);
					if (photosMediaInfo.getIsSeleted()) {
						num++;
					}
				}
			}

			if (num == totalnum) {
				iv_allseleted.setBackgroundResource(R.drawable.icon_gou_blue);
				iv_allseleted.setClickable(true);
			} else {
				iv_allseleted.setBackgroundResource(R.drawable.cloudphotos_itemnoseleted);
				iv_allseleted.setClickable(false);
			}
		}
	}




	/**
	 * Index 2 selects the video collect-failure message; any other value selects the picture
	 * message.
	 */
	public void onEventMainThread(IndexHolder index) {
		int selectedIndex = index.getIndex();

		if (selectedIndex==2) {
			Toast.makeText(this, "所选内容部分视频收藏失败", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "所选内容部分图片收藏失败", Toast.LENGTH_SHORT).show();
		}
	}

	public void onEventMainThread(OfflineStub ele) {
		ele.isOffline();
		throw null;
	}

	/**
	 * A dirty flag runs the same page-0 reload as a pull, building a new adapter; a clean flag is
	 * ignored.
	 */
	public void onEventMainThread(DirtyFlag df) {
		if (df.isDirty()) {
			onRefresh();
		}
	}
}
