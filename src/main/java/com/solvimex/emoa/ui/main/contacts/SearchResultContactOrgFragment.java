/*
 * Shows departments whose names match a search keyword and reruns the search on each edit of the
 * search field. onViewCreated builds the model and adapter, then puts the incoming keyword into
 * the field, whose text-change binding calls notifiList. notifiList queries the model and then
 * either fills the list or shows the no-result panel. onViewCreated can also overlay a watermark
 * described by a JSON string in shared preferences.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.entity.ContactsGroup;
import com.solvimex.emoa.data.repository.ContactsGroupModel;
import com.solvimex.emoa.data.vo.WaterMarkVo;
import com.solvimex.emoa.utils.GsonUtils;
import com.solvimex.emoa.utils.LogUtils;
import com.solvimex.emoa.utils.ScreenUtils;
import com.solvimex.emoa.utils.SpUtils;
import com.solvimex.emoa.widget.watermark.WaterMarkView;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultContactOrgFragment extends Fragment {

    @BindView(R.id.contact_search_result_search)
    EditText editText;
    @BindView(R.id.contact_search_result_org_list)
    RecyclerView orgList;
    SearchContactsOrgListAdapter adapter;
    ContactsGroupModel model;
    List<ContactsGroup> groups = new ArrayList<>();
    String keyWord;
    @BindView(R.id.tv_no_result)
    RelativeLayout noResult;

    @BindView(R.id.water_mark_view)
    WaterMarkView waterMarkView;
    Unbinder unbinder;

    /**
     * Stores the keyword in the arguments bundle, which onViewCreated reads back.
     */
    public static SearchResultContactOrgFragment newInstance(String keyWord) {
        SearchResultContactOrgFragment fragment = new SearchResultContactOrgFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyWord", keyWord);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Rounds half away from zero: with density 1.5, 3 dp gives 4.5 + 0.5 = 5 px, and -3 dp gives
     * -5 px.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float logicalDensity = metrics.density;

        int px = (int) (dp * logicalDensity + (dp >=0 ? 0.5f : -0.5f));
        return  px;
    }
    @OnTextChanged
    public void notifiList(CharSequence keyWord) {
        // Lower-casing happens before the query and before the adapter receives the keyword, so
        // both use the same form.
        this.keyWord = keyWord.toString().toLowerCase();
        this.groups = model.getOrgListByKeyWord(this.keyWord);
        // An empty result hides the list and shows the no-result panel. A non-empty result shows
        // the list, updates the adapter and scrolls back to the top.
        if (this.groups.size() != 0) {
            if (this.groups.size() != 0) {
                orgList.setVisibility(View.VISIBLE);
                noResult.setVisibility(View.GONE);
                this.adapter.setKeyWord(this.keyWord);
                this.adapter.setGroups(groups);
                this.adapter.notifyDataSetChanged();
                this.orgList.scrollToPosition(0);
            } else {
                this.orgList.setVisibility(View.GONE);
            }
        } else {
            this.orgList.setVisibility(View.GONE);
            noResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_result_contact, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields bound in onCreateView; those fields must not be used after this
        // point.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.model = new ContactsGroupModel();
        // The model and adapter must exist before the setText call below, because setting the text
        // fires the text-change binding, which calls notifiList and uses both.
        orgList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        adapter = new SearchContactsOrgListAdapter(getContext());
        orgList.setAdapter(adapter);
        this.keyWord = this.getArguments().getString("keyWord");
        editText.setText(this.keyWord);
        // 是否显示水印
        String waterMakerConfig = (String) SpUtils.getPref(AppConfig.getApplication(), "water_maker_config", "");
        // An empty value or the literal string "null" means no watermark is configured, so
        // waterMarkView is not made visible.
        if (waterMakerConfig != null && waterMakerConfig.length() >0 && !waterMakerConfig.equals("null")){
            waterMarkView.setVisibility(View.VISIBLE);
            WaterMarkVo config = GsonUtils.fromJson(waterMakerConfig, WaterMarkVo.class);
            // The spacings are percentages of the screen size: a value of 10 on a screen 1080
            // pixels wide gives 108 pixels.
            float xSpace = ScreenUtils.getScreenWidth(getContext())*config.getMbXSpace() / 100;
            int ySpace = ScreenUtils.getScreenHeight(getContext())*config.getMbYSpace() / 100;
            // Integer.parseInt throws NumberFormatException if a stored setting is not a whole
            // number.
            int angle = Integer.parseInt(config.getMbAngle());
            int showSize = dpToPx(getContext(),Integer.parseInt(config.getMbShowSize()));
            int pellucidity = Integer.parseInt(config.getPellucidity());
            waterMarkView.setParams(config.getShowContent(), xSpace, ySpace, angle, getResources().getColor(R.color.transparent), getResources().getColor(R.color.black), showSize, pellucidity);
            LogUtils.log("watermark","搜索结果显示");
        }

    }

}
