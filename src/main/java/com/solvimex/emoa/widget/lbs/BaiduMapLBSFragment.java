/*
 * Lets the user pick a place on a Baidu map and hands it back to the hosting BaiduMapLBSActivity
 * as a RESULT_OK intent carrying address, longitude and latitude as strings. Once the view exists,
 * a location client reports fixes every 3000 ms. Each fix recentres the map, adds a marker and,
 * when it carries POIs, refills the list; the first fix also saves the coordinates and looks up
 * the city on a background thread. Type "3" adds a search box whose suggestions fill the list,
 * plus map taps that reverse-geocode to nearby places, and stops locating after one fix. All
 * sources write into one shared addressItems list, so the latest response replaces what is shown,
 * and tapping any row finishes the activity.
 */
package com.solvimex.emoa.widget.lbs;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.zjyd.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * class : 百度地图选取地址
 **/

public class BaiduMapLBSFragment extends BaseFragment{
    /**
     * Defaults to "2" and is overridden from the arguments in onCreateView; only "3" changes
     * behaviour in this class.
     */
    private String locationType = "2";
    private View rootView;
    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * Cleared by the first delivered fix, so only that fix saves coordinates and starts the city
     * lookup.
     */
    boolean isFirstLocation = true;
    private LinearLayout searchPoiLayout;
    private EditText searchInput;
    /**
     * Coordinates of the first fix; they bias suggestion searches and feed the city lookup, and
     * stay 0,0 until a fix arrives.
     */
    private double latitude;
    private double longitude;

    private BaiduAddressListAdapter addressAdapter; // 用于显示地址列表的适配器
    private List<AddressItem> addressItems = new ArrayList<>(); // 存储周围地址信息的列表
    private RecyclerView addressList; // 用于显示地址列表的RecyclerView
    /**
     * Written by the background lookup thread and read by searchSuggestions, which uses a fixed
     * default city while this is null or empty.
     */
    private String city; // 当前城市
    /**
     * Static, so shared by every instance; returnResult and updateSearchState are the only
     * writers.
     */
    public static boolean isPendingSelect = false; // 标记是否有待选择的地址
    public static boolean hasSelected = false; // 标记是否有已选择的地址
    private AddressItem selectedAddress; // 当前选择的地址

    public static BaiduMapLBSFragment newInstance(String locationType) { // 创建实例
        Bundle args = new Bundle();
        args.putString("locationType", locationType);
        BaiduMapLBSFragment fragment = new BaiduMapLBSFragment();
        // The type is set on the field and also stored in the arguments, so a fragment rebuilt
        // from its arguments keeps it.
        fragment.locationType = locationType;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The argument wins; when the key is missing the current field value is kept.
            locationType = getArguments().getString("locationType", locationType);
        }
        rootView = inflater.inflate(R.layout.fragment_baidu_map_lbs, container, false);

        // init view
        mapView = rootView.findViewById(R.id.bmapView);
        searchPoiLayout = rootView.findViewById(R.id.ll_search_poi);
        searchInput = rootView.findViewById(R.id.et_search);
        searchInput.clearFocus();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        locationClient.stop();
        mapView.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView
        if ("3".equals(locationType)) {
            // The search box and its watcher exist only for type "3".
            searchPoiLayout.setVisibility(View.VISIBLE);
            addSearchWatcher();
        }

        addressList = rootView.findViewById(R.id.rv_address_list);
        addressList.setLayoutManager(new LinearLayoutManager(getContext())); // 设置线性布局管理器
        addressAdapter = new BaiduAddressListAdapter(getContext()); // 初始化适配器
        // 设置地址选择监听器
        addressAdapter.setOnAddressSelectListener(this::selectAddress);
        addressList.setAdapter(addressAdapter); // 设置适配器

