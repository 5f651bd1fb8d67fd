/*
 * Hosts SwitchAccountFragment under a titled bar that has an add button on the right. That button
 * opens SysListActivity with request code 10010. A successful pick then opens AddAccountActivity
 * in add mode, carrying the chosen company from the "data" bundle of the result.
 */
package com.solvimex.emoa.ui.setting.account;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;
import com.solvimex.emoa.ui.setting.syslist.SysListActivity;

import java.util.ArrayList;

/**
 * 切换账号
 */
public class SwitchAccountActivity extends SingleFragmentActivity {
    public static Intent newIntent(Context context) {
        return new Intent(context, SwitchAccountActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10010 is separate from the code 100 that AddAccountFragment uses for its own company
        // pick. Only a RESULT_OK reply to this code leads on to the add screen.
        if(requestCode == 10010 && resultCode == RESULT_OK) {
            Intent intent = AddAccountActivity.newIntent(this, false, null,
                    null, data.getBundleExtra("data").getString("company"));
            startActivity(intent);
        }
    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("切换账号");
        setRightText(true, "新增", "#ffffff", new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ArrayList<String> companies = new ArrayList<>();
                // The request is started from the activity, not the fragment, so the result comes
                // back to this class's onActivityResult.
                startActivityForResult(SysListActivity.createIntent(SwitchAccountActivity.this, "", companies), 10010);
            }
        });
        return SwitchAccountFragment.newInstance();
    }

    @Override
    protected void initData() {

    }
}
