/*
 * Creates payment order rows and answers the makeorder request. createOrder inserts a row, then
 * writes its generated id back as the order number; makeOrder replies with error 0 and that
 * number, or error 1 if either step failed or threw.
 */
package com.seltadex.service;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.mina.handler.HRequset;

@Service
public class AlipayOrder{
	public static String createOrder(int user_id, int lingshi, int total_fee) {
		String uid = null;
		long id = BaseService.insertWithReturnID("insert into alipayorder(user_id,lingshi,total_fee,ordertime) values("+user_id+","+lingshi+","+total_fee+",now())");
		if (id != -1) {
			// The order number is the id padded to 16 digits: 42 becomes 0000000000000042.
			uid = String.format("%016d", id);
			if (BaseService.update("update alipayorder set orderid='" + uid
					+ "' where pid=" + id) <= 0)
				uid = null;
		}
		return uid;
	}

	@Request("makeorder")
	public void makeOrder(@HReq HRequset req,@Param("lingshi")int lingshi,@Param("total")int total) {
		String order=null;
		try {
		 // With no user_id attribute, unboxing the null throws, the catch leaves order null, and
		 // the reply is error 1.
		 order=createOrder((Integer) req.getAttribute("user_id"), lingshi, total);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONObject jsonObject=new JSONObject();
		if (order != null)
			try {
				jsonObject.put("error", 0);
				jsonObject.put("order", order);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		else
			try {
				jsonObject.put("error", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		req.response("makeorder",jsonObject);
	}

}
