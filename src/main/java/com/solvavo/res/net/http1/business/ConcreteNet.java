/*
 * Runs one HTTP request on a background thread and reports its outcome as a Message to a caller's
 * Handler. request() turns the "rparams" bean in the caller's Bundle into name/value pairs by
 * reflection and checks connectivity. It then starts a NetRunable thread, which calls HttpNet and
 * posts the response Bundle to mNetHandler. That handler either parses the JSON into a result
 * Bundle or passes the status code through. stop() sets a shared cancel flag that turns any later
 * delivery into code 6. mHandler, mRequestId and the cancel flag are overwritten by each
 * request(), so one instance tracks one request at a time.
 */
package com.solvavo.res.net.http1.business;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solvavo.res.net.http1.business.net.HttpNet;
import com.solvavo.res.net.http1.constants.SystemLog;
import com.solvavo.res.net.http1.util.ConcreteJsonParse;
import com.solvavo.res.net.http1.util.MyLogcat;
import com.solvavo.res.net.http1.util.Tools;
import com.solvavo.res.utils.LogUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ConcreteNet {
    private Context context;
    private int mRequestId = -1;
    private Handler mHandler = null;
    private boolean mCancel = false;
    private NetRunable mHttpNet = null;
    private int urlType;
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs this ConcreteNet. That thread must have a Looper, and it is where responses
     * are handled before being forwarded to mHandler.
     */
    private Handler mNetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            Message netMsg = mHandler.obtainMessage();

            // A stop() that ran before the result arrived wins: the caller gets code 6 with no
            // data, whatever the response said.
            if (mCancel) {
                netMsg.what = 6;
                mHandler.sendMessage(netMsg);

                if (null != context) {
                    context = null;
                }

            } else {
                if (null != data) {
                    int response = data.getInt("response");

                    // A "response" value of 1 marks success. Any other value is forwarded as the
                    // message code along with the raw Bundle; for example, a response of 3 reaches
                    // the caller as what=3.
                    if (1 == response) {
                        int type = data.getInt("request_type");
                        // request() sets request_type to 1, so this path turns response_data into
                        // a Bundle via ConcreteJsonParse using s2cClassType. It then copies
                        // request_url and requestid from the raw Bundle onto the result so the
                        // caller can match the reply.
                        if (type == 1) {
                            String returnData = data.getString("response_data");

                            Bundle jsonReturn = jsonParse(returnData);

                            String url = data.getString("request_url");
                            jsonReturn.putString("request_url", url);
                            jsonReturn.putInt("requestid", data.getInt("requestid"));

                            netMsg.what = 1;
                            netMsg.setData(jsonReturn);
                            callback(mHandler, netMsg);

                        }
                        else {
                            netMsg.what = 1;
                            netMsg.setData(data);
                            callback(mHandler, netMsg);
                        }

                    }  // 请求处理失败
                    else {
                        netMsg.what = response;
                        netMsg.setData(data);
                        callback(mHandler, netMsg);
                    }
                }// 返回数据为null
                else {
                    // Null data gives code 5, and the only data sent is the requestid stored at
                    // request() time.
                    MyLogcat.d("AbstractNet.nethandler", "return data is null");

                    netMsg.what = 5;
                    Bundle b = new Bundle();
                    b.putInt("requestid", mRequestId);
                    netMsg.setData(b);
                    callback(mHandler, netMsg);
                }
            }
        }
    };

    private String s2cClassType = "";
    private String rname = "";
    private String rpid = "";

    /**
     * rname is sent as the request URL; s2cClassType names the parse target for successful JSON
     * replies.
     */
    public ConcreteNet(Context context, String rname, int urlType, String s2cClassType) {
        this.context = context;
        this.rname = rname;
        this.urlType = urlType;
        this.s2cClassType = s2cClassType;

    }

    /**
     * Reports synchronously to handler with code 7 when the parameters can't be built, or with
     * code 0 when Tools.checkNetStatus returns 0. Otherwise it starts the worker thread and
     * returns at once, and the result arrives later through mNetHandler.
     */
    public void request(Bundle parameter, Handler handler, int requestId) {

        mHandler = handler;
        mRequestId = requestId;
        // Clears a cancel left over from an earlier stop(), so this request isn't reported as
        // cancelled.
        mCancel = false;

        List<NameValuePair> paramets = setRequestParameter(parameter);
        LogUtil.e("ConcreteNet", "Request params========>" + paramets);
        Bundle par = new Bundle();
        // setRequestParameter returns null only on a reflection error; an absent bean yields an
        // empty list and the request still goes out.
        if (null == paramets) {
            par.putInt("response", 7);
        } else {
            par.putString("request_url", rname);
            par.putInt("response", 1);
        }

        // Unlike the other failures, this code-7 message carries no data Bundle, so the receiver
        // gets no requestid.
        if (par.getInt("response") == 7) {
            Message msg = mHandler.obtainMessage();

            msg.what = par.getInt("response");
            mHandler.sendMessage(msg);
            if (context != null) {
                context = null;
            }
        } else {
            int netStatus = Tools.checkNetStatus(context);
            if (0 == netStatus) {
                Message msg = mHandler.obtainMessage();

                msg.what = 0;
                Bundle data = new Bundle();
                data.putInt("requestid", requestId);
                msg.setData(data);
                mHandler.sendMessage(msg);
                // The context reference is dropped after each outcome reported here and in
                // callback().
                if (context != null) {
                    context = null;
                }
            } else {
                // These keys are what NetRunable.run reads to call HttpNet.
                par.putInt("request_type", 1);
                par.putInt("requestid", requestId);

                mHttpNet = new NetRunable(par, paramets);
                mHttpNet.start();
            }

        }

    }




    protected JSONObject getSysParam() {
        JSONObject jsonObj = new JSONObject();
        return jsonObj;
    }

    /**
     * Sets the flag before aborting the HTTP call, so a response already queued on mNetHandler is
     * still turned into code 6. Exceptions from stopping are swallowed.
     */
    public void stop() {
        try {
            mCancel = true;
            if (mHttpNet != null) {
                mHttpNet.stopNet();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Worker thread for a single request; mIsStop becomes true once its response has been posted.
     */
    private class NetRunable extends Thread {
        private Bundle mParameter = null;
        private HttpNet mHttp = null;
        private boolean mIsStop = false;
        private List<NameValuePair> mParamets;

        public NetRunable(Bundle parameter, List<NameValuePair> paramets) {
            mParameter = parameter;
            mParamets = paramets;
        }

        /**
         * Does nothing before run() has created mHttp or after the response was posted.
         */
        public void stopNet() {
            if (!mIsStop && null != mHttp) {
                if (context != null) {
                    context = null;
                }

                mHttp.stop();
            }
        }

        @Override
        public void run() {
            if (mParameter == null) {
                SystemLog.error("AbstractNet.NetRunable", "the parameter is null");

                if (context != null) {
                    context = null;

                }
            } else {
                mHttp = new HttpNet();
                SystemLog.debug("AbstractNet", Calendar.getInstance().getTime().getTime() + "__" + mParameter.toString());
                // Blocks this worker thread until HttpNet returns; the result is handed to
                // mNetHandler rather than used here.
                Bundle response = mHttp.request(mParameter.getString("request_url"), mParamets, mParameter.getInt("requestid"),
                        mParameter.getInt("request_type"), urlType, context);
                SystemLog.debug("AbstractNet", Calendar.getInstance().getTime().getTime() + "__" + response.toString());
                // Copies request_type and request_url into the response so mNetHandler can branch
                // on the type and report the URL.
                response.putInt("request_type", mParameter.getInt("request_type"));
                String url = mParameter.getString("request_url");
                response.putString("request_url", url);
                Message msg = mNetHandler.obtainMessage();
                msg.setData(response);
                mNetHandler.sendMessage(msg);
                mIsStop = true;
            }
        }
    }

    /**
     * Rechecks the cancel flag at send time, so a stop() that races the parsing step still yields
     * code 6. Send errors are swallowed, and context is cleared either way.
     */
    private void callback(Handler handler, Message msg) {
        SystemLog.debug("AbstractNet", handler.toString());

        try {
            if (mCancel) {
                msg.what = 6;
            }

            handler.sendMessage(msg);
        } catch (Exception e) {
        } finally {
            if (context != null) {
                context = null;
            }
        }
    }

    /**
     * Wraps JSON text in brackets; for example, {"a":1} becomes [{"a":1}].
     */
    protected String getJsonString(String json) {

        StringBuilder build = new StringBuilder(1000);
        build.append("[");
        build.append(json);
        build.append("]");
        return build.toString();
    }

    /**
     * Returns a fixed base URL string and logs it; getRequestURL2 and getHttpsRequestURL return
     * the same string.
     */
    protected String getRequestURL() {
        StringBuilder builder = new StringBuilder(200);
        builder.append("http://192.168.1.203:18080/");

        SystemLog.debug("AbstractNet.getRequestURL", builder.toString());
        return builder.toString();
    }


    protected String getRequestURL2() {
        StringBuilder builder = new StringBuilder(200);
        builder.append("http://192.168.1.203:18080/");

        SystemLog.debug("AbstractNet.getRequestURL2", builder.toString());
        return builder.toString();
    }


    protected String getHttpsRequestURL() {
        StringBuilder builder = new StringBuilder(200);
        builder.append("http://192.168.1.203:18080/");

        SystemLog.debug("AbstractNet.getRequestURL", builder.toString());
        return builder.toString();
    }

    // Reads the "rparams" bean's typed fields through their getters; returns null on any reflection error.
    protected List<NameValuePair> setRequestParameter(Bundle parameter) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            Serializable object = parameter.getSerializable("rparams");
            if (null != object) {
                Class<?> clz = object.getClass();
                // getDeclaredFields lists only the bean's own fields, not inherited ones. Fields
                // of other types, such as a primitive long serialVersionUID, match no branch and
                // are skipped.
                Field fields[] = clz.getDeclaredFields();
                for (Field field : fields) {
                    if (field.getGenericType().toString().equals("class java.lang.String")) {
                        // A field userName is read through getUserName(). A missing getter throws
                        // NoSuchMethodException, and the whole method then returns null.
                        Method m = object.getClass().getMethod("get" + getMethodName(field.getName()));
                        String val = (String) m.invoke(object);
                        params.add(new BasicNameValuePair(field.getName(), val));
                    } else if (field.getGenericType().toString().equals("class java.lang.Integer")) {
                        Method m = object.getClass().getMethod("get" + getMethodName(field.getName()));
                        Integer val = (Integer) m.invoke(object);
                        // String.valueOf turns a null Integer into the text "null", while a null
                        // String value goes into its pair as null.
                        params.add(new BasicNameValuePair(field.getName(), String.valueOf(val)));
                    } else if (field.getGenericType().toString().equals("class java.lang.Double")) {
                        Method m = object.getClass().getMethod("get" + getMethodName(field.getName()));
                        Double val = (Double) m.invoke(object);
                        params.add(new BasicNameValuePair(field.getName(), String.valueOf(val)));
                    } else if (field.getGenericType().toString().equals("class java.lang.Boolean")) {
                        // Boolean fields are looked up by a method named exactly like the field,
                        // with no prefix; for example, a field isVip needs a method isVip().
                        Method m = object.getClass().getMethod(field.getName());
                        Boolean val = (Boolean) m.invoke(object);
                        params.add(new BasicNameValuePair(field.getName(), String.valueOf(val)));
                    } else if (field.getGenericType().toString().equals("class java.util.Date")) {
                        Method m = object.getClass().getMethod("get" + getMethodName(field.getName()));
                        Date val = (Date) m.invoke(object);
                        // Dates are sent in Date.toString() form.
                        params.add(new BasicNameValuePair(field.getName(), String.valueOf(val)));
                    } else if (field.getGenericType().toString().equals("class java.lang.Short")) {
                        Method m = object.getClass().getMethod("get" + getMethodName(field.getName()));
                        Short val = (Short) m.invoke(object);
                        params.add(new BasicNameValuePair(field.getName(), String.valueOf(val)));
                    } else if (field.getGenericType().toString().equals("class java.lang.Long")) {
                        Method m = object.getClass().getMethod("get" + getMethodName(field.getName()));
                        Long val = (Long) m.invoke(object);
                        params.add(new BasicNameValuePair(field.getName(), String.valueOf(val)));
                    } else if (field.getGenericType().toString().equals("class java.lang.Float")) {
                        Method m = object.getClass().getMethod("get" + getMethodName(field.getName()));
                        Float val = (Float) m.invoke(object);
                        params.add(new BasicNameValuePair(field.getName(), String.valueOf(val)));
                    }
                }
            }

            // Pairs follow the order getDeclaredFields returns, which the platform does not
            // guarantee.
            return params;
        } catch (Exception e) {
            SystemLog.error("setRequestParameter", e.toString());
        }

        return null;
    }

    /**
     * Builds a fresh parser per call and hands it s2cClassType as the target type name.
     */
    protected Bundle jsonParse(String jsonStr) {
        ConcreteJsonParse json = new ConcreteJsonParse();
        return json.parse(jsonStr, s2cClassType);
    }

    protected String getApiId() {
        return null;
    }

    public String getS2cClassType() {
        return s2cClassType;
    }

    public void setS2cClassType(String s2cClassType) {
        this.s2cClassType = s2cClassType;
    }

    public String getRname() {
        return rname;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    // Upper-cases the first letter of a field name to build its getter name.
    private String getMethodName(String fildeName) throws Exception {
        // Works on the first byte: 'u' (117) - 'a' (97) + 'A' (65) = 85 = 'U', so "userName"
        // becomes "UserName". The name must be non-empty and start with a lowercase ASCII letter.
        byte[] items = fildeName.getBytes();
        items[0] = (byte) ((char) items[0] - 'a' + 'A');
        return new String(items);
    }
}
