/*
 * Reads and sets the signed-in player's currentcells value in the user row, using parameterized
 * queries keyed by the session's user_id.
 */
package com.seltadex.service;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

@Service
public class NeidanService extends BaseService {
	
	@Request("getCurrentcells")
	public void getCurrentcells(@HReq HRequset requset, @SrcParam int userName){
		try {
			// Replies with the bare integer; a missing row or any other error is swallowed and no
			// reply is sent.
			requset.response("getCurrentcells", get("select currentcells from user where user_id=?", requset.getAttribute("user_id")).getJSONObject(0).getInt("currentcells"));
		} catch (Exception e) {
		}
	}

	@Request("addcell")
	public void addcell(@HReq HRequset requset, @SrcParam int cells){
		// The signed-in user's new cell count, paid with the three gold NeidanAddCellDialog asks.
		update("update user set currentcells=?,jinbi=jinbi-3 where user_id=?", cells, requset.getAttribute("user_id"));
	}
}
