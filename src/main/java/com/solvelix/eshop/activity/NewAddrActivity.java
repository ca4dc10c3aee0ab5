/*
 * Lets the user enter or edit a delivery address (recipient name, phone, region and street
 * detail), stores it as a local Purchaser row and then uploads it. When started with a "user"
 * extra, the form and the region codes are pre-filled from that Purchaser, and saving updates it;
 * otherwise saving builds and inserts a new row. On start it fetches the province/city/area tree
 * and caches it as JSON in preferences. The region dialog reads that cache, falling back to
 * CityJsonUtil, and walks province, city, then area through tab positions. Each tap writes the
 * chosen names and codes into fields that saveNewAddr copies into the row; the activity finishes
 * once the upload reply arrives.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.R;
import com.solvelix.eshop.adapter.CitySelectAdapter;
import com.solvelix.eshop.adapter.OnRecyclerViewListener;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
import com.solvelix.eshop.bean.Province;
import com.solvelix.eshop.bean.ResponseList;
import com.solvelix.eshop.db.Purchaser;
import com.solvelix.eshop.db.PurchaserDao;
import com.solvelix.eshop.db.Util.DbCore;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.util.CityJsonUtil;
import com.solvelix.eshop.util.Config;
import com.solvelix.eshop.view.ActionBarClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewAddrActivity extends ActionBaseActivity {

    @BindView(R.id.new_addr_name_et)
    public EditText nameEt;
    @BindView(R.id.new_addr_phone_et)
    public EditText phoneEt;
    @BindView(R.id.new_addr_city_et)
    public EditText selectCity;
    @BindView(R.id.new_addr_detail_et)
    public EditText detailEt;
    /**
     * The address being edited, or null when creating one; saveNewAddr uses this to choose between
     * insert and update.
     */
    private Purchaser purchaser;
    public AlertDialog selectDialog;
    /**
     * Position of the selected tab in the region dialog (0 province, 1 city, 2 area); the item
     * click handler reads it to decide which level a tapped row belongs to.
     */
    int tabIndex;
    int proviceIndex =0;
    /**
     * Set by a city tap and reused to build the area list and to resolve an area tap, so a city
     * must be tapped before an area.
     */
    int cityIndex =0;
    int areaIndex =0;
    /**
     * Codes and names of the chosen region, filled either from the edited Purchaser or from dialog
     * taps, and copied unchanged into the saved row.
     */
    private String proviceCode;
    private String cityCode;
    private String provice;
    private String city;
    private String areaCode;
    private String area;
    private List<Province> provinces;
    /**
     * Province picked at tab 0; the city and area lists are read from its children.
     */
    private Province pr=null;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_newaddr;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        purchaser= (Purchaser) getIntent().getSerializableExtra("user");
        setMyActionBarTitleAndBack(getString(R.string.new_addr), new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // The region field takes no focus, so a tap reaches the click binding and opens the dialog
        // instead of the keyboard.
        selectCity.setFocusable(false);
        selectCity.setFocusableInTouchMode(false);
        if(purchaser!=null){
            nameEt.setText(purchaser.getName());
            phoneEt.setText(purchaser.getPhone());
            // Joined without separators here, while a dialog selection joins the parts with
            // spaces.
            selectCity.setText(purchaser.getProvince()+purchaser.getCity()+purchaser.getArea());
            detailEt.setText(purchaser.getAddrDetail());
            proviceCode=purchaser.getProvinceCode();
            cityCode=purchaser.getCityCode();
            provice=purchaser.getProvince();
            city=purchaser.getCity();
            areaCode=purchaser.getAreaCode();
            area=purchaser.getArea();
        }
        // Refreshes the cached region tree on each open; the dialog reads whatever is cached when
        // it is first built.
        getProviceArea();
    }

    /**
     * Checks run in order and stop at the first failure with a toast: name, phone present, phone
     * accepted by either Config.isPhone or Config.isMobile, detail, then region. The region check
     * rejects only when both cityCode and areaCode are empty.
     */
    @OnClick(R.id.new_addr_save)
    public void saveNewAddr(){
        if(TextUtils.isEmpty(nameEt.getText().toString())){
            Toast.makeText(this,"收件人姓名不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = phoneEt.getText().toString();
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(this,"联系电话不能为空",Toast.LENGTH_SHORT).show();
            return;
        }else if(!Config.isPhone(phone) && !Config.isMobile(phone)){
            Toast.makeText(this,"联系电话格式不正确",Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(detailEt.getText().toString())){
            Toast.makeText(this,"收件地址不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(cityCode) && TextUtils.isEmpty(areaCode)){
            Toast.makeText(this,"请选择所在区县",Toast.LENGTH_SHORT).show();
            return;
        }
        // A new address is inserted locally with operate 1 and isSync 0 before the upload is sent.
        if(purchaser==null){
            Purchaser p = new Purchaser();
            p.setName(nameEt.getText().toString());
            p.setPhone(phoneEt.getText().toString());
            p.setAddrDetail(detailEt.getText().toString());
            p.setProvinceCode(proviceCode);
            p.setProvince(provice);
            p.setCityCode(cityCode);
            p.setCity(city);
            p.setAreaCode(areaCode);
            p.setArea(area);
            p.setOperate(1);
            p.setIsSync(0);
            DbCore.getSession().getPurchaserDao().insert(p);
            syncAddress(p);
        }else{
            purchaser.setName(nameEt.getText().toString());
            purchaser.setPhone(phoneEt.getText().toString());
            purchaser.setAddrDetail(detailEt.getText().toString());
            purchaser.setProvinceCode(proviceCode);
            purchaser.setProvince(provice);
            purchaser.setCityCode(cityCode);
            purchaser.setCity(city);
            purchaser.setAreaCode(areaCode);
            purchaser.setArea(area);
            purchaser.setOperate(3);
            purchaser.setIsSync(0);
            DbCore.getSession().getPurchaserDao().update(purchaser);
            syncAddress(purchaser);
        }
    }

    /**
     * Requests the whole tree with an empty argument. A null reply, a non-zero ret or an empty
     * list leaves the previous cache untouched.
     */
    private void getProviceArea(){
        SubscriberListener<ResponseList<Province>> listenerInfo=new SubscriberListener<ResponseList<Province>>() {
            @Override
            public void onNext(ResponseList<Province> response) {
                if(response!=null) {
                    if(response.getRet()== 0) {
                        if(response.getData().size()>0) {
                            // The fetch time and the serialized list are saved as two separate
                            // preference values.
                            FenxiaoPreference.setProviceAreaTime(getApplicationContext(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()).toString());
                            Gson gson = new Gson();
                            String str = gson.toJson(response.getData());
                            FenxiaoPreference.setProviceArea(getApplicationContext(), str);
                        }
                    }
                }
            }
        };
        HttpMethods.getInstance().provinceCityArea(new ProgressSubscriber<ResponseList<Province>>(listenerInfo, this), "");
    }

    /**
     * The single row is wrapped in a list because the endpoint takes a list and answers with ids;
     * the reply ids are matched to the rows by index.
     */
    private void syncAddress(final Purchaser p){
        final List<Purchaser> requests=new ArrayList<>();
        requests.add(p);
        SubscriberListener<ResponseList<Long>> listenerResult=new SubscriberListener<ResponseList<Long>>() {
            @Override
            public void onNext(ResponseList<Long> observed) {
                if(observed.getRet()== 0){
                    PurchaserDao purchaserDao = DbCore.getSession().getPurchaserDao();
                    List<Long> ids = observed.getData();
                    for (int i = 0; i < ids.size(); i++) {
                        Purchaser request =  requests.get(i);
                        // A positive id means the server accepted the row. The row is then marked
                        // synced with operate 0 and stored again under the server id.
                        if (ids.get(i)>0) {
                            // The row is removed under its current id first, because setId changes
                            // its key and insertOrReplace alone would leave the old local row
                            // beside the new one.
                            purchaserDao.delete(request);
                            request.setOperate(0);
                            request.setIsSync(1);
                            request.setId(ids.get(i));
                            purchaserDao.insertOrReplace(request);
                        }
                    }
                }else if(observed.getRet()==999){
                    Toast.makeText(NewAddrActivity.this, NewAddrActivity.this.getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(NewAddrActivity.this, FenxiaoService.class);
                    intent.putExtra("login",0);
                    startService(intent);
                }else{
                    Toast.makeText(NewAddrActivity.this,   observed.getMsg(), Toast.LENGTH_LONG).show();
                }
                // Reached on every reply that arrives in onNext, including ones whose ret reports
                // an error.
                finish();
            }
        };
        HttpMethods.getInstance().setAddress(new ProgressSubscriber<ResponseList<Long>>(listenerResult,this),requests);
    }
    @OnClick(R.id.new_addr_city_et)
    public void selectCity(){
        InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(selectCity.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        showCityDialog();
    }

    /**
     * Builds the dialog on the first call only; later calls just show it again, so tabs, list
     * contents and chosen values persist between openings.
     */
    private void showCityDialog() {
        if (selectDialog == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
            builder.setView(R.layout.dialog_select_city);
            selectDialog = builder.create();
            // Shown before the window is adjusted and the views are looked up, since the layout
            // given to setView is installed when the dialog is shown.
            selectDialog.show();
            Window window = selectDialog.getWindow();
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams p = window.getAttributes();
			Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕高用
			p.width = WindowManager.LayoutParams.MATCH_PARENT;
			// Full width, bottom aligned, 70% of the display height; a 1920 px tall display gives
			// 1344 px.
			p.height =(int) (d.getHeight() * 0.7);
			window.setGravity(Gravity.BOTTOM);
			window.setAttributes(p);
            window.getDecorView().setBackgroundColor(Color.WHITE);

            window.findViewById(R.id.select_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close button refuses to dismiss until an area is picked, and going back
                    // to the province or city tab clears areaCode, so the user must pick an area
                    // again.
                    if (TextUtils.isEmpty(NewAddrActivity.this.areaCode)) {
                        Toast.makeText(NewAddrActivity.this, "请选择区县", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectCity.setText(provice + " " + city + " " + area);
                    if (selectDialog != null) {
                        selectDialog.dismiss();
                    }
                }
            });
			TabLayout tabLayout = (TabLayout)window.findViewById(R.id.select_dialog_tabs);
			RecyclerView recyclerView = (RecyclerView) window.findViewById(R.id.select_dialog_recyclerView);
            // Cached JSON from preferences is used when present; otherwise the bundled list from
            // CityJsonUtil is loaded.
            String proviceAreaStr = FenxiaoPreference.getProviceArea(getApplicationContext());
            if (!TextUtils.isEmpty(proviceAreaStr)) {
                Gson gson = new Gson();
                provinces = gson.fromJson(proviceAreaStr, new TypeToken<List<Province>>() {
                }.getType());
            } else {
                provinces =CityJsonUtil.loadProvinces(this);
            }
            // The one list the adapter displays; each level clears and refills it in place and
            // then calls notifyDataSetChanged.
            ArrayList<String> selectItems = new ArrayList<>();

			for(Province province : provinces){
				selectItems.add(province.getName());
			}

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            final CitySelectAdapter citySelectAdapter = new CitySelectAdapter(this, selectItems);
            ArrayList<String> mTitle = new ArrayList<String>();
            mTitle.add("请选择省");
            for (String title : mTitle) {
                tabLayout.addTab(tabLayout.newTab().setText(title));
            }

			// This listener only records the selected position; the listener added below refills
			// the list. Rebuilding the tabs also fires selection events, which keeps tabIndex in
			// step.
			tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					tabIndex =tab.getPosition();
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {

				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {

				}
			});

			tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					// Going back to the province or city tab reloads that level's names; tab 2 is
					// not handled here, so its list stays as it is.
					if (tab.getPosition()== 0) {
						selectItems.clear();
						for(Province p : provinces){
							selectItems.add(p.getName());
						}
						citySelectAdapter.notifyDataSetChanged();
                        areaCode = null;
					} else if (tab.getPosition()== 1) {
						selectItems.clear();
						for(Province.City city : pr.getChildren()){
							selectItems.add(city.getName());
						}
                        areaCode = null;
						citySelectAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {

				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {

				}
			});
            citySelectAdapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
                @Override
                public boolean onItemLongClick(int position) {
                    return false;
                }

                @Override
                public void onItemClick(View view, int position) {
                    if (provinces != null) {
                        // A province tap stores pr with its code and name, rebuilds the tabs as
                        // [province name, city prompt], fills the list with its cities and clears
                        // the highlight.
                        if (tabIndex == 0) {
                            proviceIndex =position;
                            pr = provinces.get(position);
                            proviceCode = pr.getId();
                            provice = pr.getName();
                            mTitle.clear();
                            mTitle.add(pr.getName());
                            mTitle.add("请选择市");
                            tabLayout.removeAllTabs();
                            for (String title : mTitle) {
                                tabLayout.addTab(tabLayout.newTab().setText(title));
                            }
                            selectItems.clear();
                            for(Province.City city : pr.getChildren()){
                                selectItems.add(city.getName());
                            }
                            // Selecting the last tab moves tabIndex to the next level; after a
                            // province tap, two tabs exist, so tabIndex becomes 1 and the next tap
                            // is read as a city.
                            tabLayout.getTabAt(mTitle.size() - 1).select();
                            citySelectAdapter.selectArea(-1);
                            citySelectAdapter.notifyDataSetChanged();
                        } else if (tabIndex == 1) {
                            cityIndex =position;
                            city = pr.getChildren().get(position).getName();
                            cityCode = pr.getChildren().get(position).getId();

                            mTitle.clear();
                            mTitle.add(pr.getName());
                            mTitle.add(pr.getChildren().get(position).getName());
                            mTitle.add("请选择区县");
                            tabLayout.removeAllTabs();
                            for (String title : mTitle) {
                                tabLayout.addTab(tabLayout.newTab().setText(title));
                            }
                            selectItems.clear();
                            for (Province.Area area : pr.getChildren().get(cityIndex).getChildren()) {
                                selectItems.add(area.getName());
                            }
                            tabLayout.getTabAt(mTitle.size() - 1).select();
                            citySelectAdapter.selectArea(-1);
                            citySelectAdapter.notifyDataSetChanged();
                        } else if (tabIndex == 2) {
                            areaIndex =position;
                            area = pr.getChildren().get(cityIndex).getChildren().get(areaIndex).getName();
                            areaCode = pr.getChildren().get(cityIndex).getChildren().get(areaIndex).getId();
                            tabLayout.getTabAt(mTitle.size() - 1).setText(pr.getChildren().get(cityIndex).getChildren().get(areaIndex).getName());
                            citySelectAdapter.selectArea(areaIndex);
                            citySelectAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            recyclerView.setAdapter(citySelectAdapter);

            recyclerView.addItemDecoration(new SpacesItemDecoration(this, 0));

        } else {
			// The existing dialog is shown again with its earlier state.
			if (!selectDialog.isShowing()) {
				selectDialog.show();
			}
		}

	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameEt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(phoneEt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(detailEt.getWindowToken(), 0);
        return true;
    }
}
