/*
 * Shows one contact's photo, name, position, department, phones and email, and lets the user dial
 * or text them. newInstance puts the user into the arguments. onViewCreated reads it back, fills
 * the views, builds the phones list (mobile first, then each work number) and prepares a bottom
 * popup that lists those numbers. Tapping the phone target dials the mobile directly when there is
 * no work number and otherwise opens the popup, dimming the window to half opacity until it
 * closes. Tapping the message target opens an SMS composer. Both taps do nothing when the mobile
 * is empty. Bindings made in onCreateView are released in onDestroyView.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.entity.ContactsUser;
import com.solvimex.emoa.data.vo.WaterMarkVo;
import com.solvimex.emoa.utils.GsonUtils;
import com.solvimex.emoa.utils.ImageLoader2;
import com.solvimex.emoa.utils.ScreenUtils;
import com.solvimex.emoa.utils.SpUtils;
import com.solvimex.emoa.widget.watermark.WaterMarkView;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsDetailFragment extends BaseFragment {

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_duty)
    TextView tvDuty;
    @BindView(R.id.tv_circle_name)
    ImageView tvCircleName;
    @BindView(R.id.tv_dept)
    TextView tvDept;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.ln_parent)
    LinearLayout lnParent;
    @BindView(R.id.water_mark_view)
    WaterMarkView waterMarkView;
    private ContactsUser user;
    private View popupView;
    private PopupWindow popupWindow;
    String mobile;
    String shortTel;
    private String workTel;
    /**
     * Numbers offered in the popup. The popup adapter is handed this same list, so it must be
     * filled before initPopup runs.
     */
    List<String> phones;

    /**
     * Uses the same density conversion with half-away-from-zero rounding: at density 2, 12 dp
     * becomes 24 + 0.5 = 24.5, which truncates to 24.
     */
    public static int dpToPx(Context context, int dp) {
        float displayMetrics = context.getResources().getDisplayMetrics().density;
        int less = dp >= 0 ? 1 : -1;
        return (int) (dp * displayMetrics + less * 0.5f);
    }

    private void onPopupCancel(View view) {
        popupWindow.dismiss();
    }

    /**
     * Lists the given numbers one per row. Tapping a row opens the dialer with that number and
     * closes the popup, using the enclosing fragment's popupWindow and startActivity.
     */
    class ContactDetailCallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;

        public ContactDetailCallAdapter(Context context) {
            this.context = context;
        }

        List<String> phones;

        /**
         * The number is read from the row's displayed text. ACTION_DIAL only opens the dialer with
         * the number filled in; the user still places the call.
         */
        private void dialPhone(ViewHolder holder, View v) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + holder.tel.getText().toString()));
            startActivity(intent);
            popupWindow.dismiss();
        }

        public void setPhones(List<String> phones) {
            this.phones = phones;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the adapter can be attached before setPhones is
            // called.
            return phones == null ? 0 : phones.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.tel.setText(phones.get(i));
            // The listener is set again on every bind because holders are recycled for other rows.
            holder.itemView.setOnClickListener(v -> dialPhone(holder, v));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contact_detail_tel, viewGroup, false));
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_contact_detail_tel)
            TextView tel;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // Fills tel from the row layout; binding fails if the layout lacks
                // item_contact_detail_tel.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    public static ContactsDetailFragment newInstance(ContactsUser user) {
        Bundle bundle = new Bundle();
        ContactsDetailFragment fragment = new ContactsDetailFragment();
        // Stored under "USER", the key that onViewCreated reads back.
        bundle.putSerializable("USER", user);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The casts require context to be an Activity; any other Context throws ClassCastException.
     * FLAG_DIM_BEHIND is added on every call and is not cleared here.
     */
    public static void setWindowAlpha(float alpha, Context context) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//将flag设置为变暗
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Builds the popup once per view: a list of phones plus a cancel button, full width and as
     * tall as its content. It is focusable and outside-touchable, so a touch outside closes it.
     * Every dismissal, whether by cancel, outside touch or dialing, runs the listener that
     * restores window alpha to 1.
     */
    private void initPopup() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.contact_detail_pop, null);
        RecyclerView recycle = popupView.findViewById(R.id.contact_detail_pop_recycle);
        recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        ContactDetailCallAdapter adapter = new ContactDetailCallAdapter(getContext());
        recycle.setAdapter(adapter);
        adapter.setPhones(phones);
        adapter.notifyDataSetChanged();
        TextView tvPopup = popupView.findViewById(R.id.contact_detail_pop_cancel);
        tvPopup.setOnClickListener(v -> onPopupCancel(v));
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.myPopwindow_anim_style);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {//可以设置PopupWindow消失后UI的变化
                setWindowAlpha(1f, getContext()); //0.0-1.0
            }
        });
    }

    private void showPopup() {
        // Gravity.BOTTOM with zero offsets places the popup at the bottom edge. The window stays
        // dimmed until the dismiss listener restores it.
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.5f, getContext()); //0.0-1.0
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contracts_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields and removes the two click listeners. unbind throws if it is
        // called twice, so it must pair with the single bind in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws NullPointerException if the fragment was created without arguments.
        user = (ContactsUser) getArguments().getSerializable("USER");
        // The photo is fetched from the app server's download endpoint by user id and loaded with
        // the session cookie.
        String url = BuildProperties.appUrl + "base/user/download" + "?id=" + user.getUserId() + "&dataField=photoData&nameField=photoName";
        //loadImageWithCookie
        ImageLoader2.loadImageWithCookie(getContext(), url, tvCircleName);
        String duty = user.getPositionName() == null ? "" : user.getPositionName();
        tvDuty.setText("职务：" + duty);
        tvName.setText(user.getName());
        // The department shows only the last '-'-separated part of the full org name, so
        // "Co-Branch-Team" gives "Team". A null full name throws NullPointerException.
        tvDept.setText(user.getOrgFullName().split("-")[user.getOrgFullName().split("-").length - 1]);
        tvPhone.setText(user.getMobile());

        // mobile may be null and is still added to phones below, but sendPhone never opens the
        // popup in that case.
        mobile = user.getMobile();
        shortTel = user.getShortTel() == null ? "" : user.getShortTel();
        workTel = user.getWorkTel() == null ? "" : user.getWorkTel();
        tvTel.setText(user.getWorkTel() == null ? "" : user.getWorkTel());
        String email = user.getEmail();
        // The literal text "null" is treated as no email.
        if (email == null || email.equals("null")) {
            email = "";
        }
        tvEmail.setText(email);
        phones = new ArrayList<>();
        phones.add(mobile);
        // workTel may hold several numbers separated by ';', and empty segments are skipped. For
        // example, "111;;222" adds "111" and "222" after the mobile. A value without ';' is added
        // as it is.
        if (!workTel.isEmpty()) {
            if (workTel.contains(";")) {
                String[] split = workTel.split(";");
                for (String s : split) {
                    if (!s.isEmpty()) {
                        phones.add(s);
                    }
                }
            } else {
                phones.add(workTel);
            }
        }

        // Same watermark setup as the contact list: it applies only for a non-empty config that is
        // not "null". Spacing is a percentage of the screen size, and parseInt throws on
        // non-numeric fields.
        String waterConfig = (String) SpUtils.getPref(AppConfig.getApplication(), "water_maker_config", "");
        if (waterConfig != null && waterConfig.length() > 0 && !waterConfig.equals("null")) {
            waterMarkView.setVisibility(View.VISIBLE);
            WaterMarkVo waterMarkVo = GsonUtils.fromJson(waterConfig, WaterMarkVo.class);
            float xSpace = ScreenUtils.getWidth(getContext()) * waterMarkVo.getMbXSpace() / 100;
            float ySpace = ScreenUtils.getHeight(getContext()) * waterMarkVo.getMbYSpace() / 100;
            int angle = Integer.parseInt(waterMarkVo.getMbAngle());
            int textSizeInt = dpToPx(getContext(), Integer.parseInt(waterMarkVo.getMbShowSize()));
            int pellucidity = Integer.parseInt(waterMarkVo.getPellucidity());
            waterMarkView.setParams(waterMarkVo.getShowContent(), xSpace, ySpace, angle, getResources().getColor(R.color.transparent), getResources().getColor(R.color.black), textSizeInt, pellucidity);
        }
        // Runs last, after phones is complete, because the popup's adapter takes this list.
        initPopup();
    }

    /**
     * Opens the messaging app addressed to the mobile; the smsto: scheme starts a new message
     * rather than sending one.
     */
    @OnClick
    public void sendMessage() {
        if (!TextUtils.isEmpty(user.getMobile())) {
            Uri smsUri = Uri.parse("smsto:" + user.getMobile());
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
            startActivity(sendIntent);
        }
    }

    @OnClick
    public void sendPhone() {
        // With an empty mobile nothing happens. With no work number, the dialer opens with the
        // mobile. Otherwise the popup lets the user pick among the mobile and the work numbers.
        if (!TextUtils.isEmpty(user.getMobile())) {
            if (user.getWorkTel() == null || user.getWorkTel().isEmpty()) {

                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + user.getMobile()));
                startActivity(intent);
            } else {
                showPopup();
            }
        }
    }
}
