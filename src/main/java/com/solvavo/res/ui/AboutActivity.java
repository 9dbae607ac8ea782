/*
 * Shows an about screen with a title, the installed app's version name, body text read from the
 * asset about.txt, and two rows that each open NoticeActivity with a different number. startThis
 * is the entry point. onCreate sets the layout before initPane looks up views, so the order of
 * those two calls matters. getFromAssets decodes the asset's bytes as UTF-8 and returns an empty
 * string when reading fails, which leaves the text view blank.
 */
package com.solvavo.res.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavo.res.R;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class AboutActivity extends BaseActivity {

    private LinearLayout ll_mianze;
    private LinearLayout ll_fuwu;

    private TextView tv_version;
    private TextView tv_about;

    /**
     * Starts the screen from any Context; no extras are put on the intent, so the screen needs
     * nothing from its caller.
     */
    public static void startThis(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        // initPane must run after setContentView, because findViewById returns null until the
        // layout has been inflated.
        initPane();
    }

    @Override
    protected void initPane() {
        super.initPane();
        tv_title_text.setText("关于我们");

        tv_version = (TextView) findViewById(R.id.about_tv_version);

        ll_fuwu = ((LinearLayout)findViewById(R.id.about_ll_fuwu));
        ll_fuwu.setOnClickListener(aboutClickListener);

        ll_mianze = ((LinearLayout)findViewById(R.id.about_ll_mianze));
        ll_mianze.setOnClickListener(aboutClickListener);

        tv_about = (TextView) findViewById(R.id.about_tv_about);
        tv_about.setText(getFromAssets("about.txt"));

        try {
            // Looks up this package's own info with no flags and takes its versionName; if the
            // lookup throws, the version text keeps whatever the layout gave it.
            String curVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            tv_version.setText("软件版本 ： " + curVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener serves both rows and tells them apart by view id: the fuwu row passes 1 and the
     * mianze row passes 2 to NoticeActivity, and a click on any other view does nothing.
     */
    View.OnClickListener aboutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.about_ll_fuwu) {
                NoticeActivity.startThis(mContext, 1);
            } else if (v.getId() == R.id.about_ll_mianze) {
                NoticeActivity.startThis(mContext, 2);
            }
        }
    };

    String about = "“实景购”，是一款智能手机APP，通过她，替身可以替客户去“逛”。“逛”，可以是逛商场、逛街、逛展会、逛庙会、逛景点等，甚至是多个替身同时替客户逛几个展会和商场；“逛”，可以是走一趟，一种自在的状态，逛楼盘、逛远在异地的父母和亲朋家、逛工地、逛办公区、逛天安门升国旗现场、逛节日里的长安街、逛王府井、逛动物园、逛演唱会、逛长城、逛故宫、逛汽修店，替我排队、购物、讲价、触摸、品尝、传话、咨询、送花……通过“实景购”，客户可以看到替身的手机摄像头所拍摄的画面，客户可以完全指挥替身，“向左走、向右走、快走、慢走、镜头往上、镜头往下……”，就好像自己亲临现场！一切需要替身的地方，都可以请替身去“实景购”！UDO！客户查找替身，并根据查询条件发布需求订单，选择查找到的替身或抢单的替身并订购、支付、实时聊天、开始逛，直到最后完成并评价。替身查找客户，并根据查找条件发布服务订单，对于查找到的需求订单进行抢单，并提供实景购服务。对于交易产生的不一致意见，可以在规定情形下取消订单，客户可以在规定情形下申请退款，替身可以进行相应的处理。客户和替身均可以设置提现账号并在规定情形下进行提现操作等。示例软件集团，通过“云计算”的技术和理念，提供城市生活信息为主的互联网、移动互联网信息服务，包括基于地图提供周边餐饮、停车场、办事地点、休闲娱乐等信息，基于互联网、移动互联网对这些常用社会资源进行精细化管理，用新技术描述一幅城市“清明上河图”，为人们的出行、工作和生活提供便利，营造繁华有序的城市生活。";



    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the whole asset at once: available() sizes the buffer, one read fills it, and the
     * bytes are decoded as UTF-8. Any exception, such as a missing file, is printed, and the
     * initial empty string is returned.
     */
    public String getFromAssets(String fileName){
        String result = "";
        try {
            InputStream in =getResources().getAssets().open(fileName);
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            in.read(buffer);

            result = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
