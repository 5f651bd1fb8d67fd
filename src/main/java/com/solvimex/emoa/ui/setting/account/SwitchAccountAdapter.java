/*
 * Feeds saved switch accounts into a swipe list. Each row shows the company and the account name,
 * with edit and delete actions behind the swipe. generateView inflates a row and turns on swiping
 * for it, and fillValues binds one position's data and click handlers. Edit opens
 * AddAccountActivity in edit mode with the row's stored credentials. Delete removes the entry
 * through SwitchModel and from the shared list, then refreshes the list.
 */
package com.solvimex.emoa.ui.setting.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.entity.SwitchAccount;
import com.solvimex.emoa.data.repository.SwitchModel;
import com.solvimex.emoa.ui.login.LoginView;
import com.solvimex.emoa.zjyd.R;

import java.util.List;

public class SwitchAccountAdapter extends BaseSwipeAdapter {
    private Context context;
    /**
     * This is the caller's own list, not a copy. Deleting a row changes it in place.
     */
    private List<SwitchAccount> accounts;
    private LoginView loginView;

    public SwitchAccountAdapter(Context context, List<SwitchAccount> accounts, LoginView loginView) {
        this.context = context;
        this.accounts = accounts;
        this.loginView = loginView;
    }

    @Override
    public void fillValues(int position, View convertView) {
        TextView tvEdit = (TextView) convertView.findViewById(R.id.tv_edit);
        TextView tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
        // The variable is final so that both click listeners capture this row's entry.
        final SwitchAccount switchAccount = accounts.get(position);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open rows are closed before leaving the list, so none stay swiped open when the
                // user comes back.
                closeAllItems();
                context.startActivity(AddAccountActivity.newIntent(context, true,
                        switchAccount.getAccount(), switchAccount.getPassword(),
                        switchAccount.getCompany()));
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllItems();
                // The stored entry is deleted by account name, scoped to the current user's
                // personal account. The company is not used to pick the entry.
                SwitchModel.getsInstance().deleteAccount(switchAccount.getAccount(),
                        AppConfig.userInfo.getPersonAccount());
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                // The entry is removed by object rather than by index, then notifyDataSetChanged
                // rebinds the remaining rows. getCount follows the smaller list.
                accounts.remove(switchAccount);
                notifyDataSetChanged();
            }
        });

        TextView tvAccountName = (TextView) convertView.findViewById(R.id.tv_company_name);
        TextView tvAlias = (TextView) convertView.findViewById(R.id.tv_account_name);
        tvAccountName.setText(switchAccount.getCompany());
        tvAlias.setText(switchAccount.getAccount());
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View v = View.inflate(context, R.layout.item_switch_account, null);
        // getSwipeLayoutResourceId returns the same view id for every position, so each row has
        // exactly one swipe container.
        SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.setSwipeEnabled(true);
        swipeLayout.setClickToClose(true);
        return v;
    }


    @Override
    public SwitchAccount getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_switch_account;
    }
}
