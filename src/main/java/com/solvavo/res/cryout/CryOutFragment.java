/*
 * Shows a list of shouts fetched from the server one entry at a time, and lets the user post a new
 * shout or respond to one. A list arrives either from the fragment's own msg/list request or from
 * the bound MessageService callback, and both go through DealData, which resets the shared
 * counters and clears bGettingData. A background ticker then wakes every three seconds and posts
 * messages to handler: append the next shout, hide the list once all are shown and left untouched,
 * or refetch after 100 ticks. Start and Stop reset this state and replace or end the ticker as the
 * fragment is shown, resumed, paused or hidden.
 */
package com.solvavo.res.cryout;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.model.c2s.C2sCryOutCreate;
import com.solvavo.res.model.c2s.C2sCryOutGet;
import com.solvavo.res.model.c2s.C2sCryOutGo;
import com.solvavo.res.model.s2c.S2cCryOutInfo;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;
import com.solvavo.res.net.http1.business.Business;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CryOutFragment extends BaseFragment {
    /**
     * Request ids passed in each Resp and read back from the reply bundle's requestid, so
     * handlerResp can tell the three replies apart.
     */
    private final static int GET_CRYOUT_LIST = 10901;
    private final static int CRYOUT_GO = 10902;
    private final static int CRYOUT_CREATE = 10903;

    /**
     * Index in mServerList of the next shout to append; it equals allCount once every shout is
     * shown.
     */
    private int listIndex = 0;
    /**
     * Size of the current server list; zero until DealData stores one.
     */
    private int allCount = 0;

    private MessageService mService = null;
    private StringsAdapter mAdapter;

    /**
     * Rows the adapter shows, filled one shout per tick from mServerList.
     */
    private List<S2cCryOutInfo> mList = new ArrayList<S2cCryOutInfo>();
    private List<S2cCryOutInfo> mServerList;
    /**
     * True while the list follows new rows by scrolling to each one; a touch clears it and
     * reaching the bottom sets it again.
     */
    private boolean needSelect = false;
    /**
     * Set once more rows have arrived than fit on screen; from then on the unseen count is shown
     * while the user is not following.
     */
    private boolean needShowView;
    private int selectIndex = 1;
    private int visibleCount = 0;
    /**
     * Loop condition of the ticker; cleared by Stop, Start and onDestroy.
     */
    private boolean listFlag;
    /**
     * Ticks since the last list was stored; at 100 ticks, about 300 seconds at three seconds each,
     * the ticker refetches.
     */
    private int timerCnt = 0;
    /**
     * Hide countdown in ticks; -1 means it is not counting.
     */
    private int delayHide = -1;
    /**
     * True until the hide countdown starts for the current list.
     */
    private boolean bBeginHide = true;
    /**
     * Set by a touch on the list, which pauses the hide countdown.
     */
    private boolean bTouched = false;
    private ListView listview;
    private TextView tvCount;
    private ImageView laba;
    private View rlyaohe;
    private TextView cancel;
    private EditText etYaohe;

    /**
     * Runs the ticker's requests: 0 appends the next shout, 1 hides the list, 2 refetches.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // Skips the append when listIndex has already reached the end of the stored list,
                // so a queued tick can't read past it.
                if (mServerList.size() > listIndex) {
                    mList.add(mServerList.get(listIndex));
                    mAdapter.notifyDataSetChanged();
                    // While following, scroll to the new row and hide the counter; otherwise count
                    // it as unseen and show the count once the list has overflowed.
                    if (needSelect) {
                        listview.smoothScrollToPosition(listIndex);
                        selectIndex++;
                        tvCount.setVisibility(View.GONE);
                    } else {
                        mCount++;
                        if (needShowView) {
                            tvCount.setVisibility(View.VISIBLE);
                            tvCount.setText("收到" + mCount + "条信息");
                        }
                    }
                    // Until the list first overflows, a fresh scroll listener replaces the
                    // previous one on each append.
                    if (!needSelect && !needShowView) {
                        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(AbsListView arg0,
                                    int arg1) {
                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem,
                                    int visibleItemCount, int totalItemCount) {
                                // The last row is in view, so following resumes; if the hide
                                // countdown hasn't started yet, an earlier touch no longer blocks
                                // it.
                                if (visibleItemCount + firstVisibleItem == totalItemCount
                                        && !needSelect) {
                                    needSelect = true;
                                    tvCount.setVisibility(View.GONE);
                                    if (bBeginHide) {
                                        bTouched = false;
                                    }
                                }
                                System.out.println("======visibleItemCount======="
                                        + visibleItemCount);
                                System.out.println("=====listIndex========"
                                        + listIndex);
                                // More rows have been appended than fit, so from now on touches
                                // are tracked to stop following. Example: visibleItemCount 5 with
                                // listIndex 6 sets both flags.
                                if (!needShowView && visibleItemCount
                                        < listIndex) {
                                    needSelect = true;
                                    needShowView = true;
                                    listview.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v,MotionEvent event) {
                                            // Any down, up or scroll stops following and marks the
                                            // list touched; a down also zeroes the unseen count.
                                            // Returning false lets the ListView still handle the
                                            // event.
                                            switch (event.getAction()) {
                                            case MotionEvent.ACTION_DOWN:
                                                needSelect = false;
                                                mCount = 0;
                                                bTouched = true;
                                                break;
                                            case MotionEvent.ACTION_UP:
                                                needSelect = false;
                                                bTouched = true;
                                                break;
                                            case MotionEvent.ACTION_SCROLL:
                                                needSelect = false;
                                                bTouched = true;
                                                break;
                                            }
                                            return false;
                                        };
                                    });
                                }
                            }
                        });
                    }
                    // Advanced after the append so the ticker sees listIndex == allCount once the
                    // last shout is shown.
                    listIndex++;
                }
                break;
            case 1:
                // Hides with INVISIBLE, which is the state DealData checks for when it shows a new
                // list.
                if(listview.getVisibility() == View.VISIBLE) {
                    listview.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                getData();
                break;
            }
        }
    };

    private Thread taskThread;
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Each pass is one tick; nothing happens while bGettingData is true, that is from
            // Start until DealData stores a non-empty list.
            while (listFlag) {
                if(!bGettingData) {
                    // After 100 ticks the ticker pauses itself and asks for a fresh list; DealData
                    // resets timerCnt and lets it run again.
                    if(timerCnt == 100) {
                        bGettingData = true;
                        handler.sendEmptyMessage(2);
                    } else {
                        // All shouts are shown, so the hide countdown starts or advances. It
                        // starts at 0 and is bumped in the same tick, so it reaches 3 and hides
                        // the list two ticks later, about six seconds, unless the list is touched.
                        if (listIndex == allCount) {
                            if(bBeginHide) {
                                bBeginHide = false;
                                delayHide = 0;
                            }
                            if(!bTouched && delayHide > -1) {
                                delayHide++;
                                if(delayHide > 2) {
                                    delayHide = -1;
                                    handler.sendEmptyMessage(1);
                                }
                            }
                            timerCnt++;
                        } else {
                            // Otherwise the handler is asked to append the next shout.
                            handler.sendEmptyMessage(0);
                            timerCnt++;
                        }
                    }
                }
                try {
                    // Start and Stop interrupt the ticker they replace or end, so an interrupt
                    // ends this one even when a new ticker has set listFlag again.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    };

    private View view;
    /**
     * Starts true so the ticker waits for the first list.
     */
    private boolean bGettingData = true;

    /**
     * The bound polling service hands the shouts it polls to the ticker, as the fragment's own
     * reply does.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mService = ((MessageService.ServiceBinder) binder).getService();
            mService.setContext(mContext);
            mService.setCallBack(new ICallBack() {
                @Override
                public void stateStart() {
                }

                @Override
                public void stateEnd(List<S2cCryOutInfo> str) {
                    DealData(str);
                }

                @Override
                public void stateException(int reqid, String errorCode) {
                }
            });
            mService.startGetData();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding here pairs with the unbind in onDestroy; BIND_AUTO_CREATE creates the service if
        // it isn't running.
        mActivity.bindService(new Intent(mActivity, MessageService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = inflater.inflate(R.layout.cryout_fragment, null);
        // initCryOut must run before Start, which calls notifyDataSetChanged on the adapter that
        // initCryOut creates.
        initCryOut();
        Start();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment restarts here; a hidden one waits for onHiddenChanged.
        if(isVisible()) {
            Start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Stop();
    }

    /**
     * Empties the display and replaces the ticker; the new ticker waits with bGettingData set
     * until the fetch started at the end delivers a list.
     */
    private void Start() {

        listFlag = false;
        if(taskThread != null && !taskThread.isInterrupted()) {
            taskThread.interrupt();
        }
        listIndex = 0;
        if (mList != null) {
            mList.clear();
        }
        allCount = 0;
        mAdapter.notifyDataSetChanged();
        bBeginHide = true;
        bTouched = false;
        delayHide = -1;
        timerCnt = 0;
        listFlag = true;
        bGettingData = true;
        taskThread = new Thread(runnable);
        taskThread.start();
        getData();
     }

    /**
     * Ends the ticker and empties the list without fetching; unlike Start it leaves bGettingData
     * and the hide state as they are, and a service result arriving while stopped still stores a
     * list through DealData.
     */
    private void Stop() {

        listFlag = false;
        if (taskThread != null && !taskThread.isInterrupted()) {
            taskThread.interrupt();
        }
        listIndex = 0;
        if (mList != null) {
            mList.clear();
        }
        allCount = 0;
        mAdapter.notifyDataSetChanged();
        timerCnt = 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Start();
        } else {
            Stop();
        }
    }

    private void initCryOut() {
        UIUtil.initUIUtil(mContext);
        listview = (ListView)view.findViewById(R.id.listview);
        tvCount = (TextView)view.findViewById(R.id.tvCount);
        laba = (ImageView)view.findViewById(R.id.laba);
        rlyaohe = view.findViewById(R.id.rlyaohe);
        cancel = (TextView)view.findViewById(R.id.cancel);
        etYaohe = (EditText)view.findViewById(R.id.etYaohe);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlyaohe.setVisibility(View.GONE);
            }
        });
        etYaohe.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String searchStr = etYaohe.getText().toString().trim();
                // Sends on the keyboard's send action or an Enter key event; the text is trimmed
                // first, so blank input only shows a toast.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hiddenKey();
                    if (searchStr == null || "".equals(searchStr)) {
                        Toast.makeText(v.getContext(), "请输入内容",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        rlyaohe.setVisibility(View.GONE);
                        etYaohe.setText("");
                        C2sCryOutCreate cryoutCreate = new C2sCryOutCreate();
                        // Type 1 for a customer and 2 for anyone else; the same rule sets the type
                        // in the order and list requests.
                        if(UserHelper.isCustomer()) {
                            cryoutCreate.setType(1);
                        } else {
                            cryoutCreate.setType(2);
                        }
                        cryoutCreate.setContent(searchStr);

                        Req req = new Req("http://api.example/restful/msg/create", "2", cryoutCreate, 1);
                        Resp resp = new Resp(CRYOUT_CREATE, "", "", handlerResp);
                        Business business = new Business(mContext);
                        business.doBusinessNoProgress(req, resp, mContext);
                    }
                }
                // Returning false leaves the editor action to its default handling as well.
                return false;
            }
        });
        mAdapter = new StringsAdapter(mContext, mList);
        listview.setAdapter(mAdapter);
        // The list takes half the screen width and half of the height less 100; a 1080 by 1920
        // screen gives 540 by 910.
        listview.getLayoutParams().width = UIUtil.getInstance().getmScreenWidth()/2;
        listview.getLayoutParams().height = (UIUtil.getInstance().getmScreenHeight()-100)/2;
        tvCount.getLayoutParams().width = UIUtil.getInstance().getmScreenWidth()/2;
        laba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlyaohe.setVisibility(View.VISIBLE);

            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked shout supplies the user id and name for the order request;
                // Long.parseLong throws NumberFormatException if the city or user id isn't
                // numeric.
                S2cCryOutInfo info = (S2cCryOutInfo)parent.getItemAtPosition(position);

                C2sCryOutGo cryoutGo = new C2sCryOutGo();
                if(UserHelper.isCustomer()) {
                    cryoutGo.setType(1);
                } else {
                    cryoutGo.setType(2);
                }
                cryoutGo.setCityId(Long.parseLong(SolvavoApplication.getInstance().getCurCity()));
                cryoutGo.setUserId(Long.parseLong(info.getUserId()));
                cryoutGo.setUserName(info.getUserName());
                Req req = new Req("http://api.example/restful/msg/order", "2", cryoutGo, 1);
                Resp resp = new Resp(CRYOUT_GO, "", "com.solvavo.res.model.s2c.S2cCryOutInfo", handlerResp);
                Business business = new Business(mContext);
                business.doBusinessNoProgress(req, resp, mContext);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Ends the ticker loop and asks the service to cancel its task before unbinding.
        listFlag = false;
        if (mService != null) {
            mService.cancleTask();
        }
        mActivity.unbindService(serviceConnection);
        super.onDestroy();
        if (taskThread != null && !taskThread.isInterrupted()) {
            taskThread.interrupt();
        }
    }

    /**
     * Hides the soft keyboard; any exception, such as the one raised when getCurrentFocus returns
     * null because no view has focus, is swallowed so sending still goes ahead.
     */
    protected void hiddenKey() {
        try {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * Requests the shout list with the same customer-based type; the reply comes back to
     * handlerResp as GET_CRYOUT_LIST, with its items built as S2cCryOutInfo.
     */
    private void getData() {
        C2sCryOutGet cryoutGet = new C2sCryOutGet();
        if(UserHelper.isCustomer()) {
            cryoutGet.setType("1");
        } else {
            cryoutGet.setType("2");
        }
        Req req = new Req("http://api.example/restful/msg/list", "2", cryoutGet, 1);
        Resp resp = new Resp(GET_CRYOUT_LIST, "", "com.solvavo.res.model.s2c.S2cCryOutInfo", handlerResp);
        Business business = new Business(mContext);
        business.doBusinessNoProgress(req, resp, mContext);
     }

    /**
     * Unseen shouts appended while not following; shown in tvCount and zeroed by a touch down.
     */
    private int mCount = 0;

    /**
     * Handles replies: what 1 carries a result whose state 1 means success, and what 2 reports a
     * failed submission; requestid picks the request a reply belongs to.
     */
    Handler handlerResp = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            S2cCommonList commonList = null;
            Bundle bundle = msg.getData();
            int requestid = bundle.getInt("requestid");
            switch (msg.what) {
            case 1:
                if(1 == bundle.getInt("state")) {
                    if(GET_CRYOUT_LIST == requestid) {
                        commonList = (S2cCommonList)bundle.getSerializable("data");
                        if (commonList != null) {
                            List<S2cCryOutInfo> datas = new ArrayList<S2cCryOutInfo>();
                            int j = 0;
                            List<S2cParamInf> list = commonList.getParamInfList();
                            // Keeps at most 100 shouts: j counts after each add, so with 150 items
                            // the loop stops once the 100th is added.
                            for(S2cParamInf inf : list) {
                                S2cCryOutInfo info = (S2cCryOutInfo)inf;
                                datas.add(info);
                                if (++j >= 100) {
                                    break;
                                }
                            }
                            DealData(datas);
                        }
                    } else if(CRYOUT_GO == requestid) {
                        if(mContext != null) {
                            // A successful order opens a dialog with the gostroll layout whose
                            // submit button closes it.
                            final AlertDialog dlg = new AlertDialog.Builder(mActivity).create();
                            dlg.show();
                            Window window = dlg.getWindow();
                            // Setting and then clearing FLAG_ALT_FOCUSABLE_IM leaves the flag
                            // cleared on the dialog window.
                            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            window.setContentView(R.layout.dialog_gostroll);
                            Button okBtn = (Button)window.findViewById(R.id.dialog1_bt_submit);
                            okBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dlg.cancel();
                                }
                            });
                        }
                    } else if(CRYOUT_CREATE == requestid) {
                        if(mContext != null) {
                            Toast.makeText(mContext, "吆喝成功！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // On failure the data is an S2cErrorInfo whose message is shown in a toast.
                    S2cErrorInfo errorInfo = (S2cErrorInfo)bundle.getSerializable("data");
                    if(errorInfo != null) {
                        Toast.makeText(mContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2:
                Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };

    /**
     * Replaces the source list and restarts the reveal from the first shout: counters and hide
     * state reset, the list is made visible again, and clearing bGettingData lets the ticker run.
     * A null or empty list is ignored, so the ticker keeps its current state and stays idle if it
     * was waiting for data.
     */
    public void DealData(List<S2cCryOutInfo> t) {

        if(t == null || t.isEmpty()) {
            return;
        }

        mServerList = t;
        allCount = mServerList.size();
        listIndex = 0;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        timerCnt = 0;
        bBeginHide = true;
        bTouched = false;
        delayHide = -1;
        if(listview.getVisibility() == View.INVISIBLE) {
            listview.setVisibility(View.VISIBLE);
        }

        bGettingData = false;
    }
}