        // Started after the adapter is attached, because location callbacks push items into it.
        startLocation();
    }

    // 初始化地位服务
    private void startLocation() {
        LocationHandler listener = new LocationHandler();
        locationClient = new LocationClient(getContext());
        locationClient.registerLocationListener(listener);
        SDKInitializer.initialize(getContext());

        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        // 根据type不同状态确定是否添加点击事件
        if ("3".equals(locationType)) {
            // Map taps pick a place only for type "3".
            baiduMap.setOnMapClickListener(new MapClickHandler());
        }
        LocationClientOption option = new LocationClientOption();
        // A fix every 3000 ms; type "3" stops the client after the first one.
        option.setScanSpan(3000);
        // 设置是否配置Poi
        option.setIsNeedLocationPoiList(true);
        // 设置定位模式，设置高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置是否需要地址信息，默认无地址信息
        option.setIsNeedAddress(true);
        // 获得确定后的option放入locationClient.setLocOption中
        locationClient.setLocOption(option);
        // 启动定位
        locationClient.start();
    }

    public class LocationHandler extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Ignores empty callbacks and any arriving once mapView is gone.
            if (bdLocation == null || mapView == null) {
                return;
            }
            // Marker将显示在百度地图上
            LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            if (isFirstLocation) {
                isFirstLocation = false;
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();

                // 成功获取到经纬度后，调用编码逻辑
                startGeocoding();
            }
            //开始创建Marker
            LatLng ll = new LatLng(latLng.latitude, latLng.longitude);
            // Every fix, not only the first, recentres at zoom 18 and adds a marker.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 18);
            baiduMap.animateMapStatus(mapStatusUpdate);
            MarkerOptions markerOptions = new MarkerOptions().position(ll)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_position));
            baiduMap.addOverlay(markerOptions);

            // 在定位成功并获取到 POI 列表之后
            List<Poi> poiList = bdLocation.getPoiList();
            if (poiList != null && !poiList.isEmpty()) {
                addressItems.clear(); // 清空之前的结果

                // Each row gets the fix's own coordinates, not the POI's, so any chosen row
                // returns the device position with that POI's name and address.
                for (Poi poi : poiList) {
                    AddressItem item = new AddressItem();
                    item.setName(poi.getName());
                    item.setAddress(poi.getAddr());
                    item.setLatitude(latLng.latitude);
                    item.setLongitude(latLng.longitude);
                    addressItems.add(item);
                }
                // Passes the shared list by reference; a later clear() on addressItems also
                // empties the adapter's data.
                addressAdapter.setItems(addressItems); // 更新适配器数据
            }

            if ("3".equals(locationType)) {
                // For type "3" locating stops after the first delivered fix; later map taps and
                // searches then drive the map.
                locationClient.stop();
            }
        }
    }

    public class MapClickHandler implements BaiduMap.OnMapClickListener {

        @Override
        public void onMapClick(LatLng latLng) {
            // 点击地图时，移除其他位置信息，在当前点击位置生成新的位置信息
            double latitude = latLng.latitude; // 纬度
            double longitude = latLng.longitude; // 经度

            // Removes every overlay, location markers included, so only the tapped marker remains.
            baiduMap.clear();

            // 创建一个 MarkerOptions 对象来设置位置标记
            LatLng latLng1 = new LatLng(latitude, longitude);

            // 将地图视图中心移动到选中的位置并进行缩放
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 18);
            baiduMap.animateMapStatus(mapStatusUpdate);
            MarkerOptions marker = new MarkerOptions().
                    position(latLng1).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_position));
            baiduMap.addOverlay(marker);

            // 构建Geo搜索参数
            GeoCoder mSearch = GeoCoder.newInstance(); // 新建地理编码查询对象
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption(); // 新建反地理编码查询参数对象
            reverseGeoCodeOption.location(latLng1); // 设置反地理编码参数的地理位置信息

            // 设置反地理编码查询结果监听者
            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                // 地理编码查询结果回调函数
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                    // Only a failure of a forward geocode is reported; a success is ignored.
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        // 此处查询失败, 没有可能存在地址信息
                        Toast.makeText(getContext(), "没有检测到结果", Toast.LENGTH_SHORT).show();
                    }
                }

                // 反地理编码查询结果回调函数
                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // As with location POIs, every row gets the tapped point's coordinates.
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        List<PoiInfo> poiList = result.getPoiList();

                        // An empty POI list leaves the previous rows on screen.
                        if (poiList != null && !poiList.isEmpty()) {
                            addressItems.clear(); // 清空之前的结果

                            for (PoiInfo poi : poiList) {
                                AddressItem item = new AddressItem();
                                item.setName(poi.getName());
                                item.setAddress(poi.getAddress());
                                item.setLatitude(latLng.latitude);
                                item.setLongitude(latLng.longitude);
                                addressItems.add(item);
                            }
                            addressAdapter.setItems(addressItems); // 更新适配器数据
                        }

                        // 对地址信息按格式进行拼接
                        String address = result.getAddressDetail().countryName +
                                result.getAddressDetail().province +
                                result.getAddressDetail().city +
                                result.getAddressDetail().district +
                                result.getAddressDetail().street +
                                result.getAddressDetail().town;
                    } else {
                        // 此处查询失败, 没有可能存在地址信息
                        Toast.makeText(getContext(), "没有检测到结果", Toast.LENGTH_SHORT).show();
                    }
                    // Destroyed after either outcome, once the single reply has been handled.
                    mSearch.destroy();
                }
            });

            mSearch.reverseGeoCode(reverseGeoCodeOption); // 正式提交反地理编码查询请求，查询的结果由上方设置的反地址编码查询结果监听者接收
        }

        @Override
        public void onMapPoiClick(MapPoi mapPoi) {

        }
    }

    private void addSearchWatcher() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 获取输入框中的文本并移除前后空格
                String query = searchInput.getText().toString().trim();
                // Text is trimmed, so input of only spaces counts as empty.
                if (TextUtils.isEmpty(query)) {
                    // 如果查询字符串为空，清空地址列表并更新搜索状态为false
                    addressItems.clear();
                    addressAdapter.setItems(addressItems);
                    updateSearchState(false);
                } else {
                    // 如果查询字符串不为空，更新搜索状态为true并搜索建议地址
                    updateSearchState(true);
                    searchSuggestions(query);
                }

            }
        });
    }

    /**
     * Passes false as the pending flag, so returnResult leaves the static isPendingSelect false.
     */
    private void selectAddress(AddressItem item) {
        returnResult(false, item);
    }

    private void searchSuggestions(String query) {
        // A new SuggestionSearch per query, destroyed once its result has been shown.
        SuggestionSearch suggestionSearch = SuggestionSearch.newInstance();

        suggestionSearch.setOnGetSuggestionResultListener(suggestionResult -> {
            showSuggestions(suggestionResult); // 显示建议地址
            suggestionSearch.destroy();
        });

        SuggestionSearchOption option = new SuggestionSearchOption()
                .keyword(query)
                .city(TextUtils.isEmpty(city) ? "湛江市" : city)
                .location(new LatLng(latitude, longitude));

        suggestionSearch.requestSuggestion(option);
    }

    /**
     * Rebuilds the list from one suggestion response, with the suggestions that have a point. Only
     * the first of them recentres the map.
     */
    private void showSuggestions(SuggestionResult suggestionResult) {
        // The list is cleared even when the reply has no suggestions, so an empty reply empties
        // it; with three suggestions where only the last two have a point, the second recentres
        // the map and two rows are shown.
        addressItems.clear(); // 清空之前的结果

        if (suggestionResult.getAllSuggestions() != null) {
            boolean isFirst = false;
            for (int i = 0; i < suggestionResult.getAllSuggestions().size(); i++) {
                SuggestionResult.SuggestionInfo suggestionInfo = suggestionResult.getAllSuggestions().get(i);
                AddressItem item = new AddressItem();
                if (suggestionInfo.getPt() != null) {
                    item.setLatitude(suggestionInfo.getPt().latitude);
                    item.setLongitude(suggestionInfo.getPt().longitude);
                    if (!isFirst) {
                        isFirst = true;
                        // 将地图视图中心移动到第一个有坐标的建议地址
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(item.getLatitude(), item.getLongitude()));
                        baiduMap.animateMapStatus(mapStatusUpdate);
                    }
                } else {
                    // A suggestion without a point (a city, a bus line) is left out of the list: a
                    // selection of it would return 0,0 as the place.
                    continue;
                }
                item.setName(suggestionInfo.getKey());
                // A null part is left out of the concatenated address.
                item.setAddress(nullToEmpty(suggestionInfo.getCity()) + nullToEmpty(suggestionInfo.getDistrict())
                        + nullToEmpty(suggestionInfo.getAddress()));
                addressItems.add(item);
            }
        }
        addressAdapter.setItems(addressItems); // 更新适配器数据
    }

    private static String nullToEmpty(String s) {
        // Turns null into "" so concatenation never inserts the text "null".
        return s == null ? "" : s;
    }

    private void startGeocoding() {
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());

        // 在子线程中获取城市名称
        new Thread(() -> fetchCityName(geocoder)).start();
    }

    private void fetchCityName(Geocoder geocoder) {
        try {
            // 根据经纬度获取位置信息
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

            if (addresses != null && addresses.size() > 0) {
                // 获取地址对象
                Address address = addresses.get(0);
                // getLocality can return null, which leaves searchSuggestions on its default city.
                city = address.getLocality(); // 获取城市名称
            }
        } catch (IOException e) {
            // On an I/O failure the city keeps its previous value.
            e.printStackTrace();
        }
    }

    private void returnResult(boolean isPendingSelect, AddressItem selectedAddress) {
        // The parameter shadows the static field, so the qualified name refers to the shared flag.
        if (isPendingSelect && BaiduMapLBSFragment.isPendingSelect) {
            BaiduMapLBSFragment.isPendingSelect = false;
        }
        this.selectedAddress = selectedAddress;
        hasSelected = true;

        if ("3".equals(locationType)) {
            // For type "3" the map is recentred on the chosen place before the activity closes.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.
                    newLatLng(new LatLng(selectedAddress.getLatitude(), selectedAddress.getLongitude()));
            baiduMap.animateMapStatus(mapStatusUpdate);
        }

        Intent intent = new Intent();
        intent.putExtra("address", selectedAddress.getAddress());
        // Coordinates travel as strings: 30.5 becomes "30.5".
        intent.putExtra("longitude", String.valueOf(selectedAddress.getLongitude()));
        intent.putExtra("latitude", String.valueOf(selectedAddress.getLatitude()));
        // The host must be a BaiduMapLBSActivity, or this cast throws ClassCastException.
        BaiduMapLBSActivity activity = (BaiduMapLBSActivity) getActivity();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        // finish() only requests closing, so this write still runs.
        BaiduMapLBSFragment.isPendingSelect = isPendingSelect;
    }

    private void updateSearchState(boolean b) {
        // True clears the list ahead of new suggestions; false clears only the shared pending
        // flag, since the caller has already emptied the list.
        if (b) {
            addressItems.clear();
            addressAdapter.setItems(addressItems);
        } else {
            BaiduMapLBSFragment.isPendingSelect = false;
        }
    }
}
