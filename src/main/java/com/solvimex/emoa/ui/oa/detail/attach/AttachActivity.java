package com.solvimex.emoa.ui.oa.detail.attach;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hosts AttachFragment (the OA document's attachments) as another app or a notification opens it: the extras "Data"
 * (the attachments as JSON, each with Id, name, location, updateTime) and "DOC_ID" become its arguments.
 */
public class AttachActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        setTitleHtml("附件");
        Bundle args = new Bundle();
        args.putSerializable("Data", new Gson().<ArrayList<HashMap<String, String>>>fromJson(getIntent().getStringExtra("Data"),
                new TypeToken<ArrayList<HashMap<String, String>>>() {}.getType()));
        args.putString("DOC_ID", getIntent().getStringExtra("DOC_ID"));
        Fragment fragment = new AttachFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
    }
}
