/*
 * Shows a checkbox that turns gesture-lock login on or off, keeping its state in the private
 * "GestureSet" preferences under "isOpen". Each time the fragment resumes, the box is checked only
 * if the flag is set and the local GreenDao table holds a gesture password row for the current
 * user. Checking the box while no pattern is stored opens GestureSetActivity instead of writing
 * the flag. Unchecking always clears the flag. The current user is taken from the account name or
 * from the one-key-login label, depending on the "Login_type" default preference.
 */
package com.solvimex.emoa.ui.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.GreenDaoUtils;
import com.solvimex.emoa.zjyd.R;
import com.greendao.gen.GestureLockPasswordDao;

public class GestureSetStartFragment extends BaseFragment {
    /**
     * Assigned in onViewCreated and read in onResume, which relies on the view existing before the
     * fragment resumes.
     */
    private CheckBox gestureCheckBox;

    public static GestureSetStartFragment newInstance() {
        return new GestureSetStartFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gesture_set_start, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        final SharedPreferences sharedPreferences =
                getContext().getSharedPreferences("GestureSet", Context.MODE_PRIVATE);
        boolean isOpenTag = sharedPreferences.getBoolean("isOpen", false);

        // A stale true flag is corrected only for display: if no pattern is stored, the box shows
        // unchecked, but the preference keeps its value.
        if (isOpenTag) {
            isOpenTag = hasGesturePassword();
        }
        gestureCheckBox.setChecked(isOpenTag);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gestureCheckBox = (CheckBox) view.findViewById(R.id.gesture_checkbox);
        gestureCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener runs after the toggle, so isChecked is the new state the user
                // asked for, not the old one.
                boolean isChecked = gestureCheckBox.isChecked();
                SharedPreferences sharedPreferences =
                        getContext().getSharedPreferences("GestureSet", Context.MODE_PRIVATE);
                if (isChecked) {
                    if (hasGesturePassword()) {
                        sharedPreferences.edit().putBoolean("isOpen", true).commit();
                    } else {
                        // The flag is not written on this path, so unless something else sets it,
                        // onResume shows the box unchecked again when the user returns.
                        startActivity(GestureSetActivity.createIntent(getContext()));
                    }

                } else {
                    sharedPreferences.edit().putBoolean("isOpen", false).commit();
                }
            }
        });
    }

    // 判断是否已经设置了手势密码
    private boolean hasGesturePassword() {
        String userId;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication());
        String loginTypeTag = settings.getString("Login_type", "");
        // Any other value, including the empty default when the key is missing, uses the
        // one-key-login label as the user id.
        if (loginTypeTag.equals("accountLogin")) {
            userId = AppConfig.userInfo.getPersonAccount();
        } else {
            userId = AppConfig.oneKeyLoginLabel;
        }
        if (userId != null) {
            // The rows are counted only to test whether any exist; one or more matching rows means
            // a pattern is set.
            int count = GreenDaoUtils.getInstance(getContext()).daoSession
                    .getGestureLockPasswordDao().queryBuilder()
                    .where(GestureLockPasswordDao.Properties.User_id.eq(userId)).list().size();
            if (count != 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
