/*
 * Shows a pull-to-refresh list of S2cDynamic items and loads it from the server. onCreateView
 * inflates the layout, wires the list to a DynamicListAdapterV2 and starts a load. A pull-down, or
 * a role change seen in onResume, starts another load. Each load goes through doBusiness and comes
 * back as a Message on flowHandler, which matches replies by requestid, refills list_dynamic and
 * hands it to the adapter.
 */
package com.solvavo.res.dynamic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.solvavo.res.R;
import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.model.s2c.S2cDynamic;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.ui.fragment.BaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于"动态"这个模块
 *
 */
public class DynamicFragment extends BaseFragment {

    private PullToRefreshListView list_pull_dynamic; // 动态数据列表
    private ArrayList<S2cDynamic> list_dynamic;
    private DynamicListAdapterV2 adapter_dynamic;
    private View view;
    /**
     * Role seen at the last onResume. It starts false, so the first onResume reloads only when the
     * user is a customer.
     */
    private boolean isCustomerDynamic;

    /**
     * Request id given to Resp; flowHandler acts on a reply only when its requestid equals this
     * value.
     */
    private static final int GETDYNAMIC = 1010;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = inflater.inflate(R.layout.main_dynamic, null);
        // initPane must run before pullData, because the reply handler writes into list_dynamic,
        // adapter_dynamic and list_pull_dynamic, which initPane creates.
        initPane();
        pullData();
        return view;
    }

    protected void initPane() {
        initPullRefreshList();
    }

    /**
     * 主要用于切换身份时刷新dynamic的数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // 身份切换时清空列表并重新获取数据
        if (isCustomerDynamic != UserHelper.isCustomer()) {
            pullData();
        }
        // Updated after the check so the next resume compares against the role just seen.
        isCustomerDynamic = UserHelper.isCustomer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 请求动态数据，结果交给flowHandler处理
     */
    private void pullData() {

        Req req = new Req("http://api.example/restful/v2/dynamic", "2", 1);

        Resp resp = new Resp(GETDYNAMIC, "", "com.solvavo.res.model.s2c.S2cDynamic", flowHandler);

        doBusiness(req, resp);
    }

    /**
     * 初始化可拉动刷新列表
     */
    private void initPullRefreshList() {
        list_pull_dynamic = (PullToRefreshListView) view.findViewById(R.id.list_dynamic);
        ListView listview = list_pull_dynamic.getRefreshableView();
        listview.setVerticalScrollBarEnabled(false);
        // Only pull-down is enabled, so there is no load-more at the bottom; each pull reloads the
        // whole list.
        list_pull_dynamic.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        list_pull_dynamic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pullData();
            }
        });
        // flowHandler fills this list, and the adapter receives it only through changeData; until
        // then the adapter holds its own empty list.
        list_dynamic = new ArrayList<S2cDynamic>();
        adapter_dynamic = new DynamicListAdapterV2(mActivity);
        listview.setAdapter(adapter_dynamic);
    }

    Handler flowHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // The loading dialog is closed for every message, whatever its kind, before the branch
            // is picked.
            dismissLoadingDialog2();
            Bundle data = msg.getData();
            int requestid = data.getInt("requestid");
            // what 2 shows an error toast, what 1 reads the reply data, and any other value does
            // nothing.
            switch (msg.what) {
                case 2: {
                    Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
                    // Stops the refresh indicator so it does not keep spinning after a failure.
                    list_pull_dynamic.onRefreshComplete();
                }
                break;

                case 1:
                    int state = data.getInt("state");

                    // Replies with any other request id change nothing, and the refresh indicator
                    // is left as it is.
                    if (GETDYNAMIC == requestid) {
                        S2cCommonList ss = (S2cCommonList) data.getSerializable("data");
                        if (ss != null) {
                            // A reply replaces the rows, so loads started together (creation,
                            // a role change, a pull) show the feed once.
                            list_dynamic.clear();
                            List<S2cParamInf> sslist = ss.getParamInfList();
                            for (S2cParamInf s2cParamInf : sslist) {
                                // Each entry is cast to S2cDynamic, so the reply's list must hold
                                // only that type.
                                list_dynamic.add((S2cDynamic) s2cParamInf);
                            }
                            // The adapter keeps this same list object and shows it after the
                            // notify.
                            adapter_dynamic.changeData(list_dynamic);
                            Log.i("tag", "");
                        }
                        // This stops the pull-to-refresh indicator, whatever the reply held.
                        list_pull_dynamic.onRefreshComplete();
                    }
                    break;

                default:
                    break;
            }

        }
    };

}
