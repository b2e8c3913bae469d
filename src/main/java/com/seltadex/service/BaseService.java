/*
 * Static JDBC helpers on one shared pool; each borrows a connection and returns it in finally.
 * Most failures are printed and turned into an empty or default result rather than thrown. The
 * query helpers turn each row into a JSON object of string values, with a null read as "". Bag,
 * hero and notice helpers build on update, get and set.
 */
package com.seltadex.service;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.alipay.sign.Base64;
import com.evdevel.anotation.Init;
import com.evdevel.anotation.Service;
import com.evdevel.dao.ConnectionPool;
import com.evdevel.mina.handler.HRequset;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.evdevel.xyxm.util.JDBCUtil;

@Service
public class BaseService{
	/**
	 * All helpers read this pool, so it must be assigned before the first call.
	 */
	@Init
	public static ConnectionPool pool;// 数据库连接池
	static Map<Integer, HRequset> idHRequestMapping=new HashMap<Integer, HRequset>();
	
	/**
	 * Base64 of the UTF-8 bytes; if the encoding is unsupported, the input comes back unchanged.
	 */
	public static String encode(String str){
		String s=str;
		try {
			s=new String(Base64.encode(str.getBytes("utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}


	/**
	 * 通过SQL语句获取JSONArray返回的是列的别名
	 * 
	 * @param sql
	 * @param values bound to the ?s of sql
	 * @return
	 */
	public static JSONArray get(String sql, Object... values) {
	
			JSONArray jsonArray = new JSONArray();
			Connection conn = null;
			PreparedStatement stmt = null;
			ResultSet rs = null;
			try {
				conn = pool.getConnection();
				stmt = conn.prepareStatement(sql);
				// Values bind in order from index 1, so their count must match the ?s.
				for (int i = 0; i < values.length; i++)
					stmt.setObject(i + 1, values[i]);
				rs = stmt.executeQuery();
				if (rs == null)
					return jsonArray;
				ResultSetMetaData rsMetaData = rs.getMetaData();
				while (rs.next()) {
					JSONObject jsonObject = new JSONObject();
					// 取列数
					int columnCount = rsMetaData.getColumnCount();
					for (int i = 0; i < columnCount; i++) {
						// Keys use column labels, so aliases become the JSON keys.
						String columnLabel = rsMetaData.getColumnLabel(i + 1);
						String v = rs.getString(i + 1);
						if (v == null)
							v = "";
						jsonObject.put(columnLabel, v);
					}
					jsonArray.add(jsonObject);
				}
			} catch (Exception e) {
				// An error mid-query still returns the rows read before it.
				e.printStackTrace();
			} finally {
				JDBCUtil.close(rs);
				JDBCUtil.close(stmt);
				pool.returnConnection(conn);
			}
			return jsonArray;
	}

	/**
	 * 获取数量
	 * 
	 * @param sql
	 * @return
	 */
	public static Integer getCount(String sql) {
		
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		Integer count = 0;
		try {
			conn = pool.getConnection();
			stmt = JDBCUtil.getStatement(conn);
			rs = JDBCUtil.getResultSet(stmt, sql);
			if (rs.next()) {
				// The query must alias its count as rowCount; no row or an error gives 0.
				count = rs.getInt("rowCount");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(stmt);
			pool.returnConnection(conn);
		}
		return count;
	}

	/**
	 * 
	 * @param code
	 *            格式：code*count,code2*count2
	 * @return
	 */
	public static List<Object[]> getGoodsCount(String code) {
		List<Object[]> codecounts = new ArrayList<Object[]>();
		for (String str : code.split(",")) {
			// "a*2, b*3" yields ["a", 2] and ["b", 3]; a piece without exactly one * is skipped,
			// and a non-numeric count throws NumberFormatException to the caller.
			String[] strs = str.split("\\*");
			if (strs.length == 2)
				codecounts.add(new Object[]{strs[0].trim(), Integer.parseInt(strs[1].trim())});
		}
		return codecounts;
	}

	/** The text with its quotes doubled, for a quoted SQL literal. */
	static String esc(String s) {
		// O'Neil becomes O''Neil.
		return s == null ? null : s.replace("'", "''");
	}

	/** Whether the query, its values bound to its ?s, finds a row. */
	static boolean exists(String sql, Object... values) {
		// A failed query returns an empty array here, so it counts as no row.
		return get(sql, values).length() > 0;
	}

	/** A hero update as RoleData writes it: "lev=2,jingyan=30 where hero_id=7". */
	private static final Pattern HERO_UPDATE = Pattern.compile("((?:\\w+=-?\\d+,)*\\w+=-?\\d+) where hero_id=(\\d+)");
	private static final List<String> HERO_COLUMNS = Arrays.asList("lev", "jingyan", "dianshu", "fashu", "jueji", "liliang", "pos");

	/**
	 * Runs a client's hero update on one of the user's heroes, its values bound; one of another
	 * form, or of another column, changes nothing.
	 */
	static void updateHero(int user_id, String update) {
		Matcher m = HERO_UPDATE.matcher(update);
		if (!m.matches())
			return;
		String sql = "update hero set ";
		List<Object> values = new ArrayList<Object>();
		// "lev=2,jingyan=30 where hero_id=7" builds "update hero set lev=?,jingyan=? where
		// hero_id=? and user_id=?" with values 2, 30, 7 and user_id.
		for (String assignment : m.group(1).split(",")) {
			String[] columnValue = assignment.split("=");
			// One column outside the list stops the method before any update runs.
			if (!HERO_COLUMNS.contains(columnValue[0]))
				return;
			sql += (values.isEmpty() ? "" : ",") + columnValue[0] + "=?";
			// The pattern only admits digits, but a value beyond the long range throws
			// NumberFormatException.
			values.add(Long.valueOf(columnValue[1]));
		}
		values.add(Long.valueOf(m.group(2)));
		// Binding user_id limits the change to that user's heroes.
		values.add(user_id);
		update(sql + " where hero_id=? and user_id=?", values.toArray());
	}

	/**
	 * 获取唯一的sql结果
	 * 
	 * @param sql
	 * @return 获取第一条记录，如果无记录则返回空的JSONObject
	 */
	public static JSONObject getUniqueResult(String sql) {
		
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		JSONObject jsonObject = new JSONObject();
		try {
			conn = pool.getConnection();
			stmt = JDBCUtil.getStatement(conn);
			rs = JDBCUtil.getResultSet(stmt, sql);
			ResultSetMetaData rsMetaData = rs.getMetaData();
			if (rs.next()) {
				// 取得数据集的列数
				int columnCount = rsMetaData.getColumnCount();
				// 输出每行的每列值
				for (int i = 0; i < columnCount; i++) {
					// Keys come from getColumnName here, not the label, so depending on the driver
					// an alias may not be the key.
					String columnName = rsMetaData.getColumnName(i + 1);
					String v = rs.getString(i + 1);
					if (v == null)
						v = "";
					jsonObject.put(columnName, v);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(stmt);
			pool.returnConnection(conn);
		}
		return jsonObject;
	}

	/**
	 * 以输入的key 分组 返回map
	 * keepGroup为false时从每条记录中移除分组列
	 * @param sql
	 * @param group
	 * @return
	 */
	public static JSONObject getWithKeyValue(String sql, String group, boolean keepGroup) {
		JSONObject m_object = new JSONObject();
		
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = pool.getConnection();
			stmt = JDBCUtil.getStatement(conn);
			rs = JDBCUtil.getResultSet(stmt, sql);
			ResultSetMetaData rsMetaData = rs.getMetaData();

			while (rs.next()) {
				JSONObject jsonObject = new JSONObject();
				// 取列数
				int columnCount = rsMetaData.getColumnCount();
				for (int i = 0; i < columnCount; i++) {
					// 取列名
					String columnLabel = rsMetaData.getColumnLabel(i + 1);
					String v = rs.getString(i + 1);
					if (v == null)
						v = "";
					jsonObject.put(columnLabel, v);
				}
				JSONArray m_array=null;
				// 通过列名取个map出来 value就是key对应的value
				if (m_object.has(jsonObject.getString(group))) {
					m_array = m_object.getJSONArray(jsonObject.getString(group));
				} else {
					m_array = new JSONArray();
					m_object.put(jsonObject.getString(group), m_array);
				}
				if (!keepGroup)
					jsonObject.remove(group);
				m_array.add(jsonObject);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(stmt);
			pool.returnConnection(conn);
		}
		return m_object;
	}

	/**
	 * 向背包中增加物品
	 * @param user_id
	 * @param codes 物品的code或经验、金币、粉钻、酒
	 * @param count
	 * @return
	 */
	public static int insertTobag(int user_id, String codes, int count,int type) {
		int flag = 1;
		if(type>=0){
			// An existing bag row is incremented first; only when no row changed does the code
			// check whether to insert.
			if (update("update bag set count=count+" +count+" where good_code='" +codes+"' and user_id="+ user_id) == 0) {
				// update returns 0 both on no match and on error, so a row that exists here means
				// the increment failed.
				if (exists("select 1 from bag where good_code=? and user_id=?", codes, user_id))
					flag = 0;
				else if (!set("insert into bag(user_id,count,good_code,type) values("+user_id+","+ count+",'"+ codes+"',"+type+");"))
					flag = 0;
			}
		}else{
			// A negative type means a user stat: jingyan sets, rather than adds to, the experience
			// of the hero at pos 0, and any other code adds count to the user column of that name.
			// The result is the affected row count.
			if(codes.equals("jingyan")){
				flag = update("update hero set jingyan="+count+" where pos=0 and user_id="+user_id);
			}else{
				flag = update("update user set "+codes+"="+codes+"+"+count+" where user_id="+user_id);
			}
		}
		return flag;
	}


	/**
	 * 插入并获取id 
	 * @param sql
	 * @return
	 */
	public static long insertWithReturnID(String sql) {
		
		Connection conn=null;
		Statement stmt=null;
		try {
			conn = pool.getConnection();
			stmt = JDBCUtil.getStatement(conn);
			stmt.executeUpdate(sql);
			// LAST_INSERT_ROWID reads the last insert on this connection, so both statements must
			// share conn.
			ResultSet rs = stmt.executeQuery("select LAST_INSERT_ROWID()");
			rs.next(); 
			long id=rs.getLong(1); 
			rs.close();
			return id;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(stmt);
			pool.returnConnection(conn);
		}
		// Reached only after an SQLException, so -1 means failure.
		return -1;
	}

	/**
	 * 直接执行sql语句 无回波 适合执行结构型sql语句
	 * 
	 * @param sql
	 * @return
	 */
	public static boolean set(String sql) {
		
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = pool.getConnection();
			stmt = JDBCUtil.getStatement(conn);
			// Returns true whenever execute does not throw, whatever the statement did.
			stmt.execute(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			JDBCUtil.close(stmt);
			pool.returnConnection(conn);
		}
		return true;
	}

	public static boolean set(String sql,boolean b) {
		
		Connection conn = null;
		Statement stmt=null;
		try {
			conn = pool.getConnection();
			stmt = JDBCUtil.getStatement(conn);
			stmt.execute(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			JDBCUtil.close(stmt);
			pool.returnConnection(conn);
		}
		return true;
	}
	/**
	 * 执行更新，返回受影响的行数，出错时返回0
	 * 
	 * @param sql
	 * @param values bound to the ?s of sql
	 * @return
	 */
	public static int update(String sql, Object... values) {
		Connection conn=null;
		PreparedStatement stmt=null;
		try {
			conn = pool.getConnection();
			stmt = conn.prepareStatement(sql);
			for (int i = 0; i < values.length; i++)
				stmt.setObject(i + 1, values[i]);
			// Because an error also yields 0, callers can't tell a failure from a query that
			// matched no row.
			return stmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(stmt);
			pool.returnConnection(conn);
		}
		return 0;
	}
	
	public void sendNoticeToAll(final String msg){
		// Sending runs on a new thread, so the caller does not wait for every client.
		new Thread(){
			@Override
			public void run() {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("user_name","-1");
					// The time is the server's local clock as HH:mm:ss.
					jsonObject.put("time",new SimpleDateFormat("HH:mm:ss").format(new Date()));
					jsonObject.put("content", msg);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				for(HRequset req : UserService.userMap.values()){
					System.out.println("dd");
					// Every request in UserService.userMap gets the same object as a chat message.
					req.response("chat",jsonObject);
				}
			}
		}.start();
	}
}
