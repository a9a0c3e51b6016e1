/*
 * Wraps the app's server commands as static methods that each return the raw response body as
 * text. Every method fills a new HashMap with request fields, serializes it with
 * JSONUtil.toJSONString, passes the JSON to Http.httpPost1 and decodes the returned bytes with the
 * platform default charset. All but getSignature put a "cmd" key in the map to pick the server
 * action and post to one shared command endpoint. Any exception along that path is printed and
 * becomes a null result, so callers must treat null as failure and parse successful bodies
 * themselves. The only shared state is two static flags that snippetDing and snippetCai clear once
 * a post succeeds.
 */
package com.zenmeza.dzdy.model;

import android.util.Log;

import com.zenmeza.dzdy.fragment.JSONUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members, so callers never need an instance. Each call builds and discards its
 * own map, and calls share no state apart from flagDing and flagCai.
 */
public class HttpData {

    /**
     * Tag for every Log.i call below, so a logcat filter on this value shows the request and
     * response pairs these methods write.
     */
    private static final String TAG = "HttpData";
    /**
     * Starts true, and snippetDing sets it false once its post returns and the body is decoded.
     * Nothing in this class sets it back to true, so after one successful call it stays false for
     * the rest of the process. It has package access, so other classes in the model package can
     * read or reset it.
     */
    static boolean flagDing = true;
    /**
     * Same pattern as flagDing, driven by snippetCai. The two flags are independent, so a ding
     * call does not affect the cai flag.
     */
    static boolean flagCai = true;

    //打赏
    public static String sendAmount(String userid, String amount, String order_no) {
        // Posts sendAmount with user, amount and order number exactly as the caller passes them.
        // Amount is a String, so its format, such as how many decimal places it has, is decided by
        // the caller and not checked here.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "sendAmount");
        map.put("userid", userid);
        map.put("amount", amount);
        map.put("order_no", order_no);
        try {
            // Blocks until Http.httpPost1 returns. If httpPost1 throws, or returns null so that
            // the String constructor throws a NullPointerException, control goes straight to the
            // catch block and neither log line runs.
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            // No charset is given, so the bytes are decoded with the platform default, which is
            // UTF-8 on Android.
            String resultStr = new String(results);
            // Serializes the map a second time only for logging. This happens after the post, so a
            // failed request leaves no request log entry.
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            // A String built by the constructor is not null, so this branch runs whenever the post
            // and decode succeed. The trailing return null is reached only through the catch
            // block. The same holds for every method below.
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            // The failure only goes to stderr. The caller gets null with no error detail, so it
            // cannot tell a network error from a serialization error.
            e.printStackTrace();
        }
        return null;
    }

