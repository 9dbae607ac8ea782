/*
 * Polls a server for the cry-out message list and hands results to a client callback. A background
 * thread posts one request to the main thread right away, then one every five minutes. The shared
 * handler gets each result Bundle and either turns its list into S2cCryOutInfo items for stateEnd,
 * or shows a toast and calls stateException. A client binds through ServiceBinder, calls
 * setContext and setCallBack, then startGetData. cancleTask, which onDestroy also calls, drops the
 * callback and stops the loop.
 */
package com.solvavo.res.cryout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.solvavo.res.model.s2c.S2cCryOutInfo;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;
import com.solvavo.res.net.http1.business.Business;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;

import java.util.ArrayList;
import java.util.List;

public class MessageService extends Service {

	/**
	 * Request id given to each Resp and matched in handleMessage; only results carrying this id
	 * are turned into a list.
	 */
	private final static int GET_CRYOUT_LIST = 10901;

	/**
	 * Thread from the latest startGetData; cancleTask interrupts it and sets it to null.
	 */
	Thread threadTask;
	// 线程标识
	private boolean flag = true;
	/**
	 * Receives start, result and failure events; null after cancleTask, so responses still queued
	 * reach no one.
	 */
	private ICallBack callBack;

	/**
	 * Used for each Business call and each toast; set it before startGetData, since the first
	 * request is posted as soon as the thread runs.
	 */
	private Context mContext;

	@Override
	public IBinder onBind(Intent arg0) {
		// Each bind returns a new binder, and every one of them hands back this same service
		// instance.
		return new ServiceBinder();
	}

	/** An unbound service stops polling, whether or not its client cancelled. */
	@Override
	public void onDestroy() {
		cancleTask();
		super.onDestroy();
	}

