/*
 * Turns a numeric error code from the server into a user-facing message and shows it as a toast
 * through MyToast. A single switch picks the text. Codes with no case, such as 0, negatives or
 * gaps like 5, leave the message empty, and the check after the switch replaces that with the
 * generic server-busy text. As a result every call shows a non-empty toast.
 */
package com.zennotro.cloudpracticepartner.utils;

import android.content.Context;

import com.zennotro.cloudpracticepartner.manager.MyToast;

/**
 * 通知错误码
 */
public class WrongNoticeUtil {

    /**
     * mCode is only compared against the fixed cases below, and context is used only to display
     * the toast.
     */
    public static void notice(int  mCode, Context context){
        // The empty string marks "no case matched". Every listed case assigns non-empty text, so
        // the check after the switch catches only unlisted codes.
        String mesg = "";
        switch (mCode){
            // Codes 1, 2, 3 and 11 give the same server-busy text as the fallback, so the user
            // cannot tell them apart from unknown codes.
            case 1: mesg = "服务器繁忙";
                break;
            case 2: mesg = "服务器繁忙";
                break;
            case 3: mesg = "服务器繁忙";
                break;
            case 11: mesg = "服务器繁忙";
                break;
            // Codes 12 and 13 report token problems as plain messages only; the method takes no
            // further action on them.
            case 12: mesg = "Token已过期";
                break;
            case 13: mesg = "Token与用户身份不匹配";
                break;
            case 21: mesg = "验证码已过期";
                break;
            case 22: mesg = "无效的验证码";
                break;
            case 23: mesg = "获取验证码失败";
                break;
            case 25: mesg = "您的账户已被加入黑名单";
                break;
            case 31: mesg = "无效的手机号码格式";
                break;
            case 41: mesg = "无效的省份编码";
                break;
            case 100: mesg = "该手机号已存在";
                break;
            case 101: mesg = "密码规则不符合要求";
                break;
            case 102: mesg = "称呼规则不符合要求";
                break;
            case 110: mesg = "用户名不存在";
                break;
            case 111: mesg = "用户ID不存在";
                break;
            // Different codes can share text: 112 and 603 both produce the same password-error
            // message, so the toast alone cannot distinguish them.
            case 112: mesg = "密码错误";
                break;
            case 113: mesg = "网站注册用户名不符合规范";
                break;
            case 114: mesg = "客户经理ID不存在";
                break;
            case 120: mesg = "该账户已经存在";
                break;
            case 121: mesg = "账户ID不存在";
                break;
            case 150: mesg = "常用收货地址数量超过限制";
                break;
            case 151: mesg = "用户ID与收货信息ID不匹配";
                break;
            case 152: mesg = "收货信息ID不存在";
                break;
            case 161: mesg = "重复的申请";
                break;
            case 170: mesg = "所属公司不存在";
                break;
            case 171: mesg = "已存在所属公司不能变更";
                break;
            case 180: mesg = "存在审核中或审核通过的信息";
                break;
            case 200: mesg = "无效的销售品ID";
                break;
            case 201: mesg = "无效的产品ID";
                break;
            case 202: mesg = "销售品已下架";
                break;
            // The text is used exactly as written, with no formatting or substitution applied.
            case 203: mesg = "销售品XXX库存不足";
                break;
            case 400: mesg = "无效的练单ID";
                break;
            case 401: mesg = "用户ID与练单ID不匹配";
                break;
            case 402: mesg = "练单ID已存在";
                break;
            case 403: mesg = "用户ID不可为空";
                break;
            case 404: mesg = "店铺ID不可为空";
                break;
            case 405: mesg = "练单不符合删除条件";
                break;
            case 406: mesg = "余额不足";
                break;
            case 407: mesg = "重复的练单操作";
                break;
            case 408: mesg = "练单开始时间太长不能取消";
                break;
            case 409: mesg = "当前状态练单不能取消";
                break;
            case 410: mesg = "收货信息缺失或不完整";
                break;
            case 420: mesg = "发票信息缺失或不完整";
                break;
            case 430: mesg = "货物已被提取";
                break;
            case 440: mesg = "支付反馈的练单金额与练单不匹配";
                break;
            case 450: mesg = "金额必须大于0";
                break;
            case 460: mesg = "客户经理正在服务中";
                break;
            case 470: mesg = "您不能给自己下单";
                break;
            case 480: mesg = "陪练账户存在异常";
                break;
            case 481: mesg = "存在未结束的订单";
                break;
            case 600: mesg = "推销员ID不存在";
                break;
            case 601: mesg = "没有对应的公司";
                break;
            case 602: mesg = "推销员不存在";
                break;
            case 603: mesg = "密码错误";
                break;
            case 604: mesg = "公司名称不存在";
                break;
            case 605: mesg = "营业执照不存在";
                break;
            case 606: mesg = "邮政编码不存在";
                break;
            case 607: mesg = "联系电话不存在";
                break;
            case 608: mesg = "机构已存在";
                break;
            case 611: mesg = "机构手机已存在";
                break;
            // Unlisted codes fall here and leave mesg as "", which the following check resolves.
            default:
                break;
        }

        // For example, code 999 matches no case, mesg stays "", and it becomes the server-busy
        // text before display.
        if("".equals(mesg)) {
            mesg = "服务器繁忙";
        }
        // Exactly one toast is shown per call, always with the final, non-empty text.
        MyToast.show(context, mesg);
    }
}