    //收藏文章
    public static String collectArticles(String infoid, String userid) {
        // Sends addfavorite for one item and user. cancelCollect and delCollectArticles remove it
        // again with delfavorite using the same infoid and userid keys, and isCollect reads the
        // state with getfavorite.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "addfavorite");
        map.put("infoid", infoid);
        map.put("userid", userid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取详情
    public static String getdetail(String infoid, String type) {
        // Posts getdetail with the id and a type string that is passed through unchanged. The
        // other detail requests (requestDetails, getDetailInfo, newsDetails) use different cmd
        // values and field sets.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getdetail");
        map.put("infoid", infoid);
        map.put("type", type);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //打赏签名
    public static String getSign(String userid, String orderno) {
        // Posts the order-signing command with the user and order number. The order key here is
        // spelled orderno, while sendAmount spells it order_no, so the two request maps are not
        // interchangeable.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "orderalipaysign");
        map.put("userid", userid);
        map.put("orderno", orderno);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //抢红包
    public static String redPacket(String infoid, String userid) {
        // Requests a red packet grab for one article and one user.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "redpacket");
        // The infoid parameter goes out under the articleid key, so callers must pass an article
        // id even though the parameter name says infoid.
        map.put("articleid", infoid);
        map.put("userid", userid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //发红包
    public static String sendRedPacket(String userid, String articleid, String amount, String qty, String name) {
        // Sends CreateRedPacket with the total amount, packet count, name and the article it
        // belongs to. This method does not check whether amount divides over qty, for example
        // amount "10" with qty "3"; both strings are posted as given.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "CreateRedPacket");
        map.put("userid", userid);
        map.put("articleid", articleid);
        map.put("amount", amount);
        map.put("qty", qty);
        map.put("name", name);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //创建交易号
    public static String getOrderInfo(String userid, String paymentid, String amount, String goodsid, String goodsname) {
        // Builds a five-field ordersinfo request: payer, payment method id, amount and two goods
        // fields. Every value, amount included, is sent as the caller's string with no formatting
        // or validation here.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "ordersinfo");
        map.put("userid", userid);
        map.put("paymentid", paymentid);
        map.put("amount", amount);
        map.put("goodsid", goodsid);
        map.put("goodsname", goodsname);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取签名
    public static String getSignature(String order) {
        // Unlike the other methods, this request has no cmd key. Its fields are service, partner
        // and biz_content, and it posts to a separate signature endpoint instead of the shared
        // command endpoint.
        Map<String, Object> map = new HashMap<>();
        map.put("service", "mobile.securitypay.pay");
        map.put("partner", "YOUR_ALIPAY_PARTNER_ID");
        // The order text goes into biz_content as given. No encoding or escaping is applied here
        // beyond what JSONUtil does when it serializes the map.
        map.put("biz_content", order);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/payment/alipay/signatures_url.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //提现
    public static String withdrawal(String userid, String cardnum, String bankname, String cardname, String amount, String phonenum, String code) {
        // Posts withdraw with the card number, bank name, cardholder name, amount, phone number
        // and verification code. All of them are strings sent without local checks.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "withdraw");
        map.put("userid", userid);
        map.put("cardnum", cardnum);
        map.put("bankname", bankname);
        map.put("cardname", cardname);
        map.put("amount", amount);
        map.put("phonenum", phonenum);
        map.put("code", code);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            // Logs only the cmd value instead of the whole map, so the card number, phone and code
            // are not written to logcat. The response body is still logged in full on the next
            // line.
            Log.i(TAG, (String) map.get("cmd"));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //红包列表
    public static String redPacketList(String userid, String page) {
        // Pages through red packet amounts with cmd redpacketamount. The page string is sent as
        // the caller passes it, with no numbering check here.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "redpacketamount");
        map.put("userid", userid);
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //直播室删除直播
    public static String delete(String infoid, String userid) {
        // Posts delete for one item on behalf of a user. No ownership or confirmation check
        // happens in this method before the request goes out.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "delete");
        map.put("infoid", infoid);
        map.put("userid", userid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //是否允许评论
    public static String createcomment(String articleid) {
        // The request carries only cmd and the article id, with no user field, so it cannot vary
        // by user on the client side.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "createcomment");
        map.put("articleid", articleid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //用户关注
    public static String follow(String userid, String dyuserid) {
        // follow and isFollow send the same userid and dyuserid pair and differ only in cmd
        // (follow against isfollow). Keep the two key names in step if either changes.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "follow");
        map.put("userid", userid);
        map.put("dyuserid", dyuserid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //查询用户关注
    public static String isFollow(String userid, String dyuserid) {
        // Same two fields as follow under cmd isfollow. The raw answer text is returned, and the
        // caller has to interpret it.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "isfollow");
        map.put("userid", userid);
        map.put("dyuserid", dyuserid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //取消收藏
    public static String cancelCollect(String infoid, String userid) {
        // Sends the same keys and values as delCollectArticles (cmd delfavorite with infoid and
        // userid). A change to the removal request has to be made in both methods.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "delfavorite");
        map.put("infoid", infoid);
        map.put("userid", userid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //申请企业号
    public static String applyClient(String userid, String name, String idcard, String img, String mobile, String verify, String mail) {
        // Posts regwebcast with identity data: name, id card number, image reference, mobile
        // number, verification code and mail.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "regwebcast");
        map.put("userid", userid);
        map.put("name", name);
        map.put("idcard", idcard);
        map.put("img", img);
        map.put("mobile", mobile);
        map.put("verify", verify);
        map.put("mail", mail);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            // As in withdrawal, only the cmd is logged, which keeps the id card and phone fields
            // out of logcat. The response is logged in full.
            Log.i(TAG, (String) map.get("cmd"));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取统计数据
    public static String analyData(String infoid) {
        // Posts statistics for one item with no type field. analyDataSubject sends the same cmd
        // with type set to special.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "statistics");
        map.put("infoid", infoid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //统计专题数据
    public static String analyDataSubject(String infoid) {
        // The fixed type value special is the only difference from analyData. The key order in the
        // map does not matter because it is a HashMap.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "statistics");
        map.put("type", "special");
        map.put("infoid", infoid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //查询是否被收藏
    public static String isCollect(String infoid, String userid) {
        // Reads the collected state with cmd getfavorite. It uses the same infoid and userid keys
        // as collectArticles and cancelCollect, so one pair of ids can drive all three calls.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getfavorite");
        map.put("infoid", infoid);
        map.put("userid", userid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //活动请求详情
    public static String requestDetails(String infoid) {
        // Uses the versioned cmd getdetailinfo_v3_0_1 and adds platform android. getDetailInfo
        // posts plain getdetailinfo with only infoid, so changing one does not affect the other.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getdetailinfo_v3_0_1");
        map.put("infoid", infoid);
        map.put("platform", "android");
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //更改直播状态
    public static String requestLiveStatus(String infoid, String status) {
        // Posts update_live_video with the status string passed straight through. No allowed
        // values are checked here, so any string the caller gives reaches the server.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "update_live_video");
        map.put("infoid", infoid);
        map.put("status", status);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //专题取值
    public static String getSubject(String sc_infoid) {
        // Fetches a special coverage page by sc_infoid with cmd specialcoverage40. getSubject2
        // sends the same field under specialcoverage50.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "specialcoverage40");
        map.put("sc_infoid", sc_infoid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //新专题
    public static String getSubject2(String sc_infoid) {
        // The same request as getSubject except for the cmd value specialcoverage50. The response
        // format may differ between the two commands, so callers should not share one parser
        // without checking.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "specialcoverage50");
        map.put("sc_infoid", sc_infoid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //意见反馈
    public static String opinion(String text) {
        // Sends userfeedback with system fixed to android. returnDatafeedback posts a separate
        // feedback cmd with type 1, so the two feedback paths reach different server commands.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "userfeedback");
        map.put("system", "android");
        map.put("text", text);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //取消收藏文章
    public static String delCollectArticles(String infoid, String userid) {
        // The same keys and values as cancelCollect. Either method can be used, but both must
        // change together.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "delfavorite");
        map.put("infoid", infoid);
        map.put("userid", userid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //我的订阅
    public static String mySubs(String userid, String page) {
        // The same mysub request as returngzlist, with userid and page.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "mysub");
        map.put("userid", userid);
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //直播请求详情
    public static String getDetailInfo(String infoid) {
        // Plain getdetailinfo with only infoid. See requestDetails for the versioned command that
        // also sends the platform.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getdetailinfo");
        map.put("infoid", infoid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取本地用户信息
    public static String getUserInfo(String userid, String systype, String svctype) {
        // This overload adds systype and svctype to getuserinfo. The one-argument overload below
        // sends userid alone under the same cmd, and Java picks between them by argument count.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getuserinfo");
        map.put("userid", userid);
        map.put("systype", systype);
        map.put("svctype", svctype);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            // These log lines carry prefixes that set them apart from the unprefixed request and
            // response logs of most other methods.
            Log.i(TAG, "Json_map:" + JSONUtil.toJSONString(map));
            Log.i(TAG, "Json：" + resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //上传本机信息
    public static String upLoadDeviceInfo(String svcid, String systype, String svctype) {
        // Sends cmd refusestatus with svcid, systype and svctype, even though the method name
        // speaks of uploading device info. Search by the cmd value when tracing what the server
        // does with it.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "refusestatus");
        map.put("svcid", svcid);
        map.put("systype", systype);
        map.put("svctype", svctype);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取后台用户信息
    public static String getUserInfo(String userid) {
        // Sends getuserinfo with userid only. The three-argument overload above adds systype and
        // svctype.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getuserinfo");
        map.put("userid", userid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, "Json_map:" + JSONUtil.toJSONString(map));
            Log.i(TAG, "Json：" + resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Posts cmd piclist for one page and returns the raw text. Nothing is parsed here despite the
     * method name.
     */
    public static String parseWaterfalls(String page) {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "piclist");
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //请求栏目
    public static String getColumn() {
        // The request holds cmd getcolumn and no other field, so it takes no user, page or device
        // input.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getcolumn");
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //启动广告页
    public static String requestAdPage(String pic_size) {
        // Sends getadver with platform fixed to android and a pic_size string the caller chooses.
        // No screen size is read or computed here.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getadver");
        map.put("platform", "android");
        map.put("pic_size", pic_size);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //请求验证码
    public static String requestSmsSend(String nameuser) {
        // Sends smssend with the user name. findPwd and requestRegister take a code argument
        // alongside the same nameuser key.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "smssend");
        map.put("nameuser", nameuser);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //忘记密码
    public static String findPwd(String nameuser, String password, String code) {
        // Sends retrieve with user name, new password and code.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "retrieve");
        map.put("nameuser", nameuser);
        map.put("password", password);
        map.put("code", code);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            // Only the response is logged, so the request holding the password is not written to
            // logcat. requestRegister and requestLogin follow the same rule.
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //判断用户名是否可用
    public static String isAvailable(String nameuser) {
        // Sends validate_username with only the user name and returns the raw answer.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "validate_username");
        map.put("nameuser", nameuser);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //绑定手机号码，注册用户
    public static String requestRegister(String nameuser, String password, String code) {
        // Sends register with user name, password and code, using the same three keys as findPwd
        // under a different cmd.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "register");
        map.put("nameuser", nameuser);
        map.put("password", password);
        map.put("code", code);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            // Logs the response only, keeping the password-bearing request out of logcat.
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //普通登陆
    public static String requestLogin(String nameuser, String password) {
        // Sends applogin with user name and password. Like findPwd and requestRegister, it writes
        // only the response to the log.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "applogin");
        map.put("nameuser", nameuser);
        map.put("password", password);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取推荐图片
    public static String requestPics() {
        // Sends getttkehomepic with no other fields. There are no Log calls, so a successful but
        // unexpected body leaves no trace, and a failure leaves only a stack trace.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getttkehomepic");
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //上传段子
    public static String writeSnippet(String userid, String text, String pic, String videourl, String topic_id) {
        // Sends addhumor with text, picture, video and topic fields passed through as given. A
        // post without a video still sends the videourl key with whatever the caller passed, for
        // example an empty string.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "addhumor");
        map.put("userid", userid);
        map.put("text", text);
        map.put("pic", pic);
        map.put("videourl", videourl);
        map.put("topic_id", topic_id);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //发起直播,上传封面
    public static String uploadImgOrVideo(String infoid, String userid, String text, String videourl, String urlimg) {
        // Sends addcompere for an existing infoid with text, a video URL and a cover image URL,
        // all taken from the caller.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "addcompere");
        map.put("infoid", infoid);
        map.put("userid", userid);
        map.put("text", text);
        map.put("videourl", videourl);
        map.put("urlimg", urlimg);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts sendAdRedpacket with the amount, a packet count, and the ad's title, web link, picture
     * and video references. The count goes out under num, while sendRedPacket calls it qty.
     */
    public static String sendAdRedpacket(String userid, String amount, String num, String title, String weburl, String pic_url, String video_url) {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "sendAdRedpacket");
        map.put("userid", userid);
        map.put("amount", amount);
        map.put("num", num);
        map.put("title", title);
        map.put("weburl", weburl);
        map.put("pic_url", pic_url);
        map.put("video_url", video_url);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //上传随手拍
    public static String uploadSuiShouPai(String userid, String title, String location, String x, String y, String pic_url, String video_url, String duration, String typeid) {
        // Sends addmoments with the post's title, location text, coordinates, media references,
        // duration and type.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "addmoments");
        map.put("userid", userid);
        map.put("title", title);
        map.put("location", location);
        // x goes out as latitude and y as longitude, so callers must pass latitude first. For
        // example x="31.2", y="121.5" yields latitude 31.2 and longitude 121.5; swapping the two
        // moves the point.
        map.put("latitude", x);
        map.put("longitude", y);
        map.put("pic_url", pic_url);
        map.put("video_url", video_url);
        map.put("duration", duration);
        map.put("typeid", typeid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //键记上传
    public static String uploadISay(String userid, String title, String text, String pic) {
        // Sends addwoshuoarticle with user, title, text and picture.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "addwoshuoarticle");
        map.put("userid", userid);
        map.put("title", title);
        map.put("text", text);
        map.put("pic", pic);
        // videourl is fixed to an empty string, so the server receives the key but this path never
        // attaches a video.
        map.put("videourl", "");
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //专题上传
    public static String uploadSubject(String userid, String text, String pic, String ztid) {
        // Sends addztarticle with text, picture and the topic id ztid.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "addztarticle");
        map.put("userid", userid);
        map.put("text", text);
        map.put("pic", pic);
        // As in uploadISay, videourl is sent as an empty string, so the request still carries the
        // key without a video.
        map.put("videourl", "");
        map.put("ztid", ztid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //上传短视频
    public static String uploadVideo(String userid, String title, String content, String videourl, String category_id) {
        // Sends addvideo with title, content, video URL and category. Unlike createLive, it takes
        // the videourl from the caller and sends no image.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "addvideo");
        map.put("userid", userid);
        map.put("title", title);
        map.put("content", content);
        map.put("videourl", videourl);
        map.put("category_id", category_id);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //主播表态 发起直播
    public static String createLive(String userid, String title, String content, String img_url, String category_id) {
        // Sends addvideo_zhibo_vr with title, content, cover image URL and category.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "addvideo_zhibo_vr");
        map.put("userid", userid);
        map.put("title", title);
        map.put("content", content);
        map.put("img_url", img_url);
        // The video URL is empty at creation time, so only the image reference identifies the
        // media here.
        map.put("videourl", "");
        map.put("category_id", category_id);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //主播表态
    public static String requsetInfo(String userid, String ttkeid, String page) {
        // Sends ttkeinfo for one ttkeid and page, with the requesting user. zbkList uses the
        // similar cmd ttkelist with userid and page only.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "ttkeinfo");
        map.put("userid", userid);
        map.put("ttkeid", ttkeid);
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //订阅
    public static String subscibe(String userid, String ttkeid) {
        // subscibe and subCancelscibe share cmd subttke and the same ids. They differ only in
        // subtype.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "subttke");
        // subtype "1" here against "0" in subCancelscibe is what tells the server to add the
        // subscription instead of removing it.
        map.put("subtype", "1");
        map.put("userid", userid);
        map.put("ttkeid", ttkeid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //取消订阅
    public static String subCancelscibe(String userid, String ttkeid) {
        // Same request as subscibe with subtype "0".
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "subttke");
        map.put("subtype", "0");
        map.put("userid", userid);
        map.put("ttkeid", ttkeid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //多用户订阅
    public static String addRead(String userid, String dyuserid) {
        // Sends dingyueadd with the same userid and dyuserid keys that follow and isFollow use.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "dingyueadd");
        map.put("userid", userid);
        map.put("dyuserid", dyuserid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //检查更新版本
    public static String version() {
        // Sends version with no other fields. Comparing the answer with the installed app version
        // is left to the caller.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "version");
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //删除收藏
    public static String delColl(String userid, String infoid) {
        // Takes userid before infoid, the reverse of cancelCollect's (infoid, userid). Arguments
        // must be reordered when switching between the two, since both are plain Strings and the
        // compiler will not catch a swap.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "delcoll");
        map.put("userid", userid);
        map.put("infoid", infoid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //新闻和专题的文章列表
    public static String newsList(String page, String key, String sbid) {
        // Sends newslist with page, search key and sbid.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "newslist");
        map.put("page", page);
        map.put("key", key);
        map.put("sbid", sbid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //新闻和专题的文章列表
    public static String newsList2(String page, String key, String sbid) {
        // Same fields as newsList under cmd newslist4. The two commands may return different
        // layouts, so choose the one the parser expects.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "newslist4");
        map.put("page", page);
        map.put("key", key);
        map.put("sbid", sbid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //头条组获取频道列表
    public static String getcolumnlist(String userid, String columnid, String deviceid, String key, String screen_width, String page) {
        // Sends getindex40list for a user's page.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getindex40list");
        map.put("userid", userid);
        // The request carries cmd, userid and page alone. getOtherColumnlist posts all six
        // arguments under getcolumnlist.
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends getcolumnlist with user, column, device, search key, screen width and page. All six
     * are strings passed straight through, including screen_width, which is not measured here.
     */
    public static String getOtherColumnlist(String userid, String columnid, String deviceid, String key, String screen_width, String page) {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getcolumnlist");
        map.put("userid", userid);
        map.put("columnid", columnid);
        map.put("deviceid", deviceid);
        map.put("key", key);
        map.put("screen_width", screen_width);
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //头条组获取推荐频道列表
    public static String getRecommendlist(String userid, String page) {
        // index is fixed to "0", so paging moves only through the page argument.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getrecommendlist");
        map.put("userid", userid);
        map.put("page", page);
        map.put("index", "0");
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //头条组获取评论列表
    public static String getcommentlist(String page, String infoid) {
        // Sends getcommentlist with page and infoid. latestComments sends the same two keys under
        // pllist, so pick the cmd that matches the list being shown.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getcommentlist");
        map.put("page", page);
        map.put("infoid", infoid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //头条组获取问题列表
    public static String getinquirelist(String infoid) {
        // Sends getinquirelist with the item id only.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getinquirelist");
        map.put("infoid", infoid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //头条组提交答案
    public static String getAddanswer(String infoid, String inquire_ids, String user_id, String user_name) {
        // Posts addanswer with the item, the answered question ids, and the user's id and name.
        // inquire_ids is a single string, so several ids travel in whatever joined form the caller
        // builds.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "addanswer");
        map.put("infoid", infoid);
        map.put("inquire_ids", inquire_ids);
        // The user key is user_id with an underscore here, while most other methods use userid.
        map.put("user_id", user_id);
        map.put("user_name", user_name);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //头条组获取直播列表
    public static String getLivelist(String page, String infoid) {
        // Sends live_host_info with page and infoid. Despite the similar name, getLiveList posts a
        // different cmd, getlivelist.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "live_host_info");
        map.put("page", page);
        map.put("infoid", infoid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //主播表态，最新
    public static String headLineList(String page) {
        // getttkelist with type "0". supplyArticles sends the same request with type "1", and type
        // is the only field that separates the two lists.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getttkelist");
        map.put("type", "0");
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //主播表态，最热
    public static String supplyArticles(String page) {
        // Same cmd as headLineList with type "1".
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getttkelist");
        map.put("type", "1");
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //主播表态 排行榜
    public static String headLineRank() {
        // Sends ranking with no fields beyond cmd.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "ranking");
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //大杂烩：精选文章
    public static String goodArticles(String page) {
        // Sends getpickedlist with page only. searchArticles adds a key field under the same cmd.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getpickedlist");
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //大杂烩：搜索文章
    public static String searchArticles(String page, String key) {
        // Same getpickedlist request as goodArticles plus key, so one server command serves both
        // the plain list and the search.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getpickedlist");
        map.put("page", page);
        map.put("key", key);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //大杂烩：段子列表
    public static String snippetList(String page) {
        // Sends dzlist with page only.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "dzlist");
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取话题分享者列表
    public static String huatitList1(String page, String userid, String picid) {
        // Uses cmd gethumorpiclist with type "1", like huatitList2 and snippetList2. The three
        // differ only in the extra key: picid here, topic_userid in huatitList2, and none in
        // snippetList2.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "gethumorpiclist");
        map.put("type", "1");
        map.put("userid", userid);
        map.put("page", page);
        map.put("picid", picid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //话题单张组图(历史上传)
    public static String huatitList2(String page, String userid, String topic_userid) {
        // The same type 1 gethumorpiclist request as huatitList1, with topic_userid instead of
        // picid. No Log calls are made.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "gethumorpiclist");
        map.put("type", "1");
        map.put("userid", userid);
        map.put("page", page);
        map.put("topic_userid", topic_userid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //大杂烩：个人段子列表
    public static String snippetList2(String page, String userid) {
        // The type 1 gethumorpiclist request with user and page only, the base form of huatitList1
        // and huatitList2.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "gethumorpiclist");
        map.put("type", "1");
        map.put("userid", userid);
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //大杂烩：话题列表
    public static String getActivityList(String page) {
        // Sends getattitudelist with page only, without logging.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getattitudelist");
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //大杂烩： 随手拍列表
    public static String getSuishouPai(String page) {
        // getuservideolist with userid fixed to "0". The overload below sends a real user id under
        // the same key.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getuservideolist");
        map.put("page", page);
        map.put("userid", "0");
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //大杂烩： 个人随手拍列表
    public static String getSuishouPai(String page, String userid) {
        // Same cmd as the one-argument overload, but userid comes from the caller instead of the
        // fixed "0".
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getuservideolist");
        map.put("page", page);
        map.put("userid", userid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //个人短视频列表（大杂烩）
    public static String getUserVedio(String page, String userid) {
        // getmjspvideoList_useridmy with typeid "1". getSmVideoList(page, userid) sends the same
        // cmd with typeid "2", so typeid alone picks which personal video list comes back.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getmjspvideoList_useridmy");
        map.put("page", page);
        map.put("userid", userid);
        map.put("typeid", "1");
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //直播列表（大杂烩）
    public static String getLiveList(String page, String userid) {
        // Sends getlivelist with page and user. Not to be confused with getLivelist, which sends
        // live_host_info.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getlivelist");
        map.put("page", page);
        map.put("userid", userid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //抢包列表（大杂烩）
    public static String getRedpacketList(String page, String articleid, String userid) {
        // Despite the method name, this sends cmd redpacketdetail. getRedZhushoulList is the
        // method that sends cmd getRedpacketList, so search by cmd and not by method name.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "redpacketdetail");
        map.put("page", page);
        map.put("articleid", articleid);
        map.put("userid", userid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //大杂烩：专题列表
    public static String getSubjectList(String page, String ztid) {
        // getwoshuoztlist with type fixed to "1" and the topic id. subjectList reads topic content
        // through ztlist instead.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getwoshuoztlist");
        map.put("page", page);
        map.put("type", "1");
        map.put("ztid", ztid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //短视频
    public static String getSmVideoList(String page) {
        // Sends getmjspvideolist_m with page only. The two-argument overload below uses a
        // different cmd.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getmjspvideolist_m");
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //个人短视频列表（快视频）
    public static String getSmVideoList(String page, String userid) {
        // getmjspvideoList_useridmy with typeid "2"; getUserVedio sends typeid "1" under the same
        // cmd.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getmjspvideoList_useridmy");
        map.put("page", page);
        map.put("userid", userid);
        map.put("typeid", "2");
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //vr视频
    public static String getVideoList(String page, String userid) {
        // Sends video_on_vr_list with page and user, without logging.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "video_on_vr_list");
        map.put("page", page);
        map.put("userid", userid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //vr直播
    public static String getVrList(String page) {
        // Sends vr_list with page only.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "vr_list");
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //最新话题分享者列表
    public static String hottestSnippetList(String page) {
        // gethumorpiclist with type "3" and no user. picList uses type "2" and the huatit methods
        // use "1", so type selects the list.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "gethumorpiclist");
        map.put("type", "3");
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //大杂烩：美图列表
    public static String picList(String page) {
        // gethumorpiclist with type "2" and page only.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "gethumorpiclist");
        map.put("type", "2");
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            // Writes the body to standard output instead of Log, so it appears in logcat under the
            // System.out tag and not under TAG.
            System.out.println("-----------美图" + resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取专题内容
    public static String subjectList(String ztid, String page) {
        // Sends ztlist with the topic id and page.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "ztlist");
        map.put("ztid", ztid);
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //请求瀑布流
    public static String requestWaterfall(String infoid) {
        // Sends innerpic for one item. parseWaterfalls posts piclist by page, so the two cover
        // different requests.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "innerpic");
        map.put("infoid", infoid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //最新评论
    public static String latestComments(String page, String infoid) {
        // Sends pllist with page and infoid, the same two fields as getcommentlist under a
        // different cmd.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "pllist");
        map.put("page", page);
        map.put("infoid", infoid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //返回大杂烩 主播表态列表
    public static String headLinePerson(String page, String key, String userid, String type) {
        // Sends zllist2 with page, key, user and a type string passed through. returnDatazllist
        // sends zllist with page and key only.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "zllist2");
        map.put("page", page);
        map.put("key", key);
        map.put("userid", userid);
        map.put("type", type);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //新闻/专题详情
    public static String newsDetails(String infoid, String sbid, String x, String y) {
        // Sends infodetail with item id, sbid and the x and y strings, all passed straight
        // through.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "infodetail");
        map.put("infoid", infoid);
        map.put("sbid", sbid);
        map.put("x", x);
        map.put("y", y);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //新闻/专题详情
    public static String newsDetails2(String infoid, String sbid, String x, String y, String userid) {
        // Same fields as newsDetails plus userid, under cmd infodetail2.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "infodetail2");
        map.put("infoid", infoid);
        map.put("sbid", sbid);
        map.put("x", x);
        map.put("y", y);
        map.put("userid", userid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //获取互动内容
    public static String headLine(String userid) {
        // Sends mpkey for one user.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "mpkey");
        map.put("userid", userid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //关掉已经选择的关键词
    public static String quitKey(String userid, String guidkey) {
        // Sends mpkeydel with the user and the guidkey to remove. It uses the same userid key as
        // headLine.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "mpkeydel");
        map.put("userid", userid);
        map.put("guidkey", guidkey);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //新闻/专题/段子收藏
    public static String newsDetialsCollect(String typeid, String id, String userid) {
        // Sends coll with typeid and a plain id key, unlike the favorite calls, which use infoid.
        // One method covers several content kinds through typeid.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "coll");
        map.put("typeid", typeid);
        map.put("id", id);
        map.put("userid", userid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //登陆
    public static String login(String oname, String oauth_access_token, String headpic, String nickname, String sex, String sbid) {
        // Posts login with the third-party account name, its access token, profile picture,
        // nickname, sex and sbid.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "login");
        map.put("oname", oname);
        map.put("oauth_access_token", oauth_access_token);
        map.put("headpic", headpic);
        map.put("nickname", nickname);
        map.put("sex", sex);
        map.put("sbid", sbid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            // Only the response is logged, with a fixed marker text appended, so the access token
            // in the request is not written to logcat.
            Log.i(TAG, resultStr + "我是微博");
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //三方登陆普通用户
    public static String oauthLogin(String deviceid, String oauth_uid, String open_name, String nickname,
                                    String headpic, String sex, String unionid, String openid) {
        // Sends oauthlogin with the device id, the third-party uid, open_name, profile fields,
        // unionid and openid. It differs from login in both cmd and field names.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "oauthlogin");
        map.put("deviceid", deviceid);
        map.put("oauth_uid", oauth_uid);
        map.put("open_name", open_name);
        map.put("nickname", nickname);
        map.put("headpic", headpic);
        map.put("sex", sex);
        map.put("unionid", unionid);
        map.put("openid", openid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            // Prints to standard output instead of Log, with a fixed suffix after the body.
            System.out.println(resultStr + "resultStr");
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //修改用户信息
    public static String modifyInfo(String headpic, String nickname, String tag, String userid) {
        // Sends myedit with picture, nickname, tag and user. modifyUserInfo takes userid first and
        // sends modifyuser, so the argument order differs between the two edit methods.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "myedit");
        map.put("headpic", headpic);
        map.put("nickname", nickname);
        map.put("tag", tag);
        map.put("userid", userid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //修改用户信息
    public static String modifyUserInfo(String userid, String nickname, String headpic, String sign) {
        // Sends modifyuser with user, nickname, picture and sign. Neither edit method logs its
        // request or response.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "modifyuser");
        map.put("userid", userid);
        map.put("nickname", nickname);
        map.put("headpic", headpic);
        map.put("sign", sign);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends exactly the same request as login; only the log line differs, since it has no appended
     * marker.
     */
    public static String login2(String oname, String oauth_access_token, String headpic, String nickname, String sex, String sbid) {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "login");
        map.put("oname", oname);
        map.put("oauth_access_token", oauth_access_token);
        map.put("headpic", headpic);
        map.put("nickname", nickname);
        map.put("sex", sex);
        map.put("sbid", sbid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //三方帐号绑定账号
    public static String bindAccounts(String oname, String userid, String aid) {
        // Sends cmd login2 to bind a third-party name to an existing user via aid. This is not the
        // login2 method above, which sends cmd login.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "login2");
        map.put("oname", oname);
        map.put("userid", userid);
        map.put("aid", aid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            // Both the request and the response are logged with the same fixed marker appended, so
            // these entries can be found together.
            Log.i(TAG, JSONUtil.toJSONString(map) + "我是微博");
            Log.i(TAG, resultStr + "我是微博");
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //三方帐号再次绑定账号
    public static String bindAccount(String userid, String oauth_uid, String open_name) {
        // Sends accountbound with the user, the third-party uid and open_name, the same two
        // third-party keys that oauthLogin uses.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "accountbound");
        map.put("userid", userid);
        map.put("oauth_uid", oauth_uid);
        map.put("open_name", open_name);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map) + "我是微博");
            Log.i(TAG, resultStr + "我是微博");
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //三方帐号帐号解绑
    public static String unBindAccount(String userid, String open_name) {
        // Sends unbound with user and open_name. No uid is needed to remove the binding, judging
        // by the fields sent.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "unbound");
        map.put("userid", userid);
        map.put("open_name", open_name);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map) + "我是微博");
            Log.i(TAG, resultStr + "我是微博");
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取用户信息
    public static String userInfo(String id) {
        // Sends getfanno with the key id instead of userid, so the caller's user id has to reach
        // the server under that name.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getfanno");
        map.put("id", id);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //记录设备推送点击次数
    public static String sukiadd(String sbid, String suki) {
        // Sends sukiadd with the device and a suki string.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "sukiadd");
        // The sbid argument goes out under the deviceid key.
        map.put("deviceid", sbid);
        map.put("suki", suki);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //搜索界面返回推荐关键字
    public static String returnkey() {
        // Sends getsearchkey with no other fields.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getsearchkey");

        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //返回我的关注列表
    public static String returngzlist(String userid, String page) {
        // The same mysub request as mySubs.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "mysub");
        map.put("userid", userid);
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends gettopiclist with page only. The overload below adds a title filter under the same
     * cmd.
     */
    public static String gettopiclist(String page) {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "gettopiclist");
        map.put("page", page);

        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same cmd as the one-argument gettopiclist, plus title. Java picks the overload by argument
     * count.
     */
    public static String gettopiclist(String page, String title) {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "gettopiclist");
        map.put("page", page);
        map.put("title", title);

        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //主播表态
    public static String zbkList(String userid, String page) {
        // Sends ttkelist with user and page. requsetInfo uses ttkeinfo and also needs a ttkeid.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "ttkelist");
        map.put("userid", userid);
        map.put("page", page);

        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getSpecialList with userid fixed to "0", so the request carries no real user.
     */
    public static String getSpecialList(String page) {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getSpecialList");
        map.put("userid", "0");
        map.put("page", page);

        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends cmd getRedpacketList with userid "0"; the method named getRedpacketList sends
     * redpacketdetail instead.
     */
    public static String getRedZhushoulList(String page) {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getRedpacketList");
        map.put("userid", "0");
        map.put("page", page);

        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends getMediaUserList with the user and page from the caller.
     */
    public static String getMediaUserList(String userid, String page) {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getMediaUserList");
        map.put("userid", userid);
        map.put("page", page);

        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //返回系统消息列表
    public static String sysMsglist(String userid, String page) {
        // Sends sysmsglist with user and page.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "sysmsglist");
        map.put("userid", userid);
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //返回我的粉丝列表
    public static String returnmyfan(String userid, String page) {
        // Sends fanslist with user and page.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "fanslist");
        map.put("userid", userid);
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //返回我的评论
    public static String returnmyping(String userid, String page) {
        // Sends myping with user and page.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "myping");
        map.put("userid", userid);
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //返回我的消息
    public static String returnmytext(String userid, String page) {
        // Sends mytext with user and page.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "mytext");
        map.put("userid", userid);
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //返回搜索结果
    public static String returnDatasearch(String key, String page) {
        // Takes key before page, while searchKey takes page before key. Since both are Strings, a
        // swapped call still compiles.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "search");
        map.put("key", key);
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //返回搜索结果
    public static String searchKey(String page, String key, String deviceid) {
        // Sends getsearchlist with page, key and deviceid. Its log lines carry their own prefixes,
        // which set them apart from the unprefixed logs elsewhere.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getsearchlist");
        map.put("page", page);
        map.put("key", key);
        map.put("deviceid", deviceid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, "chuan------" + JSONUtil.toJSONString(map));
            Log.i(TAG, "返回值-------" + resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends specialgroup for one parent item.
     */
    public static String getSpecialListList(String infoid) {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "specialgroup");
        // The infoid argument goes out under the parentid key.
        map.put("parentid", infoid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //返回搜索result的剧集
    public static String returnDatazllist(String page, String key) {
        // Sends zllist with page and key. headLinePerson uses zllist2 with user and type added.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "zllist");
        map.put("page", page);
        map.put("key", key);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //返回主播详情
    public static String returnDatazjdetail(String userid, String page) {
        // Sends zjdetail with user and page.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "zjdetail");
        map.put("userid", userid);
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //返回关注主播与订阅主播
    public static String returnDataaddgz(String userid, String zjid) {
        // Sends addgz with user and zjid. returnDatacancelgz sends the same two keys under
        // cancelgz.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "addgz");
        map.put("userid", userid);
        map.put("zjid", zjid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //取消关注主播
    public static String returnDatacancelgz(String userid, String zjid) {
        // Same fields as returnDataaddgz under cancelgz, so the two methods must keep identical
        // key names.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "cancelgz");
        map.put("userid", userid);
        map.put("zjid", zjid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //返回关注与已经关注的剧集，视频，段子，图集
    public static String returnDatagzlist(String userid, String typeid, String page) {
        // Sends gzlist with user, a typeid passed straight through, and page.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "gzlist");
        map.put("userid", userid);
        map.put("typeid", typeid);
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //返回我的咨询
    public static String returnDatamyinfo() {
        // Sends myinfo with no user or page, so every caller receives the same request.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "myinfo");
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //返回应用推荐
    public static String returnDatarecommend(String page) {
        // Sends getapp with system fixed to android and page.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getapp");
        map.put("system", "android");
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //返回意见反馈
    public static String returnDatafeedback(String text) {
        // Sends feedback with type fixed to "1" and the text. opinion posts userfeedback instead.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "feedback");
        map.put("type", "1");
        map.put("text", text);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //返回收藏列表
    public static String returnDatacolllist(String typeid, String userid, String page) {
        // Takes typeid first, then user and page, and sends colllist. The typeid chooses the kind
        // of item, matching the typeid used by newsDetialsCollect.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "colllist");
        map.put("typeid", typeid);
        map.put("userid", userid);
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取大杂烩关注相关接口的内容
    public static String getfavoritelist(String userid, String page) {
        // Sends getfavoritelist with user and page.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getfavoritelist");
        map.put("userid", userid);
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //我的发布列表
    public static String getMyArticlelist(String userid, String page) {
        // Sends get_user_article_list50 with user and page.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "get_user_article_list50");
        map.put("userid", userid);
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //我的主播关注列表
    public static String returnDatazdgzlist(String userid, String page) {
        // Sends zdgzlist with page and user.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "zdgzlist");
        map.put("page", page);
        map.put("userid", userid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //主播会员返回我的动态
    public static String returnHydt(String userid, String page) {
        // Sends hydt with user and page.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "hydt");
        map.put("userid", userid);
        map.put("page", page);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //发表评论
    public static String publishComment(String infoid, String userid, String text) {
        // Sends addcomment with item, user and text. The text is passed as given, and no length or
        // empty check happens here.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "addcomment");
        map.put("infoid", infoid);
        map.put("userid", userid);
        map.put("text", text);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //段子ding
    public static String snippetDing(String infoid) {
        // Sends dingplus for one item without a user id.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "dingplus");
        map.put("infoid", infoid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            // Cleared only after httpPost1 returns and the body is decoded, so a failed request
            // leaves flagDing true. It is cleared before the null check, whatever the body says.
            flagDing = false;
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //段子cai
    public static String snippetCai(String infoid) {
        // Sends caiplus for one item, the counterpart of snippetDing, and makes no Log calls.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "caiplus");
        map.put("infoid", infoid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            // Same timing as flagDing: set false only when the post and decode succeed.
            flagCai = false;
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //段子顶或踩
    public static String snippetDingOrCai(String infoid, String type) {
        // Sends setpraiseorstomp with a type string that chooses between the two actions. It does
        // not touch flagDing or flagCai, unlike snippetDing and snippetCai.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "setpraiseorstomp");
        map.put("infoid", infoid);
        map.put("type", type);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //短视频，快视频点赞
    public static String addsnap(String infoid, String userid) {
        // Sends addsnap with typeid fixed to "2". getsnap checks the same infoid, userid and
        // typeid triple.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "addsnap");
        map.put("infoid", infoid);
        map.put("userid", userid);
        map.put("typeid", "2");
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //快视频判断点赞
    public static String getsnap(String infoid, String userid) {
        // Same three fields as addsnap under getsnap, so the check and the action stay aligned on
        // typeid "2".
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getsnap");
        map.put("infoid", infoid);
        map.put("userid", userid);
        map.put("typeid", "2");
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //分享统计
    public static String addShare(String infoid) {
        // Sends AddShare for one item. The cmd is mixed case here, unlike most others.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "AddShare");
        map.put("infoid", infoid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //段子历史
    public static String ddhistory(String infoid, String userid) {
        // Sends addhistory with typeid fixed to "0".
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "addhistory");
        map.put("infoid", infoid);
        map.put("userid", userid);
        map.put("typeid", "0");
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取我SNAP过的录像
    public static String getMyLike(String page, String userid, String typeid) {
        // Sends GetMJSPVideoList_Snap with page, user and a typeid the caller chooses, without
        // logging.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "GetMJSPVideoList_Snap");
        map.put("page", page);
        map.put("userid", userid);
        map.put("typeid", typeid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取短视频录像
    public static String getmjspvideoList(String userid, String page, String typeid) {
        // Sends getmjspvideoList with user, page and typeid. It shares its cmd stem with
        // getmjspvideoList_useridmy but is a separate command.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "getmjspvideoList");
        map.put("userid", userid);
        map.put("page", page);
        map.put("typeid", typeid);
        try {
            byte[] results = Http.httpPost1("http://m.newsapp.example/api/Default.aspx", JSONUtil.toJSONString(map));
            String resultStr = new String(results);
            Log.i(TAG, JSONUtil.toJSONString(map));
            Log.i(TAG, resultStr);
            if (resultStr != null) {
                return resultStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
