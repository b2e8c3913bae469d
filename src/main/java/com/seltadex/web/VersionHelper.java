/*
 * Answers an app's version check. The request body is a JSON object with appname, and the matching
 * appversion row's vscode, jarvscode and apkurl are written back as JSON.
 */
package com.seltadex.web;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.seltadex.service.BaseService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VersionHelper extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		JSONObject queryJson;
		// The request encoding must be set before getReader so the body is decoded as UTF-8.
		req.setCharacterEncoding("utf-8");
		resp.setCharacterEncoding("utf-8");
		BufferedReader in = req.getReader();
		if (in != null) {
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = in.readLine()) != null)
				sb.append(line + "\n");
			// 查询条件的 json
			try {
				queryJson = new JSONObject(sb.toString());
				String appName = queryJson.getString("appname");
				
				// Quotes and backslashes in the name are doubled before it is placed inside the
				// SQL literal.
				JSONObject result = BaseService.getUniqueResult("select " +
						"vscode,jarvscode,apkurl from appversion where appname='"+appName.replace("\\", "\\\\").replace("'", "''")+"'");
				
				PrintWriter writer = resp.getWriter();
				System.out.println(result);
				writer.write(result.toString());
				writer.flush();
				writer.close();

			} catch (JSONException e) {
				// A body that is not JSON or lacks appname ends the request with an empty
				// response.
				e.printStackTrace();
				return;
			}
		}

	}

}
