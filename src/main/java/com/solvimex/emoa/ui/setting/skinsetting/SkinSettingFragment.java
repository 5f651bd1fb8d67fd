/*
 * Lets the user pick one of three color skins with radio buttons and applies the choice through
 * SkinManager. On view creation the button for the stored skin is checked first: green for the
 * default skin, blue if the custom skin path contains "blue", and red otherwise. Blue and red each
 * copy a bundled .skin asset into the data directory, load it, and post ChangeColorEvent on
 * success. Green restores the default theme and posts the event at once. Each button's listener
 * unchecks the other two, and the group listener also restores the default theme when green
 * becomes checked.
 */
package com.solvimex.emoa.ui.setting.skinsetting;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.data.bus.ChangeColorEvent;
import com.solvimex.emoa.utils.FileStorage;
import com.solvimex.emoa.utils.FileUtils;
import com.solvimex.emoa.zjyd.R;

import ren.solid.skinloader.config.SkinConfig;
import ren.solid.skinloader.listener.ILoaderListener;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import ren.solid.skinloader.load.SkinManager;

public class SkinSettingFragment extends BaseFragment {
    /**
     * Set in onCreateView and released in onDestroyView; unbind throws on a second call, so each
     * bind must be paired with exactly one unbind.
     */
    Unbinder unbinder;
    @BindView(R.id.rg_skin)
    RadioGroup rgSkin;
    @BindView(R.id.rb_blue)
    RadioButton rbBlue;
    @BindView(R.id.rb_green)
    RadioButton rbGreen;
    @BindView(R.id.rb_red)
    RadioButton mRbRed;

    /**
     * The arguments bundle stays empty because the fragment reads its starting state from
     * SkinConfig, not from arguments.
     */
    public static SkinSettingFragment newInstance() {
        Bundle args = new Bundle();
        SkinSettingFragment fragment = new SkinSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_skinsetting, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so no code may touch them after this point.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These setChecked calls run before any listener below is attached, so they only show the
        // stored skin and do not load it again.
        if (SkinConfig.isDefaultSkin(getContext())) {
            rbGreen.setChecked(true);
        } else if (SkinConfig.getCustomSkinPath(getContext()).contains("blue")) {
            rbBlue.setChecked(true);
        } else {
            mRbRed.setChecked(true);
        }

        rbBlue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    // Unchecking the siblings fires their own listeners with isChecked false, and
                    // those listeners do nothing in that case.
                    rbGreen.setChecked(false);
                    mRbRed.setChecked(false);
                    File file = new File(FileStorage.getInstance().getDataDir());
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String home = FileStorage.getInstance().getDataDir() + File.separator + "skin_blue.skin";
                    // The asset is copied out to storage on every selection because SkinManager.load is
                    // given a file path, and assets have none.
                    FileUtils.copyAsset(getContext(), "skin_blue.skin", home);
                    // The existence check catches a copy that did not produce the file and stops
                    // before load is called.
                    File targetfile = new File(home);
                    if (!targetfile.exists()) {
                        showToast("请检查" + home + "是否存在");
                        return;
                    }
                    // The outcome arrives through these callbacks. ChangeColorEvent is posted only
                    // from onSuccess, so listeners of that event recolor only after the skin has
                    // actually loaded.
                    SkinManager.getInstance().load(targetfile.getAbsolutePath(), new ILoaderListener() {
                        @Override
                        public void onStart() {
                            showToast("正在切换中");
                        }

                        @Override
                        public void onSuccess() {
                            showToast("切换成功");
                            EventBus.getDefault().post(new ChangeColorEvent());
                        }

                        @Override
                        public void onFailure() {
                            showToast("切换失败");
                        }
                    });
                }
            }
        });

        // Same flow as the blue button, using the skin_red.skin asset and target file.
        mRbRed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    rbGreen.setChecked(false);
                    rbBlue.setChecked(false);
                    File file = new File(FileStorage.getInstance().getDataDir());
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String home = FileStorage.getInstance().getDataDir() + File.separator + "skin_red.skin";
                    FileUtils.copyAsset(getContext(), "skin_red.skin", home);
                    File targetfile = new File(home);
                    if (!targetfile.exists()) {
                        showToast("请检查" + home + "是否存在");
                        return;
                    }
                    SkinManager.getInstance().load(targetfile.getAbsolutePath(), new ILoaderListener() {
                        @Override
                        public void onStart() {
                            showToast("正在切换中");
                        }

                        @Override
                        public void onSuccess() {
                            showToast("切换成功");
                            EventBus.getDefault().post(new ChangeColorEvent());
                        }

                        @Override
                        public void onFailure() {
                            showToast("切换失败");
                        }
                    });
                }
            }
        });

        rbGreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    rbBlue.setChecked(false);
                    mRbRed.setChecked(false);
                    // Green needs no file. restoreDefaultTheme() takes no path, and the event is posted
                    // right away rather than from a callback.
                    SkinManager.getInstance().restoreDefaultTheme();
                    EventBus.getDefault().post(new ChangeColorEvent());
                }
            }
        });

        // Reacts only when green becomes the checked id; other ids are left to the per-button
        // listeners above.
        rgSkin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb_green) {
                    SkinManager.getInstance().restoreDefaultTheme();
                }
            }
        });

    }
}
