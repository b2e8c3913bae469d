/*
 * Handles in-game purchases. createCpp reserves an order code by inserting a cpparam row and
 * reading back its auto-increment id. It left-pads that id to 15 digits, records the purchase in
 * smsbuy, and sends the code back to the client. payok credits the user according to a numeric
 * type and replies with the user's current lingshi and jinbi. Both handlers read the caller's id
 * from the request attribute "user_id".
 */
package com.seltadex.service;

import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.evdevel.xyxm.util.JDBCUtil;

@Service
public class ChongZhiService extends BaseService {
	/**
	 * Holds the most recently constructed object; the constructor assigns it each time.
	 */
	private static ChongZhiService instance;

	private String FeeType = "12";
	private String CPID = "772424";
	private String cpSeviceid = "642416011077";
	private String FID = "1000";
	private String PackageID = "000000000000";
	private String CPSign = "000000";
	int[] gift = { 1, 20, 40, 60, 80, 100, 10000, 15000 };

	public ChongZhiService() {
		instance = this;
	}

	/**
	 * The cast unboxes the attribute, so a request without "user_id" throws NullPointerException;
	 * both handlers catch it inside their try blocks, and no reply is sent.
	 */
	private int getUser_id(HRequset requset) {
		return (Integer) requset.getAttribute("user_id");

	}

	@Request("createCpp")
	public void createCpp(@HReq HRequset requset,@SrcParam JSONObject param){
		try {
			int user_id = getUser_id(requset);//用户id
			int goods_id = param.getInt("goods_id");
			String Paycode = param.getString("Paycode");
			String cpparam;
			// The returned id is the auto-increment value of this cpparam row, so each purchase
			// gets a distinct number.
			cpparam = insertWithReturnId("insert into cpparam(cpserviceid) " + "values('" + cpSeviceid + "')");// 生成cpparam15位
			if (cpparam != null) {
				// For example, id "42" becomes "000000000000042".
				cpparam = formatTo15Byte(cpparam);
				// The padded code is stored with the purchase, so a later payment notice carrying
				// the code can be matched to this user, goods and Paycode.
				String rs = insertWithReturnId("insert into smsbuy(user_id,goods_id,Paycode,cpparam,createtime) values('" + user_id + "','" + goods_id + "','" + Paycode + "','" + cpparam + "','"
						+ (formatDate(new Date(), "yyyy-MM-dd HH:mm:ss")) + "')");
				if (rs != null) {
					// The client gets a reply only when the smsbuy insert returned a value;
					// otherwise the request ends silently.
					requset.response("createCpp", cpparam);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A new SimpleDateFormat is built on every call, so concurrent requests share no formatter
	 * state.
	 */
	public String formatDate(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * 左侧补0到15位
	 */
	public String formatTo15Byte(String cp) throws Exception {
		// Values longer than 15 characters are rejected rather than cut, so a code is never
		// shortened.
		if (cp.length() > 15) {
			throw new Exception("the format value's length>15");
		}
		// l is the number of zeros to add; "123" gives l = 12 and "000000000000123".
		int l = 15 - cp.length();
		for (int i = 0; i < l; i++) {
			cp = '0' + cp;
		}
		System.out.println(cp.length());
		return cp;
	}

	/**
	 * 执行插入并返回自增id，出错时返回"-1"
	 */
	public String insertWithReturnId(String sql) {
		Connection con = null;
		// Starts as "-1", so that value is returned whenever the SQLException path is taken.
		String recode = "-1";
		Statement state = null;
		try {
			con = pool.getConnection();
			state = JDBCUtil.getStatement(con);
			state.executeUpdate(sql);
			// LAST_INSERT_ID() is per connection in MySQL, so it must run on the same connection
			// as the insert above to return this insert's id.
			ResultSet rs = state.executeQuery("select LAST_INSERT_ID()");
			rs.next();
			recode = rs.getString(1);
			rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
			// Returning from the catch still runs the finally block, so the statement is closed
			// and the connection goes back to the pool either way.
			return recode = "-1";
		} finally {
			JDBCUtil.close(state);
			pool.returnConnection(con);
		}
		return recode;
	}

	@Request("payok")
    public void payok(@HReq HRequset hRequset, @SrcParam String type) {
            try {
                int user_id = getUser_id(hRequset);
                System.out.println("￥￥￥￥￥￥￥￥￥￥￥￥￥￥￥￥￥￥￥￥已经进入数据库！");
                // A non-numeric type makes Integer.valueOf throw; the outer catch swallows it, and
                // no reply is sent. Numbers outside 1 to 10 match no case, change nothing, and
                // still get a reply.
                switch (Integer.valueOf(type)) {
                    case 1:
                        set("update user set lingshi = lingshi+1 where user_id = " + user_id);
                        break;
                    case 2:
                        set("update user set lingshi = lingshi+15 where user_id = " + user_id);
                        break;
                    case 3:
                        set("update user set lingshi = lingshi+25 where user_id = " + user_id);
                        break;
                    case 4:
                        set("update user set lingshi = lingshi+50 where user_id = " + user_id);
                        break;
                    case 5:
                        set("update user set lingshi = lingshi+110 where user_id = " + user_id);
                        break;
                    case 6:
                        set("update user set lingshi = lingshi+180 where user_id = " + user_id);
                        break;
                    case 7:
                        set("update user set jinbi = jinbi+3600 where user_id = " + user_id);
                        break;
                    case 8:
                    	// The daliwan<30 condition means a user already at 30 or more gets nothing
                    	// from type 8.
                    	update("update user set daliwan=daliwan+8 where daliwan<30 and user_id = " + user_id);
                        break;
                    case 9:
                        insertTobag(user_id, "WQ011", 1, 1);
                        insertTobag(user_id, "FJ001", 1, 4);
                        insertTobag(user_id, "FJ002", 1, 5);
                        insertTobag(user_id, "FJ003", 1, 6);
                        break;
                    case 10:
                        insertTobag(user_id, "dy03", 4, 10);
                        break;

                }


                // Starts empty, so if the query below throws, an empty object is still sent as the
                // reply.
                JSONObject rs = new JSONObject();
                try {
                    rs = this.getUniqueResult("select lingshi,jinbi from user where user_id = " + user_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.print("RRRRRRRRR");
                hRequset.response("payok", rs);
            } catch (Exception e1) {
                e1.printStackTrace();

            }
    }
}
