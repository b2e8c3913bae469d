/*
 * Loads stage data by stage number and charges one daliwan per load. The stage row is sent only
 * when the charge succeeds.
 */
package com.seltadex.service;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

@Service
public class LevService extends BaseService {

	/*
	 * 取得关卡数据
	 */
	@Request("getLev")
	public void getLev(@HReq HRequset hRequset,@SrcParam int no) throws Exception {
		int user_id = (Integer) hRequset.getAttribute("user_id");
		JSONArray datas = get("select * from lev where no=" + no);
		JSONObject rs = new JSONObject();
		if (datas.length() > 0) {
			JSONObject lev = datas.getJSONObject(0);
			// The update affects no rows when daliwan is already 0; the reply is then rs false
			// with error 1. An unknown stage number gives error -1 and takes no daliwan.
			if(update("update user set daliwan=daliwan-1 where daliwan>0 and user_id="+user_id)>0){
				datas = get("select daliwan from user where user_id="+user_id);
				rs.put("rs", true);
				rs.put("lev", lev);
				rs.put("daliwan", datas.getJSONObject(0).getInt("daliwan"));
			}
			else{
				rs.put("rs", false);
				rs.put("error", 1);
			}
		}
		else{
			rs.put("rs", false);
			rs.put("error", -1);
		}
		// The reply is sent under the key "getlev", in lower case, not the request name "getLev".
		hRequset.response("getlev", rs);
	}

}
