/*
 * Serves the signed-in player's account requests, taking the player id from the session attribute
 * user_id: balances, chat, announcements and daily sign-in. Each handler runs SQL through the
 * inherited get and update helpers and replies on the same session under the request name. Sign-in
 * state sits in the user row: sighed marks a past sign-in, last holds the last sign-in time, lasts
 * the streak and mrdl the day the mrdl reward was last granted. All of these are compared by
 * calendar day through dateDiff.
 */
package com.seltadex.service;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

import java.text.SimpleDateFormat;
import java.util.Date;

@Service
public class MyService extends BaseService {
	
	@Request("INFO")
	public void INFO(@HReq HRequset requset){
		// With no matching row the JSONException is printed and the reply carries null.
		JSONArray array = get("select jinbi,lingshi from user where user_id= "+requset.getAttribute("user_id")+" ");
		JSONObject object = null;
		try {
			object =array.getJSONObject(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requset.response("INFO", object);
	}
	@Request("chat")
	public void chat(@HReq HRequset requset ,@SrcParam JSONObject object){
		
		// Relays the object unchanged to every non-null session in the shared user map, the sender
		// included.
		for(HRequset hrequst : UserService.userMap.values()){
			if(hrequst!=null){
				hrequst.response("chat", object);
			}
		}
	}
	
	/**
	 * Gives whole calendar days between two dates in either order. Each date is cut to its day
	 * start in the default time zone and the gap is rounded, so 23:50 and 00:10 the next day give
	 * 1, while two times on the same day give 0.
	 */
	public int dateDiff(Date date1, Date date2) throws Exception{  
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long diff = Math.abs(day.parse(day.format(date1)).getTime() - day.parse(day.format(date2)).getTime());  
        return (int) Math.round(diff / (24.0 * 60 * 60 * 1000)); 
    }
	
	@Request("getAnnouncement")
	public void getAnnouncement(@HReq HRequset requset){
		JSONArray array = get("select msg from gonggao order by nid desc limit 10");
		requset.response("getAnnouncement", array);
	}
	
	@Request("getCards")
	public void getCards(@HReq HRequset requset)throws Exception{
		int userId = (Integer) requset.getAttribute("user_id");
		JSONArray arr = get("select sighed from user where user_id="+userId);
		JSONObject object = new JSONObject();
		// lasts previews the streak: 1 if never signed or after a gap of two or more days, and
		// stored lasts+1 if last was yesterday (lasts 3 gives 4). The key is absent if the player
		// already signed today.
		if(arr.getJSONObject(0).getInt("sighed") == 0){
			object.put("lasts",1);
		}
		else{
			JSONObject obj = get("select last ,lasts from user where user_id="+userId).getJSONObject(0);
			if(dateDiff(new Date(), (Date)obj.get("last"))>1){
				object.put("lasts",1);
			}else if(dateDiff(new Date(), (Date)obj.get("last"))==1){
				object.put("lasts",obj.getInt("lasts") +1);
			}
		}
		requset.response("getCards", object);
	}
	
	@Request("qiandao")
	public void meiriqiandao(@HReq HRequset requset){
		boolean signedToday = false;
		JSONObject reSultObject = new JSONObject();
		JSONArray array =  get("select last,sighed,mrdl from user where user_id="+requset.getAttribute("user_id"));
		try {
			JSONObject object = array.getJSONObject(0);
			try {
				Date date = new java.util.Date();
				if(dateDiff(date, (Date)object.get("last"))==0){
					signedToday = true;
				}
				// sighed in the reply is false only when the stored sighed is 1 and last is today.
				if(object.getInt("sighed") == 0){
					reSultObject.put("sighed", true);
				}else if(object.getInt("sighed")== 1&&signedToday==true){
					reSultObject.put("sighed", false);
				}else{
					reSultObject.put("sighed", true);
				}
				// The mrdl reward is offered only when mrdl is not today and an mrdl activity is
				// running.
				if(dateDiff(date, (Date)object.get("mrdl"))!=0){
					JSONArray array2 =  get("select reward from activity where aid='mrdl' and starttime<=now() and endtime>now()");
					if(array2.length()>0){
						reSultObject.put("mrdl", array2.getJSONObject(0).getString("reward"));
					}
				}
				
				JSONArray array2 =  get("SELECT reward,chongzhi FROM activity,user WHERE aid='sccz' and starttime<=NOW() and endtime >NOW() and user_id="+(Integer) requset.getAttribute("user_id")+" and chongzhi=0");
				if(array2.length()>0){
					JSONObject o = array2.getJSONObject(0);
					try {
						if(o.getInt("chongzhi")==0){
							if(o.getString("reward").length()>0){
								reSultObject.put("sccz", o.getString("reward"));
							}
						}
					} catch (Exception e) {
						
					}
				}
				
				
			} catch (Exception e) {
				// A failure ends the remaining checks, but keys already put are still sent; with
				// no user row the reply is empty.
				e.printStackTrace();
				
			}
		} catch (JSONException e) {
			
		}
		
		requset.response("qiandao", reSultObject);
	}

	@Request("mrdl")
	public void mrdl(@HReq HRequset requset,@SrcParam int count) throws JSONException{
		int  user_id = (Integer) requset.getAttribute("user_id");
		
		SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd"); 
		String now = dff.format(new Date());
		JSONObject reObject ;
		// the amount is the running activity's, the one qiandao offered
		JSONArray activity = get("select reward from activity where aid='mrdl' and starttime<=now() and endtime>now()");
		// The client's count is overwritten by the second element of the first entry getGoodsCount
		// builds from the reward string, or by 0 when no activity is running.
		count = activity.length() > 0 ? (Integer) getGoodsCount(activity.getJSONObject(0).getString("reward")).get(0)[1] : 0;
		// The mrdl<today condition grants at most once a day: a repeat call the same day changes
		// no row and answers rs false.
		if(update("update user set mrdl='"+now+"',lingshi=lingshi+"+count +" where mrdl<'"+now+"' and user_id="+user_id)>0){
			reObject = getUniqueResult("select lingshi from user where user_id="+user_id);
			reObject.put("rs", true);
		}else{
			reObject= new JSONObject();
			reObject.put("rs", false);
		}
		requset.response("mrdl", reObject);
		
	}
	@Request("qiandaoJinbi")
	public void qiandaoJInbi(@HReq HRequset requset ,@SrcParam JSONObject object)throws Exception{
		int userId = (Integer) requset.getAttribute("user_id");
		JSONArray array = new JSONArray();
		JSONArray arr = get("select sighed from user where user_id="+userId);
		int sighed = arr.getJSONObject(0).getInt("sighed");
		
		// A first sign-in sets sighed, starts lasts at 0 and stamps last. Later ones add one to
		// lasts when last was yesterday and reset it to 0 after a longer gap. The client's count
		// is added to jinbi in both branches.
		if(sighed==0){
			update("update user set sighed=1,lasts=0,last=now()  where user_id="+userId);
			update("update user set jinbi=jinbi+" +object.getInt("count")+" where user_id="+requset.getAttribute("user_id")+"  ");
		}else{
			JSONObject obj = get("select last ,lasts from user where user_id="+userId).getJSONObject(0);
			int dif = dateDiff(new Date(), (Date)obj.get("last"));
			if(dif == 1){
				update("update user set last=now() ,lasts=lasts+1  where user_id="+userId);
			}
			else if(dif>1){
				update("update user set last=now() ,lasts=0  where user_id="+userId);
			}
			update("update user set jinbi=jinbi+" +object.getInt("count")+" where user_id="+requset.getAttribute("user_id")+"  ");
		}
		
		array.add("您已获得"+object.getInt("count")+"金币");
		requset.response("qiandaoJinbi", array);
	}
	@Request("qiandaoDaoju")
	public void qiandaoDaoju(@HReq HRequset requset ,@SrcParam JSONObject object)throws Exception{
		int userId = (Integer) requset.getAttribute("user_id");
		JSONArray array = new JSONArray();
		JSONArray arr = get("select sighed from user where user_id="+userId);
		
		// Same streak bookkeeping as qiandaoJinbi, except the reward is good_code with its count
		// and type, put in the bag through insertTobag.
		if(arr.getJSONObject(0).getInt("sighed") == 0){
			insertTobag((Integer) requset.getAttribute("user_id"), object.getString("good_code"), object.getInt("count") ,object.getInt("type"));
			update("update user set sighed=1,lasts=0,last=now()  where user_id="+userId);
		}
		else{
			JSONObject obj = get("select last ,lasts from user where user_id="+userId).getJSONObject(0);
			int dif = dateDiff(new Date(), (Date)obj.get("last"));
			System.out.println("dif----"+dif);
			if(dif == 1){
				update("update user set last=now() ,lasts=lasts+1  where user_id="+userId);
			}
			else if(dif>1){
				update("update user set last=now() ,lasts=0  where user_id="+userId);
			}
			insertTobag((Integer) requset.getAttribute("user_id"), object.getString("good_code"), object.getInt("count") ,object.getInt("type"));
		}
		array.add("您已经获得:");
		requset.response("qiandaoDaoju", array);
	}

}
