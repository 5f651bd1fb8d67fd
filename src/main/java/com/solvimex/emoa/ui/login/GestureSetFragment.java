/*
 * Records a new gesture password by making the user draw the same pattern twice. onBlockSelected
 * queues each touched block index in gesturePath, and onGestureComplete takes a snapshot of that
 * queue. The first draw is kept in firstGesture and shown on the GestureLockStateView preview. The
 * second draw is compared with it. On a match, the pattern is saved in the GreenDao table under an
 * id chosen by login type, and the "isOpen" flag is set, which
 * GestureLoginActivity.isGestureLoginEnabled reads. After the second draw, the preview and the
 * first pattern are cleared whatever the outcome. The lock view resets after a second unless a new
 * touch has started.
 */
package com.solvimex.emoa.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.GestureLockPassword;
import com.solvimex.emoa.data.GreenDaoUtils;
import com.solvimex.emoa.zjyd.R;
import com.greendao.gen.GestureLockPasswordDao;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class GestureSetFragment extends BaseFragment {
    /**
     * Holds nine flags, one per block index, shared by reference with the state view; a block
     * index above 8 would throw when marked.
     */
    private boolean[] gestureSelected = {false, false, false, false, false, false, false, false, false};
    /**
     * 当前手势经过的点，索引从0开始
     */
    private Queue<Integer> gesturePath = new LinkedList<>();
    /**
     * null while waiting for the first draw; it is set after the first draw and reset to null
     * after the second, whether or not the two match.
     */
    private Integer[] firstGesture = null;
    /**
     * Toggled by onTouchStart and onTouchEnd so that the delayed reset does not clear a gesture in
     * progress.
     */
    private boolean gestureTouched = false;
    private Handler handler4;

    /**
     * Order matters: {0,1,2} and {2,1,0} differ at index 0, so the result is false, and different
     * lengths return false at once. intValue is compared because != on two Integer objects
     * compares references.
     */
    private boolean sameGesture(Integer[] gessture1, Integer[] gesture2) {
        boolean ret = true;
        if (gessture1.length != gesture2.length) {
            return false;
        }
        int i = 0;
        for (i = 0; i < gessture1.length; i++) {
            if (gessture1[i].intValue() != gesture2[i].intValue()) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    public static GestureSetFragment newInstance() {
        return new GestureSetFragment();
    }

    /**
     * Pressing the button closes the dialog and finishes the host activity, which ends the setup
     * flow.
     */
    private void showSetSuccessDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext()).setTitle("密码设置成功")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
        alertDialog.create().show();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gesture_lock_setting, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler4 = new Handler(Looper.getMainLooper());
        GestureLockStateView stateView = (GestureLockStateView) view.findViewById(R.id.gesture_state);
        stateView.setData(gestureSelected);
        TextView txt = (TextView) view.findViewById(R.id.txt_gesture_set);
        txt.setText("请重新设置手势密码");
        GestureLock gestureLock = (GestureLock) view.findViewById(R.id.gesture_view);
        gestureLock.setMode(1);
        gestureLock.setAdapter(new GestureLock.GestureLockAdapter() {
            @Override
            public int[] getPattern() {
                int[] defaultPattern = {0, 1};
                return defaultPattern;
            }

            @Override
            public GestureLockView createBlockView(Context context, int i) {
                return new NexusStyleLockView(context);
            }

            @Override
            public int getMaxPatternSize() {
                return 10;
            }

            @Override
            public int getMinPatternSize() {
                return 10;
            }

            @Override
            public int getDepth() {
                return 3;
            }
        });
        gestureLock.setOnGestureEventListener(new GestureLock.GestureLockListener() {
            @Override
            public void onGestureComplete(boolean matched) {
                // Copies the queue in selection order; touching blocks 0, 4 and 8 gives {0,4,8}.
                // The matched flag is not used here.
                Integer[] gesture = gesturePath.toArray(new Integer[0]);
                if (firstGesture == null) {
                    firstGesture = gesture;
                    // Marks the first pattern's blocks on the preview.
                    for (Integer i : gesture) {
                        gestureSelected[i] = true;
                    }
                    stateView.setData(gestureSelected);
                    txt.setText("请再次输入手势密码");
                } else {
                    if (sameGesture(gesture, firstGesture)) {
                        // Writes each index followed by "#", so {0,4,8} becomes "0#4#8#", the
                        // format loadGesturePassword in GestureLoginFragment splits.
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < gesture.length; i++) {
                            sb.append(gesture[i]);
                            sb.append("#");
                        }
                        String gesturePassword = sb.toString();
                        GestureLockPasswordDao gesturePasswordDb = GreenDaoUtils.getInstance(getContext()).daoSession.getGestureLockPasswordDao();
                        SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication());
                        String loginType = prefs.getString("Login_type", "");
                        // This id is the User_id key that GestureLoginFragment later queries with
                        // its account argument. Account login uses the person account from
                        // AppConfig.userInfo; other login types use AppConfig.oneKeyLoginLabel.
                        String registerName;
                        if (loginType.equals("accountLogin")) {
                            registerName = AppConfig.userInfo.getPersonAccount();
                        } else {
                            registerName = AppConfig.oneKeyLoginLabel;
                        }
                        // With a null id nothing is saved and no success is shown, but the preview
                        // and first gesture are still cleared below.
                        if (registerName != null) {
                            List<GestureLockPassword> password = gesturePasswordDb.queryBuilder().where(GestureLockPasswordDao.Properties.User_id.eq(registerName)).list();
                            // Inserts a row when none exists; otherwise every matching row is
                            // overwritten with the new pattern.
                            if (password.size() == 0) {
                                GestureLockPassword gesturePW = new GestureLockPassword();
                                gesturePW.setUser_id(registerName);
                                gesturePW.setPassword(gesturePassword);
                                gesturePasswordDb.insert(gesturePW);
                            } else {
                                for (GestureLockPassword gesturePassword1 : password) {
                                    gesturePassword1.setPassword(gesturePassword);
                                    gesturePasswordDb.update(gesturePassword1);
                                }
                            }

                            txt.setText("手势密码设置成功");
                            // Two separate edits: one turns "isOpen" on, the other stores the
                            // user's display name under "name".
                            SharedPreferences prefs2 = getContext().getSharedPreferences("GestureSet", Context.MODE_PRIVATE);
                            prefs2.edit().putBoolean("isOpen", true).apply();
                            prefs2.edit().putString("name", AppConfig.userInfo.getPersonName()).apply();
                            showSetSuccessDialog();
                        }

                    } else {
                        // After a mismatch the user starts over from a first draw, because
                        // firstGesture is cleared below.
                        Toast.makeText(getContext(), "两次输入不匹配", Toast.LENGTH_LONG).show();
                        txt.setText("请重新设置手势密码");
                    }
                    // Clears the preview after every second draw, matched or not.
                    for (int i = 0; i < gestureSelected.length; i++) {
                        gestureSelected[i] = false;
                    }
                    stateView.setData(gestureSelected);
                    firstGesture = null;
                }
                // Emptied after every completion so that the next draw starts with an empty queue.
                gesturePath.clear();
                // Resets the lock 1000 ms later unless a new touch has already begun.
                handler4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!gestureTouched) {
                            gestureLock.reset();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onGestureCleared() {

            }

            @Override
            public void onTouchStart() {
                gestureTouched = true;
            }

            @Override
            public void onBlockSelected(int i) {
                // offer appends, so the queue keeps blocks in the order they were touched.
                gesturePath.offer(i);
            }

            @Override
            public void onTouchEnd() {
                gestureTouched = false;
            }
        });
    }
}