	/**
	 * Built while the service is constructed on the main thread, so its messages and posted
	 * runnables run there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int requestid = bundle.getInt("requestid");

			// what 1 carries a response whose state picks success or error; what 2 carries no
			// payload.
			switch (msg.what) {
			case 1:
				int state = bundle.getInt("state");
				if (1 == state) {
					if (GET_CRYOUT_LIST == requestid) {

						// A null list fires no callback; an empty one gives stateEnd an empty
						// list.
						S2cCommonList list = (S2cCommonList) bundle
								.getSerializable("data");
						if (list != null) {
							List<S2cCryOutInfo> datas = new ArrayList<S2cCryOutInfo>();
							for (S2cParamInf paramIf : list.getParamInfList()) {
								S2cCryOutInfo xinfo = (S2cCryOutInfo) paramIf;
								datas.add(xinfo);
							}
							if (callBack != null) {
								callBack.stateEnd(datas);
							}
						}
					}

				} else {

					// For any state other than 1, data is read as an S2cErrorInfo, and the
					// callback gets the state as text, so state 3 gives "3".
					S2cErrorInfo s2c = (S2cErrorInfo) bundle
							.getSerializable("data");
					if (s2c != null) {
						String err = s2c.getMessage();
						Toast.makeText(mContext, err, Toast.LENGTH_SHORT)
								.show();
					}
					if (callBack != null) {
						callBack.stateException(requestid, String.valueOf(state));
					}

				}

				break;
			case 2:
				Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
				if (callBack != null) {
					// The fixed code "2" marks a failure that came with no response data.
					callBack.stateException(requestid, "2");
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设置回调函数
	 */
	public void setCallBack(ICallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * 开始执行耗时操作
	 */
	public void startGetData() {
		// A start after cancleTask polls again.
		flag = true;
		// Each call makes a new thread, but all of them run the one taskRunnable and read the same
		// flag.
		threadTask = new Thread(taskRunnable);
		if (callBack != null) {
			// Runs on the caller's thread, before the polling thread starts.
			callBack.stateStart();
		}
		threadTask.start();
	}

	/**
	 * 停止操作，清空资源
	 */
	public void cancleTask() {
		callBack = null;
		// The flag is cleared and the thread interrupted; an interrupted thread leaves its loop
		// even when a later startGetData has set the flag again.
		flag = false;
		if (threadTask != null && !threadTask.isInterrupted()) {
			threadTask.interrupt();
		}
		threadTask = null;
	}

	public void setContext(Context mContext) {
		this.mContext = mContext;
	}

	Runnable taskRunnable = new Runnable() {

		@Override
		public void run() {
			// flag is checked only after each sleep, so clearing it without an interrupt could
			// leave polling running for up to five minutes.
			while (flag) {

				// Req and Resp are made fresh each cycle and are final so the posted runnable can
				// capture them; Resp gets handler, so the result comes back as a message.
				final Req req = new Req(
						"http://api.example/restful/msg/list", "2",
						1);

				final Resp resp = new Resp(GET_CRYOUT_LIST, "",
						"com.solvavo.res.model.s2c.S2cCryOutInfo", handler);

				// 业务接口类: Business and its ConcreteNet build Handlers, so they are made on the
				// main thread, which handler runs on; this thread has no Looper.
				handler.post(new Runnable() {
					@Override
					public void run() {
						Business business = new Business(mContext);
						business.doBusinessNoProgress(req, resp, mContext);
					}
				});

				// 获取服务器列表信息,每隔 5分钟 刷新一次
				try {
					// 60 * 5 * 1000 = 300000 ms, so requests are five minutes apart, and the first
					// one goes out with no delay.
					Thread.sleep(60 * 5 * 1000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	};

	private List<String> getTestString() {

		// Fixed list of 14 headline strings repeated three times, plus two more entries, 44 in
		// all.
		List<String> test = new ArrayList<String>();
		test.add("跨省营救！5岁女童安徽被抢 56小时后河北获救");
		test.add("辽宁特大盗墓案宣判 罪犯可观“风水”定位古墓");
		test.add("禽兽父亲！山西13岁少女36楼坠亡 曾被生父强奸");
		test.add("董事长发红包测试下属玩手机 称自己并未做错");
		test.add("大爷骑三轮划损轿车借钱赔偿 车主被感动反捐款");

		test.add("男子遇抢劫用5000韩币骗晕劫匪保住苹果6 仅27元");
		test.add("废了准生证，还需剔除“审批心态”");
		test.add("朝鲜的核武技术，来自哪里？");
		test.add("城管执法遇影后级女摊贩\t女子硅胶假胸挡枪保命");
		test.add("春运“黄牛”还要牛多久\t男子嫖宿160多位外围女");
		test.add("文章求爱靳东前女友\t唐嫣笑场害苦钟汉良");
		test.add("乐嘉要害受伤现场视频\t谎话男现场提分手");
		test.add("时尚生活 | 2016开年必备潮装\t素食的恐怖后果");
		test.add("盘点大学整容院TOP10\t亮瞎眼的奇葩地名");

		test.add("跨省营救！5岁女童安徽被抢 56小时后河北获救");
		test.add("辽宁特大盗墓案宣判 罪犯可观“风水”定位古墓");
		test.add("禽兽父亲！山西13岁少女36楼坠亡 曾被生父强奸");
		test.add("董事长发红包测试下属玩手机 称自己并未做错");
		test.add("大爷骑三轮划损轿车借钱赔偿 车主被感动反捐款");

		test.add("男子遇抢劫用5000韩币骗晕劫匪保住苹果6 仅27元");
		test.add("废了准生证，还需剔除“审批心态”");
		test.add("朝鲜的核武技术，来自哪里？");
		test.add("城管执法遇影后级女摊贩\t女子硅胶假胸挡枪保命");
		test.add("春运“黄牛”还要牛多久\t男子嫖宿160多位外围女");
		test.add("文章求爱靳东前女友\t唐嫣笑场害苦钟汉良");
		test.add("乐嘉要害受伤现场视频\t谎话男现场提分手");
		test.add("时尚生活 | 2016开年必备潮装\t素食的恐怖后果");
		test.add("盘点大学整容院TOP10\t亮瞎眼的奇葩地名");

		test.add("跨省营救！5岁女童安徽被抢 56小时后河北获救");
		test.add("辽宁特大盗墓案宣判 罪犯可观“风水”定位古墓");
		test.add("禽兽父亲！山西13岁少女36楼坠亡 曾被生父强奸");
		test.add("董事长发红包测试下属玩手机 称自己并未做错");
		test.add("大爷骑三轮划损轿车借钱赔偿 车主被感动反捐款");

		test.add("男子遇抢劫用5000韩币骗晕劫匪保住苹果6 仅27元");
		test.add("废了准生证，还需剔除“审批心态”");
		test.add("朝鲜的核武技术，来自哪里？");
		test.add("城管执法遇影后级女摊贩\t女子硅胶假胸挡枪保命");
		test.add("春运“黄牛”还要牛多久\t男子嫖宿160多位外围女");
		test.add("文章求爱靳东前女友\t唐嫣笑场害苦钟汉良");
		test.add("乐嘉要害受伤现场视频\t谎话男现场提分手");
		test.add("时尚生活 | 2016开年必备潮装\t素食的恐怖后果");
		test.add("盘点大学整容院TOP10\t亮瞎眼的奇葩地名");

		test.add("");
		test.add("");

		return test;
	}

	/**
	 * Binder类
	 */
	class ServiceBinder extends Binder {
		/**
		 * Hands a bound client this instance so it can call setContext, setCallBack and
		 * startGetData directly; this works only inside the same process.
		 */
		public MessageService getService() {
			return MessageService.this;
		}
	}
}
