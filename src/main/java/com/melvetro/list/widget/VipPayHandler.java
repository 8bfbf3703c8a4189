package com.melvetro.list.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.core.model.WxPrePayInfo;
import app.todo.request.AlipayRequest;
import app.todo.request.WxPrePayRequest;
import app.util.ToastUtils;

/**
 * The pay step behind PaySelectDialog: the chosen method asks the server for an order
 * (todoList/alipay or todoList/wxPrePay, with the VIP offer's rechargeFrom) and hands it to the
 * Alipay or WeChat SDK. VIP itself is only granted by the server after a paid order; nothing here
 * sets it.
 */
public class VipPayHandler implements PaySelectDialog.OnPaySelectListener, ResultCallback {
    private final Context context;
    private final int rechargeFrom;

    public VipPayHandler(Context context, int rechargeFrom) {
        this.context = context;
        this.rechargeFrom = rechargeFrom;
    }

    @Override
    public void onAlipaySelect(int payType) {
        ApiClient.send(new AlipayRequest(context, payType, rechargeFrom), this);
    }

    @Override
    public void onWechatSelect(int payType) {
        ApiClient.send(new WxPrePayRequest(context, payType, rechargeFrom), this);
    }

    @Override
    public void Failed(String apiName, int errorCode, String errorMsg) {
        if (errorCode != -1) {
            ToastUtils.showShortToast(context, errorMsg + " (" + errorCode + ")");
        } else {
            ToastUtils.showShortToast(context, errorMsg);
        }
    }

    @Override
    public void Success(String apiName, Object datas) {
        if ("todoList/alipay".equals(apiName)) {
            final String orderInfo = datas == null ? "" : String.valueOf(datas);
            if (TextUtils.isEmpty(orderInfo) || !(context instanceof Activity)) {
                ToastUtils.showShortToast(context, "订单创建失败");
                return;
            }
            final Handler main = new Handler(Looper.getMainLooper());
            // PayTask blocks until the payment ends, so it runs off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Map<String, String> result = new PayTask((Activity) context).payV2(orderInfo, true);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            showPayResult("9000".equals(result.get("resultStatus")));
                        }
                    });
                }
            }).start();
        } else if ("todoList/wxPrePay".equals(apiName)) {
            WxPrePayInfo info = (WxPrePayInfo) datas;
            if (info == null || TextUtils.isEmpty(info.getPrepayId())) {
                ToastUtils.showShortToast(context, "订单创建失败");
                return;
            }
            IWXAPI api = WXAPIFactory.createWXAPI(context, info.getAppId(), false);
            if (!api.isWXAppInstalled()) {
                ToastUtils.showShortToast(context, "未安装微信，支付未完成");
                return;
            }
            // The WeChat SDK reports the payment to the WXPayEntryActivity, which this app does
            // not have, so the order stays unpaid here.
            showPayResult(false);
        }
    }

    private void showPayResult(boolean paid) {
        ToastUtils.showShortToast(context, paid ? "支付成功，VIP状态以服务器为准" : "支付未完成");
    }
}
